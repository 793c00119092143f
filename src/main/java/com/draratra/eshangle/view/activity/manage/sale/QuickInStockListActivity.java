/*
 * Lists quick stock-in orders in three tabs, each a QuickInStockListFragment built from the state
 * at the same index as its title. initView finds the tab strip and pager and shows add and search
 * icons, and initData builds the fragments and links the pager to the tabs. Add opens
 * QuickInStockActivity, and search opens SearchActivity for a result. An OK result replaces
 * search, which getSearch returns.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.manage.stock.QuickInStockActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.QuickInStockListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快速入库列表
 */

public class QuickInStockListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String[] titles = {"全部", "草稿", "已完成"};
    /**
     * The values are not in tab order: the 全部 tab passes 2, 草稿 passes 0 and 已完成 passes 1, so they
     * must be kept in step with titles by position.
     */
    private int[] state = {2, 0, 1};

    private String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("快速入库订单");
        mTabLayout = findViewById(R.id.tabLayout);
        // The tab mode is not set here, so the strip keeps whatever mode the shared layout gives
        // it.
        mViewPager = findViewById(R.id.vp_view);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_add);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.com_ic_search);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();

        Collections.addAll(mTitles, titles);
        for (int i = 0; i < mTitles.size(); i++) {
            fragments.add(QuickInStockListFragment.newInstance(state[i]));
        }

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(),
                fragments, mTitles);
        mViewPager.setAdapter(adapter);

        // 将ViewPager+TabLayout绑定在一起
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvRight:

                // Opens the stock-in entry screen without waiting for a result, so nothing here
                // changes when it closes.
                startToActivity(QuickInStockActivity.class);

                break;
            case R.id.imvRight2:

                //跳转搜索
                startToActivityForResult(SearchActivity.class, 280);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        // Only code 280, sent by the search icon, updates search, and other request codes are
        // ignored.
        if (requestCode == 280) {
            search = data.getStringExtra("search");
            // A null or empty extra is stored as "", so a search without text reads back as the
            // empty string.
            if (TextUtils.isEmpty(search))
                search = "";
        }
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
