/*
 * Partner login screen. It fills the form from the last saved credentials and offers a drop-down
 * of up to three remembered accounts. It posts the user name and password to the login endpoint.
 * On success it stores the session data and opens FrameActivity in the partner role. The
 * remembered accounts live in preference slots name0 to name2 and pwd0 to pwd2; init reads them
 * into list once, and onResponse uses that in-memory list to pick the slot for a new account. The
 * activity is both the request listener and the error listener, so each reply ends in onResponse
 * or onErrorResponse.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.bean.UserBean;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * desc 合作商登录
 */

public class ZNHLoginActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private Intent intent;
	private EditText edit_username, edit_password;
	private Button tv_join, login_btn;
	private String username, password;
	private UserBean bean;
	private ImageView simg_name;
	private LinearLayout option;
	private PopupWindow pw;
	/**
	 * Non-empty remembered user names in slot order, loaded once in init and not reloaded after a
	 * login.
	 */
	List<String> list;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleTxt("合作商用户");
		setBtnBackEnable();
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		init();

	}


	private void init() {
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		tv_join = (Button) findViewById(R.id.tv_join);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		tv_join.setOnClickListener(this);
		// Fills the form with the single most recently saved name and password, which are kept
		// apart from the remembered-account slots.
		String name = SharedPreferencesUtils.getUserName(this);
		String pwd = SharedPreferencesUtils.getUserPwd(this);
		if (!TextUtils.isEmpty(name)) {
			edit_username.setText(name);
		}
		if (!TextUtils.isEmpty(pwd)) {
			edit_password.setText(pwd);
		}
		
		simg_name=(ImageView)findViewById(R.id.username);
		simg_name.setOnClickListener(this);
		list=new ArrayList<>();
		// Reads slots 0 to 2 and skips empty ones, so list holds between 0 and 3 names.
		for(int i=0;i<3;i++){
			String u_name=SharedPreferencesUtils.getUserIdn(ZNHLoginActivity.this, "name"+i);
	        if(u_name!=null && u_name.length()>0){
	        	Log.e("name"+i, u_name);
	        	list.add(u_name);
	        }
		}
		ArrayAdapter<String> adapter_u=new ArrayAdapter<String>(this, R.layout.option_item, R.id.item, list);
		option=(LinearLayout)getLayoutInflater().inflate(R.layout.option, null);
		ListView listView=(ListView)option.findViewById(R.id.op);
		listView.setAdapter(adapter_u);
		WindowManager wManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// The popup is four fifths of the display width; a 1080-pixel display gives 864.
		int width=wManager.getDefaultDisplay().getWidth()*4/5;
		pw=new PopupWindow(option,  width, LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);    
		pw.setBackgroundDrawable(dw);
		pw.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				String username=adapterView.getItemAtPosition(position).toString();
				// Reads the password from the slot with the same index as the tapped row, so row 0
				// fills pwd0.
				String pwd=SharedPreferencesUtils.getUserPwdn(ZNHLoginActivity.this, "pwd"+position);
				edit_username.setText(username);
				edit_password.setText(pwd);
				pw.dismiss();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_join:
			Intent intent = new Intent(this, Activity_join.class);
			startActivity(intent);
			break;
		case R.id.username:
			// With no remembered accounts the icon does nothing; otherwise each tap opens or
			// closes the popup under the user name field.
			if(list.size()>0){
				Log.e("name1", list.get(0));
				if(pw.isShowing()){
					Log.e("name2", list.get(0));
					pw.dismiss();
				}else{
					Log.e("name3", list.get(0));
					pw.showAsDropDown(edit_username);
				}
			}
		
			break;
		case R.id.login_btn:
			// The trimmed input is also kept in fields because onResponse saves these values after
			// a successful login.
			username = edit_username.getText().toString().trim();
			password = edit_password.getText().toString().trim();
			if (username==null||username.equals("")){
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入用户名！");
			}else if (password==null||password.equals(""))		
			    ToastUtils.getInstance(getApplicationContext()).makeText("请输入密码！");
			else{
				// The dialog opened here is closed by onResponse or onErrorResponse.
				startProgressDialog("正在登录");
				Login(username, password);
			}
			break;
		}

	}

	public void Login(String username, String password) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		// Sends a POST to the base URI plus the login path with user_name and password; the reply
		// goes to this activity's listeners.
		request.requestUrl = API.BASE_URI + API.LOGIN.toString();
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("user_name", username);
		map.put("password", password);

		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		// The reply is parsed twice: PullJson gives the bean with user id and token, and the
		// generic map gives done, msg and retval.
		bean = PullJson.getLogin(response.toString());

		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (Boolean) map.get("done");
			if (done) {
				SharedPreferencesUtils.saveUserId(ZNHLoginActivity.this,
						bean.getUser_id());
				SharedPreferencesUtils.saveUserToken(ZNHLoginActivity.this,
						bean.getToken());
				SharedPreferencesUtils.saveUserName(this, username);
				SharedPreferencesUtils.saveUserPwd(this, password);
				// add stays true only when the name matches none of the remembered names, so
				// logging in again with a known account leaves the slots unchanged.
				boolean add=true;
				if(list!=null && list.size()>0){
					for(String s:list){
						if(username.equals(s))
							add=false;
					}
				}
				if(add){
				// With a free slot the new account goes into the next one; with one remembered
				// name it is stored as name1 and pwd1.
				if(list.size()<3){
					SharedPreferencesUtils.saveUserIdn(ZNHLoginActivity.this,
							"name"+list.size(), username);
					SharedPreferencesUtils.saveUserPwdn(ZNHLoginActivity.this,
							"pwd"+list.size(), password);
				}else{
					// shift saved accounts down one slot to make room at slot 0
					for(int i=list.size();i>1;i--){
						String name=SharedPreferencesUtils.getUserIdn(this,"name"+(i-2));
						String pwd=SharedPreferencesUtils.getUserPwdn(this,"pwd"+(i-2));
						SharedPreferencesUtils.saveUserIdn(this,
								"name"+(i-1), name);
						SharedPreferencesUtils.saveUserPwdn(this,
								"pwd"+(i-1), pwd);						
					}
					SharedPreferencesUtils.saveUserIdn(ZNHLoginActivity.this,
							"name0", username);
					SharedPreferencesUtils.saveUserPwdn(ZNHLoginActivity.this,
							"pwd0", password);
				}
				
			}
				//获取登录token				
				intent = new Intent(ZNHLoginActivity.this, FrameActivity.class);
				// Reads talk from the retval object, so the reply must carry retval as an object
				// for this cast to succeed. The value is saved and passed to FrameActivity as the
				// token extra.
				String token=(String)(((Map)map.get("retval")).get("talk"));
				SharedPreferencesUtils.saveUserTalk(ZNHLoginActivity.this, token);
				intent.putExtra("token", token);			
				intent.putExtra("userRole",FrameActivity.PARTNER);
				startActivity(intent);
				// Closing the login screen keeps it out of the back stack behind FrameActivity.
				finish();
			} else {
				ToastUtils.getInstance(ZNHLoginActivity.this).makeText(
						(String) map.get("msg"));
			}
		}

	

	@Override
	public void onErrorResponse(VolleyError error) {
		// A network failure only closes the dialog and shows a general retry message; no saved
		// data changes.
		stopProgressDialog();
		ToastUtils.getInstance(getApplicationContext()).makeText(
				"连接服务器失败，请稍后重试！");
	}

	/**
	 * Returns the telephony device id followed directly by the ANDROID_ID, with no separator.
	 */
	public String getDeviceId_2() {

		// 获取手机自身的Id

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		String imeistring = telephonyManager.getDeviceId();

		// 获取设备的Id

		String androidId = Settings.Secure.getString(this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		return imeistring + androidId;

	}
}
