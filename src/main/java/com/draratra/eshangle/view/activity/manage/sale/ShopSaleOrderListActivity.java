/*
 * Sale order list screen that hosts one fragment per status tab in a ViewPager linked to a
 * TabLayout. Title-bar buttons open quick ordering and a search dialog, and a scan button launches
 * the scanner for a result. A scan result either searches orders or opens the write-off screen. A
 * search writes the keyword into static ShopSaleOrderSearch fields, selects the first tab and
 * posts RefreshSaleOrderEvent. The screen stays registered on EventBus from initView until
 * onDestroy, which also clears that shared search state.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.app.ShopSaleOrderSearch;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.ShopRapidOrderActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity2;
import com.draratra.eshangle.view.activity.write_off.WriteOffActivity;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.eshangle.view.widget.SearchWindowDialog;
import com.draratra.ey.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售订单列表
 */
public class ShopSaleOrderListActivity extends BaseFragmentActivity {

    /**
     * Ten tab titles; initData creates one fragment per title in this order, so this order fixes
     * each tab's index.
     */
    private String[] titles = new String[]{"全部", "待出库", "出库中", "交易成功", "已退货", "部分退货", "待收货", "已收货", "部分退款", "全部退款"};

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * A refresh keeps the search conditions and the scan keyword held in ShopSaleOrderSearch: the
     * search dialog and the scan set them just before they post it, and the lists read them then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSaleOrderEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_sale_order_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView and clears the static search conditions and
        // scan keyword, so a later visit does not start filtered.
        EventBus.getDefault().unregister(this);
        ShopSaleOrderSearch.clean();
        ShopSaleOrderSearch.cleanScanInfo();
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; EventBus accepts the registration because this
        // class declares a @Subscribe method.
        EventBus.getDefault().register(this);

        tvTitle.setText("销售订单");

        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_add);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.com_ic_search);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_scan).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        Collections.addAll(titleList, titles);

        for (int i = 0; i < titleList.size(); i++) {
            // Each fragment gets its tab position minus one: the first tab, 全部, gets -1, the
            // second gets 0, and the last gets 8.
            fragments.add(ShopSaleOrderListFragment.newInstance(i - 1));
        }
        //Tab需要的适配器
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvRight: //快捷开单
                startToActivity(ShopRapidOrderActivity.class);
                break;
            case R.id.imvRight2: //搜索
                SearchWindowDialog dialog = new SearchWindowDialog(this);
                dialog.show();
                break;
            case R.id.img_scan: //扫码
                // Request code 256 is matched in onActivityResult.
                startToActivityForResult(NewScanActivity2.class, 256);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans stop here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 256) {
            String keyword = data.getStringExtra("code");
            int type = data.getIntExtra("scanType", 0);
            // scanType falls back to 0 when the extra is missing, so such results are handled as
            // an order search.
            switch (type) {
                case 0:
                    //扫码搜索订单
                    if (!TextUtils.isEmpty(keyword)) {
                        // The static fields are set before the first tab is selected and the event
                        // is posted, because the event itself carries no keyword.
                        ShopSaleOrderSearch.isScan = true;
                        ShopSaleOrderSearch.scanKeyword = keyword;
                        mTabLayout.getTabAt(0).select();
                        EventBus.getDefault().post(new RefreshSaleOrderEvent());
                    }
                    break;
                case 1:
                    //线下核销
                    if (!TextUtils.isEmpty(keyword)) {
                        // Type 1 hands the scanned code to the write-off screen instead of
                        // searching orders.
                        startToActivity(new Intent(this, WriteOffActivity.class).putExtra("code", keyword));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
