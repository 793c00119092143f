/*
 * Shows sale outbound orders as five swipeable tabs, each a SaleOutStockListFragment built for one
 * state code, with the TabLayout bound to the ViewPager to show the titles.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.SaleOutStockListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaleOutStockListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] titles = {"全部","未处理","配货中","出库中","已完成"};
    /**
     * Parallel to titles: state[i] is the code for titles[i], with -1 paired with the all tab; the
     * loop indexes state by the title count, so both arrays must keep the same length.
     */
    private int[] state = {-1, 3, 4, 5,6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售出库订单");
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager =  findViewById(R.id.vp_view);
    }

    @Override
    protected void initData() {

        List<String> titleList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        Collections.addAll(titleList,titles);
        for (int i = 0; i < titleList.size(); i++) {
            // Fragments are added in title order, so tab i lists orders in state[i].
            fragments.add(SaleOutStockListFragment.newInstance(state[i]));
        }
        BaseFragmentAdapter mFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),fragments,titleList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Runs after setAdapter so that one tab is built for each page the adapter now holds.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListener() {

    }
}
