/*
 * Login screen for contracted users. It prefills the last saved name and password and offers a
 * dropdown of up to three remembered accounts, kept in preference slots name0 to name2 with
 * matching pwd0 to pwd2. The login button checks that both fields are non-empty, then POSTs them.
 * A successful reply stores the user id, token, talk value and credentials, and updates the
 * remembered slots. It then registers a JPush alias and opens HeDaoActivity or FrameActivity
 * according to the returned user type. The screen finishes itself on pause and ignores the back
 * key.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.hedao.HeDaoActivity;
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
import java.util.Set;

import org.json.JSONObject;

/**
 * 登陆验证
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {


    private RelativeLayout prent;
    private ImageView simg_name;
    private PopupWindow pw;
    /**
     * Remembered names read from slots name0 to name2, skipping empty ones. A list position is
     * later used as the slot number for the matching password.
     */
    List<String> list;
    private LinearLayout option;


    private EditText edit_username;
    private EditText edit_password;
    private Button tv_join, login_btn;
    private String username, password;


    private UserBean bean;
    private Intent intent;
    private Context context;

    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        setTitleTxt("签约用户");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the activity, including opening Activity_join or moving to the
        // background.
        finish();
    }

    /**
     * 屏蔽返回键，不做处理。
     */
    @Override
    public void onBackPressed() {

    }

    private void init() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        tv_join = (Button) findViewById(R.id.tv_join);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // Values saved by the last successful login in onResponse.
        String name = SharedPreferencesUtils.getUserName(this);
        String pwd = SharedPreferencesUtils.getUserPwd(this);
        if (!TextUtils.isEmpty(name)) {
            edit_username.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            edit_password.setText(pwd);
        }


        prent = (RelativeLayout) findViewById(R.id.prent);
        simg_name = (ImageView) findViewById(R.id.username);
        simg_name.setOnClickListener(this);
        list = new ArrayList<String>();
        String u_name;
        for (int i = 0; i < 3; i++) {
            u_name = SharedPreferencesUtils.getUserIdn(this, "name" + i);
            if (u_name != null && u_name.length() > 0) {
                Log.e("name" + i, u_name);
                list.add(u_name);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.option_item, R.id.item, list);

        option = (LinearLayout) getLayoutInflater().inflate(
                R.layout.option, null);
        ListView listView = (ListView) option.findViewById(R.id.op);
        listView.setAdapter(adapter);
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup is 4/5 of the display width, so 1080 px gives 864. It is focusable, and the
        // transparent background lets touches outside dismiss it.
        int width = wManager.getDefaultDisplay().getWidth() * 4 / 5;
        pw = new PopupWindow(option, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pw.setBackgroundDrawable(dw);
        pw.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                String username = adapterView.getItemAtPosition(position)
                        .toString();
                // Looks up "pwd" plus the tapped position, which relies on list order matching the
                // slot numbers.
                String pwd = SharedPreferencesUtils.getUserPwdn(LoginActivity.this, "pwd" + position);
                edit_username.setText(username);
                edit_password.setText(pwd);
                pw.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                Intent intent = new Intent(this, Activity_join.class);
                startActivity(intent);
                break;
            case R.id.username:
                // The popup toggles only when at least one remembered name exists.
                if (list!= null && list.size() >0){
                    Log.e("name1",list.get(0));
                    if (pw.isShowing()) {
                        Log.e("name2",list.get(0));
                        pw.dismiss();
                    } else {
                        Log.e("name3",list.get(0));
                        pw.showAsDropDown(edit_username);

                    }
                }
                break;
            case R.id.login_btn:
                username = edit_username.getText().toString().trim();
                password = edit_password.getText().toString().trim();
                if ((username == null) || (username.equals(""))) {
                    ToastUtils.getInstance(getApplicationContext())
                            .makeText("请输入用户名！");
                } else if ((password == null) || (password.equals(""))) {
                    ToastUtils.getInstance(getApplicationContext())
                            .makeText("请输入密码！");
                } else {
                    // Stopped in onResponse or onErrorResponse.
                    startProgressDialog("正在登录");
                    Login(username, password);
                }
                break;

        }
    }


    /**
     * 请求服务器登录
     * @param username 用户名
     * @param password 密码
     */
    public void Login(String username, String password) {
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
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
        // Parsed before the done check, so the bean is built even for a failed login; only the
        // success branch reads it.
        bean = PullJson.getLogin(response.toString());
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        Log.i("hedao" , "done--------" + map.get("done"));
        boolean done = (Boolean) map.get("done");
        if (done) {
            SharedPreferencesUtils.saveUserId(LoginActivity.this,
                    bean.getUser_id());
            SharedPreferencesUtils.saveUserToken(LoginActivity.this,
                    bean.getToken());
            SharedPreferencesUtils.saveUserTalk(LoginActivity.this,
                    bean.getTalk());
            SharedPreferencesUtils.saveUserName(LoginActivity.this, username);
            SharedPreferencesUtils.saveUserPwd(LoginActivity.this, password);
            // Stays true only when the name is not already remembered, so logging in again with a
            // saved account leaves the slots untouched.
            boolean add = true;
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    if (username.equals(list.get(j))) {
                        add = false;
                    }
                }
            }
            if (add) {
                // With fewer than three saved, the new account takes the next free slot (two saved
                // means name2 and pwd2 are written). When all three are full, the loop runs i = 3
                // then 2, copying slot 1 into 2 and slot 0 into 1, which drops the old slot 2. The
                // new account then goes into slot 0.
                if (list.size() < 3) {
                    SharedPreferencesUtils.saveUserIdn(LoginActivity.this, "name" + list.size(), username);
                    SharedPreferencesUtils.saveUserPwdn(LoginActivity.this, "pwd" + list.size(), password);
                } else {
                    // 已保存的账号依次后移一位，新账号放在首位
                    for (int i = list.size(); i > 1; i--) {
                        SharedPreferencesUtils.saveUserIdn(LoginActivity.this, "name" + (i - 1), SharedPreferencesUtils.getUserIdn(this, "name" + (i - 2)));
                        SharedPreferencesUtils.saveUserPwdn(LoginActivity.this, "pwd" + (i - 1), SharedPreferencesUtils.getUserPwdn(this, "pwd" + (i - 2)));
                    }
                    SharedPreferencesUtils.saveUserIdn(LoginActivity.this, "name" + 0, username);
                    SharedPreferencesUtils.saveUserPwdn(LoginActivity.this, "pwd" + 0, password);
                }
            }

            // 调用JPush API设置Alias
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            JPushInterface.setAlias(context, bean.getUser_id(),
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String arg1,
                                              Set<String> arg2) {

                        }
                    });
            // "talk" and "type" come from the reply's "retval" object. The three API user-type
            // constants lead to HeDaoActivity; any other type gets FrameActivity with the talk
            // token and the CONTRACTED_USER role, and the token is saved again.
            Map<String, Object> retvalMap = (Map<String, Object>) map.get("retval");
            String token = (String) retvalMap.get("talk");
            int userType = (Integer) retvalMap.get("type");
            Log.i("hedao", "type--------" + userType);
            if(userType == API.USER_TYPE_SHI || userType == API.USER_TYPE_HE_CHANGE || userType == API.USER_TYPE_HEZHANG){
                intent = new Intent(this, HeDaoActivity.class);
            }else{
                intent = new Intent(this, FrameActivity.class);
                SharedPreferencesUtils.saveUserTalk(LoginActivity.this, token);
                intent.putExtra("token", token);
                intent.putExtra("userRole", FrameActivity.CONTRACTED_USER);
            }
            // The type is stored as a string.
            SharedPreferencesUtils.saveUserType(this, String.valueOf(userType));
            startActivity(intent);
            // Finishing keeps the login screen out of the back stack.
            finish();
        } else {
            ToastUtils.getInstance(LoginActivity.this).makeText(
                    (String) map.get("msg"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopProgressDialog();
        ToastUtils.getInstance(getApplicationContext())
                .makeText("连接服务器失败，请稍后重试！");
    }


    /**
     * Joins the telephony device id and the secure ANDROID_ID into one string. Reading the device
     * id needs the phone-state permission.
     */
    public String getDeviceId_2() {
        String imeistring = null;
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        imeistring  = telephonyManager.getDeviceId();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return imeistring + androidId;
    }
}
