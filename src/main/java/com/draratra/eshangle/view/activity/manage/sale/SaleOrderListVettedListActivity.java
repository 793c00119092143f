/*
 * Shows the sale order audit list as four fixed-width tabs, each a SaleOrderListVettedFragment
 * created from a status code and an audit code. Tapping the search icon opens SearchActivity. On
 * RESULT_OK, the returned "search" extra is stored, with null or empty values replaced by "".
 * Other code can read or overwrite that field through its getter and setter, and no tab is
 * refreshed here.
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
import com.draratra.eshangle.view.fragment.SaleOrderListVettedFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 销售订单审核列表
 */
public class SaleOrderListVettedListActivity extends BaseFragmentActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab i pairs titles[i] with state[i] and assessState[i]. The last two tabs share status 3 and
     * are told apart only by audit code 1 versus 0, and the "全部" tab gets (0, -2).
     */
    private String[] titles = new String[]{"全部", "未审核", "审核通过", "审核未通过"};
    private int[] state = new int[]{0, 2, 3, 3};
    private int[] assessState = new int[]{-2, -1, 1, 0};
    private String search = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售订单审核列表");
        mTabLayout = findViewById(R.id.tabLayout);
        // Fixed mode keeps all four tabs visible at equal widths with no horizontal scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = findViewById(R.id.vp_view);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
    }

    @Override
    protected void initData() {
        List<String> mTitles = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        Collections.addAll(mTitles, titles);
        for (int i = 0; i < mTitles.size(); i++) {
            // The index comes from titles, so the two code arrays must stay aligned with it and at
            // least as long.
            SaleOrderListVettedFragment fragment = SaleOrderListVettedFragment.newInstance(state[i],assessState[i]);
            mFragments.add(fragment);
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imvRight://搜索
                // The request code here and the case in onActivityResult must stay equal, or the
                // search result is ignored.
                startToActivityForResult(SearchActivity.class,0x118);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning early on cancel keeps the earlier search string.
        if(resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x118://搜索
                search = data.getStringExtra("search");
                // Null or empty text becomes "", so a completed search always leaves a non-null
                // value.
                if(TextUtils.isEmpty(search)) {
                    search = "";
                }
                break;
        }
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
