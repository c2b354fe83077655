/*
 * Shows a table of monitoring readings for one river member on one date. The table is a header
 * column of time labels followed by one column per measured item, and each column is an inflated
 * item_he_sys_zxjc layout added to ll_content. The member_id and river_name extras decide the
 * start: an empty member_id hides the table and shows a no-data title, and anything else sends a
 * request. The date travels as timestamp, seconds since the epoch as text, which init sets to now
 * and the date listener replaces before requesting again. onResponse clears ll_content and
 * rebuilds every column on success, and clears it on a failure that is not retried.
 */
package com.draderio.activity.hedao;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.LiShiXiangQingViewAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.CurrentTime;
import com.draderio.utils.DateUtil;
import com.draderio.utils.DensityUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 水质历史数据界面
 */
public class Sys_ZXJC_LSSJActivity extends BaseActivity implements Response.Listener<JSONObject>,Response.ErrorListener,View.OnClickListener{

    private Button btn_date;
    protected String time;
    private LinearLayout ll_content;
    /**
     * timestamp holds whole seconds, not milliseconds, since the epoch. It is kept as text because
     * it goes straight into the request map.
     */
    private String timestamp,member_id;
    private RelativeLayout rlZxjc;
    private String river_name;
    /**
     * tv_width is the pixel width given to every column, both the header and the data columns.
     */
    private int width,tv_width,height;
    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_sys_zxjc_lssj);
        setBtnBackEnable();
        member_id = getIntent().getStringExtra("member_id");
        river_name = getIntent().getStringExtra("river_name");
        init();
        // Only an exact empty string takes the no-data path. A missing extra is null, fails this
        // test and goes to getData.
        if("".equals(member_id)){
        	initData();
        }else{
        	getData();
        }
    }

    private void init() {
        btn_date = (Button) findViewById(R.id.btn_date);
        tvTitle = (TextView) findViewById(R.id.text_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_sys_zxjc_lssj_content);
        rlZxjc = (RelativeLayout) findViewById(R.id.rl_sys_zxjc);
        width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        // The screen width minus 24dp of margin is split into five. If dip2px returns 72 on a 1080
        // px wide screen, each column is (1080 - 72) / 5 = 201 px.
        tv_width = (width - DensityUtil.dip2px(this, 24)) / 5;
        // getDate1 only supplies the button's starting text; requests use timestamp, which is set
        // to the same moment below.
        time = DateUtil.getDate1();
        btn_date.setTag(1);
        btn_date.setText(time);
        btn_date.setOnClickListener(this);
        // Integer division by 1000 drops the milliseconds; for example, 1500 ms becomes 1 s.
        timestamp = System.currentTimeMillis()/1000+"";
    }
    
    private void initData(){
    	// Hiding rlZxjc removes the table area, and onCreate sends no request on this path.
    	rlZxjc.setVisibility(View.GONE);
    	tvTitle.setText("暂无数据");
    }
    
    /**
     * Each call opens a progress dialog, and onResponse closes it after either branch.
     */
    public void getData(){
        startProgressDialog("正在加载");
        //用户id  token  member  时间戳
        NetRequestConstant netRequestConstant = new NetRequestConstant();
        netRequestConstant.setType(HttpRequestType.GET);
        netRequestConstant.requestUrl = API.BASE_URI + "c=river&a=showNow";
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        map.put("member", member_id);
        map.put("timestamp", timestamp);
        Log.i("hedao", "map---sys--zxjc--lssj---timestamp---"+timestamp);
        Log.i("hedao", "map---sys--zxjc--lssj---date---"+
        		DateUtil.formatData("yyyy/MM/dd", Long.valueOf(timestamp)));
        netRequestConstant.map = map;
        getServer(netRequestConstant,this, this);
    }
    
    private String str_response;
    @Override
    public void onResponse(JSONObject response) {
    	// The raw response text is kept in this field.
    	str_response = response.toString();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        Log.i("hedao", "map---sys--zxjc--lssj-" + map.toString());
        boolean done = (boolean) map.get("done");
        if (!done) {
            if (checkCode(map)){
                getData();
            } else {
                ToastUtils.getInstance(Sys_ZXJC_LSSJActivity.this).makeText((String) map.get("msg"));
                // On a failure that is not retried, the old columns are removed so they are not
                // left showing under a new date.
                ll_content.removeAllViews();
            }
        } else {
        	// Clearing first makes each success replace the previous columns rather than append to
        	// them.
        	ll_content.removeAllViews();
        	//解析
        	Map<String, Object> retval = Utils.getMapFromMap(map, "retval");
        	// history is a map whose values are each a map with a name and a data list. The keys
        	// are ignored, and the values are collected in the map's key-set order.
        	Map<String, Object> history = Utils.getMapFromMap(retval, "history");
        	List<Map<String, Object>> historyList=new ArrayList<Map<String,Object>>();
        	Set<String> set=history.keySet();
        	for(String key:set){
        		Map<String, Object> entry = (Map<String, Object>) history.get(key);
        		historyList.add(entry);
        	}
        	
        	// The header column must be added before the data columns so that it lands first in
        	// ll_content.
        	addtitle();
        	addViews(historyList);
    		tvTitle.setText(river_name);
        }
        // The dialog is closed only after the views are rebuilt, and this covers both branches.
        stopProgressDialog();
    }
    
    //设置监听
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Uses year, month and day markers before being passed to DateUtil.parseLong.
			// monthOfYear is zero-based, so 0 gives month 1.
			time = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
			if (DateUtil.isThanCurDate(DateUtil.parseLong(time))) {
				btn_date.setText(time);
				Log.e("时间为：", LiShiXiangQingViewAdapter.code + "");
				startProgressDialog("正在加载");
				// timestamp is updated before getData so the request carries the picked day,
				// converted from milliseconds to seconds.
				timestamp = (DateUtil.parseLong(time)) / 1000 + "";
				getData();
			} else {
				ToastUtils.getInstance(Sys_ZXJC_LSSJActivity.this).makeText(
						"所选日期不能超过当前日期");
			}
		}
	};

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // Splits the current date on '-' and lowers the month by one, because
                // DatePickerDialog expects zero-based months.
                String[] times = CurrentTime.get_Current_Date().split("-");
                Log.e("", times[0] + "年" + times[1] + "月" + times[2] + "日");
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
                // The platform creates dialog 0 on the first call and reuses it on later taps.
                showDialog(0);
                break;
            default:
                break;
        }
    }
    /**
     * Builds the header column: the first cell holds the date label and the remaining six hold
     * time labels.
     */
    public void addtitle(){
    	LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_he_sys_zxjc, null);
    	TextView title = (TextView) ll_item.findViewById(R.id.tv1);
    	TextView tv1 = (TextView) ll_item.findViewById(R.id.tv2);
    	TextView tv2 = (TextView) ll_item.findViewById(R.id.tv3);
    	TextView tv3 = (TextView) ll_item.findViewById(R.id.tv4);
    	TextView tv4 = (TextView) ll_item.findViewById(R.id.tv5);
    	TextView tv5 = (TextView) ll_item.findViewById(R.id.tv6);
    	TextView tv6 = (TextView) ll_item.findViewById(R.id.tv7);
    	List<TextView> list = new ArrayList<TextView>();
    	list.add(title);
    	list.add(tv1);
    	list.add(tv2);
    	list.add(tv3);
    	list.add(tv4);
    	list.add(tv5);
    	list.add(tv6);
    	//设置时间
    	list.get(0).setText("日期");
    	list.get(1).setText("0:00");
    	// j runs from 2 to 6, giving 4*(j-1) = 4, 8, 12, 16 and 20. Together with 0:00 above, the
    	// labels are six four-hour steps.
    	for (int j = 2; j < list.size(); j++) {
    		list.get(j).setText((4*(j-1))+":00");
		}
    	int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    	height = ll_content.getMeasuredHeight();
    	Log.e("h", h+"");
    	// Every column gets the same tv_width and fills ll_content's height.
    	LayoutParams params = new LayoutParams(tv_width,
                LayoutParams.MATCH_PARENT);
	    ll_item.setGravity(Gravity.CENTER_VERTICAL);
	    ll_item.setLayoutParams(params);
	    ll_content.addView(ll_item);
    }
    /**
     * Builds one column per history entry, in list order. It uses the same seven-cell layout as
     * the header, so the values line up with the time labels.
     */
    public void addViews(List<Map<String, Object>> historyList){
    	for (int j = 0; j < historyList.size(); j++) {
    		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_he_sys_zxjc, null);
    		TextView title = (TextView) ll_item.findViewById(R.id.tv1);
    		TextView tv1 = (TextView) ll_item.findViewById(R.id.tv2);
    		TextView tv2 = (TextView) ll_item.findViewById(R.id.tv3);
        	TextView tv3 = (TextView) ll_item.findViewById(R.id.tv4);
        	TextView tv4 = (TextView) ll_item.findViewById(R.id.tv5);
        	TextView tv5 = (TextView) ll_item.findViewById(R.id.tv6);
        	TextView tv6 = (TextView) ll_item.findViewById(R.id.tv7);
        	List<TextView> list = new ArrayList<TextView>();
        	list.add(title);
        	list.add(tv1);
        	list.add(tv2);
        	list.add(tv3);
        	list.add(tv4);
        	list.add(tv5);
        	list.add(tv6);
        	Map<String, Object> map = historyList.get(j);
        	//设置title
			String name=map.get("name").toString();
			// Only these four names get a label. Any other name leaves the first cell with the
			// layout's default text.
			if(name.equals("CODMN")){
				title.setText("CODMN高锰酸盐");
			}else if(name.equals("TP")){
				title.setText("TP总磷");
			}else if(name.equals("DO")){
				title.setText("DO溶解氧");
			}else if(name.equals("NH3N")){
				title.setText("NH3-N氨氮");
			}
			//设置body
			List<Object> datalist = (List<Object>) map.get("data");
        	for(int i=0;i<datalist.size();i++){
        		list.get(i+1).setText(datalist.get(i).toString());
        		
        	}
        	
        	LayoutParams params = new LayoutParams(tv_width,
                    LayoutParams.MATCH_PARENT);
		    ll_item.setGravity(Gravity.CENTER_VERTICAL);
		    ll_item.setLayoutParams(params);
		    ll_content.addView(ll_item);
		}
    }
    
}
