/*
 * Checks that a launch shows the app title, that the developer URL menu item reveals the address
 * bar, and that the trial refuses the sixth launch.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {

	@Test
	public void startShowsTitleAndJoinsManagers() {
		MainActivity main = start();
		assertEquals("Hotspot Login", main.getSupportActionBar().getTitle().toString());
		NavigationView nav = main.findViewById(R.id.navigation_view);
		// Performs the menu action directly, as a tap on the drawer item would.
		nav.getMenu().performIdentifierAction(R.id.dev_url, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.siteurl_layout).getVisibility());
	}

	@Test
	public void sixthLaunchIsRefused() {
		// Each fresh launch counts one use; five are allowed, and the sixth finishes with a toast.
		for (int i = 0; i < 5; i++) {
			assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		}
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		assertEquals("Masa percobaan habis", ShadowToast.getTextOfLatestToast());
	}
}
