package com.mirerix.androidapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.R;
import com.mirerix.androidapp.webservice.CreateSendTransaction;
import com.mirerix.androidapp.webservice.TransactionResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Share extends FragmentActivity {

    // Private Variables
    private GoogleMap mMap;
    private LatLng mLocation;

    // Location Service Variables
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private LocationListener mLocationListener;
    private LocationManager mLocationManager;
    private boolean mIsGPSEnabled = false;
    private boolean mIsNetworkEnabled = false;
    private int enableSendButtonAtRadius = 40;
    private boolean mIsPhoneValid = false;

    // Contact Variables
    private static String mToPhoneNumber = null;
    private static String mToName = null;

    // Contact Variables
    private static final int CONTACT_PICKER_RESULT = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState){

        // Call the parent
        super.onCreate(savedInstanceState);
        // Set the content
        setContentView(R.layout.activity_share);

        TextView lblMapLeft = (TextView)findViewById(R.id.lblMapLeft);
        lblMapLeft.setText(getString(R.string.labelLocationStatus));

        // Initialize the map
        setUpMapIfNeeded();
    }

    //=========================================================================================
    //
    //                                   Overriden Methods
    //
    //=========================================================================================

    @Override
    public void onResume() {
        super.onResume();

        if(AppSettings.getCurrentBestLocation() != null){
            if(AppSettings.getCurrentBestLocation().getAccuracy() < enableSendButtonAtRadius) {
                findViewById(R.id.btnSend).setEnabled(true);
            } else {
                findViewById(R.id.btnSend).setEnabled(false);
            }
        } else {
            findViewById(R.id.btnSend).setEnabled(false);
        }

        mLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        // Check to make sure the GPS and Network are enabled.
        checkForLocationServices();

        // Subscribe to location updates.
        startLocationServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister to location updates when the activity is no longer in focus.
        if(mLocationListener != null){
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    //=========================================================================================
    //
    //                                   Location Methods
    //
    //=========================================================================================

    //** Method locationUpdateReceived **

    // Updates the UI with the new location data
    private void locationUpdateReceived(Location location){
        // Update the location accuracy label
        updateLocationAccuracyLabel(location);

        // Display marker on map with the current location
        updateMapLocation(location);

        // Enable sending once the location is accurate enough
        if (location.getAccuracy() < Float.parseFloat(getString(R.string.prop_minimum_accuracy_to_send))){
            findViewById(R.id.btnSend).setEnabled(true);
        }
    }

    //** Method startLocationServices **

    // Starts listening for location updates
    private void startLocationServices() {
        if (mIsGPSEnabled && mIsNetworkEnabled) {

            // Location Listener
            mLocationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    if(isBetterLocation(location, AppSettings.getCurrentBestLocation())){
                        AppSettings.setCurrentBestLocation(location);
                        locationUpdateReceived(location);
                    }
                }
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // Callback invoked when the status of a provider changes.
                }
                public void onProviderEnabled(String provider) {
                    // Callback invoked when a provider is enabled
                }
                public void onProviderDisabled(String provider) {
                    // Callback invoked when a provider is disabled.
                }
            };

            // Register the listener to receive location updates
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
        }
    }

    //** Method checkForLocationServices **

    // Checks to make sure the GPS and networks are enabled
    private void checkForLocationServices(){

        // Are GPS or Network enabled?
        mIsGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mIsNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!mIsGPSEnabled || !mIsNetworkEnabled) {

            // Dialog for onclicks
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                            startActivity(myIntent);
                            dialog.dismiss();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            finish();
                            break;
                    }
                }
            };

            // Display the dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_gps_or_network_disabled))
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    //** Method updateLocationAccuracyLabel **

    // Update the accuracy radius
    private void updateLocationAccuracyLabel(Location location){
        TextView lblMapLeft = (TextView)findViewById(R.id.lblMapLeft);
        lblMapLeft.setText(getString(R.string.labelImprovingAccuracy));

        TextView lblMapRight = (TextView)findViewById(R.id.lblMapRight);
        lblMapRight.setText(Float.toString(location.getAccuracy()) + " " + getString(R.string.labelMeters));
    }

    //** Method updateMapLocation **

    // Update the map with the new location
    private void updateMapLocation(Location location){

        mLocation = new LatLng(location.getLatitude(), location.getLongitude());

        // No map could be obtained, so there is nothing to draw; the label and Send still follow the fix.
        if (mMap == null) {
            return;
        }

        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(mLocation));

        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        LatLngBounds mapBounds = visibleRegion.latLngBounds;

        if(!mapBounds.contains(mLocation)){
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 16));
        }
    }

    //** Method isBetterLocation **

    // Determines whether one Location reading is better than the current Location fix
    // @param location  The new Location that you want to evaluate
    // @param currentBestLocation  The current Location fix, to which you want to compare the new one
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetterLocation = false;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetterLocation = true;
        } else {

            // Check the freshness of the location
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                isBetterLocation = true;
            } else if (isSignificantlyOlder) {
                // If the new location is more than two minutes older, it must be worse
                isBetterLocation = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetterLocation = true;
                }
            }
        }
        return isBetterLocation;
    }

    // Checks whether two providers are the same
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }


    //=========================================================================================
    //
    //                                   Click Events
    //
    //=========================================================================================

    // Validate the phone number and send the location.
    public void onClick_btnSend(View view) {

        if(isPhoneValid()){
            new AsyncCreateSendTransaction().execute(mToPhoneNumber, mToName);
        }
    }

    public void onClick_btnCancel(View view) {

        finish();
    }

    public void onClick_ContactsButton(View v) {
        doLaunchContactPicker(v);
    }

    public void onClick_RemoveContactButton(View v) {
        removeContact();
    }

    //=========================================================================================
    //
    //                                   Contact Methods
    //
    //=========================================================================================

    public void doLaunchContactPicker(View view) {
        Intent contactPickerIntent =
                new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);

        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

        startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        if (reqCode == CONTACT_PICKER_RESULT) {

            if (resCode == RESULT_OK) {

                Uri contactUri = data.getData();

                // We need the NUMBER and DISPLAY_NAME columns of the picked entry
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };

                // Perform the query on the picked entry
                // We don't need a selection or sort order (there's only one result for the given URI)
                // The query runs on the UI thread.
                Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                cursor.moveToFirst();

                // Retrieve the selected contact's name
                int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = cursor.getString(nameColumnIndex);

                // Retrieve the phone number from the NUMBER column
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(column);
                cursor.close();

                // Set the contact info.
                setContact(name, number);
            }
        } else {

            // gracefully handle failure
            Log.w("Locato", "Warning: activity result not ok");
        }
    }

    //** Method removeContact **

    // Remove contact
    private void removeContact() {

        LinearLayout viewContactView = (LinearLayout)findViewById(R.id.ViewContactView);
        viewContactView.setVisibility(View.GONE);

        LinearLayout viewContactSelect = (LinearLayout)findViewById(R.id.ViewContactSelect);
        viewContactSelect.setVisibility(View.VISIBLE);

        mIsPhoneValid = false;
    }

    //** Method setContact **

    // Set the Display Name and Phone number of the selected contact
    private void setContact(String name, String number) {

        LinearLayout viewContactSelect = (LinearLayout)findViewById(R.id.ViewContactSelect);
        viewContactSelect.setVisibility(View.GONE);

        LinearLayout viewContactView = (LinearLayout)findViewById(R.id.ViewContactView);
        viewContactView.setVisibility(View.VISIBLE);

        TextView lblDisplayName = (TextView)findViewById(R.id.lblDisplayName);
        lblDisplayName.setText(name);

        TextView lblPhone = (TextView)findViewById(R.id.lblPhone);
        lblPhone.setText(number);

        mToPhoneNumber = number;
        mToName = name;

        mIsPhoneValid = true;
    }

    //** Method isPhoneValid **

    // Verify the phone number
    private boolean isPhoneValid() {
        boolean blnValid = true;

        if(!mIsPhoneValid){

            EditText txtPhone = (EditText)findViewById(R.id.txtPhone);
            String strPhoneNumber = txtPhone.getText().toString();

            Pattern pattern;
            Matcher matcher;
            String PHONE_PATTERN = "^\\(?[\\d]{3}\\)?[\\s-]?[\\d]{3}[\\s-]?[\\d]{4}$";

            pattern = Pattern.compile(PHONE_PATTERN);
            matcher = pattern.matcher(strPhoneNumber);
            if(matcher.matches()){
                // Set the data for the transaction
                mToPhoneNumber = strPhoneNumber;
                mToName = strPhoneNumber;
            } else {
                blnValid = false;
                txtPhone.setError(getString(R.string.error_invalid_phone_number));
            }
        }

        return blnValid;
    }

    //=========================================================================================
    //
    //                                   Map Methods
    //
    //=========================================================================================

    // Setup the map if it hasn't been set up.
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            mMap =
                    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                            .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    // Modifications to the google map
    private void setUpMap() {

        mMap.setPadding(0, 120, 0, 0);

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    //=========================================================================================
    //
    //                           Asynchronous Update Methods
    //
    //=========================================================================================

    class AsyncCreateSendTransaction extends AsyncTask<String, Void, TransactionResponse> {
        private ProgressDialog dialog = new ProgressDialog(Share.this);
        private String toPhoneNumber;

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.dialog_sending_location));
            dialog.show();
        }

        @Override
        protected TransactionResponse doInBackground(String... args) {

            toPhoneNumber = args[0];
            CreateSendTransaction ws_CreateSendTransaction = new CreateSendTransaction();
            return ws_CreateSendTransaction.Call(args[0], args[1]);
        }

        @Override
        protected void onPostExecute(TransactionResponse transactionResponse) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Unregister to location updates as transaction is sent.
            if(mLocationListener != null){
                mLocationManager.removeUpdates(mLocationListener);
            }

            // Process the results
            if(transactionResponse.Error!=null){
                Log.e("Locato", "Server Error: " + transactionResponse.Error);
            } else {

                // Send the SMS Message
                try {

                    if(transactionResponse.Transaction.SMSText != null){
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(toPhoneNumber, null, transactionResponse.Transaction.SMSText, null, null);
                    } else {
                        Toast.makeText(AppSettings.getContext(), "Error: SMSText was empty", Toast.LENGTH_SHORT).show();
                    }

                    // Add the transaction to the appsettings queue.
                    if(transactionResponse.Transaction != null){
                        AppSettings.addTransaction(transactionResponse.Transaction);
                    }
                } catch (Exception e) {

                    final String strErrorMessage = e.getMessage();
                    Toast.makeText(AppSettings.getContext(), "Error: " + strErrorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(AppSettings.getContext(), getString(R.string.dialog_share_location_message_sent), Toast.LENGTH_LONG).show();

                // Close this activity
                finish();
            }
        }
    }
}
