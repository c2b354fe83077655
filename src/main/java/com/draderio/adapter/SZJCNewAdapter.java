/*
 * Lists maps as two-text rows in item_szjc_bottom, with s_t_r in the first text view and dev_name
 * in the second.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

public class SZJCNewAdapter extends AppBaseAdapter<Map<String, Object>> {

    /**
     * Takes a raw List, so element types go unchecked until getView reads each element as a map.
     */
    public SZJCNewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_szjc_bottom, null);
        TextView str = (TextView) view.findViewById(R.id.textview_1);
        TextView name = (TextView) view.findViewById(R.id.textview_1_1);
        Map<String , Object> map = list.get(i);
        // String.valueOf shows a missing key as "null" instead of failing.
        str.setText(String.valueOf(map.get("s_t_r")));
        name.setText(String.valueOf(map.get("dev_name")));
        return view;
    }
}
