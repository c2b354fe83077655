/*
 * Shows one company's name, description and logo, then asks the server for that company's products
 * and adds a tappable row for each one. The Company comes from the constructor or, after
 * recreation, from the saved state. onCreateView makes the Volley queue before initView, which
 * fills the views, loads the logo and sends a GET carrying the company id. onResponse, as this
 * fragment's listener, builds one row per product from the reply, each opening
 * IntroduceDetailsActivity. onDestroyView stops the queue.
 */
package com.draderio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.IntroduceDetailsActivity;
import com.draderio.activity.R;
import com.draderio.bean.Company;
import com.draderio.bean.Product;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.BitmapCache;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailsFragment extends BaseFragment implements
		Response.Listener<JSONObject> {

	/**
	 * Source of every value shown and of the company_id sent to the server; set by the constructor
	 * or restored in onCreateView.
	 */
	private Company company;
	private RequestQueue requestQueue;
	private static final String TAG = "CompanyDetailsFragment";
	private Context context;
	/**
	 * onResponse appends product rows here; initView sets it before the request is sent.
	 */
	private LinearLayout llProducts;

	/**
	 * company must not be null; initView reads its name, description, image path and id without
	 * checks. The saved state keeps it when the system recreates the fragment.
	 */
	public CompanyDetailsFragment(Company company) {
		this.company = company;
	}

	/**
	 * Used when the system recreates the fragment; company is then read from the "company" entry
	 * in onCreateView.
	 */
	public CompanyDetailsFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one onCreateView reads back, or a recreated page has no company.
		outState.putSerializable("company", company);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restoring before initView lets a recreated page show the same company; on first creation
		// the bundle is null and the constructor's value stays.
		if (savedInstanceState != null) company = (Company) savedInstanceState.getSerializable("company");
		View view = inflater.inflate(R.layout.fragment_company_details, null);
		// The queue must exist before initView runs, because doGetHttpImgByImageLoader builds its
		// ImageLoader on requestQueue. It stops when the view is destroyed.
		requestQueue = Volley.newRequestQueue(getActivity());
		context = getActivity();
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}

	private void initView(View view) {
		setTitleTxt(view, company.getCompany_name());
		setBtnBackEnable(view);
		TextView tvDetails = (TextView) view
				.findViewById(R.id.tv_company_details);
		tvDetails.setText(company.getDescription());
		llProducts = (LinearLayout) view.findViewById(R.id.ll_company_products);
		ImageView ivLogo = (ImageView) view
				.findViewById(R.id.iv_product_details_logo);
		// The logo URL is the fixed host followed by the image path; empty_photo shows while
		// loading and again if loading fails.
		doGetHttpImgByImageLoader(ivLogo, "http://app.example/"+company.getImages_path(),
				R.drawable.empty_photo, R.drawable.empty_photo);

		// The only parameter is the company id; the reply is handled in onResponse.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("company_id", company.getCompany_id());
		NetRequestConstant nrc = new NetRequestConstant();
		nrc.setMap(params);
		nrc.setType(BaseActivity.HttpRequestType.GET);
		nrc.requestUrl = API.BASE_URI + "c=extend&a=getCompanyDetail";
		getServer(nrc, this, this);
	}

	private void doGetHttpImgByImageLoader(ImageView ivBig, String url,
			int defaultImg, int errorImg) {
		// Each call makes its own loader and BitmapCache, so the logo and each product image get
		// separate caches.
		ImageLoader imageLoader = new ImageLoader(requestQueue,
				new BitmapCache());
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig,
				defaultImg, errorImg);
		imageLoader.get(url, imageListener);
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		Log.e(TAG, "onResponse: "+jsonObject);
		JSONObject jsoRetval;
		try {
			// Expected shape is a retval object holding a product_list array; a missing key throws
			// JSONException, caught below, and any rows already added stay.
			jsoRetval = jsonObject.getJSONObject("retval");
			JSONArray array = jsoRetval.getJSONArray("product_list");
			for (int i = 0; i < array.length(); i++) {
				// Each element goes back to text and is bound to Product by fastjson; being final
				// lets the click listener keep this iteration's product.
				final Product product = JSON.parseObject(array.get(i).toString(),
						Product.class);
				LinearLayout llItem = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.item_grid, null);
				ImageView ivProductLogo = (ImageView) llItem
						.findViewById(R.id.iv_item_grid_logo);
				// Product images are on the company logo's host.
				doGetHttpImgByImageLoader(ivProductLogo, "http://app.example/"
						+ product.getImages_path(), R.drawable.empty_photo,
						R.drawable.empty_photo);
				TextView tvProductName = (TextView) llItem
						.findViewById(R.id.tv_content);
				tvProductName.setText(product.getProduct_name());
				llItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, IntroduceDetailsActivity.class);
						// This page sends flag 2; CompletionProjectFragment sends the same extras
						// with flag 1 and a project.
						intent.putExtra("flag", 2);
						Bundle bundle=new Bundle();
						bundle.putSerializable("data", product);
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				});
				// Rows are only appended and never cleared, so a second reply would add its
				// products after the first.
				llProducts.addView(llItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
