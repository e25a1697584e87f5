package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.melvotra.electronicofficeplatform.activity.LoginActivity;
import cn.melvotra.electronicofficeplatform.activity.MainActivity;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import stubs.HrServer;

/** Starts the stand-in HR server on a free port; the app reaches it through its saved server settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected HrServer hr;
	/** The MainActivity that login() opened, to take it through its lifecycle. */
	protected ActivityController<MainActivity> mainScreen;

	@Before
	public void startServer() throws IOException {
		hr = new HrServer(0);
	}

	@After
	public void stopServer() {
		hr.stop();
	}

	protected static SharePrfUtils prefs() {
		return new SharePrfUtils(RuntimeEnvironment.getApplication(), Constans.SHARED_FILE);
	}

	/** The address and port as SetActivity saves them. */
	protected void pointAtServer() {
		prefs().setValue(Constans.IP, "127.0.0.1");
		prefs().setValue(Constans.PORT, "" + hr.port());
	}

	/** Runs the main looper until the condition holds, while the app's requests travel. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for the given real time, so that requests in flight can answer. */
	protected static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The live network threads of all request queues. */
	protected static long requestThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent waitForStarted(Activity from, Class<?> started) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(started.getName()));
		return intent;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static LoginActivity typeLogin(String userNo, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		text(login, R.id.login_et_username).setText(userNo);
		text(login, R.id.login_et_password).setText(password);
		login.findViewById(R.id.login_bt_login).performClick();
		return login;
	}

	/** Logs in through LoginActivity and opens the MainActivity it starts, with its first page loaded. */
	protected MainActivity login(String userNo, String password) {
		pointAtServer();
		LoginActivity login = typeLogin(userNo, password);
		mainScreen = Robolectric.buildActivity(MainActivity.class, waitForStarted(login, MainActivity.class)).setup();
		MainActivity main = mainScreen.get();
		waitFor(() -> !text(main, R.id.tv_am_daka).getText().toString().isEmpty());
		return main;
	}

	/** Taps a sliding-menu item (positions count the header) and lets the page load. */
	protected static void select(MainActivity main, int position) {
		((ListView) main.findViewById(R.id.menu_listview)).performItemClick(null, position, 0);
		idleFor(300);
	}

	protected static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	protected static TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}
}
