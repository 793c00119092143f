package com.draratra.eshangle.view.activity.manage.rapidorder.entity;

import com.draratra.eshangle.view.activity.common.SelectComInfoListActivity;

/**
 * A payment method of the 001007 code list: name is shown and matched, val is the pay type code.
 */
public class PaymentMethodInfo extends SelectComInfoListActivity.ComInfoEnitity {
}
