/*
 * Checks the change-password page at menu position 7. A good change is acknowledged, saved in
 * preferences and applied on the server, so the old password stops working and the new one logs
 * in. A wrong old password or a failed form check leaves the server's stored value untouched.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;

/** Change password. */
public class PasswordTest extends AppTestSupport {

	/**
	 * Fills the old, new and repeat fields, then presses confirm; callers open the page first.
	 */
	private static void change(MainActivity main, String old, String password, String again) {
		text(main, R.id.change_et_old_password).setText(old);
		text(main, R.id.change_et_new_password).setText(password);
		text(main, R.id.change_et_again_new_password).setText(again);
		main.findViewById(R.id.change_password_bt_confirm).performClick();
	}

	@Test
	public void newPasswordLogsInAndTheOldDoesNot() {
		MainActivity main = login("1001", "123456");
		select(main, 7);
		assertEquals("1001", text(main, R.id.userno_number).getText().toString());
		change(main, "123456", "abc123", "abc123");
		waitForToast(main.getString(R.string.register_password_compare));
		assertEquals("abc123", prefs().getValue("passWord", ""));

		// Logging in with the old password now fails. The next start refills the password field
		// with the new one, which does log in.
		typeLogin("1001", "123456");
		waitForToast("登录失败！");
		LoginActivity next = start(LoginActivity.class, null);
		assertEquals("abc123", text(next, R.id.login_et_password).getText().toString());
		next.findViewById(R.id.login_bt_login).performClick();
		waitForStarted(next, MainActivity.class);
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		MainActivity main = login("1001", "123456");
		select(main, 7);
		change(main, "000000", "abc123", "abc123");
		waitForToast(main.getString(R.string.register_password_compare1));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", hr.users.get("1001").get("userPass"));
	}

	@Test
	public void formChecksSendNothing() {
		MainActivity main = login("1001", "123456");
		select(main, 7);
		change(main, "123456", "", "abc123");
		assertEquals(main.getString(R.string.register_username_password_empty1), ShadowToast.getTextOfLatestToast());
		change(main, "123456", "abc123", "abc124");
		assertEquals(main.getString(R.string.register_password_uncompare), ShadowToast.getTextOfLatestToast());
		// After idling, a count of two shows that only the two form-check toasts appeared and no
		// server reply followed.
		idleFor(500);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("e10adc3949ba59abbe56e057f20f883e", hr.users.get("1001").get("userPass"));
	}
}
