/*
 * Binds the main activity's views and wires up the toolbar, the drawers, the theme menu, the
 * address box and the web view. The constructor only looks up views. init posts setup to the main
 * thread 300 ms later, so listeners and web view clients exist only after that delay. Page loads
 * drive button visibility through updateButtonsByUrl, and each finished URL is recorded in a
 * history that feeds the address box dropdown. Several methods reassign Main.prefs to different
 * preference files, so that shared field points at whichever file was opened last.
 */
package com.alnetor.hotspot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UIManager {
	public SmartWebView webView;
	public Button btnLogout, btnLogin, btnLoginBack;
	public AutoCompleteTextView siteurl;
	public TextInputLayout siteurl_layout;
	public ProgressBar progressBar, progressBarWinview;
	public Toolbar toolbar;
	public ImageButton btnMenu;
	public FrameLayout background_lottie;
	public RecyclerView recyclerView;
	private MainActivity Main;
	private TaskManager Task;
	public ActionBarDrawerToggle drawerToggle;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public List<DrawerItem> drawerItems;
	public DrawerAdapter adapter;


	/**
	 * Only looks views up by ID; an ID missing from the layout leaves its field null, and nothing
	 * is wired until setup runs.
	 */
	public UIManager(MainActivity main) {
		super();
		this.Main = main;
		this.webView = Main.findViewById(R.id.smartWebView);
		this.btnLogout = Main.findViewById(R.id.btnLogout);
		this.btnLogin = Main.findViewById(R.id.btnLogin);
		this.btnLoginBack = Main.findViewById(R.id.btnLoginBack);
		this.siteurl = Main.findViewById(R.id.siteurl);
		this.siteurl_layout = Main.findViewById(R.id.siteurl_layout);
		this.progressBar = Main.findViewById(R.id.progress_bar);
		this.progressBarWinview = Main.findViewById(R.id.progressBarWinview);
		this.toolbar = Main.findViewById(R.id.toolbar);
		this.drawerLayout = Main.findViewById(R.id.drawer_layout);
		this.recyclerView = Main.findViewById(R.id.recycler_drawer);
		this.navigationView = Main.findViewById(R.id.navigation_view);
		this.btnMenu = Main.findViewById(R.id.btnMenu);
		this.background_lottie = Main.findViewById(R.id.background_lottie);
	}

	public void setTaskManager(TaskManager task) {
		this.Task = task;
	}

	public void init() {
		// setup runs on the main thread 300 ms after this call, so until then no click handlers or
		// web view clients are attached.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			this.setup();
		}, 300);

	}

	private void setup() {
		// === Status UI Button ===
		btnLogout.setVisibility(View.GONE);
		btnLogin.setVisibility(View.GONE);
		btnLoginBack.setVisibility(View.GONE);

		// === Toolbar ===
		Main.setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
		// two lines must stay in this order.
		Main.getSupportActionBar().setTitle(R.string.title_name); // set title dari resource

		// === Drawer Toggle ===
		drawerToggle = new ActionBarDrawerToggle(Main, drawerLayout, toolbar,
			R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		// syncState makes the toolbar's drawer icon match the drawer's current open or closed
		// state.
		drawerToggle.syncState();
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
			GravityCompat.START);

		// Both the start and end drawers start unlocked; showHideMenu later locks the end drawer
		// when the menu is hidden.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
		// Gunakan MenuItem callback dari Toolbar langsung
		toolbar.setOnMenuItemClickListener(item -> {
			if (item.getItemId() == R.id.action_more) {
				showPopup(toolbar); // bisa diganti dengan popup anchor lain jika perlu
				return true;
			}
			return false;
		});
		btnMenu.setOnClickListener(v -> {
			// Main.prefs is shared and reassigned to other preference files in several listeners,
			// so the theme is stored through its own reference to the settings file.
			SharedPreferences settings = Main.getSharedPreferences("settings", Context.MODE_PRIVATE);

			PopupMenu popup = new PopupMenu(Main, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.theme_menu, popup.getMenu());

			// Each of the three theme items applies its night mode, saves it under theme_mode and
			// recreates the activity so the new theme takes effect; those branches return false,
			// and any other item returns true.
			popup.setOnMenuItemClickListener(item -> {
				int id = item.getItemId();
				if (id == R.id.nav_theme_light) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
					settings.edit().putInt("theme_mode", AppCompatDelegate.MODE_NIGHT_NO).apply();
					Main.recreate();
				} else if (id == R.id.nav_theme_dark) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
					settings.edit().putInt("theme_mode", AppCompatDelegate.MODE_NIGHT_YES).apply();
					Main.recreate();
				} else if (id == R.id.nav_theme_system) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
					settings.edit().putInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).apply();
					Main.recreate();
				} else {
					return true;
				}
				return false;
			});
			popup.show();
		});
		// === Navigation View / Drawer Menu Handler ===
		navigationView.setNavigationItemSelectedListener(item -> {
			handleMenuClick(item);
			return true;
		});
		// === WebView Setup ===
		setWebview();
		loadHistoryToAutoComplete(siteurl);
		siteurl.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				// post delays the dropdown until the focus change has finished, so history shows
				// without typing.
				siteurl.post(() -> siteurl.showDropDown());
			}
		});
		siteurl.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				siteurl.showDropDown();
			}
			// Returning false lets the normal touch handling, such as cursor placement and focus,
			// continue after the dropdown opens.
			return false;
		});
		siteurl_layout.setVisibility(View.GONE);
		siteurl.setText("http://" + AppGlobals.portalHostname);
		siteurl.setOnEditorActionListener((v, actionId, event) -> {
			// Accepts either the keyboard's Done action or a hardware Enter key-down; event can be
			// null for keyboard actions, so it is checked before use.
			if (actionId == EditorInfo.IME_ACTION_DONE ||
				(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
				resetSiteUrlState();
				return true;
			}
			return false;
		});

		// Saat item dropdown dipilih
		siteurl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resetSiteUrlState();
			}
		});

		// === Login Actions ===
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Main.prefs = Main.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				// Repoints the shared Main.prefs to loginPrefs: a stored username sends the click
				// straight to doLogin, otherwise the login dialog is shown.
				boolean hasUsername = Main.prefs.contains("username");

				//JIKA HARUS LOGIN (TIDAK ADA USERNAME)
				if (!hasUsername) {
					Main.Hotspot.showLoginDialog();
				} else {
					Main.Hotspot.doLogin();
				}
			}
		});

		// Cukup bindProgressBar, WebView otomatis update
		webView.bindProgressBar(Main.findViewById(R.id.progressBarWinview));
	}

	private void resetSiteUrlState() {
		// Loads the box text exactly as typed, with no scheme added, then closes the dropdown,
		// hides the keyboard and hides all three buttons until the page callbacks set them from
		// the URL.
		webView.loadUrl(String.valueOf(siteurl.getText()));
		webView.setVisibility(View.VISIBLE);
		siteurl.dismissDropDown();  // tutup dropdown
		siteurl.clearFocus();       // lepas fokus
		InputMethodManager imm = (InputMethodManager) Main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(siteurl.getWindowToken(), 0);
		resetButton();
	}

	private void resetButton() {
		//reset parameter button
		btnLogin.setVisibility(View.GONE);
		btnLoginBack.setVisibility(View.GONE);
		btnLogout.setVisibility(View.GONE);
	}

	private void saveToHistory(String url) {
		Main.prefs = Main.getSharedPreferences("search_history", Context.MODE_PRIVATE);
		// Removing and then re-adding moves a repeated URL to the end of the insertion order: a
		// history of a, b, c becomes b, c, a after visiting a again. The edits go to a fresh copy,
		// not to the set returned by getStringSet.
		Set<String> set = Main.prefs.getStringSet("history", new LinkedHashSet<>());
		Set<String> newSet = new LinkedHashSet<>(set);
		newSet.remove(url);
		newSet.add(url);
		Main.prefs.edit().putStringSet("history", newSet).apply();
	}

	private void loadHistoryToAutoComplete(EditText box) {
		Main.prefs = Main.getSharedPreferences("search_history", Context.MODE_PRIVATE);
		Set<String> set = Main.prefs.getStringSet("history", new LinkedHashSet<>());
		List<String> list = new ArrayList<>(set);
		// Reversing the set's iteration order puts later entries first when the stored set keeps
		// insertion order.
		Collections.reverse(list);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(Main, R.layout.item_dropdown, list);

		// The adapter is attached only to an AutoCompleteTextView; any other EditText is left
		// unchanged.
		if (box instanceof AutoCompleteTextView) {
			((AutoCompleteTextView) box).setAdapter(adapter);
		}
	}

	public void setWebview() {
		// Enable JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this web view, and returning true tells WebView the load
				// was handled here; buttons switch to the target URL before the page arrives.
				view.loadUrl(url);
				updateButtonsByUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// When a page finishes, the buttons follow its final URL and the box shows that
				// URL. The trimmed box text is then saved to history unless it is empty.
				updateButtonsByUrl(url);
				siteurl.setText(url);
				progressBar.setVisibility(View.GONE);
				String newUrl = siteurl.getText().toString().trim();
				if (!newUrl.isEmpty()) {
					saveToHistory(newUrl);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(Main.getApplicationContext(), "Gagal memuat halaman", Toast.LENGTH_SHORT).show();
			}
		});
		// SmartWebView's own client keeps its progress bar, file chooser and JS alerts
		WebChromeClient smartClient = webView.getWebChromeClient();
		// The replacement client forwards file choosing, alerts and progress to the client read
		// just above. That client must be captured before this call replaces it, and any other
		// callback falls back to the default behaviour.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				return smartClient.onShowFileChooser(view, callback, params);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return smartClient.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				smartClient.onProgressChanged(view, newProgress);
				// The bar shows the percentage while below 100 and hides at 100, alongside the
				// smart client's own progress bar.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	public void clearCookies() {
		// removeAllCookies and flush exist from API 21 on; older devices get only the cache and
		// history cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		webView.clearCache(true);
		webView.clearHistory();
	}

	/**
	 * Each branch handles one drawer item. After any item, including unknown ones, the start
	 * drawer is closed, and dev_url also closes every drawer.
	 */
	private void handleMenuClick(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.dev_url) {
			if (siteurl_layout.getVisibility() == View.VISIBLE) {
				siteurl_layout.setVisibility(View.GONE);
				Toast.makeText(Main, "Input disembunyikan", Toast.LENGTH_SHORT).show();
			} else {
				siteurl_layout.setVisibility(View.VISIBLE);
				Toast.makeText(Main, "Input ditampilkan", Toast.LENGTH_SHORT).show();
			}
			drawerLayout.closeDrawers();

		} else if (itemId == R.id.nav_autofill) {
			Main.Hotspot.showLoginDialog();
		} else if (itemId == R.id.nav_admin) {
			Main.Hotspot.accessMember();
		} else if (itemId == R.id.nav_checker) {
			Main.Task.checkHotspot();
		} else if (itemId == R.id.nav_about) {
			Main.showBottomSheetAbout();
		} else if (itemId == R.id.dev_restoreHost) {
			// Both host-restore items call setHostname, one with false and one with true, then
			// rerun the hotspot check.
			Main.setHostname(false);
			Main.Task.checkHotspot();
		} else if (itemId == R.id.dev_restoreDevHost) {
			Main.setHostname(true);
			Main.Task.checkHotspot();
		} else if (itemId == R.id.dev_youtube_api) {
			Intent intent = new Intent(Main, PlaylistActivity.class);
			Main.startActivity(intent);
			Main.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		drawerLayout.closeDrawer(GravityCompat.START);
	}


	/**
	 * Hiding locks the end drawer closed and closes it, and showing unlocks it. The same flag also
	 * sets the side container, the nav_developer menu group and the close-overlay button. show is
	 * a Boolean, so passing null throws when it is unboxed.
	 */
	public void showHideMenu(Boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		if (visibility == View.GONE) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				GravityCompat.END);
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
				GravityCompat.END);
		}
		// Tampilkan atau sembunyikan container RecyclerView
		LinearLayout sideNavContainer = Main.findViewById(R.id.recycler_drawer_container);
		sideNavContainer.setVisibility(visibility);
		// Tampilkan atau sembunyikan menu group
		Menu menu = navigationView.getMenu();
		menu.setGroupVisible(R.id.nav_developer, show);
		// Asks the activity to rebuild its options menu so the change shows up there.
		Main.invalidateOptionsMenu();
		// Tombol tutup overlay
		ImageButton btnClose = Main.findViewById(R.id.close_overlay);
		btnClose.setVisibility(visibility);
	}


	// Fungsi untuk menampilkan PopupMenu dengan anchor custom
	public void showPopup(View anchorView) {
		PopupMenu popup = new PopupMenu(Main, anchorView);

		// Tambahkan item ke popup
		popup.getMenu().add("Pengaturan");
		popup.getMenu().add("Tentang");

		popup.setOnMenuItemClickListener(item -> {
			// Items are matched by their title text, so a renamed title must change both here and
			// where it is added.
			String title = item.getTitle().toString();
			if ("Pengaturan".equals(title)) {
				Toast.makeText(Main, "Pengaturan diklik", Toast.LENGTH_SHORT).show();
			} else if ("Tentang".equals(title)) {
				Toast.makeText(Main, "Tentang diklik", Toast.LENGTH_SHORT).show();
			}
			return true;
		});
		popup.show(); // Tampilkan popup
	}

	private void updateButtonsByUrl(String url) {
		// The first match wins, in the order logout, login, status: a URL such as
		// /login?next=status shows only the login button.
		if (url.contains("logout")) {
			btnLogout.setVisibility(View.GONE);
			btnLogin.setVisibility(View.GONE);
			btnLoginBack.setVisibility(View.VISIBLE);
		} else if (url.contains("login")) {
			btnLogin.setVisibility(View.VISIBLE);
			btnLoginBack.setVisibility(View.GONE);
			btnLogout.setVisibility(View.GONE);
		} else if (url.contains("status")) {
			btnLogout.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			btnLoginBack.setVisibility(View.GONE);
		} else {
			btnLogout.setVisibility(View.GONE);
			btnLogin.setVisibility(View.GONE);
			btnLoginBack.setVisibility(View.GONE);
		}
	}

}
