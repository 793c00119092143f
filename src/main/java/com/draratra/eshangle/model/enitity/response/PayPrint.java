/*
 * Holds four text values of one payment record with getters only; the money amount stays a String,
 * so formatting or summing it means parsing it first.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class PayPrint extends BaseEnitity {
    private String money;
    private String createTime;
    private String tradeNo;
    private String outTradeNo;

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
