package com.draratra.eshangle.view.activity.analysis;

import com.draratra.eshangle.view.activity.common.TabPageActivity;

/**
 * 品牌热销: the date tabs (today, yesterday, 7 and 30 days) of BrandSalesFragment pages.
 */
public class BrandSalesTabPageActivity extends TabPageActivity {
}
