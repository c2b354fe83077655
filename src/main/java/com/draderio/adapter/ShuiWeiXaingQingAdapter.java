/*
 * Lists device status rows with monthly and daily amounts, a start date and a blinking ring image
 * picked by level. Row views are recycled through a ViewHolder stored as the view's tag. Every
 * bind starts the one looping fade animation built in the constructor on the row's ring image.
 * Parsing of start_time and level is guarded, so bad values fall back to a not-started label and
 * the default ring instead of crashing.
 */
package com.draderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderio.activity.R;
import com.draderio.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class ShuiWeiXaingQingAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * One instance shared by all rows; it fades from 1 to 0 and back every 500 ms without end.
     */
    private Animation animation;
    public ShuiWeiXaingQingAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        animation = new AlphaAnimation(1, 0);// 初始化渐变动画，本例中用的渐变动画
        animation.setDuration(500); // 动画的执行时间500ms
        animation.setInterpolator(new LinearInterpolator());// 设置动画的变换速度
        animation.setRepeatCount(Animation.INFINITE); // 设置动画重复的次数，INFINITE即无穷多次
        animation.setRepeatMode(Animation.REVERSE);// REVERSE为反向显示动画，RESTART为正向重新播放
    }
    public List<Map<String, Object>> getList() {
        return list;
    }
    public void setList(List<Map<String, Object>> list) {
        // Swapping the list does not refresh the view by itself; call notifyDataSetChanged
        // afterwards.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        if(view == null){
            viewHolder = new ViewHolder();
            view =  LayoutInflater.from(context).inflate(R.layout.item_shuiwei,null);
            viewHolder.image_state = (ImageView) view.findViewById(R.id.image_type);
            viewHolder.item_yue_chuli = (TextView) view.findViewById(R.id.item_yue_chuli);
            viewHolder.item_ri_chuli = (TextView) view.findViewById(R.id.item_ri_chuli);
            viewHolder.type_name = (TextView) view.findViewById(R.id.type_name);
            viewHolder.item_date = (TextView) view.findViewById(R.id.item_date);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both amounts get a T suffix, and a missing key shows as nullT because concatenation
        // prints null as text.
        viewHolder.item_yue_chuli.setText(list.get(i).get("month")+"T");
        viewHolder.item_ri_chuli.setText(list.get(i).get("day")+"T");
        // dev_name must be non-null, since toString is called on it directly.
        viewHolder.type_name.setText(list.get(i).get("dev_name").toString());
        try{
            // Appending "000" multiplies the value by 1000 (for example, 1234 becomes 1234000)
            // before StringUtil.parseTime formats it.
            long time = Long.parseLong(list.get(i).get("start_time").toString()+"000");
            viewHolder.item_date.setText(StringUtil.parseTime(time));
        }catch (Exception e){
            // Any failure, including a missing, null or non-numeric start_time, shows the
            // not-started label instead.
            viewHolder.item_date.setText("未启动");
        }
        // Stays 0 when level is absent or not an integer, and the switch maps 0 to the default
        // ring.
        int level = 0;
        try {
            level = Integer.parseInt(""+list.get(i).get("level"));

        }catch (Exception e){
            e.printStackTrace();
        }
//          水位外环灯
        switch (level){
            case 1:
                viewHolder.image_state.setImageResource(R.drawable.dot5);
                break;
            case 2:
                viewHolder.image_state.setImageResource(R.drawable.dot4);
                break;
            case 3:
                viewHolder.image_state.setImageResource(R.drawable.dot3);
                break;
            case 4:
                viewHolder.image_state.setImageResource(R.drawable.dot2);
                break;
            case 5:
                viewHolder.image_state.setImageResource(R.drawable.dot1);
                break;
            default:
                viewHolder.image_state.setImageResource(R.drawable.dot1);
                break;
        }
        // This runs on every bind, including recycled rows, so a reused view keeps blinking.
        viewHolder.image_state.startAnimation(animation);

        return view;
    }

    class ViewHolder{
        ImageView image_state ;
        TextView type_name , item_ri_chuli ,item_yue_chuli ,item_date;
    }
}
