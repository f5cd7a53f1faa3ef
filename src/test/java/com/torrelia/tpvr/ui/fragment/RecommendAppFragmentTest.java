/*
 * Hosts RecommendAppFragment in a plain FragmentActivity to check two things: that it loads and
 * pages its list on its own, and that a list answer arriving after the host is destroyed is
 * handled without error.
 */
package com.torrelia.tpvr.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RecommendAppFragmentTest extends BackendTestCase {

	@Test
	public void loadsTheListInAPlainFragmentActivityAndPagesAtTheBottom() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		RecommendAppFragment fragment = new RecommendAppFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the pending transaction now creates the fragment's views, so the column lookups
		// below find them.
		activity.getSupportFragmentManager().executePendingTransactions();
		LinearLayout layout01 = activity.findViewById(R.id.layout01);
		LinearLayout layout02 = activity.findViewById(R.id.layout02);
		// the bottom is reached before page 1 has answered: page 2 still comes next
		fragment.onBottom();
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 4);
		assertEquals("数独大师", ((TextView) layout02.getChildAt(0).findViewById(R.id.tv_title)).getText());

		fragment.onBottom();
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 8);
		// The toast is checked right after two more calls, with no wait between them.
		fragment.onBottom();
		fragment.onBottom();
		assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aListThatAnswersAfterTheScreenIsGoneIsDropped() throws Exception {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		RecommendAppFragment fragment = new RecommendAppFragment();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.pause().stop().destroy();
		// Shutting down the fragment's ahc thread pool and waiting for it lets any request still
		// running finish and post its result.
		fragment.ahc.getThreadPool().shutdown();
		assertTrue(fragment.ahc.getThreadPool().awaitTermination(10, TimeUnit.SECONDS));
		// Idling the main looper delivers that result to the destroyed screen; the test passes if
		// nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
