/*
 * Shows the companies of one category, named by the "cate" extra. initView sends a GET for the
 * first page, and onResponse turns each element of the returned "retval" array into a Company with
 * fastjson and shows them through CompanyListAdapter. Tapping a row opens IntroduceDetailsActivity
 * in company-details mode with that Company attached.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.draderio.adapter.CompanyListAdapter;
import com.draderio.bean.Company;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPartnerListActivity extends BaseActivity implements
		Response.Listener<JSONObject> {

	private static final String TAG = "CompanyPartnerListActivity";
	private ListView lvCompanyPartner;
	private CompanyListAdapter adapter;
	private Context context;
	private String cate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_partner_list);
		cate = getIntent().getStringExtra("cate");
		initView();
	}

	private void initView() {
		context = this;
		setTitleTxt("公司列表");
		Log.i("znh", "company---公司列表---");
		setBtnBackEnable();

		lvCompanyPartner = (ListView) findViewById(R.id.lv_company_partner_list);

		HashMap<String, String> params = new HashMap<String, String>();
		// Only page "0" is requested, and no further pages are loaded.
		params.put("page", "0");
		params.put("cate", cate);
		NetRequestConstant nrc = new NetRequestConstant();
		nrc.setMap(params);
		nrc.setType(HttpRequestType.GET);
		// The action parameters are appended to the base URI as text, while page and cate go
		// through the request map.
		nrc.requestUrl = API.BASE_URI + "c=extend&a=getCompanyList";
		getServer(nrc, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONArray array = response.getJSONArray("retval");
			ArrayList<Company> listData = new ArrayList<Company>();
			// An empty array shows a notice but still goes on to install an empty adapter.
			if (array.length() == 0) {
				ToastUtils.getInstance(this).makeText("暂无合作商信息");
			}
			for (int i = 0; i < array.length(); i++) {
				Log.i("znh", "company---array.get(i).toString()---" + array.get(i).toString());
				Company company = JSON.parseObject(array.get(i).toString(),
						Company.class);
				listData.add(company);
			}
			adapter = new CompanyListAdapter(context, listData);
			lvCompanyPartner.setAdapter(adapter);
			lvCompanyPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							IntroduceDetailsActivity.class);
					// The flag tells IntroduceDetailsActivity which kind of detail to show. The
					// Company travels inside a Bundle under "data", which is itself stored under
					// the extra "data", so the receiver must unwrap both levels.
					intent.putExtra("flag", IntroduceDetailsActivity.COMPANY_DETAILS);
					Bundle bundle = new Bundle();
					// getItemAtPosition reads from the adapter, so the object passed is the one
					// bound to the tapped row.
					Company company = (Company) parent
							.getItemAtPosition(position);
					bundle.putSerializable("data", company);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});

		} catch (JSONException e) {
			// A missing or non-array "retval" ends here with no list and no message.
			e.printStackTrace();
		}
	}
}
