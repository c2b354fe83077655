/*
 * Home screen of the river section. onCreateView binds the title bar, the grid and six grade
 * labels, then getData sends a GET to API.BASE_URI + "c=River" with the stored user id and token.
 * onResponse either shows the server message and hides the grid, or merges each river with its
 * record, pads the list to nine cells and hands it to HeDaoFirstAdapter. Taps on grid cells reach
 * mListener, which opens HeSysActivity; grade labels open HeWuActivity with a rank, and the right
 * title button logs out.
 */
package com.draderio.activity.hedao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.HeSysActivity;
import com.draderio.activity.hedao.HeWuActivity;
import com.draderio.activity.hedao.adapter.HeDaoFirstAdapter;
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

public class HeDaoFirstFragment extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject>,Response.ErrorListener {
	private View v;
	private TextView tvTitle;
	private RelativeLayout rlTitleLeft;
	private Button btnTitleRight;
	private GridView gvHeFirst;
	private TextView tvHeI, tvHeII, tvHeIII, tvHeIV, tvHeV, tvHeLieV;
	private TextView tvNoMsg;
	
	private Intent firstIntent;

	private List<Map<String, Object>> list;
	private List<Map<String, Object>> sizeList;// 等级

	/**
	 * Receives the tag and position that HeDaoFirstAdapter stored on the tapped view and branches
	 * on the user type stored in SharedPreferences.
	 */
	private HeDaoFirstAdapter.MyClickListener mListener = new HeDaoFirstAdapter.MyClickListener() {
		@Override
		public void myOnClick(String clickTag, int position, View v) {
			
			if (SharedPreferencesUtils.getUserType(getActivity())
					.equals(String.valueOf(API.USER_TYPE_HEZHANG))) {
				// 河长
				Intent myIntent = new Intent(getActivity(),
						HeSysActivity.class);
				// The == comparison matches because the adapter sets the same interned literals as
				// tags, and String.valueOf returns a String tag unchanged. For this user type a
				// "name" tap opens any cell, while a "size" tap opens only position 0.
				if (clickTag == "name") {
					myIntent.putExtra("heDaoTag", "name");
					myIntent.putExtra("member_id",
							String.valueOf(list.get(position).get("member_id")));
					myIntent.putExtra("river_name",
							String.valueOf(list.get(position).get("river_name")));
					startActivity(myIntent);
					
				} else if(position > 0){
					// 其它暂不可用
					ToastUtils.getInstance(getActivity()).makeText(
							"暂不可用");
				}else{
					myIntent.putExtra("heDaoTag", "size");
					myIntent.putExtra("member_id",
							String.valueOf(list.get(position).get("member_id")));
					myIntent.putExtra("river_name",
							String.valueOf(list.get(position).get("river_name")));
					startActivity(myIntent);
				}
				
			} else {
				// For other user types, the padding cells added in onResponse carry this
				// river_name, so tapping one shows a toast and opens nothing.
				if (list.get(position).get("river_name").equals("暂不可用")) {
					ToastUtils.getInstance(getActivity()).makeText(
							"暂不可用");
					return;
				}
				
				Intent myIntent = new Intent(getActivity(),
						HeSysActivity.class);

				// If the tag is neither "size" nor "name", the activity starts without a heDaoTag
				// extra.
				if (clickTag == "size") {
					myIntent.putExtra("heDaoTag", "size");
				} else if (clickTag == "name") {
					myIntent.putExtra("heDaoTag", "name");
				}
				myIntent.putExtra("member_id",
						String.valueOf(list.get(position).get("member_id")));
				myIntent.putExtra("river_name",
						String.valueOf(list.get(position).get("river_name")));
				startActivity(myIntent);
				
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_he_first, null);
		tvTitle = (TextView) v.findViewById(R.id.text_title);

		// init must run before getData, because onResponse writes to gvHeFirst and tvNoMsg, which
		// init looks up.
		init();
		getData();
		setBtnBackEnable(v);
		return v;
	}

	private void init() {
		rlTitleLeft = (RelativeLayout) v.findViewById(R.id.rl_title_left);
		btnTitleRight = (Button) v.findViewById(R.id.btn_right);
		gvHeFirst = (GridView) v.findViewById(R.id.gv_he_first);
		tvHeI = (TextView) v.findViewById(R.id.tv_he_first_I);
		tvHeII = (TextView) v.findViewById(R.id.tv_he_first_II);
		tvHeIII = (TextView) v.findViewById(R.id.tv_he_first_III);
		tvHeIV = (TextView) v.findViewById(R.id.tv_he_first_IV);
		tvHeV = (TextView) v.findViewById(R.id.tv_he_first_V);
		tvHeLieV = (TextView) v.findViewById(R.id.tv_he_first_LeiV);
		tvNoMsg = (TextView) v.findViewById(R.id.tv_he_first_nomsg);
		
		btnTitleRight.setOnClickListener(this);
		tvHeI.setOnClickListener(this);
		tvHeII.setOnClickListener(this);
		tvHeIII.setOnClickListener(this);
		tvHeIV.setOnClickListener(this);
		tvHeV.setOnClickListener(this);
		tvHeLieV.setOnClickListener(this);

		rlTitleLeft.setVisibility(View.GONE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("退出");

		// A single intent is reused for all six grade labels; each tap overwrites the "rank" extra
		// before starting the activity, so only the latest value is sent.
		firstIntent = new Intent(getActivity(), HeWuActivity.class);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// 退出
			Intent intent = new Intent("logout");
			intent.putExtra("isall", false);
			getActivity().sendBroadcast(intent);
			getActivity().finish();
			break;

		case R.id.tv_he_first_I:
			firstIntent.putExtra("rank", "I");
			startActivity(firstIntent);
			break;

		case R.id.tv_he_first_II:
			firstIntent.putExtra("rank", "II");
			startActivity(firstIntent);
			break;

		case R.id.tv_he_first_III:
			firstIntent.putExtra("rank", "III");
			startActivity(firstIntent);
			break;

		case R.id.tv_he_first_IV:
			firstIntent.putExtra("rank", "IV");
			startActivity(firstIntent);
			break;

		case R.id.tv_he_first_V:
			firstIntent.putExtra("rank", "V");
			startActivity(firstIntent);
			break;

		case R.id.tv_he_first_LeiV:
			firstIntent.putExtra("rank", "LeiV");
			startActivity(firstIntent);
			break;

		default:
			break;
		}
	}

	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.GET);
		request.requestUrl = API.BASE_URI + "c=River";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		request.map = map;
		// The fragment itself is both the success and the error listener for this request.
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		stopProgressDialog();
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Log.i("hedao","map---first----" + response.toString());
		// The cast unboxes "done", so a response without that key throws NullPointerException.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode returns true, the whole request is repeated, including a new progress
			// dialog.
			if(checkCode(map)){
				//需要重新加载数据
				getData();
			}else{
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
				tvNoMsg.setText((String) map.get("msg"));
				gvHeFirst.setVisibility(View.GONE);
				// The stored member id is cleared and the title switches to "暂无河道", so no earlier
				// river stays selected.
				SharedPreferencesUtils.saveMemberId(getActivity(), "");
				tvTitle.setText("暂无河道");
			}
		} else {
			list = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "rivers");
			sizeList = Utils.getListFromMap(
					(Map<String, Object>) map.get("retval"), "records");
			// The loop reads sizeList at the same index as list, so "records" must hold at least
			// as many entries as "rivers", in the same order; a shorter list throws
			// IndexOutOfBoundsException.
			int size = list.size();

			for (int i = 0; i < size; i++) {
				if (Utils.getMapFromMap(sizeList.get(i),
						"codmn") == null) {
					// A river without codmn data gets 0 for both values; the adapter then shows
					// "0mg/L" and hides the grade oval.
					list.get(i).put("codmn", 0);
					list.get(i).put("class", 0);
				} else {
					list.get(i).put(
							"codmn",
							Utils.getMapFromMap(
									sizeList.get(i),
									"codmn").get("data"));
					list.get(i).put("class", sizeList.get(i).get("class"));
				}
			}
			
			// 不足9项时以不可用项补齐
			if(size < 9){
				for (int i = 0; i < 9-size; i++) {
					Map<String, Object> mapOther = new HashMap<String, Object>();
					mapOther.put("member_id", "暂不可用");
					mapOther.put("river_name", "暂不可用");
					mapOther.put("codmn", "暂不可用");
					mapOther.put("class", "0");
					list.add(mapOther);
				}
			}
			
			Log.i("hedao","map---first--list--" + list.toString());
			HeDaoFirstAdapter adapter = new HeDaoFirstAdapter(getActivity(),
					list, mListener, SharedPreferencesUtils.getUserType(getActivity()));
			gvHeFirst.setAdapter(adapter);
			// Thanks to the padding, list always has an element 0. If the server returned no
			// rivers, that element is a placeholder, so the title and the saved member id and
			// river name all become "暂不可用".
			tvTitle.setText(String.valueOf(list.get(0).get("river_name")));
			
			SharedPreferencesUtils.saveMemberId(getActivity(), String.valueOf(list.get(0).get("member_id")));
			SharedPreferencesUtils.saveRiverName(getActivity(), String.valueOf(list.get(0).get("river_name")));
		}

	}

}
