/*
 * Mutable data for one calendar cell; CalendarTool fills it and the adapter reads it and sets sel.
 */
package com.ui.calendar;

/**
 * 日历中的一天
 */
public class DateEntity {
	public int year;
	/** 1-12 */
	public int month;
	public int day;
	/** 是否被点选 */
	public boolean sel;
	/** 是否属于当前显示的月份（否则是补位的上月或下月日期） */
	public boolean isSelfMonthDate;
	/** 是否是今天 */
	public boolean isNowDate;
}
