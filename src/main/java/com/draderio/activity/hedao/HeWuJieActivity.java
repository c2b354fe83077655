/*
 * Shows one of five topics at a time, each with a tab, a title, a local picture and a text fetched
 * from the server. onCreate creates a Volley queue, enables the back button, binds the views and
 * tab listeners, sends the request in getData, and only then selects the starting tab from the
 * "jie" extra. iconChange records the selected tab in jieId and fills the title, picture and text
 * from the five string fields. Those fields stay null until onResponse fills them by matching each
 * returned name. onResponse then calls iconChange with jieId, so the tab selected at that moment
 * shows its text.
 */
package com.draderio.activity.hedao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.BitmapCache;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HeWuJieActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout llWuJieZhi, llWuJieFang, llWuJiePai, llWuJieBao, llWuJieZhua;
    private ImageView ivWuJieZhi, ivWuJieFang, ivWuJiePai, ivWuJieBao, ivWuJieZhua, ivWuJieImg;
    private TextView tvWuJieZhi, tvWuJieFang, tvWuJiePai, tvWuJieBao, tvWuJieZhua, tvTitle, tvWuJieContent;

    /**
     * Texts for the five tabs, null until a successful response; before that, setText shows an
     * empty content area.
     */
    private String strJieZhi, strJieFang, strJiePai, strJieBao, strJieZhua;
    /**
     * View id of the last tab passed to iconChange; it stays 0 if initIntent matched no tab.
     */
    private int jieId;

    /**
     * Used here by doGetHttpImgByImageLoader to load images.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_wu_jie);

        requestQueue = Volley.newRequestQueue(HeWuJieActivity.this);
        setBtnBackEnable();
        init();
        // getData only starts the request, so initIntent runs right after it and picks the tab
        // before any text has arrived. The response later redraws that tab through jieId.
        getData();

        //赋值
        initIntent();
    }

    //控件初始化
    private void init() {
        tvTitle = (TextView) findViewById(R.id.text_title);
        llWuJieZhi = (LinearLayout) findViewById(R.id.ll_wu_jie_zhi);
        llWuJieFang = (LinearLayout) findViewById(R.id.ll_wu_jie_fang);
        llWuJiePai = (LinearLayout) findViewById(R.id.ll_wu_jie_pai);
        llWuJieBao = (LinearLayout) findViewById(R.id.ll_wu_jie_bao);
        llWuJieZhua = (LinearLayout) findViewById(R.id.ll_wu_jie_zhua);

        ivWuJieZhi = (ImageView) findViewById(R.id.iv_wu_jie_zhi);
        ivWuJieFang = (ImageView) findViewById(R.id.iv_wu_jie_fang);
        ivWuJiePai = (ImageView) findViewById(R.id.iv_wu_jie_pai);
        ivWuJieBao = (ImageView) findViewById(R.id.iv_wu_jie_bao);
        ivWuJieZhua = (ImageView) findViewById(R.id.iv_wu_jie_zhua);
        ivWuJieImg = (ImageView) findViewById(R.id.iv_wu_jie_img);

        tvWuJieZhi = (TextView) findViewById(R.id.tv_wu_jie_zhi);
        tvWuJieFang = (TextView) findViewById(R.id.tv_wu_jie_fang);
        tvWuJiePai = (TextView) findViewById(R.id.tv_wu_jie_pai);
        tvWuJieBao = (TextView) findViewById(R.id.tv_wu_jie_bao);
        tvWuJieZhua = (TextView) findViewById(R.id.tv_wu_jie_zhua);
        tvWuJieContent = (TextView) findViewById(R.id.tv_wu_jie_content);

        llWuJieZhi.setOnClickListener(this);
        llWuJieFang.setOnClickListener(this);
        llWuJiePai.setOnClickListener(this);
        llWuJieBao.setOnClickListener(this);
        llWuJieZhua.setOnClickListener(this);
    }

    //图片切换
    private void initIntent() {
        clearChioce();
        Intent intent = getIntent();
        String jie = intent.getStringExtra("jie");
        // No extra or "zhi" selects the zhi tab, "fang", "pai", "bao" and "zhua" select their own
        // tabs, and any other value selects none, leaving jieId at 0 and the content empty.
        if (jie == null || jie.equals("zhi")) {
            iconChange(R.id.ll_wu_jie_zhi);
        } else if (jie.equals("fang")) {
            iconChange(R.id.ll_wu_jie_fang);
        } else if (jie.equals("pai")) {
            iconChange(R.id.ll_wu_jie_pai);
        } else if (jie.equals("bao")) {
            iconChange(R.id.ll_wu_jie_bao);
        } else if (jie.equals("zhua")) {
            iconChange(R.id.ll_wu_jie_zhua);
        }
    }


    @Override
    public void onClick(View v) {
        clearChioce();
        iconChange(v.getId());
    }

    //图标变换
    public void clearChioce() {
        ivWuJieZhi.setImageResource(R.drawable.he_wu_jie_zhi);
        ivWuJieFang.setImageResource(R.drawable.he_wu_jie_fang);
        ivWuJieBao.setImageResource(R.drawable.he_wu_jie_bao);
        ivWuJiePai.setImageResource(R.drawable.he_wu_jie_pai);
        ivWuJieZhua.setImageResource(R.drawable.he_wu_jie_zhua);

        tvWuJieZhi.setTextColor(getResources().getColor(R.color.grey));
        tvWuJieFang.setTextColor(getResources().getColor(R.color.grey));
        tvWuJieBao.setTextColor(getResources().getColor(R.color.grey));
        tvWuJiePai.setTextColor(getResources().getColor(R.color.grey));
        tvWuJieZhua.setTextColor(getResources().getColor(R.color.grey));
    }

    public void iconChange(int id) {
        // Stored before the switch so onResponse can redraw the same tab. An id that matches no
        // case is stored too and changes nothing on screen.
        jieId = id;
        switch (id) {
            case R.id.ll_wu_jie_zhi:
                ivWuJieZhi.setImageResource(R.drawable.he_wu_jie_zhi_sel);
                tvWuJieZhi.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText("五水共治—治污水");
                ivWuJieImg.setImageResource(R.drawable.he_wu_jie_zhi_img);
                // Until the response arrives, strJieZhi is null and the text stays empty; the same
                // holds for the other four tabs.
                tvWuJieContent.setText(strJieZhi);
                break;

            case R.id.ll_wu_jie_fang:
                ivWuJieFang.setImageResource(R.drawable.he_wu_jie_fang_sel);
                tvWuJieFang.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText("五水共治—防洪水");
                ivWuJieImg.setImageResource(R.drawable.he_wu_jie_fang_img);
                tvWuJieContent.setText(strJieFang);
                break;

            case R.id.ll_wu_jie_pai:
                ivWuJiePai.setImageResource(R.drawable.he_wu_jie_pai_sel);
                tvWuJiePai.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText("五水共治—排涝水");
                ivWuJieImg.setImageResource(R.drawable.he_wu_jie_pai_img);
                tvWuJieContent.setText(strJiePai);
                break;

            case R.id.ll_wu_jie_bao:
                ivWuJieBao.setImageResource(R.drawable.he_wu_jie_bao_sel);
                tvWuJieBao.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText("五水共治—保供水");
                ivWuJieImg.setImageResource(R.drawable.he_wu_jie_bao_img);
                tvWuJieContent.setText(strJieBao);
                break;

            case R.id.ll_wu_jie_zhua:
                ivWuJieZhua.setImageResource(R.drawable.he_wu_jie_zhua_sel);
                tvWuJieZhua.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setText("五水共治—抓节水");
                ivWuJieImg.setImageResource(R.drawable.he_wu_jie_zhua_img);
                tvWuJieContent.setText(strJieZhua);
                break;
        }

    }

    public void getData() {
        // The dialog is closed at the start of onResponse, whichever branch it takes.
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.GET);
        // Sends the stored user id and token from the app preferences as the request parameters.
        request.requestUrl = API.BASE_URI + "c=River&a=getFive";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        request.map = map;
        this.getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        // A false "done" marks a failed call. If checkCode returns true, the whole request is sent
        // again with a new dialog; otherwise the server's "msg" is shown as a toast and the texts
        // stay as they were.
        if (!(Boolean) map.get("done")) {
            // 不成功执行
            if (this.checkCode(map)) {
                this.getData();
            } else {
                ToastUtils.getInstance(HeWuJieActivity.this).makeText((String) map.get("msg"));
            }
        } else {
            // Each entry carries a "name" that selects one field and a "val" holding its text. For
            // example, an entry whose name is 防洪水 fills strJieFang.
            List<Map<String, Object>> list = Utils.getListFromMap((Map) map.get("retval"), "content");
            //按名称分配返回的数据
            for (int i = 0; i < list.size(); i++) {
                String name = String.valueOf(list.get(i).get("name"));
                String content = String.valueOf(list.get(i).get("val"));
                // Names outside the five are ignored, a repeated name keeps the last value, and a
                // missing "val" becomes the text "null" through String.valueOf.
                if ("治污水".equals(name)) {
                    strJieZhi = content;
                } else if ("防洪水".equals(name)) {
                    strJieFang = content;
                } else if ("排涝水".equals(name)) {
                    strJiePai = content;
                } else if ("保供水".equals(name)) {
                    strJieBao = content;
                } else if ("抓节水".equals(name)) {
                    strJieZhua = content;
                }
            }
            // After loading, the content shows the text of the tab selected at that moment.
            iconChange(jieId);
        }
    }

    // 使用ImageLoader请求网络图片
    private void doGetHttpImgByImageLoader(ImageView ivBig, String mUrl, int loadImage, int errorImage) {
        // Creates a new ImageLoader with a fresh BitmapCache on each call. The Volley listener
        // shows loadImage in ivBig until the bitmap arrives, and errorImage if the load fails.
        ImageLoader mImageLoader = new ImageLoader(requestQueue, new BitmapCache());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBig, loadImage, errorImage);
        mImageLoader.get(mUrl, listener);
    }

}
