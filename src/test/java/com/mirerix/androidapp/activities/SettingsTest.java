/*
 * Checks the Settings accuracy bar: it starts at the default, snaps to multiples of five with a
 * label in meters, and stores the value on pause. The stored value survives a new process and is
 * sent with the next location request.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.CreateRequestTransaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Settings. */
public class SettingsTest extends AppTestCase {

	@Test
	public void theAccuracyMovesInFiveMetreStepsIsSavedAndSentWithTheNextRequest() throws Exception {
		signIn("5556660001");
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = controller.get();
		SeekBar bar = (SeekBar) settings.findViewById(R.id.sbAccuracy);
		TextView label = (TextView) settings.findViewById(R.id.tvRequestAccuracy);
		assertEquals(AppSettings.DEFAULT_REQUEST_ACCURACY, bar.getProgress());
		assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());

		// 33 snaps to 30 and 3 snaps to 5, so the lowest value is one step, not zero.
		bar.setProgress(33);
		assertEquals(30, bar.getProgress());
		assertEquals("30 meters", label.getText().toString());
		bar.setProgress(3);
		assertEquals(5, bar.getProgress());
		assertEquals("5 meters", label.getText().toString());
		// Pausing stores the value, and newProcess clears memory, so the 5 read back must come
		// from storage.
		controller.pause();

		newProcess();
		assertEquals(5, AppSettings.getRequestAccuracy());
		signIn("5556660001");
		assertEquals(Integer.valueOf(5), new CreateRequestTransaction().Call("5550000011", "Jo").Transaction.RequestedAccuracy);
	}
}
