/*
 * Shows a grid of pump devices and sends start, stop, auto and manual commands for the ones the
 * user picks. onCreateView resolves the member id from the arguments or from preferences. Unless
 * that id is empty, getDevStatus loads the rows into list and wires grid taps that toggle each
 * row's id in and out of selId. onClick checks permission and a non-empty selection before
 * controlDev joins selId and sends the command. On success the change methods update the selected
 * rows, and only then is selId cleared. The numbered class buttons open HeWuActivity with a rank
 * extra.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.HeWuActivity;
import com.draderio.activity.hedao.adapter.SysZyAdapter;
import com.draderio.fragment.BaseFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Sys_ZYFragment extends BaseFragment implements View.OnClickListener,
		Response.ErrorListener {
	private View v;
	private TextView tvTitle;
	private String member_id;
	private String river_name;
	// ui
	private TextView tvSysZyAuto;
	private TextView tvSysZyHand;
	private TextView tvSysZyStart;
	private TextView tvSysZyStop;
	private TextView tvSysZySelAll;
	private TextView tvSysZyI;
	private TextView tvSysZyII;
	private TextView tvSysZyIII;
	private TextView tvSysZyIV;
	private TextView tvSysZyV;
	private TextView tvSysZyLieV;
	private GridView gvSysZy;
	private TextView tvNoMsg;
	/**
	 * Rows from the status response plus placeholder rows up to nine. It is null until the first
	 * successful load, and taps, selAll and the change methods edit its maps in place.
	 */
	private List<Map<String, Object>> list;
	private SysZyAdapter adapter;
	private Intent firstIntent;
	// 控制设备集合
	private List<String> selId = new ArrayList<String>();
	/**
	 * Comma-joined copy of selId, rebuilt by controlDev and sent as the id parameter.
	 */
	private String devIds = "";
	/**
	 * Query suffixes appended after c=Mod in controlDev. onResponse compares the passed string to
	 * these fields with ==, so callers must pass the fields themselves, not equal strings built
	 * elsewhere.
	 */
	private String START = "&act=down&status=1";// 启动
	private String STOP = "&act=down&status=0";// 停止
	private String AUTO = "&act=mod&status=0";// 自动
	private String HAND = "&act=mod&status=1";// 手动

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_sys_zy, null);
		tvTitle = (TextView) v.findViewById(R.id.text_title);
		setBtnBackEnable(v);
		Bundle bundle = getArguments();
		member_id = bundle.getString("member_id");
		river_name = bundle.getString("river_name");
		// When the arguments carry no member id, the id and river name stored in preferences are
		// used instead.
		if (member_id == null) {
			member_id = SharedPreferencesUtils.getMemberId(getActivity());
			river_name= SharedPreferencesUtils.getRiverName(getActivity());
		}
		init();
		// 判断是否有回传过来的id值
		if ("".equals(member_id)) {
			tvNoMsg.setText("暂无数据");
			gvSysZy.setVisibility(View.GONE);
			// The title set below then shows the same no-data text. list stays null on this path,
			// which selAll checks for.
			river_name="暂无数据";
		} else {
			// 获取设备状态
			getDevStatus();
		}
		// Runs after both branches, so the title is either the river name or the no-data text.
		tvTitle.setText(river_name);
		return v;
	}

	private void init() {
		tvNoMsg = (TextView) v.findViewById(R.id.tv_he_sys_zy_nomsg);
		gvSysZy = (GridView) v.findViewById(R.id.gv_he_sys_zy);
		tvSysZyI = (TextView) v.findViewById(R.id.tv_he_sys_zy_I);
		tvSysZyII = (TextView) v.findViewById(R.id.tv_he_sys_zy_II);
		tvSysZyIII = (TextView) v.findViewById(R.id.tv_he_sys_zy_III);
		tvSysZyIV = (TextView) v.findViewById(R.id.tv_he_sys_zy_IV);
		tvSysZyV = (TextView) v.findViewById(R.id.tv_he_sys_zy_V);
		tvSysZyLieV = (TextView) v.findViewById(R.id.tv_he_sys_zy_LeiV);
		tvSysZyAuto = (TextView) v.findViewById(R.id.tv_he_sys_zy_auto);
		tvSysZyHand = (TextView) v.findViewById(R.id.tv_he_sys_zy_hand);
		tvSysZyStart = (TextView) v.findViewById(R.id.tv_he_sys_zy_start);
		tvSysZyStop = (TextView) v.findViewById(R.id.tv_he_sys_zy_stop);
		tvSysZySelAll = (TextView) v.findViewById(R.id.tv_he_sys_zy_selall);

		tvSysZyAuto.setOnClickListener(this);
		tvSysZyStart.setOnClickListener(this);
		tvSysZyStop.setOnClickListener(this);
		tvSysZyHand.setOnClickListener(this);
		tvSysZySelAll.setOnClickListener(this);

		tvSysZyI.setOnClickListener(this);
		tvSysZyII.setOnClickListener(this);
		tvSysZyIII.setOnClickListener(this);
		tvSysZyIV.setOnClickListener(this);
		tvSysZyV.setOnClickListener(this);
		tvSysZyLieV.setOnClickListener(this);

		// Built once and shared by every rank button in onClick.
		firstIntent = new Intent(getActivity(), HeWuActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_he_sys_zy_auto:// 自动
			// All four command buttons follow one rule: the stored user type must permit control
			// and at least one pump must be selected. Otherwise a toast gives the reason and no
			// request is sent.
			if(userType()){
				if (selId.size() == 0) {
					ToastUtils.getInstance(getActivity()).makeText("您还没有选择泵");
				} else {
					controlDev(AUTO);
				}
			}else{
				ToastUtils.getInstance(getActivity()).makeText("您没有操作权限");
			}
			break;
		case R.id.tv_he_sys_zy_hand:// 手动
			if(userType()){
				if (selId.size() == 0) {
					ToastUtils.getInstance(getActivity()).makeText("您还没有选择泵");
				} else {
					controlDev(HAND);
				}
			}else{
				ToastUtils.getInstance(getActivity()).makeText("您没有操作权限");
			}
			break;
		case R.id.tv_he_sys_zy_start:// 启动
			if(userType()){
				if (selId.size() == 0) {
					ToastUtils.getInstance(getActivity()).makeText("您还没有选择泵");
				} else {
					controlDev(START);
				}
			}else{
				ToastUtils.getInstance(getActivity()).makeText("您没有操作权限");
			}
			break;
		case R.id.tv_he_sys_zy_stop:// 停止
			if(userType()){
			if (selId.size() == 0) {
				ToastUtils.getInstance(getActivity()).makeText("您还没有选择泵");
			} else {
				controlDev(STOP);
			}
		}else{
			ToastUtils.getInstance(getActivity()).makeText("您没有操作权限");
		}
			break;
		case R.id.tv_he_sys_zy_selall:// 全选
			// Select-all needs only the permission check, not a prior selection.
			if(userType()){
				selAll();
			}else{
				ToastUtils.getInstance(getActivity()).makeText("您没有操作权限");
			}
			break;
		case R.id.tv_he_sys_zy_I:// 单工位都是进入对应的水质参数图表页面
			// putExtra replaces the rank left by an earlier tap, because firstIntent is shared by
			// all rank buttons.
			firstIntent.putExtra("rank", "I");
			startActivity(firstIntent);
			break;
		case R.id.tv_he_sys_zy_II:
			firstIntent.putExtra("rank", "II");
			startActivity(firstIntent);
			break;
		case R.id.tv_he_sys_zy_III:
			firstIntent.putExtra("rank", "III");
			startActivity(firstIntent);
			break;
		case R.id.tv_he_sys_zy_IV:
			firstIntent.putExtra("rank", "IV");
			startActivity(firstIntent);
			break;
		case R.id.tv_he_sys_zy_V:
			firstIntent.putExtra("rank", "V");
			startActivity(firstIntent);
			break;
		case R.id.tv_he_sys_zy_LeiV:
			firstIntent.putExtra("rank", "LeiV");
			startActivity(firstIntent);
			break;

		default:
			break;
		}
	}

	// 控制设备
	private void controlDev(final String type) {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		// type is appended as it stands, so HAND gives BASE_URI followed by
		// c=Mod&act=mod&status=1.
		request.requestUrl = API.BASE_URI + "c=Mod" + type;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id",
				SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token",
				SharedPreferencesUtils.getUserToken(getActivity()));
		Log.i("hedao", "selId-------" + selId.toString().trim());
		// Joins the selected ids with commas and no trailing comma. For example, selId ["5","7"]
		// gives "5,7". It starts from an empty devIds, as a failed command leaves its ids there.
		devIds = "";
		for (int i = 0; i < selId.size(); i++) {
			if (i == selId.size() - 1) {
				devIds += selId.get(i);
			} else {
				devIds += selId.get(i) + ",";
			}

		}
		Log.i("hedao", "controlDev----devids---" + devIds);
		map.put("id", devIds);
		request.map = map;
		getServer(request, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				stopProgressDialog();
				Log.i("hedao", "sys---zy---control----response--" + response);
				try {
					boolean done = response.getBoolean("done");
					// A rejected command shows the server message and keeps selId and the row
					// marks, so the user can send it again without reselecting.
					if (!done) {
						ToastUtils
								.getInstance(getActivity())
								.makeText(response.getString("msg"));
					} else {
						//请求成功  改变显示状态
						if(type == START){
							changeDevImg("1");
						}else if(type ==STOP){
							changeDevImg("0");
						}else if(type == HAND){
							changeDevAutoHand("0");
						}else if(type ==AUTO){
							changeDevAutoHand("1");
						}else{
							for (int i = 0; i < list.size(); i++) {
								list.get(i).put("selStatus", "0");
							}
							adapter.notifyDataSetChanged();
						}
						//清空状态
						selId.clear();
						devIds = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("获得数据失败");
				// A network error only closes the dialog, so the selection also survives for a
				// retry.
				stopProgressDialog();
			}
		});
	}

	// 获取设备状态
	private void getDevStatus() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=river&a=pump";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id",
				SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token",
				SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("system", "");
		request.map = map;
		getServer(request, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				stopProgressDialog();
				Log.i("hedao", "sys---zy---getDevStatus----response--"
						+ response);
				final Map<String, Object> map = ParseUtils.toMap(response.toString());
				try {
					boolean done = response.getBoolean("done");
					if (!done) {
						ToastUtils
								.getInstance(getActivity())
								.makeText(response.getString("msg"));
					} else {
						// retval holds the device rows. Each row's id, status and mod drive the
						// toggling and command updates below.
						list = Utils.getListFromMap(map, "retval");
						// 9个工位, status 0停止 1启动 3不可用
						// selStatus 0可选 1已选 3不可用
						// mod 3暂不可用
						Log.i("hedao", "list-----status----" + list.toString());
						int size = list.size();
						//将可选的标志为可选
						for (int i = 0; i < size; i++) {
							Map<String, Object> mapHave = list.get(i);
							// Every server row, including one whose status is 3, starts with
							// selStatus as the Integer 0. Later code writes the String "0", but
							// every reader goes through String.valueOf, so both compare equal to
							// "0".
							mapHave.put("selStatus", 0);
						}
						// Every pump shows unselected, so no id chosen on an earlier visit stays.
						selId.clear();
						
						//补全9个工位
						if (size < 9) {
							for (int i = 0; i < 9 - size; i++) {
								Map<String, Object> mapOther = new HashMap<String, Object>();
								mapOther.put("id", "0");
								mapOther.put("dev_name", "暂不可用");
								mapOther.put("status", 3);
								mapOther.put("selStatus", 3);
								mapOther.put("mod", 3);
								list.add(mapOther);
							}
						}
						// A new adapter is built on each load, bound to the list that the click
						// handler below edits.
						adapter = new SysZyAdapter(getActivity(), list);
						gvSysZy.setAdapter(adapter);
						// 设置点击事件 选中或取消选中 0停止  1启动 0可选 1已选 3不可用
						gvSysZy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view,
									int position,
									long id) {
								Map<String, Object> curMap = list.get(position);
								String status = String.valueOf(curMap.get("status"));
								String selStatus = String.valueOf(curMap.get("selStatus"));
								Log.e("hedao", "status---" + status
											+ "selStatus----" + selStatus);
								// 重新赋值
								if ("0".equals(status) && "0".equals(selStatus)) {
									curMap.put("selStatus", "1");
									selId.add(String.valueOf(curMap.get("id")));
								} else if ("1".equals(status) && "0".equals(selStatus)) {
									curMap.put("selStatus", "1");
									selId.add(String.valueOf(curMap.get("id")));
								} else if ("0".equals(status) && "1".equals(selStatus)) {
									curMap.put("selStatus", "0");
									// remove(Object) drops the first string equal to this id.
									selId.remove(String.valueOf(curMap.get("id")));
									Log.e("hedao", "id---" + curMap.get("id"));
								} else if ("1".equals(status) && "1".equals(selStatus)) {
									curMap.put("selStatus", "0");
									selId.remove(String.valueOf(curMap.get("id")));
									Log.e("hedao", "id---" + curMap.get("id"));
								} else {
									ToastUtils
											.getInstance(getActivity())
											.makeText("暂不可用");
								}
								Log.e("hedao", "selId---"
										+ selId.toString());
								adapter.notifyDataSetChanged();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("获得数据失败");
				stopProgressDialog();
			}
		});
	}
	//用户类型
	public boolean userType(){
		// Integer.valueOf needs the stored user type to be numeric. Control is allowed only when
		// it equals API.USER_TYPE_HE_CHANGE.
		int usertype = Integer.valueOf(SharedPreferencesUtils.getUserType(getActivity()));
		if(usertype == API.USER_TYPE_HE_CHANGE){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Called after a successful START or STOP. It first clears every selection mark, including
	 * placeholders, whose selStatus 3 also becomes "0". It then writes status to each row whose id
	 * is in selId and whose status is not "3". For example, selId ["5","7"] with status "1" marks
	 * rows 5 and 7 as started.
	 */
	public void changeDevImg(String status){
		//status 0停止  1启动 0可选 1已选 3不可用
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("selStatus", "0");
		}
		for (int i = 0; i < list.size(); i++) {
			String id = String.valueOf(list.get(i).get("id"));
			//不可用状态不可以修改
			if (!String.valueOf(list.get(i).get("status")).equals("3")) {
				for (int j = 0; j < selId.size(); j++) {
					if (id.equals(selId.get(j))) {
						list.get(i).put("status", status);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	

	//修改自动/手动状态  mod 3不可用
	public void changeDevAutoHand(String mod){
		// Same two passes as changeDevImg, but on mod. Rows whose mod is "3" are left alone, and
		// the rest with an id in selId get the new mod.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("selStatus", "0");
		}
		for (int i = 0; i < list.size(); i++) {
			String id = String.valueOf(list.get(i).get("id"));
			//不可用状态不可以修改
			if (!String.valueOf(list.get(i).get("mod")).equals("3")) {
				for (int j = 0; j < selId.size(); j++) {
					if (id.equals(selId.get(j))) {
						list.get(i).put("mod", mod);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	//全选
	public void selAll(){
		// With no member id, or before the device list has loaded, there is nothing to select.
		if (list == null) {
			return;
		}
		// Marks every item whose selStatus is not 3. Ids equal to "0" are marked but never added
		// to selId, so they are not sent to the server; an id already in selId is not added again.
		for (int i = 0; i < list.size(); i++) {
			String sta = String.valueOf(list.get(i).get("selStatus"));
			String id = String.valueOf(list.get(i).get("id"));
			if(!sta.equals("3")){
				list.get(i).put("selStatus", "1");
				if(!id.equals("0") && !selId.contains(id)){
					selId.add(id);
				}
			}
		}
		Log.e("hedao", "selAll---" + selId);
		adapter.notifyDataSetChanged();
	}
}
