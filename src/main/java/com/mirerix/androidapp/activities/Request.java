/*
 * Screen for asking someone for their location by phone number, either typed and checked against a
 * pattern or chosen from contacts. A picked contact sets mIsPhoneValid, and isPhoneValid then
 * skips the text field. The request task calls the web service and sends the returned SMS text to
 * the returned number. It then adds the transaction to AppSettings for the home list and closes
 * the screen. The recipient number and name live in static fields shared by every instance of this
 * screen.
 */
package com.mirerix.androidapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.CreateRequestTransaction;
import com.mirerix.androidapp.webservice.TransactionResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request extends Activity
{
    
    /**
     * Request code that ties the contact picker's result to this screen in onActivityResult.
     */
    private static final int  CONTACT_PICKER_RESULT = 1001;  
    
    /**
     * Static, so the last recipient outlives this instance and is shared with any later Request
     * screen.
     */
    private static String mToPhoneNumber = null;
    private static String mToName = null;    
    /**
     * True only while a picked contact is shown; set by setContact and cleared by removeContact.
     */
    private boolean mIsPhoneValid= false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);
	}
	
	//Button click handlers
	public void onClick_btnRequest(View view)
	{
    // An invalid number only marks the text field with an error, and nothing is sent.
    if (isPhoneValid())
		{
			new AsyncCreateRequestTransaction().execute(mToPhoneNumber, mToName);
		}
	}

	public void onClick_btnCancel(View view)
	{
		finish();
	}	
	
//DEV_NOTE: Contact Picker
  public void onClick_ContactsButton(View view)
  {
  	doLaunchContactPicker(view);
  }
  
  public void onClick_RemoveContactButton(View view)
  {
  	removeContact();
  }	
  
	
  /* VALIDATORS */
  private boolean isPhoneValid() 
  {
  	// With a contact already chosen the typed text is ignored and the stored number is used as is.
  	if (!mIsPhoneValid)
  	{	
	    EditText txtPhone = ((EditText) findViewById(R.id.txtPhone));
	    String strPhoneNumber = txtPhone.getText().toString();
	    
	    //^\(?[\d]{3}\)?[\s-]?[\d]{3}[\s-]?[\d]{4}$
	    Pattern pattern = Pattern.compile("^\\(?[\\d]{3}\\)?[\\s-]?[\\d]{3}[\\s-]?[\\d]{4}$");
	    Matcher matcher = pattern.matcher(strPhoneNumber);            
	    if (matcher.matches()) 
	    {        
	      mToPhoneNumber = strPhoneNumber;
	      // A typed number has no name, so the number doubles as the recipient name shown on Home.
	      mToName = strPhoneNumber;
	      return true;
	    }
	    else 
	    {
	      txtPhone.setError(getString(R.string.error_invalid_phone_number));
	      return false;
	    }
  	}
  	return true;
  }
  
  /* WEB SERVICE ASYNC TASKS */
  class AsyncCreateRequestTransaction extends AsyncTask<String, Void, TransactionResponse>
  {
  	/**
  	 * Built when the task is created, on the UI thread, using the enclosing screen as its window.
  	 */
  	private ProgressDialog dialog = new ProgressDialog(Request.this);
  	
  	@Override
  	protected void onPreExecute()
  	{
  		//show progress dialog
  		dialog.setMessage(getString(R.string.dialog_sending_request_location));
  		dialog.show();
  	}
  	
  	@Override
  	protected TransactionResponse doInBackground(String... args)
  	{
  		CreateRequestTransaction ws_CreateRequestTransaction = new CreateRequestTransaction();
  		// Arguments follow the execute call in onClick_btnRequest: number first, name second.
  		return ws_CreateRequestTransaction.Call(args[0], args[1]);
  	}
  
  	@Override
  	protected void onPostExecute(TransactionResponse transactionResponse)
  	{
  		//hide progress dialog
  		if (dialog.isShowing()) 
  		{
      	dialog.dismiss();
      }
  		  		
  		// A service error is only logged: the dialog closes, the screen stays open and no SMS is
  		// sent.
  		if (transactionResponse.Error != null)
  		{
  			Log.e("Mirerix", transactionResponse.Error); 			
  		}
  		else
  		{
  			try
  			{
  				// A missing SMSText only toasts and doesn't throw, so the success toast and
  				// finish() below still run.
  				if(transactionResponse.Transaction.SMSText!=null){
  					//Send the SMS directly through the SmsManager
  					SmsManager smsManager = SmsManager.getDefault();			
					  smsManager.sendTextMessage(transactionResponse.Transaction.ToNumber, null, transactionResponse.Transaction.SMSText, null, null);
  				}
			  	else
		  		{
			  		Toast.makeText(AppSettings.getContext(), "Error: SMSText was empsty", Toast.LENGTH_SHORT).show();
		  		}
					
				  //Log Transaction add to Transaction Manager (for display on Home view)
				  if (transactionResponse.Transaction != null)
				  {
				  	// Only a non-null Transaction is recorded for the home list.
				  	AppSettings.addTransaction(transactionResponse.Transaction);
				  }							
				}
  			catch (Exception e)
    		{				
  				// Any failure while sending shows its message, and the screen stays open.
  				String strErrorMessage = e.getMessage();
    			Toast.makeText(AppSettings.getContext(), "Error: " +strErrorMessage, Toast.LENGTH_SHORT).show();
    			return;
    		}

		    // Reached only when sending threw nothing: the success toast shows and the screen closes.
		    Toast.makeText(AppSettings.getContext(), getString(R.string.dialog_request_location_message_sent), Toast.LENGTH_LONG).show();					  		
			  Request.this.finish();
 		  }
  	}    			
  }
  
	
	

 //DEV_NOTE: //Contact Picker
  
  // Launches the contact picker for phone numbers
  public void doLaunchContactPicker(View view)
  {
  	
    Intent contactPickerIntent =  new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
    // The type filter limits the picker to phone entries, so the returned URI points at one number
    // row.
    startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);	
  }

  //This method is called when the contact picker activity finishes
  @Override
  protected void onActivityResult(int reqCode, int resultCode, Intent intent)
  {	
    // Other request codes log a warning. A cancelled picker returns a non-OK code and changes
    // nothing.
    if (reqCode == CONTACT_PICKER_RESULT)
    {	
      if (resultCode == Activity.RESULT_OK)
      {          
        Uri contactData = intent.getData();                    
        
        String[] projection = 
        { 
        	ContactsContract.CommonDataKinds.Phone.NUMBER,
          ContactsContract.Contacts.DISPLAY_NAME
        };
        
        // Reads the first row's number and display name from the picked entry; the cursor is
        // closed before the UI is updated.
        Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);        
        cursor.moveToFirst();
        
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.close();
        
        setContact(name, number);
      } 
    }
    else 
    {
      Log.w("Mirerix", "Warning: activity result not ok");
    }                
  }    
  
  /**
   * Swaps back to the "choose contact" view and clears the flag, so the next Request press checks
   * the typed number again.
   */
  private void removeContact()
  {
    //Hide contact view
  	LinearLayout viewContactView =(LinearLayout) findViewById(R.id.ViewContactView);
  	viewContactView.setVisibility(View.GONE);  	
  	
  	//Show "Choose contact"
  	LinearLayout viewContactSelect =(LinearLayout) findViewById(R.id.ViewContactSelect);
  	viewContactSelect.setVisibility(View.VISIBLE);

  	//Selected contact no longer counts as a valid phone number
  	mIsPhoneValid=false;
  }
    
  /**
   * Shows the picked contact in place of the chooser and makes it the recipient without checking
   * it against the phone pattern.
   */
  private void setContact(String name, String number)
  {
  	//Hide "Choose contact"
  	LinearLayout viewContactSelect =(LinearLayout) findViewById(R.id.ViewContactSelect);
  	viewContactSelect.setVisibility(View.GONE);
  	
  	//Show contact view
  	LinearLayout viewContactView =(LinearLayout) findViewById(R.id.ViewContactView);
  	viewContactView.setVisibility(View.VISIBLE);	
  	
  	//Set lblDisplayName
    TextView lblDisplayName = (TextView) findViewById(R.id.lblDisplayName);
    lblDisplayName.setText(name);                	            

    //Set lblPhone
    TextView lblPhone = (TextView) findViewById(R.id.lblPhone);
    lblPhone.setText(number);
    mToPhoneNumber  = number;
    mToName = name;
    
    // From now on isPhoneValid returns true at once, until removeContact clears this.
    mIsPhoneValid = true;
  }
  
}
