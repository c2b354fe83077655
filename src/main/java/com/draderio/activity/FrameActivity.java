/*
 * Drives the home screen shown after login. onCreate reads the user role from the launching intent
 * and wires the tiles. It then starts three independent background flows: a one-shot location fix
 * whose city feeds a weather request, a title request, and a notice request. If a chat token is
 * saved, it also reconnects the instant-messaging client. Tile taps go through onClick, which
 * checks userRole and either opens the matching screen or shows a toast. When the chat server
 * reports a login on another device, the status listener posts to mHandler, which shows a dialog
 * that can send the user back to the login screen.
 */
package com.draderio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.widget.myTextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tile and as the Volley response listener for the
 * weather request; the title and notice requests use their own anonymous listeners instead.
 */
public class FrameActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject> {

    //标题
    private TextView tvFrameTitle;
    //智能化介绍
    private LinearLayout tvIntelligentIntroduction;
    //实时数据
    private LinearLayout tvRealTimeData;
    //行业资讯
    private LinearLayout tvIndustryInformation;
    //历史数据查询
    private LinearLayout tvHistoricalData;
    //合作伙伴展示
    private LinearLayout tvPartnerShow;
    //故障报修
    private LinearLayout tvBreakdownMaintenance;
    //专家技术支持
    private LinearLayout tvTechnicalSupport;
    //累计成本汇总
    private LinearLayout tvCumulativeCost;
    //成本分解
    private LinearLayout tvCostBreakdown;
    //单系统运行成本
    private LinearLayout tvSingleSystemCost;
    //制水设备运行情况
    private LinearLayout tvSystemOperation;
    //运行成本
    private LinearLayout tvRunningCost;
    //取水监测单元
    private LinearLayout tvMonitoring;
    //设备保养维护
    private LinearLayout tvEquipmentMaintenance;
    //设备运行情况
    private LinearLayout tvEquipmentOperation;
    /**
     * Logout button; it gets its own anonymous listener rather than going through the shared
     * onClick switch.
     */
    private Button btnOut;
    //定位城市
    private TextView tvCity;
    //天气
    private TextView tvWeather;
    //日期
    private TextView tvDate;
    //天气图片标识
    private ImageView ivWeather;
    /**
     * Role read once in onCreate and consulted on every tile tap; it is never updated afterwards,
     * so a role change needs the screen to be recreated.
     */
    private int userRole;
    /**
     * Set to this activity at the start of initView; initMap, getFrameTitle and the tile handlers
     * read it, so initView has to run before them.
     */
    private Context context;

    //已签约
    public static final int CONTRACTED_USER = 1;
    //注册
    public static final int REGISTER_USER = 2;
    //合作伙伴
    public static final int PARTNER = 3;

    //异地登录消息码
    private static final int ID_USER = 1;
    private GoogleApiClient client;
    /**
     * Log tag shared by most of the log calls in this class.
     */
    private static final String TAG = "FrameActivity";
    /**
     * Notice banner; it has no click listener until a notice reply with at least one entry has
     * been parsed.
     */
    private myTextView tvNews;
    /**
     * Raw title from the title reply, without the display prefix; it stays null until that reply
     * succeeds and is forwarded to the monitoring screen.
     */
    private String title;
    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there; this lets the chat status callback show the dialog through a message instead of
     * touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only ID_USER is handled; any other message code is ignored.
            switch (msg.what) {
                case ID_USER:
                    showDialog();
                    break;
            }
        }
    };

    //城市名称
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Without a "userRole" extra the user is treated as PARTNER, which blocks most tiles.
        userRole = getIntent().getIntExtra("userRole", PARTNER);
        // initView must come first: it assigns context and the views that the location, title and
        // notice callbacks later write into.
        initView();
        //初始化地图
        initMap();
        //标题
        getFrameTitle();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {
        context = this;

        tvFrameTitle = findViewById(R.id.tv_home_title);

        tvIntelligentIntroduction = findViewById(R.id.tv_frame_intelligent_introduction);
        tvIntelligentIntroduction.setOnClickListener(this);
        tvRealTimeData = findViewById(R.id.tv_frame_real_time_data);
        tvRealTimeData.setOnClickListener(this);
        tvIndustryInformation = findViewById(R.id.tv_frame_industry_information);
        tvIndustryInformation.setOnClickListener(this);
        tvHistoricalData = findViewById(R.id.tv_frame_historical_data);
        tvHistoricalData.setOnClickListener(this);
        tvPartnerShow = findViewById(R.id.tv_frame_partner_show);
        tvPartnerShow.setOnClickListener(this);
        tvBreakdownMaintenance = findViewById(R.id.tv_frame_breakdown_maintenance);
        tvBreakdownMaintenance.setOnClickListener(this);
        tvTechnicalSupport = findViewById(R.id.tv_frame_technical_support);
        tvTechnicalSupport.setOnClickListener(this);
        tvCumulativeCost = findViewById(R.id.tv_frame_cumulative_cost);
        tvCumulativeCost.setOnClickListener(this);
        tvCostBreakdown = findViewById(R.id.tv_frame_cost_breakdown);
        tvCostBreakdown.setOnClickListener(this);
        tvSingleSystemCost = findViewById(R.id.tv_frame_single_system_cost);
        tvSingleSystemCost.setOnClickListener(this);
        tvSystemOperation = findViewById(R.id.tv_frame_system_operation);
        tvSystemOperation.setOnClickListener(this);
        tvRunningCost = findViewById(R.id.tv_frame_running_cost);
        tvRunningCost.setOnClickListener(this);
        tvMonitoring = findViewById(R.id.tv_frame_monitoring);
        tvMonitoring.setOnClickListener(this);
        tvEquipmentMaintenance = findViewById(R.id.tv_frame_equipment_maintenance);
        tvEquipmentMaintenance.setOnClickListener(this);
        tvEquipmentOperation = findViewById(R.id.tv_frame_equipment_operation);
        tvEquipmentOperation.setOnClickListener(this);
        btnOut = findViewById(R.id.btn_logout);
        btnOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登录
                Intent intent = new Intent("logout");
                intent.putExtra("isall", false);
                sendBroadcast(intent);
                finish();
            }
        });
        tvCity = findViewById(R.id.tv_frame_city);
        tvWeather = findViewById(R.id.tv_frame_weather);
        tvDate = findViewById(R.id.tv_frame_date);
        ivWeather = findViewById(R.id.iv_frame_weather);
        // Pattern gives a zero-padded two-digit month and day with the format's literal characters
        // between them; it is formatted once, so the label does not change if the screen stays
        // open past midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        tvDate.setText(dateFormat.format(new Date()));
        tvNews = findViewById(R.id.tv_news);
        // Started from initView, so the notice request goes out before the location and title
        // requests.
        getNews();

        //重连
        String token = SharedPreferencesUtils.getUserTalk(this);
        // Reconnection is attempted only when a chat token was saved earlier; an empty or null
        // token skips it entirely.
        if (!TextUtils.isEmpty(token)) {
            reconnect(token);
        }
    }

    /**
     * Builds and shows the warning dialog each time ID_USER arrives, so repeated kicks can stack
     * dialogs.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("用户账户已在其他设备登录!");
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guarded by a null check before disconnecting, so the login screen opens even
                // without an IM instance.
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().disconnect();
                Intent intent = new Intent(FrameActivity.this, LoginActivity.class);
                // CLEAR_TOP removes activities above an existing login screen in the task instead
                // of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });

        // Dismissing only closes the dialog; the user stays on this screen while the chat
        // connection remains kicked.
        builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    //获取天气数据
    private String weatherApi = "http://wthrcdn.etouch.cn/weather_mini?city=";

    /**
     * Called only from the location callback once cityName is set; the reply is handled by this
     * activity's own onResponse.
     */
    private void initWeather() {
        HashMap<String, String> params = new HashMap<>();
        NetRequestConstant nrc = new NetRequestConstant();
        nrc.setMap(params);
        // The city name is appended straight after the query key, with no other parameters; the
        // params map stays empty.
        nrc.requestUrl = weatherApi + cityName;
        nrc.setType(HttpRequestType.GET);
        getServer(nrc, this, this);
    }

    /**
     * Registers the connection status listener before calling connect, so status changes raised
     * during this connection attempt already reach the listener.
     */
    private void reconnect(String token) {

        RongIM.getInstance().getRongIMClient();
        //连接的状态监听
        RongIMClientWrapper.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Only the kicked-offline state has an effect beyond logging; connected,
                // disconnected, connecting and network-unavailable are only written to the log.
                switch (connectionStatus) {
                    case CONNECTED:

                        Log.e(TAG, "连接成功");
                        break;
                    case DISCONNECTED:

                        Log.e(TAG, "断开连接");
                        break;
                    case CONNECTING:

                        Log.e(TAG, "连接中");
                        break;
                    case NETWORK_UNAVAILABLE:
                        Log.e(TAG, "网络不可用");
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        Log.e(TAG, "用户账户在其他设备登录，本机会被踢掉线");
                        // The push alias is reset with a callback that ignores its result, so a
                        // failed reset goes unnoticed.
                        JPushInterface.setAlias(FrameActivity.this, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        // The dialog is raised through mHandler because this callback comes from
                        // the IM library rather than directly from a view event.
                        mHandler.sendEmptyMessage(ID_USER);
                        break;
                }
            }
        });
        // Connection failures, a bad token and exceptions thrown by connect are only logged;
        // nothing retries or tells the user.
        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "--onTokenIncorrect---");
                }

                @Override
                public void onSuccess(String userId) {
                    Log.e(TAG, "---onSuccess--userId:" + userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Log.e(TAG, "onError--e:" + e);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //定位
    private AMapLocationClient locationClient = null;
    private AMapLocationListener locationListener = null;
    private AMapLocationClientOption locationClientOption = null;

    /**
     * 初始化地图
     */
    protected void initMap() {
        // Uses the context field, so this relies on initView having run first.
        locationClient = new AMapLocationClient(context);
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // On success the city goes into cityName and the weather request starts
                    // immediately; on failure nothing retries, so the city and weather views keep
                    // whatever the layout set.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        //解析定位结果
                        Log.e("获取位置成功", aMapLocation.getLatitude() + ">>>" + aMapLocation.getLongitude());
                        // getCity returns the city of this fix; if it returns null, the weather
                        // request is still sent.
                        cityName = aMapLocation.getCity();
                        Log.e(TAG, "onLocationChanged: " + aMapLocation.getCity()
                                + aMapLocation.getDistrict() + ">>" + aMapLocation.getAddress()
                                + ">>" + aMapLocation.getStreet());
                        initWeather();
                    } else {
                        Log.e("获取位置失败", aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
                    }
                } else {
                    Log.e("获取位置成功", "Location为空");
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true); //启用获取具体地址信息, 通过定位接口的回调返回
        // Once-location mode delivers a single fix, so the weather is fetched at most once per
        // onCreate.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setWifiActiveScan(true); //启用wifi模块的扫描功能
        locationClient.setLocationOption(locationClientOption);
        // Starts asynchronously; onLocationChanged fires later, so cityName is still null right
        // after onCreate returns.
        locationClient.startLocation();
    }

    /**
     * Sends the stored user id and token and, on status 1, both keeps the raw title and shows it
     * with a fixed prefix; any other status leaves the title view as laid out.
     */
    public void getFrameTitle() {
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.GET);
        request.requestUrl = API.BASE_URI + "c=water&a=getTitle";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtils.getUserId(context));
        map.put("token", SharedPreferencesUtils.getUserToken(context));
        request.map = map;
        getServer(request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("getFrameTitle", "getFrameTitle----response--" + response);
                try {
                    // getInt and getString throw JSONException when the key is missing; the catch
                    // below swallows it, so a malformed reply leaves the title unchanged.
                    if (response.getInt("status") == 1) {
                        title = response.getString("title");
                        tvFrameTitle.setText("环保智能化—" + response.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("获得数据失败");
                // stopProgressDialog comes from the base class; the success branch does not call
                // it.
                stopProgressDialog();
            }
        });
    }

    //获取公告消息
    private void getNews() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "0");
        NetRequestConstant nrc = new NetRequestConstant();
        nrc.setMap(params);
        nrc.requestUrl = API.BASE_URI + "c=extend&a=getNotice";
        nrc.setType(HttpRequestType.GET);
        getServer(nrc, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e(TAG, "onResponse: " + jsonObject);

                try {
                    // The array is final so the click listener can capture it; an empty array
                    // makes getJSONObject(0) throw, and the catch then leaves the banner without
                    // text or click handling.
                    final JSONArray array = jsonObject.getJSONArray("retval");
                    String content = array.getJSONObject(0).getString("content");
                    tvNews.setText(content);
                    tvNews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsActivity.class);
                            // Passes the whole notice array as a JSON string, not just the first
                            // entry shown in the banner.
                            intent.putExtra("news", array.toString());
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "onErrorResponse: " + volleyError.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each tile id maps to a target screen. Introduction and partner display open for any
        // role; industry information opens for the three known roles; all other tiles open only
        // for CONTRACTED_USER and show a toast for REGISTER_USER and PARTNER. A role value outside
        // 1 to 3 makes the gated tiles do nothing.
        switch (v.getId()) {
            case R.id.tv_frame_intelligent_introduction: //智能化介绍
                jump(ZNHActivity2.class);
                break;
            case R.id.tv_frame_industry_information://行业资讯
                // All three known roles reach the same screen here, so this tile is not gated, but
                // an unknown role value still does nothing.
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(HYZXActivity.class);
                        break;
                    case REGISTER_USER:
                        jump(HYZXActivity.class);
                        break;
                    case PARTNER:
                        jump(HYZXActivity.class);
                        break;
                }
                break;
            case R.id.tv_frame_real_time_data: //实时数据
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(SSSJ_XActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_historical_data: //历史数据查询
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(SZJC_LSCXActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_partner_show:
                jump(CompanyPartnerActivity1.class);
                break;
            case R.id.tv_frame_breakdown_maintenance://故障报修
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(GZSBActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_technical_support: //专家技术支持
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(ZXJSNewActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_cumulative_cost: //累计成本汇总
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(HuiZongActivityNew.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_cost_breakdown: //成本分解
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(HDZLNewActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_single_system_cost://单系统运行成本
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(TestPwdActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_system_operation://制水设备运行情况
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(TestActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_running_cost://运行成本
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(YXCBNewActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_monitoring: //取水检测单元
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        // Built by hand instead of through jump because the monitoring screen also
                        // receives the title; if the title reply has not arrived yet, the extra is
                        // null.
                        Intent intent1 = new Intent();
                        intent1.setClass(this, ShuiZhiJianZeNewActivity.class);
                        intent1.putExtra("title", title);
                        startActivity(intent1);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_equipment_maintenance: //设备保养维护
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(SBBYActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.tv_frame_equipment_operation:
                //设备运行状态
                switch (userRole) {
                    case CONTRACTED_USER: //已签约
                        jump(WarningActivity.class);
                        break;
                    case REGISTER_USER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                    case PARTNER:
                        Toast.makeText(context, "您还不是签约用户！", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            default:

                break;
        }
    }

    /**
     * Starts the given activity with no extras or flags, using the context field set in initView.
     */
    private void jump(Class<?> c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    /**
     * Parses the weather reply: city and current temperature come from "data", and the high, low
     * and condition come from forecast entry 0. Any missing key throws JSONException, which is
     * caught, so the views keep their earlier text.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
       /* data	Object	返回数据对象
        city	String	城市
        wendu	String	温度
        forecast	Array	天气预报，其中下标0代表当天天气
        high	String	最高气温
        low	String	最低气温
        type	String	天气情况
        */
        Log.e(TAG, "onResponse: " + jsonObject);
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("forecast");
            JSONObject day = jsonArray.getJSONObject(0);
            String high = day.getString("high");
            String type = day.getString("type");
            String low = day.getString("low");
            String city = data.getString("city");
            String wendu = data.getString("wendu");
            tvCity.setText(city);
            // Example: wendu "25", high "高温 30℃", low "低温 20℃" become "25 ℃   30℃ / 20℃". The
            // prefix is removed but the space after it stays, which is why the numbers keep a
            // leading space.
            tvWeather.setText(wendu + " ℃  " + high.replace("高温", "") + " /" + low.replace("低温", ""));

            // Only an exact match with the clear-sky condition string shows the sunny icon; every
            // other condition, rain included, falls back to the cloudy icon.
            if (type.equals("晴")) {
                ivWeather.setImageResource(R.drawable.ic_weather_sunny);
            } else {
                ivWeather.setImageResource(R.drawable.ic_weather_cloudy);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
