/*
 * Wraps one private preferences file whose name the caller gives. Each setter commits
 * synchronously, so a read straight after a write sees the new value, and each getter returns the
 * default when the key is absent.
 */
package cn.melvotra.electronicofficeplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 以给定名称保存的SharedPreferences */
public class SharePrfUtils {
	private SharedPreferences sp;

	public SharePrfUtils(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
