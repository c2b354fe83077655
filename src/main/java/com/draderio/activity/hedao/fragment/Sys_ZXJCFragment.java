/*
 * Fetches the monitoring readings for one river member and shows them as two tables of columns.
 * onCreateView works out member_id and river_name, binds the views through init, then either shows
 * the "暂无数据" empty state or sends the request through getData. The reply reaches onResponse, which
 * turns the "retval"."history" map into a list and builds each table. Each table gets a header
 * column of time labels and then one column per history entry. The title-bar button opens
 * Sys_ZXJC_LSSJActivity with the same member_id and river_name.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.Sys_ZXJC_LSSJActivity;
import com.draderio.fragment.BaseFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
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
 * Serves as its own Volley success listener and as the click listener for the title-bar button.
 */
public class Sys_ZXJCFragment extends BaseFragment implements Response.Listener<JSONObject>,
		Response.ErrorListener,View.OnClickListener {

	private Button btnSysZxjc;

	private String member_id;
	private String river_name;
	
	
	private int width;
	private int height;
	/**
	 * Width of one table column: the screen width minus 24dp, split into five. For example, at
	 * 1080px wide with 24dp giving 72px, this is (1080-72)/5 = 201px.
	 */
	private int tv_width;

	private LinearLayout ll_content,ll_content2;
	private LinearLayout rlZxjc;

	private String str_response;
	
	private TextView tvTitle;
	
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_he_sys_zxjc, null);
		tvTitle = ((TextView) v.findViewById(R.id.text_title));
		setBtnBackEnable(v);
		Bundle bundle = getArguments();
		member_id = bundle.getString("member_id");
		river_name = bundle.getString("river_name");
		// With no member_id argument, both values come from shared preferences, so any river_name
		// argument is replaced.
		if (member_id==null) {
			member_id = SharedPreferencesUtils.getMemberId(getActivity());
			river_name =SharedPreferencesUtils.getRiverName(getActivity());
		}
		
		init();
		
		// Only an empty string skips the network and shows the empty state. Any other value,
		// including null, is sent as the "member" parameter.
		if("".equals(member_id)){
			initData();
		} else{
			getData();
		}
		return v;
	}


	/**
	 * Must run before initData or getData, because both use rlZxjc and tvTitle, which are bound
	 * here.
	 */
	private void init() {
		btnSysZxjc = (Button) v.findViewById(R.id.btn_right);
		ll_content = (LinearLayout) v.findViewById(R.id.ll_sys_zxjc_content);
		ll_content2 = (LinearLayout) v.findViewById(R.id.ll_sys_zxjc_content2);
		rlZxjc = (LinearLayout) v.findViewById(R.id.rl_sys_zxjc);
		btnSysZxjc.setText("查询");
		btnSysZxjc.setVisibility(View.VISIBLE);
		btnSysZxjc.setOnClickListener(this);
		
		// tv_width is worked out once from the screen width and used for every column that is
		// added later.
		width =getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
		tv_width =(width-DensityUtil.dip2px(getActivity(),6*4))/5;
	}
	
	private void initData(){
		rlZxjc.setVisibility(View.GONE);
		tvTitle.setText("暂无数据");
	}

	/**
	 * Opens a progress dialog that onResponse closes. The same request is sent again from
	 * onResponse when checkCode accepts a failed reply.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=river&a=showNow";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("member", member_id);
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		str_response = response.toString();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("hedao", "map---sys--zxjc---" + map.toString());
		// The server marks success in "done". When it is false, the reply carries a "msg" to show
		// instead of data.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode returns true, the request is simply sent again. Otherwise the message
			// is toasted and the tables are hidden behind the title "暂无数据".
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
				rlZxjc.setVisibility(View.GONE);
				tvTitle.setText("暂无数据");
			}
		} else {
			
			// "history" maps keys to entries that each hold "name" and "data". Column order
			// follows the iteration order of this map's key set, not any order the server sends.
			Map<String, Object> history = Utils.getMapFromMap(Utils.getMapFromMap(map, "retval"), "history");
			List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>(); 
			Set<String> set = history.keySet();
			for (String key: set) {
				Map<String, Object> entry =(Map<String, Object>) history.get(key);
				historyList.add(entry);
			}
			// Clears the first table so that a repeated success does not stack columns. The header
			// must be added before the data columns so that it sits first.
			ll_content.removeAllViews();
			addtitle();
			addViews(historyList);
			
			tvTitle.setText(river_name);
			addtitle2();
			addViews2(historyList);
		}
		stopProgressDialog();
	}

	/**
	 * Builds the header column: row 0 reads "时间" and rows 1 to 6 read times four hours apart. For
	 * example, i=2 gives (2-1)*4 = "4:00" and i=6 gives "20:00".
	 */
	public void addtitle(){
		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_he_sys_zxjc, null);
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
		list.get(0).setText("时间");
		list.get(1).setText("0:00");
		for (int i = 2; i < list.size(); i++) {
			list.get(i).setText(((i-1) * 4)+":00");
		}
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		height =ll_content.getMeasuredHeight();
		Log.e("h", h+"");
		// Each column is fixed at tv_width and fills the container's height, so the rows of each
		// column line up with the header's time rows.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width,LinearLayout.LayoutParams.MATCH_PARENT);
		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		ll_content.addView(ll_item);
	}
	/**
	 * Same header as addtitle, but added to the second table, ll_content2.
	 */
	public void addtitle2(){
		LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_he_sys_zxjc, null);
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
		list.get(0).setText("时间");
		list.get(1).setText("0:00");
		for (int i = 2; i < list.size(); i++) {
			list.get(i).setText(((i-1) * 4)+":00");
		}
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		height =ll_content2.getMeasuredHeight();
		Log.e("h", h+"");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width,LinearLayout.LayoutParams.MATCH_PARENT);
		ll_item.setGravity(Gravity.CENTER_VERTICAL);
		ll_item.setLayoutParams(params);
		ll_content2.addView(ll_item);
	}
	
	
	/**
	 * Adds one column per history entry. Row 0 turns the entry's "name" code into a label, and
	 * names that are not listed keep the layout's own text. Values from "data" fill rows 1 onward
	 * in order.
	 */
	public void addViews(List<Map<String, Object>> historyList){

		for (int j = 0; j < historyList.size(); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_he_sys_zxjc, null);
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

			Map<String,Object> map = historyList.get(j);
			String name = map.get("name").toString();
			if (name.equals("CODMN")) {
				title.setText("CODMN高锰酸盐");
			} else if(name.equals("TP")) {
				title.setText("TP总磷");
			} else if(name.equals("DO")) {
				title.setText("DO溶解氧");
			} else if(name.equals("NH3N")) {
				title.setText("NH3-N氨氮");
			}
			// The column has six value rows, so "data" may hold at most six items; a seventh would
			// index past the list. Fewer items leave the later rows as they are.
			List<Object> datalist = (List<Object>) map.get("data");
			for (int i = 0; i < datalist.size(); i++) {
				list.get(i + 1).setText(datalist.get(i).toString());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width,LinearLayout.LayoutParams.MATCH_PARENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);

		}
	
	}

	/**
	 * Mirrors addViews for the second table, using the same entries under different labels. Every
	 * value cell is set to an empty string; only the size of "data" is used.
	 */
	public void addViews2(List<Map<String, Object>> historyList){
		for (int j = 0; j < historyList.size(); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_he_sys_zxjc, null);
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
			Map<String,Object> map = historyList.get(j);
			String name = map.get("name").toString();
			if (name.equals("CODMN")) {
				title.setText("ORO氧化还原电位");
			} else if(name.equals("TP")) {
				title.setText("Transp透明度");
			} else if(name.equals("DO")) {
				title.setText("");
			} else if(name.equals("NH3N")) {
				title.setText("");
			}
			List<Object> datalist = (List<Object>) map.get("data");
			for (int i = 0; i < datalist.size(); i++) {
				list.get(i + 1).setText("");
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width,LinearLayout.LayoutParams.MATCH_PARENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content2.addView(ll_item);

		}

	}
	/**
	 * The button passes the member_id and river_name in use on to the next screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent = new Intent(getActivity(), Sys_ZXJC_LSSJActivity.class);
			intent.putExtra("member_id", member_id);
			intent.putExtra("river_name", river_name);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
