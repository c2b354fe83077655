/*
 * Asks for a password and compares it with the one saved in preferences. On a match it opens
 * SBYXActivitymeng with page code 10 and closes itself.
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

public class TestPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private EditText etTestPwd;
    private Button btnTest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pwd);
        init();
        setBtnBackEnable();
    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.text_title);
        etTestPwd = (EditText) findViewById(R.id.edit_test_pwd);
        btnTest = (Button) findViewById(R.id.btn_test);

        tvTitle.setText("权限验证");
        btnTest.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_test:
                // The input is trimmed, so surrounding spaces are ignored, but the stored password
                // is compared exactly as saved.
                String etPwd = etTestPwd.getText().toString().trim();
                String pwd = SharedPreferencesUtils.getUserPwd(this);
                // Empty input is rejected before any comparison. Each failure shows a toast and
                // leaves the screen open for another try.
                if(TextUtils.isEmpty(etPwd)){
                    ToastUtils.getInstance(this).makeText("密码不能为空");
                    break;
                }else if(!pwd.equals(etPwd)){
                    ToastUtils.getInstance(this).makeText("密码不正确，请重新输入");
                    break;
                }else{
                    Intent intent = new Intent(this,SBYXActivitymeng.class);
                    // The page code is fixed at 10 here, whereas TestActivity passes its current
                    // pager index.
                    intent.putExtra("pageCode",10);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing Back on the
                    // next screen does not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
