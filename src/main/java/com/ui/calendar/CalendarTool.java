/*
 * Builds the 42-cell grid for one month, starting on the Sunday on or before the 1st. It also
 * remembers that month as the one currently shown, which callers read back through getNowCalendar.
 */
package com.ui.calendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历工具：记住当前显示的年月，并排出该月的日期表格
 */
public class CalendarTool {
	/** 一页 6 行 7 列，周日在第一列 */
	private static final int CELLS = 42;
	private Context mContext;
	private int mShowYear;
	private int mShowMonth;

	public CalendarTool(Context context) {
		mContext = context;
		Calendar now = Calendar.getInstance();
		mShowYear = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
		mShowMonth = now.get(Calendar.MONTH) + 1;
	}

	/**
	 * 当前显示的月份：x 为年，y 为月（1-12）。开始时是本月，之后是最近一次 getDateEntityList 的年月。
	 */
	public Point getNowCalendar() {
		return new Point(mShowYear, mShowMonth);
	}

	/**
	 * 排出 year 年 month 月（1-12）的表格并记为当前显示的月份。第一行从该月 1 日所在周的周日开始，
	 * 前后用上月、下月的日期补满 6 行。
	 */
	public List<DateEntity> getDateEntityList(int year, int month) {
		mShowYear = year;
		mShowMonth = month;
		Calendar today = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		// Clearing the calendar zeroes the time of day, so each cell is at midnight.
		c.clear();
		// Here the 1-to-12 month goes back to the 0-based form that Calendar expects.
		c.set(year, month - 1, 1);
		// 退回到第一列（周日）
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		List<DateEntity> list = new ArrayList<DateEntity>();
		for (int i = 0; i < CELLS; i++) {
			DateEntity entity = new DateEntity();
			entity.year = c.get(Calendar.YEAR);
			entity.month = c.get(Calendar.MONTH) + 1;
			entity.day = c.get(Calendar.DAY_OF_MONTH);
			// Cells borrowed from the neighbouring months get false, and the adapter greys them
			// out.
			entity.isSelfMonthDate = entity.year == year && entity.month == month;
			// Matching year and day of year identifies today even in the padding cells from the
			// neighbouring months.
			entity.isNowDate = entity.year == today.get(Calendar.YEAR)
					&& c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			list.add(entity);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
