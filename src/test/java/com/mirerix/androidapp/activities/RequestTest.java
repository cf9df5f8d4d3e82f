/*
 * Drives the Request screen, where a phone number is typed or picked from contacts. A typed number
 * is checked against a pattern. On success a request transaction is created on the server, its
 * SMSText is sent to the number, and the item joins the front of the home list before the screen
 * finishes. Contacts answers every query with one phone row. RefusedSms gives an SMS manager that
 * throws on send, so the failure path can be seen.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.TransactionItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** Request a location. */
public class RequestTest extends AppTestCase {

	/** The device's contacts: one phone entry. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Nothing to set up, so creation always reports success.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes whatever columns the query asks for and fills the first two with a
			// number and a name, so the query's projection must list the number column before the
			// name.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "+44 20 7946 0000", "Gus Hill" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the single phone item type.
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert gives null and delete and update touch zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** A device that refuses to send text messages. */
	@Implements(SmsManager.class)
	public static class RefusedSms extends ShadowSmsManager {
		/** A new manager, which takes this shadow; the default one keeps the shadow it was made with. */
		@Implementation
		protected static SmsManager getDefault() {
			return SmsManager.getSmsManagerForSubscriptionId(1);
		}

		@Implementation
		@Override
		protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
			// The exception's message is what the screen puts in its "Error: " toast.
			throw new IllegalStateException("SMS refused");
		}
	}

	private static TextSmsParams lastSms() {
		// The record of the last text sent lives on the shadow of the default manager.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void aTypedNumberIsCheckedThenRequestedBySmsAndJoinsTheHomeList() throws Exception {
		signIn("5553330001");
		ActivityController<Home> home = openHome();
		Request request = open(Request.class, new Intent(app, Request.class));
		EditText phone = (EditText) request.findViewById(R.id.txtPhone);
		phone.setText("555-1234");
		request.findViewById(R.id.btnRequest).performClick();
		// A seven-digit number fails the pattern: the field shows the error and no transaction is
		// created.
		assertEquals(app.getString(R.string.error_invalid_phone_number), phone.getError().toString());
		assertTrue(AppSettings.getTransactions().isEmpty());

		// A ten-digit number with brackets and a dash passes, and the SMS goes to it exactly as
		// typed.
		phone.setText("(555) 444-0001");
		request.findViewById(R.id.btnRequest).performClick();
		waitFor(request::isFinishing);
		assertEquals(app.getString(R.string.dialog_request_location_message_sent), ShadowToast.getTextOfLatestToast());
		TransactionItem created = AppSettings.getTransactions().get(0);
		assertEquals("(555) 444-0001", lastSms().getDestinationAddress());
		assertEquals(created.SMSText, lastSms().getText());
		// With nothing stored, the request carries the default accuracy and the FromName given at
		// sign-in.
		assertEquals(Integer.valueOf(AppSettings.DEFAULT_REQUEST_ACCURACY), created.RequestedAccuracy);
		assertEquals("Ann Lee", created.FromName);

		// Resuming Home reads the list again, so the new request shows first.
		home.pause().resume();
		assertEquals(created, ((ListView) home.get().findViewById(android.R.id.list)).getAdapter().getItem(0));
	}

	@Test
	public void aPickedContactSkipsThePatternUntilItIsRemoved() throws Exception {
		signIn("5553330002");
		// Registers the provider under the contacts authority, so the picked content URI resolves
		// to it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Request request = open(Request.class, new Intent(app, Request.class));
		request.findViewById(R.id.btnContacts).performClick();
		IntentForResult picker = shadowOf(request).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(Phone.CONTENT_TYPE, picker.intent.getType());
		// Returning a data URI from the picker fills in the name from the provider and hides the
		// contact-selection view.
		shadowOf(request).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		assertEquals("Gus Hill", ((TextView) request.findViewById(R.id.lblDisplayName)).getText().toString());
		assertEquals(View.GONE, request.findViewById(R.id.ViewContactSelect).getVisibility());

		// Removing the contact leaves the phone field empty, so the pattern check runs and fails.
		request.findViewById(R.id.btnDeleteContact).performClick();
		request.findViewById(R.id.btnRequest).performClick();
		assertEquals(app.getString(R.string.error_invalid_phone_number), ((EditText) request.findViewById(R.id.txtPhone)).getError().toString());

		request.findViewById(R.id.btnContacts).performClick();
		shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// A picked contact is sent without the pattern check, so its number goes out in the
		// provider's international form.
		request.findViewById(R.id.btnRequest).performClick();
		waitFor(request::isFinishing);
		assertEquals("+44 20 7946 0000", lastSms().getDestinationAddress());

		Request another = open(Request.class, new Intent(app, Request.class));
		// Cancel finishes the screen at once.
		another.findViewById(R.id.btnCancel).performClick();
		assertTrue(another.isFinishing());
	}

	@Test
	@Config(shadows = RefusedSms.class)
	public void aRefusedSmsIsShownAndTheScreenStaysOpen() throws Exception {
		signIn("5553330003");
		Request request = open(Request.class, new Intent(app, Request.class));
		((EditText) request.findViewById(R.id.txtPhone)).setText("555 444 0003");
		request.findViewById(R.id.btnRequest).performClick();
		// The refused send ends in an error toast, and the screen is not finished.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Error: SMS refused", ShadowToast.getTextOfLatestToast());
		assertFalse(request.isFinishing());
	}
}
