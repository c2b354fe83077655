/*
 * Lists river water complaints and opens PaiTouDetailActivity for the one tapped. onCreateView
 * binds the list view, calls the empty initData and then getData, which sends a GET to the
 * showComplain action. onResponse copies each complain entry into a display map with renamed keys,
 * sets a HePaiTouAdapter and registers an item click listener. The listener reads the raw list
 * captured from that same response.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.PaiTouDetailActivity;
import com.draderio.activity.hedao.adapter.HePaiTouAdapter;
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

public class PaiTouFragment extends BaseFragment implements Response.Listener<JSONObject>,
		Response.ErrorListener {
	private View v;
	private ListView lvPaiTou;
	private List<Map<String, Object>> touList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_pai_tou, null);
		TextView textView = (TextView) v.findViewById(R.id.text_title);
		textView.setText("河道水质投诉");
		setBtnBackEnable(v);
		init();
		// initData has no body, so the view stays empty until onResponse sets an adapter.
		initData();
		getData();
		return v;
	}

	private void init() {
		lvPaiTou = (ListView) v.findViewById(R.id.lv_he_pai_tou);
	}

	private void initData() {

	}

	/**
	 * Sends user_id and token from shared preferences; onResponse closes the progress dialog that
	 * is started here.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=river&a=showComplain";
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
		Log.i("hedao", "map---psi---tou----" + map.toString());
		boolean done = (Boolean) map.get("done");
		if (done == false) {
			// A true checkCode result sends the request again; otherwise the server's msg is shown
			// as a toast.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
			}
		} else {
			// Declared final so the click listener below can read the raw entries after this
			// method has returned.
			final List<Map<String, Object>> list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "complain");
			touList = new ArrayList<Map<String, Object>>();
			// Keys are renamed: river_name becomes place, docontent becomes content, dotime
			// becomes time and address becomes county, while status always gets the same fixed
			// text whatever the server sent.
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> tou = new HashMap<String, Object>();
				tou.put("id", list.get(i).get("id"));
				tou.put("place", list.get(i).get("river_name"));
				tou.put("status", "已完成");
				tou.put("content", list.get(i).get("docontent"));
				tou.put("time", list.get(i).get("dotime"));
				tou.put("county", list.get(i).get("address"));
				touList.add(tou);
			}
			Log.i("hedao", "map---psi---toulist---"+ touList.toString());
			HePaiTouAdapter adapter = new HePaiTouAdapter(getActivity(), touList);
			lvPaiTou.setAdapter(adapter);
			
			// The listener is set again on every successful response, replacing the one from the
			// previous response.
			lvPaiTou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//投诉信息详情界面
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(), PaiTouDetailActivity.class);
					// Positions line up with list because touList was built from it one entry at a
					// time in the same order; the id is sent as text through String.valueOf.
					intent.putExtra("complain_id", String.valueOf(list.get(position).get("id")));
					Log.i("hedao", "tou----position--"+position+"tou----id--"+list.get(position).get("id"));
					startActivity(intent);
				}
			});
			
		}
	}
}
