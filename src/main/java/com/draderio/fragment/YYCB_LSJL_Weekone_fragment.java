/*
 * Builds a week-view table of blank cells for six items and places it in the fragment's layout.
 * onCreateView inflates the layout, init finds the container and sizes each item from the screen
 * width, and initData builds the sample rows, clears the container, then adds the header through
 * addtitle before the rows through addViews. Header and rows come from the same item layout: a
 * title slot, an image and seven text cells, one per weekday. init has to run before either
 * builder, because both read ll_content and tv_width.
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
 * 运用成本 历史记录 周纵表格
 */
public class YYCB_LSJL_Weekone_fragment extends BaseFragment {

    private View v;
    private LinearLayout ll_content;
    /**
     * Screen width in pixels, read once in init.
     */
    private int width;
    private int height;
    /**
     * Width in pixels given to every added item.
     */
    private int tv_width;

    /**
     * Header labels for Monday to Sunday; addtitle reads weeks[i-1] for slots 1 to 7, so this
     * array needs at least seven entries.
     */
    private String[] weeks = {"周一","周二","周三","周四","周五","周六","周日"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout attributes that depend on a parent are not
        // applied at this point.
        v = inflater.inflate(R.layout.fragment_yycb_lsjl_week1,null);
        init();
        initData();
        return v;
    }

    private void init() {
        ll_content = (LinearLayout)v.findViewById(R.id.ll_content_weekone);
        width = getActivity().getBaseContext().getResources().getDisplayMetrics().widthPixels;
        // Screen width minus a 24 dp margin, split seven ways by integer division; if the screen
        // is 1080 px and 24 dp comes to 72 px, each item is (1080-72)/7 = 144 px, and any leftover
        // pixels are dropped.
        tv_width = (width- DensityUtil.dip2px(getActivity(),24))/7;
    }

    private void initData() {

        // Six rows, one per name, each holding seven single-space strings, so the table shows its
        // grid with empty cells.
        List<Map<String,Object>> templist = new ArrayList<>();
        for (int i=0;i<6;i++){
            Map<String,Object> map = new HashMap<>();
            if (i==0){
                map.put("name","锌");
            }else if (i==1){
                map.put("name","氰");
            }else if (i==2){
                map.put("name","镍");
            }else if (i==3){
                map.put("name","铬");
            }else if (i==4){
                map.put("name","铜");
            }else if (i==5){
                map.put("name","综合废水");
            }
            List<String> list = new ArrayList<>();
            for (int j=0;j<7;j++){
                list.add(" ");
            }
            map.put("data",list);
            templist.add(map);
        }
        // Clearing first means a repeated call does not stack a second header and row set; the
        // header is added before the rows so it stays the first child.
        ll_content.removeAllViews();
        addtitle();
        addViews(templist);
    }
    /**
     * 表格头部
     */
    public void addtitle() {
        LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg7_yycb_lsjl, null);
        ImageView iv = (ImageView) ll_item.findViewById(R.id.iv1);
        TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
        TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
        TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
        TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
        TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
        TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
        TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
        TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
        List<TextView> list = new ArrayList<>();
        list.add(title);
        list.add(tv1);
        list.add(tv2);
        list.add(tv3);
        list.add(tv4);
        list.add(tv5);
        list.add(tv6);
        list.add(tv7);
        // Slot 0 is the title: in the header its text is left as inflated and the image is shown
        // instead, while slots 1 to 7 get the weekday names.
        for (int i=0;i<list.size();i++) {
            if (i==0){
                iv.setVisibility(View.VISIBLE);
            }else {
                list.get(i).setText(weeks[i-1]);
            }

        }
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        height = ll_content.getMeasuredHeight();
        // Each item takes the column width from init and the full height of the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_item.setGravity(Gravity.CENTER_VERTICAL);
        ll_item.setLayoutParams(params);
        ll_content.addView(ll_item);
    }
    public void addViews(List<Map<String,Object>> templist) {
        for (int j=0;j<templist.size();j++) {
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg7_yycb_lsjl, null);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);
            TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
            List<TextView> list = new ArrayList<>();
            list.add(title);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            list.add(tv6);
            list.add(tv7);
            Map<String,Object> map = templist.get(j);
            // A map with no "name" entry throws here, because toString is called on null.
            title.setText(map.get("name").toString());
            List<Object> datalist = (List<Object>) map.get("data");
            // Cell i goes to text view i+1 because slot 0 is the title; a data list with more than
            // seven entries runs past the eight views and throws.
            for (int i=0;i<datalist.size();i++) {
                    list.get(i+1).setText(datalist.get(i).toString());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tv_width, LinearLayout.LayoutParams.MATCH_PARENT);

            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

}
