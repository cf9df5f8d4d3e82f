package com.mirerix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.mirerix.androidapp.activities.Home;
import com.mirerix.androidapp.activities.MainActivity;
import com.mirerix.server.MirerixServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared by the tests: the stand-in server where root_host points (started once), and a new
 * process's AppSettings for each test, whose context is the application's, as MainActivity sets it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static MirerixServer server;
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final String rootHost = app.getString(R.string.root_host);

	@Before
	public void newProcess() throws Exception {
		for (Field field : AppSettings.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isPrivate(modifiers) && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
				field.setAccessible(true);
				field.set(null, field.getType() == int.class ? (Object) 0 : null);
			}
		}
		AppSettings.hasNewTransaction = false;
		AppSettings.setContext(app);
		if (server == null) {
			server = new MirerixServer(Uri.parse(rootHost).getPort());
			server.start();
		}
		server.minimumVersion = "1.0";
	}

	/** Runs the main looper, where background work posts its results, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Waits for an alert dialog other than a progress dialog. */
	protected static AlertDialog awaitAlert() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Plays the browser on the sign-in page: submits it and returns the URL it is sent on to. */
	protected String submitSignInPage(String phone, String name) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(rootHost + "/LogOn.aspx?phone=1&platID=1").openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("phone=" + phone + "&name=" + URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(302, connection.getResponseCode());
		return rootHost + connection.getHeaderField("Location");
	}

	/** Launches MainActivity, as the launcher icon does, and returns the screen it opens. */
	protected Intent launchApp() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** A new user who has signed up on the web page, then started the app. */
	protected Intent signIn(String phone) throws Exception {
		AppSettings.setUserCode(Uri.parse(submitSignInPage(phone, "Ann Lee")).getQueryParameter("ut"));
		return launchApp();
	}

	/** Clicks the view that shows the given text, as a user does. */
	protected static void clickText(Activity activity, int textId) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	/** Opens Home as the signed-in user, and waits for its transactions. */
	protected ActivityController<Home> openHome() throws InterruptedException {
		ActivityController<Home> home = Robolectric.buildActivity(Home.class, new Intent(app, Home.class)).setup();
		waitFor(() -> AppSettings.getTransactions() != null);
		return home;
	}

	protected static Location fix(String provider, double latitude, double longitude, float accuracy, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(time);
		return location;
	}

	protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}
}
