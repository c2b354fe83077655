/*
 * Runs the new-user sign-up screen: the phone number is checked locally, then one POST asks the
 * server to text a verification code and a second POST registers the number, password and code.
 * Both requests report to this activity's onResponse, and the isCheck flag tells it which one the
 * reply belongs to. A successful code request locks the code button behind a 90-second countdown,
 * and a successful registration opens ZNHActivity2. Network, dialog and session-code handling come
 * from BaseActivity.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.bean.UserBean;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.StringUtil;
import com.draderio.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_join extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private EditText edit_phone, edit_pwd, edit_reg;
	private Button login_btn, btn_get, btn_next;
	private Intent intent;
	private TextView tv_join;
	private String username, reg_code, code;
	private UserBean bean;
	/**
	 * False after sendMsg and true after register; onResponse reads it to tell a code reply from a
	 * registration reply, so it must be set before the request is queued.
	 */
	private boolean isCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		init();
	}

	private void init() {
		setTitleTxt("新用户注册");
		setBtnBackEnable();
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_reg = (EditText) findViewById(R.id.edit_reg);

		btn_get = (Button) findViewById(R.id.btn_getcode);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_get.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read again on every click, so register sends whatever number is in the field when "next"
		// is pressed, even if the code went to another number.
		username = edit_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_getcode: {
			if (!TextUtils.isEmpty(username)
					&& StringUtil.checkMobilephone(username)) {
				startProgressDialog("正在获取验证码，请稍等");
				sendMsg(username);
			} else {
				ToastUtils.getInstance(this).makeText("请输入正确的手机号码");
			}
			break;
		}

		case R.id.btn_next: {
			reg_code = edit_reg.getText().toString().trim();
			if (TextUtils.isEmpty(reg_code)) {
				ToastUtils.getInstance(this).makeText("验证码为空");

			} else {
				String pwd = edit_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					ToastUtils.getInstance(this).makeText("请输入密码");
				} else {
					startProgressDialog("正在注册，请稍等");
					register(username, pwd, reg_code);
				}
			}
			break;
		}

		default:
			break;

		}
	}

	public void sendMsg(String username) {
		// Resetting the flag here makes a later success reply be treated as the SMS reply, even
		// after an earlier registration attempt.
		isCheck = false;
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		request.requestUrl = API.BASE_URI.toString() + API.SENDMSG;
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", username);
		request.map = map;
		getServer(request, this, this);
	}

	public void register(String username, String password, String regcode) {
		if (TextUtils.isEmpty(regcode)) {
			ToastUtils.getInstance(this).makeText("请输入验证码");
		} else {
			// Set before getServer so the shared onResponse routes the reply to the registration
			// branch.
			isCheck = true;
			NetRequestConstant request = new NetRequestConstant();
			request.setType(HttpRequestType.POST);
			request.requestUrl = API.BASE_URI.toString()
					+ "c=member&a=register";
			HashMap<String, String> map = new HashMap<>();
			map.put("mobile", username);
			map.put("password", password);
			map.put("code", regcode);
			request.map = map;
			getServer(request, this, this);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		// The reply must carry a boolean "done"; when it is false, checkCode also reads an integer
		// "code".
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// If checkCode returns true, the code request is re-sent for the current number;
			// otherwise the server's "msg" text is shown.
			if (checkCode(map)) {
				sendMsg(username);
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
		} else {
			if (!isCheck) {
				// The success reply to the SMS request carries the code, which is kept in the code
				// field.
				code = map.get("code").toString();
				ToastUtils.getInstance(this).makeText("短信已发送至您的手机，请注意查收");
				djs(btn_get);
			} else {
				startActivity(new Intent(this, ZNHActivity2.class));
			}
		}
		// Runs after each branch above; failed requests close the dialog in onErrorResponse
		// instead.
		stopProgressDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		ToastUtils.getInstance(getApplicationContext()).makeText("连接服务器失败，请稍后重试！");
	}

	public void djs(final Button btn_getcode) {
		// 90000 ms in total, with a tick every 1000 ms; the label uses integer seconds, so 45300
		// ms left shows "45s". The button stays unclickable until onFinish restores the label.
		CountDownTimer count = new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_getcode.setClickable(false);
				btn_getcode.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				btn_getcode.setText("获取验证码");
				btn_getcode.setClickable(true);
			}
		};
		count.start();
	}

}
