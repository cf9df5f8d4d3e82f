/*
 * Stores a push registration ID on the user held in AppSettings, then reports it to the server on
 * a background task whose outcome is only logged.
 */
package com.mirerix.androidapp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mirerix.androidapp.webservice.GCMUpdateDeviceRegistration;

public class GCMHelper {
	
	private AsyncGCMUpdateDeviceRegistration m_task_AsyncGCMUpdateDeviceRegistration = null;

	/**
	 * AppSettings must already hold a user object before this runs; execute passes no arguments,
	 * and the context parameter is unused.
	 */
	public void UpdateDeviceRegIDOnMirerixServers(Context context, String regId){
		AppSettings.setGCMUserDeviceRegistration(regId);
		m_task_AsyncGCMUpdateDeviceRegistration = new AsyncGCMUpdateDeviceRegistration();
		m_task_AsyncGCMUpdateDeviceRegistration.execute();
	}
	
	
	private static class AsyncGCMUpdateDeviceRegistration extends AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... args) {
			Boolean response = false;
			
			// Any exception leaves response false, so failures reach onPostExecute as an error
			// log.
			try {
				GCMUpdateDeviceRegistration ws_GCMUpdateDeviceRegistration = new GCMUpdateDeviceRegistration();
				response = ws_GCMUpdateDeviceRegistration.Call();
			}
			catch(Exception e){
			
			}
			
			return response;
		}

		@Override
		protected void onPostExecute(Boolean thisSucceded) {
			if(thisSucceded){
				Log.v("Mirerix", "Registration updated");
			}
			else{
				Log.e("Mirerix", "There was an error updating registration");
			}
		}
	}//END: class AsyncGCMUpdateDeviceRegistration
}
