/*
 * Loads river-governance content from API.BASE_URI with c=extend and one of two actions:
 * riverIntroduce through getData1, or intelligent through getData2. Both requests return to the
 * same onResponse, and the ISSSO flag, set just before sending, tells it which display path to
 * take. On success, each retval entry becomes an image URL under the image host prefix. With ISSSO
 * true the URLs go to ZNHFragment1 inside this screen; otherwise ImagesPagerNewActivity opens and
 * this activity finishes. On failure, checkCode decides between re-requesting through getData1 and
 * showing the server's msg.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HDZLNewActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject> {
	/**
	 * Read by onResponse to choose a display path. Each getData method writes it before sending
	 * its request.
	 */
	private boolean ISSSO = true;
	private GridView gv;
	private View botView;
	private Button btn_right;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinenghua);
		context = this;
		setTitleTxt("河道治理");
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The bottom bar and the right button are hidden. The button's label is set, but it stays
		// invisible.
		botView = findViewById(R.id.bot_znh);
		botView.setVisibility(View.GONE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		btn_right.setText("申请加入");
		gv = (GridView) findViewById(R.id.gv);

		btn_right.setOnClickListener(this);
		// The screen starts with the riverIntroduce request, so ISSSO is false and a successful
		// reply leads to the image pager.
		getData1();
	}

	/**
	 * Sets ISSSO to true so that the reply is shown as a ZNHFragment1 inside fl_content.
	 */
	public void getData2() {
		ISSSO = true;
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "intelligent");
		request.map = map;
		getServer(request, this, this);
	}

	/**
	 * Sets ISSSO to false so that the reply opens the full-screen image pager.
	 */
	public void getData1() {
		ISSSO = false;
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "extend");
		map.put("a", "riverIntroduce");
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("zxjs", "ISSSO---response---" + response);
		// The reply must hold a Boolean under "done". A missing key would throw when it is
		// unboxed.
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("zxjs", "ISSSO---map---" + map.toString());
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode approves, the request is repeated through getData1, whichever of the
			// two requests failed.
			if (checkCode(map)) {
				getData1();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
		} else {
			if (ISSSO) {
				List<Object> list = Utils.getListObjFromMap(map, "retval");
				Log.i("zxjs", "ISSSO---list---"+list.toString());
				String[] urls;
				urls = new String[list.size()];
				// Each entry's toString is appended to the image host prefix. For example, entry
				// "a.jpg" becomes prefix + "a.jpg", and an empty retval gives an empty array.
				for (int j = 0; j < urls.length; j++) {
					urls[j] = ("http://img.example/" + list.get(j).toString());
				}
				FragmentManager fm = getSupportFragmentManager();
				// The fragment is built with start index 0, the fragment manager and the URL
				// array.
				ZNHFragment1 dialog = new ZNHFragment1(0, fm, urls);
				fm.beginTransaction().replace(R.id.fl_content, dialog).commit();
			} else {
				List<Object> list = Utils.getListObjFromMap(map, "retval");
				String[] urls;
				urls = new String[list.size()];
				for (int j = 0; j < urls.length; j++) {
					urls[j] = ("http://img.example/" + list.get(j).toString());
				}
				// Opens the pager at the first image. imageBrower also finishes this activity, so
				// Back returns to the screen before it.
				imageBrower(0, urls);
			}
		}
		// The dialog is dismissed after every branch, including the retry and toast paths.
		stopProgressDialog();
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagesPagerNewActivity.class);
		intent.putExtra("title", "河道治理");
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
		finish();
	}
}
