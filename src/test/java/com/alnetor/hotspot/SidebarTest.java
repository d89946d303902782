/*
 * Checks that the sidebar form is saved to "sidebarPrefs" whenever the end drawer closes, whether
 * by its save button or by the close overlay, and that saved values fill the form on the next
 * start. It also checks that hiding the menu hides and locks the sidebar.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SidebarTest extends AppTestBase {

	/**
	 * Only works for rows that are laid out, which is why each test idles after opening the
	 * drawer.
	 */
	private static EditText field(MainActivity main, int position) {
		RecyclerView form = main.findViewById(R.id.recycler_drawer);
		return ((InputFieldAdapter.InputViewHolder) form.findViewHolderForAdapterPosition(position)).editText;
	}

	/** Draws the frames that Robolectric skips, so that the drawer's closing animation ends. */
	private static void settle(DrawerLayout drawer) {
		// Sixty frames of 16 ms, just under a second, let the closing animation finish.
		for (int i = 0; i < 60; i++) {
			idle(16);
			drawer.computeScroll();
		}
	}

	@Test
	public void formIsStoredWhenTheSidebarClosesAndComesBack() {
		MainActivity main = start();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// Opened without animation so that the rows exist after one idle.
		drawer.openDrawer(GravityCompat.END, false);
		idle(0);
		field(main, 0).setText("gateway.test");
		RecyclerView form = main.findViewById(R.id.recycler_drawer);
		// Position 4 is the save-button row; the save happens when the drawer closes, not on the
		// click itself.
		form.findViewHolderForAdapterPosition(4).itemView.performClick();
		settle(drawer);
		assertEquals("gateway.test", main.getSharedPreferences("sidebarPrefs", 0).getString("gatewayIP", null));

		drawer.openDrawer(GravityCompat.END, false);
		idle(0);
		field(main, 1).setText("login.html");
		main.findViewById(R.id.close_overlay).performClick();
		settle(drawer);
		assertEquals("login.html", main.getSharedPreferences("sidebarPrefs", 0).getString("loginPage", null));

		MainActivity next = start();
		DrawerLayout nextDrawer = next.findViewById(R.id.drawer_layout);
		nextDrawer.openDrawer(GravityCompat.END, false);
		idle(0);
		assertEquals("gateway.test", field(next, 0).getText().toString());
		assertEquals("login.html", field(next, 1).getText().toString());
	}

	@Test
	public void hiddenMenuHidesSidebarAndDeveloperGroup() {
		MainActivity main = start();
		main.UI.showHideMenu(false);
		assertEquals(View.GONE, main.findViewById(R.id.recycler_drawer_container).getVisibility());
		assertFalse(main.UI.navigationView.getMenu().findItem(R.id.dev_url).isVisible());
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// The end drawer cannot be opened while the menu is hidden.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
	}
}
