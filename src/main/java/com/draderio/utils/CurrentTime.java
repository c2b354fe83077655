/*
 * Formats the current time with a new SimpleDateFormat per call, in the default locale and time
 * zone, returning Chinese-labelled strings, dash-separated dates or plain integers.
 */
package com.draderio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取当前时间
 */
public class CurrentTime {
	/**
	 * Month, day, hour and minute only, with no year; HH gives a 24-hour clock.
	 */
	public static String getCurrentTimeLow(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MM月dd日HH时mm分");
		return simpleDateFormat.format(new Date());
	}
	public static String getCurrentTimeHigh(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日HH时mm分ss秒");
		return simpleDateFormat.format(new Date());
	}
	/**
	 * The trailing hyphen is part of the result, so it is the four-digit year followed by "-".
	 */
	public static String getCurrentYear(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-");
		return simpleDateFormat.format(new Date());
	}
	public static String getCurrentMonth(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月");
		return simpleDateFormat.format(new Date());
	}
	public static String getCurrentDay(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日");
		return simpleDateFormat.format(new Date());
	}
	/**
	 * Same year-month-day order as getCurrentDay, but dash-separated and without Chinese labels.
	 */
	public static String get_Current_Date(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * The int variants parse the zero-padded digits, so "07" becomes 7.
	 */
	public static int getCurrentYear2(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy");
		return Integer.parseInt(simpleDateFormat.format(new Date()));
	}
	public static int getCurrentMonth2(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MM");
		return Integer.parseInt(simpleDateFormat.format(new Date()));
	}
	public static int getCurrentDay2(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd");
		return Integer.parseInt(simpleDateFormat.format(new Date()));
	}
}
