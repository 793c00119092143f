/*
 * Shows a tab for each transaction report the logged-in user is permitted to see, then opens the
 * tab named by the "index" extra. Fragments and titles are added in parallel in a fixed order,
 * skipping reports whose permission string is not in User.authorizes. Because skipped tabs shift
 * positions, the starting page is found by counting the permitted reports before the requested
 * index.
 */
package com.draratra.eshangle.view.activity.report.transaction.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.report.transaction.fragment.ConsumptionReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.IncomeStatementFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.OfferReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.RefundReportFragment;
import com.draratra.eshangle.view.activity.report.transaction.fragment.TurnoverReportFragment;
import com.draratra.eshangle.view.adapter.BaseFragmentAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TransactionReportActivity extends BaseFragmentActivity{

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * Values 0 to 4 pick both the title and the starting report, in the same order as the first
     * five permissions.
     */
    private int index;//判断跳入哪个界面
    /**
     * Entries 0 to 4 line up with the five report tabs and the index values, and only those five
     * are checked here.
     */
    String[] permissions = new String[]{

            "terminal:reports:transaction:turnover",
            "terminal:reports:transaction:income",
            "terminal:reports:transaction:refund",
            "terminal:reports:transaction:consumption:ratio",
            "terminal:reports:transaction:preferential:money",
            "sales:orders:daypay",
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        index = getIntent().getIntExtra("index",0);
        // Any index outside 0 to 4 leaves the title unset.
        switch (index){
            case 0:
                tvTitle.setText("营业额报表");
                break;
            case 1:
                tvTitle.setText("收入报表");
                break;
            case 2:
                tvTitle.setText("退款报表");
                break;
            case 3:
                tvTitle.setText("消费占比报表");
                break;
            case 4:
                tvTitle.setText("优惠金额报表");
                break;
            default:
                break;
        }
        //权限控制
        List<Fragment> fragments=new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if(isHasPermission(permissions[0])){
            fragments.add(new TurnoverReportFragment());
            titles.add("营业额报表");
        }
        if(isHasPermission(permissions[1])){
            fragments.add(new IncomeStatementFragment());
            titles.add("收入报表");
        }
        if(isHasPermission(permissions[2])){
            fragments.add(new RefundReportFragment());
            titles.add("退款报表");
        }
        if(isHasPermission(permissions[3])){
            fragments.add(new ConsumptionReportFragment());
            titles.add("消费占比报表");
        }
        if(isHasPermission(permissions[4])){
            fragments.add(new OfferReportFragment());
            titles.add("优惠金额报表");
        }

        BaseFragmentAdapter fragmentaAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(fragmentaAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps one page on each side of the current tab alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        // Maps the requested index to a position in the filtered tabs. Example: index 3 with only
        // permission 1 missing counts permissions 0 and 2, so page 2 opens the consumption tab.
        // The i < 5 bound keeps the loop within the five report permissions.
        int page = 0;
        for (int i = 0; i < index && i < 5; i++) {
            if (isHasPermission(permissions[i])) {
                page++;
            }
        }
        mViewPager.setCurrentItem(page);
    }

    /**
     * Does an exact string match against User.authorizes and returns false when that array is
     * null.
     */
    private boolean isHasPermission(String permission){
        if(User.authorizes!=null){
            for(int i=0;i<User.authorizes.length;i++){
                if(permission.equals(User.authorizes[i])){
                    return true;
                }
            }
        }
        return false;
    }

}
