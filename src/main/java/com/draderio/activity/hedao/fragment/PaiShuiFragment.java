/*
 * Shows a water-quality ranking table and offers a button that opens PaiShuiLSSJActivity with no
 * extras. onCreateView binds the views and calls getData, which sends a GET to the showWaterRank
 * action. onResponse turns the first entries of the rank and time lists into a fixed set of 14 row
 * maps (one header row, ten ranked rows and three empty rows) and sets a new HePaiShuiAdapter on
 * the list view.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.PaiShuiLSSJActivity;
import com.draderio.activity.hedao.adapter.HePaiShuiAdapter;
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

import org.json.JSONObject;

public class PaiShuiFragment extends BaseFragment implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private View v;
	private Button btnSearch;
	private ListView lvShui;
	private List<Map<String, Object>> shuiList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_pai_shui, null);
		TextView textView = (TextView) v.findViewById(R.id.text_title);
		textView.setText("河道水质排名榜");
		setBtnBackEnable(v);
		init();
		getData();
		return v;
	}

	private void init() {
		btnSearch = (Button) v.findViewById(R.id.btn_right);
		lvShui = (ListView) v.findViewById(R.id.lv_he_pai_shui);
		btnSearch.setOnClickListener(this);
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setText("查询");
	}

	/**
	 * Sends user_id and token from shared preferences; onResponse closes the progress dialog that
	 * is started here.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=river&a=showWaterRank";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("hedao", "map---pai---shui----"+ map.toString());
		// Unboxing the cast value means a response with no done key throws a NullPointerException.
		boolean done = (Boolean) map.get("done");
		if (done == false) {
			// If checkCode returns true, the same request is sent again; if not, the server's msg
			// is shown as a toast.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}
		} else {
			// Only the first element of each list is read: rank's holds the keys rank1 to rank10,
			// and time's holds the date shown in the table.
			List<Map<String, Object>> list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "rank");
			List<Map<String, Object>> listTime = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "time");
			String date = String.valueOf(listTime.get(0).get("time"));

			// Every row, the header included, uses the same three keys: time, rank and unit.
			shuiList = new ArrayList<Map<String, Object>>();
			//列表头部
			Map<String, Object> shuiTop = new HashMap<String, Object>();
			shuiTop.put("time", "时间/月份");
			shuiTop.put("rank", "名次");
			shuiTop.put("unit", "单位");
			shuiList.add(shuiTop);
			//前10条
			for (int i = 0; i < 10; i++) {
				Map<String, Object> shuiOther = new HashMap<String, Object>();
				int num = i+1;
				if(i == 0){
					shuiOther.put("time", date);
					shuiOther.put("rank", String.valueOf(num));
					shuiOther.put("unit", list.get(0).get("rank"+num));
				}else{
					shuiOther.put("time", "");
					shuiOther.put("rank", String.valueOf(num));
					shuiOther.put("unit", list.get(0).get("rank"+num));
				}
				shuiList.add(shuiOther);
			}
			//11 12 13
			for (int i = 10; i < 13; i++) {
				Map<String, Object> shuiOther = new HashMap<String, Object>();
				int num = i+1;
				shuiOther.put("time", "");
				shuiOther.put("rank", String.valueOf(num));
				shuiOther.put("unit", "");
				shuiList.add(shuiOther);
			}
			// A new adapter is built on every successful response and replaces the previous one.
			HePaiShuiAdapter adapter = new HePaiShuiAdapter(getActivity(), shuiList);
			lvShui.setAdapter(adapter);
			
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			//历史水质数据
			Intent intent = new Intent(getActivity(), PaiShuiLSSJActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
