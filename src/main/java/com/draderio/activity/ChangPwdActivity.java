/*
 * Lets the user change a password by phone number. init fills the phone field from saved
 * preferences and wires the submit and register buttons. onClick checks the four fields and, if
 * all pass, opens a progress dialog and calls Commit, which posts the request through getServer
 * with this activity as both success and error listener. The dialog opened in onClick is closed in
 * onResponse or onErrorResponse, and a successful change closes the screen.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.bean.UserBean;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.pull.PullJson;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.StringUtil;
import com.draderio.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangPwdActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {

	private EditText edit_myname;
	private EditText edit_old_pwd;
	private EditText edit_new_pwd;
	private EditText edit_confirm_new_pwd;
	private Button tv_join;

	private String my_name;
	private String old_pwd;
	private String new_pwd;
	private String confirm_pwd;
	private Intent intent;
	private Context context;
	private Button commit_btn;
	private UserBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		context = this;
		setTitleTxt("修改密码");
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChangPwdActivity.this.finish();
					}
				});
		init();
	}

	/**
	 * Finishing in onPause closes this screen whenever another activity covers it, including the
	 * registration screen opened from tv_join, so going back never returns to this form.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	private void init() {
		edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
		edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
		edit_confirm_new_pwd = (EditText) findViewById(R.id.edit_confirm_new_pwd);
		edit_myname = (EditText) findViewById(R.id.edit_my_name);
		tv_join= (Button) findViewById(R.id.tv_join);

		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		tv_join.setOnClickListener(this);
		// Only a non-empty saved name is written into the field, and the user can still edit it
		// before submitting.
		String name = SharedPreferencesUtils.getUserName(this);
		SharedPreferencesUtils.getUserPwd(this);
		if(!TextUtils.isEmpty(name)){
			edit_myname.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			// Values are trimmed, so input of only spaces counts as empty; for example "  "
			// becomes "" and stops at the first check.
			my_name = edit_myname.getText().toString().trim();
			old_pwd = edit_old_pwd.getText().toString().trim();
			new_pwd = edit_new_pwd.getText().toString().trim();
			confirm_pwd = edit_confirm_new_pwd.getText().toString().trim();
			// The checks run in this order and only the first failing one shows its toast. Nothing
			// is sent unless every check passes, including an exact match between the confirmation
			// and the new password.
			if (my_name == null || my_name.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请输入手机号！");
			} else if (!StringUtil.checkMobilephone(my_name)) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请输入正确的手机号");
			} else if (old_pwd == null || old_pwd.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请输入旧密码！");
			} else if (new_pwd == null || new_pwd.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请输入新密码！");
			} else if (confirm_pwd == null || confirm_pwd.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"再次输入新密码！");
			} else if (!(confirm_pwd.equals(new_pwd))) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"两次输入的密码不一致");
			} else {
				// The dialog opened here is closed only by one of the two response callbacks.
				startProgressDialog("正在提交");
				Commit(my_name, old_pwd, new_pwd);
			}
			break;
		case R.id.tv_join:	//跳到注册界面
			Intent intent = new Intent(this, Activity_join.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a POST to the change-password endpoint with the phone, old password and new password
	 * as form fields; user_id and token are sent as empty strings.
	 */
	public void Commit(String phone,String old_pwd,String new_pwd){
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		request.requestUrl = API.BASE_URI + API.CHANGE_PWD.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);	//phone手机
		map.put("opass",old_pwd);   //opass 旧密码
		map.put("passwd", new_pwd);//passwd
		map.put("user_id", "");
		map.put("token", "");
		request.map = map;
		Log.e("ss", request.requestUrl);
		getServer(request, this, this);
		
	}

	/**
	 * 成功响应
	 */
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Log.e("zzzz", "修改密码"+response.toString());
		System.out.println("修改密码"+response.toString());
		bean = PullJson.getLogin(response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// The reply must carry a boolean "done". On true the user sees a success toast and the
		// screen closes; otherwise the server's "msg" text is shown and the form stays open for
		// another try.
		boolean done = (Boolean) map.get("done");
		if (done) {
			ToastUtils.getInstance(getApplicationContext()).makeText(
					"修改密码成功");
			finish();
		} else {

			ToastUtils.getInstance(this).makeText(
					(String) map.get("msg"));
			
		}
	}

	/**
	 * 响应失败
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Network or server errors only close the dialog and show a generic retry message, and the
		// form keeps its input.
		stopProgressDialog();
		ToastUtils.getInstance(getApplicationContext()).makeText(
				"连接服务器失败，请稍后重试！");
	}
}
