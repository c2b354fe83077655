/*
 * Supplies the inner rows of the two-level list built by SBBYSECAdapter, each row being a map that
 * describes one device. getView inflates a fresh row and copies dev_name, update_time, next_time
 * and update_interval into four text views through the Utils helpers.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * 二级Ｌｉｓｔ适配器
 *
 */
public class SBBYchildAdapter extends AppBaseAdapter<Map<String, Object>> {
    public SBBYchildAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View alarm_list_converview, ViewGroup alarm_list_parent) {
        View alarm_list_item = inflater.inflate(R.layout.item_listfather2, null);
        TextView tv = (TextView) alarm_list_item.findViewById(R.id.tv_name);
        TextView update_time = (TextView) alarm_list_item.findViewById(R.id.update_time);
        TextView update_interval = (TextView) alarm_list_item.findViewById(R.id.update_interval);
        TextView next_time = (TextView) alarm_list_item.findViewById(R.id.next_time);
        Map<String, Object> map = list.get(position);

        Utils.setText(tv,Utils.getStrFromMap(map, "dev_name"));
        Utils.setText(update_time, Utils.getStrFromMap(map, "update_time"));
        Utils.setText(next_time, Utils.getStrFromMap(map, "next_time"));
        // Whatever string getStrFromMap returns for the interval is followed by 天 before it is
        // shown.
        Utils.setText(update_interval, Utils.getStrFromMap(map, "update_interval")+"天");

        return alarm_list_item;
    }
}
