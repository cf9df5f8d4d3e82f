/*
 * Shows an acceptance message with links to the terms and privacy policy. On OK it opens the home
 * screen and closes itself.
 */
package com.mirerix.androidapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.mirerix.androidapp.R;

public class TOSMessage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tosmessage);

        // Show the message with links to the terms and privacy policy
        TextView tvMessage = (TextView)findViewById(R.id.tvMessage);
        tvMessage.setText(Html.fromHtml("By continuing, you acknowledge that you accept the Locato Ltd. <a href='https://locato.example/terms.aspx' target='_blank'>terms</a> and <a href='https://locato.example/privacy.aspx' target='_blank'>privacy policy</a>."));
        // Without a LinkMovementMethod, the anchors parsed by Html.fromHtml appear in the text but
        // do not respond to taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onClick_btnOK(View view){
        // Move the user to the home screen.
        OpenHomeView();
        // Finishing after starting Home removes this screen from the back stack, so Back does not
        // return to it.
        finish();
    }

    // Opens the home screen.
    private void OpenHomeView() {
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }
}
