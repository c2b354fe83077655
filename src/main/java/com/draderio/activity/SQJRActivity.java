/*
 * Lets the user submit a join request. The button calls putData, which checks that company, phone,
 * name and level are non-empty after trimming; getData then POSTs them to the JOIN endpoint.
 * onResponse shows a success toast and closes the screen, resubmits when checkCode accepts the
 * error code, or toasts the server's message.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SQJRActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject> {
	private EditText et_phone;
	private EditText et_comname;
	private EditText et_name;
	private EditText et_level;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private Button btn_add;
	private GridView gv;

	private boolean ISSSO = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqjr);
		setTitleTxt("申请加入");
		setBtnBackEnable();
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		et_comname = (EditText) findViewById(R.id.et_comname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_level = (EditText) findViewById(R.id.et_level);

	}

	public void putData() {
		String company = et_comname.getText().toString().trim();
		String mobile = et_phone.getText().toString().trim();
		String user_name = et_name.getText().toString().trim();
		String level = et_level.getText().toString().trim();
		// Any blank field stops submission with a toast, and no request is sent.
		if (TextUtils.isEmpty(company) || TextUtils.isEmpty(mobile)
				|| TextUtils.isEmpty(user_name) || TextUtils.isEmpty(level)) {
			ToastUtils.getInstance(SQJRActivity.this).makeText("数据不可为空");
		}else{
			getData(company,mobile,user_name,level);	
		}

	}

	public void getData(String company, String mobile, String user_name,
			String level) {
		// The dialog opened here is closed at the end of onResponse.
		startProgressDialog("正在提交");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		request.requestUrl = API.BASE_URI.toString() + API.JOIN.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("company", company);
		map.put("mobile", mobile);
		map.put("user_name", user_name);
		map.put("level", level);
		request.map = map;

		getServer(request, this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			putData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// done must be present, because unboxing a null value throws here.
		boolean done = (boolean) map.get("done");
		if (!done) {
			// When checkCode returns true, putData rereads the fields and posts again, so the
			// retry uses the current field text.
			if (this.checkCode(map)) {
				putData();
			} else {
				ToastUtils.getInstance(SQJRActivity.this).makeText(
						(String) map.get("msg"));
			}
		} else {
			ToastUtils.getInstance(SQJRActivity.this).makeText("您已成功提交");
			// The screen closes on success; stopProgressDialog below still runs.
			finish();
		}
		stopProgressDialog();
	}

	/**
	 * Opens ImagesPagerActivity on the given urls, starting at the given index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagesPagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
