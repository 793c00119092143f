package com.draratra.eshangle.view.activity.analysis;

import com.draratra.eshangle.view.activity.common.TabPageActivity;

/**
 * 客户排行: the date tabs of CustomerRankingFragment pages, which share one order type through
 * setOrdeType.
 */
public class CustomerRankTabPageActivity extends TabPageActivity {
}
