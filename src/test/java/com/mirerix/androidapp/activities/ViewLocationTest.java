/*
 * Checks the location screen with transactions made on the test server. A shared location shows
 * the sender, the request time and a marker at the fix, and its buttons open the server's two map
 * links. An answered request shows the asked contact and the answer time. The GoogleMap returned
 * by the fragment records its markers and camera so they can be read back.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.TransactionItem;
import com.mirerix.androidapp.webservice.CreateRequestTransaction;
import com.mirerix.androidapp.webservice.CreateSendTransaction;
import com.mirerix.androidapp.webservice.GetTransactions;

import java.net.URL;

import org.junit.Test;

/** View a location. */
public class ViewLocationTest extends AppTestCase {

	private ViewLocation view(TransactionItem transaction) {
		return open(ViewLocation.class, new Intent(app, ViewLocation.class).putExtra("transactionObj", transaction));
	}

	private static String text(ViewLocation view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWhoAndWhenWithAMarkerAndOpensTheMapLinks() throws Exception {
		signIn("5555550001");
		AppSettings.setCurrentBestLocation(fix("gps", -33.8568, 151.2153, 8, 0));
		// For a Send the server takes FromName from the signed-in user's display name, which the
		// left label shows.
		TransactionItem shared = new CreateSendTransaction().Call("5550000009", "Hal").Transaction;

		ViewLocation view = view(shared);
		assertEquals("Ann Lee", text(view, R.id.lblMapLeft));
		assertEquals(shared.getTimeRequestShortString(), text(view, R.id.lblMapRight));
		GoogleMap map = ((SupportMapFragment) view.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		MarkerOptions marker = map.getMarkers().get(0);
		assertEquals(-33.8568, marker.getPosition().latitude, 1e-9);
		assertEquals(151.2153, marker.getPosition().longitude, 1e-9);
		// The snippet holds the raw TimeRequest string, while the right label shows its short
		// form.
		assertEquals(shared.TimeRequest, marker.getSnippet());
		assertEquals(151.2153, map.getCameraPosition().target.longitude, 1e-9);

		clickText(view, R.string.btnGetDirections);
		assertEquals(shared.LinkGetDirections, shadowOf(view).getNextStartedActivity().getDataString());
		clickText(view, R.string.btnOpenInGoogleMaps);
		assertEquals(shared.LinkOpenInGoogleMaps, shadowOf(view).getNextStartedActivity().getDataString());

		// An answered request shows whom it asked and when the answer came.
		TransactionItem asked = new CreateRequestTransaction().Call("5550000010", "Ida").Transaction;
		// Opening the link with lat and lon answers the request as its recipient would, which sets
		// its location and TimeResponse.
		new URL(asked.Link + "?lat=1.5&lon=2.5").openStream().close();
		// GetTransactions lists the newest first, so one item is this request.
		TransactionItem answered = new GetTransactions().Call(1).Transactions.get(0);
		ViewLocation answer = view(answered);
		assertEquals("Ida", text(answer, R.id.lblMapLeft));
		assertEquals(answered.getTimeResponseShortString(), text(answer, R.id.lblMapRight));
	}
}
