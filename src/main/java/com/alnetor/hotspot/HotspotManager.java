/*
 * Asks for the hotspot username and password in a dialog, saves them to the "loginPrefs"
 * preferences, and submits them as a form POST in the activity's WebView. The dialog's OK handler
 * writes the preferences before calling doLogin, which reads them back, so that order must hold.
 * doLogin and accessMember build their URLs by appending a path directly to
 * AppGlobals.portalHostname, and both look the WebView up again from the activity's layout on each
 * call.
 */
package com.alnetor.hotspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

/**
 * Logs the user in to the hotspot portal with the credentials kept in "loginPrefs".
 */
public class HotspotManager {
	private final MainActivity Main;

	public HotspotManager(MainActivity main) {
		this.Main = main;
	}

	public void showLoginDialog() {
		SharedPreferences login = Main.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		EditText username = new EditText(Main);
		username.setHint("Username");
		username.setText(login.getString("username", ""));
		EditText password = new EditText(Main);
		password.setHint("Password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setText(login.getString("password", ""));
		LinearLayout form = new LinearLayout(Main);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(username);
		form.addView(password);

		new AlertDialog.Builder(Main)
			.setTitle("Login Hotspot")
			.setView(form)
			.setPositiveButton("OK", (dialog, which) -> {
				String user = username.getText().toString().trim();
				// A blank or whitespace-only username shows a toast and saves nothing, and the
				// dialog still closes.
				if (user.isEmpty()) {
					Toast.makeText(Main, "Username kosong", Toast.LENGTH_SHORT).show();
					return;
				}
				// apply() updates the in-memory preferences at once, so doLogin below already
				// reads the new values; the password is stored untrimmed.
				login.edit().putString("username", user).putString("password", password.getText().toString()).apply();
				doLogin();
			})
			.setNegativeButton("Batal", null)
			.show();
	}

	public void doLogin() {
		SharedPreferences login = Main.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		// Dikirim seperti form login hotspot: username dan password, form-encoded
		String body = new Uri.Builder()
			.appendQueryParameter("username", login.getString("username", ""))
			.appendQueryParameter("password", login.getString("password", ""))
			.build().getEncodedQuery();
		webView().postUrl("http://" + AppGlobals.portalHostname + "login", body.getBytes(StandardCharsets.UTF_8));
	}

	public void accessMember() {
		webView().loadUrl("http://" + AppGlobals.portalHostname + "status");
	}

	private WebView webView() {
		return Main.findViewById(R.id.smartWebView);
	}
}
