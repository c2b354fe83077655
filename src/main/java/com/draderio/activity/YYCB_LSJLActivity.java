/*
 * Shows history data in two tabs, day and week, and swaps the matching fragment into the content
 * area. Both fragments are created once in init and reused on every switch. A tab click first
 * turns both labels grey, then sets the chosen one white and replaces the content with its
 * fragment. The day tab is selected at start.
 */
package com.draderio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draderio.fragment.YYCB_LSJL_Day_fragment;
import com.draderio.fragment.YYCB_LSJL_Week_fragment;

public class YYCB_LSJLActivity extends BaseActivity implements View.OnClickListener{

    private FragmentManager fragmentManager;
    /**
     * tvTitle holds the header text, while tvDay and tvWeek are the two tab labels whose colour
     * marks the selection.
     */
    private TextView tvTitle, tvDay, tvWeek;

    // Fragment对象
    private YYCB_LSJL_Day_fragment dayFragment;
    private YYCB_LSJL_Week_fragment weekFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yycb_lsjl);
        setBtnBackEnable();
        init();
    }

    private void init(){
        // The fragments are built once here, so switching tabs reuses the same instances.
        fragmentManager = getSupportFragmentManager();
        dayFragment = new YYCB_LSJL_Day_fragment();
        weekFragment = new YYCB_LSJL_Week_fragment();

        tvTitle = (TextView)findViewById(R.id.text_title);
        tvDay = (TextView)findViewById(R.id.tv_day);
        tvWeek = (TextView)findViewById(R.id.tv_week);

        tvTitle.setText("历史数据");
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);

        // Both labels are reset before one is highlighted, so only one tab ever shows white.
        clearSelection();
        setTabSelection(R.id.tv_day);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels register this listener, so the id passed on is always one of the
        // two tab ids.
        clearSelection();
        setTabSelection(v.getId());
    }

    // 重置tab文字颜色
    private void clearSelection(){
        tvDay.setTextColor(getResources().getColor(R.color.grey));
        tvWeek.setTextColor(getResources().getColor(R.color.grey));
    }

    /**
     * 根据传入的控件id来设置选中的tab页。
     *
     * @param id 被选中的tab页的控件id
     */
    private void setTabSelection(int id){
        // An id that matches neither tab leaves both labels grey and keeps the current content.
        switch(id){
            case R.id.tv_day:
                tvDay.setTextColor(Color.WHITE);
                changeFragment(dayFragment);
                Log.i("history", "click----day---");
                break;
            case R.id.tv_week:
                tvWeek.setTextColor(Color.WHITE);
                changeFragment(weekFragment);
                Log.i("history", "click----week---");
                break;
        }
    }

    private void changeFragment(Fragment fragment){
        Log.i("history", "click----fragment---"+fragment);
        // Each switch opens its own transaction; replace removes whatever fragment is in the
        // content area and adds the given one.
        FragmentTransaction tra = fragmentManager.beginTransaction();

        tra.replace(R.id.ll_lsjl_content, fragment);
        tra.commit();
    }
}
