/*
 * Shows the sale return order list as five swipeable tabs, each a SaleOrderListReturnFragment
 * built for one status code, and holds the search filters for those tabs. The search icon opens
 * OrderSearchActivity with type "saleReturnOrder". When that screen returns RESULT_OK,
 * onActivityResult copies its five filter extras into fields and turns null or empty values into
 * empty strings. The filters are reachable through public getters and setters, and nothing here
 * reloads the tabs after a search.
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
import com.draratra.eshangle.view.fragment.SaleOrderListReturnFragment;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 销售退货订单列表
 */
public class SaleOrderListReturnActivity extends BaseFragmentActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Parallel to state: tab i shows titles[i] and its fragment gets state[i], so "未审核" at index 1
     * gets status 2. Both arrays must keep the same order, and state needs at least as many
     * entries as titles.
     */
    private String[] titles = new String[]{"全部", "未审核", "已审核", "处理中", "已完成"};
    private int[] state = new int[]{0, 2, 3, 5, 6};
    /**
     * Phone, style number and the two dates stay null until a search succeeds, while keyWord
     * starts as an empty string.
     */
    private String mPhoneNum; //电话号码
    private String mStyleNum; //货号
    private String mBeginDate; //开始日期
    private String mEndDate; //结束日期
    private String keyWord = ""; //订单关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the tab bar and pager already exist
        // if the base class looks up views during creation.
        setContentView(R.layout.activity_comm_tablayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售退货订单列表");
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.vp_view);
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
    }

    @Override
    protected void initData() {
        List<String> mTitles = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        Collections.addAll(mTitles, titles);
        // One fragment is built per title, and the loop bound comes from titles rather than state.
        for (int i = 0; i < mTitles.size(); i++) {
            SaleOrderListReturnFragment fragment = SaleOrderListReturnFragment.newInstance(state[i]);
            mFragments.add(fragment);
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        // The tabs are bound after the pager has its adapter, so they are built from the pages
        // just added.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imvRight: //搜索
                Intent intent = new Intent(this, OrderSearchActivity.class);
                intent.putExtra("type", "saleReturnOrder");
                // Request code 0x118 must match the case in onActivityResult that reads the
                // returned filters.
                startToActivityForResult(intent, 0x118);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves every previous filter unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0x118: //搜索
                mBeginDate = data.getStringExtra("beginDate");
                mEndDate = data.getStringExtra("endDate");
                // The search screen's orderNum extra is stored as the order keyword.
                keyWord = data.getStringExtra("orderNum");
                mPhoneNum = data.getStringExtra("phoneNum");
                mStyleNum = data.getStringExtra("styleNum");
                // After any successful search, each getter returns "" rather than null, even for a
                // field the search screen left out.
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
                break;
        }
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

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
