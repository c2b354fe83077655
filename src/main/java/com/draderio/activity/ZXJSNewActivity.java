/*
 * Loads a list of image paths from the server when created and shows them either in a full-screen
 * image pager or in a grid fragment. Both requests are GET calls to the base URI with c=extend and
 * differ only in the a parameter. Each request sets the ISSSO flag before sending, and onResponse
 * reads that flag to decide what to do with the returned list. The pager branch starts another
 * activity and finishes this one, so in the default flow this screen only shows a loading step.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在线节水
 *
 */
public class ZXJSNewActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject> {

    private Button btn_right;
    private View botView;
    private GridView gv;
    private Context context;
    /**
     * Tells onResponse how to treat the next reply: true builds a ZNHFragment1 in fl_content,
     * false opens the image pager. Only the two request methods write it, so it must be set before
     * getServer is called.
     */
    private boolean ISSSO = true;

    /**
     * The bottom bar and the right button are hidden before the first request. The button still
     * gets its label and listener, so showing it later needs only a visibility change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinenghua);
        context = this;
        setTitleTxt("在线节水");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        botView = findViewById(R.id.bot_znh);
        botView.setVisibility(View.GONE);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        btn_right.setText("申请加入");
        gv = (GridView) findViewById(R.id.gv);
        btn_right.setOnClickListener(this);
        //请求在线节水图片列表
        getData1();
    }

    public void getData2() {
        // Marks the reply as the fragment case, which is requested with a=intelligent.
        ISSSO = true;
        startProgressDialog("正在加载");
        NetRequestConstant netRequestConstant = new NetRequestConstant();
        netRequestConstant.setType(BaseActivity.HttpRequestType.GET);
        netRequestConstant.requestUrl = API.BASE_URI.toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("c", "extend");
        map.put("a", "intelligent");
        netRequestConstant.map = map;
        getServer(netRequestConstant, this, this);
    }

    /***
     * 在线节水图片列表
     */
    public void getData1() {
        // Marks the reply as the pager case. This is also the request that is sent again when
        // checkCode accepts a failed reply.
        ISSSO = false;
        startProgressDialog("正在加载");
        NetRequestConstant netRequestConstant = new NetRequestConstant();
        netRequestConstant.setType(BaseActivity.HttpRequestType.GET);
        netRequestConstant.requestUrl = API.BASE_URI.toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("c", "extend");
        map.put("a", "onlineWaterSave");
        netRequestConstant.map = map;
        getServer(netRequestConstant, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Expects a JSON object with a boolean done and, on success, a retval list. A failed reply is
     * retried through getData1 when checkCode accepts the map, whatever ISSSO was; otherwise the
     * msg text is shown in a toast. The progress dialog is stopped only after the chosen branch
     * has run.
     */
    @Override
    public void onResponse(JSONObject response) {
        Log.i("zxjs", "ISSSO---response---" + response);
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        Log.i("zxjs", "ISSSO---map---" + map.toString());
        boolean done = (boolean) map.get("done");
        if (!done) {
            if (checkCode(map)) {
                getData1();
            } else {
                ToastUtils.getInstance(this).makeText((String) map.get("msg"));
            }
        } else {
            if (ISSSO) {
                List<Object> list = Utils.getListObjFromMap(map, "retval");
                Log.i("zxjs", "ISSSO---list---" + list.toString());
                // Each retval entry becomes an absolute URL by prefixing the fixed host. Two
                // relative paths give a two-element array of full URLs in the same order.
                String[] data = new String[list.size()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = "http://app.waterapp.example/" + list.get(i).toString();
                }
                FragmentManager manager_fragment = getSupportFragmentManager();
                ZNHFragment1 fragment = new ZNHFragment1(0, manager_fragment, data);
                manager_fragment.beginTransaction().replace(R.id.fl_content, fragment).commit();
            } else {
                List<Object> list = Utils.getListObjFromMap(map, "retval");
                String[] data = new String[list.size()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = "http://app.waterapp.example/" + list.get(i).toString();
                }
                imageBrower(0, data);
            }
        }
        stopProgressDialog();
    }

    /**
     * Opens the pager at the given index, with the title and the URL array as extras. It then
     * finishes this activity, so Back from the pager skips this loading screen.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ImagesPagerNewActivity.class);
        intent.putExtra("title", "在线节水");
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
        this.finish();
    }
}
