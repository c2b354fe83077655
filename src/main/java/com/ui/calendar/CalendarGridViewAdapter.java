/*
 * Adapter that draws one calendar cell per DateEntity. Its colours depend on selection, today,
 * days that have a plan, and whether the day is in the shown month. The date list and the plan set
 * are supplied separately, and neither setter calls notifyDataSetChanged, so the caller must
 * refresh the grid after changing them.
 */
package com.ui.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日历表格的适配器：每格显示一天并以其 DateEntity 为 tag；有保养计划的日子加底色，点选的日子高亮
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private Resources mResources;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show up on the
	 * next redraw.
	 */
	private List<DateEntity> mDateList = new ArrayList<DateEntity>();
	/** 有计划的日期，格式 yyyy-MM-dd（计划的"time"） */
	private Set<String> mPlanDays = new HashSet<String>();

	public CalendarGridViewAdapter(Context context, Resources resources) {
		mContext = context;
		mResources = resources;
	}

	public void setDateList(List<DateEntity> dateList) {
		mDateList = dateList;
	}

	/** 保养计划列表，每项的"time"为 yyyy-MM-dd */
	public void setList(List<Map<String, Object>> planList) {
		// Each call replaces the previous set of plan days. Duplicate dates collapse into one
		// entry.
		mPlanDays.clear();
		for (Map<String, Object> plan : planList) {
			// A plan without "time" adds the string "null", which never matches a cell.
			mPlanDays.add(String.valueOf(plan.get("time")));
		}
	}

	@Override
	public int getCount() {
		return mDateList.size();
	}

	@Override
	public DateEntity getItem(int position) {
		return mDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so every colour and the tag are reset below for each
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, parent, false);
		}
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		DateEntity entity = getItem(position);
		tv_day.setText(String.valueOf(entity.day));
		// This produces the same zero-padded form as the plan keys; for example year 2017, month
		// 3, day 5 gives "2017-03-05". A plan stored as "2017-3-5" would not match.
		String time = String.format("%d-%02d-%02d", entity.year, entity.month, entity.day);
		boolean plan = mPlanDays.contains(time);
		int textColor;
		// Order of precedence: selected beats everything; otherwise today's red text beats the
		// plan's blue text, and that beats the black or grey from the month check. A plan day
		// keeps its tinted background even when it is today.
		if (entity.sel) {
			convertView.setBackgroundColor(mResources.getColor(R.color.blue));
			textColor = mResources.getColor(R.color.white);
		} else {
			convertView.setBackgroundColor(mResources.getColor(plan ? R.color.lv_biao_bg : R.color.white));
			if (entity.isNowDate) {
				textColor = mResources.getColor(R.color.red);
			} else if (plan) {
				textColor = mResources.getColor(R.color.blue);
			} else if (entity.isSelfMonthDate) {
				textColor = mResources.getColor(R.color.black);
			} else {
				textColor = mResources.getColor(R.color.text_gary);
			}
		}
		tv_day.setTextColor(textColor);
		// The entity is the tag, so click handlers can read the day and set sel without looking up
		// the position.
		convertView.setTag(entity);
		return convertView;
	}
}
