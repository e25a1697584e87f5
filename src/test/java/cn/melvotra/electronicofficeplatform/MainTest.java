/*
 * Exercises the main screen: the sliding menu opened from the title's back area, and page
 * switching by menu position with the title and fragment that go with it. It also checks the
 * user's name, department and worker icon in the menu, the two-press back exit, and log-out
 * through a confirm dialog that clears account fields and returns to login.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;
import cn.melvotra.electronicofficeplatform.fragment.CheckingInFragment;
import cn.melvotra.electronicofficeplatform.fragment.InformationFragment;
import cn.melvotra.electronicofficeplatform.fragment.PasswrodFragment;
import cn.melvotra.electronicofficeplatform.fragment.SignFragment;

/** Main screen and menu, log out. */
public class MainTest extends AppTestSupport {

	/** How far the page has slid aside to show the menu. */
	private static float pageOffset(MainActivity main) {
		// Child 1 of the menu view is the sliding page; its translationX is 0 while the menu is
		// closed.
		return main.menu.getChildAt(1).getTranslationX();
	}

	private static Class<?> page(MainActivity main) {
		// The fragment in the container with id menu is the shown page, and tests compare its
		// class with the one expected for each position.
		return main.getSupportFragmentManager().findFragmentById(R.id.menu).getClass();
	}

	@Test
	public void menuShowsTheUserAndOpensEachPage() {
		MainActivity main = login("1001", "123456");
		assertEquals("上下班打卡", main.tvTitle.getText().toString());
		assertEquals(SignFragment.class, page(main));
		assertEquals(0f, pageOffset(main), 0);
		// Counts request threads before any switch, so the end of the test can wait until the
		// pages left behind have not added to that number.
		long threads = requestThreads();

		main.findViewById(R.id.rl_title_back).performClick();
		idleFor(300);
		// The expected slide is the menu view's width less the slidingmenu_offset dimension; the
		// 0.5 tolerance absorbs rounding of the translation.
		int menuWidth = main.menu.getWidth() - main.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		assertEquals(menuWidth, pageOffset(main), 0.5);
		assertEquals("张三", text(main, R.id.menu_name).getText().toString());
		assertEquals("研发部", text(main, R.id.menu_department).getText().toString());
		assertEquals(R.drawable.iv_become,
				shadowOf(main.findViewById(R.id.menu_iv_become).getBackground()).getCreatedFromResId());

		// The three arrays pair up by index: position 3 is attendance records, 5 my information, 7
		// change password and 2 the clock-in page the screen started on.
		int[] positions = {3, 5, 7, 2};
		String[] titles = {"考勤记录", "我的信息", "修改密码", "上下班打卡"};
		Class<?>[] pages = {CheckingInFragment.class, InformationFragment.class, PasswrodFragment.class,
				SignFragment.class};
		for (int i = 0; i < positions.length; i++) {
			// Choosing a page closes the menu (offset back to 0), so the menu is reopened before
			// each further selection.
			if (pageOffset(main) == 0) {
				main.findViewById(R.id.rl_title_back).performClick();
				idleFor(300);
			}
			select(main, positions[i]);
			assertEquals(titles[i], main.tvTitle.getText().toString());
			assertEquals(pages[i], page(main));
			assertEquals(0f, pageOffset(main), 0);
		}
		// The pages left behind have stopped their request threads.
		waitFor(() -> requestThreads() <= threads);
	}

	@Test
	public void otherWorkerGetsTheOtherIcon() {
		MainActivity main = login("1002", "654321");
		assertEquals(R.drawable.iv_become1,
				shadowOf(main.findViewById(R.id.menu_iv_become).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = login("1001", "123456");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waiting 2100 ms, past the two-second window, makes the next press count as a first press
		// again: a second toast and no finish.
		idleFor(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A press within two seconds of the previous one finishes the activity without a third
		// toast.
		assertTrue(main.isFinishing());
		idleFor(2100);
	}

	@Test
	public void logOutAsksThenClearsTheAccount() {
		MainActivity main = login("1001", "123456");
		main.findViewById(R.id.menu_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.public_dialog_exit_sign_bt_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.menu_exit).performClick();
		View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_exit_sign_bt_confirm);
		confirm.performClick();
		waitForStarted(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("", prefs().getValue("userName", "?"));
		assertEquals("", prefs().getValue("dept", "?"));
		assertEquals("", prefs().getValue("zhangsan@example.com", "?"));
	}
}
