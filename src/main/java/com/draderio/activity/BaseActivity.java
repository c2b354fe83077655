/*
 * Serves as the base for the app's screens, bundling a progress dialog, a lazily created Volley
 * queue, runtime-permission requests and a receiver for "logout" broadcasts. getServer turns a
 * NetRequestConstant into a POST or GET request; a reply's integer code can go through checkCode,
 * which either logs in again with stored credentials or sends the user to LoginActivity.
 * Permission listeners are kept in a map keyed by request code, so Check_Permission must run
 * before onRequestPermissionsResult can reach them. setTitleTxt and setBtnBackEnable look up
 * views, so subclasses call them after setContentView.
 */
package com.draderio.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.draderio.myinterface.RequestPermission;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.net.NormalGetRequest;
import com.draderio.net.NormalPostRequest;
import com.draderio.utils.NetworkControl;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.widget.CentreProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseActivity extends FragmentActivity implements Response.ErrorListener {
	/**
	 * Null whenever no dialog is open, because stopProgressDialog clears it and the next start
	 * builds a new one.
	 */
	public CentreProgressDialog progressDialogs = null; // 进度条
	/**
	 * Created on the first getServer call and stopped in onDestroy.
	 */
	public RequestQueue mRequestQueue = null;// 消息队列
	public String TAG = getClass().getSimpleName();
	private MyReceiver receiver;
	/**
	 * Written by the reLogin listener when the login reply arrives.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each subclass instance registers its own receiver, so one "logout" broadcast reaches
		// every live screen; onDestroy unregisters it.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("logout");
		registerReceiver(receiver, filter);

	}

	/**************************************************
	 * 加载菊花动画
	 *****************************************/
	@SuppressLint("NewApi")
	public void startProgressDialog(String msg) {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = progressDialogs
					.getWindow().getAttributes(); // 获取对话框当前的参数值
			// On a 1080-pixel-wide display this gives 720.
			p.width = d.getWidth() * 2 / 3; // 宽度设置为屏幕的2/3
			progressDialogs.getWindow().setAttributes(p);
		}
		if (progressDialogs != null) {
			// The isShowing check stops repeated calls from showing the same dialog twice.
			if (!progressDialogs.isShowing()) {
				progressDialogs.show();
			}
		}
	}

	/**************************************************
	 * 停止加载菊花动画
	 *****************************************/
	public void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;

		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 if (receiver!=null) {
			 unregisterReceiver(receiver);
			receiver=null;
		}
		if (mRequestQueue != null) {
			// Stops the queue's dispatcher threads once the activity is destroyed.
			mRequestQueue.stop();
		}
	}
	
	public void Check_Permission(String permission, int rqc,
			RequestPermission listener) {
		// Below API 23 permissions are granted at install time, so the listener is told OK at
		// once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			listener.RequestOk(rqc);
		} else {
			String permissionStr = initPermission(rqc);
			// Stored before any request so onRequestPermissionsResult can find it; a later call
			// with the same code replaces the listener.
			map.put(rqc, listener);
			int permissionCheck = checkSelfPermission(permission);
			// 没有权限
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				// 若之前请求过被拒绝(用户点击了不再提示)
				if (!shouldShowRequestPermissionRationale(permission)) {
					// shouldShowRequestPermissionRationale is also false when the permission has
					// never been asked for, so a first request goes through this help dialog too.
					new AlertDialog.Builder(this)
							.setTitle("帮助")
							.setMessage(
									"当前应用缺少" + permissionStr
											+ "权限，\n请点击“设置”-打开相应应用-设置权限即可")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											requestPermissions(
													new String[] { permission },
													rqc);
										}
									})
							.setNegativeButton("Cancle",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancelling reports a denial without asking the
											// system.
											listener.RequestNo(rqc);
										}
									}).create().show();
				} else {
					requestPermissions(new String[] { permission }, rqc);

				}
			} else {
				listener.RequestOk(rqc);
			}
		}
	}

	public String initPermission(int code) {
		// Codes not listed below leave the group name empty in the help message.
		String string = "";
		switch (code) {
		case Config.permissionCode.WRITE_EXTERNAL_STORAGE:
			string = "存储";
			break;
		case Config.permissionCode.READ_EXTERNAL_STORAGE:
			string = "存储";
			break;

		case Config.permissionCode.SEND_SMS:
			string = "短信";
			break;
		case Config.permissionCode.RECEIVE_SMS:
			string = "短信";
			break;
		case Config.permissionCode.READ_SMS:
			string = "短信";
			break;
		case Config.permissionCode.RECEIVE_WAP_PUSH:
			string = "短信";
			break;
		case Config.permissionCode.RECEIVE_MMS:
			string = "短信";
			break;
		case Config.permissionCode.READ_CELL_BROADCASTS:
			string = "短信";
			break;

		case Config.permissionCode.BODY_SENSORS:
			string = "感应器";
			break;
		case Config.permissionCode.READ_PHONE_STATE:
			string = "电话";
			break;
		case Config.permissionCode.CALL_PHONE:
			string = "电话";
			break;
		case Config.permissionCode.READ_CALL_LOG:
			string = "电话";
			break;
		case Config.permissionCode.WRITE_CALL_LOG:
			string = "电话";
			break;
		case Config.permissionCode.ADD_VOICEMAIL:
			string = "电话";
			break;
		case Config.permissionCode.USE_SIP:
			string = "电话";
			break;
		case Config.permissionCode.PROCESS_OUTGOING_CALLS:
			string = "电话";
			break;

		case Config.permissionCode.ACCESS_FINE_LOCATION:
			string = "位置";
			break;
		case Config.permissionCode.ACCESS_COARSE_LOCATION:
			string = "位置";
			break;
		case Config.permissionCode.CAMERA:
			string = "相机";
			break;
		}
		return string;
	}

	/**
	 * Entries are never removed, so each request code keeps its last listener.
	 */
	private Map<Integer, RequestPermission> map = new HashMap<Integer, RequestPermission>();

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, since Check_Permission asks for one permission per
		// request.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意
			// Request codes that never went through Check_Permission are ignored.
			if (map.get(requestCode) != null)
				map.get(requestCode).RequestOk(requestCode);
		} else {
			if (map.get(requestCode) != null)
				map.get(requestCode).RequestNo(requestCode);
		}
	}

	/**
	 * 普通的调用方法
	 * 
	 * @param nrc
	 * @param listener
	 * @param errorListener
	 */
	protected void getServer(NetRequestConstant nrc,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		// When offline, neither listener is called; the dialog is closed and a toast is shown
		// instead.
		if (NetworkControl.getNetworkState(getApplicationContext())) {
			Request<JSONObject> request;
			// POST sends nrc.map as the body; GET appends it to the URL through getUrl.
			if (nrc.getType() == HttpRequestType.POST) {
				// 构造POST请求
				request = new NormalPostRequest(nrc.requestUrl, nrc.map,
						listener, errorListener);
			} else {
				// 构造GET请求
				request = new NormalGetRequest(
						getUrl(nrc.requestUrl, nrc.map), listener,
						errorListener);
			}
			mRequestQueue.add(request);
		} else {
			stopProgressDialog();
			ToastUtils.getInstance(getApplicationContext()).makeText(
					"您的网络不通，请稍后重试！");

		}
	}

	/**
	 * post 提交表单数据
	 * 
	 * @param mapParams
	 * @param requestUrl
	 * @param callback
	 */
	public static void loadeDataPost2(HashMap<String, Object> mapParams,
			String requestUrl, org.xutils.common.Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(requestUrl);
		// Each map entry is sent as a multipart body part with no content type given, and the
		// callback gets the reply as a String.
		params.setMultipart(true);
		Set<Map.Entry<String, Object>> entrySet = mapParams.entrySet();
		Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> next = iterator.next();
			params.addBodyParameter(next.getKey(), next.getValue(), null);
		}
		x.http().post(params, callback);
	}

	/**
	 * 信息提示框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	protected void showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener onPositiveClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", onPositiveClick);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void setBtnBackEnable() {
		this.findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				});
	}

	public void setTitleTxt(String str) {
		TextView tv = (TextView) this.findViewById(R.id.text_title);
		tv.setText(str);
	}

	// 获取Url地址+
	private String getUrl(String requestUrl, Map<String, String> params) {
		if (!requestUrl.endsWith("?")) {
			requestUrl += "&";
		}
		Set<String> set = params.keySet();
		for (String str : set) {
			String value = params.get(str);
			try {
				value = URLEncoder.encode(value, "utf-8");
				requestUrl += str + "=" + value + "&";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
		return requestUrl;
	}

	public static enum HttpRequestType {
		GET, POST
	}

	public boolean checkCode(Map<String, Object> map) {
		// The reply's "code" must be an Integer. 102 triggers an automatic re-login, 100 and 104
		// need nothing, and 103 or any other value opens the login screen.
		int code = (Integer) map.get("code");
		if (code == 102) {
			return reLogin();
		} else if (code == 103) {
			reLoginByHand();
		} else if (code == 100 || code == 104) {
			// 无需处理
		} else {
			reLoginByHand();
		}
		return false;
	}

	public boolean reLogin() {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		// Posts the stored user name and password; a successful reply saves retval.token. The
		// method returns flag as it stands when getServer returns, and the listener updates it
		// whenever the reply arrives.
		request.requestUrl = API.BASE_URI + API.LOGIN.toString();
		HashMap<String, String> map = new HashMap<>();
		map.put("user_name", SharedPreferencesUtils.getUserName(this));
		map.put("password", SharedPreferencesUtils.getUserPwd(this));
		request.map = map;
		flag = false;
		getServer(request, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Map<String, Object> map = ParseUtils.toMap(response.toString());
				boolean done = (Boolean) map.get("done");
				if (done) {
					Map<String, Object> rVal = (Map<String, Object>) map
							.get("retval");
					String token = (String) rVal.get("token");
					SharedPreferencesUtils.saveUserToken(BaseActivity.this, token);
					flag = true;
				} else {
					ToastUtils.getInstance(BaseActivity.this).makeText(
							(String) map.get("msg"));
					flag = false;
				}
			}
		}, this);
		return flag;

	}

	public void reLoginByHand() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing here keeps Back from returning to a screen whose session has ended.
		finish();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			boolean isall = data.getBooleanExtra("isall", false);
			if (action.equals("logout")) {
				// With "isall" true, each receiving screen finishes itself; otherwise the login
				// screen is opened and this screen stays in the back stack.
				if(isall){
					finish();
					System.out.println("接受到退出全部广播");
				}else{
					Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(intent);

					System.out.println("接受到广播");
				}
			}
		}

	}

	// 网络请求失败统一处理
	@Override
	public void onErrorResponse(VolleyError error) {
		// Default failure handler for any request made with this activity as its error listener.
		stopProgressDialog();
		Log.e("error++", error.toString());
		ToastUtils.getInstance(this).makeText("访问服务器失败，请检查您的网络状况");
	}

}
