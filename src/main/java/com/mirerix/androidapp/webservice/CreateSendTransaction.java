/*
 * Asks the server to create a send-type transaction to a given contact, attaching the device's
 * current best location, and returns the parsed reply. The request goes out as a GET with query
 * parameters through RESTStreamReader and Gson, and any exception becomes a TransactionResponse
 * with Error and ErrorCode set.
 */
package com.mirerix.androidapp.webservice;

import android.location.Location;
import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.PlatformType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.TransactionType;
import com.mirerix.androidapp.webservice.ServiceErrors.ErrorCode;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

public class CreateSendTransaction {
	private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/secure/ws/CreateTransaction";

	public TransactionResponse Call(final String toNum, final String toName) {
    	TransactionResponse response;
		try {

			// The location is read once per call. Its accuracy in metres is rounded to a whole
			// number before it is sent as providedAccuracy, so 12.6 becomes 13.
			final Location location = AppSettings.getCurrentBestLocation();

			// Unlike the request variant, this sends no sender fields. Only the contact number and
			// name are URL-encoded, while the coordinates are appended as plain decimal text.
			String endPoint = URL + 
					"?type=" + TransactionType.Send.getCode() + 
					"&platform=" + PlatformType.Android.getCode() +
					"&providedAccuracy=" + Math.round(location.getAccuracy()) +
					"&lat=" + location.getLatitude() +
					"&lon=" + location.getLongitude() +
					"&toNum=" + URLEncoder.encode(toNum, "UTF-8") +
					"&toName=" + URLEncoder.encode(toName, "UTF-8");
			
			final InputStream inJSON = new RESTStreamReader().GetStream(endPoint);
            final String json = AppSettings.convertStreamToString(inJSON);
            final Gson gson = new Gson();
            response = gson.fromJson(json, TransactionResponse.class);
        } catch (SocketTimeoutException e) {
            Log.e("Mirerix", "SocketTimeoutException in " + this.getClass().getSimpleName() + ": " + e.getMessage());
    		response = new TransactionResponse();
    		response.Error = "Timeout Error";
    		response.ErrorCode = ErrorCode.TimeOut;
        } catch (Exception e) {
            Log.e("Mirerix", "Error in " + this.getClass().getSimpleName() + ": " + e.getMessage());
    		response = new TransactionResponse();
    		response.Error = "There was a server communication problem. The problem has been reported and will be fixed ASAP.";
    		response.ErrorCode = ErrorCode.Other;
        }
        
		return response;
	}
}
