/*
 * Shows the alarm records for one chosen day, fetched from the server for the logged-in user. The
 * day is kept as a seconds value in timestamp: it is set to today in onCreate and replaced when
 * the date picker reports a choice. getData sends it with the stored user id and token, and
 * onResponse either rebuilds the shared list or shows the no-data text. The same request runs
 * again on resume, after a date pick, on a WarningActivity_Refresh broadcast, and when checkCode
 * accepts a failed reply.
 */
package com.draderio.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.R;
import com.draderio.adapter.LiShiXiangQingViewAdapter;
import com.draderio.adapter.WarnAdapter;
import com.draderio.bean.Warn;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends BaseActivity implements View.OnClickListener , Response.Listener<JSONObject>{
    private Button btn_date, btn_back;
    private TextView tv_nodata , text_title;
    private ListView listView;
    private WarnAdapter warnAdapter;
    /**
     * Display text of the chosen day; after a pick it is also the input DateUtil.parseLong reads
     * to rebuild timestamp.
     */
    private String time;
    private RelativeLayout rl_data;
    private RefreshDataReceiver receiver;


    /**
     * Handed to WarnAdapter when it is built; onResponse clears and refills this same list object.
     */
    private List<Warn> list = new ArrayList<Warn>();
    /**
     * The value sent as the time parameter, kept in seconds.
     */
    private String timestamp = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        btn_date = (Button) findViewById(R.id.btn_date);
        listView = (ListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        rl_data = (RelativeLayout) findViewById(R.id.rl_data);

        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("报警信息");

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        time = DateUtil.getDate1();
        btn_date.setTag(1);
        btn_date.setText(time);
        // 绑定一个点击事件
        btn_date.setOnClickListener(this);

        warnAdapter = new WarnAdapter(WarningActivity.this, list);
        listView.setAdapter(warnAdapter);

       // The parsed value is divided by 1000 so the request carries seconds; onResponse goes the
       // other way by appending three zeros to add_time.
       timestamp = "" +  DateUtil.parseLong(DateUtil.getDate1()) / 1000;
        getData();

        // Registered here and unregistered in onDestroy, so refresh broadcasts reload the data for
        // the activity's whole life, including while it is in the background.
        receiver = new RefreshDataReceiver();
        IntentFilter filter = new IntentFilter("WarningActivity_Refresh");
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, and again each time the screen comes back to
        // the front, reloading the current day.
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {

        // The dialog is closed in onResponse, either on the error-message path or after the list
        // is shown.
        startProgressDialog("正在加载");

        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.GET);
        request.requestUrl = API.BASE_URI.toString() + API.WARNINGF_INFO.toString();
        HashMap<String, String> map = new HashMap<>();
        // Session credentials come from stored preferences and travel with the day on every
        // request.
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        map.put("time", timestamp);
        request.map = map;
        // The activity itself is handed over, and its onResponse handles the reply.
        getServer(request, this, this);
    }

    /**
     * Id 0, requested through showDialog(0) by the date button, builds a date picker opened on
     * today; any other id goes to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                String str = CurrentTime.get_Current_Date(); // 通过自定义的CurrentTime类获取当前系统时间
                // The current date is expected as year, month and day joined by hyphens, and three
                // parts are read. The month is lowered by one because DatePickerDialog counts
                // months from zero, so a month part of 05 opens at index 4.
                String[] times = str.split("-"); // 拆分字符串  将当前时间拆分为年.月.日

                Log.e("", times[0] + "年" + times[1] + "月" + times[2] + "日");
                // 参数：1.上下文环境 2.绑定的事件监听器 3.初始化显示的年 4.初始化显示的月 5.初始化显示的日
                return new DatePickerDialog(this, // 上下文
                        onDateSetListener, // 绑定监听器
                        Integer.parseInt(times[0]), // 初始化年
                        Integer.parseInt(times[1]) - 1, // 初始化月 -1
                        Integer.parseInt(times[2])); // 初始化日
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /*
    * 日期选择对话框的监听器（实现OnDateSetListener中onDateSet方法）
    */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is zero-based, so 1 is added back: a picked index of 4 gives 5月.
            time = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
            btn_date.setText(time);
            Log.e("时间为：", "" + LiShiXiangQingViewAdapter.code);


            startProgressDialog("正在加载");
            // The Chinese-formatted day text is parsed back into a time value, then reduced to
            // seconds as in onCreate.
            timestamp = "" + DateUtil.parseLong(time) / 1000;

            getData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_date:
                showDialog(0);
                break;

            default:
                break;
        }
    }


    @Override
    public void onResponse(JSONObject response) {

        Log.e("WarActivity" , response.toString());

        Map<String, Object> map = ParseUtils.toMap(response.toString());
        // The done flag chooses between the error path and the list path.
        boolean done = (boolean) map.get("done");
        if (!done) {
            // When checkCode accepts the failed reply, the same request is simply sent again.
            // Otherwise the server's msg is shown and the dialog closed.
            if (checkCode(map)) {
                getData();
            } else {

                ToastUtils.getInstance(WarningActivity.this).makeText((String) map.get("msg"));
                stopProgressDialog();
            }
        } else {

            try {
                JSONArray array = response.getJSONArray("retval");

                list.clear();
                // Each retval entry yields one Warn built from its add_time and remark strings;
                // the list is cleared first, so no rows from an earlier day remain.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Warn warn = new Warn();
                    String addtime = object.getString("add_time");
                    String remark = object.getString("remark");


                    // add_time arrives in seconds; appending "000" makes milliseconds before
                    // formatting, so 1500000000 becomes 1500000000000.
                    addtime = DateUtil.parse2String1(Long.parseLong(addtime + "000"));

                    warn.setAddtime(addtime);
                    warn.setRemark(remark);

                    list.add(warn);
                }

                // With no records the list is hidden and the no-data text shown; the rl_data
                // container is made visible in both branches.
                if (list.size() == 0) {
                    listView.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    rl_data.setVisibility(View.VISIBLE);

                    stopProgressDialog();

                } else {

                    listView.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                    rl_data.setVisibility(View.VISIBLE);

                    // warnAdapter was built with this same list; passing it again and notifying
                    // redraws the rows.
                    warnAdapter.setList_data(list);
                    warnAdapter.notifyDataSetChanged();

                    stopProgressDialog();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Any broadcast carrying the WarningActivity_Refresh action reloads the chosen day; the
     * intent's extras are not read.
     */
    class RefreshDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            getData();

        }
    }

}
