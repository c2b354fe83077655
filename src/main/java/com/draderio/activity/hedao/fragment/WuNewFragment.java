/*
 * Shows a list of news items fetched from the server, with a detail screen for each item.
 * onCreateView inflates the layout, init binds the list, its container and the no-message text,
 * and getData sends a GET with the stored user id and token. onResponse either shows the server's
 * msg in place of the list or fills lvNews through a WuNewAdapter over newList. Tapping a row
 * opens WuNewsDetailActivity with that row's path and content.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.WuNewsDetailActivity;
import com.draderio.activity.hedao.adapter.WuNewAdapter;
import com.draderio.fragment.BaseFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WuNewFragment extends BaseFragment implements
		Response.Listener<JSONObject>, Response.ErrorListener {
	private View v;
	private ListView lvNews;
	private List<Map<String, Object>> newList;
	private RelativeLayout llList;
	private TextView tvNoMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		v = inflater.inflate(R.layout.fragment_he_wu_new, null);
		((TextView) v.findViewById(R.id.text_title)).setText("新闻动态");
		setBtnBackEnable(v);
		init();
		getData();
		return v;
	}

	private void init() {
		lvNews = (ListView) v.findViewById(R.id.lv_new);
		llList = (RelativeLayout) v.findViewById(R.id.ll_he_wu_new_list);
		tvNoMsg = (TextView) v.findViewById(R.id.tv_he_wu_new_nomsg);
	}

	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=River&a=getcontents";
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
		Log.i("hedao", "wu----new----map-------" + response.toString());
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the map, the request is repeated through getData. Otherwise
			// the list container is hidden and msg is shown both as a toast and in tvNoMsg.
			if (checkCode(map))
				getData();
			else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
				llList.setVisibility(View.GONE);
				tvNoMsg.setText((String) map.get("msg"));
			}
		} else {
			newList = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "content");
			Log.i("hedao", "list----" + newList.toString());
			// An empty list only hides the container; tvNoMsg keeps whatever text the layout gave
			// it.
			if (newList.size() == 0) {
				llList.setVisibility(View.GONE);
			} else {
				// A new adapter is built and set on each successful response, replacing the
				// previous one.
				WuNewAdapter adapter = new WuNewAdapter(getActivity(), newList);
				lvNews.setAdapter(adapter);
				lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row is looked up in the field newList at click time, so after a
						// later response replaces it, the position indexes the new list.
						Intent intent = new Intent(getActivity(),
								WuNewsDetailActivity.class);
						// Concatenating with "" turns a missing value into the string "null"
						// rather than a null extra.
						intent.putExtra("imgUrl",
								"" + newList.get(position).get("path"));
						intent.putExtra("content",
								"" + newList.get(position).get("content"));
						startActivity(intent);
					}
				});
			}
		}
	}

}
