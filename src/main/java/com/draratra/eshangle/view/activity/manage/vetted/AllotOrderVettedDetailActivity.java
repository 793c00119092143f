/*
 * Shows two pages of one order in a ViewPager, each a fragment that receives the same intent data,
 * with a tab bar of two tappable layouts whose text, icon and underline mark the active page.
 * currentIndex holds the shared position. Tab taps set it and move the pager, and swipes set it
 * through onPageSelected. Both paths repaint the tab bar through setIndicator, which first resets
 * every tab to its inactive look.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.List;

public class AllotOrderVettedDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private int currentIndex = 0; //当前索引值
    private List<Fragment> fragments;
    private ViewPager mPager;
    private BaseFragmentAdapter mFragmentAdapter;
    private SelectAllotShopFragment frg01;
    private StorkPlaceDetailsFragment frg02;

    private TextView tv01;
    private TextView tv02;
    private ImageView img01;
    private ImageView img02;
    private View indicator01;   //底部指示器
    private View indicator02;   //底部指示器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_allot_order_vetted_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Extras missing from the intent are copied into the bundle as null.
        String pkId = getIntent().getStringExtra("pkId");
        String assessState = getIntent().getStringExtra("assessState");
        String assessSuggest = getIntent().getStringExtra("assessSuggest");
        String statusName = getIntent().getStringExtra("statusName");
        String allocationState = getIntent().getStringExtra("allocationState");

        fragments = new ArrayList<>();
        // A single Bundle instance is given to both fragments, so both read the same order id and
        // review fields.
        Bundle bundle = new Bundle();
        bundle.putString("pkId", pkId);
        bundle.putString("assessState", assessState);
        bundle.putString("assessSuggest", assessSuggest);
        bundle.putString("statusName", statusName);
        bundle.putString("allocationState", allocationState);
        frg01 = new SelectAllotShopFragment();
        frg02 = new StorkPlaceDetailsFragment();

        frg01.setArguments(bundle);
        frg02.setArguments(bundle);
        fragments.add(frg01);
        fragments.add(frg02);

        // The adapter must exist before the pager is set up below, because setAdapter uses
        // mFragmentAdapter, and the fragments list must already be filled by then.
        initPagerAdapter();

        FrameLayout layout_01 = findViewById(R.id.layout_01);
        FrameLayout layout_02 = findViewById(R.id.layout_02);

        tv01 = findViewById(R.id.text_01);
        tv02 = findViewById(R.id.text_02);
        img01 = findViewById(R.id.img_01);
        img02 = findViewById(R.id.img_02);
        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);

        bindClickEvent(layout_01);
        bindClickEvent(layout_02);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(currentIndex, true);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        mPager.setOffscreenPageLimit(2);

        // Paints the tab bar once here so it matches currentIndex from the start.
        setIndicator(currentIndex);
    }

    private void initPagerAdapter() {
        mFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * Null views are skipped, so a layout missing one of the tab containers does not crash here.
     */
    public void bindClickEvent(View view) {
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 设置底部指示器的变化
     *
     * @param index
     */
    public void setIndicator(int index) {
        resetIndicator();
        // Any index other than 0 or 1 leaves both tabs in the inactive state set by
        // resetIndicator.
        switch (index) {
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                img01.setImageResource(R.drawable.icon_mendiandiaobo);
                break;
            case 1:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                img02.setImageResource(R.drawable.icon_shopdistribution1);
                break;
        }
    }

    /**
     * Puts both tabs into their inactive look: underline gone, light text colour and the alternate
     * icon. setIndicator then overrides only the selected tab.
     */
    public void resetIndicator() {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        img01.setImageResource(R.drawable.icon_mendiandiaobo1);
        img02.setImageResource(R.drawable.icon_shopdistribution);
    }

    @Override
    protected void initListener() {
        // The tab layouts already received this listener in initView through bindClickEvent, so
        // only the back button is wired here.
        imvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售订单审核详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.imvBack) {
            finishToActivity();
        } else if (id == R.id.layout_01) {
            // The tab is repainted immediately; if the pager then changes page, onPageSelected
            // paints the same state a second time.
            currentIndex = 0;
            setIndicator(currentIndex);
            mPager.setCurrentItem(currentIndex, true);
        } else if (id == R.id.layout_02) {
            currentIndex = 1;
            setIndicator(currentIndex);
            mPager.setCurrentItem(currentIndex, true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Only positions 0 and 1 update currentIndex; the indicator is repainted in either case.
        switch (i) {
            case 0:
                currentIndex = 0;
                break;
            case 1:
                currentIndex = 1;
                break;
        }
        setIndicator(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
