/*
 * Lets the user pick a request accuracy in meters with a seek bar, and shows the app's version
 * name. onCreate seeds the bar and a pending field from the stored accuracy. Each change to the
 * bar rounds the value down to a step of 5 and updates the pending field and its label. onPause
 * writes the pending field back to AppSettings, so the value is saved whenever the screen leaves
 * the foreground.
 */
package com.mirerix.androidapp.activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.R;

public class Settings extends Activity {

    /**
     * Pending accuracy in meters. It starts from AppSettings, so a bar the user never touches
     * saves the same value back.
     */
    int intTMPRequestAccuracy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        updateVersionLabel();

        // Update the label when the seekbar value is changed
        SeekBar sbAccuracy = (SeekBar)findViewById(R.id.sbAccuracy);
        sbAccuracy.setMax(100);
        sbAccuracy.setProgress(AppSettings.getRequestAccuracy());
        intTMPRequestAccuracy = AppSettings.getRequestAccuracy();
        updateRequestAccuracyLabel(intTMPRequestAccuracy);

        sbAccuracy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // We want the value to increment by 5 meters at a time.
                int i = Math.round(progress / 5) * 5;

                // progress / 5 is integer division, so the value has already been rounded down to
                // a multiple of 5: 23 gives 4 * 5 = 20. A result of 0 is raised here to 5, the
                // smallest value kept.
                if (i == 0)
                    i = i + 5;

                // Moves the bar to the rounded step. Any callback raised by this call computes the
                // same value again, so the bar settles.
                seekBar.setProgress(i);
                // Update the label.
                updateRequestAccuracyLabel(i);

                intTMPRequestAccuracy = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save the setting.
        AppSettings.setRequestAccuracy(intTMPRequestAccuracy);
    }

    private void updateVersionLabel() {
        // Set Version Text
        TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
        // If the package lookup fails, the label ends in "na" instead of a version name.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText(getString(R.string.label_version) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText(getString(R.string.label_version) + " na");
        }
    }

    private void updateRequestAccuracyLabel(int accuracy) {
        TextView tvRequestAccuracy = (TextView)findViewById(R.id.tvRequestAccuracy);
        tvRequestAccuracy.setText(Integer.toString(accuracy) + " meters");
    }
}
