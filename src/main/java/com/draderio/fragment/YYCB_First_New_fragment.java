/*
 * Fills two fixed tables under the title "河道治理" from hardcoded rows. onCreateView inflates the
 * layout, then init looks up the two containers, then initTableOne and initTableTwo fill them.
 * That order is required, because both builders add rows to the containers that init finds. Each
 * row is a map keyed by column name, and a loop inflates one row layout per map and copies the
 * values into its text views in a fixed order. getData shows a progress dialog and onResponse
 * closes it; nothing in this class starts a request.
 */
package com.draderio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YYCB_First_New_fragment extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener{
    /**
     * The root view is kept in a field so that init can find the table containers after inflation.
     */
    private View v;

    private LinearLayout llBiaoTableOne;

    private LinearLayout llBiaoTableTwo;

    /**
     * The first map is the header row, and the rest are data rows, shown in list order.
     */
    private List<Map<String,Object>> oneList;

    private List<Map<String,Object>> twoList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_he_wu_biao, null);
        TextView  textTitle = (TextView) v.findViewById(R.id.text_title);
        textTitle.setText("河道治理");
        setBtnBackEnable(v);

        init();
        initTableOne();
        initTableTwo();
        return v;
    }

    private void init() {
        llBiaoTableOne = (LinearLayout) v.findViewById(R.id.ll_wu_biao_table_one);
        llBiaoTableTwo = (LinearLayout) v.findViewById(R.id.ll_wu_biao_table_two);

    }

    private void initTableOne() {
        oneList=new ArrayList<>();
        Map<String,Object>mapOne=new HashMap<>();
        // These keys must match the ones read in the loop below. A missing key would show the text
        // "null", because String.valueOf on a null Object returns "null".
        mapOne.put("title","标准值");
        mapOne.put("i","I类");
        mapOne.put("ii","II类");
        mapOne.put("iii","III类");
        mapOne.put("iv","IV类");
        mapOne.put("v","V类");
        oneList.add(mapOne);

        Map<String,Object>mapTwo=new HashMap<>();
        mapTwo.put("title","高锰酸盐（MG/L）");
        mapTwo.put("i","2");
        mapTwo.put("ii","4");
        mapTwo.put("iii","6");
        mapTwo.put("iv","10");
        mapTwo.put("v","15");
        oneList.add(mapTwo);

        Map<String,Object>mapThree=new HashMap<>();
        mapThree.put("title","氨氮（MG/L）");
        mapThree.put("i","0.15");
        mapThree.put("ii","0.5");
        mapThree.put("iii","1.0");
        mapThree.put("iv","1.5");
        mapThree.put("v","2.0");
        oneList.add(mapThree);

        Map<String,Object>mapFour=new HashMap<>();
        mapFour.put("title","总磷（MG/L）");
        mapFour.put("i","0.02");
        mapFour.put("ii","0.1");
        mapFour.put("iii","0.2");
        mapFour.put("iv","0.3");
        mapFour.put("v","0.4");
        oneList.add(mapFour);


        // Four maps give four rows: tv0 takes the title and tv1 to tv5 take keys i to v in order.
        for (int i=0;i<oneList.size();i++){
            // The row is inflated with no parent, so explicit params are set further down to make
            // it fill the container's width.
            LinearLayout ll_item=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg6_hor,null);
            TextView tv0=(TextView)ll_item.findViewById(R.id.tv0);
            TextView tv1=(TextView)ll_item.findViewById(R.id.tv1);
            TextView tv2=(TextView)ll_item.findViewById(R.id.tv2);
            TextView tv3=(TextView)ll_item.findViewById(R.id.tv3);
            TextView tv4=(TextView)ll_item.findViewById(R.id.tv4);
            TextView tv5=(TextView)ll_item.findViewById(R.id.tv5);
            // The list only lets the six views be addressed by column index.
            List<TextView>list=new ArrayList<>();
            list.add(tv0);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            Map<String,Object> map=oneList.get(i);
            list.get(0).setText(String.valueOf(map.get("title")));
            list.get(1).setText(String.valueOf(map.get("i")));
            list.get(2).setText(String.valueOf(map.get("ii")));
            list.get(3).setText(String.valueOf(map.get("iii")));
            list.get(4).setText(String.valueOf(map.get("iv")));
            list.get(5).setText(String.valueOf(map.get("v")));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            llBiaoTableOne.addView(ll_item);
        }


    }

    /**
     * The second table has three columns (title, biao and da), with a header row and two data
     * rows.
     */
    private void initTableTwo() {
        twoList=new ArrayList<>();
        Map<String,Object>mapOne=new HashMap<>();
        mapOne.put("title","项目");
        // An empty string shows a blank header cell, unlike a missing key, which would show
        // "null".
        mapOne.put("biao","");
        mapOne.put("da","达标");
        twoList.add(mapOne);

        Map<String,Object>mapTwo=new HashMap<>();
        mapTwo.put("title","高锰酸盐（MG/L）");
        mapTwo.put("biao","《=");
        mapTwo.put("da","15");
        twoList.add(mapTwo);

        Map<String,Object>mapThree=new HashMap<>();
        mapThree.put("title","氨氮（MG/L）");
        mapThree.put("biao","》=");
        mapThree.put("da","20");
        twoList.add(mapThree);


        // This uses the same row-building pattern as the first table, with a three-cell row
        // layout.
        for (int i=0;i<twoList.size();i++){
            LinearLayout ll_item=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_hor_bg3_hor,null);
            TextView tv0=(TextView)ll_item.findViewById(R.id.tv0);
            TextView tv1=(TextView)ll_item.findViewById(R.id.tv1);
            TextView tv2=(TextView)ll_item.findViewById(R.id.tv2);
            List<TextView>list=new ArrayList<>();
            list.add(tv0);
            list.add(tv1);
            list.add(tv2);
            Map<String,Object> map=twoList.get(i);
            list.get(0).setText(String.valueOf(map.get("title")));
            list.get(1).setText(String.valueOf(map.get("biao")));
            list.get(2).setText(String.valueOf(map.get("da")));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            llBiaoTableTwo.addView(ll_item);
        }
    }

    /**
     * The dialog opened here is closed only in onResponse in this class.
     */
    public void getData() {
        startProgressDialog("正在加载");
    }

    @Override
    public void onResponse(JSONObject response) {
        // This only closes the loading dialog; the response body is not read.
        stopProgressDialog();

    }
}
