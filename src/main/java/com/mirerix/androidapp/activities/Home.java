/*
 * Shows the signed-in user's recent location transactions in a list and serves as the hub for the
 * share, request and settings screens. On creation it registers or refreshes the push registration
 * and starts a background fetch. The fetch result is stored in AppSettings and bound to the list
 * through TransactionListAdapter. The adapter and onListItemClick read the same outer
 * _transactions array, so a row index always maps to the item drawn in that row. onResume rebinds
 * from AppSettings when another screen has flagged new data.
 */
package com.mirerix.androidapp.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.GCMHelper;
import com.mirerix.androidapp.LogType;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.StatusType;
import com.mirerix.androidapp.TransactionItem;
import com.mirerix.androidapp.TransactionType;
import com.mirerix.androidapp.webservice.AsyncLog;
import com.mirerix.androidapp.webservice.GetTransactions;
import com.mirerix.androidapp.webservice.GetTransactionsResponse;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

public class Home extends ListActivity
{
	
	/**
	 * Most recent fetch task, kept so onDestroy can cut the task's link back to this activity.
	 */
	private AsyncGetTransactions m_task_AsyncGetTransactions = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		registerGCMIfNecessary();
		GetTransactions();

		// A launching intent may carry a TransactionItem under "transactionObj", the same key
		// onListItemClick uses for ViewLocation; if that item holds an Error, the error dialog
		// opens at once.
		_transaction = (TransactionItem) getIntent().getSerializableExtra("transactionObj");
		if (_transaction != null)
		{
			if (_transaction.Error != null)
			{
				transactionErrorDialog(_transaction);						
			}
		}		
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is cleared after rebinding so later resumes don't rebuild the list again until
		// new data is flagged.
		if (AppSettings.hasNewTransaction) 
		{
			addTransactions(AppSettings.getTransactions(), AppSettings.getContext());
			AppSettings.hasNewTransaction = false;
		}
	}
	
	@Override
  public void onDestroy() 
	{
  	super.onDestroy();
  	
  	// After this the task's onPostExecute sees a null activity and drops its result instead of
  	// touching a dead window.
  	if (m_task_AsyncGetTransactions != null)
  	{
  		m_task_AsyncGetTransactions.m_activity = null;
  	}
  }	

	/* GCM HELPER */
	private void registerGCMIfNecessary()
	{		
		//Make sure GCM works on this device
		GCMRegistrar.checkDevice(this);
		
		//Setup for Push Notifications		
    GCMRegistrar.checkManifest(this);
    final String regId = GCMRegistrar.getRegistrationId(this);
    // An empty ID means this device has no GCM registration yet, so one is requested with the
    // app's sender ID.
    if (regId.length() == 0) 
    {
    	GCMRegistrar.register(this, AppSettings.GCM_SENDER_ID);
    } 
    else 
    {            	
    	// Relies on AppSettings.getSignedInUser() having been set by the sign-in flow before this screen
    	// opens.
    	if (!regId.equals(AppSettings.getSignedInUser().GCMDeviceRegistrationID))
    	{
    		// The device ID differs from the one stored for the user, so the server copy is
    		// replaced; an equal ID sends nothing.
    		GCMHelper gcmHelper =  new GCMHelper();
    		gcmHelper.UpdateDeviceRegIDOnMirerixServers(Home.this, regId);
    	}            	                
    }
	}
	
	/* GET TRANSACTIONS ASYNC TASK */
	public void GetTransactions()
	{
		// Each call starts a new task and overwrites the field, so only the newest task is
		// detached in onDestroy.
		m_task_AsyncGetTransactions = new AsyncGetTransactions();
		m_task_AsyncGetTransactions.m_activity = this;
		m_task_AsyncGetTransactions.execute();
	}

	/**
	 * Static so it holds no hidden reference to Home; the activity link is the explicit m_activity
	 * field, which may become null while the task runs.
	 */
	static class AsyncGetTransactions extends AsyncTask<String, Void, GetTransactionsResponse>
	{
		/**
		 * Carries the background failure over to onPostExecute on the UI thread; null means the
		 * call finished without throwing.
		 */
		private Exception e = null;	
		Home m_activity = null;

		@Override
		protected GetTransactionsResponse doInBackground(String... args)
		{
			GetTransactionsResponse response = null;
			try
			{
				GetTransactions ws_GetTransactions = new GetTransactions();
				// The row count comes from a string resource parsed as an int; a non-numeric value
				// throws here and is handled by the catch below.
				response = ws_GetTransactions.Call(Integer.parseInt(m_activity.getString(R.string.num_transactions_on_homescreen)));
				
			}
			catch (Exception e)
			{						
				this.e = e;
				new AsyncLog(LogType.Error, "Error in AsyncGetUserInfo: " + e.getMessage()).execute();
			}
			return response;
		}

		@Override
		protected void onPostExecute(GetTransactionsResponse getTransactionsReponse)
		{
			// Null when Home was destroyed mid-fetch; the whole result is then ignored and
			// AppSettings is left unchanged.
			if (m_activity != null)
			{
				if (e == null)
				{													
					if (getTransactionsReponse.Error != null)
					{              
						Log.w("Mirerix", "AsyncGetTransactions getTransactionsReponse.Error: "+ getTransactionsReponse.Error);
						new AsyncLog(LogType.Error, "Android - AsyncGetTransactions getTransactionsReponse.Error: "+ getTransactionsReponse.Error).execute();
						// A server-reported error ends the screen, because showOKDialog's button
						// calls finish().
						this.m_activity.showOKDialog("Error", getTransactionsReponse.Error);
					}
					else
					{                              
						//Update AppSettings singleton with response.
						AppSettings.setTransactions(getTransactionsReponse.Transactions);
						//add transactions to ListView
						m_activity.addTransactions(getTransactionsReponse.Transactions, AppSettings.getContext());
					}
				}
				else
				{
					Log.e("Mirerix", "Exception on AsyncGetUserInfo: ", e);
					// An exception only shows a dialog with no handler, so Home stays open with
					// whatever list it already had.
					m_activity.showError(e);
				}
			}						
		}						
	}		
	
	
	
	/* BUTTON/CLICK HANDLERS */
	public void onClick_ShareLocation(View view)
	{			
		Intent intent = new Intent(this, Share.class);
		startActivity(intent);
	}

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick_RequestLocation(View view)
	{			    	
    	LinearLayout linLayout_btnRequestLocation = (LinearLayout) findViewById(R.id.btnRequestLocation);
        // View.setBackground exists from API 16 on, which is why the method carries the JELLY_BEAN
        // target annotation.
        linLayout_btnRequestLocation.setBackground(getResources().getDrawable(R.color.mirerix_green));
		
		Intent intent = new Intent(this, Request.class);
		startActivity(intent);
	}

	public void onClick_btnSettings(View view)
	{
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}
	
	
	/* GENERIC HELPER METHODS */
	private void showOKDialog(String title, String message)
	{						
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	  DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() 
	  {
		  public void onClick(DialogInterface dialog, int which) 
		  {
			  dialog.dismiss();
			  // Closing the dialog closes Home as well.
			  finish(); //die
		  }
	  };    	
	  alert.setTitle(title).setMessage(message).setNeutralButton("OK", buttonClick).show();		          
	}		
	
	private void showError(Throwable t)
	{
		new AlertDialog.Builder(this)
    .setTitle("Exception!")
    .setMessage(t.toString())
    .setPositiveButton("OK", null)
    .show();
	}		
	
  /**
   * A null list is ignored. An empty list shows a toast and leaves the current adapter in place.
   * Otherwise the list is copied to an array and a new adapter is bound.
   */
  private void addTransactions(List<TransactionItem> transactions, Context context)
  {    	
    if (transactions != null) 
    {
      if (transactions.size() > 0) 
      {
        ListView listView = (ListView) findViewById(android.R.id.list);
        // Building the adapter also replaces the outer _transactions array, which onListItemClick
        // indexes.
        listView.setAdapter(new TransactionListAdapter(transactions.toArray(new TransactionItem[transactions.size()]), context));
      }
      else
      {
      	Toast.makeText(AppSettings.getContext(), getString(R.string.message_no_transactions), Toast.LENGTH_SHORT).show();
      }
    }		
  }    
    
	
	/* TRANSACTION LIST ADAPTER */
	protected TransactionItem[] _transactions = null;
	/**
	 * Item handed in by the launching intent, read only in onCreate.
	 */
	private TransactionItem _transaction = null;

	/**
	 * Inner (non-static) class so it can write Home's _transactions field; all row lookups go
	 * through that shared array.
	 */
	class TransactionListAdapter extends BaseAdapter
	{			
		private Context _context = null;
		/**
		 * Clears the shared array; getCount would then fail if this adapter were ever bound.
		 */
		TransactionListAdapter()
		{
			_transactions = null;
		}
		
		TransactionListAdapter(TransactionItem[] transactions, Context context)
		{
			_context = context;			
			_transactions = transactions;
		}
		
		
		@Override
		public int getCount()
		{
			// Length of the array set by the constructor; the list draws exactly this many rows.
			return _transactions.length;
		}

		@Override
		public TransactionItem getItem(int position)
		{
			return _transactions[position];
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are positions, so id and position are interchangeable in onListItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Builds one row: a background colour by type, a status icon, the recipient, a time, a
			// status line and a type icon.
			TransactionItem transaction = _transactions[position];
			
			LayoutInflater mInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			View view = mInflater.inflate(R.layout.transaction_list_view, parent, false);	
			
			//Set LinearLayout container color green or blue
			LinearLayout linLayoutStatus = (LinearLayout) view.findViewById(R.id.llStatusContainer);
      if (transaction.getTransactionType() == TransactionType.Send)
			{
				linLayoutStatus.setBackgroundColor(_context.getResources().getColor(R.color.mirerix_blue));
			}
			else
			{
				linLayoutStatus.setBackgroundColor(_context.getResources().getColor(R.color.mirerix_green));
			}
							
			//Set status icon - viewed or pending
			ImageView ivStatus = (ImageView) view.findViewById(R.id.imageStatus);
			// Only VIEWED gets the plain status icon; every other status, ERROR included, shows
			// the pending icon.
			ivStatus.setImageResource((StatusType.fromInteger(transaction.Status) == StatusType.VIEWED) ?  R.drawable.img_status : R.drawable.img_status_pending);
			
			//Set to name
			TextView tvNameTo = (TextView) view.findViewById(R.id.tvNameTo);
			tvNameTo.setText(transaction.ToName);
			
			//Set transaction time (request time until there is a response)
			TextView tvTransactionTime = (TextView) view.findViewById(R.id.tvTransactionTime);
			if (transaction.TimeResponse == null)
			{
			  tvTransactionTime.setText(transaction.getTimeRequestShortString());	
			}
			else
			{
			  tvTransactionTime.setText(transaction.getTimeResponseShortString());	
			}			
			
			//Set status, depending on status, transactiontype (sent vs request... etc)
			TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
			// ERROR takes priority over type and shows the error's Name in red. Otherwise a Send
			// row reads viewed or not viewed yet, and any other type reads approved or no reply
			// yet.
			if (StatusType.fromInteger(transaction.Status)== StatusType.ERROR)
			{
				tvStatus.setTextColor(_context.getResources().getColor(R.color.red_text_error));
				tvStatus.setText(transaction.Error.Name);
			}
			else if (transaction.getTransactionType() == TransactionType.Send)
			{
				tvStatus.setText(StatusType.fromInteger(transaction.Status) == StatusType.VIEWED ? _context.getResources().getString(R.string.lblShareViewed) : _context.getResources().getString(R.string.lblShareNotViewedYet));				
			}
			else
			{
				tvStatus.setText((StatusType.fromInteger(transaction.Status) == StatusType.VIEWED) ? _context.getResources().getString(R.string.lblRequestApproved) : _context.getResources().getString(R.string.lblRequestNoReplyYet));
			}

			//Set Icon, depending upon TransactionType			
			ImageView ivType = (ImageView) view.findViewById(R.id.imageTransactionType);
			// Only Request gets the request icon; every other type, Send included, shows the send
			// icon.
			ivType.setImageResource(transaction.getTransactionType() == TransactionType.Request ? R.drawable.type_request : R.drawable.type_send);
						
			return view;
		}		
	}	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{		
		//get row/transaction info
		TransactionItem transaction = _transactions[position];
		
		// Errors open the solution dialog; requests still waiting for a reply only toast;
		// everything else opens ViewLocation with the tapped item.
		if (StatusType.fromInteger(transaction.Status) == StatusType.ERROR)
		{
			transactionErrorDialog(transaction);
		}
		else if (isNotViewable(transaction))
		{								
			Toast.makeText(getBaseContext(), getString(R.string.message_still_no_response)+" "+transaction.ToName, Toast.LENGTH_SHORT).show();
		}
		else
		{						
			//Use Intent to Send to View Location page (pass in the transaction)
			Intent intent = new Intent(Home.this, ViewLocation.class);
			// Same extra key that Home reads in onCreate, so a TransactionItem travels between
			// screens under "transactionObj".
			intent.putExtra("transactionObj", transaction);
			startActivity(intent);
		}
	}
	
	private void transactionErrorDialog(TransactionItem transaction)
	{
		// Reads transaction.Error, so callers reach it only for ERROR-status rows or items whose
		// Error is set.
		new AlertDialog.Builder(Home.this)
		.setTitle(transaction.ToName +" encountered an error on his side.")
		.setMessage("Solution: \n" + transaction.ToName + " " + transaction.Error.Solution)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			// Empty handler: the dialog closes on its own and Home stays open.
			public void onClick(DialogInterface dialog, int which)
			{
      }
		})
		.setIcon(R.drawable.ic_status_error).show();
	}	

	private boolean isNotViewable(TransactionItem transaction)
	{
	  // True only for a Request with a null or "" TimeResponse. A Request with any response time,
	  // or any Send, counts as viewable.
	  return (transaction.getTransactionType() == TransactionType.Request && ("".equals(transaction.TimeResponse) || transaction.TimeResponse == null));
	}
	
	

}
