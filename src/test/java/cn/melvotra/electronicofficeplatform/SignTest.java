/*
 * Checks the clock-in page. It covers the rule windows and limits shown from the server, and the
 * record and remark dialog a clocking produces. It also checks the rule still shown once the
 * server is gone, no clocking when the screen is destroyed early, and a return to login when the
 * session is gone.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;
import cn.melvotra.electronicofficeplatform.utils.GetNetIp;

/** Clock in and out. */
public class SignTest extends AppTestSupport {

	@Test
	public void clockingInShowsTheRuleAndTheServersRemark() {
		MainActivity main = login("1001", "123456");
		assertEquals("(08:00~10:00)", text(main, R.id.tv_am_daka).getText().toString());
		assertEquals("(17:00~22:00)", text(main, R.id.tv_pmo_daka).getText().toString());
		assertEquals("上午上班(09:00)", text(main, R.id.tv_am_late).getText().toString());
		assertEquals("下午上班(13:30)", text(main, R.id.tv_pm_late).getText().toString());

		// This button sends checkinType PMO, which the server compares with its 18:00 limit.
		main.findViewById(R.id.sign_afternoon_knock_off).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progressBar));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.public_tv_hint) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(1, hr.clockings.size());
		Map<String, Object> clocking = hr.clockings.get(0);
		assertEquals("1001", clocking.get("userNo"));
		assertEquals("PMO", clocking.get("checkinType"));
		assertEquals(GetNetIp.GetIp(), clocking.get("ip"));
		assertNotNull(clocking.get("macAddress"));
		// The state depends on when the test runs: at or after the limit the server records 3 with
		// a plain success remark, before it 2 with an early-leave remark.
		String remark = clocking.get("checkinState").equals("3") ? "打卡成功" : "打卡成功，您早退了";
		assertEquals(remark + " " + clocking.get("checkinTime"), text(tip.getWindow().getDecorView(),
				R.id.public_tv_hint).getText().toString());
		tip.findViewById(R.id.tb_dialog_tip).performClick();
		assertFalse(tip.isShowing());
	}

	@Test
	public void withNoServerTheSavedRuleShows() {
		login("1001", "123456");
		hr.stop();
		MainActivity again = start(MainActivity.class, null);
		waitForToast("请检查网络!");
		assertEquals("(11:30~13:00)", text(again, R.id.tv_amo_daka).getText().toString());
		assertEquals("下午下班(18:00)", text(again, R.id.tv_pmo_late).getText().toString());
	}

	@Test
	public void leavingBeforeTheIpIsKnownClocksNothing() {
		MainActivity main = login("1001", "123456");
		main.findViewById(R.id.sign_morning_work).performClick();
		// The screen is destroyed right after the press; a further second of running shows no
		// clocking ever reached the server.
		mainScreen.pause().stop().destroy();
		runFor(1000);
		assertTrue(hr.clockings.isEmpty());
	}

	@Test
	public void expiredSessionGoesBackToLogin() {
		MainActivity main = login("1001", "123456");
		// With no live sessions, the next request gets the expired answer instead of being
		// recorded.
		hr.sessions.clear();
		main.findViewById(R.id.sign_morning_work).performClick();
		waitForStarted(main, LoginActivity.class);
		waitForToast("sid过期，请重新登录!");
		assertTrue(main.isFinishing());
		assertTrue(hr.clockings.isEmpty());
	}
}
