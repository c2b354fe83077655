/*
 * Fetches one category of maintenance data, selected by the a parameter, and lays it out as
 * stacked group blocks under a fixed title. onCreateView inflates the screen, wires the back
 * button to finish the activity and starts getData. The reply comes back to onResponse as this
 * fragment is the listener. On success, addViews builds one block per group with initItemView,
 * capping each list at five rows and attaching a toggle Listener to groups that are longer.
 */
package com.draderio.fragment;

import android.app.Activity;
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

public class SBBY_MO_fragment extends BaseFragment implements Response.Listener<JSONObject>{
    /**
     * Shared context for preferences, adapters and toasts, assigned in onCreate and onAttach and
     * set to null in onDetach.
     */
    private Context mCtx;
    private LinearLayout ll_content;
    /**
     * Created from mCtx in onCreateView and reused by initItemView for every group block.
     */
    private LayoutInflater minflater;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sbby_sec,null);
        minflater = LayoutInflater.from(mCtx);
        ((TextView) v.findViewById(R.id.text_title)).setText("膜组件");
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
        // The request starts as soon as the view is built, so ll_content must already be assigned
        // above.
        getData();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCtx = null;
    }

    public void addViews(List<Map<String, Object>> list){
        // Clearing first means a repeated load replaces the blocks rather than appending
        // duplicates.
        ll_content.removeAllViews();
        for (Map<String, Object> map : list){
            ll_content.addView(initItemView(map));
        }
    }
    /**
     * Reads name for the title and data for the rows; data must be a list. Example: 12 rows show
     * rows 0 to 4 and the show-all icon gets a Listener over all 12; 5 rows show all 5 and the
     * icon gets no listener.
     */
    public View initItemView(Map<String, Object> map){
        View v = minflater.inflate(R.layout.item_listfather, null);
        ScrollViewWithListView lv = (ScrollViewWithListView) v.findViewById(R.id.lv);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        ImageView iv_showall = (ImageView) v.findViewById(R.id.iv_showall);
        List<Map<String, Object>> listt = (List<Map<String, Object>>) map.get("data");
        List<Map<String, Object>> tempdata = new ArrayList<>();
        if(listt.size() > 0 && listt.size() > 5){
            tempdata = listt.subList(0,5);
        }else{
            tempdata = listt;
        }
        SBBYchildAdapter adapter = new SBBYchildAdapter(mCtx,tempdata);
        lv.setAdapter(adapter);
        title.setText((String) map.get("name"));
        if(listt.size() > 5){
            tempdata = listt.subList(0,5);
            iv_showall.setOnClickListener(new Listener(listt,lv,adapter));
        }else{
            iv_showall.setOnClickListener(null);
        }
        return v;
    }

    /**
     * Shows a progress dialog, then queues a GET whose c and a values choose the data set, adding
     * the user_id and token read through mCtx.
     */
    public void getData() {
        startProgressDialog("正在获取数据");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.GET);
        request.requestUrl = API.BASE_URI.toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("c", "maintenance");
        map.put("a", "film");
        map.put("user_id", SharedPreferencesUtils.getUserId(mCtx));
        map.put("token", SharedPreferencesUtils.getUserToken(mCtx));
        request.map = map;
        getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        // done must parse as a Boolean for this cast to succeed.
        boolean done = (boolean) map.get("done");
        if (!done) {
            // A reply that checkCode accepts triggers the same request again; any other failure
            // shows the server's msg.
            if (checkCode(map)){
                getData();
            }else{
                ToastUtils.getInstance(mCtx).makeText((String) map.get("msg"));
            }
        } else {
            List<Map<String, Object>> planList = (List<Map<String, Object>>) map.get("retval");
            // With an empty retval the existing blocks stay and only a toast appears.
            if (planList.size() > 0) {
                addViews(planList);
            } else {
                ToastUtils.getInstance(mCtx).makeText("暂无数据");
            }
        }
        // Runs after every branch, closing the dialog that getData opened.
        stopProgressDialog();
    }

    // Toggles the list between its first five items and all items
    class Listener implements View.OnClickListener{
        /**
         * Starts null, so the first tap always shows every row.
         */
        List<Map<String, Object>> tempdata;
        List<Map<String, Object>> data;
        ListView lv;
        SBBYchildAdapter adapter;
        public Listener( List<Map<String, Object>> data, ListView lv, SBBYchildAdapter adapter) {
            this.data=data;
            this.lv=lv;
            this.adapter=adapter;
        }

        @Override
        public void onClick(View view) {
            // Trace for 12 rows: the first tap expands to 12, the second sees 12 above 5 and
            // collapses to five, and the third sees 5 and expands again.
            if(tempdata != null && tempdata.size() > 5){
                tempdata = data.subList(0,5);
            }else{
                tempdata = data;
            }
            // Replaces the adapter's backing list, then notifyDataSetChanged makes the list view
            // redraw with the new row count.
            adapter.list=tempdata;
            adapter.notifyDataSetChanged();
        }
    }
}
