/*
 * Shows purchase stock-in orders on five swipeable tabs, each tab backed by a
 * PurchaseInStockListFragment created with the status code at the same index. A search icon opens
 * SearchActivity, and the text it returns is kept in `search`, which is read and set through
 * public accessors.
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
import com.draratra.eshangle.view.fragment.PurchaseInStockListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseInStockListActivity extends BaseFragmentActivity {


    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * titles and state are paired by index and must stay the same length. The loop below sizes
     * itself by titles, so a shorter state array would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"全部", "未处理", "处理中", "审核中", "已处理"};
    private int[] state = {-1, 3, 4, 6, 5};
    private String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("采购入库订单");
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.vp_view);

        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        Collections.addAll(titleList, titles);

        for (int i = 0; i < titleList.size(); i++) {
            // Each fragment receives only its status code, in the same order as the tab titles.
            fragments.add(PurchaseInStockListFragment.newInstance(state[i]));
        }

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(adapter);
        // Tabs take their labels from the adapter's title list, so tab i shows titles[i].
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imvRight) {
            // Request code 280 is matched in onActivityResult to read the search text.
            startToActivityForResult(SearchActivity.class, 280);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 280) {
            search = data.getStringExtra("search");
            // A null or empty result is stored as "", so getSearch never returns null after a
            // search.
            if (TextUtils.isEmpty(search)) {
                search = "";
            }
        }
    }

    public  String getSearch(){
        return search;
    }

    public void setSearch(String search){
        this.search = search;
    }
}
