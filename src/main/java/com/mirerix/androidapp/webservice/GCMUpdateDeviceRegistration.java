/*
 * Sends the signed-in user's GCM device registration ID to the server and reports whether the
 * exchange completed. A server error in the parsed reply is logged to the server but still counts
 * as success. Call returns false only when an exception occurs, after logging it both locally and
 * remotely.
 */
package com.mirerix.androidapp.webservice;

import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.LogType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.User;
import com.google.gson.Gson;

import java.io.InputStream;

public class GCMUpdateDeviceRegistration {
	private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/secure/ws/GCMUpdateDeviceID";

	public Boolean Call() {
		
		try {
			final User objUser = AppSettings.getSignedInUser();
			// Both values are appended without URL encoding.
			String endPoint = URL +
					"?deviceID=" + objUser.GCMDeviceRegistrationID +
					"&userID=" + objUser.ID;

			final InputStream inJSON = new RESTStreamReader().GetStream(endPoint);
            final String json = AppSettings.convertStreamToString(inJSON);
            final Gson gson = new Gson();
            GCMUpdateDeviceRegResponse response = gson.fromJson(json, GCMUpdateDeviceRegResponse.class);
            // Error is read on the parsed object, so an empty or unparseable body ends up in the
            // catch block and returns false.
            if (response.Error != null) {
                new AsyncLog(LogType.Error, "*** CRITICAL *** Server Error in GCMUpdateDeviceRegistration: " + response.Error).execute();
            }
        } catch (Exception e) {
            Log.e("Mirerix", "GCMUpdateDeviceRegistration Error: " + e.getMessage());
            new AsyncLog(LogType.Error, "Error in GCMUpdateDeviceRegistration: " + e.getMessage()).execute();
            return false;
        }
        return true;
	}
}
