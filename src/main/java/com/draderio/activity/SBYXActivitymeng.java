/*
 * Hosts a screen whose content area (ll_fragment) is swapped among six tab fragments chosen from a
 * bottom bar of six icons. The intent's pageCode picks the mode. Below 10, it opens with an intro
 * fragment built from intent extras and fetches a list of key/label systems. At 10 or above, it
 * hides the bar, fetches records whose first entry supplies the system flag, and then shows tab 1.
 * getData must run after initVariable because both the URL and the response handling depend on
 * pageCode.
 */
package com.draderio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBYXActivitymeng extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener{
    private RelativeLayout sbyx_layout_beng, sbyx_layout_fa,sbyx_layout_shuiwei,sbyx_layout_yali,sbyx_layout_liuliang,sbyx_layout_yibiao;
    private ImageView sbyx_b_img, sbyx_fa_img,sbyx_shuiwei_img,sbyx_yali_img,sbyx_liuliang_img,_sbyx_yibiao_img;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentBeng fgbeng;
    private FragmentFa fgfa;
    private FragmentShuiWei fgshuiwei;
    private FragmentYaLi  fgyali;
    private FragmentLiuLiang fgliuliang;
    private FragmentYiBiao fgyibiao;
    private SBYX_new_Fragment fgnew;
    /**
     * Tab currently shown, 1 to 6. initVariable sets it to 1 in the pageCode >= 10 mode so the
     * first response opens tab 1; otherwise it stays 0 until a tab is clicked.
     */
    private int position;
    private FragmentQH qh;
    private boolean isqh = true;
    /**
     * Launch mode read from the intent, defaulting to 1. Below 10 and 10-or-above select different
     * startup fragments and endpoints. It is also passed as text to FragmentBeng.
     */
    private int pageCode = 1;
    /**
     * Flag handed to each new tab fragment. It starts as "a" and is replaced by the intent extra
     * when pageCode < 10, or by the first record's "system" field when pageCode >= 10.
     */
    private String system="a";
    /**
     * Filled in parallel by getSystemValue: index i of systemItems is the label for the key at
     * index i of systemKeys.
     */
    private List<String> systemItems=null;   //对话框的列表数据
	private List<String> systemKeys=null;    //传值的参数
	
	private AlertDialog dialog = null;
    /**
     * retval array from the pageCode >= 10 response; only its first element is read.
     */
    private JSONArray array ;
    private View yunxingBottom;//底部切换栏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbyx_meng);
        initviews();
        initVariable();
        getData();
    }
    /**
     * 初始化时默认fragment
     */
    private void initVariable() {
        // The transaction begun here is committed only in the pageCode < 10 branch; showFragment
        // always begins its own.
        fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Any exception while reading the extras or building the intro fragment is swallowed,
		// which leaves the content area empty.
		try{
				Intent intent = getIntent();
				// A missing extra yields 1, the intro-fragment mode.
				pageCode = intent.getIntExtra("pageCode", 1);
				if(pageCode < 10){
					String title = intent.getStringExtra("title");
					String imgPath = intent.getStringExtra("imgPath");
				    system = intent.getStringExtra("system");
					String deviceText = intent.getStringExtra("deviceText");
					fgnew = new SBYX_new_Fragment(title, imgPath, deviceText);
					fragmentTransaction.add(R.id.ll_fragment,fgnew).commit();
				}else{
					// With no tab bar, the only fragment shown in this mode is the one onResponse
					// opens for position 1.
					yunxingBottom =  findViewById(R.id.yunxing_bottom);
					yunxingBottom.setVisibility(View.GONE);
					position = 1;
				}
		}catch(Exception e){
			
		}
    }
    private void initviews() {
        sbyx_layout_beng = (RelativeLayout) findViewById(R.id.sbyx_layout_beng);
        sbyx_layout_fa = (RelativeLayout) findViewById(R.id.sbyx_layout_fa);
        sbyx_layout_shuiwei = (RelativeLayout) findViewById(R.id.sbyx_layout_shuiwei);
        sbyx_layout_yali = (RelativeLayout) findViewById(R.id.sbyx_layout_yali);
        sbyx_layout_liuliang = (RelativeLayout) findViewById(R.id.sbyx_layout_liuliang);
        sbyx_layout_yibiao = (RelativeLayout) findViewById(R.id.sbyx_layout_yibiao);
        // All six tabs share this activity's onClick, which dispatches on the view id.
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

        // The first icon starts highlighted, which matches position 1.
        sbyx_b_img.setImageResource(R.drawable.bang_f);
    }
    @Override
    public void onClick(View v) {
        // Every icon is reset first so that only the clicked tab ends up highlighted after
        // iconChange.
        clearChioce();
        iconChange(v.getId()) ;
    }
    public void clearChioce(){
        sbyx_b_img.setImageResource(R.drawable.bang_t);
        sbyx_fa_img.setImageResource(R.drawable.fa_t);
        sbyx_shuiwei_img.setImageResource(R.drawable.shuiwei_t);
        sbyx_yali_img.setImageResource(R.drawable.yali_t);
        sbyx_liuliang_img.setImageResource(R.drawable.liuliang_t);
        _sbyx_yibiao_img.setImageResource(R.drawable.yibiao_t);
    }
    /**
     * Accepts either a tab number 1 to 6 or the id of one of the six tab layouts; both select the
     * same tab. It highlights the icon, stores position and shows that tab's fragment with the
     * current system flag. Any other value does nothing.
     */
    public void iconChange(int num){
        switch (num) {
            case 1:
            case R.id.sbyx_layout_beng:
                sbyx_b_img.setImageResource(R.drawable.bang_f);
                position=1;
                showFragment(position, system);
                break;

            case 2:
            case R.id.sbyx_layout_fa:
                sbyx_fa_img.setImageResource(R.drawable.fa_f);
                position=2;
                showFragment(position, system);
                break;
            case 3:
            case R.id.sbyx_layout_shuiwei:
                sbyx_shuiwei_img.setImageResource(R.drawable.shuiwei_f);
                position=3;
                showFragment(position, system);
                break;

            case 4:
            case R.id.sbyx_layout_yali:
                sbyx_yali_img.setImageResource(R.drawable.yali_f);
                position=4;
                showFragment(position, system);
                break;
            case 5:
            case R.id.sbyx_layout_liuliang:
                sbyx_liuliang_img.setImageResource(R.drawable.liulang_f);
                position=5;
                showFragment(position, system);
                break;

            case 6:
            case R.id.sbyx_layout_yibiao:
                _sbyx_yibiao_img.setImageResource(R.drawable.yibiao_f);
                position=6;
                showFragment(position, system);
                break;
            default:
                break;
        }

    }

    /**
     * 选择不同的tab时加载不同的fragment
     */
    private void showFragment(int Tag,String flag){
        // Each call builds a fresh fragment and replaces whatever ll_fragment holds, so earlier
        // fragments, including the intro one, are discarded rather than reused. For example, Tag 1
        // with flag "a" and pageCode 1 creates FragmentBeng("a", "1"). Tags outside 1..6 do
        // nothing.
        switch (Tag) {
            case 1:
                fgbeng = new FragmentBeng(flag,""+pageCode);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment, fgbeng).commit();
                break;
            case 2:
                fgfa =new FragmentFa(flag);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment, fgfa).commit();
                break;
            case 3:
                fgshuiwei = new FragmentShuiWei(flag);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment,fgshuiwei).commit();
                break;
            case 4:
                fgyali = new FragmentYaLi(flag);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment,fgyali).commit();
                break;
            case 5:
                fgliuliang = new FragmentLiuLiang(flag);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment,fgliuliang).commit();
                break;
            case 6:
                fgyibiao = new FragmentYiBiao(flag);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ll_fragment,fgyibiao).commit();
                break;

            default:
                break;
        }
    }
    
    /**
     * POSTs the saved user id and token to FABU when pageCode < 10, otherwise to APPDATE. The
     * reply reaches onResponse or onErrorResponse, and both close the progress dialog opened here.
     */
    private void getData() {
		startProgressDialog("正在加载");
        NetRequestConstant request = new NetRequestConstant();
        request.setType(HttpRequestType.POST);
        if(pageCode < 10){
        	 request.requestUrl = API.BASE_URI.toString()+API.FABU.toString();
        }else{
        	 request.requestUrl = API.BASE_URI.toString()+API.APPDATE.toString();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SharedPreferencesUtils.getUserId(this));
        map.put("token", SharedPreferencesUtils.getUserToken(this));
        request.map = map;

        getServer(request, this, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		stopProgressDialog();
		super.onErrorResponse(error);
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// The two modes expect different retval shapes: an array of records here, and an object of
		// key/label pairs in getSystemValue.
		if(pageCode>=10){
			stopProgressDialog();
			ParseUtils.toMap(response.toString());
			try {
				System.out.println("获得的首页数据》》》"+response.getString("retval"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
				try {
					// A fragment is shown only when done reads as "true"; any other value shows
					// nothing and no message. A missing key or an empty array raises
					// JSONException, which triggers the toast below.
					if(response.getString("done").equals("true")){
						array = response.getJSONArray("retval");
						system = array.getJSONObject(0).getString("system");
						// position is 1 in this mode, so this opens FragmentBeng with the server's
						// system flag.
						showFragment(position, system);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.getInstance(this).makeText("连接服务器失败，请稍后重试！");
				}
		}else{
			stopProgressDialog();
			Log.e("data+++", response.toString());
			// Only fills the system lists; the intro fragment stays on screen.
			getSystemValue(response);
		}
		
	}
    
    /**
	 * 创建一个弹出选择的对话框
	 * @param pageTag
	 */
	private void showSystemDialog(final int pageTag){
		
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		
		// Requires getSystemValue to have filled systemItems and systemKeys. Because labels and
		// keys share indexes, the tapped row's index picks the matching key.
		final String[] items = new String[systemItems.size()]; //因为android framework的类默认只支持String数组
		for(int i=0;i<systemItems.size();i++){
			items[i] = systemItems.get(i);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				System.out.println("选择的系统是"+items[which]);
				System.out.println("系统标志是"+systemKeys.get(which));
				String flag = systemKeys.get(which);
				// pageTag maps straight to the same showFragment tag; position and the icons are
				// left unchanged.
				switch (pageTag) {
				case 1:
					showFragment(1, flag);
					break;
				case 2:
					showFragment(2, flag);
					break;
				case 3:
					showFragment(3, flag);
					break;
				case 4:
					showFragment(4, flag);
					break;
				case 5:
					showFragment(5, flag);
					break;
				case 6:
					showFragment(6, flag);
					break;

				default:
					break;
				}
			}
		});
		
		// The local is null at this point, so each call builds and shows a new dialog.
		AlertDialog dialog = null;
		if(dialog==null){
			builder.create().show();
		}else{
			dialog.dismiss();
		}
	}	
	
	/**
	 * 获取系统的分类
	 */
	private void getSystemValue(JSONObject response) {
		try {
			if(response.getBoolean("done")){
				 JSONObject jsonSystem = response.getJSONObject("retval");
				 // Keys follow the object's iteration order. For example, retval {"a":"Label"}
				 // gives systemKeys ["a"] and systemItems ["Label"]. A JSONException partway
				 // through leaves both lists partly filled.
				 JSONArray  array = jsonSystem.names();
				 systemKeys=new ArrayList<String>();
				 systemItems = new ArrayList<String>();
				 for(int i=0;i<array.length();i++){
					 systemKeys.add(array.getString(i));
					 systemItems.add(jsonSystem.getString(array.getString(i)));
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
