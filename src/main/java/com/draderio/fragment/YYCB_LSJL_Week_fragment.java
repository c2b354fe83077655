/*
 * Hosts a two-page ViewPager of weekday history tables and, when its view is built, posts a
 * history request for the stored user. init creates both child fragments and sets the adapter on
 * the child fragment manager, which ties the pages to this fragment. getData opens a progress
 * dialog that only onResponse closes.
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

/**
 * 运营财报---历史记录(星期)
 */
public class YYCB_LSJL_Week_fragment extends BaseFragment implements Response.Listener{
    private View v;
    private ViewPager vpLishi;
    private YYCB_LSJL_Weekone_fragment weekOneFragment;
    private YYCB_LSJL_WeekTwo_fragment weekTwofragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_yycb_lsjl_week,null);
        init();
        getData();
        return v;
    }


    private void init() {
        vpLishi = (ViewPager)v.findViewById(R.id.content_week);
        weekOneFragment=new YYCB_LSJL_Weekone_fragment();
        weekTwofragment=new YYCB_LSJL_WeekTwo_fragment();

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(weekOneFragment);
        fragmentList.add(weekTwofragment);
        // The adapter shows the fragments in list order, so the first table is page 0.
        vpLishi.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
    }
    /**
     * 请求历史记录数据
     */
    public void getData(){
        // The dialog stays open until onResponse runs; nothing else in this class dismisses it.
        startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.POST);
        String resource_url = API.BASE_URI.toString();
        // Posts to the base URI with "c=operating" appended; the parameters go in a string map.
        request.requestUrl = resource_url + "c=operating";
        HashMap<String, String> map = new HashMap<String,String>();
        // Both user_id and token come from shared preferences when the request is built.
        map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
        map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
        request.map = map;
        // This fragment is passed for both callback arguments; as a raw Response.Listener its
        // reply arrives in onResponse as a plain Object.
        getServer(request, this, this);
    }
    @Override
    public void onResponse(Object o) {
        // Dismisses the dialog from getData, then shows a fixed message whatever the reply holds;
        // the reply is not handed to either page.
        stopProgressDialog();
        ToastUtils.getInstance(getActivity()).makeText("未找到该用户数据");
    }
}
