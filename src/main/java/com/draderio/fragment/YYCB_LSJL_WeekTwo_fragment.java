/*
 * Renders a weekday history table: a header of seven day labels and six labelled rows of blank
 * placeholder cells created in this class. onCreateView calls init before initData, since initData
 * needs the container and tv_width that init sets. initData builds one map per row with a "name"
 * and a seven-entry "data" list, clears the container, then adds the header through addtitle and
 * the rows through addViews. All seven items are tv_width wide.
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

import com.draderio.activity.R;
import com.draderio.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营财报---历史记录(星期---之二)
 */
public class YYCB_LSJL_WeekTwo_fragment extends BaseFragment{
    private View v;//主界面
    /**
     * Found by R.id.ll_content_weektwo; it receives the header and then the six rows.
     */
    private LinearLayout ll_content;
    private int height;//内容区的测量高度
    private int width;//屏幕宽度
    private int tv_width;//每个textView的宽度
    /**
     * Header labels in array order; addtitle reads weeks[i-1] for cells 1 to 7, so the array must
     * keep at least seven entries.
     */
    private String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        v=inflater.inflate(R.layout.fragment_yycb_lsjl_week2,null);
        init();
        initData();
        return v;
    }


    private void init() {
        ll_content= (LinearLayout) v.findViewById(R.id.ll_content_weektwo);
        width=getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
        // The 24 value is converted by DensityUtil.dip2px and subtracted, and the rest is split
        // seven ways for the seven items (one header and six rows); e.g. 1080 px minus 72 px is
        // 1008, and 1008 / 7 = 144.
        tv_width=(width- DensityUtil.dip2px(getActivity(),24))/7;//每个textView的宽度

    }

    private void initData() {
        List<Map<String,Object>> templist=new ArrayList<>();
        // Each i from 0 to 5 matches exactly one branch, so every map carries a non-null "name"
        // for addViews.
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
            // Seven entries, one for each cell tv1 to tv7; addViews writes entry j to cell j+1, so
            // an eighth would run past its eight-view list.
            for (int j=0;j<7;j++){
                list.add(" ");
            }
            map.put("data",list);
            templist.add(map);
        }

        // Empties the container so that only the header and the six rows remain, in that order.
        ll_content.removeAllViews();
        addtitle();
        addViews(templist);
    }

    public void addtitle() {
        // With a null root the XML root's layout attributes are dropped, so the code below sets
        // size and gravity itself.
        LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg7_yycb_lsjl, null);
        TextView title, tv1, tv2, tv3, tv4, tv5, tv6, tv7;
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

        // Index 0 is the title and indexes 1 to 7 are tv1 to tv7, so the index doubles as the cell
        // number.
        List<TextView> list = new ArrayList<>();
        list.add(title);
        list.add(tv1);
        list.add(tv2);
        list.add(tv3);
        list.add(tv4);
        list.add(tv5);
        list.add(tv6);
        list.add(tv7);

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // No text goes in slot 0; the header shows the iv1 image there instead.
                iv.setVisibility(View.VISIBLE);
                continue;
            }
            // Cell i gets weeks[i-1], so tv1 shows the first array entry and tv7 the seventh.
            list.get(i).setText(weeks[i-1]);
        }
        View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        height = ll_content.getMeasuredHeight();
        // Same width and full height as the rows, so the columns line up.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_item.setGravity(Gravity.CENTER_VERTICAL);
        ll_item.setLayoutParams(params);
        ll_content.addView(ll_item);
    }

    /**
     * One item per map in list order, none for an empty list. Each map must have a non-null "name"
     * and a "data" List of at most seven entries, or the cell lookup fails.
     */
    public void addViews(List<Map<String,Object>> templist){
        for (int j=0;j<templist.size();j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg7_yycb_lsjl, null);
            TextView title, tv1, tv2, tv3, tv4, tv5, tv6, tv7;
            //实例化
            title = (TextView) ll_item.findViewById(io.rong.imkit.R.id.tv_title);
            tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            tv6 = (TextView) ll_item.findViewById(R.id.tv6);
            tv7 = (TextView) ll_item.findViewById(R.id.tv7);

            List<TextView> list=new ArrayList<>();
            list.add(title);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            list.add(tv6);
            list.add(tv7);

           Map<String,Object> map=templist.get(j);
            title.setText(map.get("name").toString());
            // Unchecked cast: a value that is not a List throws ClassCastException, and a null
            // entry fails at toString.
            List<Object> datalist=(List<Object>)map.get("data");
            for (int i = 0; i < datalist.size(); i++) {
                // Shifted one past the title slot; the seven entries from initData fill tv1 to tv7
                // exactly.
                list.get(i+1).setText(datalist.get(i).toString());
            }

            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.MATCH_PARENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }

    }

}
