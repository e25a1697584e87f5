/*
 * Tests the attendance-records page end to end against the HR server that AppTestSupport starts.
 * Most cases log in, clock in for the morning, open menu item 3, then check the month title, the
 * day list, the counters strip, the month picker or a day's detail screen. Other cases cover a
 * stopped server, a server that accepts the connection and then drops it while the activity is
 * destroyed, an expired session, and CheckinAdapter on its own. Expectations that depend on the
 * clocking read the state recorded in hr.clockings instead of assuming late or on time.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import cn.melvotra.electronicofficeplatform.activity.CheckinInfoActivity;
import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;
import cn.melvotra.electronicofficeplatform.adapter.CheckinAdapter;
import cn.melvotra.electronicofficeplatform.entity.Checkin;
import cn.melvotra.electronicofficeplatform.utils.Constans;

/** Attendance records and the month picker, a day's detail. */
public class CheckingInTest extends AppTestSupport {
	/**
	 * Uses the same yyyy年MM月 shape that the page and the picker write into the title.
	 */
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

	/** Logs in, clocks in the morning through the clock-in page, and opens the records. */
	private MainActivity clockInAndOpenRecords() {
		MainActivity main = login("1001", "123456");
		main.findViewById(R.id.sign_morning_work).performClick();
		// Waits for the clock-in result dialog, so the clocking has been answered before the
		// records are requested.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.public_tv_hint) != null);
		ShadowDialog.getLatestDialog().dismiss();
		select(main, 3);
		return main;
	}

	/** The records page's own month (the menu header has a view of the same id). */
	private static View monthView(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.menu).getView();
	}

	private static ListView days(MainActivity main) {
		return (ListView) main.findViewById(R.id.lv_chech_in);
	}

	private static void waitForDays(MainActivity main, int count) {
		// Checking visibility as well as count ensures the list is actually showing, not just that
		// its adapter has been set.
		waitFor(() -> days(main).getAdapter() != null && days(main).getAdapter().getCount() == count
				&& days(main).getVisibility() == View.VISIBLE);
	}

	private static String row(MainActivity main, int position, int id) {
		View row = days(main).getAdapter().getView(position, null, days(main));
		return text(row, id).getText().toString();
	}

	/** The strip's count under the given title. */
	private static String count(MainActivity main, String title) {
		// The strip's row is the scroll view's only child, and each item in it holds a title view
		// and a count view.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (text(strip.getChildAt(i), R.id.tv_date_time).getText().toString().equals(title)) {
				return text(strip.getChildAt(i), R.id.tv_date).getText().toString();
			}
		}
		// Returning null keeps the caller's waitFor looping until the strip is built, instead of
		// failing.
		return null;
	}

	@Test
	public void showsTheMonthsDaysAndCounts() {
		MainActivity main = clockInAndOpenRecords();
		assertEquals(LocalDate.now().format(MONTH), text(monthView(main), R.id.menu_name).getText().toString());
		// This is checked before any waiting, so it reflects the page as first shown.
		assertTrue(((ImageView) main.findViewById(R.id.iv_load)).getDrawable() instanceof AnimationDrawable);
		int today = LocalDate.now().getDayOfMonth();
		// The current month lists only days up to today, so today's day number is the row count
		// and today's row sits at index today - 1.
		waitForDays(main, today);
		waitFor(() -> "1".equals(count(main, "实际出勤")));
		assertEquals(View.GONE, main.findViewById(R.id.ll_chechin).getVisibility());
		String state = (String) hr.clockings.get(0).get("checkinState");
		// A row's date starts with the two-digit day and an opening bracket, for example 09日( on
		// the ninth.
		assertEquals(String.format("%02d日(", today), row(main, today - 1, R.id.tv_date).substring(0, 4));
		// The expected morning text and the late count both follow the state the server recorded,
		// so the test holds whether the clocking was late or not.
		assertEquals(state.equals("1") ? "迟到" : "未完成", row(main, today - 1, R.id.tv_am));
		assertEquals(state.equals("1") ? "1" : "0", count(main, "迟到"));
		// The raw records JSON saved under checkjilu must also carry an actual-attendance count of
		// 1.
		assertTrue(prefs().getValue("checkjilu", "").contains("\"actuAttend\":\"1\""));
	}

	@Test
	public void pickingAnotherMonthLoadsIt() {
		MainActivity main = clockInAndOpenRecords();
		waitForDays(main, LocalDate.now().getDayOfMonth());
		main.findViewById(R.id.menu_ll_date).performClick();
		idleFor(100);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());

		// Drag the year wheel down by one item: the year before, same month.
		View year = picker.getContentView().findViewById(R.id.year);
		long t = SystemClock.uptimeMillis();
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The wheel is five rows tall, so a fifth of its height plus one pixel is just over one
		// row. A downward move gives a step of -1, which selects the previous year.
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + year.getHeight() / 5f + 1, 0));
		year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + year.getHeight() / 5f + 1, 0));
		// Confirming sets the page title and sends the month to the records page's handler, which
		// loads that month.
		picker.getContentView().findViewById(R.id.bt_can).performClick();
		assertFalse(picker.isShowing());

		YearMonth month = YearMonth.now().minusYears(1);
		assertEquals(month.format(MONTH), text(monthView(main), R.id.menu_name).getText().toString());
		waitForDays(main, month.lengthOfMonth());
		// The only clocking was made today, so the month a year back shows zero actual attendance.
		waitFor(() -> "0".equals(count(main, "实际出勤")));
		// A day with no clocking: absent on a workday, a holiday at the weekend.
		boolean weekend = month.atDay(1).getDayOfWeek().getValue() > 5;
		assertEquals(weekend ? "节假日" : "旷工", row(main, 0, R.id.tv_am));
		assertEquals(weekend ? "节假日" : "旷工", row(main, 0, R.id.tv_pm1));
	}

	@Test
	public void aDayShowsItsClockings() {
		MainActivity main = clockInAndOpenRecords();
		int today = LocalDate.now().getDayOfMonth();
		waitForDays(main, today);
		days(main).performItemClick(null, today - 1, 0);
		// Counted before the detail screen opens, so the thread count can be compared once that
		// screen is destroyed.
		long threads = requestThreads();
		ActivityController<CheckinInfoActivity> detail = Robolectric.buildActivity(CheckinInfoActivity.class,
				waitForStarted(main, CheckinInfoActivity.class)).setup();
		CheckinInfoActivity info = detail.get();

		Map<String, Object> clocking = hr.clockings.get(0);
		// The heading begins with the yyyy-MM-dd form that LocalDate.toString prints, followed by
		// (星期.
		assertTrue(text(info, R.id.tv_time).getText().toString().startsWith(LocalDate.now() + "(星期"));
		waitFor(() -> text(info, R.id.tv_am_time).getText().toString().equals(clocking.get("checkinTime")));
		// The colour of the morning time depends on the recorded state: one colour when it is 1,
		// another otherwise.
		int colour = Color.parseColor(clocking.get("checkinState").equals("1") ? "#f35d2f" : "#19ba77");
		assertEquals(colour, text(info, R.id.tv_am_time).getCurrentTextColor());
		assertEquals(clocking.get("ip"), text(info, R.id.tv_ip).getText().toString());
		assertEquals(clocking.get("macAddress"), text(info, R.id.tv_mac).getText().toString());
		// Only the morning was clocked, so the afternoon time stays empty.
		assertEquals("", text(info, R.id.tv_pm_time).getText().toString());
		info.findViewById(R.id.rl_title_back).performClick();
		assertTrue(info.isFinishing());
		detail.pause().stop().destroy();
		// Passes only once the number of network threads falls back to what it was before the
		// detail screen opened.
		waitFor(() -> requestThreads() <= threads);
	}

	@Test
	public void noServerStopsTheLoadingAndShowsTheList() {
		MainActivity main = login("1001", "123456");
		// Stopping the server after login makes only the records request fail.
		hr.stop();
		select(main, 3);
		waitForToast("查询失败，请检查网络!");
		// After a failure, the list is shown and the loading view is hidden rather than left
		// spinning.
		assertEquals(View.VISIBLE, days(main).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_chechin).getVisibility());
	}

	@Test
	public void leavingBeforeTheRecordsFailIsQuiet() throws IOException {
		MainActivity main = login("1001", "123456");
		// This socket accepts a connection and never answers. Its port is saved so that the
		// records request goes to it.
		try (ServerSocket silent = new ServerSocket(0)) {
			silent.setSoTimeout(10000);
			prefs().setValue(Constans.PORT, "" + silent.getLocalPort());
			select(main, 3);
			// accept waits up to the ten-second timeout for the request's connection and then
			// closes it. The activity is destroyed straight after, and runFor lets the failure
			// arrive; the test passes as long as nothing is thrown.
			silent.accept().close();
			mainScreen.pause().stop().destroy();
		}
		runFor(1000);
	}

	@Test
	public void rowsShowOnlyTheirOwnDay() {
		Checkin late = new Checkin();
		late.setCalendar("2016-05-09");
		late.setMorningWorkType("A");
		late.setAfternoonWorkType("C");
		Checkin undated = new Checkin();
		undated.setCalendar("");
		undated.setMorningWorkType("A");
		CheckinAdapter adapter = new CheckinAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(late, undated));
		View row = adapter.getView(0, null, null);
		// For a dated row, an afternoon type of C shows as 出勤.
		assertEquals("出勤", text(row, R.id.tv_pm1).getText().toString());
		// Reusing the first row's view for an undated record checks that both columns are cleared
		// instead of keeping the previous day's text.
		adapter.getView(1, row, null);
		assertEquals("", text(row, R.id.tv_am).getText().toString());
		assertEquals("", text(row, R.id.tv_pm1).getText().toString());
	}

	@Test
	public void expiredSessionGoesBackToLogin() {
		MainActivity main = login("1001", "123456");
		// With the server's sessions cleared, the records request is expected to lead back to
		// LoginActivity with the expiry toast.
		hr.sessions.clear();
		select(main, 3);
		waitForStarted(main, LoginActivity.class);
		waitForToast("sid过期，请重新登录!");
	}
}
