/*
 * Stand-in of the RongCloud IM SDK's RongIMClient (no registry serves the SDK): only the nested
 * callback and status types the app uses. The connection itself is made by io.rong.imkit.RongIM.
 */
package io.rong.imlib;

public class RongIMClient {

	/** Result of RongIM.connect. */
	public static abstract class ConnectCallback {
		/** The token is empty, so no user can be derived from it. */
		public abstract void onTokenIncorrect();

		/** Connected as the given user. */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode e);
	}

	/** Connection errors; the stand-in has no server to fail, so none is ever reported. */
	public enum ErrorCode {
	}

	/** Told each time the connection changes. */
	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}
}
