/*
 * Performs an HTTP GET through the app-wide HttpClient and returns the response body as a stream
 * for the caller to read and parse. Any status other than 200 becomes an Exception, while timeouts
 * keep their SocketTimeoutException type so callers can handle them separately.
 */
package com.mirerix.androidapp.webservice;

import android.util.Log;

import com.mirerix.androidapp.AppSettings;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class RESTStreamReader {
	
	public InputStream GetStream(String url) throws SocketTimeoutException, Exception {
		final HttpClient httpclient = AppSettings.getHttpClient();
		final HttpGet getRequest = new HttpGet(url);
		
        try {
            final HttpResponse getResponse = httpclient.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();

            // Even a 201 or 204 counts as failure here; the message carries the status code and
            // the URL.
            if (statusCode != HttpStatus.SC_OK) {
            	String errMessage = "Error " + statusCode + " for URL " + url;
                Log.w("Mirerix", errMessage);
                throw new Exception(errMessage);
            } 

            final HttpEntity getResponseEntity = getResponse.getEntity();
            return getResponseEntity.getContent();
        } catch (SocketTimeoutException e) {
        	// The request is aborted before the exception is rethrown, so its connection is not
        	// left open on the shared client.
        	getRequest.abort();
        	Log.w("Mirerix", "SocketTimeoutException for URL " + url, e);
        	throw e;
        } catch (Exception e) {
        	getRequest.abort();
            Log.w("Mirerix", "Error in " + this.getClass().getSimpleName() + "for URL " + url + ": " + e);
        	throw e;
        }
		
	}

}
