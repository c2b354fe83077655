/*
 * Keeps login and user settings in the private SharedPreferences file "login_info". Each save
 * opens the file, writes one key and commits synchronously. Each get returns the stored value, or
 * null when absent (500 for the YiBiao maximum). All methods share one file and so one key space:
 * saveUserIdn and saveUserPwdn use a caller-supplied name as the key, and callers must avoid names
 * equal to fixed keys such as "userid" or "token".
 */
package com.draderio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存文件，Data
 */
public class SharedPreferencesUtils {
	/**
	 * commit blocks until written and returns a success flag that is ignored here; saving null
	 * removes the key.
	 */
	public static void saveUserId(Context mContext, String userid) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("userid", userid).commit();
	}
	public static String getUserId(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		// PushReceiver checks this value with StringUtil.isBlank before registering the push
		// alias.
		return preferences.getString("userid", null);
	}


	/**
	 * Stored under "talk" in the same file.
	 */
	public static void saveUserTalk(Context mContext, String talk) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("talk", talk).commit();
	}
	public static String getUserTalk(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("talk", null);
	}



	/**
	 * Stored under "token"; it is read back as null until first saved.
	 */
	public static void saveUserToken(Context mContext, String userToken) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("token", userToken).commit();
	}

	public static String getUserToken(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("token", null);
	}

	/**
	 * Stored under "username", separate from the per-name keys used by saveUserIdn.
	 */
	public static void saveUserName(Context mContext, String username) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("username", username).commit();
	}

	public static String getUserName(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("username", null);
	}

	/**
	 * Stored under "pwd", separate from the per-name keys used by saveUserPwdn.
	 */
	public static void saveUserPwd(Context mContext, String pwd) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("pwd", pwd).commit();
	}

	public static String getUserPwd(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("pwd", null);
	}

	/**
	 * Stored under "type"; getUserType returns null until it has been set.
	 */
	public static void saveUserType(Context mContext, String type) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("type", type).commit();
	}

	public static String getUserType(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("type", null);
	}

	/**
	 * Stored under "member_id".
	 */
	public static void saveMemberId(Context mContext, String id) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("member_id", id).commit();
	}

	public static String getMemberId(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("member_id", null);
	}

	/**
	 * Stored under "river_name".
	 */
	public static void saveRiverName(Context mContext, String riverName) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString("river_name", riverName).commit();
	}

	public static String getRiverName(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString("river_name", null);
	}
	/**
	 * The only int setting; it uses putInt, so reading this key as a string would fail.
	 */
	public static void saveYiBiaoMax(Context mContext, int max) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putInt("yibiao_max", max).commit();
	}

	public static int getYiBiaoMax(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		// 500 is returned whenever no value has been saved.
		return preferences.getInt("yibiao_max", 500);
	}

	/**
	 * The name itself is the key: saveUserIdn(ctx, "u1", "42") followed by getUserIdn(ctx, "u1")
	 * returns "42", so each name holds one value.
	 */
	public static void saveUserIdn(Context mContext,String username, String userid) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString(username, userid).commit();
	}
	public static String getUserIdn(Context mContext,String username) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString(username, null);
	}

	/**
	 * The userpaw argument is the key and pwd the value, the same scheme as saveUserIdn; reusing a
	 * name overwrites the value.
	 */
	public static void saveUserPwdn(Context mContext,String userpaw, String pwd) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		preferences.edit().putString(userpaw, pwd).commit();
	}

	public static String getUserPwdn(Context mContext,String userpaw) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		return preferences.getString(userpaw, null);
	}
}
