/*
 * Loads the list of completed projects into a grid; tapping a project opens
 * IntroduceDetailsActivity for it. initView titles the page and sends a GET with no parameters,
 * and onResponse, as the listener, turns the retval array into ComplationProject beans with
 * fastjson. It then sets a fresh adapter and wires item clicks. onCreateView sets context and the
 * grid before the request goes out, and onResponse uses both.
 */
package com.draderio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.IntroduceDetailsActivity;
import com.draderio.activity.R;
import com.draderio.adapter.CompaletionProjectAdapter;
import com.draderio.bean.ComplationProject;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletionProjectFragment extends BaseFragment implements
		Response.Listener<JSONObject> {
	private GridView gvProject;
	private static final String TAG = "CompletionProjectFragment";
	private Context context;
	private CompaletionProjectAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_completion_project, null);
		context = getActivity();
		initView(view);
		return view;
	}

	private void initView(View view) {
		setBtnBackEnable(view);
		((TextView) view.findViewById(R.id.text_title)).setText("竣工工程");
		gvProject = (GridView) view.findViewById(R.id.gv_completion_project);
		// The map stays empty because the list call takes no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		NetRequestConstant nrc = new NetRequestConstant();
		nrc.setMap(params);
		nrc.setType(BaseActivity.HttpRequestType.GET);
		nrc.requestUrl = API.BASE_URI + "c=extend&a=getCompletedList";
		getServer(nrc, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			ArrayList<ComplationProject> listData = new ArrayList<ComplationProject>();
			JSONArray array = response.getJSONArray("retval");
			// An empty list only adds a toast; the empty adapter is still set below.
			if (array.length() == 0) {
				ToastUtils.getInstance(getActivity()).makeText("暂无竣工工程信息");
			}
			for (int i = 0; i < array.length(); i++) {
				ComplationProject project = JSON.parseObject(array.get(i)
						.toString(), ComplationProject.class);
				listData.add(project);
			}
			// Each reply replaces the adapter, so the grid shows only the latest list.
			adapter = new CompaletionProjectAdapter(context, listData);
			gvProject.setAdapter(adapter);
			gvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							IntroduceDetailsActivity.class);
					intent.putExtra("flag", 1);
					Bundle bundle=new Bundle();
					// The project is read back through the grid's adapter at the tapped position
					// and sent under the bundle key "data" with flag 1.
					ComplationProject project=(ComplationProject) parent.getItemAtPosition(position);
					bundle.putSerializable("data", project);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			// A missing or non-array retval ends here with no adapter set, so the grid stays
			// empty.
			e.printStackTrace();
		}
	}
}
