/*
 * Hosts a two-page ViewPager of hourly history grids, and when its view is created it posts a
 * history request for the stored user. init creates both child fragments and sets the pager
 * adapter on the child fragment manager, so the pages live inside this fragment. getData opens a
 * progress dialog that onResponse later closes.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 运营财报---历史记录
 */
public class YYCB_LSJL_Day_fragment extends BaseFragment implements Response.Listener<JSONObject>{
    private View v;//主界面
    private ViewPager vpLishi;
    private YYCB_LSJL_Dayone_fragment dayOneFragment;
    private YYCB_LSJL_DayTwofragment dayTwofragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_yycb_lsjl_day,null);
        init();
        getData();
        return v;
    }


    private void init() {
        vpLishi = (ViewPager)v.findViewById(R.id.content);
        dayOneFragment=new YYCB_LSJL_Dayone_fragment();
        dayTwofragment=new YYCB_LSJL_DayTwofragment();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(dayOneFragment);
        fragmentList.add(dayTwofragment);
        // Page order follows the list: the first grid is page 0 and the second grid is page 1.
        vpLishi.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
    }

    /**
     * 请求历史记录数据
     */
    public void getData(){
        // The dialog stays open until onResponse runs, which is the only place in this class that
        // closes it.
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
        String resource_url = API.BASE_URI.toString();
        // The request posts to the base URI with "c=operating" appended; parameters travel as a
        // string map.
        request.requestUrl = resource_url + "c=operating";
        HashMap<String, String> map = new HashMap<String,String>();
        // user_id and token are read from shared preferences each time a request is built.
        map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
        map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
        request.map = map;
        // This fragment is passed for both callback arguments of getServer; as a Response.Listener
        // it gets the reply in onResponse.
        getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Closes the dialog opened in getData, then shows a fixed message whatever the JSON holds;
        // the reply is not passed to the two pages.
        stopProgressDialog();
        ToastUtils.getInstance(getActivity()).makeText("未找到该用户数据");
    }
}
