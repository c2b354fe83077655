/*
 * Loads current and historical flow readings for a set of devices, shows the current ones in a
 * grid and opens a history detail page when an item is tapped. onCreateView builds the grid, reads
 * an optional device number from the arguments and calls getData, which posts user_id, token and
 * timestamp to the flow URL with flag put into it. onResponse stores the current and history
 * lists, which the code keeps in step by index, and moves the requested device to the front of
 * both. A tap starts the detail page and then moves the tapped device to the front in both lists
 * the same way.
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
import com.draderio.adapter.LuLiangAdapter;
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

public class FragmentLiuLiang extends BaseFragment implements Response.Listener<JSONObject>,
															  Response.ErrorListener {
    private GridView view_tpye_image;
    private LuLiangAdapter adapter;
    /**
     * Device entries from retval.current; null until the first successful response, and kept
     * index-aligned with history.
     */
    private List<Map<String ,Object>> current;
    private List<Map<String ,Object>> history;
    Button btn_back_fg_top;
    TextView text_title;
    /**
     * Device number from the number argument; when it is set, onResponse moves the matching device
     * to position 0.
     */
    String numberInt;
    String flag ;
public  FragmentLiuLiang(String flag){
  this.flag = flag ;
}

	// For the system to recreate the page; flag comes back from the saved state.
	public FragmentLiuLiang() {
	}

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
		View view = inflater.inflate(R.layout.activity_fg_liuliang, container,
                false);
		   view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);
		   View tv = view.findViewById(R.id.btn_right);
		   tv.setVisibility(View.INVISIBLE);
		   text_title = (TextView) view.findViewById(R.id.text_title);
		   text_title.setText("流量");
		   // current is still null at this point; onResponse later hands the adapter a list built
		   // from it through setCurrent.
		   adapter  = new LuLiangAdapter(getActivity(), current);
		   Bundle bundle = getArguments() ;
		      if (bundle != null) {
				   numberInt = bundle.getString("number") ;
				    }
		   Log.e("test", "fragment--yibiao--number" + numberInt);

		   view_tpye_image.setAdapter(adapter);
		   setBtnBackEnable(view);
		   startProgressDialog("正在加载");
           getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()),
        		   DateUtil.getDate());

		   view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Entries whose dev_name is "view" ignore taps.
				if(!current.get(position).get("dev_name").equals("view")){
				 String number = (String) current.get(position).get("number");
					Intent intent = new Intent(getActivity(), LiShiXiangQingActivity.class);
					intent.putExtra("titlename", "流量历史数据");
					intent.putExtra("code", 1);
					intent.putExtra("flag", flag);
					// History values for the same index, which refer to the same device because
					// history is kept aligned with current.
					intent.putExtra("data", (Serializable) history.get(position).get("value"));
				    // The "current" extra is the tapped entry, with type set to 7. This put changes
				    // the shared map itself.
				    Map<String ,Object> mapp = current.get(position);
				    mapp.put("type", 7);
					intent.putExtra("current", (Serializable) mapp);
					intent.putExtra("number", number);
					getActivity().startActivity(intent);
					// Inserting at 0 shifts the tapped entry to position + 1, which is why the
					// next line removes there; e.g. a tap at 2 copies the entry to 0 and removes
					// index 3.
					current.add(0, current.get(position));//将本要显示的设备位置插到第一个
					current.remove(position + 1);//将以前的删除
					// history is moved in a single step so both lists keep the same order.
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
		Log.e("response",response.toString());
		Map<String,Object> map = ParseUtils.toMap(response.toString());
		boolean done = (boolean) map.get("done");
		if(done == true){

			Map<String,Object> ret = (Map<String, Object>) map.get("retval");

			current = (List<Map<String, Object>>) ret.get("current");
		history = (List<Map<String, Object>>) ret.get("history");

			// Only the first device whose number equals numberInt is moved, with the same
			// insert-then-remove-at-i+1 step as a tap; the break ends the loop right after the
			// list changes.
			for(int i = 0;i < current.size() ;i ++){
				Map<String ,Object> mapCur = current.get(i);
				if (!TextUtils.isEmpty(numberInt)) {
					if (String.valueOf(mapCur.get("number")).equals(numberInt)) {
						current.add(0 , mapCur);//将本要显示的设备位置插到第一个
						current.remove(i + 1);//将以前的删除
						history.add(0, history.remove(i));
						break;
					}
				}
				
			}
			
			// The adapter receives ListUtils.getDate(current) rather than the list itself.
			adapter.setCurrent(ListUtils.getDate(current));
			adapter.notifyDataSetChanged();

		}else{

			  // When checkCode accepts the failure map the request is repeated with fresh user
			  // data and date; otherwise the server's msg text is shown as a toast.
			  if (checkCode(map)) {
	                getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()),
	             		   DateUtil.getDate());
				} else {
					ToastUtils.getInstance(getActivity()).makeText(
							(String) map.get("msg"));
				}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Closes the dialog started in onCreateView and reports the failed connection.
		stopProgressDialog();
		ToastUtils.getInstance(getActivity())
				.makeText("连接服务器失败，请稍后重试！");
	}


	public void getData(String userid ,String token,String timestamp) {
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		String url = API.BASE_URI  + API.FLOW.toString();
		// String.replace swaps every uppercase A in the joined URL for flag, so flag chooses which
		// flow endpoint is called.
		String newUrl = url.replace("A", flag);//判断是哪个进入的
		request.requestUrl = newUrl;
		request.requestUrl = newUrl;
		HashMap<String, String> map = new HashMap<String, String>();
	    map.put("user_id",userid);
	    map.put("token",token);
	    map.put("timestamp",timestamp);
		request.map = map;
		getServer(request, this, this);
	}
	
	
	
	

}
