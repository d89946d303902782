/*
 * Starts the app: it applies the saved night mode, stops when the trial check fails, then inflates
 * activity_main and builds the UI, task, sidebar and hotspot managers. UIManager and TaskManager
 * get references to each other before either init() runs. The activity also serves the managers
 * with overlay and progress toggles, host selection and the about sheet, and it passes activity
 * results on to the WebView.
 */
package com.alnetor.hotspot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Launcher activity: checks the trial, then creates and joins the UI, task, sidebar and hotspot
 * managers.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Starts as the "settings" file, which holds theme_mode.
	 */
	public SharedPreferences prefs;
	public TaskManager Task;
	public HotspotManager Hotspot;
	/**
	 * False after setHostname(true) picks the developer gateway, true after setHostname(false).
	 */
	public Boolean registeredHostname = true;
	public UIManager UI;
	private SidebarFormManager Sidebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// Set before super.onCreate so the activity is created in the stored mode; it follows the
		// system when no mode is stored.
		AppCompatDelegate.setDefaultNightMode(prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
		super.onCreate(savedInstanceState);

		// Any exception here, a failed trial check included, shows the toast and finishes without
		// inflating the layout.
		try {
			TrialGuard trial = new TrialGuard(this);
			if (trial.isTrialExpired()) {
				throw new IllegalStateException("trial");
			}
			// recreate() (ganti tema) bukan pemakaian baru
			if (savedInstanceState == null) {
				trial.incrementAndGetUsage();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Masa percobaan habis", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The layout comes first so that findViewById calls, such as the one in
		// HotspotManager.webView(), find its views.
		setContentView(R.layout.activity_main);
		UI = new UIManager(this);
		Task = new TaskManager(this);
		Sidebar = new SidebarFormManager(this);
		Hotspot = new HotspotManager(this);
		UI.setTaskManager(Task);
		Task.setUIManager(UI);
		UI.init();
		Task.init();
		findViewById(R.id.close_overlay).setOnClickListener(v -> Sidebar.closeDrawer());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the WebView so that a pending file chooser gets its answer.
		UI.webView.handleActivityResult(requestCode, resultCode, data);
	}

	public void showOverlay(boolean show, String text) {
		((TextView) findViewById(R.id.loadingText)).setText(text);
		showOverlay(show);
	}

	public void showOverlay(boolean show) {
		findViewById(R.id.loadingOverlay).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showLoading(boolean show) {
		findViewById(R.id.loading_progress).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// dev: gateway developer dari form sidebar, selain itu host terdaftar
	public void setHostname(boolean dev) {
		prefs = getSharedPreferences("sidebarPrefs", MODE_PRIVATE);
		// With dev true and no gatewayIP stored, the hostname becomes an empty string.
		AppGlobals.portalHostname = dev ? prefs.getString("gatewayIP", "") : AppGlobals.DEFAULT_HOSTNAME;
		registeredHostname = !dev;
	}

	public void showBottomSheetAbout() {
		BottomSheetDialog sheet = new BottomSheetDialog(this);
		sheet.setContentView(R.layout.bottomsheet_about);
		// Stays empty when the package info cannot be found, which leaves just the app name.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// versi tidak diketahui
		}
		((TextView) sheet.findViewById(R.id.aboutText)).setText(getString(R.string.app_name) + " " + version);
		sheet.show();
	}
}
