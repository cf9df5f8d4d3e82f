/*
 * Shows the sign-in web page inside a WebView and picks up the user token that the site returns in
 * a URL. The login URL is the root_host string plus a platform code, and a progress dialog is
 * shown while each page loads. When a page on exactly the root host starts loading with a ut query
 * parameter, the token is saved through AppSettings and the main activity is started.
 * MirerixViewClient filters links: hosts outside the allowed set open in an external browser
 * instead of the WebView.
 */
package com.mirerix.androidapp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.PlatformType;
import com.mirerix.androidapp.R;

public class SignInWebView extends Activity {

    ProgressDialog mProgressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_web_view);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");

        // Create a webView for displaying the sign-in page
        WebView browser = (WebView)findViewById(R.id.wvSignIn);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new MirerixViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // onPause dismisses the dialog, so it is shown again here only when a new page
                // starts while it is hidden.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

                Log.i("Locato", "onPageStarted");
                // Check to see if we found a user token, taken only from the Mirerix host
                Uri uri = Uri.parse(url);
                // All three checks must pass: the raw URL contains ut=, its host equals the root
                // host exactly, and ut is a real query parameter. For example, ut=abc on the root
                // host yields the code abc, while the same query on any other host is ignored.
                if (uri.toString().contains("ut=") && Uri.parse(getString(R.string.root_host)).getHost().equals(uri.getHost())
                        && uri.getQueryParameter("ut") != null) {
                    Log.i("Locato", "User Token Found");

                    // Extract the user token and save it
                    String userCode = uri.getQueryParameter("ut");
                    // The token is saved before MainActivity starts, and this activity is not
                    // finished, so it stays on the back stack.
                    AppSettings.setUserCode(userCode);

                    // Open the main activity
                    OpenSplashScreen();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int eCode, String description, String url) {
                // Handle the error
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Delegates to the host filter in MirerixViewClient.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        String loginUrl=AppSettings.getContext().getResources().getString(R.string.root_host)+"/LogOn.aspx?phone=1&platID=" + PlatformType.Android.getCode();
        browser.loadUrl(loginUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    // Opens the main activity.
    private void OpenSplashScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    private class MirerixViewClient extends WebViewClient
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Uri uri = Uri.parse(url);

            // Domain Verification
            String linkDomain = uri.getHost();
            boolean blnLinkDomainNeedsOpenBrowser = false;

            // The host passes if it contains, as a substring, the root host's host or either of
            // two fixed third-party domain names. Subdomains of these therefore also stay in the
            // WebView.
            if(linkDomain == null || !(linkDomain.contains(Uri.parse(AppSettings.getContext().getResources().getString(R.string.root_host)).getHost()) || linkDomain.contains("facebook.com") || linkDomain.contains("google.com"))) {

                // Other domains, and links with no host such as mailto:, are opened in the browser
                blnLinkDomainNeedsOpenBrowser = true;
            }

            if(blnLinkDomainNeedsOpenBrowser) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Returning true keeps the WebView from loading a URL that was handed to the
                // browser.
                return true;
            } else {
                return false;
            }
        }
    }
}
