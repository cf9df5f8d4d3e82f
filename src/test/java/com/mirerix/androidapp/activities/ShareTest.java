/*
 * Drives the Share screen. Fixes from the location manager move a single map marker and the
 * camera. Send is enabled once a fix is accurate enough, and it shares that fix as a Send
 * transaction by SMS. Also covered are a refused SMS, the dialog when providers are off, contact
 * picking, and isBetterLocation, which decides whether a new fix replaces the current best.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.TransactionItem;
import com.mirerix.androidapp.TransactionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Share my location. */
public class ShareTest extends AppTestCase {
	private final LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);

	/**
	 * Simulates the fix and then runs the main looper, so the screen's listener has handled it
	 * before the checks.
	 */
	private void deliver(Location location) {
		shadowOf(locationManager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixesMoveTheMarkerAndEnableSendWhichSharesTheLocation() throws Exception {
		signIn("5554440001");
		openHome();
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Share share = open(Share.class, new Intent(app, Share.class));
		GoogleMap map = ((SupportMapFragment) share.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		// With no fix yet, Send starts disabled.
		assertFalse(share.findViewById(R.id.btnSend).isEnabled());

		long now = System.currentTimeMillis();
		// A 120 m fix moves the marker and camera and shows its accuracy, but Send stays off at
		// that accuracy.
		deliver(fix(LocationManager.GPS_PROVIDER, 48.85, 2.35, 120, now));
		assertEquals(48.85, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(2.35, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals("120.0 meters", ((TextView) share.findViewById(R.id.lblMapRight)).getText().toString());
		assertFalse(share.findViewById(R.id.btnSend).isEnabled());

		// A newer 15 m fix moves the existing marker instead of adding a second one, and enables
		// Send.
		deliver(fix(LocationManager.GPS_PROVIDER, 48.8501, 2.3502, 15, now + 1000));
		assertEquals(1, map.getMarkers().size());
		assertEquals(48.8501, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertTrue(share.findViewById(R.id.btnSend).isEnabled());

		((EditText) share.findViewById(R.id.txtPhone)).setText("555 777 0001");
		// The Send transaction's GeoText is the best fix as "latitude,longitude", its
		// ProvidedAccuracy is that fix's 15 m, and its SMSText goes to the typed number.
		share.findViewById(R.id.btnSend).performClick();
		waitFor(share::isFinishing);
		TransactionItem sent = AppSettings.getTransactions().get(0);
		assertEquals(TransactionType.Send, sent.getTransactionType());
		assertEquals("48.8501,2.3502", sent.GeoText);
		assertEquals(Integer.valueOf(15), sent.ProvidedAccuracy);
		assertEquals("555 777 0001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(sent.SMSText, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	@Config(shadows = RequestTest.RefusedSms.class)
	public void aRefusedSmsIsShownAndTheScreenStaysOpen() throws Exception {
		signIn("5554440002");
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Share share = open(Share.class, new Intent(app, Share.class));
		deliver(fix(LocationManager.GPS_PROVIDER, 48.85, 2.35, 15, System.currentTimeMillis()));
		((EditText) share.findViewById(R.id.txtPhone)).setText("555 777 0002");
		share.findViewById(R.id.btnSend).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Error: SMS refused", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	@Test
	public void withGpsOffTheDialogOffersTheSettingsOrCloses() throws Exception {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Share share = open(Share.class, new Intent(app, Share.class));
		AlertDialog dialog = awaitAlert();
		assertEquals(app.getString(R.string.dialog_gps_or_network_disabled), shadowOf(dialog).getMessage().toString());
		// The positive button opens the system location-source settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the settings screen has been started before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(share).getNextStartedActivity().getAction());
	}

	@Test
	public void aPickedContactIsShownAndCancelCloses() throws Exception {
		Robolectric.setupContentProvider(RequestTest.Contacts.class, "com.android.contacts");
		Share share = open(Share.class, new Intent(app, Share.class));
		share.findViewById(R.id.btnContacts).performClick();
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// Share shows the picked contact's phone number, where Request shows the name.
		assertEquals("+44 20 7946 0000", ((TextView) share.findViewById(R.id.lblPhone)).getText().toString());
		share.findViewById(R.id.btnDeleteContact).performClick();
		// Removing the contact brings back the selection view.
		assertEquals(View.VISIBLE, share.findViewById(R.id.ViewContactSelect).getVisibility());
		share.findViewById(R.id.btnCancel).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void aFixReplacesTheBestOneWhenItIsNewerOrMoreAccurate() {
		// The activity is built but not set up, since isBetterLocation needs no views.
		Share share = Robolectric.buildActivity(Share.class).get();
		long now = 10_000_000;
		Location best = fix("gps", 0, 0, 50, now);
		// Any fix beats having no best fix.
		assertTrue(share.isBetterLocation(best, null));
		// 121 s apart decides on time alone here: the newer 900 m fix wins, and the older 5 m fix
		// below loses.
		assertTrue(share.isBetterLocation(fix("network", 0, 0, 900, now + 121_000), best));
		assertFalse(share.isBetterLocation(fix("gps", 0, 0, 5, now - 121_000), best));
		// Within that window a fix more accurate than 50 m wins even though it is 1 s older.
		assertTrue(share.isBetterLocation(fix("network", 0, 0, 40, now - 1000), best));
		// A 1 s newer fix 150 m worse (200 against 50) wins only from the same provider. It loses
		// from another provider, and loses at 250 m worse (300 m).
		assertTrue(share.isBetterLocation(fix("gps", 0, 0, 200, now + 1000), best));
		assertFalse(share.isBetterLocation(fix("network", 0, 0, 200, now + 1000), best));
		assertFalse(share.isBetterLocation(fix("gps", 0, 0, 300, now + 1000), best));
		// An older fix of equal accuracy loses.
		assertFalse(share.isBetterLocation(fix("gps", 0, 0, 50, now - 1000), best));
	}
}
