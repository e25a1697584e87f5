/*
 * Hosts the main screen: a title bar with a toggle area, a sliding side menu whose layout is
 * inflated from main_left_menu, and a content container (R.id.menu) that shows one fragment at a
 * time. Menu picks arrive through OnSlidingMenuArticalSelected, which chooses a fragment and title
 * by numeric id and replaces the container's content. The change is pushed onto the back stack.
 * The back key is intercepted for a two-press exit: the first press shows a toast and sets a
 * static flag, and a Handler message clears that flag two seconds later. A second press inside
 * that window finishes the activity.
 */
package cn.melvotra.electronicofficeplatform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.fragment.CheckingInFragment;
import cn.melvotra.electronicofficeplatform.fragment.InformationFragment;
import cn.melvotra.electronicofficeplatform.fragment.PasswrodFragment;
import cn.melvotra.electronicofficeplatform.fragment.SignFragment;
import cn.melvotra.electronicofficeplatform.fragment.SlidingMenuFragment;
import cn.melvotra.electronicofficeplatform.view.SlidingMenu;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener, SlidingMenuFragment.OnSlidingMenuArticalSelectedListener {

    /**
     * Static, so every instance shares it; it is set by the first back press and reset only by
     * mHandler after the delay.
     */
    private static boolean isExit = false;
    public RelativeLayout RlMenuToggle;
    public TextView tvTitle;
    public SlidingMenu menu;
    private Fragment newFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RlMenuToggle = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        RlMenuToggle.setOnClickListener(this);
        // The menu is fully configured and its view set before toggle() is called here. onCreate
        // then calls OnSlidingMenuArticalSelected(2), which toggles again, so the menu is toggled
        // twice during creation.
        menu = new SlidingMenu(this);
        menu.setMode(0);
        menu.setTouchModeAbove(1);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, 1);
        View menuView = LayoutInflater.from(this).inflate(R.layout.main_left_menu, null);
        menu.setMenu(menuView);
        menu.toggle();
        // Opening the menu hides the soft keyboard; the title view only supplies the window token.
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                HideKeyboard(tvTitle);
            }

        });

        // Id 2 loads SignFragment as the first content, titled 上下班打卡.
        OnSlidingMenuArticalSelected(2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                menu.toggle();
                HideKeyboard(tvTitle);
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     *
     * @param editText
     */
    private void HideKeyboard(TextView editText) {
        // hideSoftInputFromWindow needs the window token, which comes from the passed view; it is
        // called only while the input method manager reports itself active.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Ids other than 2, 3, 5 and 7 leave the menu, the title and newFragment unchanged. Because
     * newFragment still holds the previously chosen fragment, the transaction below then runs with
     * that earlier instance.
     */
    @Override
    public void OnSlidingMenuArticalSelected(int id) {
        System.out.println("id" + id);
        if (id == 2) { // 打卡
            menu.toggle();
            newFragment = new SignFragment();
            tvTitle.setText("上下班打卡");
        } else if (id == 3) { // 考勤记录
            menu.toggle();
            newFragment = new CheckingInFragment();
            tvTitle.setText("考勤记录");
        } else if (id == 5) { // 我的信息
            menu.toggle();
            newFragment = new InformationFragment();
            tvTitle.setText("我的信息");
        } else if (id == 7) { // 修改密码
            menu.toggle();
            newFragment = new PasswrodFragment();
            tvTitle.setText("修改密码");
        }
        if (newFragment != null) {
            // replace removes whatever fragment sits in R.id.menu and adds the new one;
            // addToBackStack records the change before commit schedules it.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.menu, newFragment); // 将装载好数据的newFragment显示在主屏上
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }


    /**
     * Back is handled by exit() and returns false without reaching the superclass; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    private void exit() {

        // Example: a press at t=0 shows the toast and posts message 0 for t=2000 ms. A press at
        // t=1500 finds isExit true and finishes. A press at t=2500 finds it cleared and starts the
        // cycle over.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(),
                    R.string.exit, Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态
            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            finish();
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. Any message it receives clears isExit, whatever its what value.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

}
