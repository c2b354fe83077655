/*
 * Renders a two-level list in which each outer row is a map holding a title under "name" and a
 * nested list of maps under "data". getView inflates a new parent row, builds a SBBYchildAdapter
 * for the nested list and attaches it to the row's embedded list widget, so every outer row owns
 * its own child adapter. It relies on the inflater, list and mContext fields inherited from
 * AppBaseAdapter.
 */
package com.draderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.widget.ScrollViewWithListView;

import java.util.List;
import java.util.Map;

/**
 *
 *@parameter  getview里面是二级Ｌｉｓｔ
 */
public class SBBYSECAdapter extends AppBaseAdapter<Map<String, Object>> {

    public SBBYSECAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View alarm_list_converview, ViewGroup alarm_list_parent) {
        View alarm_list_item = inflater.inflate(R.layout.item_listfather, null);
        final ScrollViewWithListView lv = (ScrollViewWithListView) alarm_list_item.findViewById(R.id.lv);
        // This id comes from another package's R class, not from com.draderio.activity.R.
        final TextView title = (TextView) alarm_list_item.findViewById(io.rong.imkit.R.id.tv_title);

        /**
         * 先取出一级list对应的Map，然后将二级list取出，装载到对用的adapter中
         *
         */
        Map<String, Object> map = list.get(position);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> listt = (List<Map<String, Object>>) map.get("data");
        SBBYchildAdapter adapter = new SBBYchildAdapter(mContext, listt);
        lv.setAdapter(adapter);
        // The "name" value must be a String or null; any other type throws ClassCastException.
        title.setText((String) map.get("name"));
        return alarm_list_item;
    }
}
