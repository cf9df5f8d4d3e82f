/*
 * Fetches a list of transactions from the server and returns the Gson-parsed
 * GetTransactionsResponse; the number of transactions wanted is the only query parameter.
 * Exceptions become a response with Error and ErrorCode set and Transactions left null.
 */
package com.mirerix.androidapp.webservice;

import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.ServiceErrors.ErrorCode;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class GetTransactions {
	/**
	 * Ends with the parameter name, so Call appends only the number; for 20 the request ends in
	 * transactionCount=20.
	 */
	private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/secure/ws/GetTransactions?transactionCount=";

	public GetTransactionsResponse Call(int numTransactionsReturned) {
		GetTransactionsResponse response;
		try {
			
			String endPoint = URL + Integer.toString(numTransactionsReturned);
			
			final InputStream inJSON = new RESTStreamReader().GetStream(endPoint);
            final String json = AppSettings.convertStreamToString(inJSON);
            final Gson gson = new Gson();
            response = gson.fromJson(json, GetTransactionsResponse.class);
        } catch (SocketTimeoutException e) {
        	Log.w("Mirerix", "SocketTimeoutException in " + this.getClass().getSimpleName() + ": " + e.getMessage());
        	response = new GetTransactionsResponse();
		response.Error = "Timeout Error";
		response.ErrorCode = ErrorCode.TimeOut;

        } catch (Exception e) {
        	Log.e("Mirerix", "Error in " + this.getClass().getSimpleName() + ": " + e.getMessage());
        	response = new GetTransactionsResponse();
		response.Error = "There was a problem signing in. The problem has been reported and will be fixed ASAP.";
		response.ErrorCode = ErrorCode.Other;
        }
        
		return response;
	}
}
