/*
 * Static parsers that turn server JSON text into beans, or into lists of JSONObject. The bean
 * parsers, getLogin and getPump, return null on blank input, and getAppData returns null on a
 * parse error. getLogin returns a partly filled bean when parsing fails. The flow, pool and
 * keyed-array parsers never return null. On an error they return the elements collected before the
 * failure, so a caller cannot tell a short array from a broken one.
 */
package com.draderio.pull;

import android.util.Log;

import com.draderio.bean.AppBean;
import com.draderio.bean.PumpBean;
import com.draderio.bean.UserBean;
import com.draderio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullJson {
	//解析登录信息
	public static UserBean getLogin(String xml) {
		// Declared outside the try so the catch can return whatever fields were set before the
		// failure.
		UserBean bean = null;
		if (StringUtil.isBlank(xml)) {
			return null;
		}
		try {
			bean = new UserBean();
			JSONObject json = new JSONObject(xml);
			// getString throws when "code" is missing, so that case skips setCode and the catch
			// returns a bean with a null code.
			String code = json.getString("code");
			String retval = json.optString("retval");
			// optString yields "" for a missing key, so the length check is what skips the nested
			// parse.
			if (retval != null && retval.length() > 0) {
				JSONObject cjson = new JSONObject(retval);
				String token = cjson.optString("token");
				bean.setToken(token);
				String user_id = cjson.optString("user_id");
				bean.setUser_id(user_id);
				// "talk" is required, unlike token and user_id. If it is missing, the catch
				// returns a bean with token and user_id set but no code.
				String talk = cjson.getString("talk");
				bean.setTalk(talk);
			}
			bean.setCode(code);
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return bean;
		}
	}


	/**
	 * 解析报警信息
	 */
	public static List<PumpBean> getPump(String response) {
		if (StringUtil.isBlank(response)){
			return null;
		}
		List<PumpBean> list = null;
		try {
			list = new ArrayList<PumpBean>();
			JSONObject json = new JSONObject(response);
			// These values are discarded; the calls only make the parse fail, and the method
			// return null, when "done" or "code" is absent.
			json.getString("done");
			json.getString("code");
			// "retval" is read as text and re-parsed as an array, so it may be a real array or a
			// string holding array text.
			JSONArray js = new JSONArray(json.getString("retval"));
			for (int i = 0; i < js.length(); i++) {
				JSONObject cjson = js.getJSONObject(i);
				PumpBean bean = new PumpBean();
				// All five fields are required. One element missing any of them makes the whole
				// result null, not a shorter list.
				String name = cjson.getString("name");
				String st = cjson.getString("start_time");
				String ty = cjson.getString("type");
				String op = cjson.getString("operation");
				String sta = cjson.getString("status");
				bean.setName(name);
				bean.setOperation(op);
				bean.setStart_time(st);
				bean.setStatus(sta);
				bean.setType(ty);
				list.add(bean);
			}
			return list;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 解析名称与数据列表
	 */
	public static List<AppBean> getAppData(String response){
		List<AppBean>list=new ArrayList<AppBean>();
				try {
					JSONArray js = new JSONArray(response);
					for (int i = 0; i < js.length(); i++) {
						JSONObject cjson = js.getJSONObject(i);
						AppBean bean = new AppBean();
						bean.setName(cjson.getString("name"));
						bean.setData(cjson.getString("data"));
						list.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return  null;
				}
		return list;
	}

	/**
	 * 解析flow中的二维数组，展开为对象列表
	 */
	public static List<JSONObject> getFlow(String response) {
		// Flattens the array of arrays under "flow" in order; for example [[a,b],[c]] gives
		// [a,b,c].
		List<JSONObject>  list = new ArrayList<JSONObject>();
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = new JSONArray(json.getString("flow"));
			for (int i = 0; i < array.length(); i++) {
				JSONArray jsonArray = array.getJSONArray(i);
				Log.e("++++", array.getString(i));
				for(int j = 0 ; j < jsonArray.length();j++){
					Log.e("++++", jsonArray.toString());
					list.add(jsonArray.getJSONObject(j));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析pool数组
	 */
	public static List<JSONObject> getPool(String response){
		List<JSONObject>  list = new ArrayList<JSONObject>();
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = new JSONArray(json.getString("pool"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i));
				Log.e("++++", array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 按给定的键解析数组
	 */
	public static List<JSONObject> getMeter(String response,String key){
		List<JSONObject>  list = new ArrayList<JSONObject>();
		try {
			JSONObject json = new JSONObject(response);
			// Same as getPool, but the array is looked up under the caller's key; a missing key
			// gives an empty list.
			JSONArray array = new JSONArray(json.getString(key));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i));
				Log.e("++++", array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


}
