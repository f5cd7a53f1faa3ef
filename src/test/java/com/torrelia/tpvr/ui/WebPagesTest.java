/*
 * Checks the two web screens: CuKeWebViewActivity, which loads the logged-in user's page, opens
 * MyCustomActivity when the page reaches its success address, blanks itself and closes on back,
 * and sends logged-out users to login; and CubeActivity, which loads a fixed page with JavaScript
 * on.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends BackendTestCase {

	@Test
	public void theUsersPageCarriesTheIdOpensTheCustomListsAndClearsOnBack() {
		loginAlice();
		CuKeWebViewActivity activity = Robolectric.setupActivity(CuKeWebViewActivity.class);
		// The WebView is found as the first child of main_content, not by an id.
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
		assertEquals("http://www.app-vendor.example/mofang/?id=1", shadowOf(webView).getLastLoadedUrl());
		assertTrue(shown(activity.findViewById(R.id.back_left_liner)));

		// Calling the client directly stands for the page navigating; true means the activity took
		// the navigation over instead of the WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"http://www.app-vendor.example/mofang/success.html"));
		assertEquals(".ui.MyCustomActivity", started(activity));
		assertTrue(activity.isFinishing());

		// A new activity is needed because the first one is finishing.
		activity = Robolectric.setupActivity(CuKeWebViewActivity.class);
		webView = (WebView) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
		// only back leaves the page; other keys such as volume go on to the platform
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back loads empty data into the WebView before the activity finishes.
		assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theUsersPageAsksForLoginWhenLoggedOut() {
		CuKeWebViewActivity activity = Robolectric.setupActivity(CuKeWebViewActivity.class);
		assertEquals(".ui.LoginActivity", started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCubePageLoadsWithJavaScript() {
		CubeActivity activity = Robolectric.setupActivity(CubeActivity.class);
		WebView webView = activity.findViewById(R.id.wv_cube);
		assertEquals("http://203.0.113.10:88/php/index.php?s=/Index/cube", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}
}
