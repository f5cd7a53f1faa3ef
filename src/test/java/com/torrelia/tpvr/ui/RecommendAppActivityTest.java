/*
 * Exercises RecommendAppActivity against paged app data: the list laid out alternately in two
 * columns, the next page on reaching the bottom, the no-more-data toast, refresh, praise and
 * trample with and without login, the download prompt, and the details screen. Each test first
 * calls open, which sets the activity and column fields that item reads.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.myview.LazyScrollView;
import com.torrelia.tpvr.myview.dialogview.DialogTips;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecommendAppActivityTest extends BackendTestCase {

	private RecommendAppActivity activity;
	private LinearLayout layout01;
	private LinearLayout layout02;

	/**
	 * Waits for an exact total, so a test goes on only after the first page is fully laid out.
	 */
	private void open(int items) throws InterruptedException {
		activity = Robolectric.setupActivity(RecommendAppActivity.class);
		layout01 = activity.findViewById(R.id.layout01);
		layout02 = activity.findViewById(R.id.layout02);
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == items);
	}

	private View item(int index) {
		// Apps alternate between columns, so index 0 is layout01's child 0, index 1 is layout02's
		// child 0, and index 4 is layout01's child 2.
		return (index % 2 == 0 ? layout01 : layout02).getChildAt(index / 2);
	}

	@Test
	public void pagesInTwoColumnsAtTheBottomUntilThereIsNoMoreAndRefreshes() throws Exception {
		open(4);
		assertEquals(2, layout01.getChildCount());
		assertEquals("开心消消乐", ((TextView) item(0).findViewById(R.id.tv_title)).getText());
		assertEquals("数独大师", ((TextView) item(1).findViewById(R.id.tv_title)).getText());
		assertEquals("2.5M", ((TextView) item(0).findViewById(R.id.tv_size)).getText());

		LazyScrollView sv = activity.findViewById(R.id.sv_recommend_app);
		// Scrolling far past the end and then releasing the touch is how the view is brought to
		// notice the bottom; the sleep gives it time before the next page is awaited.
		sv.scrollTo(0, 100000);
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		SystemClock.sleep(200);
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 8);
		// Called directly, onBottom asks for the following page, which here adds one more app.
		activity.onBottom();
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 9);
		// The end-of-data toast is expected during the call itself, without waiting.
		activity.onBottom();
		assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());

		// Refresh clears both columns at once, before the first page is shown again.
		activity.findViewById(R.id.refresh_right_liner).performClick();
		assertEquals(0, layout01.getChildCount() + layout02.getChildCount());
		waitFor(() -> layout01.getChildCount() + layout02.getChildCount() == 4);
	}

	@Test
	public void praiseCountsForALoggedInUserAndAsksOthersToLogIn() throws Exception {
		loginAlice();
		open(4);
		View item = item(1);
		item.findViewById(R.id.praise_check).performClick();
		waitFor(() -> shown(item.findViewById(R.id.praise_checked)));
		assertEquals("9", ((TextView) item.findViewById(R.id.tv_praise_count)).getText());
		assertFalse(shown(item.findViewById(R.id.praise_check)));
		// the stand-in now has the praise: a second one is refused with its error
		item.findViewById(R.id.praise_check).performClick();
		waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		item.findViewById(R.id.trample_check).performClick();
		waitFor(() -> shown(item.findViewById(R.id.trample_checked)));
		assertEquals("2", ((TextView) item.findViewById(R.id.tv_trample_count)).getText());
	}

	@Test
	public void praiseWhenLoggedOutOpensLogin() throws Exception {
		open(4);
		item(0).findViewById(R.id.praise_check).performClick();
		assertEquals(".ui.LoginActivity", started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadAsksOffWifiAndDetailsOpenWithTheApp() throws Exception {
		open(4);
		item(0).findViewById(R.id.tv_download).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof DialogTips);
		assertEquals("非wifi环境下您确定下载吗？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, so the download screen
		// has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The started screen gets the tapped app as the serializable app_info extra.
		assertEquals("1", ((AppInfo) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra("app_info")).getId());

		item(1).findViewById(R.id.details_line_id).performClick();
		assertEquals("数独大师", ((AppInfo) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra("app_info")).getName());
	}
}
