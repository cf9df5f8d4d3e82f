/*
 * Entry screen that decides between automatic sign-in and the login web view. It first stores the
 * application context in AppSettings. If a user code is saved, a background sign-in runs behind a
 * progress dialog. Its response leads to Home, the TOS screen, the login view again, or a dialog
 * whose OK button closes this activity. The sign-in task reaches back through m_activity, which
 * onDestroy clears.
 */
package com.mirerix.androidapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.LogType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.AsyncLog;
import com.mirerix.androidapp.webservice.ServiceErrors;
import com.mirerix.androidapp.webservice.SignIn;
import com.mirerix.androidapp.webservice.SignInResponse;

public class MainActivity extends Activity
{
	/**
	 * Kept so onDestroy can detach the task and close its progress dialog.
	 */
	private AsyncSignIn m_task_AsyncSignIn = null;	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set before anything else so later code using AppSettings.getContext(), such as toasts on
		// other screens, has a context.
		AppSettings.setContext(getApplicationContext());
		
		//Determine if user is verified
		if (IsUserVerified())
		{
			//user is verified, sign them on
			m_task_AsyncSignIn = new AsyncSignIn();
			// Must be assigned before execute(), because onPreExecute runs right away and builds
			// its dialog from m_activity.
			m_task_AsyncSignIn.m_activity = this;
			m_task_AsyncSignIn.execute();
		}
		else
		{
			//user NOT verified, open the signin screen (in a webview)
			OpenLoginWebView();
		}
	}

	@Override
  public void onDestroy() 
	{
  	super.onDestroy();
  	
  	if (m_task_AsyncSignIn != null)
  	{
  		// Drops the link so onPostExecute skips navigation, and closes the dialog with its window.
  		m_task_AsyncSignIn.m_activity = null;
  		m_task_AsyncSignIn.dialog.dismiss();
  	}
  }
	
	private Boolean IsUserVerified()
	{
		//Check AppSettings for User Code
		String userCode = AppSettings.getUserCode();
		// A null or empty saved code counts as not verified, which sends the user to the login web
		// view.
		if (userCode  != null && userCode.length() > 0)
		{			
			return true;
		}
		else
		{
			return false;
		}				
	}

	private void OpenHomeView()
	{
		Intent intent = new Intent(this, Home.class);
		startActivity(intent);
	}
	
	private void OpenLoginWebView()
	{
		Intent intent = new Intent(this, SignInWebView.class);
		startActivity(intent);
	}
	
	private void OpenTOSScreen()
	{
		Intent intent = new Intent(this, TOSMessage.class);
		startActivity(intent);
	}
	
	/* SIGN IN ASYNC METHOD */	
	static class AsyncSignIn extends AsyncTask<String, Void, SignInResponse>
	{
		/**
		 * Back-reference to the launching screen, cleared in onDestroy; each callback checks it
		 * before navigating.
		 */
		MainActivity m_activity = null;
		
		private ProgressDialog dialog = null;
		
		@Override
		protected void onPreExecute()
		{
			//show progress dialog
			dialog = new ProgressDialog(this.m_activity);
			dialog.setMessage(this.m_activity.getString(R.string.dialog_signing_on));
			dialog.show();
		}
		
		@Override
		protected SignInResponse doInBackground(String... args)
		{
			SignInResponse response = null;
			// When the activity is already gone the network call is skipped and null is returned,
			// and onPostExecute then does nothing beyond closing the dialog.
			if (m_activity != null)
			{
				SignIn ws_SignIn = new SignIn();
				response =  ws_SignIn.Call();								
			}
			return response;
		}

		@Override
		protected void onPostExecute(SignInResponse response)
		{
			//hide progress dialog
			if (dialog.isShowing()) 
			{
        	dialog.dismiss();
			}
			
			if (m_activity != null) //could die if user hits back
			{
				if (response != null) //could die if user hits back
				{
					//No error, open home view
					if (response.Error == null) 
					{        	 
						// The user is stored before branching, so whichever screen opens next can
						// read it from AppSettings.
						AppSettings.setUser(response.User);
						
						if (response.User.HasAgreedToTOS)
						{
							m_activity.OpenHomeView();
						}
						else
						{
							m_activity.OpenTOSScreen();
						}
					}
					
					else if (response.ErrorCode == ServiceErrors.ErrorCode.TimeOut) {
					  // A timeout shows the no-internet message alone; OK closes the activity.
					  this.m_activity.showNoInternetDialog(false, null);
					}  
					else if (response.ErrorCode == ServiceErrors.ErrorCode.Other){
					  // Details are passed, but with showErrorDetails false only the base
					  // no-internet text is shown; the error goes to the remote log instead.
					  this.m_activity.showNoInternetDialog(false, response.Error);
					  new AsyncLog(LogType.Error, "Android - SignInResponse Internal Error: " + response.Error).execute();
					} 
					else if (response.Error.equals("UserCode not valid"))
					{
						// Blanking the saved code makes IsUserVerified false on the next launch,
						// so the web login opens instead of another automatic sign-in.
						AppSettings.setUserCode("");
						this.m_activity.OpenLoginWebView();
					}
					//check if user needs to update their app version
					else if (!response.IsVersionValid)
	  			{
						// An outdated app version shows the server's message, and OK opens the
						// store URL from the response.
						this.m_activity.showNeedsUpgradeDialog("Message", response.Error, response.AppStoreURL);
	  			}
					else
					{        	 
						this.m_activity.showOKDialog("Message", response.Error);
						new AsyncLog(LogType.Error, "Android - SignInResponse Internal Error: " + response.Error).execute();
					}        	 
				}
			}
		}						
	}
	
	/* DIALOG HELPERS */
	private void showNeedsUpgradeDialog(String title, String message, final String upgradeURL)
	{						
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() 
	  {
		  public void onClick(DialogInterface dialog, int which) 
		  {	  			  
	  	  // The store page opens before this activity finishes, so the user lands in the browser.
	  	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeURL));
	  	  startActivity(browserIntent);				  	
			  dialog.dismiss();
			  finish(); //die
		  }
	  };    	
	  alert.setTitle(title).setMessage(message).setNeutralButton("OK", buttonClick).show();		          
	}		
	
	private void showOKDialog(String title, String message)
	{						
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() 
	  {
		  public void onClick(DialogInterface dialog, int which) 
		  {
			  dialog.dismiss();
			  finish(); //die
		  }
	  };    	
	  alert.setTitle(title).setMessage(message).setNeutralButton("OK", buttonClick).show();		          
	}		
	
	private void showNoInternetDialog(Boolean showErrorDetails, String Details)
	{						
		String s  ;
		// Both callers in this class pass false, so the Details text is never appended.
		if (showErrorDetails) {
		   s = getString(R.string.dialog_no_internet)+"\n\n Details:"+Details;
		} else {
			s= getString(R.string.dialog_no_internet);
		}
		 
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() 
	  {
		  public void onClick(DialogInterface dialog, int which) 
		  {
			  dialog.dismiss();
			  finish(); //die
		  }
	  };
	  Log.w("Mirerix", s);
	  alert.setTitle(getString(R.string.dialog_no_internet_title)).setMessage(s).setNeutralButton("OK", buttonClick).show();		          
	}
}
