/*
 * Draws one tile per device map, showing its name, a pool image chosen by type and a blinking ring
 * image chosen by level. Entries whose dev_name is the string "view" are drawn as greyed
 * placeholders instead. The constructor builds one looping fade animation, and setPoolData starts
 * it on each tile's ring image, so every tile shares that Animation object. setList swaps the
 * backing list; getCount reads whatever list is current, and a null list means no tiles.
 */
package com.draderio.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderio.activity.R;

import java.util.List;
import java.util.Map;

public class ShuiWeiAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Fades alpha from 1 to 0 in 500 ms and back again, forever, so the ring blinks with a
     * one-second full cycle.
     */
    private Animation animation;
    public ShuiWeiAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        animation = new AlphaAnimation(1, 0);// 初始化渐变动画，本例中用的渐变动画
        animation.setDuration(500); // 动画的执行时间500ms
        animation.setInterpolator(new LinearInterpolator());// 设置动画的变换速度
        animation.setRepeatCount(Animation.INFINITE); // 设置动画重复的次数，INFINITE即无穷多次
        // REVERSE makes every other repeat run from 0 back to 1, so the fade never jumps straight
        // to full opacity.
        animation.setRepeatMode(Animation.REVERSE);
    }
    public List<Map<String, Object>> getList() {
        return list;
    }
    public void setList(List<Map<String, Object>> list) {
        // Does not call notifyDataSetChanged; callers must do that for the new list to be drawn.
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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cview  =   LayoutInflater.from(context).inflate(R.layout.item_sw,null);
        ImageView image_type = (ImageView) cview.findViewById(R.id.image_type);
        ImageView image_shan = (ImageView) cview.findViewById(R.id.image_shan);
        ImageView iv = (ImageView) cview.findViewById(R.id.iv);
        ImageView iv_1 = (ImageView) cview.findViewById(R.id.iv_1);
        TextView type_name = (TextView) cview.findViewById(R.id.type_name);
        RelativeLayout layout_zhsc = (RelativeLayout) cview.findViewById(R.id.layout_zhsc);
        // The equals call runs on the dev_name value, so every entry needs a non-null dev_name.
        if (!list.get(position).get("dev_name").equals("view")){
            type_name.setText((String) list.get(position).get("dev_name"));
            // These four values are cast to Integer, so the map must hold boxed ints; a missing
            // key throws when null is unboxed.
            int status = (Integer) list.get(position).get("status");
            int qipao_status = (Integer) list.get(position).get("airbubble");
            int shuiwei_level = (Integer) list.get(position).get("level");
            int shuiType = (Integer) list.get(position).get("type");
            // Argument order matters: iv receives the pool image, image_type the blinking ring,
            // and iv_1 the bubble slot.
            setPoolData(iv,image_type,iv_1,shuiType,shuiwei_level,qipao_status);
            image_shan.setVisibility(View.GONE);
        }else{
            // Placeholder entries show a fixed unavailable label in grey, with the alternate pool
            // image as both the source and the background.
            type_name.setText("暂不可用");
            iv.setImageResource(R.drawable.suichi_image1);
            iv.setBackgroundResource(R.drawable.suichi_image1);
            image_shan.setVisibility(View.GONE);
            type_name.setTextColor(context.getResources().getColor(R.color.text_gary));
        }
        return cview;
    }
    public void setPoolData(ImageView shui , ImageView shuiwei ,ImageView qipao, int shuiType , int shuiwei_level , int qipao_status){
            // Type 1 selects logo_shuixiang; 0 and any other value fall back to suichi_image.
            switch (shuiType){
                case 0:
                    shui.setImageResource(R.drawable.suichi_image);
                    break;
                case 1:
                    shui.setImageResource(R.drawable.logo_shuixiang);
                    break;
                default:
                    shui.setImageResource(R.drawable.suichi_image);
                    break;
            }
//          水位外环灯
        switch (shuiwei_level){
            case 1:
                shuiwei.setImageResource(R.drawable.dot5);
                break;
            case 2:
                shuiwei.setImageResource(R.drawable.dot4);
                break;
            case 3:
                shuiwei.setImageResource(R.drawable.dot3);
                break;
            case 4:
                shuiwei.setImageResource(R.drawable.dot2);
                break;
            case 5:
                shuiwei.setImageResource(R.drawable.dot1);
                break;
            default:
                shuiwei.setImageResource(R.drawable.dot1);
                break;
        }
        // Every tile's ring is handed this same animation instance, so all rings blink with the
        // same settings.
        shuiwei.startAnimation(animation);
    }
    class ViewHolder {
        ImageView image_type, image_shan , iv ,iv_1;
        RelativeLayout layout_zhsc;
        TextView type_name ;
    }
}
