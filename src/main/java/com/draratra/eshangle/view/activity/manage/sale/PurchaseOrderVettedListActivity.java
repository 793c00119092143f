/*
 * Lists purchase orders for review in four fixed tabs, each a PurchaseOrderVettedListFragment
 * created from the same index of the titles, state and assessState arrays. initView finds the tab
 * strip and pager and shows a single search icon, and initData builds the fragments and links the
 * pager to the tabs. The search icon opens SearchActivity for a result, and an accepted result
 * replaces search, which getSearch reads back.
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
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.PurchaseOrderVettedListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 采购订单审核列表
 */

public class PurchaseOrderVettedListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Entry i of titles, state and assessState all describe tab i, so each array must hold exactly
     * four entries.
     */
    private String[] titles = {"全部", "未审核", "审核通过", "审核未通过"};
    /**
     * The last two tabs share state 3 and differ only in assessState, 1 and -1.
     */
    private int[] state = {0, 2, 3, 3};
    private int[] assessState = {-2, -2, 1, -1};

    private String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("采购订单审核列表");
        mTabLayout = findViewById(R.id.tabLayout);
        // Fixed mode gives each of the four tabs an equal share of the width without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = findViewById(R.id.vp_view);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();

        Collections.addAll(mTitles, titles);
        for (int i = 0; i < mTitles.size(); i++) {
            fragments.add(PurchaseOrderVettedListFragment.newInstance(state[i], assessState[i]));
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
            // Only imvRight is handled, since it is the one icon this screen makes visible; it
            // asks for a result under code 280.
            case R.id.imvRight:
                startToActivityForResult(SearchActivity.class, 280);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 280) {
            search = data.getStringExtra("search");
            // A missing or empty "search" extra is stored as "", so a result without text leaves
            // search as the empty string rather than null.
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
