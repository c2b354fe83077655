/*
 * Loads a list of systems with a POST request and shows one TestFragment page per list entry in a
 * ViewPager. After each successful load it schedules the same request again 30 seconds later, so
 * the pages are rebuilt repeatedly. The tiles open other screens. Two of them read the JSON entry
 * behind the page being shown, which relies on page i and array entry i staying aligned. Setup
 * also connects to RongIM when a chat token is stored, and fetches a gauge maximum that is saved
 * to preferences with 500 as the fallback.
 */
package com.draderio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.bean.AppBean;
import com.draderio.fragment.TestFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *首页主要activity
 *包含几个首页button
 *页面 fragment 由接口数据生成
 */
public class TestActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Support fragment manager, fetched in onCreate before init and handed to every new adapter
     * built in initViewPager.
     */
    public FragmentManager fManager;
    /**
     *  首页按钮布局 RelativeLayout
     */
    private RelativeLayout sbyx_layout, szjc_layout;
    private RelativeLayout ysj_layout, ll_gzsb, yxcb_layout;

    /**
     *底部切换布局 LinearLayout
     */
    private LinearLayout ll_jszc;
    /**
     * Its current index selects the entry of array that the sbyx and yxcb tiles read, because
     * onResponse builds page i from entry i.
     */
    private ViewPager mPager; //滑动切换
    private ArrayList<Fragment> fragmentsList; //fragment 容器
    private MyFragmentPagerAdapter mAdapter; // viewpager 适配器

    /**
     * Index the pager is moved to after each rebuild. onResponse overwrites it with the current
     * index first, so a refresh keeps the user on the same page index.
     */
    private int pagerFlag = 1; //切换标记

    /**
     *接口json按钮属性数组
     * Empty until a successful load, so a tile tapped before one finds no entry.
     */
    private JSONArray array = new JSONArray();

    private Button btn_logout;

    public List<AppBean> list;
    /**
     * A new timer is created on every successful load; this field only keeps the most recent one.
     */
    private CountDownTimer timer; // 倒计时
    /**
     * Stored chat token; when it is empty, init attempts no RongIM connection.
     */
    private String token = null;

    private ImageView sbyx_img; //设备运行 图标
    private ImageView ysj_img;
    private ImageView szjc_img; //水质检测 图标
    private ImageView yxcb_img;
    private ImageView gzsb_img;
    private ImageView jszc_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate stops the support
        // FragmentManager from restoring old pages. The pager then holds only fragments built from
        // freshly loaded data.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fManager = getSupportFragmentManager();
        getIntent();
        // Read before init, because init decides from this value whether to reconnect.
        token = SharedPreferencesUtils.getUserTalk(this);
        init();
        // appData and controlDev send independent requests, and their replies may arrive in either
        // order.
        appData();
        controlDev();
    }

    /*
     *初始化控件
     */
    private void init() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        ll_jszc = (LinearLayout) findViewById(R.id.ll_jszc);
        ll_jszc.setOnClickListener(this);
        ll_gzsb = (RelativeLayout) findViewById(R.id.ll_gzsb);
        ll_gzsb.setOnClickListener(this);
        sbyx_layout = (RelativeLayout) findViewById(R.id.sbyx_layout);
        sbyx_layout.setOnClickListener(this);
        ysj_layout = (RelativeLayout) findViewById(R.id.ysj_layout);
        ysj_layout.setOnClickListener(this);
        yxcb_layout = (RelativeLayout) findViewById(R.id.yxcb_layout);
        yxcb_layout.setOnClickListener(this);
        szjc_layout = (RelativeLayout) findViewById(R.id.szjc_layout);
        szjc_layout.setOnClickListener(this);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        // Must run before clearFocus can be used, since that method sets the icons bound here.
        initImg();
        if (!TextUtils.isEmpty(token)) {
            reconnect(token);
        }
    }

    /*
     *重连
     */
    private void reconnect(String token) {

        try {
            // Each connect callback only logs, so a failed or rejected token never blocks the
            // screen.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1.
                 * Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token 2. token 对应的 appKey
                 * 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {

                    Log.e("info", "--onTokenIncorrect---");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid
                 *            当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    Log.e("info", "---onSuccess--userId:" + userid);
                }

				/*
				 * ErrorCode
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

    private void initViewPager() {
        // Called after each successful load with a new fragment list, so every refresh replaces
        // the adapter and all of its pages.
        mAdapter = new MyFragmentPagerAdapter(fManager, fragmentsList);
        // 给ViewPager设置适配器
        mPager.setAdapter(mAdapter);
        // 设置当前页面为 pagerFlag
        mPager.setCurrentItem(pagerFlag);

    }

    /*
     *事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                finish();
                break;
            case R.id.sbyx_layout: {
                // On page 2, for example, this reads array.getJSONObject(2) and forwards its
                // device_images, title, system and device_text values, with 2 sent as pageCode.
                try {
                    // Any missing key or entry (no successful load yet) throws JSONException, and
                    // then no activity is started.
                    JSONObject object = array.getJSONObject(mPager
                            .getCurrentItem());
                    String imgPath = object.getString("device_images");
                    String title = object.getString("title");


                    String system = object.getString("system");
                    Log.e("p+s", mPager.getCurrentItem() + system);
                    String deviceText = object.getString("device_text");
                    Intent intent = new Intent(this,
                            SBYXActivitymeng.class);
                    intent.putExtra("imgPath", imgPath);
                    intent.putExtra("title", title);
                    intent.putExtra("pageCode",
                            mPager.getCurrentItem());
                    intent.putExtra("system", system);
                    intent.putExtra("deviceText", deviceText);

                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.yxcb_layout: {
                // If the entry or its system key is missing, the exception is printed and the
                // screen still starts, just without the data extra.
                Intent intent = new Intent(this, YXCBNewActivity.class);
                try {
                    intent.putExtra("data", array
                            .getJSONObject(mPager.getCurrentItem())
                            .getString("system"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            }

            case R.id.szjc_layout: {
                startActivity(ShuiZhiJianZeNewActivity.class);
                break;
            }
            case R.id.ysj_layout:
                startActivity(SBBYActivity.class);
                break;
            case R.id.ll_gzsb:
                startActivity(GZSBActivity.class);
                break;
            case R.id.ll_jszc:
                startActivity(JSZCActivity.class);
                break;
            default:

                break;
        }
    }

    /*
     * startActivity
     */
    private void startActivity(Class<?> c) {
        // Overload taking a class, used by the tiles that pass no extras.
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    /*
     *  获取系统运营
     */
    private void appData() {
        // The dialog opened here is closed on every branch of onResponse and in onErrorResponse.
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.POST);
        request.requestUrl = API.BASE_URI + API.APPDATE.toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));

        request.map = map;
        // This activity serves as both listeners, so the reply arrives in onResponse or
        // onErrorResponse below.
        this.getServer(request, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed first, then the rest of the error handling is left to the base
        // class.
        stopProgressDialog();
        super.onErrorResponse(error);
    }

    /*
     * 解析系统运营数据
     */
    @Override
    public void onResponse(JSONObject response) {

        // This map feeds checkCode and supplies msg for the failure toast.
        Map<String, Object> map = ParseUtils
                .toMap(response.toString());
        // Kept in its own try so a missing retval only prints a trace here. The main parse below
        // then fails on it and shows the connection toast.
        try {
            System.out.println("系统运营数据" + response.getString("retval"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // getString coerces a boolean true to the text true, so done is accepted whether it is
            // sent as a boolean or as a string.
            if (response.getString("done").equals("true")) {
                Log.e("xtyy", response.toString());
                pagerFlag = mPager.getCurrentItem();
                // When checkCode returns true, a fresh request is sent while this reply is still
                // applied below.
                if (checkCode(map)) {
                    appData();
                }
                // array is replaced before the pages are built, which keeps page indices and entry
                // indices aligned for onClick.
                array = response.getJSONArray("retval");
                fragmentsList = new ArrayList<Fragment>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    TestFragment fragment = new TestFragment(object);
                    fragmentsList.add(fragment);
                }
                initViewPager();
                // Only this successful branch schedules the next load, so an unsuccessful reply or
                // a network error ends the refresh cycle.
                djs();
                stopProgressDialog();
            } else {
                if (checkCode(map)) {
                    appData();
                } else {
                    ToastUtils.getInstance(this).makeText((String) map.get("msg"));
                }
                stopProgressDialog();
            }
        } catch (JSONException e) {
            // A missing key or a non-array retval ends up here. The user sees a generic toast and
            // no timer is scheduled.
            e.printStackTrace();
            ToastUtils.getInstance(this).makeText("连接服务器失败，请稍后重试！");
            stopProgressDialog();
        }

    }

    /*
     * 控件阈值
     * 获取仪表最大值，没有时保存 500
     */
    private void controlDev() {
        // GET request for the gauge maximum. Its reply is handled by the inline listeners below,
        // independently of the page data.
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.GET);
        request.requestUrl = API.BASE_URI
                + "c=member&a=getMax";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        request.map = map;
        getServer(request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Map<String, Object> map = ParseUtils.toMap(response.toString());

                    // done is read as a Boolean object here, while onResponse compares its text
                    // form.
                    boolean done = (Boolean) map.get("done");

                    Log.i("yibiao", "yibiao---max--map--"+ map);

                    if(! done){
                        ToastUtils.getInstance(TestActivity.this).makeText( response.getString("msg"));
                    }else{
                        Map<String, Object> retvalMap = (Map<String, Object>)map.get("retval");
                        List<?> listMax =  Utils.getListFromMap(retvalMap,"max");
                        // Only the first element of the max list is used.
                        Map<?, ?> max = (Map<?, ?>) listMax.get(0);
                        // String.valueOf turns a missing or null max into the text null. That case
                        // and an empty string both store the default 500, while a value such as
                        // 800 is parsed and stored as 800.
                        String ybMax = String.valueOf(max.get("max"));

                        if(ybMax.equals("null") || ybMax.equals("")){
                            SharedPreferencesUtils.saveYiBiaoMax(TestActivity.this, 500);
                        }
                        else{
                            SharedPreferencesUtils.saveYiBiaoMax(TestActivity.this, Integer.valueOf(ybMax));
                        }

                        Log.i("yibiao", "yibiao---max----"+ ybMax);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure only a message is printed, and nothing is written to preferences.
                System.out.println("获得数据失败");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * 倒计时 30S 后重新获取数据
     */
    public void djs() {
        // Runs 30 000 ms with 1 000 ms ticks. The ticks do nothing; only onFinish acts.
        timer = new CountDownTimer(30 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                // isDestroyed needs API 17, which is why the lint suppression is there. The check
                // skips the reload once the activity has been destroyed.
                if (!isDestroyed())
                    appData();
            }
        }.start();
    }

    /**
     * Binds the six tile icons. It is called from init, so clearFocus can rely on these fields
     * being set.
     */
    public void initImg() {

        sbyx_img = (ImageView) findViewById(R.id.sbyx_img); //设备运行
        szjc_img = (ImageView) findViewById(R.id.szjc_img); //水质检测
        yxcb_img = (ImageView) findViewById(R.id.yxcb_img);
        ysj_img = (ImageView) findViewById(R.id.ysj_img);
        gzsb_img = (ImageView) findViewById(R.id.gzsb_img); //故障上报
        jszc_img = (ImageView) findViewById(R.id.jszc_img); //技术支持
    }

/*
 * 焦点
 */

    public void clearFocus() {
        // Resets every tile icon to its _t drawable. It needs initImg to have run first, or these
        // fields are still null.
        sbyx_img.setImageResource(R.drawable.sbyx_t);
        szjc_img.setImageResource(R.drawable.szjc_t);
        yxcb_img.setImageResource(R.drawable.yxcb_t);
        ysj_img.setImageResource(R.drawable.ysj_t);
        gzsb_img.setImageResource(R.drawable.gzsb_t);
        jszc_img.setImageResource(R.drawable.jszc_t);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
