/*
 * Shows meter readings in a grid. onCreateView builds the view and posts a request carrying flag,
 * onResponse fills the shared current and history lists, and tapping an item opens its history
 * screen. The two lists are read at matching positions, so each reorder moves an item in both. The
 * device named by the "number" argument goes to the front when data arrives, and a tapped device
 * goes to the front after its screen opens.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.draderio.activity.LiShiXiangQingActivity;
import com.draderio.activity.R;
import com.draderio.adapter.YiBiaoAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ListUtils;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentYiBiao extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener {

	private GridView view_tpye_image;

	private YiBiaoAdapter adapter;

	/**
	 * Latest reading per device from onResponse; entry i pairs with history entry i.
	 */
	private List<Map<String, Object>> current;

	/**
	 * Per-device history; the tapped entry's "value" is sent to the history screen.
	 */
	private List<Map<String, Object>> history;

	TextView text_title;
	/**
	 * Overwritten by the constructor, or by the saved state when the system recreates the page, so
	 * this default only lasts until then.
	 */
	private String flag = "A";
	/**
	 * Device number from the "number" argument; when empty or null, onResponse keeps the server
	 * order.
	 */
	private String numberInt;

	public FragmentYiBiao(String flag) {
		super();
		this.flag = flag;
	}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentYiBiao() {
	}

	/**
	 * Stores flag under "flag", the key onCreateView reads when the page is recreated.
	 */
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
		View view = inflater.inflate(R.layout.activity_fg_yibiao, container, false);
		view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);

		view.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		text_title = (TextView) view.findViewById(R.id.text_title);
		text_title.setText("仪表");
		setBtnBackEnable(view);

		Bundle mBundle = getArguments();
		if (mBundle != null) {
			numberInt = mBundle.getString("number");
		}
		Log.e("test", "fragment--yibiao--number" + numberInt);

		// Built on the current field as it is now; onResponse later supplies the loaded list
		// through setCurrent.
		adapter = new YiBiaoAdapter(getActivity(), current);
		view_tpye_image.setAdapter(adapter);
		// Closed again by onResponse or onErrorResponse.
		startProgressDialog("正在加载");
		getData(SharedPreferencesUtils.getUserId(getActivity()),
				SharedPreferencesUtils.getUserToken(getActivity()),
				DateUtil.getDate());

		view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items with dev_name "view" ignore taps.
				if (!current.get(position).get("dev_name").equals("view")) {
					String number = (String) current.get(position).get("number");
					Intent intent = new Intent(getActivity(),
							LiShiXiangQingActivity.class);
					intent.putExtra("titlename", "仪表历史数据");
					// The history screen receives 2 here under "code", where the pressure page
					// sends 0.
					intent.putExtra("code", 2);
					intent.putExtra("flag", flag);
					intent.putExtra("data",
							(Serializable) history.get(position).get("value"));
					// Unlike the pressure page, the map is sent without adding a "type" entry.
					intent.putExtra("current", (Serializable) current.get(position));
					intent.putExtra("number", number);
					getActivity().startActivity(intent);
					// Moves the tapped item to the front. With position = 1, [a,b,c] becomes [b,a,b,c]
					// and then [b,a,c].
					current.add(0, current.get(position));
					current.remove(position + 1);
					// The history entry moves the same way, so positions keep pairing.
					history.add(0, history.remove(position));
					adapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Log.e("test", "yibiao----" + response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// Chooses between showing the data and the failure path; the value must be a Boolean for
		// the cast.
		boolean  done = (Boolean) map.get("done");
		if(done){
			Map<String, Object> retval = (Map<String, Object>) map.get("retval");
			current = (List<Map<String, Object>>) retval.get("current");
			history = (List<Map<String, Object>>) retval.get("history");
			// Brings the first entry whose number, as text, equals numberInt to the front and
			// moves its history entry alike; break ends after one match. With numbers [4, 5, 6]
			// and numberInt "6", i = 2 gives [6, 4, 5].
			for (int i = 0; i < current.size(); i++) {
			Map<String, Object> mapCur = current.get(i);
			if(!TextUtils.isEmpty(numberInt))
			if (String.valueOf(mapCur.get("number")).equals(numberInt)) {
				current.add(0, mapCur);
				current.remove(i + 1);
				history.add(0, history.remove(i));

					break;
			}
		}
		adapter.setCurrent(ListUtils.getDate(current));
		adapter.notifyDataSetChanged();
		}else{
			// If checkCode accepts the reply, the request is repeated with the stored id and token
			// and a new timestamp; otherwise the server's msg is shown as a toast.
			if(checkCode(map)){
				getData(SharedPreferencesUtils.getUserId(getActivity()),
						SharedPreferencesUtils.getUserToken(getActivity()),
						DateUtil.getDate());
			}else{
				ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
			}
		}
		
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		stopProgressDialog();
		ToastUtils.getInstance(getActivity()).makeText("连接服务器失败，请稍后重试！");
	}

	/**
	 * Posts user_id, token and timestamp to the meter address, with each "A" in the joined URL
	 * replaced by flag; replies return to this fragment's onResponse or onErrorResponse.
	 */
	public void getData(String userid, String token, String timestamp) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);

		String url=API.BASE_URI+API.METER.toString();
		String newUrl=url.replace("A",flag);
		request.requestUrl = newUrl;
		request.requestUrl = newUrl;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", userid);
		map.put("token", token);
		map.put("timestamp", timestamp);
		request.map = map;
		getServer(request, this, this);
	}
}
