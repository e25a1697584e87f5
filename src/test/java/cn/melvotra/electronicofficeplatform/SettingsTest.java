/*
 * Checks the server settings screen reached from login. A saved address and port decide where the
 * next login request goes, and an address of only a space is refused with a toast.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;
import cn.melvotra.electronicofficeplatform.activity.SetActivity;

/** Server settings. */
public class SettingsTest extends AppTestSupport {

	/**
	 * Clicks the settings entry, starts the activity that click asked for, fills name, address and
	 * port, and presses confirm; callers check the outcome.
	 */
	private SetActivity openSettings(LoginActivity login, String name, String address, String port) {
		login.findViewById(R.id.login_set).performClick();
		SetActivity set = start(SetActivity.class, waitForStarted(login, SetActivity.class));
		text(set, R.id.set_et_name).setText(name);
		text(set, R.id.set_et_address).setText(address);
		text(set, R.id.set_et_port).setText(port);
		set.findViewById(R.id.set_bt_confirm).performClick();
		return set;
	}

	@Test
	public void savedAddressAndPortAreWhereTheLoginGoes() {
		LoginActivity login = start(LoginActivity.class, null);
		SetActivity set = openSettings(login, "AttendanceSystem", "127.0.0.1", "" + hr.port());
		set.findViewById(R.id.bt_return).performClick();
		assertTrue(set.isFinishing());

		text(login, R.id.login_et_username).setText("1002");
		text(login, R.id.login_et_password).setText("654321");
		login.findViewById(R.id.login_bt_login).performClick();
		waitForStarted(login, MainActivity.class);
		// Exactly one live session on the server shows the login request reached it at the saved
		// address and port.
		assertEquals(1, hr.sessions.size());
	}

	@Test
	public void emptyFieldShowsItsToastAndSavesNothing() {
		// The address is a single space, which still gets the empty-address toast.
		openSettings(start(LoginActivity.class, null), "AttendanceSystem", " ", "" + hr.port());
		assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("", prefs().getValue("8080", ""));
		assertEquals("", prefs().getValue("AttendanceSystem", ""));
	}
}
