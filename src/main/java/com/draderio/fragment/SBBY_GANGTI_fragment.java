/*
 * Shows the tank material lists: getData requests them with c=maintenance and a=tank, and
 * onResponse turns each group in "retval" into a titled section under ll_content. Each section
 * first shows at most five rows of its "data" list; sections with more rows get a tap handler on
 * the show-all icon that switches between the first five and the whole list. When the server
 * answers with "done" false, checkCode decides between sending the request again and showing the
 * server's message.
 */
package com.draderio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.SBBYchildAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.widget.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缸体材料
 */
public class SBBY_GANGTI_fragment extends BaseFragment implements Response.Listener<JSONObject> {
    private Context mCtx;
    private LayoutInflater minflater;
    private LinearLayout ll_content;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sbby_sec, null);
        // Built from mCtx, which onCreate sets, and used later by initItemView to inflate each
        // section.
        minflater = LayoutInflater.from(mCtx);
        ((TextView) v.findViewById(R.id.text_title)).setText("缸体材料");
        // 返回
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
        getData();
        return v;
    }

    public void addViews(List<Map<String, Object>> list) {
        // Old sections are removed first, so a repeated request does not stack a second copy of
        // the list.
        ll_content.removeAllViews();
        for (Map<String, Object> map : list) {
            ll_content.addView(initItemView(map));
        }
    }

    public View initItemView(Map<String, Object> map) {
        View v = minflater.inflate(R.layout.item_listfather, null);
        ScrollViewWithListView lv = (ScrollViewWithListView) v.findViewById(R.id.lv);
        TextView title = (TextView) v.findViewById(io.rong.imkit.R.id.tv_title);
        ImageView iv_showall = (ImageView) v.findViewById(R.id.iv_showall);
        List<Map<String, Object>> listt = (List<Map<String, Object>>) map.get("data");
        List<Map<String, Object>> tempdata = new ArrayList<Map<String, Object>>();
        // 最多先显示前5条
        if (listt.size() > 0 && listt.size() > 5) {
            tempdata = listt.subList(0, 5);
        } else {
            tempdata = listt;
        }
        SBBYchildAdapter adapter = new SBBYchildAdapter(mCtx, tempdata);
        lv.setAdapter(adapter);
        title.setText((String) map.get("name"));
        if (listt.size() > 5) {
            listt.subList(0, 5);
            // The listener holds the full list so it can switch to all rows; sections with five
            // rows or fewer get no listener and the icon does nothing.
            iv_showall.setOnClickListener(new Listener(listt, lv, adapter));
        } else {
            iv_showall.setOnClickListener(null);
        }
        return v;
    }

    class Listener implements View.OnClickListener {
        List<Map<String, Object>> data;
        /**
         * Null until the first tap, so the first tap always shows every row.
         */
        List<Map<String, Object>> tempdata;
        ListView lv;
        SBBYchildAdapter adapter;

        public Listener(List<Map<String, Object>> data, ListView lv, SBBYchildAdapter adapter) {
            this.data = data;
            this.lv = lv;
            this.adapter = adapter;
        }

        // 在前5条与全部数据之间切换
        @Override
        public void onClick(View view) {
            // Switches by the size of the rows now held: with 8 rows the first tap shows 8, the
            // next shows 5, and the one after shows 8 again.
            if (tempdata != null && tempdata.size() > 5) {
                tempdata = data.subList(0, 5);
            } else {
                tempdata = data;
            }
            // The adapter's list field is replaced directly, and notifyDataSetChanged makes the
            // list view redraw with the new rows.
            adapter.list = tempdata;
            adapter.notifyDataSetChanged();
        }

    }

    public void getData() {
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.GET);
        request.requestUrl = API.BASE_URI.toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("c", "maintenance");
        map.put("a", "tank");
        map.put("user_id", SharedPreferencesUtils.getUserId(mCtx));
        map.put("token", SharedPreferencesUtils.getUserToken(mCtx));
        request.map = map;
        getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        boolean done = (Boolean) map.get("done");
        if (!done) {
            // When checkCode returns true the same request is sent again; otherwise the server's
            // "msg" is shown.
            if (checkCode(map)) {
                getData();
            } else {
                ToastUtils.getInstance(mCtx).makeText((String)map.get("msg"));
            }
        } else {
            List<Map<String, Object>> planList = (List<Map<String, Object>>) map.get("retval");
            // An empty "retval" leaves the existing sections as they are and shows the "暂无数据"
            // toast.
            if (planList.size() > 0) {
                addViews(planList);
            } else {
                ToastUtils.getInstance(mCtx).makeText("暂无数据");
            }
        }
        // The progress dialog is closed on every path, after the sections are built or the message
        // is shown.
        stopProgressDialog();
    }
}
