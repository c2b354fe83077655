/*
 * Lists maps as single-text rows in the item_szjc_bottom layout, with the name value in the first
 * text view and the second text view emptied and removed from the layout.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

public class YXCBNewAdapter extends AppBaseAdapter<Map<String, Object>> {

    public YXCBNewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_szjc_bottom, null);
        TextView str = (TextView) view.findViewById(R.id.textview_1);
        TextView name = (TextView) view.findViewById(R.id.textview_1_1);
        Map<String , Object> map = list.get(i);
        // A missing name key shows as null through String.valueOf.
        str.setText(String.valueOf(map.get("name")));
        name.setText("");
        // GONE rather than INVISIBLE, so the hidden view takes up no space in the row.
        name.setVisibility(View.GONE);
        return view;
    }
}
