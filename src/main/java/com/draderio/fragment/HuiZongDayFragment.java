/*
 * Fetches one day of summary tables and draws them into three containers, then lets the user mail
 * a spreadsheet of the result. onCreateView first fills each container with placeholder rows, then
 * getData asks the server for that day. onResponse routes each returned list to its container
 * through addViews, which replaces the placeholders. The response's data and key set are kept in
 * fields, and the share button hands them to SaveToExcel before attaching the file.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.HuiZongLSSJActivity;
import com.draderio.activity.R;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.GetDir;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SaveToExcel;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Summary tables for one day, in cost, water-quality and water-volume sections. The constructor's
 * time is shown in the header and sent as the time parameter; it is kept in the saved state, so a
 * fragment the system re-creates (rotation, process restore) asks for the same day.
 */
public class HuiZongDayFragment extends BaseFragment implements
		Response.Listener<JSONObject> {
	private RelativeLayout rlBack;
	private LinearLayout ll_content_yxcb,ll_content_sz,ll_content_sl;
	private TextView tvTime;
	private Button btnSearch,btnShare;
	/**
	 * Day sent to the server and shown in tvTime; null when built by the no-argument constructor
	 * until saved state restores it.
	 */
	protected String time;
	private LinearLayout llbot;
	private Button dayin;
	String state="d";
	private View v;
	private SaveToExcel saveToExcel;
	/**
	 * Holds "retval" from the last successful response; data and set stay null until one arrives,
	 * and the share button reads both.
	 */
	Map<String, Object> data;
	private String  excelPath;
	private String src;
	Set<String> set;
	/**
	 * Starts empty; onResponse replaces it with each section's list in turn, so it ends as the
	 * last list that matched a key.
	 */
	List<Map<String, Object>> templist=new ArrayList<Map<String, Object>>();
	private String[] paraTitle={"","","","","","","","",""};
	public HuiZongDayFragment(String time){
		this.time=time;
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one is needed
	 * for restore.
	 */
	public HuiZongDayFragment(){
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("time", time);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A saved value overrides whatever the constructor set.
		if (savedInstanceState != null) {
			time = savedInstanceState.getString("time");
		}
		v = inflater.inflate(R.layout.fragment_huizong_day, null);
		initView();
		initialize();
		// Placeholder grids are shown before the request returns; templist is still empty here and
		// neither method reads it.
		addViewsMid(templist, ll_content_sz);
		addViewsFake(templist, ll_content_yxcb);
		addViewsFake(templist, ll_content_sl);
		getData();
		return v;
	}

	private void initView() {
		setTitleTxt(v, "表格汇总");
		setBtnBackEnable(v);
		rlBack = (RelativeLayout) v.findViewById(R.id.rl_back);
		// The same path is used for building and attaching the spreadsheet.
		excelPath=GetDir.getExcelDir()+File.separator+"demo.xls";
		
		ll_content_yxcb=(LinearLayout) v.findViewById(R.id.ll_content_day_yxcb);
		ll_content_sz=(LinearLayout) v.findViewById(R.id.ll_content_day_sz);
		ll_content_sl=(LinearLayout) v.findViewById(R.id.ll_content_day_sl);
		tvTime = (TextView) v.findViewById(R.id.tv_huizong_day_time);
		btnSearch = (Button) v
				.findViewById(R.id.btn_huizong_day_search);
		btnShare=(Button) v.findViewById(R.id.btn_huizong_day_share);
		tvTime.setText(time);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						HuiZongLSSJActivity.class);
				startActivity(intent);
			}
		});
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
	}

	private void getData() {
		NetRequestConstant nrc = new NetRequestConstant();
		Map<String, String> map = new HashMap<String, String>();
		// User id and token are read from preferences on every request.
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("time", time);
		nrc.map = map;
		nrc.setType(BaseActivity.HttpRequestType.GET);
		// The controller and action are appended to BASE_URI as a query string; the map supplies
		// the remaining parameters.
		nrc.requestUrl = (API.BASE_URI + "c=Summary&a=goHistorySearch").toString();
		getServer(nrc, this, this);
	}

	
	/**
	 * Rebuilds one table: row 0 is the header, rows 1 to 7 come from templist, then blank rows are
	 * added for each entry short of seven.
	 */
	public void addViews(List<Map<String, Object>> templist,LinearLayout ll_content) {
		// Clearing first removes the placeholder rows added in onCreateView.
		ll_content.removeAllViews();
		for (int j = 0; j < 8; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.item_hzbg_day_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			TextView title=(TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7= (TextView) ll_item.findViewById(R.id.tv7);
			TextView tv8= (TextView) ll_item.findViewById(R.id.tv8);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			list.add(tv8);
			// The water-volume, cost and quality containers decide whether tv8 becomes an extra
			// cell or is hidden.
			if(ll_content.getId()!=R.id.ll_content_sz){
				list.add(tv8);
			}else{
				tv8.setVisibility(View.GONE);
			}
			if (j == 0) {
				for (int i = 0; i < 10; i++) {
					if (i == 0) {
						switch (ll_content.getId()) {
						case R.id.ll_content_day_yxcb:
							title.setText("成本/日");
							break;
						case R.id.ll_content_day_sz:
							title.setText("水质/日");
							break;
						case R.id.ll_content_day_sl:
							title.setText("水量/日");
							break;
						default:
							break;
						}
					} else if (i == 1) {
						list.get(i).setText("序号");
					} else if (i == 2) {
						list.get(i).setText("名称");
					} else {
						// Column headers are day numbers: i = 3 gives "1日", and i = 9 gives "7日".
						list.get(i).setText(i-2 + "日");
					}
					
				}
				tv8.setText("汇总");
				ll_content.addView(ll_item);
			} else {
				// Data row j reads entry j - 1, so rows 1 to 7 need at least seven entries in
				// templist.
				Map<String, Object> map = templist.get(j - 1);
				llti.setVisibility(View.GONE);
				tv0.setText(setSysName(map.get("text").toString()));
				List<Map<String, Object>> datalist = (List<Map<String, Object>>) map
						.get("value");
				// Values sit at even positions of the value list, and each one goes to cell i / 2:
				// entry 2 fills tv1, entry 4 fills tv2, entry 6 fills tv3. Odd entries are
				// skipped.
				for (int i = 0; i < datalist.size(); i++) {
					if (i == 0) {
						list.get(i).setText(
								setSysName(map.get("text").toString()));
					} else {
						try {
							if (i % 2 == 0) {
								Map<String, Object> datamap = datalist.get(i);
								list.get(i / 2).setText(
										datamap.get("value").toString());
							}
						} catch (Exception e) {
							// missing values leave the cell unchanged
						}
					}
				}
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_item.setGravity(Gravity.CENTER_VERTICAL);
				ll_item.setLayoutParams(params);
				ll_content.addView(ll_item);
			}
		}
		for (int j = 0; j < 7-templist.size(); j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.item_hzbg_day_new, null);
			RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
			TextView view=(TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
			TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7= (TextView) ll_item.findViewById(R.id.tv7);
			TextView tv8= (TextView) ll_item.findViewById(R.id.tv8);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv0);
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			list.add(tv8);
			if(ll_content.getId()!=R.id.ll_content_sz){
				list.add(tv8);
			}else{
				tv8.setVisibility(View.GONE);
			}
			llti.setVisibility(View.GONE);
			for (int i = 0; i < 13; i++) {
				list.get(i).setText(" ");
			}
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);
		}
	}
	
	/**
	 * Appends eleven placeholder rows without clearing the container. Row 0 labels tv1 to tv7 as
	 * days 1 to 7.
	 */
	public void addViewsFake(List<Map<String, Object>> templist,LinearLayout ll_content) {
		for (int j = 0; j < 11; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.item_hzbg_day_new, null);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7= (TextView) ll_item.findViewById(R.id.tv7);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			if (j == 0) {
				for (int i = 0; i < 7; i++) {
					list.get(i).setText(i+1 + "日");
				}
			} else {
				
				// Starting at 1 leaves tv1 with its layout text on the placeholder rows.
				for (int i = 1; i < 7; i++) {
					list.get(i).setText("");
				}
			}
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);
		}
	}
	/**
	 * Builds the same placeholder rows as addViewsFake; onCreateView uses it for the water-quality
	 * container.
	 */
	public void addViewsMid(List<Map<String, Object>> templist,LinearLayout ll_content) {
		for (int j = 0; j < 11; j++) {
			LinearLayout ll_item = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.item_hzbg_day_new, null);
			TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
			TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
			TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
			TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
			TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
			TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
			TextView tv7= (TextView) ll_item.findViewById(R.id.tv7);
			List<TextView> list = new ArrayList<TextView>();
			list.add(tv1);
			list.add(tv2);
			list.add(tv3);
			list.add(tv4);
			list.add(tv5);
			list.add(tv6);
			list.add(tv7);
			if (j == 0) {
				for (int i = 0; i < 7; i++) {
					list.get(i).setText(i+1 + "日");
				}
			} else {
				
				for (int i = 1; i < 7; i++) {
					list.get(i).setText("");
				}
			}
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			ll_item.setLayoutParams(params);
			ll_content.addView(ll_item);
		}
	}

	/**
	 * Maps a system code to a display label by its prefix. A code that matches no prefix gets an
	 * empty string.
	 */
	public String setSysName(String name) {
		String str = "";
		// indexOf(...) == 0 is a prefix test. "G" is checked first, but codes such as "LG" are not
		// caught by it because they do not start with G.
		if (name.indexOf("G") == 0) {
			str = "水质";
		} else if (name.indexOf("LA") == 0) {
			str = "纯水";
		} else if (name.indexOf("LB") == 0) {
			str = "化学沉淀";
		} else if (name.indexOf("LC") == 0) {
			str = "酸碱";
		} else if (name.indexOf("LD") == 0) {
			str = "含镍";
		} else if (name.indexOf("LE") == 0) {
			str = "氰银";
		} else if (name.indexOf("LF") == 0) {
			str = "氰铜";
		} else if (name.indexOf("LG") == 0) {
			str = "中水";
		} else if (name.indexOf("NA") == 0) {
			str = "纯水";
		} else if (name.indexOf("NB") == 0) {
			str = "化学沉淀";
		} else if (name.indexOf("NC") == 0) {
			str = "酸碱";
		} else if (name.indexOf("ND") == 0) {
			str = "含镍";
		} else if (name.indexOf("NE") == 0) {
			str = "氰银";
		} else if (name.indexOf("NF") == 0) {
			str = "氰铜";
		} else if (name.indexOf("NG") == 0) {
			str = "中水";
		}
		return str;
	}

	@Override
	public void onResponse(JSONObject result) {
		// The raw response text is kept before parsing.
		src = result.toString();
		Map<String, Object> map = ParseUtils.toMap(result.toString());
		boolean done = (Boolean) map.get("done");
		// On failure, a code accepted by checkCode repeats the request; otherwise the server's msg
		// is shown.
		if (!done) {
			if (checkCode(map)){
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}} else {
				data = (Map<String, Object>) map.get("retval");
				Log.i("lssj", "huizong-----day----data---"+data.toString());
				// Keys are matched by exact name, so the order of the key set does not change
				// which container a list goes to. Other keys are ignored.
				set=data.keySet();
				for(String string:set){
					if(string.equals("quality_day")){
						templist=(List<Map<String, Object>>) data.get(string);
						addViews(templist, ll_content_sz);
					}
					if(string.equals("cumulative_day")){
						templist=(List<Map<String, Object>>) data.get(string);
						addViews(templist, ll_content_yxcb);
					}
					if(string.equals("water_day")){
						templist=(List<Map<String, Object>>) data.get(string);
						addViews(templist, ll_content_sl);
					}
				}
				
			
		}
		stopProgressDialog();
	}
	
	/**
	 * Must run after initView, because btnShare is assigned there.
	 */
	private void initialize() {
		llbot=(LinearLayout) v.findViewById(R.id.ll_bot);
		dayin=(Button) v.findViewById(R.id.btn_right);
		// The right title button is hidden; sharing goes through btnShare.
		dayin.setVisibility(View.GONE);
		dayin.setText("分享");
		state="d";
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SaveToExcel gets the fixed path and the last response's keys and data; the same
				// path is then attached to the mail intent.
				saveToExcel=new SaveToExcel(getActivity(), excelPath, set, data);
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				File file=new File(excelPath);
				email.setType("application/octet-stream");
				String emailReceiver = "reports@mail.example"; // 收件人
				String emailTitle = "表格汇总"; // 主题
				String emailContent = "表格汇总"; // 邮件内容
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailReceiver }); // 设置邮件地址
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle); // 设置邮件标题
				email.putExtra(android.content.Intent.EXTRA_TEXT, emailContent); // 设置邮件内容
				// 添加附件
				email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				// The chooser lets the user pick any app that accepts ACTION_SEND with this type.
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}
		});
	}
}
