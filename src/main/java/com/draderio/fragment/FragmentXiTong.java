/*
 * Builds a single-system cost table with one header row of hourly labels and one row per series
 * from the server. onCreateView restores flag, sets the title and sends the request, then measures
 * the screen width. On a successful reply, onResponse collects the series maps from retval,
 * derives a per-column width and hands the list to addViews. addViews inflates one row per series
 * plus a header row and appends each row to ll_content. A failed reply either repeats getData,
 * when checkCode accepts it, or shows the server's message.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.DXTAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DensityUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FragmentXiTong extends BaseFragment implements Response.Listener<JSONObject> {

    private DXTAdapter adapter;
    private LinearLayout ll_content;
    /**
     * Screen width minus a 20 dip margin, split into columns. The value is 8 columns at first and
     * the series count after a reply.
     */
    private int tv_width;
    private int width;
    /**
     * Kept across recreation through the saved state key flag.
     */
    String flag;

    public FragmentXiTong(String flag) {
        this.flag = flag;
    }

    // For the system to recreate the page; flag comes back from the saved state.
    public FragmentXiTong() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("flag", flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);
        if (saveInstanceState != null) {
            flag = saveInstanceState.getString("flag");
        }
        View view = inflater.inflate(R.layout.activity_fg_xitong1, container, false);
        setTitleTxt(view, "单系统成本");
        setBtnBackEnable(view);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        getData();
        width = getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
        // width is set after the request is sent. onResponse divides it, so it must be assigned
        // before a reply is handled.
        tv_width = (width - DensityUtil.dip2px(getActivity(), 20)) / 8;
        return view;
    }

    public void getData() {
        // Each call, retries included, opens the dialog. onResponse closes it once after either
        // branch.
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
        // Posts user_id and token to API.BASE_URI plus c=operating.
        request.requestUrl = API.BASE_URI.toString() + "c=operating";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));//用户ID
        map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));//在登录时获得的token
        request.map = map;
        getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        boolean done = (Boolean) map.get("done");
        if (!done) {
            if (checkCode(map)) {
                getData();
            } else {
                ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
            }
        } else {
            // retval is a map from keys to series maps, and each series is expected to hold text
            // and a value list.
            Map<String, Object> data = (Map<String, Object>) map.get("retval");
            List<Map<String, Object>> templist = new ArrayList<Map<String, Object>>();
            Set<String> set = data.keySet();
            // Rows follow the key order of the map that ParseUtils returns.
            for (String key : set) {
                Map<String, Object> newmap = (Map<String, Object>) data.get(key);
                templist.add(newmap);
            }

            //设置tv的宽度
            if (!templist.isEmpty()) {
                // The empty check avoids dividing by zero. For a width of 1080, a margin that
                // converts to 60 px and four series, 1020 / 4 gives 255.
                tv_width = (width - DensityUtil.dip2px(getActivity(), 20)) / templist.size();
            }
            addViews(templist);

        }

        // This runs on every path of onResponse, including after a retry has started, which opens
        // the dialog again.
        stopProgressDialog();

    }

    /**
     * 添加view
     */
    public void addViews(List<Map<String, Object>> templist) {

        // The loop makes templist.size() + 1 rows: row 0 is the header, and row j shows series j -
        // 1. An empty list still yields the header.
        for (int j = 0; j < templist.size() + 1; j++) {
            // Rows are inflated with no parent, so the layout's own root parameters are dropped
            // and are set explicitly before addView.
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg24, null);
            // The title id is taken from io.rong.imkit's R class, while the other ids come from
            // the app's R.
            TextView title = (TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
            ImageView iv = (ImageView) ll_item.findViewById(R.id.iv1);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
            TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
            TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
            TextView tv9 = (TextView) ll_item.findViewById(R.id.tv9);
            TextView tv10 = (TextView) ll_item.findViewById(R.id.tv10);
            TextView tv11 = (TextView) ll_item.findViewById(R.id.tv11);
            TextView tv12 = (TextView) ll_item.findViewById(R.id.tv12);
            TextView tv13 = (TextView) ll_item.findViewById(R.id.tv13);
            TextView tv14 = (TextView) ll_item.findViewById(R.id.tv14);
            TextView tv15 = (TextView) ll_item.findViewById(R.id.tv15);
            TextView tv16 = (TextView) ll_item.findViewById(R.id.tv16);
            TextView tv17 = (TextView) ll_item.findViewById(R.id.tv17);
            TextView tv18 = (TextView) ll_item.findViewById(R.id.tv18);
            TextView tv19 = (TextView) ll_item.findViewById(R.id.tv19);
            TextView tv20 = (TextView) ll_item.findViewById(R.id.tv20);
            TextView tv21 = (TextView) ll_item.findViewById(R.id.tv21);
            TextView tv22 = (TextView) ll_item.findViewById(R.id.tv22);
            TextView tv23 = (TextView) ll_item.findViewById(R.id.tv23);
            TextView tv24 = (TextView) ll_item.findViewById(R.id.tv24);
            // Index 0 holds the title and index k holds tvk, so list positions line up with
            // datalist indexes.
            List<TextView> list = new ArrayList<TextView>();
            list.add(title);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            list.add(tv6);
            list.add(tv7);
            list.add(tv8);
            list.add(tv9);
            list.add(tv10);
            list.add(tv11);
            list.add(tv12);
            list.add(tv13);
            list.add(tv14);
            list.add(tv15);
            list.add(tv16);
            list.add(tv17);
            list.add(tv18);
            list.add(tv19);
            list.add(tv20);
            list.add(tv21);
            list.add(tv22);
            list.add(tv23);
            list.add(tv24);
            if (j == 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        // Header cells are labelled by index minus one, so tv1 reads 0:00 and tv24
                        // reads 23:00.
                        list.get(i).setText((i - 1) + ":00");
                    }
                }
            } else {
                Map<String, Object> map = templist.get(j - 1);
                title.setText(map.get("text").toString());
                List<Map<String, Object>> datalist = (List<Map<String, Object>>) map.get("value");

                for (int i = 0; i < datalist.size(); i++) {
                    Map<String, Object> datamap = datalist.get(i);
                    if (i == 0) {
                        // Index 0 writes the series text into the title again, so the first entry
                        // of value is never displayed.
                        list.get(i).setText(map.get("text").toString());
                    } else {
                        try {
                            // A value at index i lands in tvi, under the label (i - 1):00. A
                            // missing value or an index past 24 throws inside the try, and that
                            // cell is left blank.
                            list.get(i).setText(datamap.get("value").toString());
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Each row fills the width and wraps its height, with children centred vertically.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }
}
