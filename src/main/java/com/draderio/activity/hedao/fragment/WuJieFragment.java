/*
 * Shows a screen with five image buttons and one text block filled from the server. onCreateView
 * inflates the layout, init binds the views and builds one shared Intent, and getData sends a GET
 * with the stored user id and token. onResponse then puts the matching entry's text into tvWuJie.
 * Each button click reuses that Intent, sets its "jie" extra to a key for that button and starts
 * HeWuJieActivity.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.HeWuJieActivity;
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

public class WuJieFragment extends BaseFragment implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private View v;
	private TextView tvWuJie;
	private Intent intent;
	private ImageView ivJieFang;
	private ImageView ivJieZhi;
	private ImageView ivJiePai;
	private ImageView ivJieZhua;
	private ImageView ivJieBao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in v because init looks up every child through it, so this assignment
		// must come before init.
		v = inflater.inflate(R.layout.fragment_he_wu_jie, null);
		((TextView) v.findViewById(R.id.text_title)).setText("五水共治");
		setBtnBackEnable(v);
		init();
		// getData runs after init because onResponse writes to tvWuJie, which must already be
		// bound.
		getData();
		return v;
	}

	private void init() {
		ivJieFang = (ImageView) v.findViewById(R.id.iv_jie_fang);
		ivJieZhi = (ImageView) v.findViewById(R.id.iv_jie_zhi);
		ivJiePai = (ImageView) v.findViewById(R.id.iv_jie_pai);
		ivJieZhua = (ImageView) v.findViewById(R.id.iv_jie_zhua);
		ivJieBao = (ImageView) v.findViewById(R.id.iv_jie_bao);
		tvWuJie = (TextView) v.findViewById(R.id.tv_jie);
		ivJieFang.setOnClickListener(this);
		ivJieZhi.setOnClickListener(this);
		ivJiePai.setOnClickListener(this);
		ivJieZhua.setOnClickListener(this);
		ivJieBao.setOnClickListener(this);
		// Built once and reused on every click. putExtra with the same "jie" key replaces the
		// previous value, so each launch carries only the key of the button just pressed.
		intent = new Intent(getActivity(), HeWuJieActivity.class);
	}

	public void getData() {
		// The dialog opened here is closed at the top of onResponse.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=River&a=getFive";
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
		Log.i("hedao", "wu---jie----map-------" + response.toString());
		// The parsed map must hold a Boolean under "done"; a null there would throw when unboxed.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the map, the whole request is sent again through getData,
			// which opens a new dialog. Otherwise the server's msg is shown as a toast.
			if (checkCode(map))
				getData();
			else
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
		} else {
			List<Map<String, Object>> list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "content");
			for (int i = 0; i < list.size(); i++) {
				String name = String.valueOf(list.get(i).get("name"));
				String content = String.valueOf(list.get(i).get("val"));
				// Only an entry whose name equals the title string sets the text. With several
				// matches the last one wins, and with none tvWuJie keeps its layout text.
				if ("五水共治".equals(name))
					tvWuJie.setText(content);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jie_fang:
			intent.putExtra("jie", "fang");
			startActivity(intent);
			break;
		case R.id.iv_jie_zhi:
			intent.putExtra("jie", "zhi");
			this.startActivity(intent);
			break;
		case R.id.iv_jie_pai:
			intent.putExtra("jie", "pai");
			this.startActivity(intent);
			break;
		case R.id.iv_jie_zhua:
			intent.putExtra("jie", "zhua");
			this.startActivity(intent);
			break;
		case R.id.iv_jie_bao:
			intent.putExtra("jie", "bao");
			this.startActivity(intent);
			break;

		}
	}

}
