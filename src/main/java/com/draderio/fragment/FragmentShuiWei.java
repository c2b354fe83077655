/*
 * Lists water level entries in a grid and can switch on a detail panel that blinks a level
 * indicator. The fragment gets flag from its constructor or saved state and an optional number
 * from its arguments. flag shapes the request URL and number decides which entry onResponse moves
 * to the front. Grid taps either fill the panel through initDate, when panelMode is on, or open
 * ShuiWeiXaingQingActivity and move the tapped entry to the front. The button at btn_right toggles
 * panelMode, and opening the panel shows the first entry.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.ShuiWeiXaingQingActivity;
import com.draderio.adapter.ShuiWeiAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ListUtils;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.StringUtil;
import com.draderio.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentShuiWei extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    private GridView view_tpye_image;
    ImageView image_state;
    TextView item_yue_chuli, item_date, item_ri_chuli, type_name;
    private List<Map<String, Object>> planList;
    private ShuiWeiAdapter adapter;
    /**
     * False means grid taps open the detail screen. True means layout_qiehuan is visible and taps
     * fill it instead. onClick flips the value.
     */
    private boolean panelMode = false;
    private Animation animation;
    Button btn_right, btn_back_fg_top;
    LinearLayout layout_qiehuan;
    TextView text_title;
    /**
     * Value under the arguments' number key. onResponse moves the first entry whose number matches
     * it to the front of planList.
     */
    String numberInt;
    /**
     * Substituted for each A in the pool URL. It must be non-null when getData runs, so it is
     * written to the saved state and read back on recreation.
     */
    String flag;

    public FragmentShuiWei(String flag) {
        this.flag = flag;
    }

    // For the system to recreate the page; flag comes back from the saved state.
    public FragmentShuiWei() {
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
            // Recreation uses the no-argument constructor, so flag is only known again from the
            // saved state.
            flag = saveInstanceState.getString("flag");
        }
        View view = inflater.inflate(R.layout.activity_fg_shuiwei, container, false);
        view_tpye_image = (GridView) view.findViewById(R.id.view_tpye_image);
        image_state = (ImageView) view.findViewById(R.id.image_type);
        setBtnBackEnable(view);
        item_yue_chuli = (TextView) view.findViewById(R.id.item_yue_chuli);
        item_date = (TextView) view.findViewById(R.id.item_date);
        item_ri_chuli = (TextView) view.findViewById(R.id.item_ri_chuli);
        type_name = (TextView) view.findViewById(R.id.type_name);
        layout_qiehuan = (LinearLayout) view.findViewById(R.id.layout_qiehuan);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("水位");
        btn_right = (Button) view.findViewById(R.id.btn_right);
        // Fades alpha from 1 to 0 over 500 ms and back again, repeating without end, so the level
        // image started in initDate blinks.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);// 设置动画显示时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        btn_right.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            numberInt = bundle.getString("number");
        }
        Log.e("test", "fragment--yibiao--number" + numberInt);
        // planList is still null here. The adapter only gets data through setList once onResponse
        // runs.
        adapter = new ShuiWeiAdapter(getActivity(), planList);
        view_tpye_image.setAdapter(adapter);
        startProgressDialog("正在加载");
        getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));
        view_tpye_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (panelMode == true) {
                    initDate(position);
                } else {
                    // Entries whose dev_name is view never open the detail screen.
                    if (!planList.get(position).get("dev_name").equals("view")) {
                        List<Map<String, Object>> data = ListUtils.getPBList(planList, planList.get(position), position);
                        Intent intent = new Intent(getActivity(), ShuiWeiXaingQingActivity.class);
                        intent.putExtra("data", (Serializable) data);
                        getActivity().startActivity(intent);
                        // Moves the tapped entry to the front. Adding at 0 shifts the old copy to
                        // position+1, which is then removed. For [a, b, c] and position 2 the list
                        // becomes [c, a, b, c], then [c, a, b].
                        planList.add(0, planList.get(position));
                        planList.remove(position + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopProgressDialog();
        ToastUtils.getInstance(getActivity()).makeText("连接服务器失败，请稍后重试！");
    }

    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Log.e("test", response.toString());
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        boolean done = (Boolean) map.get("done");
        if (done) {
            // The stored list is replaced by each successful reply, so panel taps and grid taps
            // read the newest data.
            planList = (List<Map<String, Object>>) map.get("retval");
            for (int i = 0; i < planList.size(); i++) {
                Map<String, Object> mapCur = planList.get(i);
                //把编号与传入编号相同的项移到最前面
                if (!TextUtils.isEmpty(numberInt)) {
                    // String.valueOf lets a numeric or text number match. For numbers [3, 7, 9]
                    // and numberInt 7, i is 1, and the list becomes [7, 3, 7, 9] and then [7, 3,
                    // 9]. The break stops the loop over a list it just changed.
                    if (String.valueOf(mapCur.get("number")).equals(numberInt)) {
                        planList.add(0, mapCur);
                        planList.remove(i + 1);
                        break;
                    }
                }
            }
            // The adapter shows ListUtils.getDate's result of the reordered list, so the matching
            // entry appears first.
            adapter.setList(ListUtils.getDate(planList));
            adapter.notifyDataSetChanged();
        } else {
            if (checkCode(map)) {
                // When checkCode accepts the error map, the request is repeated with the stored
                // credentials. Otherwise the server's msg is shown.
                getData(SharedPreferencesUtils.getUserId(getActivity()), SharedPreferencesUtils.getUserToken(getActivity()));
            } else {
                ToastUtils.getInstance(getActivity()).makeText((String) map.get("msg"));
            }
        }

    }

    public void getData(String userid, String token) {
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
        String url = API.BASE_URI + API.POOL.toString();
        // String.replace swaps every A in the whole URL, including any in API.BASE_URI. It throws
        // NullPointerException when flag is null.
        String newUrl = url.replace("A", flag);
        request.requestUrl = newUrl;
        request.requestUrl = newUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userid);//用户ID
        map.put("token", token);//在登录时获得的token
        request.map = map;
        getServer(request, this, this);
    }

    //初始化数据
    private void initDate(int code) {
        // i stays 0 if anything in the try throws, and 0 falls to the default image. Causes
        // include a null or empty planList, a missing key, a non-text start_time or a non-numeric
        // level. Texts set before the failure keep their new values.
        int i = 0;
        try {
            item_yue_chuli.setText(planList.get(code).get("month") + "T");
            item_ri_chuli.setText(planList.get(code).get("day") + "T");
            type_name.setText(planList.get(code).get("dev_name").toString());
            String time = (String) planList.get(code).get("start_time");
            //time是秒，秒*1000才是毫秒
            long t = Long.parseLong(time) * 1000;
            item_date.setText(StringUtil.parseTime(t));
            i = Integer.parseInt(planList.get(code).get("level") + "");
        } catch (Exception e) {
        }
        // Levels 1 to 5 map in reverse to dot5 down to dot1, and any other value shows dot1.
        switch (i) {
            case 1:
                image_state.setImageResource(R.drawable.dot5);
                break;
            case 2:
                image_state.setImageResource(R.drawable.dot4);
                break;
            case 3:
                image_state.setImageResource(R.drawable.dot3);
                break;
            case 4:
                image_state.setImageResource(R.drawable.dot2);
                break;
            case 5:
                image_state.setImageResource(R.drawable.dot1);
                break;
            default:
                image_state.setImageResource(R.drawable.dot1);
                break;
        }
        image_state.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (panelMode == true) {
            layout_qiehuan.setVisibility(View.GONE);
            panelMode = false;
        } else {
            layout_qiehuan.setVisibility(View.VISIBLE);
            // The panel opens on entry 0, which onResponse may have replaced by the entry matching
            // numberInt.
            initDate(0);
            panelMode = true;
        }
    }
}
