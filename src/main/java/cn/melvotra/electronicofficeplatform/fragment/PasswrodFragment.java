/*
 * Changes the user's password in three steps. onClick checks the three input fields, request
 * builds a form with the saved user id and MD5 digests of the old and new passwords, and
 * requestDate posts it through Volley to the change-password service. The new plain password is
 * held in a field between request and the response callback. On success the callback writes it and
 * its digest to shared preferences. A session-expired reply opens LoginActivity and finishes the
 * host activity, while a network error only shows a toast.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.MD5;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;
import cn.melvotra.electronicofficeplatform.volley.MyStringRequest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/** 修改密码 */
public class PasswrodFragment extends BaseFragment implements View.OnClickListener {
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etAgainNewPassword;
	/**
	 * Set in request and read only in the success branch of the response callback.
	 */
	private String newPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.passwrod_fragment, container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Shows the saved user number, or an empty text when none has been saved.
		TextView tvUserNo = (TextView) view.findViewById(R.id.userno_number);
		tvUserNo.setText(new SharePrfUtils(getActivity(), Constans.SHARED_FILE)
				.getValue(Constans.SHARED_USERNO, ""));
		etOldPassword = (EditText) view.findViewById(R.id.change_et_old_password);
		etNewPassword = (EditText) view.findViewById(R.id.change_et_new_password);
		etAgainNewPassword = (EditText) view.findViewById(R.id.change_et_again_new_password);
		view.findViewById(R.id.change_password_bt_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = etOldPassword.getText().toString();
		String password = etNewPassword.getText().toString();
		// The empty check runs first, so three empty fields give the empty-field message rather
		// than a mismatch. Only after it passes are the new password and its repeat compared
		// exactly, case and spaces included.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(etAgainNewPassword.getText().toString())) {
			ToastUtils.showShortMsg(getString(R.string.register_username_password_empty1), getActivity());
		} else if (!password.equals(etAgainNewPassword.getText().toString())) {
			ToastUtils.showShortMsg(getString(R.string.register_password_uncompare), getActivity());
		} else {
			request(oldPassword, password);
		}
	}

	@Override
	public void request(String oldPassword, String password) {
		newPassword = password;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", new SharePrfUtils(getActivity(), Constans.SHARED_FILE)
				.getValue(Constans.SHARED_ID, ""));
		// Both passwords are sent as lowercase hex MD5 digests rather than as typed. The user id
		// is the raw saved value, and it is empty when none was saved.
		map.put("userPass", MD5.GetMD5Code(oldPassword));
		map.put("newPass", MD5.GetMD5Code(password));
		requestDate(map);
	}

	@Override
	public void requestDate(Map<String, String> map) {
		MyStringRequest msr = new MyStringRequest(Constans.URL + Constans.SERVICE_CHANGE_PASSWORD, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						// A stale session comes back as this exact plain text instead of JSON, so
						// it is checked before the body is parsed as JSON.
						if (json.equals("用户登录过期")) {
							ToastUtils.showLongMsg("sid过期，请重新登录!", getActivity());
							startActivity(new Intent(getActivity(), LoginActivity.class));
							getActivity().finish();
						} else if (JSON.parseObject(json).getIntValue("status") == 1) {
							SharePrfUtils sp = new SharePrfUtils(getActivity(), Constans.SHARED_FILE);
							// Both the plain password and its digest are saved, so the stored
							// credentials match what the server now expects.
							sp.setValue(Constans.SHARED_PASSWORD, newPassword);
							sp.setValue(Constans.SHARED_USERPASS, MD5.GetMD5Code(newPassword));
							ToastUtils.showShortMsg(getString(R.string.register_password_compare), getActivity());
						} else {
							ToastUtils.showShortMsg(getString(R.string.register_password_compare1), getActivity());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showLongMsg("请检查网络!", getActivity());
					}
				}, getActivity());
		mRequestQueue.add(msr);
	}
}
