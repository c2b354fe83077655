/*
 * Converts JSON text into plain Java maps and lists. The two private converters and toValue
 * recurse into each other, so any depth of nesting becomes nested HashMap and ArrayList values.
 */
package com.draderio.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析
 */
public class ParseUtils {
	/**
	 * 将json字符串转为可修改的HashMap：对象为HashMap，数组为ArrayList，整数为Integer（超出int范围为Long），
	 * 小数为Double，布尔为Boolean，json的null为null。不是json对象时返回null。
	 */
	public static Map<String, Object> toMap(String json) {
		try {
			// nextValue reads whatever kind of value comes first. An array or a bare number at the
			// top level is valid JSON but falls through to the null return.
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONObject) {
				return toMap((JSONObject) value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("ParseUtils", "不是json对象：" + json);
		return null;
	}

	private static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.opt(key)));
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.opt(i)));
		}
		return list;
	}

	/**
	 * Dispatcher shared by toMap and toList: objects and arrays recurse, and everything else is
	 * returned as the org.json library produced it.
	 */
	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// JSONObject.NULL is the library's marker for a JSON null. Mapping it to Java null means a
		// key with a JSON null is present in the map with a null value.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
