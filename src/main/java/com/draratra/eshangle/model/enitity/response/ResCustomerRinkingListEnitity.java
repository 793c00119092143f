/*
 * Holds one ranking row of buyer name, mobi, discount, balance and order totals, all Strings with
 * getters only. Sorting rows by a total needs numeric parsing first, since comparing the text puts
 * "9" after "10".
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResCustomerRinkingListEnitity extends BaseEnitity {
    private String buyerName;
    private String mobi;
    private String discount;
    private String memberAmount;
    private String orderNum;
    private String orderDisTotalMoney;
    private String orderGoodsNum;

    public String getBuyerName() {
        return buyerName;
    }

    public String getMobi() {
        return mobi;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }
}
