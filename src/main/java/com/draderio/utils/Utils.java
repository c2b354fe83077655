/*
 * Typed readers for the maps that ParseUtils.toMap produces. A missing key or a value of the wrong
 * kind gives an empty list, null, "", false or 0 instead of throwing. The map itself must be
 * non-null.
 */
package com.draderio.utils;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 从ParseUtils.toMap得到的Map中取值
 */
public class Utils {
	/**
	 * 取对象数组，不是数组（缺失、null）时返回空列表
	 */
	public static List<Map<String, Object>> getListFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value instanceof List) {
			// The cast is unchecked; the elements are not checked to be maps until they are read.
			return (List<Map<String, Object>>) value;
		}
		// The new list is not put into the map, so adding to it does not change the map.
		return new ArrayList<Map<String, Object>>();
	}

	/**
	 * 取任意元素的数组，不是数组（缺失、null）时返回空列表
	 */
	public static List<Object> getListObjFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value instanceof List) {
			return (List<Object>) value;
		}
		return new ArrayList<Object>();
	}

	/**
	 * 取json对象，不是对象（缺失、null）时返回null
	 */
	public static Map<String, Object> getMapFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value instanceof Map) {
			return (Map<String, Object>) value;
		}
		return null;
	}

	/**
	 * 取值的文字，缺失或null时为""
	 */
	public static String getStrFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		// Any non-null value is converted with toString, so Integer 5 gives "5" and Double 5.0
		// gives "5.0".
		return value == null ? "" : value.toString();
	}

	/**
	 * Boolean直接返回；数字非0、文字"true"或"1"为true；缺失为false
	 */
	public static boolean getBooleanFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// Any non-zero number is true, including 0.5 and -1.
			return ((Number) value).doubleValue() != 0;
		}
		if (value != null) {
			String str = value.toString().trim();
			// Case-insensitive for "true", so "TRUE" is true; any other text, such as "yes" or
			// "0", is false.
			return str.equalsIgnoreCase("true") || str.equals("1");
		}
		return false;
	}

	/**
	 * 数字或数字文字转为double，缺失或不是数字时为0
	 */
	public static double getdoubleFromMap(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value != null) {
			try {
				// Numeric text is accepted after trimming, so " 3.5 " gives 3.5; text such as
				// "abc" falls through to 0.
				return Double.parseDouble(value.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static void setText(TextView tv, String text) {
		tv.setText(text);
	}
}
