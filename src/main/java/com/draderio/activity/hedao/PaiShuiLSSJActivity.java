/*
 * Shows a river water-quality ranking for one date as a list. The date button starts at today, and
 * picking a date in the dialog reloads the data. Each successful response rebuilds the list from
 * scratch. getData sends the user id, the token and the shared time field as searchTime, and the
 * date listener writes that same field, so the date shown on the button and the date sent stay in
 * step. When done is false, checkCode decides between sending the request again and toasting the
 * server's msg.
 */
package com.draderio.activity.hedao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.adapter.HePaiShuiAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 水质历史数据界面
 */
public class PaiShuiLSSJActivity extends BaseActivity implements View.OnClickListener,Response.Listener<JSONObject>,Response.ErrorListener{

    private Button btn_date;
    /**
     * Date string sent as searchTime and shown in the first data row. It is set from
     * DateUtil.getDate at start and replaced on each date pick.
     */
    protected String time;
    /**
     * Rows for the adapter: one header row followed by nine ranking rows, cleared and refilled on
     * every successful response.
     */
    private List<Map<String, Object>> shuiList;
    private HePaiShuiAdapter adapter;
    private ListView lvShui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_pai_shui_lssj);
        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText("河道水质排名榜");
        setBtnBackEnable();
        init();
        getData();
    }

    private void init() {
    	lvShui = (ListView) findViewById(R.id.lv_he_pai_shui);
        btn_date = (Button) findViewById(R.id.btn_date);
        time = DateUtil.getDate();
        btn_date.setTag(1);
        btn_date.setText(time);
        btn_date.setOnClickListener(this);

        shuiList = new ArrayList<>();
    }
    
    /**
     * Called from onCreate, after a date pick that passes the check, and again from onResponse
     * when checkCode accepts a failed response. The reply comes back to onResponse because this
     * activity is passed to getServer as both listeners.
     */
    public void getData(){
        startProgressDialog("正在加载");
        //用户id  token  查询时间
        NetRequestConstant netRequestConstant = new NetRequestConstant();
        netRequestConstant.setType(HttpRequestType.GET);
        netRequestConstant.requestUrl = API.BASE_URI + "c=river&a=showWaterRank";
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        map.put("searchTime", time);
        netRequestConstant.map = map;
        getServer(netRequestConstant,this, this);
    }
    
    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        Log.i("hedao", "map---pai---shui---lssj-" + map.toString());
        // The cast unboxes the parsed flag, so the response must carry done as a boolean for this
        // line to succeed.
        boolean done = (boolean) map.get("done");
        if (!done) {
            if (checkCode(map)){
                getData();
            } else {
                ToastUtils.getInstance(this).makeText((String) map.get("msg"));
            }
        } else {
        	Map<String, Object> retval = (Map<String, Object>) map.get("retval");
        	// Only the first element of rank is read below; its keys rank1 to rank9 supply the
        	// nine unit values.
        	List<Map<String, Object>> shuiT = Utils.getListFromMap(retval, "rank");
        	shuiList.clear();
        	//添加标题
        	Map<String, Object> map_top = new HashMap<String, Object>();
        	map_top.put("time", "时间/月份");
        	map_top.put("rank", "名次");
        	map_top.put("unit", "单位");
        	shuiList.add(map_top);
        	// Nine rows are built. With i = 0 the row gets rank "1", its unit from rank1, and the
        	// date. With i = 8 it gets rank "9", its unit from rank9, and a blank time, so the
        	// date appears only on the top row.
        	for (int i = 0; i < 9; i++) {
        		Map<String, Object> shuiOther = new HashMap<String, Object>();
        		if(i == 0){
				shuiOther.put("time", time);
				shuiOther.put("rank", String.valueOf(i+1));
				shuiOther.put("unit", shuiT.get(0).get("rank"+(i+1)));
			}else{
				shuiOther.put("time", "");
				shuiOther.put("rank", String.valueOf(i+1));
				shuiOther.put("unit", shuiT.get(0).get("rank"+(i+1)));
			}
        		shuiList.add(shuiOther);
        	}
        	// A new adapter is built and set on every success instead of refreshing the previous
        	// one.
        	adapter = new HePaiShuiAdapter(this, shuiList);
        	lvShui.setAdapter(adapter);
        }
    }
    
    //设置监听
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so
            // monthOfYear 2 and dayOfMonth 5 end in -3-5 before being parsed with the yyyy-MM-dd
            // pattern.
            time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            if (DateUtil.isThanCurDate(DateUtil.formatParseLong(time,"yyyy-MM-dd"))) {
                btn_date.setText(time);
                startProgressDialog("正在加载");
                getData();
            } else {
                ToastUtils.getInstance(PaiShuiLSSJActivity.this).makeText("所选日期不能超过当前日期");
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // The current date string is split on '-' into year, month and day. The month is
                // reduced by one because DatePickerDialog takes zero-based months.
                String[] times = CurrentTime.get_Current_Date().split("-");
                dialog = new DatePickerDialog(this, onDateSetListener,
                        Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1,
                        Integer.parseInt(times[2]));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_date:
                // showDialog(0) routes to onCreateDialog with id 0. The platform builds that
                // managed dialog once and reuses it, so its starting date is the date of the first
                // tap.
                showDialog(0);
                break;
            default:
                break;
        }
    }

}
