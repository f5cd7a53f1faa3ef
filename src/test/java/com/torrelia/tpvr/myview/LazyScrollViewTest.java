/*
 * Checks that LazyScrollView reports bottom, top or a plain scroll when the finger lifts at the
 * end, the top or the middle of 3000 px of content.
 */
package com.torrelia.tpvr.myview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class LazyScrollViewTest {

	@Test
	public void tellsBottomTopOrScrollWhereTheFingerLetsGo() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LazyScrollView scrollView = new LazyScrollView(activity, null);
		View content = new View(activity);
		content.setMinimumHeight(3000);
		scrollView.addView(content);
		activity.setContentView(scrollView);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>();
		scrollView.getView();
		scrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			public void onBottom() {
				calls.add("bottom");
			}

			public void onTop() {
				calls.add("top");
			}

			public void onScroll() {
				calls.add("scroll");
			}
		});
		// Each position is followed by a lift and 200 ms of looper time, so anything the view
		// posts on lift has run before the next scroll.
		for (int y : new int[] { 3000, 0, 500 }) {
			scrollView.scrollTo(0, y);
			scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		// One callback per lift, in order: 3000 gives bottom, 0 gives top, 500 gives scroll.
		assertEquals(List.of("bottom", "top", "scroll"), calls);
	}
}
