/*
 * Shows a pump status grid with a header for the first entry. onCreateView finds the views and
 * shows a progress dialog. It then sends a POST through getData and attaches a BengAdapter whose
 * list is filled only when onResponse delivers a successful reply. onResponse either re-sends the
 * request, shows the server message, or stores the returned list and paints the header from its
 * first entry. Tapping a grid cell opens BengXiangQingActivity with data built from the stored
 * list.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.BengXiangQingActivity;
import com.draderio.activity.R;
import com.draderio.adapter.BengAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ListUtils;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentQH extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private GridView view_tpye_image;
    private SharedPreferences login_info;
    ImageView image_state;
    TextView item_date, item_times, item_ood;
    /**
     * Raw retval list from the latest successful reply. It is null until then. The header and the
     * item click read it directly, while the adapter gets ListUtils.getDateId's result of it.
     */
    private List<Map<String, Object>> list;
    private BengAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);
        View view = inflater.inflate(R.layout.activity_fg_qh, container, false);
        view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);
        image_state = (ImageView) view.findViewById(R.id.image_state);
        item_date = (TextView) view.findViewById(R.id.item_date);
        item_times = (TextView) view.findViewById(R.id.item_times);
        item_ood = (TextView) view.findViewById(R.id.item_ood);
        startProgressDialog("正在加载");
        // The request goes out before the adapter is assigned below. onResponse calls
        // adapter.setList, so the adapter must exist before a reply is handled.
        getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));
        adapter = new BengAdapter(getActivity(), list);
        view_tpye_image.setAdapter(adapter);
        view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the raw list. getPBList receives the whole list, the tapped
                // entry and its index, and its result travels as a Serializable extra named data,
                // so it must hold serializable maps.
                List<Map<String, Object>> data = ListUtils.getPBList(list, list.get(position), position);
                Intent intent = new Intent(getActivity(), BengXiangQingActivity.class);
                intent.putExtra("data", (Serializable) data);
                getActivity().startActivity(intent);

            }
        });

        return view;
    }

    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        // The cast unboxes the flag, so a reply without done makes map.get return null and the
        // unboxing throw.
        boolean done = (Boolean) map.get("done");
        if (!done) {
            // If checkCode accepts the error map, the same request is sent again with the stored
            // id and token. Otherwise the server's msg is shown.
            if (checkCode(map)) {
                getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));
            } else {
                ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
            }
        } else {
            list = (List<Map<String, Object>>) map.get("retval");
            adapter.setList(ListUtils.getDateId(list));
            adapter.notifyDataSetChanged();
        }
        // This runs after both branches, so after a failed reply the header still shows the first
        // entry of the last list loaded.
        if (list != null && !list.isEmpty()) {
            item_date.setText(list.get(0).get("start_time") + "");
            item_times.setText(list.get(0).get("operation") + "");
            // type is turned into text and parsed. Values 1 to 4 each pick a status image, and any
            // other number leaves the previous image in place.
            int i = Integer.parseInt(list.get(0).get("type") + "");
            switch (i) {
                case 1:
                    image_state.setImageResource(R.drawable.gybyxzt_image);
                    break;
                case 2:
                    image_state.setImageResource(R.drawable.jybyxzt_image);
                    break;
                case 3:
                    image_state.setImageResource(R.drawable.tingzhijiaobanji_image);
                    break;
                case 4:
                    image_state.setImageResource(R.drawable.yuxingbangimgae);
                    break;
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopProgressDialog();
        ToastUtils.getInstance(getActivity()).makeText("连接服务器失败，请稍后重试！");
    }

    /**
     * Posts user_id and token to API.BASE_URI plus API.PUMP, with this fragment as both the
     * success and the error listener.
     */
    public void getData(String userid, String token) {
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
        request.requestUrl = API.BASE_URI + API.PUMP.toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userid);//用户ID
        map.put("token", token);//在登录时获得的token
        request.map = map;
        getServer(request, this, this);
    }

}
