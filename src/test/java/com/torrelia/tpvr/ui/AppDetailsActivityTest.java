/*
 * Tests the app details screen, opened the same way the recommended list opens it. It checks the
 * fields shown for an app and that a guest is sent to login for praise and collect. It checks that
 * a logged-in user's praise and collect states update, that the icon can be dragged and the round
 * menu opens its targets, and that a screenshot opens the viewer at its own page.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppDetailsActivityTest extends BackendTestCase {

	private AppDetailsActivity activity;

	/** Opens the details of the index-th app of the recommended list, as the list does. */
	private void open(int index) throws InterruptedException {
		RecommendAppActivity list = Robolectric.setupActivity(RecommendAppActivity.class);
		// The recommended apps alternate between two columns: even indexes go to layout01 and odd
		// ones to layout02, so index 2 is the second child of layout01.
		LinearLayout column = list.findViewById(index % 2 == 0 ? R.id.layout01 : R.id.layout02);
		// Waits until the column holds at least index / 2 + 1 rows.
		waitFor(() -> column.getChildCount() > index / 2);
		column.getChildAt(index / 2).findViewById(R.id.details_line_id).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Built from the captured intent, so the details screen gets exactly the extras the list
		// sent.
		activity = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
	}

	private TextView text(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void showsTheAppWithItsScoreSumAndCountsAndSendsAGuestToLogin() throws Exception {
		open(0);
		assertEquals("开心消消乐", text(R.id.t_title).getText());
		assertEquals("1.2.0", text(R.id.version_text).getText());
		assertEquals("2.5M", text(R.id.tv_size).getText());
		assertEquals("22分", text(R.id.app_fenshu).getText());
		assertEquals("A级", text(R.id.app_type).getText());
		assertEquals("12", text(R.id.tv_praise_count).getText());
		assertEquals("2", text(R.id.tv_trample_count).getText());

		click(activity, R.id.ll_praise);
		// started consumes the intent, so the next check sees only the activity started by the
		// collect tap.
		assertEquals(".ui.LoginActivity", started(activity));
		click(activity, R.id.tv_collect);
		assertEquals(".ui.LoginActivity", started(activity));
	}

	@Test
	public void showsTheUsersStateAndPraisesAndCollects() throws Exception {
		// The user is stored before the screen opens, so the details screen can ask for this
		// user's state when it loads.
		loginAlice();
		open(2);
		// alice has collected app 3 and not praised it
		waitFor(() -> shown(text(R.id.tv_collected)));
		assertTrue(shown(activity.findViewById(R.id.praise_check)));
		click(activity, R.id.ll_praise);
		waitFor(() -> shown(activity.findViewById(R.id.praise_checked)));
		assertEquals("21", text(R.id.tv_praise_count).getText());

		loginAlice();
		open(0);
		waitFor(() -> shown(text(R.id.tv_collect)));
		click(activity, R.id.tv_collect);
		waitFor(() -> shown(text(R.id.tv_collected)));
		// The toast confirms the collect, and the collect button is hidden.
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(text(R.id.tv_collect)));
	}

	@Test
	public void theIconDragsAndTheWaterMenuOpensItsTargets() throws Exception {
		open(0);
		ImageView icon = activity.findViewById(R.id.id_text);
		int left = ((RelativeLayout.LayoutParams) icon.getLayoutParams()).leftMargin;
		// Dragging from (200, 100) to (120, 300) moves the finger by -80 in x and +200 in y. The
		// left margin must shift by exactly -80, while the top margin is checked as the absolute
		// value 250.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 300, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 300, 0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(left - 80, params.leftMargin);
		assertEquals(250, params.topMargin);

		click(activity, R.id.imageView_1);
		// The first round menu item opens the menu, which shows imageView_6.
		assertTrue(shown(activity.findViewById(R.id.imageView_6)));
		click(activity, R.id.imageView_2);
		assertEquals(".ui.AppCategoryActivity", started(activity));
		click(activity, R.id.imageView_4);
		// This item opens the download manager in list-only mode, marked by the "dm" extra.
		assertEquals("dm", shadowOf(activity).getNextStartedActivity().getStringExtra("download_manager"));
	}

	@Test
	public void aScreenshotOpensTheViewerAtItsPage() throws Exception {
		open(2);
		// the columns take in turn: detail, assessment, introduction, then the three screenshots
		LinearLayout layout02 = activity.findViewById(R.id.layout02);
		// With six blocks taken in turn, layout01 gets detail, introduction and the second
		// screenshot, and layout02 gets assessment, the first and the third screenshot. Its third
		// child is therefore screenshot index 2.
		layout02.getChildAt(2).findViewById(R.id.screenshotsName_img).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();

		ShowImagesActivity viewer = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		ViewPager pager = viewer.findViewById(R.id.vp_images);
		assertEquals(3, pager.getAdapter().getCount());
		// Three screenshots, opened at index 2, the one tapped.
		assertEquals(2, pager.getCurrentItem());
	}
}
