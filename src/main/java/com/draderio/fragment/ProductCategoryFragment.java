/*
 * Shows product categories in a list and opens a product list for the tapped category. initView
 * sends one GET request while the view is created, and onResponse turns each element of the
 * "retval" array into a productCategory through fastjson, binds the list and sets the click
 * handler. Unlike the other lists here, the response's done flag is not checked.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.ProductListActivity;
import com.draderio.activity.R;
import com.draderio.adapter.ProductCategoryAdapter;
import com.draderio.bean.productCategory;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优质产品
 */
public class ProductCategoryFragment extends BaseFragment implements Response.Listener<JSONObject> {
    private static final String TAG = "ProductCategoryFragment";

    private ListView lvProduct;
    private ProductCategoryAdapter adapter;
    /**
     * The activity is captured at view creation and used later for the adapter and for click
     * intents.
     */
    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, null);
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.rl_title_left);
        setBtnBackEnable(view);
        ((TextView) view.findViewById(R.id.text_title)).setText("优质产品");
        lvProduct = (ListView) view.findViewById(R.id.lv_great_product);
        // The request carries no parameters; controller and action are in the URL query string.
        HashMap<String, String> params = new HashMap<String, String>(); 
        NetRequestConstant nrc = new NetRequestConstant();
        nrc.setMap(params);
        nrc.requestUrl = API.BASE_URI + "c=extend&a=getProductCategory";
        nrc.setType(BaseActivity.HttpRequestType.GET);
        getServer(nrc, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e(TAG,response+"");
        try {
            final  ArrayList<productCategory>listData = new ArrayList<productCategory>();
            JSONArray array = response.getJSONArray("retval");
            // An empty array shows a notice but still continues, so the list is bound to an empty
            // adapter.
            if(array.length() == 0){
                ToastUtils.getInstance(getActivity()).makeText("暂无产品信息");
            }
            for (int i = 0; i < array.length(); i ++){
                // Each element is converted back to text and parsed on its own, so fastjson maps
                // the JSON fields onto productCategory.
                productCategory category = JSON.parseObject(array.get(i).toString(), productCategory.class);
                listData.add(category);
            }
            adapter = new ProductCategoryAdapter(context,listData);
            lvProduct.setAdapter(adapter);
            lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    // Only the category id is passed under "cate", not the whole row.
                    intent.putExtra("cate",listData.get(position).getCate_id());
                    startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
