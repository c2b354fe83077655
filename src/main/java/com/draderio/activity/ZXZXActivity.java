/*
 * Offers two support channels: one row places a phone call, and another asks the server for a
 * support user id and opens a chat conversation with that id. When the screen is created, a chat
 * token saved in shared preferences, if present, is used to connect the RongIM client, whose
 * callbacks only log. The online row runs startconn, and its reply reaches onResponse, which
 * starts ConversionActivity. Opening the chat does not wait for the connection result.
 */
package com.draderio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 在线咨询
 *
 */
public class ZXZXActivity extends BaseActivity implements
		Response.Listener<JSONObject> {
	private ListView lv;
	private String token = null;
	private LinearLayout llOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_gzsb_zxzx);
		setTitleTxt("在线咨询");
		setBtnBackEnable();
		lv = (ListView) findViewById(R.id.lv_content);

		findViewById(R.id.ll_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// ACTION_CALL dials at once instead of opening the dialer, and the
						// platform allows this only when the call permission has been granted.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + "4000000000"));
						startActivity(intent);
					}
				});

		llOnline = (LinearLayout) findViewById(R.id.ll_online);
		llOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startconn();
			}
		});
		token = SharedPreferencesUtils.getUserTalk(this);
		// An empty or missing token skips the connection entirely; the chat screen can still be
		// opened from the online row.
		if (!TextUtils.isEmpty(token)) {
			reconnect(token);
		}
	}

	/**
	 * 使用保存的 token 连接融云服务器
	 * 
	 * @param token
	 *            从服务端获取的用户身份令牌（Token）。
	 */
	private void reconnect(String token) {

		// Any exception thrown by connect is printed and then dropped, so a failed connect still
		// leaves the screen usable.
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {
					Log.e("info", "--onTokenIncorrect---");
				}

				/**
				 * 连接融云成功
				 * 
				 * @param userid
				 *            当前用户 ID
				 */
				@Override
				public void onSuccess(String userid) {
					Log.e("info", "---onSuccess--userId:" + userid);
				}

				/**
				 * 连接融云失败
				 * 
				 * @param e
				 *            错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode e) {
					Log.e("info", "onError--e:" + e);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Shows a progress dialog and sends a GET with c=extend, a=service and talk=0; onResponse
	 * closes the dialog.
	 */
	public void startconn() {
		startProgressDialog("正在连接");
		NetRequestConstant netRequestConstant = new NetRequestConstant();
		netRequestConstant.setType(BaseActivity.HttpRequestType.GET);
		netRequestConstant.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "service");
		map.put("talk", 0 + "");
		netRequestConstant.map = map;
		getServer(netRequestConstant, this, this);
	}

	/**
	 * 启动会话界面
	 */
	private void startCon(String id) {
		Intent mIntent = new Intent(this, ConversionActivity.class);
		mIntent.putExtra("targetId", id);
		startActivity(mIntent);

	}

	/**
	 * The dialog is stopped first so that it closes on both branches. On success, retval must be
	 * an object holding a string user_id, which becomes the conversation target.
	 */
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		String data = response.toString();
		System.out.println("数据" + data);
		Map<String, Object> map = ParseUtils.toMap(data);
		boolean done = (boolean) map.get("done");
		if (!done) {
			// 失败
			ToastUtils.getInstance(getApplicationContext()).makeText(
					(String) map.get("msg"));
		} else {
			Map<String, Object> retval = (Map<String, Object>) map.get("retval");
			String id = (String) retval.get("user_id");
			System.out.println("用户ID>>>" + id);
			startCon(id);
		}

	}
}
