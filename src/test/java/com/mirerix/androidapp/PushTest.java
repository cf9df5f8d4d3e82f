/*
 * Drives push messaging: the test starts GCMIntentService with REGISTRATION and RECEIVE intents,
 * then checks the log, the user record on the server and notification 650. A registration ID that
 * arrives must reach the server, and a later launch must neither ask to register again nor send it
 * again. The Transaction inside a message's JSON decides which screen the notification opens. A
 * payload that does not parse is reported to the server log, and nothing is posted.
 */
package com.mirerix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.mirerix.androidapp.activities.Home;
import com.mirerix.androidapp.activities.ViewLocation;
import com.mirerix.androidapp.webservice.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Push registration and notification: the test plays the push service. */
public class PushTest extends AppTestCase {
	/**
	 * The shadow of this manager records posted notifications by ID, which is how the tests find
	 * 650.
	 */
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);

	private void deliver(Intent intent) {
		// Creates the service and hands it a single intent with start ID 1, as if the system had
		// delivered it.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * The JSON payload travels in the PushNotification extra of a RECEIVE intent.
	 */
	private static Intent message(String json) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushNotification", json);
	}

	private static boolean registrationUpdated() {
		// The "Registration updated" line under the Mirerix tag is the sign that the server call
		// has finished.
		return ShadowLog.getLogsForTag("Mirerix").stream().anyMatch(log -> log.msg.equals("Registration updated"));
	}

	/** Taps notification 650 once it is posted: the intent that it starts. */
	private Intent tapNotification() throws InterruptedException {
		waitFor(() -> shadowOf(notifications).getNotification(650) != null);
		// The content intent can carry a back stack; the last intent in it is the screen the tap
		// shows.
		Intent[] stack = shadowOf(shadowOf(notifications).getNotification(650).contentIntent).getSavedIntents();
		return stack[stack.length - 1];
	}

	@Test
	public void homeRegistersTheDeviceAndTheIdThatArrivesReachesTheServerOnce() throws Exception {
		signIn("5557770001");
		openHome();
		// On Home, a signed-in device with no registration is expected to start a REGISTER
		// request.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		waitFor(PushTest::registrationUpdated);
		assertEquals("reg-1", GCMRegistrar.getRegistrationId(app));
		// Signing in again reads the user back from the server, which confirms that the ID was
		// stored there.
		assertEquals("reg-1", new SignIn().Call().User.GCMDeviceRegistrationID);

		// The log is cleared so the check below covers only the second launch, which must neither
		// start a service nor update the server.
		ShadowLog.clear();
		launchApp();
		openHome();
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(!registrationUpdated());
	}

	@Test
	public void aMessagePostsNotification650ThatOpensTheTransaction() throws Exception {
		deliver(message("{\"TickerText\":\"Cy shared a location\",\"NotificationTitle\":\"Mirerix\",\"NotificationMessage\":\"Tap to see where Cy is\","
				+ "\"Transaction\":{\"ID\":5,\"Type\":0,\"FromName\":\"Cy\",\"GeoText\":\"1.5,2.5\",\"TimeRequest\":\"2026-12-17T09:00:00\"}}"));
		Intent tap = tapNotification();
		Notification notification = shadowOf(notifications).getNotification(650);
		assertEquals("Cy shared a location", notification.tickerText.toString());
		assertEquals("Mirerix", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap to see where Cy is", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A Type 0 transaction opens ViewLocation, which shows the sender's FromName in the left
		// map label.
		ViewLocation view = Robolectric.buildActivity(ViewLocation.class, tap).setup().get();
		assertEquals("Cy", ((TextView) view.findViewById(R.id.lblMapLeft)).getText().toString());
	}

	@Test
	public void aMessageForAFailedTransactionOpensHomeWithItsErrorDialog() throws Exception {
		signIn("5557770002");
		deliver(message("{\"TickerText\":\"Error\",\"NotificationTitle\":\"Mirerix\",\"NotificationMessage\":\"Di could not answer\","
				+ "\"Transaction\":{\"ID\":6,\"Type\":1,\"Status\":2,\"ToName\":\"Di\",\"Error\":{\"Name\":\"Location off\",\"Solution\":\"has to turn location on.\"}}}"));
		Intent tap = tapNotification();
		assertEquals(Home.class.getName(), tap.getComponent().getClassName());
		// Status 2 with an Error sends the tap to Home, which shows a dialog joining the error's
		// Solution to the ToName.
		Robolectric.buildActivity(Home.class, tap).setup();
		assertEquals("Solution: \nDi has to turn location on.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aMessageThatIsNotJsonPostsNothingAndIsLoggedToTheServer() throws Exception {
		// For malformed JSON the service logs an error to the server that ends with the raw
		// payload, and notification 650 is never posted.
		deliver(message("{not json"));
		waitFor(() -> server.logEntries.stream().anyMatch(entry -> entry.startsWith("Error: Android App Error in GCMIntentService") && entry.endsWith(": {not json")));
		assertNull(shadowOf(notifications).getNotification(650));
	}
}
