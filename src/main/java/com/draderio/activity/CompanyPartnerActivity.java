/*
 * Shows three partner entries as fixed rows in the layout. Each row opens the same partner screen,
 * HZSZSActivity, with no extras, so the target gets nothing that tells it which row was tapped.
 * The title and back button come from the base activity helpers.
 */
package com.draderio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一体化合作商合作商选择
 */
public class CompanyPartnerActivity extends BaseActivity{
	private LinearLayout llPartner1;
	private LinearLayout llPartner2;
	private LinearLayout llPartner3;
    private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_partner);
		context=CompanyPartnerActivity.this;
		setTitleTxt("合作商");
		setBtnBackEnable();
		// The ids ll_parter1 to ll_parter3 must exist in activity_company_partner, since each
		// lookup result is used at once to attach a listener.
		llPartner1=(LinearLayout)findViewById(R.id.ll_parter1);
		llPartner1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HZSZSActivity.class);
				startActivity(intent);
			}
		});
		llPartner2=(LinearLayout)findViewById(R.id.ll_parter2);
		llPartner2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HZSZSActivity.class);
				startActivity(intent);
			}
		});
		llPartner3=(LinearLayout)findViewById(R.id.ll_parter3);
		llPartner3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HZSZSActivity.class);
				startActivity(intent);
			}
		});

	}
}
