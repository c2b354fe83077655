/*
 * Shows the pumps of one station in a grid and, in a panel that can be toggled, the state of one
 * pump; it also sends start, stop and emergency-stop commands. onCreateView restores flag and
 * iszhi and wires the views. It then calls getData, which POSTs the stored user id and token to
 * the pump URL, with the station taken from flag. onResponse stores the retval list in planList
 * and refreshes the adapter. initDate copies one entry into the panel and sets devID, which
 * controlDev needs for start and stop. panelMode records whether the panel is shown. A receiver
 * registered while resumed triggers reloads.
 */
package com.draderio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.BengXiangQingActivity;
import com.draderio.activity.R;
import com.draderio.adapter.BengAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBeng extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener , View.OnClickListener{
	/**
	 * 返回，切换，标题
	 */										
	Button btn_back_fg_top, btn_right;	
	/**
	 * Start, stop and emergency-stop controls; each click passes its constant to controlDev.
	 */
	TextView text_title, tvDevOpen, tvDevClose, tvJiTing;
	/**
 	 *          开始时间，运行时长，设备名称
	 */										 
	TextView item_date, item_times, item_ood, type_name;
	/**
	 *        切换面板，旋转布局，状态图片，旋转图片
	 */										
	LinearLayout layout_qiehuan;		
	RelativeLayout layout_r;			
  	ImageView image_state, image_zhuan;	
	/**
	 *         类型列表
	 */										
	private GridView view_tpye_image;	
	/**
	 * Made with whatever planList holds at that moment; onResponse hands it ListUtils.getDateId of
	 * the loaded list.
	 */
	private BengAdapter adapter;
	/**
	 *          旋转动画
	 */
	private Animation rotateAnimation;
	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;
	/**
	 *         数据
	 */
	private List<Map<String, Object>> planList;
	/**
	 *         SharedPreferences
	 */
	private SharedPreferences login_info;
	/**
	 *          是否在设备级，表示
	 */
	private boolean panelMode=false;
	/**
	 *          ID
	 */
	private String iszhi,flag,devID;
	/**
	 * 开启、停止、急停
	 */
	private static final String OPENDEV="1",CLOSEDEV="0",JITING="20";
	/**
	 * Registered in onResume, unregistered in onPause.
	 */
	private SystemTagReceiver receiver;

	/**
	 * getData writes flag into the pump URL as the station number.
	 */
	public FragmentBeng(String flag){
		super();
		this.flag=flag;
	}
	/**
	 * With iszhi "10", every grid tap opens the panel and the right button opens details for the
	 * first pump.
	 */
	public FragmentBeng(String flag, String iszhi) {
		super();
		this.flag=flag;
		this.iszhi = iszhi;
	}

	/**
	 * For the system to recreate the page; flag and iszhi come back from the saved state.
	 */
	public FragmentBeng() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so a recreated page loads the same station in the same mode.
		outState.putString("flag", flag);
		outState.putString("iszhi", iszhi);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (savedInstanceState != null) {
			flag = savedInstanceState.getString("flag");
			iszhi = savedInstanceState.getString("iszhi");
		}
		// Each view gets a new queue; onDestroyView stops it.
		requestQueue=Volley.newRequestQueue(getActivity());
		View view1 = inflater.inflate(R.layout.activity_fg_beng, container,false);
		setBtnBackEnable(view1);
		/*
		 *  类型图片
		 */
		view_tpye_image = (GridView) view1.findViewById(R.id.view_tpye_image);
		image_state = (ImageView) view1.findViewById(R.id.image_state);
		/*
		 *  数据 运行计划时间 设备配置时间
		 */
		item_date = (TextView) view1.findViewById(R.id.item_date);
		item_times = (TextView) view1.findViewById(R.id.item_times);
		item_ood = (TextView) view1.findViewById(R.id.item_ood);
		layout_qiehuan = (LinearLayout) view1.findViewById(R.id.layout_qiehuan);
		layout_r = (RelativeLayout) view1.findViewById(R.id.layout_r);
		image_zhuan = (ImageView) view1.findViewById(R.id.image_zhuan);
		text_title = (TextView) view1.findViewById(R.id.text_title);
		/*
		 *  设备名称
		 */
		type_name = (TextView) view1.findViewById(R.id.type_name);
		/*
		 *  标题 和 切换
		 */
		text_title.setText("泵");
		initRotateAnimation();
		btn_right = (Button) view1.findViewById(R.id.btn_right);
		// In iszhi "10" mode the right button opens details instead of toggling the panel.
		if("10".equals(iszhi)){
			btn_right.setText("详情");
		}
		btn_right.setOnClickListener(this);

		/*
		 *  请求数据
		 */
		startProgressDialog("正在加载");
		// The list arrives in onResponse; the dialog started above is stopped there or in
		// onErrorResponse.
		getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()),flag);

		/*
		 *  type类型
		 */
		adapter = new BengAdapter(getActivity(), planList);
		view_tpye_image.setAdapter(adapter);
		/*
		 *  点击查看详情
		 */
		view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(!"10".equals(iszhi)){
					String devName=(String) planList.get(position).get("dev_name");
					// Entries whose dev_name is "view" ignore taps.
					if(devName!=null&&devName.equals("view")){
						return;
					}
					if(panelMode==true){
						//切换键显示，返回按钮显示
						layout_qiehuan.setVisibility(View.VISIBLE);
						// In panel mode a tap shows that pump and sets devID for the start and
						// stop controls.
						initDate(position);
					}else{
						//当布尔为假时，跳往详情界面
						List<Map<String, Object>> data=ListUtils.getPBList(planList,planList.get(position),position);
						Intent intent=new Intent(getActivity(), BengXiangQingActivity.class);
						// The cast requires the List returned by getPBList to be Serializable to
						// travel in the extra.
						intent.putExtra("data",(Serializable)data);//传个list
						getActivity().startActivity(intent);
						// Moves the tapped item to the front. Inserting first shifts the original
						// to position+1, so that index is removed: [a,b,c] with tap 2 gives [c,a,b,c],
						// then [c,a,b].
						planList.add(0, planList.get(position));
						planList.remove(position+1);
						adapter.notifyDataSetChanged();
						}
				}else{
					// In iszhi "10" mode any tap turns the panel on and shows that pump.
					panelMode=true;
					layout_qiehuan.setVisibility(View.VISIBLE);
					initDate(position);
			}}
		});

		/*
		 *  启动按钮
		 */
		tvDevOpen=(TextView) view1.findViewById(R.id.text_open);
		tvDevOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				controlDev(OPENDEV);
			}
		});
		/*
		 * 关闭按钮
		 */
		tvDevClose=(TextView) view1.findViewById(R.id.text_close);
		tvDevClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				controlDev(CLOSEDEV);
			}
		});
		/*
		 * 急停按钮
		 */
		tvJiTing=(TextView) view1.findViewById(R.id.text_jiting);
		tvJiTing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				controlDev(JITING);
			}
		});
		return view1;
	}
	/*
     * 控制设备
     */
    private void controlDev(final String type){
    	// Every occurrence of the text devstatus becomes type, and later devid becomes devID.
    	// initDate sets devID; until a device has been shown (no list yet) only the emergency stop
    	// goes out.
    	if(devID==null&&!type.equals(JITING)){
    		return;
    	}
    	// Start and stop URL; devid in it is replaced below once the branch is chosen.
    	String url=API.BASE_URI+API.CONTROLDEV.toString().replace("devstatus", type);	
    	NetRequestConstant request=new NetRequestConstant();
    	request.setType(BaseActivity.HttpRequestType.POST);
    	request.requestUrl=API.BASE_URI+API.CONTROLDEV.toString().replace("devstatus", type);
		HashMap<String, String> map=new HashMap<>();
		// Every command sends the stored user id and token as POST parameters.
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		// The emergency stop uses the STOPALL URL, which carries no device id.
		if(type.equals(JITING)){
		request.requestUrl=API.BASE_URI+API.STOPALL.toString();
		}else{
		request.requestUrl=url.replace("devid", devID);
		}
		Log.e("url", request.requestUrl);
		request.map=map;
		getServer(request, new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			System.out.println("成功获得数据"+response);
			try {
				// When done is false the server's msg is shown. On success, stop sets the stopped
				// icon and halts the rotation, start sets the running icon, and the emergency stop
				// leaves the views unchanged.
				boolean done=response.getBoolean("done");
				if(done==false){
				ToastUtils.getInstance(getActivity()).makeText(response.getString("msg"));
				}else{
				if(type=="0"){
					image_state.setBackgroundResource(R.drawable.yingzhibang_image);
					image_zhuan.clearAnimation();
				}else{
					if(type=="1"){
					image_state.setBackgroundResource(R.drawable.yuxingbangimgae);
				
					}
				}
				}
		  } catch (JSONException e) {
			e.printStackTrace();
			}
		  }
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed command is only printed to the console; the page shows nothing.
				System.out.println("获得数据失败");		
		 	 }
		});
    	}
	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map=ParseUtils.toMap(response.toString());
		Log.e("beng++++++", response.toString());
	    // done must be present as a Boolean; a missing value throws when unboxed.
	    boolean done= (Boolean) map.get("done");
	    if(done==false){
		    // When checkCode accepts the failed reply the list is requested again; otherwise its
		    // msg is shown as a toast.
		    if(checkCode(map)){
			getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()),"A");
		}else{
			ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));	
				}	
	}else{
		// retval replaces planList, so positions used by taps and initDate refer to the new list.
		planList= (List<Map<String, Object>>) map.get("retval");//获取所有数据
		System.out.println("泵页的数据"+map.get("retval"));
		// The adapter is given ListUtils.getDateId of the list, while taps and initDate index
		// planList itself.
		adapter.setList(ListUtils.getDateId(planList));
		adapter.notifyDataSetChanged();
		// An open panel is refreshed with the first entry, and devID follows it.
		if(panelMode==true){
			initDate(0);
		}
	}

}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Also stops the dialog started in onCreateView, so a failed load does not leave it
		// showing.
		stopProgressDialog();
		ToastUtils.getInstance(getActivity()).makeText("连接服务器失败，请稍后重试！");
	}
	/**
	 * 获取数据
	 * @param userid ID
	 * @param token  TOKEN
	 * @param system 系统标识
	 */
public void getData(String userid,String token,String system){
	NetRequestConstant request=new NetRequestConstant();
	request.setType(BaseActivity.HttpRequestType.POST);
	String url=API.BASE_URI+API.PUMP.toString();
	// String.replace swaps every A in the URL for flag; with flag "3", a path segment "A" becomes
	// "3".
	String newUrl=url.replace("A", flag);//设置泵站号
	request.requestUrl=newUrl;
	HashMap<String, String> map=new HashMap<>();
	map.put("user_id", userid);
	map.put("token", token);
	request.map=map;
	// This fragment handles both the reply and the error.
	getServer(request, this, this);
}
	/**
	 *      将数据显示在图片上
	 * @param code  第几个设备
	 */
	private void initDate(int code){
		// A field that fails to parse leaves the fields after it, and their views, as they were;
		// if it is the type, i stays 0 and no case matches. The start time comes last, so a device
		// without one still gets its name, id and icon.
		int i = 0;
		try {
			// The running time gets an H suffix; a missing value shows as nullH.
			item_times.setText(planList.get(code).get("operation") + "H");
			type_name.setText(planList.get(code).get("name").toString());//设备名称
			devID=""+planList.get(code).get("id");
			System.out.println("当前设备ID"+devID);
			 // Prefixing "" lets a number or a string parse. A null becomes "null" and throws.
			 i=Integer.parseInt(""+planList.get(code).get("type"));//设备类型
			// start_time must be a String of seconds; 1500000000 becomes 1500000000000 ms before
			// formatting, and a non-string value fails the cast and is caught below.
			String time = (String) planList.get(code).get("start_time");
			long t = Long.parseLong(time) * 1000;
			item_date.setText(StringUtil.parseTime(t));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Types 1, 2 and 4 show a status icon and hide the rotating layout; type 3 shows the
		// rotating layout instead.
		switch (i) {
		case 1:		
			/*
			 *    状态 0，停止，1，运行，2，故障
			 */
			image_state.setVisibility(View.VISIBLE);	
			layout_r.setVisibility(View.INVISIBLE);
			// Status is parsed outside the try, so a missing or non-numeric status throws out of
			// initDate; values other than 0, 1 and 2 keep the current icon.
			switch (Integer.parseInt(""+planList.get(code).get("status"))) {
			case 0:
				image_state.setBackgroundResource(R.drawable.gybtzzt_image);
				break;
			case 1:
				image_state.setBackgroundResource(R.drawable.gybyxzt_image);
				break;
			case 2:
				image_state.setBackgroundResource(R.drawable.gybgzzt_image);
				break;
			}
			break;
		case 2:
			image_state.setVisibility(View.VISIBLE);
			layout_r.setVisibility(View.INVISIBLE);
			switch (Integer.parseInt(""+planList.get(code).get("status"))) {
			case 0:// 停止
				image_state.setBackgroundResource(R.drawable.jybtzzt_image);
				break;
			case 1:// 运行
				image_state.setBackgroundResource(R.drawable.jybyxzt_image);
				break;
			case 2: //故障
				image_state.setBackgroundResource(R.drawable.jygzzt_image);
				break;
			}
			break;
		case 3:
			/*
			 *    旋转图片，运行时转动
			 */
			image_state.setVisibility(View.INVISIBLE);
			layout_r.setVisibility(View.VISIBLE);
			switch (Integer.parseInt(""+planList.get(code).get("status"))) {
			// Type 3 has no status icon; status 1 starts the rotation, any other status stops it.
			case 1:// 运行
				image_zhuan.startAnimation(rotateAnimation);
				break;
			default:
				image_zhuan.clearAnimation();
				break;
			}
			break;
		// Type 4 uses the same two icons that controlDev sets after a successful stop or start.
		case 4: 
			image_state.setVisibility(View.VISIBLE);
			layout_r.setVisibility(View.INVISIBLE);
			switch (Integer.parseInt(""+planList.get(code).get("status"))) {
			case 0:
				image_state.setBackgroundResource(R.drawable.yingzhibang_image);
				break;
			case 1:
				image_state.setBackgroundResource(R.drawable.yuxingbangimgae);
				break;
			case 2:
				image_state.setBackgroundResource(R.drawable.gzb_image);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		Log.e("f", flag);
		if("10".equals(iszhi)){
			// Item 0 is the one sent; before the list has loaded the tap does nothing.
			if(planList==null){
				return;
			}
			List<Map<String, Object>> data=ListUtils.getPBList(planList, planList.get(0), 0);
			Intent intent=new Intent(getActivity(), BengXiangQingActivity.class);
			intent.putExtra("data",(Serializable)data);//传个list
			getActivity().startActivity(intent);
		}else{
			// Outside iszhi "10" mode the right button toggles the panel, and opening it shows the
			// first pump.
			if(panelMode){
				layout_qiehuan.setVisibility(View.GONE);
				panelMode=false;
			}else{
				layout_qiehuan.setVisibility(View.VISIBLE);
				initDate(0);
				panelMode=true;
			}
		}
	}
	/**
	 *             旋转动画
	 */
	private void initRotateAnimation() {
		// One full turn about the view's centre every 2000 ms, at constant speed, repeating until
		// clearAnimation is called.
		rotateAnimation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true); 
		rotateAnimation.setDuration(2000);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	/*
	 *   注册动态广播接收器
	 */
	@Override
	public void onResume() {
		// Any broadcast with action com.draderio.receiver.beng reloads the pump list.
		receiver=new SystemTagReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.draderio.receiver.beng");
		// Each resume registers a new receiver object; onPause unregisters the one held in
		// receiver.
		getActivity().registerReceiver(receiver, filter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// onResume registers it again.
		getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView made the queue, with its own threads.
		requestQueue.stop();
	}
	/*
	 * 广播
	 */
	private class SystemTagReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String system = "";
			// Only tag 1 is mapped, to "A"; any other or missing tag leaves the empty string.
			switch (intent.getIntExtra("tag", 0)){
			case 1:
				system = "A";
				break;
			}
			// The reload goes through getData and onResponse like the first load, so an open panel
			// is refreshed too.
			getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()),system);
			}
		}
	

}
