/*
 * Switches one content area between three category fragments: partners, featured products and
 * completed projects. The partner fragment is added when the screen opens, and each of the three
 * header rows puts its own fragment into the content area in place of the current one.
 */
package com.draderio.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.draderio.fragment.CompanyCategoryFragment;
import com.draderio.fragment.CompletionProjectFragment;
import com.draderio.fragment.ProductCategoryFragment;

public class CompanyPartnerActivity1 extends BaseActivity {
	private static final String TAG = "CompanyPartnerActivity1";
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Created once and reused, so going back to the partner tab shows the same instance. The other
	 * two tabs make a new fragment on every tap and lose their previous state.
	 */
	private CompanyCategoryFragment partnerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_partner1);
		initView();
	}
	
	private void initView() {
		fragmentManager =getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		partnerFragment = new CompanyCategoryFragment();
		// The first fragment is added rather than replaced because the container is empty at this
		// point.
		fragmentTransaction.add(R.id.ll_company_partner_content, partnerFragment).commit();
		
		LinearLayout llPartner = (LinearLayout) findViewById(R.id.ll_company_partner);
		LinearLayout llGreatProduct = (LinearLayout) findViewById(R.id.ll_great_product);
		LinearLayout llCompletionProject = (LinearLayout) findViewById(R.id.ll_completion_project);
		
		llPartner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh transaction is begun on each tap because a committed transaction cannot
				// be committed again.
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.ll_company_partner_content, partnerFragment).commit();
			}
		});
		llGreatProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragmentTransaction = fragmentManager.beginTransaction();
				ProductCategoryFragment greatProductFragment = new ProductCategoryFragment();
				fragmentTransaction.replace(R.id.ll_company_partner_content, greatProductFragment).commit();
			}
		});
		llCompletionProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragmentTransaction = fragmentManager.beginTransaction();
				CompletionProjectFragment completionProjectFragment = new CompletionProjectFragment();
				fragmentTransaction.replace(R.id.ll_company_partner_content, completionProjectFragment).commit();
			}
		});

	}
}
