/*
 * Read-only row of an order list: bill type, order id and status, buyer, bill code, status name,
 * goods count, money and service time, all strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class FirstPageTrafficFlowListEnitity extends BaseEnitity {
    private String billType;
    private String orderId;
    /**
     * orderStatus and statusName are separate fields, and this class does not derive one from the
     * other.
     */
    private String orderStatus;
    private String buyerName;
    private String billCode;
    private String statusName;
    private String orderGoodsNum;
    private String orderMoney;
    private String serviceTime;

    public String getBillType() {
        return billType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getServiceTime() {
        return serviceTime;
    }
}
