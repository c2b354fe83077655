/*
 * Lists products of one category, given by the "cate" extra, fetched from the getProductList
 * endpoint. initView sets the title and back button, then sends a GET for page 0 with that
 * category. onResponse converts the "retval" array into Product objects with fastjson and binds
 * them to the list. Tapping a row opens IntroduceDetailsActivity in product-details mode with that
 * product.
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
import com.draderio.adapter.ProductListAdapter;
import com.draderio.bean.Product;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends BaseActivity
		implements Response.Listener<JSONObject> {

	private static final String TAG = "ProductListActivity";
	
	private ListView lvCompanyPartner;//产品展示列表
	private ProductListAdapter adapter;
	
	/**
	 * Points at this activity so the anonymous click listener and the adapter can use it.
	 */
	private Context context;
	private String cate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		cate = getIntent().getStringExtra("cate");
		initView();
	}
	
	private void initView(){
		context = this;
		setTitleTxt("产品列表");
		setBtnBackEnable();
		
		lvCompanyPartner=(ListView)findViewById(R.id.lv_product_list);
		
		// Always asks for the first page ("0"); no later pages are requested.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("page", "0");
		params.put("cate", cate);
		NetRequestConstant nrc=new NetRequestConstant();
		nrc.setMap(params);
		nrc.setType(BaseActivity.HttpRequestType.GET);
		nrc.requestUrl=API.BASE_URI+"c=extend&a=getProductList";
		getServer(nrc, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.e(TAG, response+"");
		try {
			// A missing "retval" array throws JSONException, which is only printed, so the list
			// stays empty.
			JSONArray array=response.getJSONArray("retval");
			ArrayList<Product> listData=new ArrayList<Product> ();
			// An empty array shows a "no products" toast, then still binds an empty adapter.
			if(array.length() == 0){
				ToastUtils.getInstance(this).makeText("暂无产品信息");
			}
			for(int i=0;i<array.length();i++){
				Product product=JSON.parseObject(array.get(i).toString(),Product.class);	
				listData.add(product);
			}
			adapter=new ProductListAdapter(context,listData);
			lvCompanyPartner.setAdapter(adapter);
			lvCompanyPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The product goes into a Bundle under "data", and that Bundle is itself
					// stored under the extra "data", so the receiver must read both levels.
					// putSerializable requires Product to be Serializable.
					Intent intent=new Intent(context,IntroduceDetailsActivity.class);
					intent.putExtra("flag", IntroduceDetailsActivity.PRODUCT_DETAILS);
					Product product =(Product) parent.getItemAtPosition(position);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", product);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
