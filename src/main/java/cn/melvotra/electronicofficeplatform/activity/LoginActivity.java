/*
 * Login screen. On start it prefills the username and password from the "file" preferences and may
 * show a guide dialog. Tapping login requires both fields, shows a progress dialog and posts the
 * user number with the MD5 hash of the password. When the reply has status 1, the user's fields
 * and session id are saved to preferences and MainActivity opens. A layout-change listener detects
 * the soft keyboard and scrolls the form into view.
 */
package cn.melvotra.electronicofficeplatform.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.DialogUtils;
import cn.melvotra.electronicofficeplatform.utils.MD5;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;
import cn.melvotra.electronicofficeplatform.volley.MyStringRequest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnLayoutChangeListener {
	private EditText nameEt;
	private EditText passwordEt;
	private Button loginBtn;
	private Button setBt;//设置
	private LinearLayout llLoginBg;
	private ScrollView mScrollView;
	private View rlLoginBg;
	/**
	 * Set in init to one third of the screen height; a layout shrinking by more than this is
	 * treated as the keyboard opening.
	 */
	private int keyHeight = 0;// 软件盘弹起后所占高度阀值
	private int screenHeight = 0;// 获得屏幕高度
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// init must run before the layout listener registered in onResume can fire, since
		// onLayoutChange compares against keyHeight.
		init();
		initView();
		initGuibe();
	}
	public void initGuibe() {
		SharePrfUtils sp = new SharePrfUtils(this, "file");
		// The value defaults to true when the key was never stored, so the guide dialog appears on
		// a first run.
		boolean isLogin = sp.getValue("isLogin", true);
		if(isLogin)
			DialogUtils.showGuibeDialog(this);
	}

	@Override
	public void initView() {
		super.initView();
		rlLoginBg = findViewById(R.id.login_rl_bg);
		mScrollView = (ScrollView) findViewById(R.id.login_sv);
		llLoginBg = (LinearLayout) findViewById(R.id.login_ll_bg);
		nameEt = (EditText) findViewById(R.id.login_et_username);
		passwordEt = (EditText) findViewById(R.id.login_et_password);
		setBt=(Button) findViewById(R.id.login_set);
		loginBtn = (Button) findViewById(R.id.login_bt_login);
		setBt.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		llLoginBg.setOnClickListener(this);
		SharePrfUtils sp = new SharePrfUtils(this, "file");
		// These values are written by a successful login below, so later launches start prefilled.
		if (!TextUtils.isEmpty(sp.getValue("userNo", ""))) {
			nameEt.setText(sp.getValue("userNo", ""));
		}
		if (!TextUtils.isEmpty(sp.getValue("passWord", ""))) {
			passwordEt.setText(sp.getValue("passWord", ""));
		}
		// Returning false lets the EditText still handle the touch for focus and cursor placement.
		nameEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollToBottom(nameEt);
				return false;
			}
		});
		passwordEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollToBottom(passwordEt);
				return false;
			}
		});
	}

	@Override
	public void request() {
		Map<String, String> map = new HashMap<String, String>();
		// site is always sent as "1".
		map.put("site", "1");
		map.put("userNo", nameEt.getText().toString());
		// Only the MD5 hash of the typed password goes to the server.
		String password = MD5.GetMD5Code(passwordEt.getText().toString());
		map.put("userPass", password);
		requestDate(map);
	}

	public void requestDate(Map<String, String> map) {
		MyStringRequest msr = new MyStringRequest(
				Constans.URL + Constans.SERVICE_LOGIN, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							// Runs before any parsing, so the progress dialog closes even when
							// parsing throws.
							DialogUtils.dismissDialog1();// 取消dialog
							HideKeyboard(passwordEt);// 关闭输入框
							int state = JSON.parseObject(json).getIntValue(
									"status");// 状态
							String data = JSON.parseObject(json).getString(
									"data");// 用户的数据
							Map<String, Object> map = (Map<String, Object>) JSON
									.parseObject(data, Map.class);
							// Only status 1 counts as success; any other value shows the failure
							// toast.
							if (state==1) {
								SharePrfUtils sp = new SharePrfUtils(
										LoginActivity.this, "file");
								sp.setValue("userJson", data);// 用户json
								// The session id comes from the reply's "message" field.
								sp.setValue("sid", JSON.parseObject(json).getString("message"));// 会话标识
								// Concatenating with "" turns the id into text, so a missing id is
								// stored as "null".
								sp.setValue("id", map.get("id")+"");
								sp.setValue("userNo", (String) map.get("userNo"));
								sp.setValue("userName", (String) map.get("userName"));
								// "passWord" keeps the typed password for prefilling the field;
								// "userPass" keeps the value the server returned.
								sp.setValue("passWord", passwordEt.getText().toString());
								sp.setValue("userPass", (String) map.get("userPass"));
								sp.setValue("email", (String) map.get("userEmail"));
								sp.setValue("dept", (String) map.get("deptName"));
								sp.setValue("iswork", (String) map.get("isWorker"));
								// Stores the full user JSON again, using the user's email as the
								// key.
								sp.setValue((String) map.get("userEmail"), data);
								Intent intent = new Intent(LoginActivity.this,
										MainActivity.class);
								startActivity(intent);
								// Finishing removes the login screen, so Back from MainActivity
								// does not return here.
								finish();

							} else {
								ToastUtils.showShortMsg("登录失败！",
										LoginActivity.this);
							}
						} catch (Exception e) {
							System.out.println(e.toString());
							ToastUtils.showShortMsg("登录失败！", LoginActivity.this);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Closes the progress dialog shown in onClick, because onResponse never
						// runs on a network error.
						DialogUtils.dismissDialog1();
						ToastUtils.showLongMsg("登陆失败，请检查网络!",LoginActivity.this);
						Log.v("json=========================",error.toString());
					}
				},this);

		mRequestQueue.add(msr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_set:// 服务器设置
			startActivity(new Intent(this, SetActivity.class));
			break;
		case R.id.login_ll_bg:
			HideKeyboard(nameEt);
			break;
		case R.id.login_bt_login: // 登录
			// Both fields must be non-empty; otherwise no dialog is shown and no request is sent.
			if (!TextUtils.isEmpty(nameEt.getText().toString())
					&& !TextUtils.isEmpty(passwordEt.getText().toString())) {
				DialogUtils.showDialog(this);
				request();
			} else {
				ToastUtils.showShortMsg("邮箱和密码不能为空！", this);
			}
			break;
		default:
			break;
		}
	}

	public void init() {
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// For example, a 1920-pixel-high screen gives a 640-pixel threshold.
		keyHeight = screenHeight / 3;
	}

	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Listens on the root layout, whose bottom edge moves up when the window is resized for
		// the keyboard.
		rlLoginBg.addOnLayoutChangeListener(this);
	}

	// 隐藏键盘
	private void HideKeyboard(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}

	// 将滚动条设置到底部,当键盘弹起的时候
	private void scrollToBottom(final EditText et) {
		et.setFocusable(true);
		// The 100 ms delay lets the layout finish resizing for the keyboard before scrolling to
		// the bottom of the root view.
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.smoothScrollTo(0, rlLoginBg.getBottom());
			}
		}, 100);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms are skipped because they occur before the first real layout. For example,
		// oldBottom 1920 and bottom 1100 give a difference of 820, which exceeds 640, so the form
		// scrolls.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			scrollToBottom(nameEt);
		}
	}
}
