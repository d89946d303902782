/*
 * Drives the login dialog through UIManager's login button and checks what HotspotManager stores
 * and posts. A shadow WebView records postUrl calls so that the URL and the form body can be
 * compared. One test covers storing, posting, a second login from the stored credentials and the
 * status page; the other shows that a blank username changes nothing.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = LoginTest.ShadowPostWebView.class)
public class LoginTest extends AppTestBase {

	/** Keeps what the page posts, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class ShadowPostWebView extends ShadowWebView {
		/**
		 * These stay null until postUrl runs, which lets a test tell that no login was posted.
		 */
		String postedUrl;
		String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = new String(postData);
		}
	}

	private static AlertDialog fillDialog(String user, String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the form built in showLoginDialog, with the username at child 0 and
		// the password at child 1.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(user);
		((EditText) form.getChildAt(1)).setText(password);
		return dialog;
	}

	@Test
	public void dialogStoresCredentialsThenLoginPostsThem() {
		MainActivity main = start();
		AppGlobals.portalHostname = "portal.test/";
		main.UI.btnLogin.performClick();
		AlertDialog dialog = fillDialog("budi", "rahasia 1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the click.
		idle(0);
		SharedPreferences login = main.getSharedPreferences("loginPrefs", 0);
		assertEquals("budi", login.getString("username", null));
		assertEquals("rahasia 1", login.getString("password", null));
		ShadowPostWebView web = Shadow.extract(main.UI.webView);
		assertEquals("http://portal.test/login", web.postedUrl);
		// Uri.Builder encodes the space in the password as %20.
		assertEquals("username=budi&password=rahasia%201", web.postedData);

		web.postedUrl = null;
		main.UI.btnLogin.performClick();
		// With credentials stored, the login button posts again without opening a new dialog.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("http://portal.test/login", web.postedUrl);

		main.UI.navigationView.getMenu().performIdentifierAction(R.id.nav_admin, 0);
		assertEquals("http://portal.test/status", shadowOf(main.UI.webView).getLastLoadedUrl());
	}

	@Test
	public void emptyUsernameIsRefused() {
		MainActivity main = start();
		main.UI.btnLogin.performClick();
		// A single space trims to an empty username.
		fillDialog(" ", "x").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("Username kosong", ShadowToast.getTextOfLatestToast());
		assertFalse(main.getSharedPreferences("loginPrefs", 0).contains("username"));
		assertNull(((ShadowPostWebView) Shadow.extract(main.UI.webView)).postedUrl);
	}
}
