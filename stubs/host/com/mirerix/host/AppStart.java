package com.mirerix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.mirerix.androidapp.R;
import com.mirerix.androidapp.activities.MainActivity;
import com.mirerix.server.MirerixServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its Android host (not a test): starts the stand-in Mirerix
 * server where root_host points, launches MainActivity as the launcher icon does and prints the
 * screen that it opens. Run by: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MirerixServer server = new MirerixServer(Uri.parse(app.getString(R.string.root_host)).getPort());
		server.start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			for (int i = 0; i < 1000 && shadowOf(app).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Intent opened = shadowOf(app).getNextStartedActivity();
			System.out.println("MainActivity opened: " + opened.getComponent().getShortClassName());
			Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
			WebView webView = (WebView) screen.findViewById(R.id.wvSignIn);
			if (webView != null) {
				String url = shadowOf(webView).getLastLoadedUrl();
				HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
				System.out.println("It loads " + url + " (HTTP " + page.getResponseCode() + ")");
			}
		} finally {
			server.stop();
		}
	}
}
