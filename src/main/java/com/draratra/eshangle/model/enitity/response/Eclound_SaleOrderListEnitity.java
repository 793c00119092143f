/*
 * Read-only sale order list row: pkId, status, bill code, member name, goods count, amount and
 * creation time.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_SaleOrderListEnitity extends BaseEnitity {
    private String pkId;
    private String orderStatus;
    private String billCode;
    private String memberName;
    /**
     * Goods count and amount are kept as received strings; any math on them needs parsing first.
     */
    private String orderGoodsNum;
    private String orderAmount;
    private String createTime;

    public String getPkId() {
        return pkId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
