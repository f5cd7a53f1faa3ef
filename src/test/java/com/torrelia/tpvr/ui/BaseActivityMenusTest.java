/*
 * Checks the bottom fan menu and the side menu on AppCategoryActivity. The toggle swaps its icon
 * and the items slide out and back. Each item opens its screen, with imageView_c needing a stored
 * user. The side menu slides by 100 dp each way.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.util.DensityUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityMenusTest extends BackendTestCase {

	private static void animate() {
		// 600 ms of looper time lets the open and close animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void theBottomMenuFansOutToItsFiveTargets() {
		AppCategoryActivity activity = Robolectric.setupActivity(AppCategoryActivity.class);
		ImageView toggle = activity.findViewById(R.id.imageView_a);
		click(activity, R.id.imageView_a);
		animate();
		assertEquals(R.drawable.colse_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// When open, imageView_b sits 250 px to the left.
		assertEquals(-250f, activity.findViewById(R.id.imageView_b).getTranslationX(), 0.1f);
		click(activity, R.id.imageView_a);
		animate();
		assertEquals(R.drawable.open_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// Closing the menu puts it back at 0.
		assertEquals(0f, activity.findViewById(R.id.imageView_b).getTranslationX(), 0.1f);

		click(activity, R.id.imageView_b);
		assertEquals(".ui.RecommendAppActivity", started(activity));
		click(activity, R.id.imageView_c);
		// Without a stored user this item opens login; once loginAlice runs, the same tap opens
		// MyCustomActivity.
		assertEquals(".ui.LoginActivity", started(activity));
		loginAlice();
		click(activity, R.id.imageView_c);
		assertEquals(".ui.MyCustomActivity", started(activity));
		click(activity, R.id.imageView_d);
		assertEquals(".ui.AppCategoryActivity", started(activity));
		click(activity, R.id.imageView_e);
		assertEquals("dm", shadowOf(activity).getNextStartedActivity().getStringExtra("download_manager"));
		click(activity, R.id.imageView_f);
		assertEquals(".ui.SettingActivity", started(activity));
	}

	@Test
	public void theSideMenuSlidesOpenAndClosed() {
		AppCategoryActivity activity = Robolectric.setupActivity(AppCategoryActivity.class);
		// The expected slide in pixels, 100 dp through the same conversion the screen uses.
		float width = DensityUtil.dip2px(activity, 100);
		click(activity, R.id.f_btn);
		animate();
		// The first tap closes the side menu, which starts open; the menu and its button both move
		// right by the full width.
		assertFalse(activity.isOpen);
		assertEquals(width, activity.findViewById(R.id.f_menu).getTranslationX(), 0.1f);
		assertEquals(width, activity.findViewById(R.id.f_btn).getTranslationX(), 0.1f);
		click(activity, R.id.f_btn);
		animate();
		// The second tap opens it again and the menu returns to 0.
		assertTrue(activity.isOpen);
		assertEquals(0f, activity.findViewById(R.id.f_menu).getTranslationX(), 0.1f);
	}
}
