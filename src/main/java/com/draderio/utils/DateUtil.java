/*
 * Helpers that format epoch milliseconds as text and parse text back to milliseconds. A new
 * SimpleDateFormat is built on each call, using the default locale and time zone.
 */
package com.draderio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理
 */
public class DateUtil {
	// 当天，如"2017-03-05"
	public static String getDate() {
		return formatData("yyyy-MM-dd", System.currentTimeMillis());
	}

	// 当天，如"2017年03月05日"，可由parseLong解析
	public static String getDate1() {
		return formatData("yyyy年MM月dd日", System.currentTimeMillis());
	}

	// 当前时间，如"2017-03-05 14:30:00"
	public static String getDate2() {
		return formatData("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	// 毫秒转为"yyyy-MM-dd"
	public static String parse2String(long time) {
		return formatData("yyyy-MM-dd", time);
	}

	// 毫秒转为"yyyy-MM-dd HH:mm:ss"
	public static String parse2String1(long time) {
		return formatData("yyyy-MM-dd HH:mm:ss", time);
	}

	// 毫秒按给定格式转为文字
	public static String formatData(String format, long time) {
		// Creating the formatter on every call avoids sharing a SimpleDateFormat, which is not
		// safe across threads.
		return new SimpleDateFormat(format).format(new Date(time));
	}

	// "yyyy年M月d日"（月、日可不补0）转为当天0点的毫秒
	public static long parseLong(String date) {
		// SimpleDateFormat reads numeric fields without requiring zero padding, so "2017年3月5日"
		// parses the same as the padded form. The result is midnight of that day in local time.
		return formatParseLong(date, "yyyy年MM月dd日");
	}

	// 按给定格式把文字转为毫秒，无法解析时为0
	public static long formatParseLong(String date, String format) {
		try {
			return new SimpleDateFormat(format).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 marks failure, which is the same value as the epoch itself.
			return 0;
		}
	}

	// 所选时间不晚于现在时为true
	public static boolean isThanCurDate(long time) {
		// Equal to the current instant counts as true.
		return time <= System.currentTimeMillis();
	}
}
