/*
 * Shows one river's details for a member id, which comes from the fragment arguments or else from
 * stored preferences. An empty id fills every field with placeholder text and sends no request.
 * Any other id sends a GET to getRiverMsg, and onResponse writes the first rivermsg entry into the
 * labelled text views and the title. It then loads the river image through the fragment's own
 * Volley queue, which onDestroyView stops.
 */
package com.draderio.activity.hedao.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.fragment.BaseFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.BitmapCache;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Sys_HDXXFragment extends BaseFragment implements View.OnClickListener,Response.Listener<JSONObject>,Response.ErrorListener{
	//河道信息
	private View v;
	private Button btnRight;
	/**
	 * Sent as the member_id request parameter; the empty string means there is no river to load.
	 */
	private String member_id;
	private RequestQueue requestQueue;
	//控件
	private ImageView ivSysHdxx;
	private TextView tvSysHdxxNum;//河道编号
	private TextView tvSysHdxxCity;//所属区县
	private TextView tvSysHdxxStart;//河道起点
	private TextView tvSysHdxxRank;//河道等级
	private TextView tvSysHdxxEnd;//河道终点
	private TextView tvSysHdxxLength;//河道长度
	private TextView tvSysHdxxDuty;//职责
	private TextView tvSysHdxxTarget;//目标
	private TextView tvSysHdxxConCity;//区县河长
	private TextView tvSysHdxxConCityPeo;//联系人
	private TextView tvSysHdxxConDep;//联系部门
	private TextView tvSysHdxxConDepPeo;//联系人
	private TextView tvSysHdxxConPolice;//河道警长
	
	private TextView tvTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_sys_hdxx, null);
		tvTitle = (TextView) v.findViewById(R.id.text_title);
		setBtnBackEnable(v);
		// A new request queue for each created view, stopped with the view. It is used only for the
		// river image.
		requestQueue = Volley.newRequestQueue(getActivity());
		//传过来的member_id
		member_id = getArguments().getString("member_id");
		// getString returns null when the argument key is absent, and the stored member id is used
		// instead; getArguments itself must not be null, or the line above throws.
		if(member_id == null){
			member_id = SharedPreferencesUtils.getMemberId(getActivity());
		}
		// Both branches below write to views that only init binds, so init must come first.
		init();
		// Only the exact empty string selects the placeholders; any other value sends the request.
		if ("".equals(member_id)) {
			initData();
		} else {
			getData();
		}
		return v;
	}

	private void init() {
		btnRight = (Button) v.findViewById(R.id.btn_right);
		ivSysHdxx = (ImageView) v.findViewById(R.id.iv_sys_hdxx);
		tvSysHdxxNum = (TextView) v.findViewById(R.id.tv_sys_hdxx_num);
		tvSysHdxxCity = (TextView) v.findViewById(R.id.tv_sys_hdxx_city);
		tvSysHdxxStart = (TextView) v.findViewById(R.id.tv_sys_hdxx_star);
		tvSysHdxxRank = (TextView) v.findViewById(R.id.tv_sys_hdxx_rank);
		tvSysHdxxEnd = (TextView) v.findViewById(R.id.tv_sys_hdxx_end);
		tvSysHdxxLength = (TextView) v.findViewById(R.id.tv_sys_hdxx_length);
		tvSysHdxxDuty = (TextView) v.findViewById(R.id.tv_sys_hdxx_duty);
		tvSysHdxxTarget = (TextView) v.findViewById(R.id.tv_sys_hdxx_target);
		tvSysHdxxConCity = (TextView) v.findViewById(R.id.tv_sys_hdxx_contact_city);
		tvSysHdxxConCityPeo = (TextView) v.findViewById(R.id.tv_sys_hdxx_contact_city_peo);
		tvSysHdxxConDep = (TextView) v.findViewById(R.id.tv_sys_hdxx_contact_department);
		tvSysHdxxConDepPeo = (TextView) v.findViewById(R.id.tv_sys_hdxx_contact_department_peo);
		tvSysHdxxConPolice = (TextView) v.findViewById(R.id.tv_sys_hdxx_contact_police);

	}
	/**
	 * Every field, the title included, gets placeholder text, so nothing from an earlier view
	 * shows through.
	 */
	private void initData(){
		tvSysHdxxNum.setText("河道编号 暂无数据");
		tvSysHdxxCity.setText("所属区县 暂无数据");
		tvSysHdxxStart.setText("河道起点 暂无数据");
		tvSysHdxxRank.setText("河道等级 暂无数据");
		tvSysHdxxEnd.setText("河道终点 暂无数据");
		tvSysHdxxLength.setText("河道长度 暂无数据");
		tvSysHdxxDuty.setText("暂无数据");
		tvSysHdxxTarget.setText("暂无数据");
		tvSysHdxxConCity.setText("区县河长 暂无数据");
		tvSysHdxxConCityPeo.setText("联系人 暂无数据");
		tvSysHdxxConDep.setText("联系部门 暂无数据");
		tvSysHdxxConDepPeo.setText("联系人 暂无数据");
		tvSysHdxxConPolice.setText("河道警长 暂无数据");
		tvTitle.setText("暂无数据");
	}
	
	/**
	 * Adds member_id to the usual user_id and token; onResponse closes the progress dialog started
	 * here.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=River&a=getRiverMsg";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		map.put("member_id", member_id);
		request.map = map;
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("hedao", "hemsg-----map-------"+response.toString());
		// Unboxing a missing done value throws a NullPointerException.
		boolean done = (Boolean) map.get("done");
		if (done == false) {
			// A true checkCode result sends the request again; otherwise the server's msg is shown
			// as a toast.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}

		} else {
			// 请求成功
			List<Map<String, Object>> list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "rivermsg");
			// Only the first rivermsg entry is used, and an empty list throws
			// IndexOutOfBoundsException.
			Map<String, Object> heMsg = list.get(0);
			//赋值
			tvSysHdxxNum.setText("河道编号 "+ heMsg.get("river_code"));
			tvSysHdxxCity.setText("所属区县 "+ heMsg.get("address"));
			tvSysHdxxStart.setText("河道起点 "+ heMsg.get("start"));
			tvSysHdxxRank.setText("河道等级 "+ heMsg.get("rank"));
			tvSysHdxxEnd.setText("河道终点 "+ heMsg.get("end"));
			// Reads the key lenth as the server names it and appends km to the value.
			tvSysHdxxLength.setText("河道长度 "+ heMsg.get("lenth")+"km");
			// String.valueOf shows a missing duty or aim value as the text null, without a label.
			tvSysHdxxDuty.setText(String.valueOf(heMsg.get("duty")));
			tvSysHdxxTarget.setText(String.valueOf(heMsg.get("aim")));
			tvSysHdxxConCity.setText("区县河长 "+ heMsg.get("river_man"));
			tvSysHdxxConCityPeo.setText("联系人 "+ heMsg.get("man_tel"));
			tvSysHdxxConDep.setText("联系部门 "+ heMsg.get("department"));
			tvSysHdxxConDepPeo.setText("联系人 "+ heMsg.get("depart_tel"));
			tvSysHdxxConPolice.setText("河道警长 "+ heMsg.get("police"));
			
			// Replaces the title with the river name, which also covers the placeholder title from
			// initData.
			tvTitle.setText(String.valueOf(heMsg.get("river_name")));
			
			//请求河道图片并显示
			doGetHttpImgByImageLoader(ivSysHdxx, "http://app.example/static/data/"+heMsg.get("path"), R.drawable.empty_photo, R.drawable.empty_photo);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the queue halts its dispatchers, so the image request from this view does not
		// keep running; the next onCreateView creates a fresh queue.
		requestQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * A new ImageLoader with a new BitmapCache is built on each call, so no cache is shared
	 * between calls; Volley's listener shows defaultImg while loading and errorImg on failure, and
	 * here both are the same drawable.
	 */
	private void doGetHttpImgByImageLoader(ImageView ivBig, String url,
			int defaultImg, int errorImg) {
		
		com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, new BitmapCache());
		ImageLoader.ImageListener imageListener = ImageLoader
				.getImageListener(ivBig, defaultImg, errorImg);
		imageLoader.get(url, imageListener);
	}
}
