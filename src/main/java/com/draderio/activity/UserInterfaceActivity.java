/*
 * Serves as an entry screen titled for login. Its buttons open separate login screens, a join
 * screen, a password menu and a share panel. onCreate wires every button to the single onClick
 * switch, which dispatches by view id. The password button builds a bottom popup on each tap,
 * offering a dial-confirm dialog or the change-password screen. The back button broadcasts a
 * logout intent before the screen closes.
 */
package com.draderio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draderio.R;

public class UserInterfaceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_forget;
    private TextView tv_change;
    /**
     * Recreated on every tap of the password button, and cleared to null by the touch listener
     * after dismissing. The item listeners read this field when they run, so they act on whichever
     * popup was created last.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor for showAtLocation; the popup is placed at the bottom of this layout's window.
     */
    private LinearLayout root;
    private Button btn_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setTitleTxt("登 录");
        root = (LinearLayout) findViewById(R.id.root);
        findViewById(R.id.btn_about_pwd).setOnClickListener(this);
        findViewById(R.id.btn_qianyue).setOnClickListener(this);
        findViewById(R.id.btn_zcyh).setOnClickListener(this);
        findViewById(R.id.btn_hezuoshang).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // The shared right-hand title button is made visible and relabelled to open the share
        // panel; its clicks reach the btn_right case of onClick.
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        btn_right.setText("分享");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all six buttons wired in onCreate, each matched by its id; an id
        // with no case does nothing.
        switch (v.getId()) {
            case R.id.btn_right:
                /**
                 * 分享
                 */
                showShare();
                break;
            case R.id.btn_qianyue:
                startActivity(new Intent(UserInterfaceActivity.this, LoginActivity.class));
                break;
            case R.id.btn_zcyh:
                startActivity(new Intent(UserInterfaceActivity.this, ZNHLoginActivity1.class));
                break;
            case R.id.btn_hezuoshang:
                startActivity(new Intent(UserInterfaceActivity.this, ZNHLoginActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(UserInterfaceActivity.this, Activity_join.class));
                break;
            case R.id.btn_about_pwd:
                // A fresh popup view is inflated on each tap, and the layout's camera and album
                // text views are reused and relabelled as the forgot- and change-password entries.
                View view = View.inflate(UserInterfaceActivity.this, R.layout.popwindow, null);
                tv_forget = (TextView) view.findViewById(R.id.camera);
                tv_change = (TextView) view.findViewById(R.id.My_album);
                tv_change.setText("修改密码");
                tv_forget.setText("忘记密码");
                tv_forget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog(UserInterfaceActivity.this, "提示", "您确定要给客服打电话找回密码么", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to place the call.
                                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
                                popupWindow.dismiss();
                            }
                        });
                    }
                });

                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(UserInterfaceActivity.this, ChangPwdActivity.class);
                        startActivity(intent1);
                        popupWindow.dismiss();
                    }
                });


                // Full screen width, with the height fitted to the two entries.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Being focusable lets the popup receive the back key and outside touches ahead of
                // the activity.
                popupWindow.setFocusable(true);
                //触摸弹窗内容时关闭弹窗
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        // Returning false leaves the event unconsumed, so the view's normal touch
                        // handling still runs after the dismiss.
                        return false;
                    }
                });
                popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击PopupWindow以外的其他地方，让PopupWindow消失
                popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_back:

                // The logout action is broadcast with isall set to true before finishing;
                // whichever receivers listen for that action decide what else to close.
                Intent intent = new Intent("logout");
                intent.putExtra("isall" , true);
                sendBroadcast(intent);
                finish();
                break;
        }

    }

    /**
     * 分享
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // Single sign-on through installed platform apps is turned off for authorization during
        // sharing.
        oks.disableSSOWhenAuthorize();
        oks.setTitle("智能环保");
        // The same site address is used for the title link, body text, link and site fields, so
        // every target platform shares one address.
        oks.setTitleUrl("http://shfs.example/");
        oks.setText("http://shfs.example/");
        oks.setUrl("http://shfs.example/");
        oks.setSiteUrl("http://shfs.example/");
        oks.show(this);
    }
}
