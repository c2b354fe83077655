/*
 * Fills grid cells with a text and a remote image for each map entry, and opens a full-screen
 * image pager when an image is tapped. The image address is built by prefixing the entry's
 * "image_path" with a fixed base address. The same address is used for loading through the shared
 * Universal Image Loader instance and for the pager.
 */
package com.draderio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draderio.activity.ImagePagerActivity;
import com.draderio.activity.R;
import com.draderio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZNHGridAdapter extends AppBaseAdapter<Map<String, Object>> {


    public ZNHGridAdapter(Context context, List list){
        super(context,list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, which is why the
        // ViewHolder lint warning is suppressed.
        View view = inflater.inflate(R.layout.item_grid, null);
        TextView tv=(TextView) view.findViewById(R.id.tv_content);
        // The cast requires each list element to be a HashMap, not just any Map.
        final HashMap<String, Object> map = (HashMap<String, Object>) list.get(position);
        Utils.setText(tv, (String)map.get("text"));
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        ImageLoader.getInstance().displayImage("http://app.example/" + map.get("image_path").toString(), iv);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes a one-element array with index 0, so the pager holds only this cell's
                // image.
                imageBrower(0, new String[]{"http://app.example/"+map.get("image_path")});
            }
        });
        return view;
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(int position, String[] urls) {
        // Sends the address array and the index of the first image to show as the "image_urls" and
        // "image_index" extras.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}
