/*
 * Lists purchase return outbound records in three tabs, each a PurchaseReturnOutFragment created
 * with the state at the same index as its title. initView only finds the tab strip and pager, and
 * initData fills the pager and binds it to the tabs. The screen has no search or add action and
 * keeps no filter state.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.PurchaseReturnOutFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 采购退货出库列表
 */

public class PurchaseReturnOutListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String[] titles = {"全部", "未处理", "已处理"};
    /**
     * There is one state per title in matching order, so both arrays must have three entries, and
     * the first tab passes -1.
     */
    private int[] state = {-1, 3, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("采购退货出库列表");
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.vp_view);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();

        Collections.addAll(mTitles, titles);
        for (int i = 0; i < mTitles.size(); i++) {
            // Only a state is passed, because these fragments take no second review value.
            fragments.add(PurchaseReturnOutFragment.newInstance(state[i]));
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

}
