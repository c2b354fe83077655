/*
 * Shows three summary tables held in ll_content_yxcb, ll_content_sz and ll_content_sl, with day,
 * week and month tabs, and offers a share action that passes a spreadsheet file to a mail app
 * through a chooser. onCreate binds the views, attaches the tab and share listeners, and then
 * sends a GET request; the reply arrives in onResponse. When the reply's "done" flag is true, its
 * "retval" map is stored in data and set and the day tables are built at once. The week and month
 * tab handlers and the share handler read that stored map later. Each table is built by one of the
 * addViews methods: a header row, one row per server entry, then blank rows until seven rows sit
 * under the header.
 */
package com.draderio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.fragment.HuiZongDayFragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DateUtil;
import com.draderio.utils.GetDir;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SaveToExcel;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 汇总Activity_new
 */
public class HuiZongActivityNew extends BaseActivity implements Response.Listener<JSONObject>{
    private Button btnSearch;
    private TextView tvTime;
    private LinearLayout llHuiZongOther;
    private ViewPager vpHuiZongDay;
    private Button btnShare;
    private RelativeLayout rlBack;
    /**
     * The "retval" map of the last response whose "done" was true. It stays empty until then.
     */
    Map<String,Object> data = new HashMap<>();
    /**
     * The key set of data, iterated by the response handler and by the week and month tab
     * handlers. It stays empty until a successful response.
     */
    Set<String> set = data.keySet();
    /**
     * Holds the raw JSON text of the latest response, written on every reply whether or not "done"
     * is true.
     */
    private String src;
    /**
     * Full path of the spreadsheet; built once in initView and passed both to SaveToExcel and to
     * the attachment Uri.
     */
    private String excelPath;
    /**
     * Replaced by a new instance on every share click.
     */
    private SaveToExcel saveToExcel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // The order matters: initView binds btnShare and the table containers that initialize and
        // onResponse use, so it must run first, and getData comes last so the reply never finds
        // unbound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huizong_new);
        initView();
        initialize();
        getData();
    }
    private void initView(){
        btnSearch = (Button)findViewById(R.id.btn_huizong_search);
        btnShare = (Button)findViewById(R.id.btn_huizong_share);
        tvTime = (TextView)findViewById(R.id.tv_huizong_time);
        llHuiZongOther = (LinearLayout)findViewById(R.id.ll_huizong_other);
        vpHuiZongDay = (ViewPager)findViewById(R.id.vp_huizong_day);
        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        // Builds the file name by joining the directory from GetDir with a fixed name, so each
        // share writes to and attaches the same path.
        excelPath = GetDir.getExcelDir() + File.separator + "demo.xls";

        //初始化header
        setTitleTxt("表格汇总");
        // Set once at creation, so the date shown does not change while the activity stays open.
        tvTime.setText(DateUtil.getDate());
        setBtnBackEnable();

        // The three table containers are bound here, before any addViews call, because every table
        // builder adds rows into one of them and also compares its id to pick the header text.
        ll_content_yxcb = (LinearLayout) findViewById(R.id.ll_content_yxcb);
        ll_content_sz = (LinearLayout) findViewById(R.id.ll_content_sz);
        ll_content_sl = (LinearLayout) findViewById(R.id.ll_content_sl);

        // Shown before the request goes out; the matching stopProgressDialog is at the end of
        // onResponse, which runs on both the success and the failure branch.
        startProgressDialog("");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HuiZongLSSJActivity with no extras; this screen stays on the back stack.
                Intent intent = new Intent(HuiZongActivityNew.this,HuiZongLSSJActivity.class);
                startActivity(intent);
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the summary request with the stored user id and token as parameters, using GET.
     */
    private void getData(){
        NetRequestConstant nrc = new NetRequestConstant();
        Map<String,String> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token",SharedPreferencesUtils.getUserToken(this));
        nrc.map = map;
        nrc.setType(HttpRequestType.GET);
        // The request URL is BASE_URI followed directly by the query, so BASE_URI must already end
        // where the query can be appended.
        nrc.requestUrl = (API.BASE_URI.toString() + "c=Summary&a=index").toString();
        // The activity implements Response.Listener<JSONObject>, so its onResponse handles the
        // reply. onResponse can call this method again, which resends the same request.
        getServer(nrc, this, this);
    }

    private LinearLayout ll_content_yxcb;
    private LinearLayout ll_content_sz;
    private LinearLayout ll_content_sl;
    /**
     * Set to "d", "w" or "m" by the day, week and month tab handlers to record the selected tab.
     */
    String state = "d";

    /**
     * 添加sub TextView View
     */
    List<Map<String,Object>> templist = new ArrayList<Map<String, Object>>();

    /**
     * Builds the day table into ll_content. The header row has a title and hour labels. Each entry
     * of templist supplies a "text" name and a "value" list of maps, each with its own "value".
     * Blank filler rows follow until seven rows sit under the header. If ll_content is the
     * ll_content_sz container, the last column is hidden.
     */
    public void addViews(List<Map<String, Object>> templist, LinearLayout ll_content) {

        // Runs templist.size()+1 times: pass 0 builds the header and pass j builds the row for
        // templist.get(j-1). Example: three entries give passes 0 to 3.
        for (int j= 0;j<templist.size()+1 ;j++){
            // Inflated with no parent, so data rows get their LayoutParams set explicitly further
            // down. The header row is added without params and takes whatever defaults addView
            // gives it.
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg12_wid40_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
            // list maps a column index to its TextView, so column i is list.get(i). The header and
            // data loops write cells only through this list.
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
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
            // For the ll_content_sz container the list stops at 13 cells and tv13 is hidden, so
            // loops bounded by list.size() never write to it. Every other container gets 14 cells.
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv13);
            }else {
                tv13.setVisibility(View.GONE);
            }
            if (j==0){
                // In the header, column 0 gets the time label and the title view gets a label
                // chosen by the container id. A container id outside the three cases leaves the
                // title unchanged.
                for (int i = 0;i<list.size();i++){
                    if (i==0){
                        switch (ll_content.getId()){
                            case R.id.ll_content_yxcb:
                                title.setText("成本/日");
                                break;
                            case R.id.ll_content_sz:
                                title.setText("水质/日");
                                break;
                            case R.id.ll_content_sl:
                                title.setText("水量/日");
                                break;
                        }
                        list.get(i).setText("时间");
                    }else {
                        // Column i is labelled with hour (i-1)*2, so i=1 gives 0:00, i=6 gives
                        // 10:00 and i=12 gives 22:00. Only a 14-cell row reaches i=13 (24:00), and
                        // that label is overwritten just below.
                        list.get(i).setText((i-1)*2+":00");
                    }
                }
                // Runs after the loop, so column 13 always ends up with the summary label, even in
                // the ll_content_sz container where tv13 is hidden.
                tv13.setText("汇总");
                ll_content.addView(ll_item);
            }else {
                Map<String,Object> map = templist.get(j-1);
                llti.setVisibility(View.GONE);
                // The name cell is filled through setSysName. If the entry has a non-empty value
                // list, the i==0 branch below writes the same text again. A null "text" or a
                // "value" that is not a list throws here, outside any try.
                tv0.setText(setSysName(map.get("text").toString()));
                List<Map<String,Object>> datalist = (List<Map<String,Object>>)map.get("value");
                for (int i = 0;i<datalist.size();i++){
                    if (i==0){
                        list.get(i).setText(setSysName(map.get("text").toString()));
                    }else {
                        // Any exception here, such as a null "value" or an index i/2 past the last
                        // column (i=26 in a 13-cell row), is swallowed. That cell keeps its
                        // earlier text and the loop moves on.
                        try {
                            // Only even indexes are shown, each in column i/2. With 25 entries,
                            // i=2 goes to column 1, i=4 to column 2, and i=24 to column 12. Odd
                            // indexes are skipped, which halves the series to fit the columns.
                            if (i%2==0){
                                Map<String,Object> datamap = datalist.get(i);
                                list.get(i/2).setText(datamap.get("value").toString());
                            }
                        }catch (Exception e){

                        }
                    }
                }
                // Full width, height from content. Gravity centres the cells vertically in the
                // row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_item.setGravity(Gravity.CENTER_VERTICAL);
                ll_item.setLayoutParams(params);
                ll_content.addView(ll_item);
            }
        }

        //补齐table
        for (int j = 0;j<7-templist.size();j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg12_wid40_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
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
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv13);
            }else {
                tv13.setVisibility(View.GONE);
            }
            // Filler rows hide the title area, like data rows do.
            llti.setVisibility(View.GONE);
            // Writes a space into columns 0 to 12. Column 13, when present, keeps the text from
            // the layout.
            for (int i = 0;i<13;i++){
                list.get(i).setText(" ");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

    /**
     * Builds the week table the same way as addViews, using a nine-column row layout. Headers come
     * from the week array, and each data entry at index i goes straight to column i with no
     * halving.
     */
    public void addViewsW(List<Map<String, Object>> templist, LinearLayout ll_content) {

        for (int j= 0;j<templist.size()+1 ;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg7_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);

            TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
            TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            list.add(tv6);
            list.add(tv7);
            // As in the day table, the ll_content_sz container drops the last cell (tv8) from the
            // list and hides it, leaving eight writable columns instead of nine.
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv8);
            }else {
                tv8.setVisibility(View.GONE);
            }
            if (j==0){
                // Column i takes week[i]. week holds nine labels, so every list size used here (8
                // or 9) stays within the array. Both branches write the same value; the i==0
                // branch also sets the title for the container.
                for (int i = 0;i<list.size();i++){
                    if (i==0){
                        switch (ll_content.getId()){
                            case R.id.ll_content_yxcb:
                                title.setText("成本/周");
                                break;
                            case R.id.ll_content_sz:
                                title.setText("水质/周");
                                break;
                            case R.id.ll_content_sl:
                                title.setText("水量/周");
                                break;
                        }
                        list.get(i).setText(week[i]);
                    }else {
                        list.get(i).setText(week[i]);
                    }
                }
                // Overwrites column 8 with the summary label after the loop, whatever week[8] put
                // there.
                tv8.setText("汇总");
                ll_content.addView(ll_item);
            }else {
                Map<String,Object> map = templist.get(j-1);
                llti.setVisibility(View.GONE);
                tv0.setText(setSysName(map.get("text").toString()));
                List<Map<String,Object>> datalist = (List<Map<String,Object>>)map.get("value");
                // Entry i fills column i, and index 0 is replaced by the name. Entries past the
                // last column make list.get throw, which the catch swallows, so the extra values
                // are dropped.
                for (int i = 0;i<datalist.size();i++){
                    Map<String,Object> datamap = datalist.get(i);
                    if (i==0){
                        list.get(i).setText(setSysName(map.get("text").toString()));
                    }else {
                        try {
                            list.get(i).setText(datamap.get("value").toString());
                        }catch (Exception e){

                        }
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_item.setGravity(Gravity.CENTER_VERTICAL);
                ll_item.setLayoutParams(params);
                ll_content.addView(ll_item);
            }
        }
        //补齐table
        for (int j = 0;j<7-templist.size();j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg7_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            TextView tv5 = (TextView) ll_item.findViewById(R.id.tv5);
            TextView tv6 = (TextView) ll_item.findViewById(R.id.tv6);

            TextView tv7 = (TextView) ll_item.findViewById(R.id.tv7);
            TextView tv8 = (TextView) ll_item.findViewById(R.id.tv8);
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            list.add(tv5);
            list.add(tv6);
            list.add(tv7);
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv8);
            }else {
                tv8.setVisibility(View.GONE);
            }
            llti.setVisibility(View.GONE);
            // Blanks columns 0 to 7. Column 8, when present, keeps the text from the layout.
            for (int i = 0;i<8;i++){
                list.get(i).setText(" ");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

    /**
     * Builds the month table with a fourteen-column row. The header gives month labels, and each
     * data entry at index i fills column i directly.
     */
    public void addViewsM(List<Map<String, Object>> templist, LinearLayout ll_content) {

        for (int j= 0;j<templist.size()+1 ;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg31_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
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
            // The ll_content_sz container again loses its last cell, here tv13, which leaves
            // twelve month columns and no summary column.
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv13);
            }else {
                tv13.setVisibility(View.GONE);
            }
            if (j==0){
                for (int i = 0;i<list.size();i++){
                    if (i==0){
                        switch (ll_content.getId()){
                            case R.id.ll_content_yxcb:
                                title.setText("成本/月");
                                break;
                            case R.id.ll_content_sz:
                                title.setText("水质/月");
                                break;
                            case R.id.ll_content_sl:
                                title.setText("水量/月");
                                break;
                        }
                        list.get(i).setText("时间");
                    }else {
                        // Column i is labelled i followed by the month suffix, so i=1 gives month
                        // 1 and i=12 gives month 12. In a 14-cell row, i=13 writes a thirteenth
                        // label that the next line replaces.
                        list.get(i).setText(i+"月");
                    }
                    // Runs on every pass of the header loop, so after the final pass column 13
                    // holds the summary label.
                    tv13.setText("汇总");
                }
                ll_content.addView(ll_item);
            }else {
                Map<String,Object> map = templist.get(j-1);
                llti.setVisibility(View.GONE);
                tv0.setText(setSysName(map.get("text").toString()));
                List<Map<String,Object>> datalist = (List<Map<String,Object>>)map.get("value");
                for (int i = 0;i<datalist.size();i++){
                    Map<String,Object> datamap = datalist.get(i);
                    if (i==0){
                        list.get(i).setText(setSysName(map.get("text").toString()));
                    }else {
                        try {
                            // Entry i goes to column i. As in the week table, any exception is
                            // swallowed and that cell is left as it was.
                            list.get(i).setText(datamap.get("value").toString());
                        }catch (Exception e){

                        }
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_item.setGravity(Gravity.CENTER_VERTICAL);
                ll_item.setLayoutParams(params);
                ll_content.addView(ll_item);
            }
        }
        //补齐table
        for (int j = 0;j<7-templist.size();j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hor_bg31_new, null);
            RelativeLayout llti = (RelativeLayout) ll_item.findViewById(R.id.ll_title);
            TextView title = (TextView) ll_item.findViewById(R.id.tv_title);
            TextView tv0 = (TextView) ll_item.findViewById(R.id.tv0);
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
            List<TextView> list = new ArrayList<>();
            list.add(tv0);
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
            if(ll_content.getId()!=R.id.ll_content_sz){
                list.add(tv13);
            }else {
                tv13.setVisibility(View.GONE);
            }
            llti.setVisibility(View.GONE);
            // Blanks only columns 0 to 11, so tv12 and, when present, tv13 keep the text from the
            // layout.
            for (int i = 0;i<12;i++){
                list.get(i).setText(" ");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

    /**
     * Returns a label chosen by the first one or two characters of name, using indexOf(...)==0 as
     * a prefix test. The checks run in order and the first match wins. An L prefix and an N prefix
     * with the same second letter give the same label, so "NB3" gets the same label as "LB3". A
     * name with none of these prefixes returns an empty string, and a null name throws.
     */
    public String setSysName(String name){
        String str = "";
        if (name.indexOf("G")==0){
            str = "水质";
        }else if (name.indexOf("LA")==0){
            str = "纯水";
        }else if (name.indexOf("LB")==0){
            str = "化学沉淀";
        }else if (name.indexOf("LC")==0){
            str = "酸碱";
        }else if (name.indexOf("LD")==0){
            str = "含镍";
        }else if (name.indexOf("LE")==0){
            str = "氰银";
        }else if (name.indexOf("LF")==0){
            str = "氰铜";
        }else if (name.indexOf("LG")==0){
            str = "中水";
        }else if (name.indexOf("NA")==0){
            str = "纯水";
        }else if (name.indexOf("NB")==0){
            str = "化学沉淀";
        }else if (name.indexOf("NC")==0){
            str = "酸碱";
        }else if (name.indexOf("ND")==0){
            str = "含镍";
        }else if (name.indexOf("NE")==0){
            str = "氰银";
        }else if (name.indexOf("NF")==0){
            str = "氰铜";
        }else if (name.indexOf("NG")==0){
            str = "中水";
        }
        return str;
    }

    /**
     * Header labels for the week table: index 0 is column 0, indexes 1 to 7 are the seven days,
     * and index 8 is the summary column.
     */
    private String [] week = {"时间","星期一","星期二","星期三","星期四","星期五","星期六","星期日","汇总"};
    @Override
    public void onResponse(JSONObject jsonObject){
        src = jsonObject.toString();
        Map<String, Object> map = ParseUtils.toMap(jsonObject.toString());
        // Unboxing assumes "done" is present and parsed as a Boolean. A missing key throws
        // NullPointerException, and any other type throws ClassCastException.
        boolean done = (Boolean) map.get("done");
        Log.i("hzbg","map-----"+map.toString());
        if(!done){
            // checkCode decides between resending the same request and showing the server's "msg".
            // A retry still reaches stopProgressDialog below, which runs before the new reply
            // arrives.
            if(checkCode(map)){
                getData();
            }else {
                ToastUtils.getInstance(this).makeText((String) map.get("msg"));
            }
        }else{
            // data and set are assigned only here. Until this line has run, the share, week and
            // month handlers read them empty.
            data = (Map<String, Object>) map.get("retval");
            // Assumes "retval" is a map. If it is missing, data becomes null and this log line
            // throws.
            Log.i("hzbg","data----"+String.valueOf(data.size())+data.toString());
            // Must be taken again after data is replaced, because the old set is a view of the old
            // map and would stay empty.
            set = data.keySet();
            Log.i("hzbg","set----"+String.valueOf(set.size())+set.toString());
            // Shows the same view state the day tab sets: the pager is visible and the week and
            // month area is hidden.
            vpHuiZongDay.setVisibility(View.VISIBLE);
            llHuiZongOther.setVisibility(View.GONE);
            // Builds a one-page pager whose only fragment is given today's date string. A new
            // adapter is created on every successful reply.
            fragmentsList = new ArrayList<>();
            fManager = getSupportFragmentManager();
            String date = DateUtil.getDate();
            HuiZongDayFragment fragment = new HuiZongDayFragment(date);
            fragmentsList.add(fragment);
            mAdapter = new MyFragmentPagerAdapter(fManager,fragmentsList);
            vpHuiZongDay.setAdapter(mAdapter);
            vpHuiZongDay.setCurrentItem(0);
            // Builds a table only for the day keys actually present, each into its own container.
            // A key that is absent leaves its container empty. The containers are not cleared
            // here.
            for (String string : set){
                if (string.equals("quality_day")){
                    templist =(List<Map<String,Object>>) data.get(string);
                    addViews(templist,ll_content_sz);
                }
                if (string.equals("cumulative_day")){
                    templist =(List<Map<String,Object>>) data.get(string);
                    addViews(templist,ll_content_yxcb);
                }
                if (string.equals("water_day")){
                    templist =(List<Map<String,Object>>) data.get(string);
                    addViews(templist,ll_content_sl);
                }
            }
        }
        // Reached on both branches, so the dialog started in initView is closed whatever the reply
        // said.
        stopProgressDialog();
    }

    /**
     * 添加sub TextView View
     */
    public void addViewsWFake(List<Map<String,Object>> templist, LinearLayout ll_content) {

        // Adds 11 rows. The first row labels its four cells as weeks 1 to 4. The other rows clear
        // cells 2 to 4 and leave the first cell with the text from the layout. The templist
        // argument is never read.
        for (int j = 0;j<11;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hzbg_week_new, null);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            List<TextView> list = new ArrayList<>();
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            if (j==0){
                for (int i = 0;i<4;i++){
                    list.get(i).setText("第"+(i+1)+"周");
                }
            }else {
                for (int i = 1;i<4;i++){
                    list.get(i).setText("");
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

    /**
     * Builds the same 11 rows as addViewsWFake from the same layout, with the same labels and
     * cleared cells.
     */
    public void addViewsWMid(List<Map<String,Object>> templist, LinearLayout ll_content) {

        for (int j= 0;j<11 ;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hzbg_week_new, null);
            TextView tv1 = (TextView) ll_item.findViewById(R.id.tv1);
            TextView tv2 = (TextView) ll_item.findViewById(R.id.tv2);
            TextView tv3 = (TextView) ll_item.findViewById(R.id.tv3);
            TextView tv4 = (TextView) ll_item.findViewById(R.id.tv4);
            List<TextView> list = new ArrayList<>();
            list.add(tv1);
            list.add(tv2);
            list.add(tv3);
            list.add(tv4);
            if (j==0){
                for (int i = 0;i<4;i++){
                    list.get(i).setText("第"+(i+1)+"周");
                }
            }else {
                for (int i = 1;i<4;i++){
                    list.get(i).setText("");
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }
    /**
     * 添加sub TextView View
     */
    public void addViewsMFake(List<Map<String,Object>> templist, LinearLayout ll_content) {

        // Adds 11 rows in the month layout. The first row labels twelve cells as months 1 to 12.
        // The other rows clear every cell but the first, which keeps the text from the layout.
        for (int j = 0;j<11;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hzbg_month_new, null);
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
            List<TextView> list = new ArrayList<>();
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
            if (j==0){
                for (int i = 0;i<12;i++){
                    list.get(i).setText((i+1)+"月份");
                }
            }else {
                for (int i = 1;i<12;i++){
                    list.get(i).setText("");
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }

    public void addViewsMMid(List<Map<String,Object>> templist, LinearLayout ll_content) {

        // Produces the same rows as addViewsMFake, cell for cell.
        for (int j = 0;j<11;j++){
            LinearLayout ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_hzbg_month_new, null);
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
            List<TextView> list = new ArrayList<>();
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
            if (j==0){
                for (int i = 0;i<12;i++){
                    list.get(i).setText((i+1)+"月份");
                }
            }else {
                for (int i = 1;i<12;i++){
                    list.get(i).setText("");
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_item.setGravity(Gravity.CENTER_VERTICAL);
            ll_item.setLayoutParams(params);
            ll_content.addView(ll_item);
        }
    }



    /**
     * The header's right-hand button. initialize gives it the share label but hides it, and
     * sharing goes through btnShare instead.
     */
    private Button dayin;
    private TextView btnday;
    private ImageView ivday;
    private LinearLayout llday;
    private TextView btnw;
    private ImageView ivw;
    private LinearLayout llw;
    private TextView btnm;
    private ImageView ivm;
    private LinearLayout llm;
    private LinearLayout llbot;
    private FragmentManager fManager;
    /**
     * Holds the pager's fragments. It is rebuilt in onResponse and handed to
     * MyFragmentPagerAdapter.
     */
    private ArrayList fragmentsList;
    private MyFragmentPagerAdapter mAdapter;

    /**
     * Binds the header button and the three tab views and attaches the share and tab listeners. It
     * must run after initView, because the share listener is set on btnShare, which initView
     * binds.
     */
    private void initialize(){

        dayin = (Button)findViewById(R.id.btn_right);
        dayin.setVisibility(View.GONE);
        dayin.setText("分享");
        llbot = (LinearLayout)findViewById(R.id.ll_bot);

        btnday = (TextView)findViewById(R.id.btn_day);
        ivday = (ImageView)findViewById(R.id.iv_day);
        llday = (LinearLayout)findViewById(R.id.ll_day);

        btnw = (TextView)findViewById(R.id.btn_w);
        ivw = (ImageView)findViewById(R.id.iv_w);
        llw = (LinearLayout)findViewById(R.id.ll_w);

        btnm = (TextView)findViewById(R.id.btn_m);
        ivm = (ImageView)findViewById(R.id.iv_m);
        llm = (LinearLayout)findViewById(R.id.ll_m);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data and set; before a successful response they are empty and the file
                // holds only the headers.
                Log.i("hzbg","Share---data----"+String.valueOf(data.size())+data.toString());
                Log.i("hzbg","Share---set----"+String.valueOf(set.size())+set.toString());
                // Constructed with the current set and data before the intent is built. The intent
                // then attaches whatever file is at excelPath.
                saveToExcel = new SaveToExcel(HuiZongActivityNew.this,excelPath,set,data);
                Intent email = new Intent(Intent.ACTION_SEND);
                File file = new File (excelPath);
                // A generic binary MIME type, so the chooser offers apps that accept any
                // attachment.
                email.setType("application/octet-stream");
                String[] emailReceiver = new String[]{"reports@mail.example"};
                String emailTitle = "表格汇总";
                String emailContent = "表格汇总";
                email.putExtra(Intent.EXTRA_EMAIL, emailReceiver);
                email.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
                email.putExtra(Intent.EXTRA_TEXT, emailContent);
                // Attaches the spreadsheet as a file-scheme Uri built from excelPath.
                email.putExtra (Intent.EXTRA_STREAM, Uri.fromFile(file));
                // Shows a chooser so the user picks which app sends the message.
                startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
            }
        });
        llday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetColor first returns all three tabs to their unselected look, and only then
                // is this tab highlighted, so exactly one tab looks selected.
                resetColor();
                ivday.setImageResource(R.drawable.iv_day_on);
                btnday.setTextColor(getResources().getColor(R.color.white));

                // Empties all three containers and does not rebuild them. The day content shown
                // comes from the pager made visible below.
                ll_content_yxcb.removeAllViews();
                ll_content_sz.removeAllViews();
                ll_content_sl.removeAllViews();
                state = "d";
                vpHuiZongDay.setVisibility(View.VISIBLE);
                llHuiZongOther.setVisibility(View.GONE);
            }
        });
        llw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The week handler clears and then rebuilds all three tables from the stored data,
                // so repeated clicks do not add duplicate rows.
                resetColor();
                ivw.setImageResource(R.drawable.iv_w_on);
                btnw.setTextColor(getResources().getColor(R.color.white));

                ll_content_yxcb.removeAllViews();
                ll_content_sz.removeAllViews();
                ll_content_sl.removeAllViews();
                state = "w";
                vpHuiZongDay.setVisibility(View.GONE);
                llHuiZongOther.setVisibility(View.VISIBLE);

                // Builds a week table for each week key present. Keys that are absent, including
                // every key before the first successful reply, leave their containers empty.
                for (String string:set){
                    if (string.equals("quality_week")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsW(templist,ll_content_sz);
                    }
                    if (string.equals("cumulative_week")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsW(templist,ll_content_yxcb);
                    }
                    if (string.equals("water_week")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsW(templist,ll_content_sl);
                    }
                }
            }
        });
        llm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the week tab: highlight this tab, clear the containers, and
                // rebuild them with addViewsM from the month keys.
                resetColor();
                ivm.setImageResource(R.drawable.iv_m_on);
                btnm.setTextColor(getResources().getColor(R.color.white));

                ll_content_yxcb.removeAllViews();
                ll_content_sz.removeAllViews();
                ll_content_sl.removeAllViews();
                state = "m";
                vpHuiZongDay.setVisibility(View.GONE);
                llHuiZongOther.setVisibility(View.VISIBLE);

                // Only month keys present in data produce a table. Any other key in set is
                // ignored.
                for (String string:set){
                    if (string.equals("quality_month")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsM(templist,ll_content_sz);
                    }
                    if (string.equals("cumulative_month")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsM(templist,ll_content_yxcb);
                    }
                    if (string.equals("water_month")){
                        templist =(List<Map<String,Object>>) data.get(string);
                        addViewsM(templist,ll_content_sl);
                    }
                }
            }
        });
    }

    /**
     * Restores every tab icon and label colour to its unselected state. Each tab handler calls
     * this before highlighting its own tab.
     */
    private void resetColor(){
        ivday.setImageResource(R.drawable.iv_day);
        ivw.setImageResource(R.drawable.iv_w);
        ivm.setImageResource(R.drawable.iv_m);
        btnday.setTextColor(getResources().getColor(R.color.biao_bg));
        btnw.setTextColor(getResources().getColor(R.color.biao_bg));
        btnm.setTextColor(getResources().getColor(R.color.biao_bg));
    }
}
