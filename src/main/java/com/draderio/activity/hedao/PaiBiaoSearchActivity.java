/*
 * Shows a text and a grid of images for one address chosen in a spinner. The address list comes
 * from the "address" extra. onCreate sets the title, fills the spinner in init and requests data
 * for index 0. Each spinner selection stores its position in index and requests again. onResponse
 * builds the image URL list from the "path" map, resets the grid adapter, and shows the "content"
 * of the first returned entry.
 */
package com.draderio.activity.hedao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.adapter.GridImgAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;
import com.draderio.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaiBiaoSearchActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private MyGridView gvPaiBiao;
    private GridImgAdapter adapter;
    private TextView tvPaiBiaoContent;
    private Spinner spinnerPlace;
    private ArrayAdapter<String> arr_adapter;

    /**
     * Spinner items and request parameter source. The caller must pass a non-null, non-empty list,
     * because it is logged in init and element index is read in getData.
     */
    private ArrayList<String> listAddress;
    /**
     * Position of the selected address in listAddress; it starts at 0, so the first request uses
     * the first address.
     */
    private int index = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_pai_biao_search);
        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText("河道水质标杆河道");
        setBtnBackEnable();

        init();
        getData();
    }

    //初始化
    private void init() {
        gvPaiBiao = (MyGridView) findViewById(R.id.gv_pai_biao_imgs);
        tvPaiBiaoContent = (TextView) findViewById(R.id.tv_pai_biao_content);
        spinnerPlace = (Spinner) findViewById(R.id.spinner_pai_biao_search);

        //接收地址列表
        Intent intent = getIntent();
        // Read once; the same list backs both the spinner adapter and the request parameter.
        listAddress = intent.getStringArrayListExtra("address");
        Log.i("hedao", "intent----address----" + listAddress.toString());

        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listAddress);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPlace.setAdapter(arr_adapter);
        spinnerPlace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection refetches for that address. Android's Spinner usually also reports
                // position 0 on first layout, which repeats the request already made in onCreate.
                index = position;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //服务器请求数据
    public void getData() {
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.GET);
        request.requestUrl = API.BASE_URI + "c=river&a=getstand";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        // The address text itself, not its position, is what the server receives.
        map.put("address", listAddress.get(index));
        Log.i("hedao", "getdata----address----" + listAddress.get(index));
        request.map = map;
        this.getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        Log.i("hedao", "map---pai---biao----search--" + response.toString());
        if (!(Boolean) map.get("done")) {
            // 不成功执行
            if (this.checkCode(map)) {
                this.getData();
            } else {
                ToastUtils.getInstance(PaiBiaoSearchActivity.this).makeText((String) map.get("msg"));
            }
        } else {
            // "content" entries of the result; only the first one is displayed.
            List<Map<String, Object>> list = Utils.getListFromMap((Map) map.get("retval"), "content");
            // Image URLs are keyed path0, path1 and so on inside retval.path.
            Map<String, Object> listImg = Utils.getMapFromMap((Map) map.get("retval"), "path");
            List<String> imgs = new ArrayList<>();
            // Keys are built from 0 up to the map size, so {path0: a, path1: b} gives [a, b]. If a
            // key in that range is absent, the text "null" is added in its place.
            for (int i = 0; i < listImg.size(); i++) {
                imgs.add(String.valueOf(listImg.get("path" + i)));
            }

            // With no images, the grid is emptied, so no picture of the previous address stays.
            if (listImg.size() > 0) {
                // A new adapter is set for each response, so the grid shows only the current
                // address's images.
                adapter = new GridImgAdapter(PaiBiaoSearchActivity.this, imgs, 450);
                gvPaiBiao.setAdapter(adapter);
            } else {
                gvPaiBiao.setAdapter(null);
            }
            // Replaces the previous address's text with the first entry's "content" value.
            tvPaiBiaoContent.setText(String.valueOf(list.get(0).get("content")));

        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
