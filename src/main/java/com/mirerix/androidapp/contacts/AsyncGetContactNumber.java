/*
 * Shows a progress dialog while the task runs in the background and dismisses it when the task
 * finishes; the background step itself simply returns true.
 */
package com.mirerix.androidapp.contacts;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.mirerix.androidapp.AppSettings;

class AsyncGetContactNumber extends AsyncTask<String, Void, Boolean> {
	private ProgressDialog dialog = new ProgressDialog(AppSettings.getContext());
	
	protected void onPreExecute() {
        this.dialog.setMessage("Retrieving Phone Number...");
        this.dialog.show();
	}
	
    @Override
    protected void onPostExecute(Boolean isConnected) {
		Log.v("Mirerix", "AsyncGetContactNumber onPostExecute");
		// Guarded by isShowing so the dialog is dismissed only while it is still on screen.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
    }
    
	@Override
	protected Boolean doInBackground(String... params) {
		return true;
	}
}
