/*
 * Hosts three tabs, each a row with an icon and a label, and shows one of three fragments in the
 * ll_sys_content container. onCreate inflates the layout. init binds the views and click listeners
 * and creates the three fragment instances, which are reused for the life of the activity.
 * initIntent then picks the first tab from the "heDaoTag" extra. Every tab change runs clearChioce
 * to grey all tabs, then iconChange to highlight one and call changeFragment. changeFragment
 * passes the activity's "member_id" and "river_name" extras to the chosen fragment as arguments
 * and swaps it into the container.
 */
package com.draderio.activity.hedao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.hedao.fragment.Sys_HDXXFragment;
import com.draderio.activity.hedao.fragment.Sys_ZXJCFragment;
import com.draderio.activity.hedao.fragment.Sys_ZYFragment;

/**
 * 河道界面（含三个子界面，都在Fragment实现）
 */

public class HeSysActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llSysZai, llSysZeng, llSysHe;
    private ImageView ivSysZai, ivSysZeng, ivSysHe;
    /**
     * Icons and labels for each tab: clearChioce sets the plain icon and grey text on all three,
     * and iconChange sets the _sel icon and white text on one.
     */
    private TextView tvSysZai, tvSysZeng, tvSysHe;
    //子界面
    private Sys_ZXJCFragment fragmentZxjc;
    /**
     * Created once in init and kept, so switching back to a tab shows the same instance again.
     */
    private Sys_ZYFragment fragmentZy;
    private Sys_HDXXFragment fragmentHdxx;
    private FragmentManager fragmentManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_sys);

        //赋值
        init();
        // Must follow init, since it uses the views and fragments that init assigns.
        initIntent();
    }

    //控件初始化
    private void init() {

        llSysZai = (LinearLayout) findViewById(R.id.ll_sys_zai);
        llSysZeng = (LinearLayout) findViewById(R.id.ll_sys_zeng);
        llSysHe = (LinearLayout) findViewById(R.id.ll_sys_he);

        ivSysZai = (ImageView) findViewById(R.id.iv_sys_zai);
        ivSysZeng = (ImageView) findViewById(R.id.iv_sys_zeng);
        ivSysHe = (ImageView) findViewById(R.id.iv_sys_he);

        tvSysZai = (TextView) findViewById(R.id.tv_sys_zai);
        tvSysZeng = (TextView) findViewById(R.id.tv_sys_zeng);
        tvSysHe = (TextView) findViewById(R.id.tv_sys_he);

        llSysHe.setOnClickListener(this);
        llSysZeng.setOnClickListener(this);
        llSysZai.setOnClickListener(this);


        //添加子界面
        fragmentZxjc = new Sys_ZXJCFragment();
        fragmentZy = new Sys_ZYFragment();
        fragmentHdxx = new Sys_HDXXFragment();
        fragmentManager = getSupportFragmentManager();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String heDaoTag = intent.getStringExtra("heDaoTag");
        clearChioce();
        // No extra selects the zeng tab with fragmentZy, "size" selects the zai tab with
        // fragmentZxjc, and "name" selects the he tab with fragmentHdxx. Any other string leaves
        // every tab grey and the container empty.
        if (heDaoTag == null) {
            iconChange(R.id.ll_sys_zeng);
        } else if (heDaoTag.equals("size")) {
            iconChange(R.id.ll_sys_zai);
        } else if (heDaoTag.equals("name")) {
            iconChange(R.id.ll_sys_he);
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting first keeps exactly one tab highlighted once iconChange has run.
        clearChioce();
        iconChange(v.getId());
    }

    //图片变换
    public void clearChioce() {
        ivSysZai.setImageResource(R.drawable.he_sys_zai);
        ivSysZeng.setImageResource(R.drawable.he_sys_zeng);
        ivSysHe.setImageResource(R.drawable.he_sys_he);

        tvSysZai.setTextColor(getResources().getColor(R.color.grey));
        tvSysZeng.setTextColor(getResources().getColor(R.color.grey));
        tvSysHe.setTextColor(getResources().getColor(R.color.grey));
    }

    //界面变化切换
    public void iconChange(int id) {
        // An id that is none of the three rows matches no case, so only the reset done by
        // clearChioce remains.
        switch (id) {
            case R.id.ll_sys_zai:
                ivSysZai.setImageResource(R.drawable.he_sys_zai_sel);
                tvSysZai.setTextColor(getResources().getColor(R.color.white));
                this.changeFragment(fragmentZxjc);
                break;

            case R.id.ll_sys_zeng:
                ivSysZeng.setImageResource(R.drawable.he_sys_zeng_sel);
                tvSysZeng.setTextColor(getResources().getColor(R.color.white));
                this.changeFragment(fragmentZy);
                break;

            case R.id.ll_sys_he:
                ivSysHe.setImageResource(R.drawable.he_sys_he_sel);
                tvSysHe.setTextColor(getResources().getColor(R.color.white));
                this.changeFragment(fragmentHdxx);
                break;
        }
    }

    //界面切换
    private void changeFragment(Fragment fragment) {
        // 如果已经显示
        if (fragment.isAdded()) {
            // Tapping the tab already shown ends here with no transaction; the caller has already
            // redrawn its highlight.
            return;
        }
        FragmentTransaction tra = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        // The extras are read again on each switch; an absent extra is stored as null in the
        // bundle.
        String member_id = intent.getStringExtra("member_id");
        String river_name = intent.getStringExtra("river_name");
        Bundle bundle = new Bundle();

        bundle.putString("member_id", member_id);
        bundle.putString("river_name", river_name);

        // Set before the transaction is committed, so the fragment can read both values through
        // getArguments.
        fragment.setArguments(bundle);
        //传入封装的值，传到Frgament的getArguments()中

        tra.replace(R.id.ll_sys_content, fragment);
        tra.commit();
    }

}
