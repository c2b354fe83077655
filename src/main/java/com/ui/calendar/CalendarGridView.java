/*
 * GridView for the calendar with seven columns, one per weekday, measured to show all its rows at
 * once.
 */
package com.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 日历表格：7 列，展开全部行而不在格内滚动，横向滑动留给翻月手势
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		// The column count is set in code in both constructors, so the layout does not need to set
		// it.
		setNumColumns(7);
	}

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a size under the two MeasureSpec mode bits lets the grid measure every week
		// row, for example all 6 rows of the 42 cells that CalendarTool produces.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
