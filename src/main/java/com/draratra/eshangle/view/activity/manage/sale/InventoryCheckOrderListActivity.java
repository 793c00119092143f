/*
 * Inventory check order screen: a tab bar over a ViewPager with five pages. The first three are
 * StockCheckOrderListFragment pages for the all, draft and completed titles. A not-yet-checked
 * page and an abnormal page are appended after them. Titles and fragments are built as two
 * parallel lists and handed to one adapter.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.StockCheckOrderListFragment;
import com.draratra.eshangle.view.fragment.StockNoCheckOrderListFragment;
import com.draratra.eshangle.view.fragment.UnusualInventoryListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InventoryCheckOrderListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String[] titles = new String[]{"全部", "草稿", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup during the base class setup
        // finds views from this layout.
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("库存盘点单");
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.vp_view);
    }

    @Override
    protected void initData() {
        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        Collections.addAll(tabTitles, titles);
        // Each of the three titles gets a fragment built from i - 1, so the arguments are -1, 0
        // and 1 in title order.
        for (int i = 0; i < tabTitles.size(); i++) {
            fragments.add(StockCheckOrderListFragment.newInstance(i - 1));
        }
        //添加未盘点
        tabTitles.add("未盘点");
        fragments.add(new StockNoCheckOrderListFragment());
        //添加异常
        tabTitles.add("异常");
        fragments.add(UnusualInventoryListFragment.newInstance(7));


        // tabTitles and fragments must stay index-aligned, so a new tab has to be added to both
        // lists at the same place.
        BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(fragmentAdapter);
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void initListener() {

    }
}
