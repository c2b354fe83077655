/*
 * Sends the same system-list request as the home screen but keeps only entries titled 在线回收. It
 * changes their title to 在线节水 and shows each one as a pager page. After every successful load it
 * reloads 30 seconds later. When nothing matches, the back button is hidden and a title layout
 * with the empty-state text is shown instead. The only click handled here is that button, which
 * finishes the activity.
 */
package com.draderio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 *在线回收页面
 *只显示标题为“在线回收”的 fragment
 */
public class Test_ZXHSActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    public FragmentManager fManager;

    /**
     * Pages hold only the matching entries, so a page index need not equal a position in array.
     */
    private ViewPager mPager; //滑动切换
    private ArrayList<Fragment> fragmentsList; //fragment 容器
    private MyFragmentPagerAdapter mAdapter; // viewpager 适配器

    /**
     * Overwritten with the current index before each rebuild, so a refresh keeps the same page
     * index.
     */
    private int pagerFlag = 1; //切换标记

    /**
     *接口json按钮属性数组
     */
    private JSONArray array;

    private Button btn_logout;
    /**
     * Made visible only when a reply contains no matching entry.
     */
    private RelativeLayout rlTitle;

    public List<AppBean> list;
    private CountDownTimer timer; // 倒计时
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_zxhs);
        setBtnBackEnable();
        fManager = getSupportFragmentManager();
        getIntent();
        // Read before init, which uses it to decide whether to connect to RongIM.
        token = SharedPreferencesUtils.getUserTalk(this);
        init();
        appData();
    }

    /*
     *初始化控件
     */
    private void init() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        rlTitle = (RelativeLayout) findViewById(R.id.layout_zxhs_title);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        // The empty-state text is set up front but only appears once rlTitle is made visible.
        text_title.setText("暂无在线回收系统");
        btn_logout.setOnClickListener(this);
        if (!TextUtils.isEmpty(token)) {
            reconnect(token);
        }
    }

    /*
     *重连
     */
    private void reconnect(String token) {

        try {
            // Each connect callback only logs; the outcome does not change this screen.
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
            // Exceptions from connect itself are printed and swallowed so setup continues.
            e.printStackTrace();
        }

    }

    private void initViewPager() {
        // Rebuilt on every successful load, even when the list is empty, which gives a pager with
        // no pages.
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
            default:

                break;
        }
    }

    /*
     *  获取系统运营
     */
    private void appData() {
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.POST);
        request.requestUrl = API.BASE_URI + API.APPDATE.toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));

        request.map = map;
        // The reply goes to this class's onResponse or onErrorResponse.
        this.getServer(request, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopProgressDialog();
        super.onErrorResponse(error);
    }

    /*
     * 解析系统运营数据
     */
    @Override
    public void onResponse(JSONObject response) {
        // Closing the dialog at the very top clears it on every path, including parse failures.
        stopProgressDialog();
        Map<String, Object> map = ParseUtils
                .toMap(response.toString());
        try {
            System.out.println("获得的首页数据》》》" + response.getString("retval"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // getString coerces a boolean true to the text true, so done is accepted as a boolean
            // or a string.
            if (response.getString("done").equals("true")) {
                Log.e("zxhs", response.toString());
                pagerFlag = mPager.getCurrentItem();
                // When checkCode returns true, another request is sent while this reply is still
                // applied.
                if (checkCode(map)) {
                    appData();
                }
                // array keeps every entry, including those filtered out below. It stays null until
                // the first successful reply.
                array = response.getJSONArray("retval");
                fragmentsList = new ArrayList<Fragment>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // For a retval of three entries where only the second has this title, the list
                    // gets a single page built from that entry. An entry with no title throws and
                    // abandons the whole rebuild.
                    if (object.get("title").equals("在线回收"))
                    {
                        // put changes the entry inside array itself, so array afterwards holds the
                        // new title for it.
                        object.put("title", "在线节水");
                        TestFragment fragment = new TestFragment(object);
                        fragmentsList.add(fragment);
                    }
                }
                // With no match, the back button is hidden and the empty-state layout takes over
                // the screen.
                if (fragmentsList.size() == 0) {
                    btn_logout.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.VISIBLE);
                }
                initViewPager();
                // Only this branch schedules the next reload, so an unsuccessful reply or a
                // network error ends the cycle.
                djs();
            } else if (checkCode(map)) {
                appData();
            } else {
                ToastUtils.getInstance(this).makeText((String) map.get("msg"));

            }
        } catch (JSONException e) {
            // A missing key or a non-array retval lands here with a generic toast, and no reload
            // is scheduled.
            e.printStackTrace();
            ToastUtils.getInstance(this).makeText("连接服务器失败，请稍后重试！");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * 倒计时 30S 后重新获取数据
     */
    public void djs() {
        // Runs 30 000 ms with 1 000 ms ticks; only onFinish does any work.
        timer = new CountDownTimer(30 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                // isDestroyed needs API 17, hence the lint suppression. No reload is sent once the
                // activity has been destroyed.
                if (!isDestroyed())
                    appData();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
