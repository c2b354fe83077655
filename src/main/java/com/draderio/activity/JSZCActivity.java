/*
 * Technical-support screen with four document tabs, an online-consult entry and a phone entry.
 * Each document tab loads a list from the server for its type, keeps it in its own field, and
 * reuses it on later taps through changeTab. The consult entry asks the server for a user id and
 * opens a conversation screen with it. The shared index field records which request is
 * outstanding: getData sends DOC_TYPES[index], and onResponse uses index to pick the list to fill
 * or to start the conversation. Tapping a list row opens that row's images in a pager.
 */
package com.draderio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.JSZCAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JSZCActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	/**
	 * Request "type" values indexed by the index field: 0 technology, 1 device, 2 other, 3 plan.
	 */
	String[] DOC_TYPES = { "technology", "device", "other", "plan" };

	private ListView lv_content;
	private LinearLayout ll_phone;
	private RelativeLayout sbyx_layout;
	private ImageView sbyx_img;
	private TextView sbyx_txt;
	private RelativeLayout szjc_layout;
	private ImageView szjc_img;
	private TextView szjc_txt;
	private RelativeLayout yxcb_layout;
	private ImageView yxcb_img;
	private TextView yxcb_txt;
	private RelativeLayout fa_layout;
	private ImageView fa_img;
	private TextView fa_txt;
	private RelativeLayout talk_layout;
	private ImageView talk_img;
	private TextView talk_txt;
	private RelativeLayout rl;

	private JSZCAdapter adapter;

	// 四类数据
	private List<Map<String, Object>> tecList = null;
	/**
	 * Like tecList, each of these tab caches is null until its first successful fetch. changeTab
	 * then calls getData, and onResponse stores the result.
	 */
	private List<Map<String, Object>> devList = null;
	private List<Map<String, Object>> otherList = null;
	private List<Map<String, Object>> planList = null;
	
	//点哪个加载那个
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jszc);
		initView();
	}

	private void initView() {
		setBtnBackEnable();
		setTitleTxt("技术支持");
		lv_content = (ListView) findViewById(R.id.lv_content);
		// The adapter starts empty; later its list field is swapped for one of the tab caches.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		rl = (RelativeLayout) findViewById(R.id.rl);
		adapter = new JSZCAdapter(this, list);
		lv_content.setAdapter(adapter);
		sbyx_img = (ImageView) findViewById(R.id.sbyx_img);
		szjc_img = (ImageView) findViewById(R.id.szjc_img);
		yxcb_img = (ImageView) findViewById(R.id.yxcb_img);
		fa_img = (ImageView) findViewById(R.id.fa_img);
		talk_img = (ImageView) findViewById(R.id.talk_img);
		sbyx_txt = (TextView) findViewById(R.id.sbyx_txt);
		szjc_txt = (TextView) findViewById(R.id.szjc_txt);
		yxcb_txt = (TextView) findViewById(R.id.yxcb_txt);
		fa_txt = (TextView) findViewById(R.id.fa_txt);
		talk_txt = (TextView) findViewById(R.id.talk_txt);

		sbyx_layout = (RelativeLayout) findViewById(R.id.sbyx_layout);
		szjc_layout = (RelativeLayout) findViewById(R.id.szjc_layout);
		yxcb_layout = (RelativeLayout) findViewById(R.id.yxcb_layout);
		fa_layout = (RelativeLayout) findViewById(R.id.fa_layout);
		talk_layout = (RelativeLayout) findViewById(R.id.talk_layout);

		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

		sbyx_layout.setOnClickListener(this);
		szjc_layout.setOnClickListener(this);
		yxcb_layout.setOnClickListener(this);
		fa_layout.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		talk_layout.setOnClickListener(this);
		
		//默认选中项目
		int color = getResources().getColor(R.color.text_white);
		talk_img.setImageResource(R.drawable.zxzx_n);
		sbyx_txt.setTextColor(color);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				// The row's "images" entry is taken as a list, and each element is prefixed with
				// the host to form a full URL. The pager opens at the first image.
				List<Object> tempList = Utils.getListObjFromMap(adapter.list.get(position), "images");
				String[] images=new String[tempList.size()];
				for(int i=0;i<images.length;i++)
				{
					images[i] = "http://app.server.example/"+tempList.get(i).toString();
				}
				imageBrower(0,images);
			}
		});

		findViewById(R.id.ll_zxzx).setOnClickListener(this);
		// The consult panel rl is visible at start, and no tab data is requested until a tab is
		// tapped.
		rl.setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onClick(View view) {
		int color = getResources().getColor(R.color.text_white);
		switch (view.getId()) {
		case R.id.ll_phone:// 点了打电话
			// ACTION_CALL places the call directly instead of opening the dialer, so the platform
			// requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.ll_zxzx: 
			// index 4 tells onResponse the reply is the consult lookup rather than a document
			// list.
			index = 4;//在线咨询
			startconn();
			break;
		case R.id.sbyx_layout:
			// Each tab case greys every tab first, then highlights the tapped one. index must be
			// set before changeTab, because getData reads it if the cache is empty.
			resetColor();
			// 变换图片
			sbyx_img.setImageResource(R.drawable.gongyi_p);
			// 变色
			sbyx_txt.setTextColor(color);
			index = 0;
			// Document tabs show the list and hide the consult panel.
			rl.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
			changeTab(tecList);
			setTitleTxt("项目");
			break;
		case R.id.yxcb_layout:
			resetColor();
			yxcb_img.setImageResource(R.drawable.feishui_p);
			yxcb_txt.setTextColor(color);
			index = 2;
			rl.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
			changeTab(otherList);
			setTitleTxt("维护保养");
			break;
		case R.id.szjc_layout:
			resetColor();
			szjc_img.setImageResource(R.drawable.shebei_p);
			szjc_txt.setTextColor(color);
			rl.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
			index = 1;
			changeTab(devList);
			setTitleTxt("装置");
			break;
		case R.id.fa_layout:
			resetColor();
			fa_img.setImageResource(R.drawable.fangan_p);
			fa_txt.setTextColor(color);
			index = 3;
			rl.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
			changeTab(planList);
			setTitleTxt("工艺");
			break;
		case R.id.talk_layout:
			resetColor();
			talk_img.setImageResource(R.drawable.zxzx_n);
			talk_txt.setTextColor(color);
			// The consult tab swaps visibility the other way: list hidden, panel rl shown.
			lv_content.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
			index = 3;
			changeTab(planList);
			setTitleTxt("技术支持");
			break;
		default:
			break;
		}

	}
	/**
	 * Sends a GET to the base URI with c=extend, a=service and talk=1. With index at 4, onResponse
	 * takes retval.user_id from the reply and opens the conversation.
	 */
	public void startconn(){
		startProgressDialog("正在连接");
		NetRequestConstant request = new NetRequestConstant();
		// 设置Type
		request.setType(HttpRequestType.GET);
		// 设置url接口
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "service");
		map.put("talk", 1+"");
		request.map = map;
		// The activity is both the success and the error listener, so replies arrive in onResponse
		// or onErrorResponse.
		getServer(request, this, this);
	}
	/**
	 * Returns all five tabs to their unselected text colour and images before the caller
	 * highlights one.
	 */
	private void resetColor() {
		int color = getResources().getColor(R.color.text_gary);
		// 还原文字颜色为深灰
		sbyx_txt.setTextColor(color);
		szjc_txt.setTextColor(color);
		yxcb_txt.setTextColor(color);
		fa_txt.setTextColor(color);
		talk_txt.setTextColor(color);

		// 还原图片为普通
		sbyx_img.setImageResource(R.drawable.gongyi_n);
		szjc_img.setImageResource(R.drawable.shebei_n);
		yxcb_img.setImageResource(R.drawable.feishui_n);
		fa_img.setImageResource(R.drawable.fangan_n);
		talk_img.setImageResource(R.drawable.zxzx_p);
	}

	/**
	 * With a cached list, the adapter is swapped and refreshed without any network call. With
	 * null, data is fetched for the current index, and onResponse fills both the cache and the
	 * adapter.
	 */
	void changeTab(List<Map<String, Object>> list) {
		if (list == null) {
			getData();
		} else {
			adapter.list = list;
			adapter.notifyDataSetChanged();
		}
	}

	public void getData() {
		startProgressDialog("正在获取数据");
		NetRequestConstant request = new NetRequestConstant();
		// 设置Type
		request.setType(HttpRequestType.GET);
		// 设置url接口
		request.requestUrl = API.BASE_URI + API.JSZC.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		// The request carries the stored user id and token plus the current tab's type; for
		// example, index 2 sends type=other.
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		map.put("type", DOC_TYPES[index]);
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the progress dialog is dismissed. The tab's cache stays null, so tapping that tab
		// again repeats the request.
		stopProgressDialog();
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		String data = response.toString();
		System.out.println("数据结构" + data);
		Map<String, Object> map = ParseUtils.toMap(data);
		Log.i("jszc", "map-----"+map.toString());
		// The reply must contain a Boolean "done" entry, which the cast unboxes.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// If checkCode returns true, the document request is sent again; otherwise the
			// server's "msg" is shown.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}

			ToastUtils.getInstance(getApplicationContext()).makeText(
					(String) map.get("msg"));

		} else {
			// index still holds the value set by the tap, so retval lands in the matching cache.
			// For example, after tapping szjc_layout index is 1 and retval fills devList.
			switch (index) {
			case 0:
				tecList = (List<Map<String, Object>>) map.get("retval");
				adapter.list = tecList;
				break;
			case 1:
				devList = (List<Map<String, Object>>) map.get("retval");
				adapter.list = devList;
				break;
			case 2:
				otherList = (List<Map<String, Object>>) map.get("retval");
				adapter.list = otherList;
				break;
			case 3:
				planList = (List<Map<String, Object>>) map.get("retval");
				adapter.list = planList;
				break;
			case 4:
				//在线咨询
				String user_id = (String)(((Map)map.get("retval")).get("user_id"));
				System.out.println("用户ID>>>" + user_id);
				 startCon(user_id);
				
				break;
			}
			// The refresh runs after every successful reply, including the consult one.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @param position
	 *            初始显示的图片位置
	 * @param urls
	 *            图片地址
	 */
	private void imageBrower(int position, String[] urls) {
		// The pager receives the URL array as "image_urls" and the starting position as
		// "image_index".
		Intent intent = new Intent(this, ImagesPagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	private void startCon(String targetId)
	{
		// ConversionActivity receives the consult user id as the "targetId" extra.
		Intent intent = new Intent(this, ConversionActivity.class);
		intent.putExtra("targetId", targetId);
		startActivity(intent);
	}
}
