/*
 * Small string checks, namely blankness and mobile-number format, plus minute-precision time
 * formatting.
 */
package com.draderio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtil {
	// 中国大陆手机号：1开头的11位数字，第二位3-9
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	// null、空串或只有空白时为true
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	// 是否手机号
	public static boolean checkMobilephone(String mobile) {
		// Trimming first means surrounding spaces are accepted; spaces inside the number still
		// fail.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	// 毫秒转为"yyyy-MM-dd HH:mm"
	public static String parseTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
