/*
 * Shows pressure readings as a grid. onCreateView builds the page and posts a request whose URL
 * carries flag, onResponse fills the shared current and history lists, and tapping a grid item
 * opens the history screen for that item. current and history are read at the same positions, so
 * every reorder is applied to both lists to keep them aligned. When data arrives, the item whose
 * number matches the "number" argument goes to the front, and a tapped item goes to the front
 * after its screen opens.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.LiShiXiangQingActivity;
import com.draderio.activity.R;
import com.draderio.adapter.YaLiAdapter;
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

public class FragmentYaLi extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener {

	private GridView view_tpye_image;

	private YaLiAdapter adapter;

	/**
	 * Latest reading per device, filled by onResponse; entry i pairs with history entry i.
	 */
	private List<Map<String, Object>> current;

	private List<Map<String, Object>> history;

	TextView text_title;

	Button btn_back_fg_top;

	/**
	 * Device number from the fragment arguments; the matching item is placed first once data
	 * arrives, and an empty or null value leaves the server order.
	 */
	String numberInt;

	/**
	 * Put into the request URL in place of "A" and passed on to the history screen.
	 */
	String flag;

	public FragmentYaLi(String flag) {
		super();
		this.flag = flag;
	}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentYaLi() {
	}

	/**
	 * Saves flag under the same "flag" key that onCreateView reads back.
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
		View view = inflater
				.inflate(R.layout.activity_fg_yali, container, false);
		view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);

		view.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		text_title = (TextView) view.findViewById(R.id.text_title);
		text_title.setText("压力");
		setBtnBackEnable(view);

		Bundle mBundle = getArguments();
		if (mBundle != null) {
			numberInt = mBundle.getString("number");
		}
		Log.e("test", "fragment--yibiao--number" + numberInt);

		// The adapter starts with whatever current holds now; onResponse later hands it the loaded
		// list through setList.
		adapter = new YaLiAdapter(getActivity(), current);
		view_tpye_image.setAdapter(adapter);
		// The dialog stays up until onResponse or onErrorResponse closes it.
		startProgressDialog("正在加载");
		getData(SharedPreferencesUtils.getUserId(getActivity()),
				SharedPreferencesUtils.getUserToken(getActivity()),
				DateUtil.getDate());

		view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items whose dev_name is "view" do nothing when tapped.
				if (!current.get(position).get("dev_name").equals("view")) {
					String number = (String) current.get(position).get("number");
					System.out.println("获取设备number" + number);
					Intent intent = new Intent(getActivity(),
							LiShiXiangQingActivity.class);
					intent.putExtra("titlename", "压力历史数据");
					intent.putExtra("code", 0);
					intent.putExtra("flag", flag);
					// history is read at the same position as current, which holds only while both
					// lists are reordered together.
					intent.putExtra("data",
							(Serializable) history.get(position).get("value"));
					Map<String, Object> mapp = current.get(position);
					// This writes type 8 into the map held in current itself, so the key stays on
					// the item after it moves.
					mapp.put("type", 8);
					intent.putExtra("current", (Serializable) mapp);
					intent.putExtra("number", number);
					getActivity().startActivity(intent);
					// Moves the tapped item to the front. Inserting at 0 shifts the original to
					// position + 1, which is then removed. For example, position = 2 on [a,b,c] gives
					// [c,a,b,c] and then [c,a,b].
					current.add(0, current.get(position));
					current.remove(position + 1);
					// Same move for history: remove at position, then insert at 0.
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
		Log.e("response", response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// Decides between showing the data and the failure path; the cast requires the value to be
		// a Boolean.
		boolean  done = (Boolean) map.get("done");
		if(done){
			Map<String, Object> retval = (Map<String, Object>) map.get("retval");
			current = (List<Map<String, Object>>) retval.get("current");
			history = (List<Map<String, Object>>) retval.get("history");
			// Moves the first entry whose number, as text, equals numberInt to the front, with the
			// same move in history; break stops after one match. For example, numbers [3, 7, 9]
			// with numberInt "7" match at i = 1 and give [7, 3, 9].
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
		adapter.setList(ListUtils.getDate(current));
		adapter.notifyDataSetChanged();
		}else{
			// When checkCode accepts the reply, the request is sent again with the stored user id
			// and token and a fresh timestamp; otherwise the server's msg is shown.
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
	 * Posts user_id, token and timestamp to the pressure address, with each "A" in the joined URL
	 * swapped for flag. Replies come back to this fragment's onResponse or onErrorResponse.
	 */
	public void getData(String userid, String token, String timestamp) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);

		String url=API.BASE_URI+API.PRESSURE.toString();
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
