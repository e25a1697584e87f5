/*
 * Shows a short or a long toast with the given text. The context is the second argument, and each
 * call creates a new toast.
 */
package cn.melvotra.electronicofficeplatform.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showShortMsg(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongMsg(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
