/*
 * Shows a company's introduction text and a video, both taken from the "detailsText" and
 * "detailsvideo" extras of the launching intent, with standard playback controls. Playback is
 * prepared but not started here; the user starts it from the controller.
 */
package com.draderio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 公司视频详细介绍
 */
public class CompanyDetailsActivity extends BaseActivity{
	private VideoView vvDetails;
	private  String url;
	private Uri uri;
	private TextView tvdetails;
	private  String detailsText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_details);
		Intent intent=getIntent();
		detailsText=intent.getStringExtra("detailsText");
		System.out.println(detailsText);

	    url=intent.getStringExtra("detailsvideo");

		tvdetails=(TextView)findViewById(R.id.tv_details_text);
		// Any exception in this block is swallowed. Because the text is set last, a failure while
		// preparing the video also leaves the text empty.
		try {
			vvDetails = (VideoView)findViewById(R.id.vv_details_video);
			uri = Uri.parse(url);
			vvDetails.setMediaController(new MediaController(this));
			vvDetails.setVideoURI(uri);
			vvDetails.requestFocus();
			tvdetails.setText(detailsText);
		}catch(Exception e){
			
		}

		setTitleTxt("");
		setBtnBackEnable();
	}
}
