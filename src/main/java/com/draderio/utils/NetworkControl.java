/*
 * Reports whether the system has an active network that is connected.
 */
package com.draderio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkControl {
	// 有可用的网络连接时返回true
	public static boolean getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, so that case is treated as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which is treated as offline, the same as a network that is
		// not yet connected.
		return info != null && info.isConnected();
	}
}
