/*
 * Shows one device picture, with an optional text brief, under a title bar. The constructor with
 * arguments supplies the title, image path and text. onSaveInstanceState writes them under three
 * keys, and onCreateView reads them back under the same keys when the page is recreated.
 * onCreateView builds a Volley queue that the image loader uses for the picture, and onDestroyView
 * stops that queue. Tapping the picture opens another activity with the raw path; tapping the
 * brief opens one with the text.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draderio.activity.Device_Desc;
import com.draderio.activity.HorizontalImageActivity;
import com.draderio.activity.R;
import com.draderio.adapter.DpjAdapter;
import com.draderio.utils.BitmapCache;
import com.draderio.utils.StringUtil;

//设备运行(图)
public class SBYX_new_Fragment extends BaseFragment {
	private DpjAdapter adapter;
    private ImageView ivBig;
    private String title;
    private String imgPath;
	private String deviceText;
    private LinearLayout llBottom;
	private RequestQueue requestQueue;
	private ListView lv_content;
    private RelativeLayout rlTitle;
	private LinearLayout ll_sbyx_brief;
	private TextView tvBrief;

	public SBYX_new_Fragment(String title, String imgPath,String deviceText) {
        this.title=title;
        this.imgPath=imgPath;
		this.deviceText = deviceText;
	}

	/**
	 * For the system to recreate the page; title, imgPath and deviceText come back from the saved
	 * state.
	 */
	public SBYX_new_Fragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreateView, or a recreated page shows a
		// null title and loads a bare host URL.
		outState.putString("title", title);
		outState.putString("imgPath", imgPath);
		outState.putString("deviceText", deviceText);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			imgPath = savedInstanceState.getString("imgPath");
			deviceText = savedInstanceState.getString("deviceText");
		}
		// There is no parent at inflation, so the root's layout attributes from XML are not
		// applied here.
		View view = inflater.inflate(R.layout.fragment_sbyx_newfirst, null);
		requestQueue = Volley.newRequestQueue(getActivity());
		TextView tv = (TextView)view. findViewById(R.id.text_title);
		tv.setText(title);
		setBtnBackEnable(view);
        rlTitle=(RelativeLayout)view.findViewById(R.id.title_qiehuan);
        // This view is looked up in the host activity's layout, not in this fragment's view, so it
        // is null if the activity has no such id.
        llBottom=(LinearLayout)getActivity().findViewById(R.id.yunxing_bottom);
        ll_sbyx_brief = (LinearLayout)view.findViewById(R.id.ll_sbyx_brief);
		view.findViewById(R.id.btn_right).setVisibility(View.GONE);
        ivBig= (ImageView)view.findViewById(R.id.iv_sbyx_big);
        tvBrief=(TextView)view.findViewById(R.id.tv_sbyx_brief);
		// A blank text hides the whole brief block and leaves the brief with no click listener, so
		// only the picture tap stays active.
		if(StringUtil.isBlank(deviceText)){
			tvBrief.setText("");
			ll_sbyx_brief.setVisibility(View.GONE);
		}else{
			tvBrief.setText(deviceText);
			tvBrief.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getContext(),Device_Desc.class);
					intent.putExtra("content",deviceText);
					startActivity(intent);
				}
			});
		}
        ivBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(getContext(),HorizontalImageActivity.class);
				intent.putExtra("imageurl",imgPath);
				startActivity(intent);
			}
		});
		doGetHttpImgByImageLoader(ivBig,"http://app.service-host.example/"+imgPath, R.drawable.abcd, R.drawable.abcd);
		return view;
	}

    /**
     * 图片是否显示
     */
    private void controlIMGShow() {
        // The brief's visibility decides the mode. VISIBLE switches to landscape, hides the brief,
        // title and bottom bar, and stretches the picture to fill. GONE switches back to portrait
        // and shows them again. INVISIBLE matches no case and changes nothing.
        int tvType=tvBrief.getVisibility();
        switch (tvType){
            case View.VISIBLE:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//----横屏----
                tvBrief.setVisibility(View.GONE);
                rlTitle.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                ViewGroup.LayoutParams params=ivBig.getLayoutParams();
                params.height=ViewGroup.LayoutParams.MATCH_PARENT;
                params.width=ViewGroup.LayoutParams.MATCH_PARENT;
                ivBig.setLayoutParams(params);
                break;
            case View.GONE:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                tvBrief.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                break;
        }

    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView made the queue, with its own threads, for this view's picture.
		requestQueue.stop();
	}

    private void doGetHttpImgByImageLoader(ImageView imageView , String url, int loadImg, int errorImg) {
        // Each call makes a new loader with a fresh BitmapCache instance, sharing only the
        // fragment's request queue.
        ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        // Volley's default listener sets loadImg on the view at once and swaps in errorImg if the
        // request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                loadImg, errorImg);
        imageLoader.get(url, listener);
    }

}
