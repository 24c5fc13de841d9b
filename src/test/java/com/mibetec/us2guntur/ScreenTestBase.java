package com.mibetec.us2guntur;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;
import com.mibetec.us2guntur.models.WebServices;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopBackend;

/**
 * What the screen tests share: the backend stand-in, started once in this JVM, with the app's
 * "server" preference pointed at it, and a way to wait for the app's background web calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	private static int users;

	protected Application app;
	protected ShopBackend backend;

	@Before
	public void pointAtBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = ShopBackend.start();
		Utilities.savePref(app, "server", backend.url());
		// DataStore and the sort order are process-wide and outlive a test.
		DataStore.getInstance().getCartList().clear();
		Product.SORTBY = Product.ASCENDING;
	}

	/**
	 * Runs the main looper, moving the clock on, until the condition holds; the app's web calls run
	 * on threads of their own.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The next activity the app started, or null.
	 */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The class name of the next activity the app started.
	 */
	protected String started() {
		return nextStarted().getComponent().getClassName();
	}

	/**
	 * Waits until the latest toast says the text.
	 */
	protected static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String error(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getError());
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Registers a new user with the stand-in and saves its LoginId and Password as a login would.
	 */
	protected String loggedInUser() throws Exception {
		String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
		JSONObject json = new JSONObject();
		json.put("name", "Test User");
		json.put("email", email);
		json.put("password", "secret1");
		json.put("phoneno", "9000000000");
		WebServices.postRequest(WebServices.Quick_Registration_URL, json, app);
		Utilities.savePref(app, "LoginId", email);
		Utilities.savePref(app, "Password", "secret1");
		return email;
	}
}
