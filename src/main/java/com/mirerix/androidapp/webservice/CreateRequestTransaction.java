/*
 * Asks the server to create a request-type transaction from the signed-in user to a given contact,
 * and returns the parsed reply. Call builds a GET URL, RESTStreamReader fetches the body,
 * AppSettings turns the stream into a string and Gson maps it onto TransactionResponse. Exceptions
 * become a TransactionResponse with Error and ErrorCode set, so callers check those fields and do
 * not need to catch anything.
 */
package com.mirerix.androidapp.webservice;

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

public class CreateRequestTransaction {
	/**
	 * Built once when the class is first loaded, so AppSettings must already hold a context by
	 * then; the query string is appended on each call.
	 */
	private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/secure/ws/CreateTransaction";

	public TransactionResponse Call(final String toNum, final String toName) {
    	TransactionResponse response;
		try {
			
			// Each text value is URL-encoded as UTF-8; the sender's number and name come from the
			// signed-in user, and reqAccuracy is the app's configured request accuracy.
			String endPoint = URL + 
					"?type=" + TransactionType.Request.getCode() +
					"&platform=" + PlatformType.Android.getCode() +
					"&reqAccuracy=" + Integer.toString(AppSettings.getRequestAccuracy()) +
					"&toNum=" + URLEncoder.encode(toNum, "UTF-8") +
					"&toName=" + URLEncoder.encode(toName, "UTF-8") +
					
					"&fromNum=" + URLEncoder.encode(AppSettings.getSignedInUser().PhoneNumber, "UTF-8") +
					"&fromName=" + URLEncoder.encode(AppSettings.getSignedInUser().DisplayName, "UTF-8");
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
