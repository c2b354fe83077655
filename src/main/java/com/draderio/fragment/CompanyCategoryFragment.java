/*
 * Shows partner company categories in a grid. When its view is created, it requests the category
 * list through getServer with an empty parameter map, and acts as its own response and error
 * listener. The response's "retval" array is parsed item by item into CompanyCategory beans with
 * fastjson and bound through CompanyCategoryAdapter. Tapping a cell opens the partner list for
 * that category, passing its id as "cate".
 */
package com.draderio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.CompanyPartnerListActivity;
import com.draderio.activity.R;
import com.draderio.adapter.CompanyCategoryAdapter;
import com.draderio.bean.CompanyCategory;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCategoryFragment extends BaseFragment implements Response.Listener<JSONObject>{

	private static final String TAG = "CompanyCategoryFragment";
	private GridView gvPartner;
	private CompanyCategoryAdapter adapter;
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_category, null);
		// Keeps the hosting activity so that the adapter and the click handler can use it after
		// onCreateView.
		context=getActivity();
		initView(view);
		return view;
	}

	private void initView(View view) {
		gvPartner = (GridView) view.findViewById(R.id.gv_frgment_partner);
		RelativeLayout rl_title_left = (RelativeLayout) view.findViewById(R.id.rl_title_left);
		setBtnBackEnable(view);
		TextView tv_title = (TextView) view.findViewById(R.id.text_title);
		tv_title.setText("合作商");

		// With an empty map, getUrl adds an "&" and strips it again, so the GET goes to the base
		// URL plus the query exactly as written.
		HashMap<String,String>  params =new HashMap<>();
		NetRequestConstant nrc =new NetRequestConstant();
		nrc.requestUrl=API.BASE_URI+"c=extend&a=getCompanyCategory";
		nrc.setType(BaseActivity.HttpRequestType.GET);
		nrc.setMap(params);

		getServer(nrc, this, this);

	}

	@Override
	public void onResponse(JSONObject response) {
		Log.e(TAG,""+response);
		try {
			JSONArray array = response.getJSONArray("retval");
			Log.i("znh", "合作商------" + array.toString());
			final ArrayList<CompanyCategory> listData=new ArrayList<>();
			// An empty array shows a toast and then still binds an empty adapter, which leaves the
			// grid blank.
			if (array.length() == 0) {
				ToastUtils.getInstance(getActivity()).makeText("暂无合作商信息");
			}
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into text and parsed by fastjson, so its keys must
				// match CompanyCategory's property names.
				CompanyCategory category = JSON.parseObject(array.get(i).toString(),
						CompanyCategory.class);
				Log.i("znh", "合作商----array.get(i).toString()--" + array.get(i).toString());
				listData.add(category);
			}
			adapter = new CompanyCategoryAdapter(context, listData);
			gvPartner.setAdapter(adapter);
			gvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					Intent intent =new Intent(context, CompanyPartnerListActivity.class);
					// The click handler reads the same list the adapter was built from, so a
					// position maps to the tapped category.
					intent.putExtra("cate",listData.get(position).getCate_id());
					startActivity(intent);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
