/*
 * Shows purchase orders in seven swipeable tabs, each backed by its own
 * NewPurchaseOrderListFragment built from the same position of the titles, state and accessState
 * arrays. initView finds the tab strip and pager and shows add and search icons, and initData then
 * builds the fragments and binds the pager to the tabs, so the views must be found first. Tapping
 * add opens the purchase order entry screen. Tapping search opens SearchActivity for a result, and
 * an OK result stores the returned text in keyword, which getKeyword exposes.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseAddWholeOrderActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.NewPurchaseOrderListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 采购订单列表
 */

public class PurchaseOrderListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * titles, state and accessState are parallel arrays read by the same index, so all three must
     * keep the same length and order, and a tab added to one needs entries in the other two.
     */
    private String[] titles = {"全部", "草稿", "未审核", "审核通过", "审核未通过", "部分入库", "已完成"};
    /**
     * State is not unique per tab: positions 3 and 4 both pass 3 and are told apart only by their
     * accessState values, 1 versus -1.
     */
    private int[] state = {0, 1, 2, 3, 3, 4, 5};
    private int[] accessState = {-2, -2, -2, 1, -1, -2, -2};

    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views it holds already exist when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("采购订单列表");
        mTabLayout = findViewById(R.id.tabLayout);
        // Scrollable mode lets the seven titles run past the screen width instead of being
        // squeezed into equal fixed slots.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
        // The loop bound is the title count, so with seven titles it reads state[0..6] and
        // accessState[0..6]; a shorter array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mTitles.size(); i++) {
            fragments.add(NewPurchaseOrderListFragment.newInstance(state[i], accessState[i]));
        }

        // The adapter gets fragments and titles in the same order, so tab i shows titles[i] over
        // the fragment built from state[i] and accessState[i].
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

                //采购开单
                startToActivity(PurchaseAddWholeOrderActivity.class);

                break;
            // The search is started with request code 280, the value onActivityResult checks to
            // recognise its result.
            case R.id.imvRight2:

                //跳转搜索
                startToActivityForResult(SearchActivity.class, 280);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results return here and leave keyword unchanged.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 280) {
            // The "search" extra is stored as is, so if it is absent getStringExtra returns null
            // and keyword becomes null.
            keyword = data.getStringExtra("search");
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
