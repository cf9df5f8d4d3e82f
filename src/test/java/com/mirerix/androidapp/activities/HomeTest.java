/*
 * Drives the Home screen against the server. Transactions made through the web service calls
 * appear newest first. Each row's text, colour and icons follow its type and status. A tap shows a
 * toast, opens the location, or shows an error dialog, and the buttons start other screens. A
 * failed load shows a dialog whose button closes Home.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.ErrorType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.StatusType;
import com.mirerix.androidapp.TransactionItem;
import com.mirerix.androidapp.webservice.CreateRequestTransaction;
import com.mirerix.androidapp.webservice.CreateSendTransaction;

import java.net.URL;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Recent transactions. */
public class HomeTest extends AppTestCase {

	/**
	 * Asks the adapter for a fresh row at the position, so the checks see what the adapter binds
	 * now and not a recycled view.
	 */
	private View row(Home home, int position) {
		ListView list = (ListView) home.findViewById(android.R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource ID the shadow recorded when the drawable was made, so icons can be
	 * compared as R.drawable values.
	 */
	private static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheServersTransactionsAndOpensWhatATapAsksFor() throws Exception {
		signIn("5552220001");
		// Three transactions are made, oldest first: an unanswered request, a request that is then
		// answered, and a send.
		new CreateRequestTransaction().Call("5550000001", "Cy");
		TransactionItem answered = new CreateRequestTransaction().Call("5550000002", "Di").Transaction;
		// Opening the answer link with coordinates and an accuracy plays the other person
		// answering the second request.
		new URL(answered.Link + "?lat=40.5&lon=-74.25&accuracy=9").openStream().close();
		// A send shares the current best location, so one is set before the send call.
		AppSettings.setCurrentBestLocation(fix("gps", 51.5, 0, 12, 0));
		new CreateSendTransaction().Call("5550000003", "Ed");

		Home home = openHome().get();
		ListAdapter adapter = ((ListView) home.findViewById(android.R.id.list)).getAdapter();
		// The adapter holds the same item objects that AppSettings lists, in the same newest-first
		// order.
		assertEquals(3, adapter.getCount());
		assertSame(AppSettings.getTransactions().get(0), adapter.getItem(0));

		// Row 0 is the send, not yet viewed: a blue status bar, the send icon and the pending
		// status image.
		View send = row(home, 0);
		assertEquals("Ed", text(send, R.id.tvNameTo));
		assertEquals(app.getString(R.string.lblShareNotViewedYet), text(send, R.id.tvStatus));
		assertEquals(app.getColor(R.color.mirerix_blue), ((ColorDrawable) send.findViewById(R.id.llStatusContainer).getBackground()).getColor());
		assertEquals(R.drawable.type_send, image(send, R.id.imageTransactionType));
		assertEquals(R.drawable.img_status_pending, image(send, R.id.imageStatus));

		// The answered request shows as approved in green, with its time in the short local
		// format.
		View replied = row(home, 1);
		assertEquals(app.getString(R.string.lblRequestApproved), text(replied, R.id.tvStatus));
		assertEquals(app.getColor(R.color.mirerix_green), ((ColorDrawable) replied.findViewById(R.id.llStatusContainer).getBackground()).getColor());
		assertEquals(R.drawable.type_request, image(replied, R.id.imageTransactionType));
		assertEquals(R.drawable.img_status, image(replied, R.id.imageStatus));
		assertTrue(text(replied, R.id.tvTransactionTime).matches("\\d+/\\d\\d/\\d\\d \\d+:\\d\\d[AP]M"));
		assertEquals(app.getString(R.string.lblRequestNoReplyYet), text(row(home, 2), R.id.tvStatus));

		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Tapping the unanswered request only toasts the still-waiting message with the
		// recipient's name. Tapping the answered one opens ViewLocation, carrying the transaction
		// with the answer's coordinates.
		shadowOf(list).performItemClick(2);
		assertEquals(app.getString(R.string.message_still_no_response) + " Cy", ShadowToast.getTextOfLatestToast());
		shadowOf(list).performItemClick(1);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewLocation.class.getName(), view.getComponent().getClassName());
		assertEquals("40.5,-74.25", ((TransactionItem) view.getSerializableExtra("transactionObj")).GeoText);

		// Each of the three buttons starts its own screen.
		home.findViewById(R.id.btnShareLocation).performClick();
		assertEquals(Share.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnRequestLocation).performClick();
		assertEquals(Request.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnSettings).performClick();
		assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anErroredTransactionAddedLaterShowsInRedWithItsErrorDialog() throws Exception {
		signIn("5552220002");
		ActivityController<Home> controller = openHome();
		Home home = controller.get();
		// A signed-in user with no transactions gets the empty-list toast.
		assertEquals(app.getString(R.string.message_no_transactions), ShadowToast.getTextOfLatestToast());
		TransactionItem failed = new TransactionItem();
		failed.ID = 99;
		failed.ToName = "Fay";
		failed.Status = StatusType.ERROR.getCode();
		failed.Error = new ErrorType();
		failed.Error.Name = "Location off";
		failed.Error.Solution = "has to turn location on.";
		// The errored item is added straight to AppSettings; pausing and resuming makes Home read
		// the list again.
		AppSettings.addTransaction(failed);
		controller.pause().resume();

		View row = row(home, 0);
		// An error row shows the error's Name in red in place of a status label. Tapping it shows
		// the Solution joined to the ToName.
		assertEquals("Location off", text(row, R.id.tvStatus));
		assertEquals(app.getColor(R.color.red_text_error), ((TextView) row.findViewById(R.id.tvStatus)).getCurrentTextColor());
		shadowOf((ListView) home.findViewById(android.R.id.list)).performItemClick(0);
		assertEquals("Solution: \nFay has to turn location on.", shadowOf(awaitAlert()).getMessage().toString());
	}

	@Test
	public void aServerErrorShowsTheDialogThatClosesHome() throws Exception {
		// With no sign-in, the load fails and the server's message "Not signed in" is shown in a
		// dialog.
		Home home = open(Home.class, new Intent(app, Home.class));
		assertEquals("Not signed in", shadowOf(awaitAlert()).getMessage().toString());
		// The neutral button dismisses the dialog and finishes Home.
		awaitAlert().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(home::isFinishing);
	}
}
