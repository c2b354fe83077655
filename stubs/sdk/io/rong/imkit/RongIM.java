/*
 * Stand-in of the RongCloud IM SDK's RongIM (no registry serves the SDK). There is no chat
 * server here: connect() reports success at once with the user id the token names (the text before
 * its first ':', or the whole token when it has none); a token that names none is reported as
 * incorrect. The status listener set on RongIMClientWrapper hears
 * CONNECTING and CONNECTED on connect, DISCONNECTED on disconnect. The chat screen itself is the
 * app's own ConversionActivity, which the app opens with the extra "targetId".
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private final RongIMClientWrapper client = new RongIMClientWrapper();
	private String userId;

	private RongIM() {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		String id = token == null ? "" : token.split(":", 2)[0].trim();
		if (id.isEmpty()) {
			callback.onTokenIncorrect();
			return;
		}
		RongIMClientWrapper.statusChanged(ConnectionStatus.CONNECTING);
		INSTANCE.userId = id;
		RongIMClientWrapper.statusChanged(ConnectionStatus.CONNECTED);
		callback.onSuccess(id);
	}

	public void disconnect() {
		if (userId != null) {
			userId = null;
			RongIMClientWrapper.statusChanged(ConnectionStatus.DISCONNECTED);
		}
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}
}
