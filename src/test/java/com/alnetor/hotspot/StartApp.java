/*
 * Launches the app with a CaptivePortal for the default host and a YouTubeDataApi read from
 * stubs/playlists.txt, and waits for startup to finish. It then prints the title, the visible
 * buttons and the loaded URL, and draws the window into target/screen.png.
 */
package com.alnetor.hotspot;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubs.CaptivePortal;
import stubs.YouTubeDataApi;

/** Starts the app under Robolectric with the stand-ins, prints the screen and saves target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		CaptivePortal portal = new CaptivePortal(AppGlobals.DEFAULT_HOSTNAME);
		portal.useAsProxy();
		// The path is relative to the working directory the tests run in.
		YouTubeDataApi api = new YouTubeDataApi(Paths.get("stubs/playlists.txt"));
		AppGlobals.youtubeApiUrl = api.baseUrl();
		AppGlobals.youtubePlaylistId = "PLdemo";

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pages "load" at once, so the WebView's page callbacks run as on a phone
		shadowOf(main.UI.webView).performSuccessfulPageLoadClientCallbacks();
		idle(350);
		// Polled because the startup work finishes in the background.
		waitFor(() -> main.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE);

		System.out.println("Judul   : " + main.getSupportActionBar().getTitle());
		// Only buttons that are currently visible are printed.
		for (Button button : new Button[]{main.UI.btnLogin, main.UI.btnLogout, main.UI.btnLoginBack}) {
			if (button.getVisibility() == View.VISIBLE) {
				System.out.println("Tombol  : " + button.getText());
			}
		}
		System.out.println("WebView : " + shadowOf(main.UI.webView).getLastLoadedUrl());

		View screen = main.getWindow().getDecorView();
		// The native graphics mode set on the class gives real pixels here.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Not reached if an earlier step throws.
		api.stop();
		portal.stop();
	}
}
