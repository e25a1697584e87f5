/*
 * Shows custom dialogs with no title for exit confirmation, a progress indicator, tip messages and
 * a guide overlay, and none of them closes on an outside touch. The exit, tip and guide dialogs
 * share the static field dialog, so each new one replaces the tracked reference and dismissDialog
 * closes only the latest. The progress dialog lives in updialog and is closed by dismissDialog1.
 * Every handler checks its field for null before dismissing and clears it afterwards, so a
 * repeated tap or a second dismiss call does nothing.
 */
package cn.melvotra.electronicofficeplatform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.activity.LoginActivity;

public class DialogUtils {
    /**
     * Static, so it keeps the Context it was built with reachable until a dismiss clears it.
     */
    private static Dialog dialog;
    private static Dialog updialog;
    private static int DIALOG_TYPE_EXIT = 0;
    /**
     * Bar found in the most recent progress dialog layout, replaced on each showDialog call.
     */
    private static ProgressBar progressBar;

    public static void showExitDialog(final Context context) {
        dialog = null;
        dialog = new Dialog(context, R.style.add_dialog);
        View v = LayoutInflater.from(context)
                .inflate(R.layout.public_dialog_exit_sign, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //取消按钮
        Button btCancel = (Button) v
                .findViewById(R.id.public_dialog_exit_sign_bt_cancel);
        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("取消了");
                // Null after any earlier dismiss, so a second tap is ignored instead of dismissing
                // twice.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        // 确认按钮
        Button btSure = (Button) v
                .findViewById(R.id.public_dialog_exit_sign_bt_confirm);
        btSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    // After closing, clears stored account entries, starts LoginActivity and
                    // finishes the current screen. context must be an Activity, otherwise the cast
                    // throws ClassCastException after the login screen has already been started.
                    SharePrfUtils sharePrfUtils = new SharePrfUtils(context,
                            Constans.SHARED_FILE);
                    String memberEmail = sharePrfUtils.getValue(Constans.SHARED_EMAIL, "");
                    //清空账号信息
                    sharePrfUtils.setValue(memberEmail, "");
                    sharePrfUtils.setValue("userName", "");
                    sharePrfUtils.setValue("dept", "");
                    // 重新登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog held in updialog rather than dialog, so a tip or exit
     * dialog can appear on top without losing the handle that dismissDialog1 needs.
     */
    public static void showDialog(Context context) {
        updialog = null;
        updialog = new Dialog(context, R.style.add_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        updialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updialog.setContentView(v);
        updialog.setCanceledOnTouchOutside(false);
        updialog.show();
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // 获取动画
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.enteralpha);
        // Attaches the fade-in from R.anim.enteralpha to the content view rather than starting it
        // directly.
        v.setAnimation(anim);
        updialog.setCanceledOnTouchOutside(false);

    }

    // 自定义提示对话框
    public static void showTipDialog(Context context, String remark) {
        dialog = null;
        dialog = new Dialog(context, R.style.add_dialog);
        View v = LayoutInflater.from(context).inflate(
                R.layout.public_dialog_tip, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView btTip = (TextView) v.findViewById(R.id.public_tv_hint);
        // remark is shown as given, and the single button only closes the dialog.
        btTip.setText(remark);
        //点击确定取消对话框
        Button btSure = (Button) v.findViewById(R.id.tb_dialog_tip);
        btSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    public static void showGuibeDialog(final Context context) {
        dialog = null;
        // Uses the Transparent style rather than add_dialog.
        dialog = new Dialog(context, R.style.Transparent);
        View v = LayoutInflater.from(context).inflate(
                R.layout.set_guibe, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        // Created once and shared by both click handlers below. Both write the same flag, so
        // closing from the background or from the button leaves the same stored state:
        // SHARED_ISLOGIN set to false.
        final SharePrfUtils sharePrfUtils = new SharePrfUtils(context, Constans.SHARED_FILE);

        RelativeLayout RLSure = (RelativeLayout) v.findViewById(R.id.set_guibe_bg);
        RLSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    sharePrfUtils.setValue(Constans.SHARED_ISLOGIN, false);
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        //点击确定取消对话框
        Button btSure = (Button) v.findViewById(R.id.bt_set_guibe);
        btSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    sharePrfUtils.setValue(Constans.SHARED_ISLOGIN,false);
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    // 隐藏对话框
    public static void dismissDialog() {
        // Closes whichever exit, tip or guide dialog was shown last and leaves the progress dialog
        // untouched.
        System.out.println("隐藏对话框");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    // 隐藏对话框
    public static void dismissDialog1() {
        System.out.println("隐藏对话框");
        // Counterpart for the progress dialog opened by showDialog.
        if (updialog != null) {
            updialog.dismiss();
            updialog = null;
        }
    }


}
