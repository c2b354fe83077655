/*
 * Shows product categories as rows with a name and a remote logo. getView inflates a fresh row,
 * reads the category at that position and sets its name. It then starts an asynchronous Volley
 * image fetch whose URL is a fixed host prefix joined with the category's image path. Every fetch
 * goes through the adapter's single request queue, which unregisterDataSetObserver stops.
 */
package com.draderio.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.R;
import com.draderio.utils.BitmapCache;

import java.util.ArrayList;

public class ProductCategoryAdapter extends BaseAdapter {
    /**
     * Backing data that getCount, getItem and getView read directly, so it must be non-null.
     */
    private ArrayList<com.draderio.bean.productCategory> listData;
    private Context context;
    private RequestQueue requestQueue;

    public ProductCategoryAdapter(Context context,ArrayList<com.draderio.bean.productCategory> listData){
        this.context = context;
        this.listData =listData;
        // One request queue per adapter instance, shared by every image load this adapter starts;
        // it stops when the list lets the adapter go.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The list unregisters when it drops this adapter or leaves the window with its screen; the
     * image queue stops then.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        requestQueue.stop();
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public com.draderio.bean.productCategory getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_compny_partner,null);
        com.draderio.bean.productCategory productCategory = listData.get(position);

        TextView textView = (TextView) view.findViewById(R.id.tv_item_company_name);
        // Appending an empty string turns a null name into the text "null" instead of throwing.
        textView.setText(productCategory.getCate_name() + "");

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_company_logo);
        // The same app logo serves as the placeholder while loading and as the fallback on error.
        doGetHttpImgByImageLoader(imageView,"http://app.vendor.example/"+productCategory.getImages_path(), R.drawable.applogo, R.drawable.applogo);

        return view;
    }
    /**
     * Builds a new ImageLoader with a new BitmapCache on each call, so cached bitmaps are not
     * shared between rows. The listener from getImageListener puts the result into ivBig when the
     * response arrives.
     */
    private void doGetHttpImgByImageLoader(ImageView ivBig, String imagePath, int defaultImg, int error) {
        // 得到ImageLoader对象
        ImageLoader loader = new ImageLoader(requestQueue, new BitmapCache());
        // 设置加载图片的监听
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBig, defaultImg, error);
        // 真正加载图片
        loader.get(imagePath, listener);
    }
}
