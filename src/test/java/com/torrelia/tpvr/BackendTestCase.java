/*
 * Base for the Robolectric UI tests. A BackendStub starts before each test and stops after it. The
 * shared ImageLoader is torn down as well, so the next test sets it up again. Helpers seed a
 * logged-in user, run the main looper until a condition holds, read which activity was started
 * next, and click views.
 */
package com.torrelia.tpvr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrelia.tpvr.configuration.AppmarketPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendStub;

/**
 * Runs each test against a fresh backend stand-in, reached through the http.proxyHost setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

	protected BackendStub backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendStub.startAsProxy();
	}

	@After
	public void stopBackend() {
		// ImageLoader is a process-wide singleton; destroying it lets ImageLoaderUtil's first-use
		// setup run again with the next test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		backend.stop();
	}

	/** Logs alice in with the token the stand-in's data seeds. */
	protected static void loginAlice() {
		AppmarketPreferences preferences = AppmarketPreferences.getInstance(RuntimeEnvironment.getApplication());
		// These are the keys LoginActivity writes, so screens that read them treat the user as
		// logged in.
		preferences.setStringKey("djh_userid", "1");
		preferences.setStringKey("djh_token", "tok-alice");
	}

	/** Runs the main looper until the answers of the stand-in have arrived and the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A ten-second limit, so the loop fails with "timed out" instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs callbacks already posted to the main thread, such as HTTP replies,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns the name relative to the package, for example ".ui.LoginActivity", or null when
		// nothing was started. Each call consumes the intent it reads.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs whatever the click handler posted before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
