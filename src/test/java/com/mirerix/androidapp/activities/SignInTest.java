/*
 * Drives start-up and sign-in against the test server: a launch leads to the web sign-in page, the
 * terms or Home, depending on the stored user code and the server's reply. The tests call the web
 * view client's methods themselves with chosen URLs. They also make the start screen's sign-in
 * stall, fail or report an old version, and then check its dialogs.
 */
package com.mirerix.androidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Start and sign-in routing, web sign-in and terms. */
public class SignInTest extends AppTestCase {

	@Test
	public void freshInstallSignsInOnTheWebThenAcceptsTheTermsOnce() throws Exception {
		Intent opened = launchApp();
		assertEquals(SignInWebView.class.getName(), opened.getComponent().getClassName());

		SignInWebView signInPage = open(SignInWebView.class, opened);
		WebView webView = (WebView) signInPage.findViewById(R.id.wvSignIn);
		assertEquals(rootHost + "/LogOn.aspx?phone=1&platID=1", shadowOf(webView).getLastLoadedUrl());
		String landing = submitSignInPage("5551230001", "Ann Lee");
		// Only the start of the landing page is reported. The ut parameter in its URL is enough
		// for the app to store the code and open the start screen again.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, landing, null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(landing.endsWith("ut=" + AppSettings.getUserCode()));

		// First sign-in: the terms, with their two links; OK goes on to Home.
		TOSMessage terms = open(TOSMessage.class, launchApp());
		// The start screen signed in with the new code and now holds the user record that the
		// server returned.
		assertEquals("5551230001", AppSettings.getSignedInUser().PhoneNumber);
		TextView message = (TextView) terms.findViewById(R.id.tvMessage);
		assertEquals(2, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
		terms.findViewById(R.id.btnOk).performClick();
		assertEquals(Home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(terms.isFinishing());

		// The second launch skips the terms because the server serializes the user before it sets
		// HasAgreedToTOS, so only the first sign-in's reply carries false.
		assertEquals(Home.class.getName(), launchApp().getComponent().getClassName());
	}

	@Test
	public void anUnknownCodeOpensTheWebSignInWhoseNewCodeIsThenUsed() throws Exception {
		AppSettings.setUserCode("no-such-code");
		newProcess();
		SignInWebView signInPage = open(SignInWebView.class, launchApp());
		// A rejected code is cleared to an empty string, whereas a fresh install has null.
		assertEquals("", AppSettings.getUserCode());

		WebView webView = (WebView) signInPage.findViewById(R.id.wvSignIn);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, submitSignInPage("5551230002", "Bo Day"), null);
		// This launch uses the new user's code from the landing URL, and as a first sign-in it
		// leads to the terms.
		assertEquals(TOSMessage.class.getName(), launchApp().getComponent().getClassName());
		assertEquals("Bo Day", AppSettings.getSignedInUser().DisplayName);
	}

	@Test
	public void outsideSitesOpenInTheBrowserAndTheirCodesAreNotTaken() throws Exception {
		SignInWebView signInPage = open(SignInWebView.class, launchApp());
		WebView webView = (WebView) signInPage.findViewById(R.id.wvSignIn);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, rootHost + "/Help.aspx"));
		// Any other host returns true and opens instead through a started activity whose data is
		// that URL.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://news.example/story"));
		assertEquals("http://news.example/story", shadowOf(app).getNextStartedActivity().getDataString());

		// A ut parameter on another host is ignored: no code is stored and no activity starts.
		client.onPageStarted(webView, "http://news.example/story?ut=theirs", null);
		assertNull(AppSettings.getUserCode());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void closingTheStartWhileItSignsInClosesItsDialog() {
		// An executor that drops every task keeps the sign-in task from running, so the signing-on
		// dialog never closes by itself.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		AppSettings.setUserCode("any");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog signingOn = ShadowDialog.getLatestDialog();
		assertTrue(signingOn.isShowing());
		// Destroying the start screen must dismiss that dialog, or its window would outlive the
		// activity.
		main.destroy();
		assertFalse(signingOn.isShowing());
	}

	@Test
	public void anOldVersionIsAskedToUpgrade() throws Exception {
		// Any version below 2.0, or none at all, now gets IsVersionValid false and an upgrade
		// message.
		server.minimumVersion = "2.0";
		AppSettings.setUserCode("any");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = awaitAlert();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("upgrade"));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.mirerix.androidapp", store.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void anUnreachableServerShowsTheNoInternetDialog() throws Exception {
		server.stop();
		try {
			AppSettings.setUserCode("any");
			Robolectric.buildActivity(MainActivity.class).setup();
			assertEquals(app.getString(R.string.dialog_no_internet), shadowOf(awaitAlert()).getMessage().toString());
		} finally {
			server = null;
		}
	}
}
