/*
 * Holds the app's download directory, built from the external storage root and ending with a path
 * separator.
 */
package com.torrelia.tpvr;

import android.os.Environment;

import java.io.File;

public class Constants {

	/** 应用下载目录 */
	public static final String BASE_APP_DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator + "tpvr" + File.separator + "download" + File.separator;
}
