/*
 * Shows a table where each row is a list of strings: the hour label goes in times, and up to six
 * values fill the remaining columns in a fixed order. A new row view is inflated on each call. The
 * six column views are gathered into a list so that values can be placed by index.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SZJC_LSSJAdapter extends AppBaseAdapter<List<String>> {

	public SZJC_LSSJAdapter(Context context, List<List<String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.biaoge_item, null);
		List<String> num = list.get(position);
		TextView times, textview_clcs, textview_yjns, textview_yjcs,
				textview_rjns, textview_ejcs, textview_zf;
		times = (TextView) view.findViewById(R.id.times);
		textview_clcs = (TextView) view.findViewById(R.id.textview_clcs);
		textview_yjns = (TextView) view.findViewById(R.id.textview_yjns);
		textview_yjcs = (TextView) view.findViewById(R.id.textview_yjcs);
		textview_rjns = (TextView) view.findViewById(R.id.textview_rjns);
		textview_ejcs = (TextView) view.findViewById(R.id.textview_ejcs);
		textview_zf = (TextView) view.findViewById(R.id.textview_zf);
		// The order of these adds decides where each value lands: index 0 goes to textview_clcs,
		// and so on through index 5 to textview_zf.
		List<TextView> textViews = new ArrayList<TextView>();
		textViews.add(textview_clcs);
		textViews.add(textview_yjns);
		textViews.add(textview_yjcs);
		textViews.add(textview_rjns);
		textViews.add(textview_ejcs);
		textViews.add(textview_zf);
		if (num != null && num.size() > 0) {
			for (int i = 0; i < num.size(); i++) {
				// Values past the sixth are dropped, and a shorter list leaves the later columns
				// with their layout text.
				if (i < 6) {
					// Concatenation turns a null element into the text "null".
					Utils.setText(textViews.get(i),"" + num.get(i));
				}
			}
		}
		// The label depends only on the row, not on its values; row 5 is labeled 10:00.
		times.setText(position * 2 + ":00");

		return view;
	}

}
