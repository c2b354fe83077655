/*
 * Picks one of three detail fragments (company, completed project or product) from the "flag"
 * extra and shows it in the ll_introduce_details container. onCreate first commits a fragment
 * built from an empty Product. showContent then starts a new transaction that replaces it with the
 * chosen fragment. That fragment is built from the Serializable stored under the "data" key inside
 * the "data" bundle extra. The three int constants are the values callers pass as "flag".
 */
package com.draderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.draderio.bean.Company;
import com.draderio.bean.ComplationProject;
import com.draderio.bean.Product;
import com.draderio.fragment.CompanyDetailsFragment;
import com.draderio.fragment.ProductDetailsFragment;
import com.draderio.fragment.ProjectDetailsFragment;

/**
 * 介绍详情页面，通过flag判断加载三个详情的Fragment
 * 
 */
public class IntroduceDetailsActivity extends BaseActivity
{
	//Fragment管理器
	private FragmentManager fragmentManager;
	
	//Fragment事务
	private FragmentTransaction fragmentTransaction;
	
	/**
	 * Bundle from the intent's "data" extra; showContent reads the object under its own "data" key
	 * and casts it to the type matching the flag.
	 */
	private Bundle data;
	public static final int COMPANY_DETAILS=0;
	public static final int PROJECT_DETAILS=1;
	public static final int PRODUCT_DETAILS=2;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_introduce_details);
		Intent intent = getIntent();
		// A missing flag falls back to the company details.
		int flag = intent.getIntExtra("flag", COMPANY_DETAILS);//默认公司简介
		data = intent.getBundleExtra("data");
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Placeholder so the container already holds a fragment before showContent replaces it.
		ProductDetailsFragment firstFragment=new ProductDetailsFragment(new Product());//先加载一个空数据的Fragment
		fragmentTransaction.add(R.id.ll_introduce_details,firstFragment).commit();
		showContent(flag);
	}
	
	private void showContent(int index)
	{
		// A flag outside 0–2 matches no case, so the empty product fragment stays. For 0–2 the
		// bundle must hold an object of the matching type, since it is cast and its toString is
		// logged.
		switch (index)
		{
			case COMPANY_DETAILS:
				Company company =(Company)data.getSerializable("data");
				Log.i("znh", "company---COMPANY_DETAILS---"+company.toString());
				CompanyDetailsFragment companyDetailsFragment=new CompanyDetailsFragment(company);
				// Each branch begins a fresh transaction because the one from onCreate has already
				// been committed and cannot be committed again.
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.ll_introduce_details,companyDetailsFragment).commit();
				break;
			case PROJECT_DETAILS:
				ComplationProject project = (ComplationProject)data.getSerializable("data");
				Log.i("znh", "company---PROJECT_DETAILS---"+project.toString());
				ProjectDetailsFragment projectDetailsFragment=new ProjectDetailsFragment(project);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.ll_introduce_details,projectDetailsFragment).commit();
				break;
			case PRODUCT_DETAILS:
				Product product = (Product)data.getSerializable("data");
				Log.i("znh", "company---PRODUCT_DETAILS---"+product.toString());
				ProductDetailsFragment productDetailsFragment=new ProductDetailsFragment(product);
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.ll_introduce_details,productDetailsFragment).commit();
				break;
		}
	}
}
