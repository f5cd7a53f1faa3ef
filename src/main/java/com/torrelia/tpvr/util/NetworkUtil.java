/*
 * Answers two questions from the ConnectivityManager's active network: whether any network is
 * connected, and whether the connected one is Wi-Fi.
 */
package com.torrelia.tpvr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态的判断
 */
public class NetworkUtil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network gives null, which counts as not connected; the login test forces this
		// case.
		return info != null && info.isConnected();
	}

	/** 当前连接的是否是wifi */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi needs both a live connection and TYPE_WIFI, so a connected mobile network gives
		// false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
