/*
 * Shows a river's benchmark screen: a grid of images, a block of text and a search button.
 * onCreateView binds the views in init and then calls getData, which sends a GET to the getstand
 * action. onResponse closes the progress dialog and, on success, fills the grid, the text view and
 * the listAddress field. The search button passes listAddress on to PaiBiaoSearchActivity.
 * listAddress stays null until a successful response has been handled.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.PaiBiaoSearchActivity;
import com.draderio.activity.hedao.adapter.GridImgAdapter;
import com.draderio.fragment.BaseFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;
import com.draderio.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaiBiaoFragment extends BaseFragment implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private View v;
	private GridImgAdapter adapter;
	private Button btnRight;
	private MyGridView gvPaiBiao;
	private TextView tvPaiBiaoContent;
	private ArrayList<String> listAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_pai_biao, null);
		TextView textView = (TextView) v.findViewById(R.id.text_title);
		textView.setText("河道水质标杆河道");
		setBtnBackEnable(v);
		// init has to run before getData, because onResponse writes into gvPaiBiao and
		// tvPaiBiaoContent, which are looked up only in init.
		init();
		getData();
		return v;
	}

	private void init() {
		gvPaiBiao = (MyGridView) v.findViewById(R.id.gv_pai_biao_imgs);
		tvPaiBiaoContent = (TextView) v.findViewById(R.id.tv_pai_biao_content);
		btnRight = (Button) v.findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("查询");
		btnRight.setOnClickListener(this);
	}

	/**
	 * Sends user_id and token from shared preferences, with this fragment as both the success and
	 * the error listener; the progress dialog opened here is closed first thing in onResponse.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=river&a=getstand";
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
		Log.i("hedao", "map---pai---biao----"+ response.toString());
		// The cast unboxes the value, so a response without a done key ends in a
		// NullPointerException here.
		boolean done = (Boolean) map.get("done");
		if (done == false) {
			// When done is false, checkCode decides the path: true sends the same request again
			// through getData, and false shows the server's msg in a toast.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}
		} else {
			// The retval object holds three parts: a content list, a path map of image entries and
			// an address list.
			List<Map<String, Object>> list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "content");
			Map<String, Object> listImg = Utils.getMapFromMap(
					(Map<String, Object>) map.get("retval"), "path");
			List<Map<String, Object>> address = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "address");
			listAddress = new ArrayList<String>();
			// Each address entry gives its address value, turned to text with String.valueOf, so a
			// missing value becomes the string null.
			for(int i = 0; i < address.size(); i++){
				listAddress.add(String.valueOf(address.get(i).get("address")));
			}
			
			Log.i("hedao", "listaddress------"+ listAddress.toString());
			List<String> imgs = new ArrayList<String>();
			// The path map is read by the keys path0 to path(n-1), where n is the map size; for
			// {path0: a, path1: b} this gives imgs [a, b], and a key outside that sequence adds
			// the string null.
			for (int i = 0; i < listImg.size(); i++) {
				imgs.add(String.valueOf(listImg.get("path" + i)));
			}
			
			// An adapter is set only when at least one image came back; otherwise the grid keeps
			// whatever adapter it had.
			if (listImg.size() > 0) {
				adapter = new GridImgAdapter(getActivity(), imgs, 450);
				gvPaiBiao.setAdapter(adapter);
			}

			// Only the first content entry is shown, and an empty content list throws
			// IndexOutOfBoundsException.
			tvPaiBiaoContent.setText(String.valueOf(list.get(0).get("content")));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			//查询活动
			Intent intent = new Intent(getActivity(), PaiBiaoSearchActivity.class);
			// Hands the addresses collected in onResponse to the search screen under the extra
			// name address.
			intent.putStringArrayListExtra("address", listAddress);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
