/*
 * Holds int constants used as request codes for Android runtime permission requests, grouped in
 * the nested permissionCode class. Each constant is named after the permission it stands for, so a
 * result callback can match the returned code to the request that produced it.
 */
package com.draderio.activity;

/*
 * 权限请求码定义
 * */
public class Config {

	/**
	 * Codes must differ from one another so results can be told apart; adding a permission needs a
	 * value not used here.
	 */
	public static final class permissionCode {

		public static final int WRITE_EXTERNAL_STORAGE = 10001;

		public static final int READ_EXTERNAL_STORAGE = 10002;

		public static final int SEND_SMS = 10003;

		public static final int RECEIVE_SMS = 10004;

		public static final int READ_SMS = 10005;

		public static final int RECEIVE_WAP_PUSH = 10006;

		public static final int RECEIVE_MMS = 10007;

		public static final int READ_CELL_BROADCASTS = 10008;

		public static final int BODY_SENSORS = 10009;

		public static final int READ_PHONE_STATE = 10010;

		public static final int CALL_PHONE = 10011;

		public static final int READ_CALL_LOG = 10012;

		public static final int WRITE_CALL_LOG = 10013;

		public static final int ADD_VOICEMAIL = 10014;

		public static final int USE_SIP = 10015;

		public static final int PROCESS_OUTGOING_CALLS = 10016;

		public static final int RECORD_AUDIO = 10017;

		public static final int ACCESS_FINE_LOCATION = 10018;

		public static final int ACCESS_COARSE_LOCATION = 10019;

		public static final int READ_CONTACTS = 10020;

		public static final int WRITE_CONTACTS = 10021;

		public static final int GET_ACCOUNTS = 100022;

		public static final int CAMERA = 10023;

		public static final int READ_CALENDAR = 10024;

		public static final int WRITE_CALENDAR = 10025;
	}
}
