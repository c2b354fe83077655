package com.draderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.R;
import com.draderio.bean.Product;
import com.draderio.utils.BitmapCache;

/**
 * 产品详情
 */
public class ProductDetailsFragment extends BaseFragment {

    private Product product;
    private RequestQueue requestQueue;

    /**
     * The product is passed in here and kept in a field, because initView reads it as soon as the
     * view is created; the saved state keeps it when the system recreates the fragment.
     */
    public ProductDetailsFragment(Product product) {
        this.product = product;
    }

    public ProductDetailsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("product", product);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) product = (Product) savedInstanceState.getSerializable("product");
        View view = inflater.inflate(R.layout.fragment_product_details, null);
        // Each created view gets its own Volley request queue, and the image request below is sent
        // through it; it stops when the view is destroyed.
        requestQueue = Volley.newRequestQueue(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    private void initView(View view) {
        setTitleTxt(view, product.getProduct_name());
        setBtnBackEnable(view);

        TextView tvDetails = (TextView) view.findViewById(R.id.tv_product_details); //详情
        // Adding to "" turns a null description into the literal text "null" instead of passing
        // null to setText.
        tvDetails.setText("" + product.getDescription());

        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_product_details_logo);//商品图片
        // The image path is relative, so it is joined to the fixed host.
        String imgUrl = "http://app.example/" + product.getImages_path();
        doGetHttpImgByImageLoader(ivLogo, imgUrl, R.drawable.empty_photo, R.drawable.empty_photo);
    }

    /**
     * A new ImageLoader and BitmapCache are made on every call, so cached bitmaps are not shared
     * between calls. Volley shows defaultIcon while the image loads and errorIcon if the request
     * fails.
     */
    private void doGetHttpImgByImageLoader(ImageView ivBig, String url, int defaultIcon, int errorIcon) {
        // 创建ImageLoader
        ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        // 创建listener
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivBig, defaultIcon, errorIcon);
        // 加载图片
        imageLoader.get(url, imageListener);
    }

}
