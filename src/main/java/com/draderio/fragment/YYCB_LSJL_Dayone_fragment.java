/*
 * Draws a table with a header of two-hourly time labels and six labelled rows, filled with blank
 * placeholder cells built locally. onCreateView calls init and then initData, an order that
 * matters because initData needs the container and column width from init. initData builds the row
 * maps, empties the container, and asks addtitle for the header item and addViews for one item per
 * row. Each item is tv_width wide, so the seven items share the available width equally.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营财报---历史记录
 */
public class YYCB_LSJL_Dayone_fragment extends BaseFragment{
    private View v;//主界面
    /**
     * Found by R.id.ll_content; it holds the header first and then the six row items, in order.
     */
    private LinearLayout ll_content;
    private int height;//内容区的测量高度
    private int width;//屏幕宽度
    private int tv_width;//每个textView的宽度
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is given, so the inflated tree is not attached here; the fragment shows the
        // view returned below.
        v=inflater.inflate(R.layout.fragment_yycb_lsjl_day1,null);
        init();
        initData();
        return v;
    }


    private void init() {
        ll_content= (LinearLayout) v.findViewById(R.id.ll_content);
        width=getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
        // The pixel value DensityUtil.dip2px gives for 24 is taken off the screen width, and the
        // rest is split into seven with integer division, matching the header plus six rows; e.g.
        // 720 px minus 48 px is 672, and 672 / 7 = 96 with no remainder.
        tv_width=(width- DensityUtil.dip2px(getActivity(),24))/7;//每个textView的宽度

    }

    private void initData() {
        List<Map<String,Object>> templist=new ArrayList<>();
        // Indexes 0 to 5 each hit exactly one label branch, so every map has a "name" that
        // addViews can call toString on without a null.
        for (int i=0;i<6;i++){
            Map<String,Object> map=new HashMap<>();
            if (i==0){
                map.put("name","锌");
            }
            else if (i==1){
                map.put("name","氰");
            }
            else if (i==2){
                map.put("name","镍");
            }
            else if (i==3){
                map.put("name","铬");
            }
            else if (i==4){
                map.put("name","铜");
            }
            else if (i==5){
                map.put("name","综合废水");

            }
            List<String> list=new ArrayList<>();
            // Twelve placeholders, one per cell tv1 to tv12; addViews puts entry j in cell j+1, so
            // the list must not grow past twelve.
            for (int j=0;j<12;j++){
                list.add(" ");
            }
            map.put("data",list);
            templist.add(map);
        }

        // Clears existing children so the container holds only the items added next, with the
        // header added before the rows.
        ll_content.removeAllViews();
        addtitle();
        addViews(templist);
    }

    public void addtitle() {
        // Inflating with a null root discards the XML root's layout attributes, so size and
        // gravity are set in code below.
        LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg12, null);
        TextView title, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
        ImageView iv;
        //实例化
        iv = (ImageView) ll_item.findViewById(R.id.iv1);
        title = (TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
        tv1 = (TextView) ll_item.findViewById(R.id.tv1);
        tv2 = (TextView) ll_item.findViewById(R.id.tv2);
        tv3 = (TextView) ll_item.findViewById(R.id.tv3);
        tv4 = (TextView) ll_item.findViewById(R.id.tv4);
        tv5 = (TextView) ll_item.findViewById(R.id.tv5);
        tv6 = (TextView) ll_item.findViewById(R.id.tv6);
        tv7 = (TextView) ll_item.findViewById(R.id.tv7);
        tv8 = (TextView) ll_item.findViewById(R.id.tv8);
        tv9 = (TextView) ll_item.findViewById(R.id.tv9);
        tv10 = (TextView) ll_item.findViewById(R.id.tv10);
        tv11 = (TextView) ll_item.findViewById(R.id.tv11);
        tv12 = (TextView) ll_item.findViewById(R.id.tv12);

        // The list index matches the cell: 0 is the title, and 1 to 12 are tv1 to tv12.
        List<TextView> list = new ArrayList<>();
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
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // Slot 0 is skipped for text; the image iv1 is shown in the header's title
                // position instead.
                iv.setVisibility(View.VISIBLE);
                continue;
            }
            // Label for cell i is (i-1)*2 then ":00"; the arithmetic runs before the string join,
            // so cells 1, 2 and 12 read "0:00", "2:00" and "22:00".
            list.get(i).setText((i-1)*2+":00");
        }
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        height = ll_content.getMeasuredHeight();
        Log.e("h",h+"");
        // Uses the same width and full height as the row items so the header lines up with them.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_item.setGravity(Gravity.CENTER_VERTICAL);
        ll_item.setLayoutParams(params);
        ll_content.addView(ll_item);
    }

    /**
     * Adds one item per map in list order; an empty list adds nothing. Each map needs a non-null
     * "name" and a "data" List of no more than twelve entries.
     */
    public void addViews(List<Map<String,Object>> templist){
        for (int j=0;j<templist.size();j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg12, null);
            TextView title, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
            //实例化
            title = (TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
            tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            tv6 = (TextView) ll_item.findViewById(R.id.tv6);
            tv7 = (TextView) ll_item.findViewById(R.id.tv7);
            tv8 = (TextView) ll_item.findViewById(R.id.tv8);
            tv9 = (TextView) ll_item.findViewById(R.id.tv9);
            tv10 = (TextView) ll_item.findViewById(R.id.tv10);
            tv11 = (TextView) ll_item.findViewById(R.id.tv11);
            tv12 = (TextView) ll_item.findViewById(R.id.tv12);

            List<TextView> list=new ArrayList<>();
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

           Map<String,Object> map=templist.get(j);
            title.setText(map.get("name").toString());
            // The cast is unchecked: a non-List value throws ClassCastException, and each entry is
            // shown through toString, so a null entry throws.
            List<Object> datalist=(List<Object>)map.get("data");
            for (int i = 0; i < datalist.size(); i++) {
                // Shifted by one past the title slot; the twelve entries from initData fill tv1 to
                // tv12 exactly.
                list.get(i+1).setText(datalist.get(i).toString());
            }

            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.MATCH_PARENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            // Explicit parameters are needed because the rootless inflate left the item without
            // the XML's own ones.
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }

    }
}
