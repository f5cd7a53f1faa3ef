/*
 * Checks that tapping download on a recommended app and confirming the dialog starts the download
 * manager. The manager must save the apk under BASE_APP_DOWNLOAD_PATH, mark it done, and open it
 * with an install intent. Opening the manager from the menu with "dm" must list the downloads
 * without adding one. A download that fails must be marked, toasted and left unopenable.
 */
package com.torrelia.tpvr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tpvr.BackendTestCase;
import com.torrelia.tpvr.Constants;
import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadManagerActivityTest extends BackendTestCase {

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void downloadsTheAppIntoTheDownloadFolderListsItAndOpensIt() throws Exception {
		// External storage is reported as mounted so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecommendAppActivity list = Robolectric.setupActivity(RecommendAppActivity.class);
		LinearLayout layout01 = list.findViewById(R.id.layout01);
		waitFor(() -> layout01.getChildCount() > 0);
		layout01.getChildAt(0).findViewById(R.id.tv_download).performClick();
		// The download starts only after the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(list).getNextStartedActivity();

		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
		ListView downloads = activity.findViewById(R.id.lv_download);
		waitFor(() -> row(downloads, 0, R.id.tv_download_state).equals(DownloadManagerActivity.STATE_DONE));
		assertEquals("开心消消乐", row(downloads, 0, R.id.tv_download_name));
		File file = new File(Constants.BASE_APP_DOWNLOAD_PATH + "xxl.apk");
		// Matching the saved size with the served file's size shows the whole file arrived.
		assertEquals(new File("stubs/backend/files/apk/xxl.apk").length(), file.length());

		downloads.performItemClick(null, 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping a finished row starts ACTION_VIEW with the file's URI and the apk MIME type.
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());

		// opened from the menu it only lists
		int count = downloads.getAdapter().getCount();
		intent = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class)
				.putExtra("download_manager", "dm");
		activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
		ListView listed = activity.findViewById(R.id.lv_download);
		// The same count shows the "dm" launch adds no row, and the earlier row still reads done
		// in a new activity instance.
		assertEquals(count, listed.getAdapter().getCount());
		assertEquals(DownloadManagerActivity.STATE_DONE, row(listed, 0, R.id.tv_download_state));
	}

	@Test
	public void aFailedDownloadIsMarkedAndToasted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppInfo appInfo = new AppInfo();
		appInfo.setName("不存在");
		// The test expects this download to fail.
		appInfo.setDownloadUrl("http://203.0.113.10:88/php/Public/djh/apk/missing.apk");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class)
				.putExtra("app_info", appInfo);
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
		ListView downloads = activity.findViewById(R.id.lv_download);
		waitFor(() -> row(downloads, 0, R.id.tv_download_state).equals(DownloadManagerActivity.STATE_FAILED));
		// The failure toast uses the same text as the failed state.
		assertEquals(DownloadManagerActivity.STATE_FAILED, ShadowToast.getTextOfLatestToast());

		downloads.performItemClick(null, 0, 0);
		// Tapping a failed row starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
