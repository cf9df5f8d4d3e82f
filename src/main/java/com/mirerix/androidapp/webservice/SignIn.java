/*
 * Signs the stored user in by sending the user code, the platform and the installed app version to
 * the server, and returns the Gson-parsed SignInResponse. A timeout gives ErrorCode.TimeOut and
 * any other exception gives ErrorCode.Other, each with a readable Error message, so Call itself
 * does not throw.
 */
package com.mirerix.androidapp.webservice;

import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.PlatformType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.ServiceErrors.ErrorCode;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class SignIn {
	/**
	 * Ends with a question mark so Call can append the parameters directly.
	 */
	private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/auth/SignIn?";

	public SignInResponse Call() {
		SignInResponse response;
		try {
			// ut and version are appended unencoded.
			String urlParameters = "ut=" + AppSettings.getUserCode();
			// versionName is read from the package manager for the app's own package; a lookup
			// failure there ends in the general catch below.
			String strVersion = AppSettings.getContext().getPackageManager().getPackageInfo(AppSettings.getContext().getPackageName(), 0).versionName;
			urlParameters += "&platform=" + PlatformType.Android.getCode() + "&version=" + strVersion;
			final InputStream inJSON = new RESTStreamReader().GetStream(URL + urlParameters);
            final String json = AppSettings.convertStreamToString(inJSON);
            final Gson gson = new Gson();
            response = gson.fromJson(json, SignInResponse.class);
        } catch (SocketTimeoutException e) {
        	Log.w("Mirerix", "SocketTimeoutException in " + this.getClass().getSimpleName() + ": " + e.getMessage());
        	response = new SignInResponse();
        	response.Error = "Timeout Error";
        	response.ErrorCode = ErrorCode.TimeOut;
        } catch (Exception e) {
        	Log.e("Mirerix", "Error in " + this.getClass().getSimpleName() + ": " + e.getMessage());
        	response = new SignInResponse();
        	response.Error = "There was a problem signing in. The problem has been reported and will be fixed ASAP.";
        	response.ErrorCode = ErrorCode.Other;
        }
        
		return response;
	}
}
