/*
 * Lists purchase return orders in five scrollable tabs, each a NewPurchaseReturnOrderListFragment
 * built from one index of the titles, state and accessState arrays. initView finds the tab strip
 * and pager and shows a search icon, and initData creates the fragments and attaches the pager to
 * the tabs. The search icon opens OrderSearchActivity for a result. An OK result fills five filter
 * fields at once (order number, phone number, style number, start date and end date), each exposed
 * through its own getter and setter.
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
import com.draratra.eshangle.view.activity.common.OrderSearchActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.fragment.NewPurchaseReturnOrderListFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 采购退货单列表
 */

public class PurchaseReturnOrderListActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Entry i of titles, state and accessState all describe tab i, so the three arrays must stay
     * the same length, here five.
     */
    private String[] titles = {"全部", "未审核", "审核通过", "审核未通过","已完成"};
    private int[] state = {0, 2, 3, 3,5};
    /**
     * The default second value here is 0 rather than -2, and tabs 2 and 3 share state 3 and are
     * split only by 1 and -1.
     */
    private int[] accessState = { 0, 0, 1, -1,0};

    /**
     * The filter fields start empty and change only through a search result or their setters.
     */
    private String keyWord = "";
    private String mPhoneNum = "";  //手机号
    private String mStyleNum = "";  //款号
    private String mBeginDate = ""; //开始时间
    private String mEndDate = "";   //结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("采购退货订单列表");
        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
            fragments.add(NewPurchaseReturnOrderListFragment.newInstance(state[i], accessState[i]));
        }

        // The fragments and titles are handed over in matching order, so the fifth tab, 已完成, pairs
        // with state 5 and accessState 0.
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
                // The result for code 280 is unpacked in onActivityResult into five separate
                // filter fields rather than one text value.
                startToActivityForResult(OrderSearchActivity.class, 280);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        // All five fields are overwritten together, so a new search clears any filter the user
        // left blank instead of keeping its earlier value.
        if (requestCode == 280) {
            mBeginDate = data.getStringExtra("beginDate");
            mEndDate = data.getStringExtra("endDate");
            keyWord = data.getStringExtra("orderNum");
            mPhoneNum = data.getStringExtra("phoneNum");
            mStyleNum = data.getStringExtra("styleNum");

            // Each null or empty extra becomes "", so a search giving only a phone number leaves
            // both dates, the order number and the style number as "".
            if (TextUtils.isEmpty(mBeginDate))
                mBeginDate = "";

            if (TextUtils.isEmpty(mEndDate))
                mEndDate = "";

            if (TextUtils.isEmpty(keyWord))
                keyWord = "";

            if (TextUtils.isEmpty(mPhoneNum))
                mPhoneNum = "";

            if (TextUtils.isEmpty(mStyleNum))
                mStyleNum = "";
        }
    }

    /**
     * The order-number filter is exposed under the name keyword, although the extra it is read
     * from is "orderNum".
     */
    public String getKeyword() {
        return keyWord;
    }

    public void setKeyword(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public void setmPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    public String getmStyleNum() {
        return mStyleNum;
    }

    public void setmStyleNum(String mStyleNum) {
        this.mStyleNum = mStyleNum;
    }

    public String getmBeginDate() {
        return mBeginDate;
    }

    public void setmBeginDate(String mBeginDate) {
        this.mBeginDate = mBeginDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }
}
