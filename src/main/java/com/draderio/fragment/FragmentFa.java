/*
 * Loads a device list for one group from the server and shows it in a grid, where each tap either
 * opens a detail screen or fills a status panel. onCreateView restores flag, starts a POST through
 * getData and builds the grid, and onResponse then swaps the parsed list into the adapter. The
 * button in the title bar toggles panelMode, which decides what a tap on a grid item does.
 * planList and the adapter's list are kept in the same order, so a tapped position indexes both.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.FaXiangQingActivity;
import com.draderio.activity.R;
import com.draderio.adapter.FaAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ListUtils;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.StringUtil;
import com.draderio.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentFa extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {
	/**
	 * Raw "retval" rows from the last successful response; it is still unset until onResponse
	 * runs, and its indices match the first rows of the adapter's list.
	 */
	private List<Map<String, Object>> planList;
	private FaAdapter adapter;
	/**
	 * False means a tap opens the detail screen; true means a tap fills the panel in
	 * layout_qiehuan instead.
	 */
	private boolean panelMode = false;
	Button btn_back_fg_top, btn_right;
	ImageView image_state;
	TextView item_date, type_name, text_title, item_up_date, item_off_date;
	LinearLayout layout_qiehuan;
	/**
	 * Put in place of "A" in the device URL by getData, so it has to be known before any request
	 * is sent.
	 */
	String flag;
	private GridView view_tpye_image;

	public FragmentFa(String flag) {
		super();
		this.flag = flag;
	}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentFa() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A fragment built by the no-argument constructor gets flag back only from this bundle, in
		// onCreateView.
		outState.putString("flag", flag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Restored before getData reads flag to build the URL.
		if (savedInstanceState != null) {
			flag = savedInstanceState.getString("flag");
		}
		View view = inflater.inflate(R.layout.activity_fg_fa, container, false);
		view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);
		setBtnBackEnable(view);
		item_date = (TextView) view.findViewById(R.id.item_date);
		item_up_date = (TextView) view.findViewById(R.id.item_up_date);
		item_off_date = (TextView) view.findViewById(R.id.item_off_date);
		image_state = (ImageView) view.findViewById(R.id.image_state);
		layout_qiehuan = (LinearLayout) view.findViewById(R.id.layout_qiehuan);
		type_name = (TextView) view.findViewById(R.id.type_name);
		text_title = (TextView) view.findViewById(R.id.text_title);
		text_title.setText("阀");
		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		// The dialog is closed in onResponse or onErrorResponse, whichever one the request ends
		// in.
		startProgressDialog("正在加载");
		getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));

		// The adapter starts with planList as it stands now; onResponse later gives it the full
		// list through setList.
		adapter = new FaAdapter(getActivity(), planList);
		view_tpye_image.setAdapter(adapter);
		view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose dev_name is "view" do nothing when tapped.
				if (!(adapter.getList().get(position).get("dev_name").equals("view"))) {
					if (panelMode) {
						initDate(position);
					} else {
						// After the detail screen opens, the tapped item moves to the front.
						// add(0, ...) shifts the original one place, so it is removed at position + 1.
						// Example: tapping index 2 of [a,b,c] gives [c,a,b,c], then [c,a,b].
						List<Map<String, Object>> data = ListUtils.getPBList(planList, planList.get(position), position);
						Intent intent = new Intent(getActivity(), FaXiangQingActivity.class);
						intent.putExtra("data", (Serializable) data);
						Log.i("fa", "fa-----data-----" + data.toString());
						getActivity().startActivity(intent);
						planList.add(0, planList.get(position));
						planList.remove(position + 1);
						// The adapter's list is a separate list, so the same move is done on it
						// directly: remove at position, then insert at 0, with no shifted index.
						// Example: [a,b,c] at 2 gives [a,b], then [c,a,b].
						adapter.getList().add(0, adapter.getList().remove(position));
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		return view;
	}
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Log.e("fa++++++++++++", response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// The response must carry a boolean "done"; false sends control to the retry or message
		// branch.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the map, the same request is sent again with the id and token
			// read fresh from shared preferences; otherwise the server's "msg" is shown.
			if (checkCode(map)) {
				getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));
			} else {
				ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
			}
		} else {
			planList = (List<Map<String, Object>>) map.get("retval");
			Log.i("falist", "falist------planList----" + planList.toString());
			// The adapter list holds planList's rows first, then the rows getDate1 builds.
			// Example: 5 rows plus 3 extras gives 8 items, and indices 0 to 4 still match
			// planList.
			List<Map<String, Object>> list = ListUtils.getDate1(planList);
			list.addAll(0, planList);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		ToastUtils.getInstance(getActivity()).makeText("连接服务器失败，请稍后重试！");
	}

	public void getData(String userid, String token) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		String url = API.BASE_URI + API.DEVICE.toString();
		// String.replace swaps every "A" in the joined URL, not just the first one.
		String url2 = url.replace("A", flag);
		request.requestUrl = url2;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", userid);
		map.put("token", token);
		request.map = map;
		getServer(request, this, this);
	}

	/**
	 * Fills the panel from planList row num. The first try block stops at the first missing or bad
	 * field, and the fields after it keep their old text.
	 */
	private void initDate(int num) {
		try {
			String value = (String) planList.get(num).get("start_time");
			// start_time arrives in seconds and is turned into milliseconds. Example: "1500"
			// becomes 1500000.
			long times = Long.parseLong(value) * 1000;
			item_date.setText(StringUtil.parseTime(times));
			item_up_date.setText(planList.get(num).get("open_time") + "");
			item_off_date.setText(planList.get(num).get("close_time") + "");
			type_name.setText(planList.get(num).get("dev_name").toString());
		} catch (Exception e) {
		}
		// A missing or non-numeric type leaves state at 0, and the status image is then left as it
		// was.
		int state = 0;
		try {
			state = Integer.parseInt(planList.get(num).get("type") + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (state) {
		case 1:
			image_state.setImageResource(R.drawable.fyxzt_image);
			break;
		case 2:
			image_state.setImageResource(R.drawable.ftzzt_image);
			break;
		case 3:
			image_state.setImageResource(R.drawable.fgzzt_image);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		// Leaving panel mode hides the panel and refills it from row 0, which is the item tapped
		// most recently. Entering panel mode only shows the panel.
		if (panelMode) {
			layout_qiehuan.setVisibility(View.GONE);
			initDate(0);
			panelMode = false;
		} else {
			layout_qiehuan.setVisibility(View.VISIBLE);
			panelMode = true;
		}
	}
}
