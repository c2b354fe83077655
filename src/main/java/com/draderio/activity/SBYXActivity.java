/*
 * Hosts a seven-page ViewPager, with SBYX_new_Fragment at index 0 and six further fragments at 1
 * to 6, plus six tab layouts whose icons mark the current page. A tab click and a page swipe both
 * run clearChioce and then iconChange, which lights one icon, records the page in position and,
 * once system data has loaded, opens a pick list. At start, getData posts the user id and token.
 * onResponse hands the reply to getSystemValue, which fills the parallel systemKeys and
 * systemItems lists that showSystemDialog reads.
 */
package com.draderio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderio.adapter.MyFragmentPagerAdapter;
import com.draderio.fragment.FragmentBeng;
import com.draderio.fragment.FragmentFa;
import com.draderio.fragment.FragmentLiuLiang;
import com.draderio.fragment.FragmentQH;
import com.draderio.fragment.FragmentShuiWei;
import com.draderio.fragment.FragmentYaLi;
import com.draderio.fragment.FragmentYiBiao;
import com.draderio.fragment.SBYX_new_Fragment;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备运行管理页面
 */
public class SBYXActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {
	private RelativeLayout sbyx_layout_beng;
	private RelativeLayout sbyx_layout_fa;
	private RelativeLayout sbyx_layout_shuiwei;

	private RelativeLayout sbyx_layout_yali;
	private RelativeLayout sbyx_layout_liuliang;
	private RelativeLayout sbyx_layout_yibiao;
	private ImageView sbyx_b_img;
	private ImageView sbyx_fa_img;
	private ImageView sbyx_shuiwei_img;
	private ImageView sbyx_yali_img;
	private ImageView sbyx_liuliang_img;
	private ImageView _sbyx_yibiao_img;
	private ViewPager mPager;
	private MyFragmentPagerAdapter mAdapter;
	public FragmentManager fManager;

	private FragmentBeng fgbeng;
	private FragmentFa fgfa;
	private FragmentShuiWei fgshuiwei;
	private FragmentYaLi fgyali;
	private FragmentLiuLiang fgliuliang;
	private FragmentYiBiao fgyibiao;
	private FragmentQH qh;

	private  SBYX_new_Fragment fgnew;
	
	private ArrayList<Fragment> fragmentsList;
	private boolean isqh=true;
	public MyPageChangeListener myPageChange;
	/**
	 * Page index set by the last matching iconChange call; onClick turns the pager to it. It
	 * starts at 0.
	 */
	private int position;
	// 系统
	private List<String> systemItems = null;
	/**
	 * With systemItems, this forms a pair of parallel lists built from the server's retval object:
	 * index i holds a key here and its display value in systemItems. Both stay null until a
	 * successful reply, and while they are null showSystemDialog opens nothing.
	 */
	private List<String> systemKeys = null;
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sbyx);
		// initViewPager needs fManager for the adapter, so it is set first; initviews must also
		// run before initViewPager, which uses mPager and myPageChange.
		fManager=getSupportFragmentManager();
		
		
		initviews();
		initViewPager();
		// getData only starts the request; until its reply arrives, iconChange changes icons but
		// opens no dialog.
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		myPageChange=new MyPageChangeListener();
		mPager = (ViewPager) findViewById(R.id.vPager);
		sbyx_layout_beng = (RelativeLayout) findViewById(R.id.sbyx_layout_beng);
		sbyx_layout_fa = (RelativeLayout) findViewById(R.id.sbyx_layout_fa);
		sbyx_layout_shuiwei = (RelativeLayout) findViewById(R.id.sbyx_layout_shuiwei);

		sbyx_layout_yali = (RelativeLayout) findViewById(R.id.sbyx_layout_yali);
		sbyx_layout_liuliang = (RelativeLayout) findViewById(R.id.sbyx_layout_liuliang);
		sbyx_layout_yibiao = (RelativeLayout) findViewById(R.id.sbyx_layout_yibiao);
		sbyx_layout_beng.setOnClickListener(this);
		sbyx_layout_fa.setOnClickListener(this);
		sbyx_layout_shuiwei.setOnClickListener(this);
		sbyx_layout_yali.setOnClickListener(this);
		sbyx_layout_liuliang.setOnClickListener(this);
		sbyx_layout_yibiao.setOnClickListener(this);

		sbyx_b_img = (ImageView) findViewById(R.id.sbyx_b_img);
		sbyx_fa_img = (ImageView) findViewById(R.id.sbyx_fa_img);
		sbyx_shuiwei_img = (ImageView) findViewById(R.id.sbyx_shuiwei_img);
		sbyx_yali_img = (ImageView) findViewById(R.id.sbyx_yali_img);
		sbyx_liuliang_img = (ImageView) findViewById(R.id.sbyx_liuliang_img);
		_sbyx_yibiao_img = (ImageView) findViewById(R.id._sbyx_yibiao_img);

		// sbyx_b_img starts in its selected state; the first clearChioce, from a click or a page
		// change, resets it.
		sbyx_b_img.setImageResource(R.drawable.bang_f);
		

	}

	/**
	 * 初始化
	 */
	private void initViewPager() {
		
		//对fragment进行初始化
		
		fragmentsList = new ArrayList<Fragment>();
		fgnew=new SBYX_new_Fragment("设备运行", "ImgPath", "");
		fgbeng = new FragmentBeng("A");
		fgfa = new FragmentFa("A");
		fgshuiwei = new FragmentShuiWei("A");
		fgyali = new FragmentYaLi("A");
		fgliuliang = new FragmentLiuLiang("A");
		fgyibiao = new FragmentYiBiao("A");

		// List order sets the page indexes that iconChange relies on: fgnew 0, fgbeng 1, fgfa 2,
		// fgshuiwei 3, fgyali 4, fgliuliang 5, fgyibiao 6.
		fragmentsList.add(fgnew);
        fragmentsList.add(fgbeng);
        fragmentsList.add(fgfa);
        fragmentsList.add(fgshuiwei);
        fragmentsList.add(fgyali);
        fragmentsList.add(fgliuliang);
        fragmentsList.add(fgyibiao);
        //初始化适配器
        
        mAdapter = new MyFragmentPagerAdapter(fManager,fragmentsList);
        mPager.setAdapter(mAdapter);
        //设置监听
        mPager.setOnPageChangeListener(myPageChange);


	}

	@Override
	public void onClick(View v) {
		// Example: a tap on sbyx_layout_yali clears all icons, iconChange lights yali_f, sets
		// position to 4 and may open the dialog, and then the pager moves to page 4.
		clearChioce();
		iconChange(v.getId());
		// position comes from iconChange, so an unmatched id reuses the previous page. The page
		// listener is off while the page turns, so the icons and the system dialog are not done a
		// second time by onPageSelected.
		mPager.setOnPageChangeListener(null);
		mPager.setCurrentItem(position);
		mPager.setOnPageChangeListener(myPageChange);
	}

	/**
	 * 页面切换监听
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		//获取当前页面
		@Override
		public void onPageSelected(int index) {
			// Runs for every page change made while this listener is attached, including swipes,
			// resetting the icons and passing the index to iconChange; swiping to page 0 leaves
			// all icons cleared.
			Log.i("info",index+"");
			clearChioce();
			
			iconChange(index);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}


	/**
	 * 清空所有的icon
	 */
	public void clearChioce() {
		sbyx_b_img.setImageResource(R.drawable.bang_t);
		sbyx_fa_img.setImageResource(R.drawable.fa_t);
		
		sbyx_shuiwei_img.setImageResource(R.drawable.shuiwei_t);
		sbyx_yali_img.setImageResource(R.drawable.yali_t);
		sbyx_liuliang_img.setImageResource(R.drawable.liuliang_t);

		_sbyx_yibiao_img.setImageResource(R.drawable.yibiao_t);

	}

	/**
	 * 改变图标
	 * 
	 * @param num 页码或控件id，判断是哪一个
	 */
	public void iconChange(int num) {
		// num is either a tab view id or a page index, so the id cases and the page cases 1 to 6
		// must not share a value. Page 0 (fgnew) falls to default, which leaves every icon cleared
		// and position unchanged.
		switch (num) {
		case R.id.sbyx_layout_beng:
		case 1:
			sbyx_b_img.setImageResource(R.drawable.bang_f);
			position = 1;
			showSystemDialog(1);
			break;
		case R.id.sbyx_layout_fa:
		case 2:
			showSystemDialog(2);
			sbyx_fa_img.setImageResource(R.drawable.fa_f);
			position = 2;
			break;
		case R.id.sbyx_layout_shuiwei:
		case 3:
			sbyx_shuiwei_img.setImageResource(R.drawable.shuiwei_f);
			showSystemDialog(3);
			position = 3;
			break;
		case R.id.sbyx_layout_yali:
		case 4:
			sbyx_yali_img.setImageResource(R.drawable.yali_f);
			position = 4;
			showSystemDialog(4);
			break;
		case R.id.sbyx_layout_liuliang:
		case 5:
			sbyx_liuliang_img.setImageResource(R.drawable.liulang_f);
			position = 5;
			showSystemDialog(5);
			break;
		case R.id.sbyx_layout_yibiao:
		case 6:
			_sbyx_yibiao_img.setImageResource(R.drawable.yibiao_f);
			position = 6;
			showSystemDialog(6);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		super.onErrorResponse(error);
	}

	@Override
	public void onResponse(JSONObject response) {
		// Both the success path and the error path stop the progress dialog that getData started.
		stopProgressDialog();
		Log.e("data+++", response.toString());
		getSystemValue(response);
	}

	/**
	 * 获取系统显示和隐藏系统提示框
	 * 
	 * @param pageTag
	 *            页面标志
	 */
	private void showSystemDialog(int pageTag) {
		// 系统数据尚未加载
		if (systemItems == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Copying into an array gives the click listener a fixed list; which then indexes both
		// items and systemKeys, since getSystemValue fills the two lists in step.
		final String[] items = new String[systemItems.size()];

		for (int i = 0; i < systemItems.size(); i++) {
			items[i] = systemItems.get(i);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				System.out.println("选择的系统是" + items[which]);
				System.out.println("系统标志是" + systemKeys.get(which));

				// The choice is only printed, because this switch on pageTag holds nothing but a
				// default case.
				switch (pageTag) {
				default:
					break;
				}
			}
		});
		// The local variable starts as null, so each call builds and shows a new dialog.
		AlertDialog dialog = null;
		if (dialog == null) {
			dialog = builder.create();
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * 取出系统
	 * 
	 * @param response
	 */
	private void getSystemValue(JSONObject response) {
		try {
			// A reply with done false leaves both lists as they were, which is null on the first
			// load. A missing done or retval field throws a JSONException, which is caught below;
			// an exception inside the loop leaves the lists partly filled.
			if (response.getBoolean("done")) {
				JSONObject jsonSystem = response.getJSONObject("retval");
				JSONArray array = jsonSystem.names();
				systemKeys = new ArrayList<String>();
				systemItems = new ArrayList<String>();
				// Example: retval {"k1":"A","k2":"B"} gives systemKeys [k1, k2] and systemItems
				// [A, B], in the order that names() returns the keys.
				for (int i = 0; i < array.length(); i++) {
					systemKeys.add(array.getString(i));
					systemItems.add(jsonSystem.getString(array.getString(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络请求得到
	 */
	private void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.POST);
		request.requestUrl = API.BASE_URI + API.FABU.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		// This activity is passed as both listeners, so the reply arrives in its own onResponse or
		// onErrorResponse.
		getServer(request, this, this);
	}
}
