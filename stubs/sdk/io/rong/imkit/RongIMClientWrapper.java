/*
 * Stand-in of the RongCloud IM SDK's RongIMClientWrapper: holds the connection status listener
 * the app registers, which RongIM tells of every connect and disconnect.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

	private static RongIMClient.ConnectionStatusListener listener;

	RongIMClientWrapper() {
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener l) {
		listener = l;
	}

	static void statusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		if (listener != null) {
			listener.onChanged(status);
		}
	}
}
