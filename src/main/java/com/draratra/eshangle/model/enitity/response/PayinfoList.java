/*
 * Holds one payment-type line as three Strings; the amount is text, and nothing here checks the
 * code against the name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class PayinfoList extends BaseEnitity {
    private String payTypeName;
    private String payMoney;
    private String payTypeCode;

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }
}
