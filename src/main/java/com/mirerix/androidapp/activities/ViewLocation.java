package com.mirerix.androidapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirerix.androidapp.R;
import com.mirerix.androidapp.TransactionItem;
import com.mirerix.androidapp.TransactionType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewLocation extends FragmentActivity {

    private GoogleMap mMap;
    private LatLng mLocation;
    private TransactionItem mTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_location);

        // Get the transaction object and determine who to display for the name
        mTransaction = (TransactionItem)getIntent().getSerializableExtra("transactionObj");
        TextView lblName = (TextView)findViewById(R.id.lblMapLeft);
        // Display the TO name if this is a request
        lblName.setText((mTransaction.getTransactionType()==TransactionType.Send) ? mTransaction.FromName : mTransaction.ToName);

        TextView lblTime = (TextView)findViewById(R.id.lblMapRight);
        // Display the TimeResponse if this is a request
        lblTime.setText((mTransaction.getTransactionType()==TransactionType.Request) ? mTransaction.getTimeResponseShortString() : mTransaction.getTimeRequestShortString());

        // Initialize the map
        setUpMapIfNeeded();
    }

    public void onClick_btnGetDirections(View view){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTransaction.LinkGetDirections));
        startActivity(browserIntent);
    }

    public void onClick_btnOpenInGoogleMaps(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTransaction.LinkOpenInGoogleMaps));
        startActivity(browserIntent);
    }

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

        if(mTransaction.GeoText!=null){
            mLocation = new LatLng(Double.parseDouble(mTransaction.GeoText.split(",")[0]),Double.parseDouble(mTransaction.GeoText.split(",")[1]));
            mMap.addMarker(new MarkerOptions().position(mLocation).title(mTransaction.FromName).snippet(((mTransaction.getTransactionType()==TransactionType.Request) ? mTransaction.TimeResponse.toString() : mTransaction.TimeRequest.toString())));
            mMap.setIndoorEnabled(true);
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            CameraPosition camPosition = new CameraPosition.Builder()
                    .target(mLocation)
                    .zoom(17)
                    .tilt(25)
                    .build();  // Creates a CameraPosition from the builder

            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
        } else {
            Toast.makeText(getBaseContext(), "Position Not Available", Toast.LENGTH_SHORT).show();
        }

    }


}
