package com.alnetor.hotspot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as a phone would, with no network unless a test gives a stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void noNetwork() throws IOException {
		// Static host state outlives a test in the same JVM, so it is reset before each one.
		AppGlobals.portalHostname = AppGlobals.DEFAULT_HOSTNAME;
		// A fixed ANDROID_ID gives every test the same device identity.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
			Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// A proxy port that nothing listens on: every plain HTTP request fails at once
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			// Port 0 lets the system pick a free port, which is left unused once the socket
			// closes.
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	@After
	public void clearProxy() {
		// System properties outlive the test, so the proxy is cleared for the tests that follow.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Launches the app and runs its delayed setup and first portal check. */
	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(350);
		return main;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the background work that the condition waits for is done. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after at most 500 rounds of 20 ms, about 10 s.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// Sleeping lets background threads progress; idle() then runs what they posted to the
			// main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}
}
