/*
 * Shows three tabs above the ll_wu_content container: two of them swap fragments in, while the jie
 * tab opens HeWuJieActivity instead. onCreate binds the views and creates the three fragments in
 * init, then initIntent chooses the starting content from the "rank" extra. Each click greys all
 * tabs in clearChioce and then lets iconChange highlight a tab and show its content.
 * changeFragment replaces the container's fragment and passes it no arguments.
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
import com.draderio.activity.hedao.fragment.WuBiaoFragment;
import com.draderio.activity.hedao.fragment.WuJieFragment;
import com.draderio.activity.hedao.fragment.WuNewFragment;

/**
 * 河道界面（含三个子界面）
 */

public class HeWuActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llWuJie, llWuBiao, llWuNew;
    private ImageView ivWuJie, ivWuBiao, ivWuNew;
    private TextView tvWuJie, tvWuBiao, tvWuNew;
    //子界面
    private WuJieFragment fragmentJie;
    private WuBiaoFragment fragmentBiao;
    private WuNewFragment fragmentNew;
    private FragmentManager fragmentManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_wu);

        //赋值
        init();
        // Needs the views and fragments set by init.
        initIntent();
    }

    //控件初始化
    private void init() {

        llWuJie = (LinearLayout) findViewById(R.id.ll_wu_jie);
        llWuBiao = (LinearLayout) findViewById(R.id.ll_wu_biao);
        llWuNew = (LinearLayout) findViewById(R.id.ll_wu_new);

        ivWuJie = (ImageView) findViewById(R.id.iv_wu_jie);
        ivWuBiao = (ImageView) findViewById(R.id.iv_wu_biao);
        ivWuNew = (ImageView) findViewById(R.id.iv_wu_new);

        tvWuJie = (TextView) findViewById(R.id.tv_wu_jie);
        tvWuBiao = (TextView) findViewById(R.id.tv_wu_biao);
        tvWuNew = (TextView) findViewById(R.id.tv_wu_new);

        llWuNew.setOnClickListener(this);
        llWuBiao.setOnClickListener(this);
        llWuJie.setOnClickListener(this);


        //添加子界面
        fragmentJie = new WuJieFragment();
        fragmentBiao = new WuBiaoFragment();
        fragmentNew = new WuNewFragment();
        fragmentManager = getSupportFragmentManager();
    }

    private void initIntent() {
        Intent intent = getIntent();
        String rank = intent.getStringExtra("rank");
        clearChioce();
        // Without "rank", fragmentJie is shown and every tab stays grey, because iconChange is not
        // called. Any value, even an empty string, selects the biao tab and fragmentBiao.
        if (rank == null) {
            changeFragment(fragmentJie);
        } else {
            iconChange(R.id.ll_wu_biao);
        }
    }

    @Override
    public void onClick(View v) {
        clearChioce();
        iconChange(v.getId());
    }

    //图标变换
    public void clearChioce() {
        ivWuJie.setImageResource(R.drawable.he_wu_jie);
        ivWuBiao.setImageResource(R.drawable.he_wu_biao);
        ivWuNew.setImageResource(R.drawable.he_wu_new);

        tvWuJie.setTextColor(getResources().getColor(R.color.grey));
        tvWuBiao.setTextColor(getResources().getColor(R.color.grey));
        tvWuNew.setTextColor(getResources().getColor(R.color.grey));
    }

    public void iconChange(int id) {
        switch (id) {
            case R.id.ll_wu_jie:
                // Starts the detail screen with no extras, so that screen opens on its default
                // tab. Here the container keeps its current fragment, and since onClick has
                // already greyed every tab, none is highlighted.
                Intent intent = new Intent(HeWuActivity.this, HeWuJieActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_wu_biao:
                ivWuBiao.setImageResource(R.drawable.he_wu_biao_sel);
                tvWuBiao.setTextColor(getResources().getColor(R.color.white));
                this.changeFragment(fragmentBiao);
                break;

            case R.id.ll_wu_new:
                ivWuNew.setImageResource(R.drawable.he_wu_new_sel);
                tvWuNew.setTextColor(getResources().getColor(R.color.white));
                this.changeFragment(fragmentNew);
                break;
        }
    }

    //界面切换
    private void changeFragment(Fragment fragment) {
        // 如果已经显示
        if (fragment.isAdded()) {
            // Re-selecting the tab that is already shown does nothing here.
            return;
        }
        FragmentTransaction tra = fragmentManager.beginTransaction();
        // replace drops the current fragment, so that fragment counts as not added and can be
        // shown again later.
        tra.replace(R.id.ll_wu_content, fragment);
        tra.commit();
    }

}
