/*
 * Drives the login screen. It covers the first-start guide dialog and a successful login that
 * stores the user's fields in preferences and refills the form on the next start. It also covers
 * the refusals for a wrong password, an empty field and an unreachable server. Tests that need the
 * server call pointAtServer first.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;

/** First start, log in. */
public class LoginTest extends AppTestSupport {

	@Test
	public void firstStartShowsTheGuideOnce() {
		start(LoginActivity.class, null);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.bt_set_guibe).performClick();
		assertFalse(guide.isShowing());
		// Once the guide is dismissed, isLogin reads false even with a default of true, and the
		// second start shows no new guide, so the shown-dialog count stays 1.
		assertFalse(prefs().getValue("isLogin", true));

		start(LoginActivity.class, null);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void logsInStoresTheUserAndFillsTheFormNextTime() {
		pointAtServer();
		LoginActivity login = typeLogin("1001", "123456");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progressBar));
		waitForStarted(login, MainActivity.class);
		assertTrue(login.isFinishing());
		// The stored sid must be a key in the server's live sessions, which ties it to this login.
		assertTrue(hr.sessions.containsKey(prefs().getValue("sid", "")));
		assertEquals("1", prefs().getValue("id", ""));
		assertEquals("张三", prefs().getValue("userName", ""));
		// The stored password is the value the server keeps for user 1001, not the typed text, yet
		// the form below is refilled with the typed 123456.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", prefs().getValue("userPass", ""));
		assertEquals("zhangsan@example.com", prefs().getValue("email", ""));
		assertEquals("研发部", prefs().getValue("dept", ""));
		assertEquals("0", prefs().getValue("iswork", ""));
		assertTrue(prefs().getValue("userJson", "").contains("\"userNo\":\"1001\""));

		LoginActivity next = start(LoginActivity.class, null);
		assertEquals("1001", text(next, R.id.login_et_username).getText().toString());
		assertEquals("123456", text(next, R.id.login_et_password).getText().toString());
	}

	@Test
	public void wrongPasswordFails() {
		pointAtServer();
		LoginActivity login = typeLogin("1001", "654321");
		waitForToast("登录失败！");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyFieldSendsNothing() {
		pointAtServer();
		LoginActivity login = typeLogin("1001", "");
		assertEquals("邮箱和密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Idling after the toast and still counting one shows that no later toast, such as a
		// network failure, follows the empty-field refusal.
		idleFor(500);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(hr.sessions.isEmpty());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noServerSaysCheckTheNetwork() {
		pointAtServer();
		hr.stop();
		typeLogin("1001", "123456");
		waitForToast("登陆失败，请检查网络!");
	}
}
