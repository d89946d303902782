/*
 * Checks that choosing the dark theme is stored and applied on the next start without counting an
 * extra trial use. It also checks that the toolbar's more popup lists its items and answers taps,
 * and that the about sheet shows the name and version.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ThemeAboutTest extends AppTestBase {

	@Test
	public void darkThemeIsKeptForTheNextStart() throws Exception {
		MainActivity main = start();
		main.UI.btnMenu.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.nav_theme_dark));
		idle(0);
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, main.getSharedPreferences("settings", 0).getInt("theme_mode", -1));
		// The theme switch recreates the activity with saved state, so the count stays at 1.
		assertEquals(1, new TrialGuard(main).getUsageCount());

		// Reset so that the next start must take dark mode from the stored theme_mode.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		MainActivity next = start();
		assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
	}

	@Test
	public void morePopupAnswersItsItems() {
		MainActivity main = start();
		assertTrue(main.UI.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Item 0 is the settings entry, and item 1 answers with a toast.
		assertEquals("Pengaturan", popup.getMenu().getItem(0).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
		assertEquals("Tentang diklik", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutSheetShowsNameAndVersion() {
		MainActivity main = start();
		main.UI.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
		TextView about = ShadowDialog.getLatestDialog().findViewById(R.id.aboutText);
		// The app name followed by the package versionName.
		assertEquals("Hotspot Login 1.0", about.getText().toString());
	}
}
