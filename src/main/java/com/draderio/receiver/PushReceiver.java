/*
 * Handles JPush broadcasts and the screen-on broadcast. On screen-on with a saved user id it
 * re-initialises JPush and binds that id as the alias. On a received notification it reads the
 * "key" field of the JSON extra and broadcasts a refresh for "device". On an opened notification
 * it parses the same key and starts SplashActivity, SBBYActivity or WarningActivity in a new task.
 * startIntent reuses the notificationIntent built by onReceive and the isRuning flag set by
 * appIsRuning, so both must have run before it is called.
 */
package com.draderio.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draderio.activity.SBBYActivity;
import com.draderio.activity.SplashActivity;
import com.draderio.activity.WarningActivity;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.StringUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Created only in the opened-notification branch, so it stays null until that branch has run
	 * once on this instance.
	 */
	Intent notificationIntent ;

	/**
	 * Holds the "key" value of the last parsed extra, or "" after any parse failure, so the equals
	 * calls on it below never meet null.
	 */
	String PushType="";
	String _id="";
	/**
	 * Only ever assigned true in this class, by appIsRuning.
	 */
	private boolean isRuning;
	private String MY_PKG_NAME="com.draderio.activity";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// Only runs when a user id is saved: init must come before setAlias, and the saved id
		// becomes the JPush alias for this device.
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)&&!StringUtil.isBlank(SharedPreferencesUtils.getUserId(context))) {
			Log.e("jpush","Pushjpush初始化");
            JPushInterface.setDebugMode(true);
        	JPushInterface.init(context);
        	JPushInterface.setAlias(context,SharedPreferencesUtils.getUserId(context), new TagAliasCallback() {
					// The result code is ignored, so a failed alias registration leaves no trace
					// here.
					@Override
					public void gotResult(int i, String s, Set<String> set) {}
			});
        }
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			try {
				// A missing extra, malformed JSON or absent "key" field all throw and land in the
				// catch.
				PushType = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("key");
				System.out.println(PushType+"**"+_id);
			} catch (Exception e) {
				PushType="";
				e.printStackTrace();
			}
			// Only "device" triggers the refresh broadcast; every other key does nothing on
			// receipt.
			if(PushType.equals("device")){
				context.sendBroadcast(new Intent("WarningActivity_Refresh"));
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Its result is only printed; the activity chosen below does not depend on it.
			appIsRuning(context);
			System.out.println(""+isRuning);
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			System.out.println(PushType+"**"+_id);
			try {
				PushType = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("key");
				System.out.println(PushType+"**"+_id);
			} catch (Exception e) {
				PushType="";
				e.printStackTrace();
			}
			notificationIntent = new Intent(context, SplashActivity.class);
			// NEW_TASK is required because the receiver's Context is not an Activity.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// SplashActivity is the default; "maintenance" switches to SBBYActivity and "device"
			// to WarningActivity, so an unknown key or a parse failure opens SplashActivity.
			if("maintenance".equals(PushType)){
				notificationIntent.setClass(context, SBBYActivity.class);
			}
			if(PushType.equals("device")){
				notificationIntent.setClass(context, WarningActivity.class);
			}
			context.startActivity(notificationIntent);
		}

	}
	/**
	 * Targets cls only if isRuning, otherwise SplashActivity, and passes the key as the "PushType"
	 * extra.
	 */
	void startIntent(Context context ,Class<?> cls,String PushType) {
		if(isRuning){
			notificationIntent.setClass(context, cls);
		}else{
			notificationIntent.setClass(context, SplashActivity.class);
		}
		notificationIntent.putExtra("PushType", PushType);
		context.startActivity(notificationIntent);
	}
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle == null) return sb.toString();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Scans up to 100 running tasks for one whose top and base activities both belong to
	 * MY_PKG_NAME; if the lookup throws, the app is treated as running.
	 */
	void appIsRuning(Context context){
		try{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
			for(ActivityManager.RunningTaskInfo info: taskList){
				if(info.topActivity.getPackageName().equals(MY_PKG_NAME) && info.baseActivity.getPackageName().equals(MY_PKG_NAME)){
					isRuning = true;
					break;
				}
			}
		} catch (Exception e) {
			isRuning = true;
			e.printStackTrace();
		}
	}

}
