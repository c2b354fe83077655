/*
 * Stand-in of the JPush push SDK's JPushInterface (no registry serves the SDK).
 * There is no push server here: init and debug mode do nothing, and setting the alias reports
 * success. A notification reaches the app's PushReceiver as a broadcast with one
 * of the ACTION_* actions below (the manifest registers the receiver for them), carrying the
 * EXTRA_* keys the receiver reads; that is how tests deliver one.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

	/** A notification arrived. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** The user opened a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** String extra: the JSON the sender attached, e.g. {"key":"device"}. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** int extra: the notification's id. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** boolean extra: whether the push connection is up. */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** Reports the alias as set (code 0). */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, newAlias, Collections.<String>emptySet());
		}
	}
}
