/*
 * Sends one log entry to the server off the UI thread: the constructor stores the type and
 * message, and doInBackground passes them to LogToServer and ignores its result.
 */
package com.mirerix.androidapp.webservice;

import android.os.AsyncTask;

import com.mirerix.androidapp.LogType;

public class AsyncLog extends AsyncTask<Void, Void, Void> {
    private String _message;
    private LogType _logType;

    public AsyncLog(LogType logType, String message) {
    	_message = message;
    	_logType = logType;
    }
	
    // Can use UI thread here
    protected void onPreExecute() {
    }
    
    protected void onPostExecute() {
    }
	
    @Override
	protected Void doInBackground(Void... params) { 
        new LogToServer().Call(_logType, _message);
        return null;
	}
}
