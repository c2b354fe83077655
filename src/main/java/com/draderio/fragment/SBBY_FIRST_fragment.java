/*
 * Equipment maintenance screen: a month calendar grid, a text of the selected day's tasks and a
 * pager of overdue tasks. onCreateView builds the grid for the current month from CalendarTool,
 * requests the plan list from the server, and fits a fling detector on the grid. The reply in
 * onResponse fills planList, which is shared by the calendar adapter, by setUIData for today's
 * tasks and by initPager for overdue ones. Tapping a day reselects it in the grid and calls
 * setUIData with that date, and a horizontal fling rebuilds the grid for a neighbouring month.
 */
package com.draderio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.adapter.JSZCAdapter;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.DateUtil;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;
import com.ui.calendar.CalendarGridView;
import com.ui.calendar.CalendarGridViewAdapter;
import com.ui.calendar.CalendarTool;
import com.ui.calendar.DateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备保养
 */
public class SBBY_FIRST_fragment extends BaseFragment implements Response.Listener<JSONObject> {
    /**
     * Taken from the activity in onCreate, so it is set before onCreateView, CalendarTool and the
     * requests use it.
     */
    private Context mCtx;

    /**
     * 滑动类
     */
    private GestureDetector gestureDetector = null;
    /**
     * 日历GridView
     */
    private CalendarGridView mGridView;
    /**
     * 系统当前时间
     */
    private Point mNowCalendarPoint;

    /**
     * 日历Adapter
     */
    private CalendarGridViewAdapter mAdapter;
    private CalendarTool mCalendarTool;
    private TextView tv_yuefen;
    /**
     * The cells of the month on screen; the grid adapter and the click listener both work on this
     * list, so reselecting a day changes the entries the adapter draws.
     */
    private List<DateEntity> mDateEntityList;
    private TextView tv_work;
    private JSZCAdapter adapter;
    /**
     * Stays null until a successful reply arrives; setUIData checks for that, so taps before the
     * data comes still show the "no tasks" text.
     */
    private List<Map<String, Object>> planList;
    private ViewPager vp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sbby_first, null);
        TextView tv = (TextView) v.findViewById(R.id.text_title);
        tv_yuefen = (TextView) v.findViewById(R.id.tv_yuefen);
        vp = (ViewPager) v.findViewById(R.id.vp);
        tv_work = (TextView) v.findViewById(R.id.tv_work);
        mGridView = (CalendarGridView) v.findViewById(R.id.calendar_gridview);
        tv.setText("设备保养");
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 返回
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // 绑定日历gridview的点击事件
        mGridView.setOnItemClickListener(new CalendarItemClickListener());
        mCalendarTool = new CalendarTool(mCtx);
        // 取到系统当前时间
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        // 更新日历标题
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
        tv_yuefen.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        mAdapter = new CalendarGridViewAdapter(mCtx, getResources());
        mAdapter.setDateList(mDateEntityList);
        mGridView.setAdapter(mAdapter);
        // The request is sent after the adapter is attached, because onResponse hands planList to
        // mAdapter.
        getData();
        setGestor();
        return v;
    }

    /**
     * 显示上一个月
     */
    public void showNext() {
        mDateEntityList.clear();
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        // 边界处理
        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
            if (mNowCalendarPoint.y - 1 <= 0) {
                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
            } else {
                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
            }

            tv_yuefen.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
            mAdapter.setDateList(mDateEntityList);
            mAdapter.notifyDataSetChanged();
            // 更新系统时间
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            tv_yuefen.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        }
    }

    /**
     * 显示下一个月
     */
    public void showLast() {
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        mDateEntityList.clear();
        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
            // Month 12 goes forward to month 1 of the next year; other months add one.
            if (mNowCalendarPoint.y + 1 > 12) {
                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
            } else {
                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
            }
            mAdapter.setDateList(mDateEntityList);
            mAdapter.notifyDataSetChanged();
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            tv_yuefen.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        }
    }

    // 重写onFling，根据滑动方向切换月份
    public void setGestor() {
        // Only onFling acts; every other callback returns false, so taps and long presses still
        // reach the grid's item click listener.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                boolean res = false;
                // A fling counts only when the finger moves more than 120 pixels sideways: from
                // x=400 to x=250 is 150 leftward and calls showLast, from x=250 to x=400 is 150
                // rightward and calls showNext.
                if (e1.getX() - e2.getX() > 120) {
                    // 下个月
                    showLast();
                    res = true;
                } else if (e1.getX() - e2.getX() < -120) {
                    // 上个月
                    showNext();
                    res = true;
                }
                return res;
            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

        });
        // 绑定手势事件
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned as the touch result, so only a fling it
                // handles consumes the event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void getData() {
        startProgressDialog("正在获取数据");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(BaseActivity.HttpRequestType.GET);
        request.requestUrl = API.BASE_URI.toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m", "home");
        map.put("c", "maintenance");
        map.put("user_id", SharedPreferencesUtils.getUserId(mCtx));
        map.put("token", SharedPreferencesUtils.getUserToken(mCtx));
        // The date is sent as whole seconds since the epoch, the milliseconds divided by 1000.
        map.put("date", System.currentTimeMillis() / 1000 + "");
        request.map = map;
        // The fragment itself is passed as the listener, so the parsed reply arrives in
        // onResponse.
        getServer(request, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        stopProgressDialog();
        Map<String, Object> map = ParseUtils.toMap(response.toString());
        boolean done = Utils.getBooleanFromMap(map, "done");
        // When "done" is false the server's "msg" is shown as a toast and the calendar and texts
        // are left as they are.
        if (!done) {
            ToastUtils.getInstance(mCtx).makeText(Utils.getStrFromMap(map, "msg"));
        } else {
            Log.e("sbby", "response-------" + response);
            planList = Utils.getListFromMap(map, "retval");
            for (int i = 0; i < planList.size(); i++) {
                Map<String, Object> item = planList.get(i);
                // Each plan gets a "sel" flag set to false before the list goes to the calendar
                // adapter.
                item.put("sel", false);
            }
            mAdapter.setList(planList);
            mAdapter.notifyDataSetChanged();
            // After the data arrives the task text shows today's entries, found by the same string
            // comparison as a tapped day.
            setUIData(DateUtil.parse2String(System.currentTimeMillis()));
            initPager();
        }
    }

    /**
     * Joins the "title" of every plan whose "time" equals the given string exactly, one per line,
     * so the string's format must match the server's "time" values.
     */
    public void setUIData(String time) {
        String todayword = "";
        if (planList != null) {
            for (Map<String, Object> map : planList) {
                if (Utils.getStrFromMap(map, "time").equals(time)) {
                    todayword = todayword + Utils.getStrFromMap(map, "title") + "\n";
                }
            }
        }
        if (TextUtils.isEmpty(todayword)) {
            Utils.setText(tv_work, "暂无今日事项");
        } else {
            // Drops the newline after the last title: titles "A" and "B" build "A\nB\n", and
            // "A\nB" is shown.
            todayword = todayword.substring(0, todayword.length() - 1);
            Utils.setText(tv_work, todayword);
        }
    }

    /**
     * Builds one page for each plan with "old" set to true, as "time  title"; with none, a single
     * page holds the "暂无过期事项" text. A new adapter replaces the old one on each call.
     */
    public void initPager() {
        List<String> outWord = new ArrayList<String>();
        for (Map<String, Object> map : planList) {
            if (Utils.getBooleanFromMap(map, "old")) {
                outWord.add(Utils.getStrFromMap(map, "time") + "  " + Utils.getStrFromMap(map, "title"));
            }
        }
        if (outWord.size() == 0) {
            outWord.add("暂无过期事项");
        }
        List<View> views = new ArrayList<View>();
        for (String str : outWord) {
            View v = LayoutInflater.from(mCtx).inflate(R.layout.item_pager, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(str);
            views.add(v);
        }
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(views);
        vp.setAdapter(adapter);
    }

    /**
     * Pages are views built in advance; the same view objects are added and removed as the pager
     * moves, never rebuilt.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是页卡列表
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);//添加页卡
            // The page view itself is returned as the key, which is why isViewFromObject compares
            // by identity.
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class CalendarItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The date comes from the cell view's tag, so the grid adapter has to tag each cell
            // with its DateEntity.
            DateEntity itemDate = (DateEntity) view.getTag();
            String month = String.valueOf(itemDate.month);
            String day = String.valueOf(itemDate.day);
            // Month and day get a leading zero below 10, giving year + "-03-07" for March 7, so
            // the string can match the plans' "time" values.
            if (itemDate.month < 10) {
                month = "0" + month;
            }
            if (itemDate.day < 10) {
                day = "0" + day;
            }


            String time = itemDate.year + "-" + month + "-" + day;
            // All other cells are cleared first so that only the tapped day stays marked as
            // selected.
            for (int i = 0; i < mDateEntityList.size(); i++) {
                mDateEntityList.get(i).sel = false;
            }
            itemDate.sel = true;
            mAdapter.setDateList(mDateEntityList);
            mAdapter.notifyDataSetChanged();
            setUIData(time);
        }

    }

}
