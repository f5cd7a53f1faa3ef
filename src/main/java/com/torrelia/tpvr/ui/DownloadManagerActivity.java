/*
 * Shows the download history from the database. When started with an "app_info" extra, it first
 * records a new download for that app and fetches the file. Each record starts at "0%", is
 * rewritten as progress percentages arrive, and ends as 已完成 or 下载失败. Every rewrite requeries the
 * whole table and swaps the adapter's cursor. Tapping a finished record hands its file to the
 * package installer.
 */
package com.torrelia.tpvr.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.torrelia.tpvr.R;
import com.torrelia.tpvr.been.AppInfo;
import com.torrelia.tpvr.db.buss.DBBuss;
import com.torrelia.tpvr.util.ToastUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 下载管理：下载传入的应用，列出所有下载记录
 */
public class DownloadManagerActivity extends BaseActivity {

	public static final String STATE_DONE = "已完成";
	public static final String STATE_FAILED = "下载失败";

	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		initBackTitle("下载管理");

		ListView lv_download = findView(R.id.lv_download);
		lv_download.setEmptyView(findView(R.id.tv_empty));
		// The cursor is supplied later by refreshList. The column names must match the download
		// table.
		adapter = new SimpleCursorAdapter(this, R.layout.item_download, null,
				new String[] { "name", "version", "state" }, new int[] {
						R.id.tv_download_name, R.id.tv_download_version,
						R.id.tv_download_state }, 0);
		lv_download.setAdapter(adapter);
		lv_download.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = (Cursor) adapter.getItem(position);
				// A tap on a record in any other state, including a percentage, does nothing.
				if (STATE_DONE.equals(cursor.getString(cursor.getColumnIndex("state")))) {
					File file = new File(cursor.getString(cursor.getColumnIndex("file")));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.get("app_info") != null) {
			download((AppInfo) bundle.get("app_info"));
		}
		refreshList();
	}

	/**
	 * 记录并下载应用，记录的状态跟随下载进度
	 */
	private void download(AppInfo appInfo) {
		String url = appInfo.getDownloadUrl();
		// For example, a URL ending in /files/app.apk is saved in the download directory as
		// app.apk. A URL with no slash uses the whole URL as the file name.
		File file = getAppDownloadPath(url.substring(url.lastIndexOf("/") + 1));
		// The record is written before the request starts, so it appears in the list at once at
		// 0%.
		final long id = DBBuss.getInstance(this).saveDownload(appInfo.getId(),
				appInfo.getName(), appInfo.getVersion(), file.getPath(), "0%");
		ahc.get(this, url, new FileAsyncHttpResponseHandler(file) {
			private long percent;

			// 每读一块都会回调，百分比变了才更新记录
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Uses integer division: 512 of 2048 bytes gives 25. The record changes only when
				// this whole number changes, so at most 100 progress updates are written. An
				// unknown total size of 0 or less skips the updates.
				if (totalSize > 0 && bytesWritten * 100 / totalSize != percent) {
					percent = bytesWritten * 100 / totalSize;
					updateState(id, percent + "%");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				updateState(id, STATE_DONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				updateState(id, STATE_FAILED);
				ToastUtil.toastshort(DownloadManagerActivity.this, STATE_FAILED);
			}
		});
	}

	private void updateState(long id, String state) {
		DBBuss.getInstance(this).updateState(id, state);
		// changeCursor closes the previous cursor, so each requery releases the last one.
		refreshList();
	}

	private void refreshList() {
		adapter.changeCursor(DBBuss.getInstance(this).getDownloads());
	}
}
