/*
 * Shows one completed project: its name goes into the title bar, its description into the details
 * text, and its first image is fetched over HTTP into the logo view. The project arrives through
 * the constructor or, after the system recreates the fragment, from the saved state under the key
 * "project", and onCreateView restores it before initView reads it. A Volley queue is made per
 * created view, used for the image request, and stopped in onDestroyView.
 */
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
import com.draderio.bean.ComplationProject;
import com.draderio.utils.BitmapCache;

/**
 * 竣工项目详情
 */
public class ProjectDetailsFragment extends BaseFragment {

    private ComplationProject project;
    private RequestQueue requestQueue;

    /**
     * The project is kept in a field, because initView reads it during onCreateView; the saved
     * state keeps it when the system recreates the fragment.
     */
    public ProjectDetailsFragment(ComplationProject project) {
        this.project = project;
    }

    public ProjectDetailsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("project", project);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restore must run before initView, since initView reads the project's name,
        // description and images straight away.
        if (savedInstanceState != null) project = (ComplationProject) savedInstanceState.getSerializable("project");
        View view = inflater.inflate(R.layout.fragment_project_details, null);
        // This queue carries the image request made in doGetHttpImgByImageLoader, so it has to
        // exist before initView runs.
        requestQueue = Volley.newRequestQueue(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue here keeps a pending image response from reaching a view that is
        // already gone.
        requestQueue.stop();
    }

    private void initView(View view) {
        setTitleTxt(view, project.getCompleted_name());
        setBtnBackEnable(view);

        TextView tvDetails = (TextView) view.findViewById(R.id.tv_project_details);//详情
        tvDetails.setText(project.getDescription());

        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_product_details_logo); //商品图片
        // Only the first image path is shown; a project without images shows empty_photo.
        String[] images = project.getImages_path();
        if (images == null || images.length == 0) {
            ivLogo.setImageResource(R.drawable.empty_photo);
        } else {
            String url1 = "http://app.example/" + images[0];
            doGetHttpImgByImageLoader(ivLogo, url1, R.drawable.empty_photo, R.drawable.empty_photo);
        }
    }

    /**
     * A new ImageLoader with its own BitmapCache is built on each call; the listener puts
     * defaultIcon in the view while loading and errorIcon if the request fails.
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
