/*
 * Shows products as rows with a name and a remote image, using the same row layout as the category
 * list. getView looks up the product through getItem, inflates a new row and starts a Volley image
 * load from a fixed host prefix plus the product's image path, then sets the product name. Every
 * load uses the one request queue made in the constructor and stopped in
 * unregisterDataSetObserver.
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
import com.draderio.bean.Product;
import com.draderio.utils.BitmapCache;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    private ArrayList<com.draderio.bean.Product> listData;
    private Context context;
    private RequestQueue requestQueue;

    /**
     * Position must lie in 0..getCount()-1, or the list throws IndexOutOfBoundsException.
     */
    public Product getItem(int position) {
        return listData.get(position);
    }

    public ProductListAdapter(Context context,ArrayList<com.draderio.bean.Product> listData){
        this.context=context;
        this.listData=listData;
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
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        com.draderio.bean.Product product = getItem(position);
        // The passed convertView is replaced by a fresh inflation each time, so no state from a
        // recycled row carries over to another product.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_compny_partner,null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_company_logo);
        // Both the placeholder and the error image are the app logo.
        doGetHttpImgByImageLoader(imageView,"http://app.vendor.example/"+product.getImages_path(), R.drawable.applogo, R.drawable.applogo);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item_company_name);
        textView.setText(product.getProduct_name());
        return convertView;
    }
    /**
     * Each call builds its own ImageLoader and BitmapCache around the shared queue. The listener
     * sets ivBig to the bitmap once it arrives, or to the error image on failure.
     */
    private void doGetHttpImgByImageLoader(ImageView ivBig, String imagePath, int defaultImg, int error) {
        // 得到ImageLoader对象
        ImageLoader loader = new ImageLoader(requestQueue, new BitmapCache());
        // 设置加载图片的监听
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBig, defaultImg, error);
        // 真正加载图片
        loader.get(imagePath, listener);
    }
    public int getCount() {
        return listData.size();
    }
}
