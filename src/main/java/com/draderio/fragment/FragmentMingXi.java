/*
 * Fetches cost details for the host's system and lays them out as a table of rows inside
 * ll_content, with hour labels in the header row. onCreateView inflates the layout and calls
 * getData, which sends a GET with c=operating and a=detail; onResponse gathers every entry under
 * retval into a list and passes it to addViews. addViews adds one header row followed by one row
 * per entry, each row a fresh item_hor_bg24 view holding a title and 24 cells. flag must be
 * restored before getData runs, since it decides which activity supplies the system parameter.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.YXCBActivity;
import com.draderio.activity.YYCBActivitymeng;
import com.draderio.adapter.DXTAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DensityUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FragmentMingXi extends BaseFragment implements
		Response.Listener<JSONObject> {

	private DXTAdapter adapter ;
	private List<Map<String, Object>> list;
	 private LinearLayout ll_content ;
	private ListView lv_content;
	 /**
	  * Screen width in pixels, read in onCreateView.
	  */
	 private int width ;
	 private int tv_width ;
	 
	 String flag ;
public FragmentMingXi(String flag) {
	
	this.flag = flag ;
}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentMingXi() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("flag", flag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			flag = savedInstanceState.getString("flag");
		}
		
		View view = inflater.inflate(R.layout.activity_fg_xitong1, container,
                false);
		setTitleTxt(view,"成本明细");
		setBtnBackEnable(view);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		
		getData();
		
		width = getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
		
		// Width left after 20dp, split into eight columns: if 20dp is 60px on a 1080px-wide
		// screen, (1080 - 60) / 8 = 127 by integer division.
		tv_width = (width - DensityUtil.dip2px(getActivity(), 20))/8;
		return view;
	}
	

	@Override
	public void onResponse(JSONObject response) {

		Map<String,Object> map = ParseUtils.toMap(response.toString());
		boolean done = (boolean) map.get("done");
		if (done) {
			// Each value under retval must itself be a map; rows follow the iteration order of
			// data's key set.
			Map<String,Object> data = (Map<String, Object>) map.get("retval");
			List<Map<String,Object>> templist = new ArrayList<Map<String,Object>>();
				Set<String> set = data.keySet();
				for (String string : set) {
					Map<String,Object> newmap = (Map<String, Object>) data.get(string);
					templist.add(newmap);
				}
				addViews(templist);
		}else {
			if(checkCode(map))
			{ getData();
			}else{
				ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
			}
		}
    stopProgressDialog();
	
}
	public void getData() {
		// Closes any dialog already showing; no new one is started in this method.
		stopProgressDialog();
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		
		HashMap<String, String> map = new HashMap<String, String>();
		 // The cast must match the host: with flag "aa" the activity has to be YYCBActivitymeng,
		 // otherwise YXCBActivity, or a ClassCastException follows.
		 if (flag.equals("aa")) {
			 map.put("system",((YYCBActivitymeng)getActivity()).system);
		    }else {
			 map.put("system",((YXCBActivity)getActivity()).system);
		    }
        map.put("c","operating");
        // a=detail asks for the detail data on the same base URI where FragmentLeiJi asks for
        // a=total.
        map.put("a", "detail");
        map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
        map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
        
		request.map = map;
		
		getServer(request, this, this);
	}
	
	public void addViews(List<Map<String,Object>> templist )
	{
		// Runs templist.size() + 1 times: pass 0 builds the header row and pass j shows entry j -
		// 1, so three entries produce four rows.
		for (int j = 0; j < templist.size()+1; j++) {
			
			
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg24, null);
			// The title id comes from the io.rong.imkit resource class, not the app's own R.
			TextView title = (TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
			ImageView iv = (ImageView) ll_item.findViewById(R.id.iv1);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
			TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
			TextView tv9 = (TextView) ll_item.findViewById(R.id.tv9);
			TextView tv10 = (TextView) ll_item.findViewById(R.id.tv10);
			TextView tv11 = (TextView) ll_item.findViewById(R.id.tv11);
			TextView tv12 = (TextView) ll_item.findViewById(R.id.tv12);
			TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
			TextView tv14 = (TextView) ll_item.findViewById(R.id.tv14);
			TextView tv15 = (TextView) ll_item.findViewById(R.id.tv15);
			TextView tv16 = (TextView) ll_item.findViewById(R.id.tv16);
			TextView tv17 = (TextView) ll_item.findViewById(R.id.tv17);
			TextView tv18 = (TextView) ll_item.findViewById(R.id.tv18);
			TextView tv19 = (TextView) ll_item.findViewById(R.id.tv19);
			TextView tv20 = (TextView) ll_item.findViewById(R.id.tv20);
			TextView tv21 = (TextView) ll_item.findViewById(R.id.tv21);
			TextView tv22 = (TextView) ll_item.findViewById(R.id.tv22);
			TextView tv23 = (TextView) ll_item.findViewById(R.id.tv23);
			TextView tv24 = (TextView) ll_item.findViewById(R.id.tv24);
			
			// Cells are ordered title first, then tv1 to tv24, so list index i addresses cell i.
			List<TextView> list = new ArrayList<TextView>();
			list.add(title);
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			list.add(tv8);
			list.add(tv9);
			list.add(tv10);
			list.add(tv11);
			list.add(tv12);
			list.add(tv13);
			list.add(tv14);
			list.add(tv15);
			list.add(tv16);
			list.add(tv17);
			list.add(tv18);
			list.add(tv19);
			list.add(tv20);
			list.add(tv21);
			list.add(tv22);
			list.add(tv23);
			list.add(tv24);
			
			
			if (j == 0) {
				for (int i = 0; i < list.size(); i++) {
					if (i == 0) {
						iv.setVisibility(View.VISIBLE);
					}else {
						// Header cells get hour labels: index 1 shows 0:00 and index 24 shows
						// 23:00, while index 0 shows the icon instead of text.
						list.get(i).setText(i-1+":00");
					}
				}
			}else {
				Map<String,Object> map = templist.get(j-1);
				title.setText(map.get("text").toString());
		        List<Map<String,Object>> datalist = (List<Map<String, Object>>) map.get("value");
		        // Value index i fills cell i: index 0 rewrites the title with the entry text, so
		        // its own value is not shown, and indexes 1 to 24 fill tv1 to tv24; more than 25
		        // values would make list.get throw.
		        for (int i = 0; i < datalist.size(); i++) {
		        	Map<String,Object> datamap = datalist.get(i);
		        	if (i==0) {
		        		list.get(i).setText(map.get("text").toString());
					}else {
						// A missing or null value leaves that cell with its layout text, because
						// the exception is swallowed.
						try {
							list.get(i).setText(datamap.get("value").toString());
						} catch (Exception e) {}
						
					}
				}
			}
		    
		    
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT); /* 创建布局参数 */
		    
		    ll_item.setGravity(Gravity.CENTER_VERTICAL);
		    ll_item.setLayoutParams(params);
		    // Rows are only appended and ll_content is never cleared, so a second successful
		    // response adds another full table below the first.
		    ll_content.addView(ll_item);
		}
		
		
	}
}
