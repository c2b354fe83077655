/*
 * Base class for fragments. It provides a shared centred progress dialog, runtime permission
 * checks with callbacks, Volley GET and POST requests, an xUtils multipart POST, title-bar helpers
 * and handling of server status codes. Network calls go through getServer, which creates one
 * request queue per fragment on first use; onDestroy stops that queue. Check_Permission stores
 * each listener under its request code so that onRequestPermissionsResult can route the grant or
 * denial back to it. The fragment itself serves as a Volley error listener that hides the dialog
 * and shows a failure toast.
 */
package com.draderio.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.Config;
import com.draderio.activity.LoginActivity;
import com.draderio.activity.R;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseFragment extends Fragment implements Response.ErrorListener {

	/**
	 * Created by the first startProgressDialog and set back to null by stopProgressDialog, so a
	 * show after a stop builds a fresh dialog.
	 */
	public CentreProgressDialog progressDialogs = null;
	public RequestQueue mRequestQueue = null;
	/**
	 * Permission listeners keyed by request code; a later check with the same code replaces the
	 * earlier listener.
	 */
	private HashMap<Integer, RequestPermission> map=new HashMap<>();
	public void startProgressDialog(String msg) {
		// Width and message are set only when the dialog is created, so a second call while it
		// exists shows it again with the old message.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(getActivity());

			WindowManager windowManager = getActivity().getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow()
			.getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			progressDialogs.getWindow().setAttributes(lp);

			progressDialogs.setMessage(msg);
		}
		progressDialogs.show();
	}

	public void stopProgressDialog() {
		if (progressDialogs != null && progressDialogs.isShowing()) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	/**
	 * Maps a Config.permissionCode value to the Chinese name of its permission group for the
	 * rationale text; an unknown code gives an empty string.
	 */
	public String initPermission(int permissionCode){
		String desc="";
		switch (permissionCode){
			case Config.permissionCode.WRITE_EXTERNAL_STORAGE:desc="存储";break;
			case Config.permissionCode.READ_EXTERNAL_STORAGE: desc="存储";break;
			case Config.permissionCode.SEND_SMS: desc="短信";break;
			case Config.permissionCode.RECEIVE_SMS: desc="短信";break;
			case Config.permissionCode.READ_SMS: desc="短信";break;
			case Config.permissionCode.RECEIVE_WAP_PUSH: desc="短信";break;
			case Config.permissionCode.RECEIVE_MMS: desc="短信";break;
			case Config.permissionCode.READ_CELL_BROADCASTS: desc="短信";break;
			case Config.permissionCode.BODY_SENSORS:desc="感应器";break;
			case Config.permissionCode.READ_PHONE_STATE: desc="电话";break;
			case Config.permissionCode.CALL_PHONE: desc="电话";break;
			case Config.permissionCode.READ_CALL_LOG: desc="电话";break;
			case Config.permissionCode.WRITE_CALL_LOG: desc="电话";break;
			case Config.permissionCode.ADD_VOICEMAIL: desc="电话";break;
			case Config.permissionCode.USE_SIP: desc="电话";break;
			case Config.permissionCode.PROCESS_OUTGOING_CALLS: desc="电话";break;
			case Config.permissionCode.ACCESS_FINE_LOCATION:desc="位置";break;
			case Config.permissionCode.ACCESS_COARSE_LOCATION:desc="位置";break;
			case Config.permissionCode.CAMERA:desc="相机";break;
		}
		return desc;
	}

	public void Check_Permission(final String permission, final int requestCode, final RequestPermission listener){
		// Below Android 6.0 permissions are granted at install time, so the listener is told OK at
		// once and nothing is stored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			listener.RequestOk(requestCode);
		} else {
			map.put(requestCode,listener);
			// The group name is looked up from requestCode, not from the permission string, so
			// callers must pass the matching Config.permissionCode value as the request code.
			final String desc= initPermission(requestCode);
			final int i =getActivity().checkSelfPermission(permission);
			if (i != PackageManager.PERMISSION_GRANTED) {
				// After an earlier denial the user first sees an explanation: OK asks the system
				// again, and Cancel reports denial straight away.
				if(shouldShowRequestPermissionRationale(permission)){
					AlertDialog dialog=new AlertDialog.Builder(getContext())
							.setMessage("当前应用缺少"+desc+"权限，\n请点击“设置”-打开相应应用-设置权限即可")
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									requestPermissions(new String[]{permission}, requestCode);
								}
							})
							.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									listener.RequestNo(requestCode);
								}
							}).create();
					dialog.show();
				}else{
					requestPermissions(new String[]{permission}, requestCode);
				}

			}else {
				listener.RequestOk(requestCode);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, which matches the single-permission array sent by
		// Check_Permission; an empty result array counts as denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (map.get(requestCode)!=null){
				map.get(requestCode).RequestOk(requestCode);
			}
		} else {
			if (map.get(requestCode)!=null){
				map.get(requestCode).RequestNo(requestCode);
			}
		}
	}

	protected void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener onPositiveClick){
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

	protected void getServer(NetRequestConstant nrc,Response.Listener<JSONObject> responseListener,Response.ErrorListener errorListener){
		if(mRequestQueue==null)
			mRequestQueue= Volley.newRequestQueue(getActivity());
		// The connection is checked before queuing, so when offline no listener fires and the
		// dialog is hidden here instead.
		if (NetworkControl.getNetworkState(getActivity())) {
			Log.i("network", "网络可用");
			Request<JSONObject> request =null;
			// POST sends nrc.map as the body; any other type sends a GET with the map appended to
			// the URL by getUrl.
			if(nrc.getType()== BaseActivity.HttpRequestType.POST){
				request=new NormalPostRequest(nrc.requestUrl,nrc.map,responseListener,errorListener);
			}else{
				request=new NormalGetRequest(getUrl(nrc.requestUrl,nrc.map),responseListener,errorListener);
			}
			mRequestQueue.add(request);
		} else {
			Log.i("network", "网络不可用");
			stopProgressDialog();
			ToastUtils.getInstance(getActivity()).makeText("您的网络不通，请稍后重试！");
		}
	}

	/**
	 * Ends the queue's threads; a fragment that is added again makes a new queue on its next request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	/**
	 * Static, so it needs no fragment instance; each map entry becomes a multipart body field with
	 * no content type given.
	 */
	public static void loadeDataPost2(HashMap<String,Object> mapParams, String url, Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(url);
		params.setMultipart(true);
		Iterator iter = mapParams.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String)entry.getKey();
			Object val = entry.getValue();
			params.addBodyParameter(key, val, null);
		}
		x.http().post(params, callback);
	}
	public void setBtnBackEnable(View v){
		v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
	}
	public void setTitleTxt(View v,String txt){
		TextView tv =(TextView) v.findViewById(R.id.text_title);
		tv.setText(txt);
	}
	private  String getUrl(String url,
			Map<String, String> params) {
		// Unless the URL ends with "?", an "&" is added first so the parameters join onto an
		// existing query string.
		if(!url.endsWith("?"))
			url=url+"&";
		Set<String> set=params.keySet();
		for (String string : set) {
			String value=params.get(string);
			try {
				Log.e("rip",url);
				url+=string+"="+URLEncoder.encode(value, "utf-8")+"&";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the last character: "a?c=x" with {k=v} becomes "a?c=x&k=v&" and then "a?c=x&k=v";
		// with an empty map it returns "a?c=x".
		return url.substring(0,url.length()-1);
	}

	/**
	 * The empty view is added to the ListView's parent so it can be drawn, which requires the
	 * ListView to already have a ViewGroup parent.
	 */
	public void initEmptyView(ListView lv_content){
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.emptyview, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		// 将界面添加到 ListView 的父布局当中
		ViewGroup vg =	(ViewGroup) lv_content.getParent();
		vg.addView(v);
		// 绑定界面
		lv_content.setEmptyView(v);
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		ToastUtils.getInstance(getActivity()).makeText("访问服务器失败，请检查您的网络状况");
	}
	/**
	 * "code" must be an Integer. Code 102 starts a silent re-login with the stored name and
	 * password, and 103 opens the login screen and finishes the host activity. Any other code
	 * returns false and does nothing.
	 */
	public boolean checkCode(Map<String,Object> map){
		boolean flag=false;
		int code=(int)map.get("code");
		if(code==102){
			flag=reLogin();
		}else if(code==103){
			reLoginByHand();
		}
		return flag;
	}
	private boolean flag;
	/**
	 * Posts the saved user name and password to the login API. A response with "done" true stores
	 * the token from "retval"; otherwise the server's "msg" is shown in a toast, and request
	 * errors go to onErrorResponse.
	 */
	public boolean reLogin(){
		NetRequestConstant request=new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		request.requestUrl= API.BASE_URI+API.LOGIN.toString();
		HashMap<String,String> map=new HashMap<>();
		map.put("user_name", SharedPreferencesUtils.getUserName(getActivity()));
		map.put("password", SharedPreferencesUtils.getUserPwd(getActivity()));
		request.map=map;
		flag=false;
		getServer(request, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Map<String,Object> map=ParseUtils.toMap(jsonObject.toString());
				if((boolean)map.get("done")){
					Map<String,Object> info=(Map<String,Object>)map.get("retval");
					String token=(String)info.get("token");
					SharedPreferencesUtils.saveUserToken(getActivity(),token);
					flag=true;
				}else{
					ToastUtils.getInstance(getActivity()).makeText((String)map.get("msg"));
				}
			}
		}, this);
		return flag;
	}
	public void reLoginByHand(){
		Intent intent=new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
		getActivity().finish();
	}
	/**
	 * Appends a unit chosen by label substring, tested in this order: label "ORP1" with txt "250"
	 * gives "250mv", and a label that matches none gets no unit.
	 */
	public void setMeterTxt(TextView tv,String label,String txt){
		String meter="";
		if(label.contains("PH")){
			meter="";
		}else if(label.contains("ORP")){
			meter="mv";
		}else if(label.contains("电导率")){
			meter="us/cm";
		}else if(label.contains("压力")){
			meter="kg/mg";
		}
		tv.setText(txt+meter);
	}
}
