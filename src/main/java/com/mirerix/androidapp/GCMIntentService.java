package com.mirerix.androidapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.mirerix.androidapp.activities.Home;
import com.mirerix.androidapp.activities.ViewLocation;
import com.mirerix.androidapp.webservice.AsyncLog;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;

/**
 * Handles GCM callbacks for the sender ID given to the base constructor.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(AppSettings.GCM_SENDER_ID);

	}

	/**
	 * Errors go both to the server log and to logcat.
	 */
	@Override
	protected void onError(Context arg0, String errorId) {
		new AsyncLog(LogType.Error, "GCMIntentService onError called: " + errorId).execute();
		Log.i("Mirerix", "GCMIntentService onError called: " + errorId);
	}

	@Override
	protected void onMessage(Context arg0, Intent intent) {
		// The payload is JSON in the "PushNotification" extra, and Gson maps it onto
		// PushNotification.
		String jsonPushNotification = intent.getStringExtra("PushNotification");

		// Any failure, including a missing extra or a missing Transaction, is logged locally and
		// to the server with the raw JSON. No notification is shown in that case.
		try{

			//Create the Push notification object and process it.
			Gson gson = new Gson();
			PushNotification pushNotification = gson.fromJson(jsonPushNotification, PushNotification.class);
			String tickerText = pushNotification.TickerText;
			String notificationTitle = pushNotification.NotificationTitle;
			String notificationMessage = pushNotification.NotificationMessage;

			//Build the notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			// This chain only configures the builder. The notification actually posted is built
			// again below, after the content intent is attached.
			mBuilder.setSmallIcon(R.drawable.ic_launcher)
			.setAutoCancel(true)
			.setTicker(tickerText)
			.setContentTitle(notificationTitle)
			.setContentText(notificationMessage)
			.setDefaults(Notification.DEFAULT_ALL)
			.build();		   

			// Creates an Intent for the Activity
			Intent resultIntent = null;
			
			
			// The stack builder object will contain an artificial back stack for the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out of
			// your application to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

			//if there is no error 
			if(pushNotification.Transaction.Error == null){
				//Add the intent for getting to the view location Activity
				resultIntent = new Intent(this, ViewLocation.class);
				// Adds the back stack for the Intent (but not the Intent itself)
				stackBuilder.addParentStack(ViewLocation.class);
			}
			else{
				//Go to the home screen
				resultIntent = new Intent(this, Home.class);
			}
			
			// The transaction is passed under "transactionObj" whichever activity is chosen.
			resultIntent.putExtra("transactionObj", pushNotification.Transaction);
			stackBuilder.addNextIntent(resultIntent);
			
			
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras. Tapping an older notification therefore opens the latest transaction.
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			//Connect Intent to the notification
			mBuilder.setContentIntent(resultPendingIntent);

			// The fixed ID 650 makes each new push replace the previous notification instead of
			// stacking.
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			//Build notification object and send it off to the notification manager
			mNotificationManager.notify(650, mBuilder.build());


		}
		catch(Exception e){
			Log.e("Mirerix", "Error in " + getClass().getSimpleName() + ": " + e.getMessage());
			new AsyncLog(LogType.Error, "Android App Error in GCMIntentService " + getClass().getSimpleName() + ": " + e.getMessage() + " : " + jsonPushNotification).execute();
		}
	}

	@Override
	protected void onRegistered(Context arg0, String registrationId) {
		Log.i("Mirerix", "GCMIntentService onRegistered called");
		Log.i("Mirerix", "Registration id received");

		//Tell the server your new regID so it can push notifications to you successfully from the server
		GCMHelper gcmh = new GCMHelper();
		gcmh.UpdateDeviceRegIDOnMirerixServers(arg0, registrationId);

	}//End: onRegistered

	@Override
	protected void onUnregistered(Context arg0, String registrationId) {
		Log.i("Mirerix", "GCMIntentService onUnregistered called");
		Log.i("Mirerix", "Registration id removed");
	}

}
