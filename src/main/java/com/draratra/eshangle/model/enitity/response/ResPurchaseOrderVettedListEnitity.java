/*
 * Holds one purchase-order list row: id, status, supplier, bill code, time, total money and goods
 * count, all Strings with getters only. The status is text, so callers must match its exact string
 * values, and totals need parsing before sums.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResPurchaseOrderVettedListEnitity extends BaseEnitity {
    private String pkId;
    private String orderStatus;
    private String supplierName;
    private String billCode;
    private String createTime;
    private String orderDisTotalMoney;
    private String orderGoodsNum;

    public String getPkId() {
        return pkId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }
}
