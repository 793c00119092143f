package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;

import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.fragment.analysis.StaffSalesStatisticsFragment;

/**
 * 员工销售统计: the date tabs of StaffSalesStatisticsFragment pages. The pages start their date
 * query from this activity, so its result is handed to the page on screen.
 */
public class StaffSalesStatisticsTabPageActivity extends TabPageActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StaffSalesStatisticsFragment.REQUEST_DATE_DATE) {
            fragments.get(pViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
