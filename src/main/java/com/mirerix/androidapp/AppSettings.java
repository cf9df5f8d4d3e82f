package com.mirerix.androidapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Process-wide state is held in static fields and is lost when the process ends. Only the user
 * code and request accuracy are kept in SharedPreferences under spKey.
 */
public class AppSettings extends Application {	
	public static final String PREFS_FILE_NAME = "MirerixPrefsFile"; 
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final int DEFAULT_REQUEST_ACCURACY = 20;
	
	
	//The class below shouldn't be added to because you shouldn't save preferences in
	//this way. Instead, save them to SharedPrefs using a key. 
	public static class UserPreferences {
		public static int getDefaultRequestAccuracy() {
			return DEFAULT_REQUEST_ACCURACY;
		}
	}
	
	private static HttpClient mHttpClient = null;
	private static ArrayList<String> mSessionCookieValues = null;
	private static Context mContext;
	
	private static Boolean mIsSignedIn;
	private static String mUserCode;
	private static int mRequestAccuracy;
	
	//When a user navigates to their home page we might need to know if any location
	//or transactions were received 
	private static Location mCurrentBestLocation = null;
	private static User mUser = null;
	private static List<TransactionItem> mTransactions = null;
	public static boolean hasNewTransaction = false; 

	//SharedPreferences file name and keys
	public static String spKey = "com.mirerix.androidapp";
	public static String spKey_UserCode = "com.mirerix.androidapp.spKey_UserCode";
	public static String spKey_RequestAccuracy = "com.mirerix.androidapp.spKey_RequestAccuracy";


	public static void setCurrentBestLocation(Location mLocationReceived) {
		mCurrentBestLocation = mLocationReceived;
	}

	public static Location getCurrentBestLocation() {
		return mCurrentBestLocation;
	}
	
	/**
	 * Expects a user to be set already (see hasUserInfo). The registration ID is written onto that
	 * user object, which is then stored again.
	 */
	public static void setGCMUserDeviceRegistration(String deviceID) {
		User objUser = AppSettings.getSignedInUser();
		objUser.GCMDeviceRegistrationID = deviceID;
		AppSettings.setUser(objUser);
	}

	//Only a limited number of transactions is held to manage the list of transactions 
	//shown on the home page. If there is a new transaction, it will be added to the
	//list and the oldest will be removed. 
	public static void addTransaction(TransactionItem transaction) {
		//mTransactions null when the user has not logged in 
		if (mTransactions != null) {
			//Remove the oldest transaction item if the list is full
			if ( mTransactions.size() >= Integer.parseInt(getContext().getString(R.string.num_transactions_on_homescreen)) ) {
				// The list is newest-first, so the last index holds the oldest item. For example,
				// with a limit of 5 and 5 items, index 4 is dropped and the size stays at 5 after
				// the insert.
				mTransactions.remove(mTransactions.size() - 1);
			}


			mTransactions.add(0, transaction);
			
			//Set this to true since there should be an update to the UI. 
			hasNewTransaction = true;
		}
		
	}

	//retrieve a transaction from the transactions list by its ID 
	//This could use ArrayList.contains, but that would need 
	//an equals function on TransactionItem. 
	public static TransactionItem getTransactionByID(int ID) {
		// Expects setTransactions to have been called first. Returns null when no item has the ID,
		// and the first match when IDs repeat.
		List<TransactionItem> transactions = AppSettings.getTransactions();

		for (TransactionItem transaction : transactions) {
			if (transaction.ID == ID) {
				return transaction;
			}	
		}

		return null; 
	}


	public static List<TransactionItem> getTransactions() {
		return mTransactions;
	}
	

	public static void setTransactions(List<TransactionItem> transactions) {
		mTransactions = transactions; 
	}

	
	public static void setUser(User objUser) {
		mUser = objUser;
	}

	public static User getSignedInUser() {
		return mUser;
	} 

	public static boolean hasUserInfo() {
		return (mUser != null); 
	}; 

	/**
	 * setContext must have run before this, since mContext is used directly.
	 */
	public static void setRequestAccuracy(int accuracy) {
		mRequestAccuracy = accuracy; 
		//Application.Context above is probably not the best context here. 
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(AppSettings.spKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(spKey_RequestAccuracy, mRequestAccuracy);
		editor.commit();
	}

	/**
	 * Always rereads the stored value, so the field is only a copy. Falls back to
	 * DEFAULT_REQUEST_ACCURACY when nothing is stored.
	 */
	public static int getRequestAccuracy() {
		
		//Get the default preference from app settings 
		//For that application context should be fine. 
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(AppSettings.spKey, Context.MODE_PRIVATE);
		//if the key isn't present this will set mRequestAccuracy to it's default value 
		mRequestAccuracy = sharedPrefs.getInt(spKey_RequestAccuracy, UserPreferences.getDefaultRequestAccuracy());

		return mRequestAccuracy; 
	}

	/**
	 * Only the first non-empty code is kept and saved. Later calls with a different code are
	 * ignored; an empty code, set when sign-in rejects the stored one, counts as unset.
	 */
	public static void setUserCode(String userCode) {
		//Application userID cannot be changed. 
		if (mUserCode == null || mUserCode.length() == 0) {
			mUserCode = userCode;
			
			SharedPreferences sharedPrefs = mContext.getSharedPreferences(AppSettings.spKey, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString(spKey_UserCode, userCode);
			editor.commit();
			
		}
	}
	
	public static String getUserCode() {
		// An empty cached code counts as unset. The stored value is null if no code was ever
		// saved.
		if (mUserCode != null && mUserCode.length() > 0) {
			return mUserCode; 
		}
		else {
			//Application.Context above is probably not the best context here. 
			SharedPreferences sharedPrefs = mContext.getSharedPreferences(AppSettings.spKey, Context.MODE_PRIVATE);
			return sharedPrefs.getString(spKey_UserCode, null);
		}
		
	}
	
	/**
	 * A flag that was never set reads as not signed in.
	 */
	public static Boolean isSignedIn() {
		return (mIsSignedIn == null) ? false : mIsSignedIn; 
	}

	/**
	 * Created lazily and shared by every caller for the life of the process.
	 */
	public static HttpClient getHttpClient() {
		if (mHttpClient == null) 
			mHttpClient = new DefaultHttpClient();

		return mHttpClient; 
	}
	/**
	 * The first context wins, and later calls are ignored.
	 */
	public static void setContext(Context context) {
		if (mContext == null) {
			mContext = context;
		}
	}
	public static Context getContext() {
		return mContext;
	}
	public static void addSessionCookieValue(String sessionCookieValue){
		if(mSessionCookieValues == null){
			mSessionCookieValues = new ArrayList<String>();
		}

		mSessionCookieValues.add(sessionCookieValue);
	}
	/**
	 * After clearing, getSessionCookieValues returns null, not an empty list, until the next add.
	 */
	public static void clearSessionCookieValues(){
		mSessionCookieValues = null;
	}

	public static ArrayList<String> getSessionCookieValues(){
		return mSessionCookieValues;
	}
	//Reads the whole stream into a string
	public static String convertStreamToString(java.io.InputStream is) {
		// "\\A" matches only at the start of input, so the single token is the whole stream. An
		// empty stream gives "".
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
