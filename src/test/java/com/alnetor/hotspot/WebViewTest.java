/*
 * Checks UIManager's WebView wiring: which of the login, logout and back buttons show for each
 * finished page, and the URLs those buttons load. It also covers the address box and its history
 * across starts, the file chooser round trip, and a blob download turned down with a toast.
 * Callbacks are called directly on the client objects the WebView holds, so no page really loads.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WebViewTest extends AppTestBase {

	/**
	 * Names the visible buttons in a fixed order, each followed by a space, so "" means that none
	 * show.
	 */
	private static String shown(UIManager ui) {
		return (ui.btnLogin.getVisibility() == View.VISIBLE ? "login " : "")
			+ (ui.btnLogout.getVisibility() == View.VISIBLE ? "logout " : "")
			+ (ui.btnLoginBack.getVisibility() == View.VISIBLE ? "back " : "");
	}

	@Test
	public void buttonsFollowTheUrl() {
		UIManager ui = start().UI;
		WebViewClient client = shadowOf(ui.webView).getWebViewClient();
		// A login page shows only the login button, and a status page only logout.
		client.onPageFinished(ui.webView, "http://portal.test/login");
		assertEquals("login ", shown(ui));
		client.onPageFinished(ui.webView, "http://portal.test/status");
		assertEquals("logout ", shown(ui));
		// A logout link is taken over: the client loads it itself, returns true and shows only the
		// back button.
		assertTrue(client.shouldOverrideUrlLoading(ui.webView, "http://portal.test/logout?next=login"));
		assertEquals("http://portal.test/logout?next=login", shadowOf(ui.webView).getLastLoadedUrl());
		assertEquals("back ", shown(ui));
		// Any other page hides all three.
		client.onPageFinished(ui.webView, "http://portal.test/home");
		assertEquals("", shown(ui));

		AppGlobals.portalHostname = "portal.test/";
		ui.btnLogout.performClick();
		// The button adds its own "/", so a host ending in "/" gives a double slash.
		assertEquals("http://portal.test//logout", shadowOf(ui.webView).getLastLoadedUrl());
		ui.btnLoginBack.performClick();
		assertEquals("http://portal.test//login", shadowOf(ui.webView).getLastLoadedUrl());
	}

	@Test
	public void addressBoxLoadsAndKeepsHistoryNewestFirst() throws InterruptedException {
		UIManager ui = start().UI;
		ui.siteurl.setText("http://a.test/");
		// IME_ACTION_DONE loads what was typed.
		ui.siteurl.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("http://a.test/", shadowOf(ui.webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(ui.webView).getWebViewClient();
		client.onPageFinished(ui.webView, "http://a.test/");
		client.onPageFinished(ui.webView, "http://b.test/");

		UIManager next = start().UI;
		// Typing a prefix filters the stored history, which the second start reads back newest
		// first.
		next.siteurl.setText("http://");
		// The suggestions arrive later, so the test polls.
		waitFor(() -> next.siteurl.getAdapter().getCount() == 2);
		assertEquals("http://b.test/", next.siteurl.getAdapter().getItem(0));
		assertEquals("http://a.test/", next.siteurl.getAdapter().getItem(1));
	}

	@Test
	public void fileChooserResultReachesThePage() {
		MainActivity main = start();
		ShadowActivity activity = shadowOf(main);
		Uri[][] received = new Uri[1][];
		ValueCallback<Uri[]> page = uris -> received[0] = uris;
		assertTrue(shadowOf(main.UI.webView).getWebChromeClient().onShowFileChooser(main.UI.webView, page, null));
		Intent chooser = activity.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://files/1");
		// RESULT_OK with a data URI hands the page a one-element array.
		activity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[]{file}, received[0]);

		shadowOf(main.UI.webView).getWebChromeClient().onShowFileChooser(main.UI.webView, page, null);
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Cancelling hands the page null.
		assertNull(received[0]);
	}

	@Test
	public void downloadOfABlobLinkIsRefusedWithoutACrash() {
		UIManager ui = start().UI;
		DownloadListener download = shadowOf(ui.webView).getDownloadListener();
		download.onDownloadStart("blob:http://portal.test/1", "ua", "attachment; filename=a.txt", "text/plain", 1);
		// The file name comes from the Content-Disposition value.
		assertEquals("Gagal mengunduh a.txt", ShadowToast.getTextOfLatestToast());
	}
}
