/*
 * Checks startup against a CaptivePortal object: the status page opens when the portal answers,
 * another host's config is ignored, a failed check is retried, and the developer menu items switch
 * AppGlobals.portalHostname.
 */
package com.alnetor.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubs.CaptivePortal;

public class PortalTest extends AppTestBase {

	private static boolean overlayGone(MainActivity main) {
		return main.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE;
	}

	@Test
	public void standInPortalOpensItsStatusPage() throws Exception {
		CaptivePortal portal = new CaptivePortal("portal.test");
		// Installed before start so that the first check, which start runs, already reaches it.
		portal.useAsProxy();
		MainActivity main = start();
		// The loading overlay is up while the check is in flight.
		assertFalse(overlayGone(main));
		waitFor(() -> overlayGone(main));
		portal.stop();
		assertEquals("http://portal.test/status", shadowOf(main.UI.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.UI.webView.getVisibility());
	}

	@Test
	public void configOfAnotherHostIsNotTaken() throws Exception {
		CaptivePortal portal = new CaptivePortal("portal.test");
		// An MD5 of a different host, so the app keeps its default hostname and loads nothing.
		portal.configData = HashUtil.toMD5("other.test");
		portal.useAsProxy();
		MainActivity main = start();
		waitFor(() -> overlayGone(main));
		portal.stop();
		assertNull(shadowOf(main.UI.webView).getLastLoadedUrl());
		assertEquals(AppGlobals.DEFAULT_HOSTNAME, AppGlobals.portalHostname);
	}

	@Test
	public void failedCheckIsRetried() throws Exception {
		MainActivity main = start();
		waitFor(() -> overlayGone(main));
		// With no portal the check fails; after three idle seconds one retry is logged under the
		// tag RETRY.
		idle(3000);
		waitFor(() -> !ShadowLog.getLogsForTag("RETRY").isEmpty());
		assertEquals("Count = 1", ShadowLog.getLogsForTag("RETRY").get(0).msg);
	}

	@Test
	public void developerHostComesFromTheSidebar() {
		MainActivity main = start();
		main.getSharedPreferences("sidebarPrefs", 0).edit().putString("gatewayIP", "gateway.test").apply();
		// Reads gatewayIP from sidebarPrefs, as setHostname(true) does, and dev_restoreHost goes
		// back to the default.
		main.UI.navigationView.getMenu().performIdentifierAction(R.id.dev_restoreDevHost, 0);
		assertEquals("gateway.test", AppGlobals.portalHostname);
		assertFalse(main.registeredHostname);
		main.UI.navigationView.getMenu().performIdentifierAction(R.id.dev_restoreHost, 0);
		assertEquals(AppGlobals.DEFAULT_HOSTNAME, AppGlobals.portalHostname);
	}
}
