/*
 * Three system settings, two as int codes and one as a string code, with their meanings given in
 * the field comments.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class SystemBaseSettingEnitity extends BaseEnitity {
    /**
     * Reads 0 if never set, which is not one of the listed codes 1 to 3.
     */
    private int purchaseSaleOrder;// 采购单生产销售单：“1”都存在，“2”只产生销售单，“3”只产生采购单
    private int autoSaleOut;// 是否出库单：“1”开启，“0”关闭
    /**
     * A String, unlike the two int settings, so compare it with "1" or "2" using equals, not ==.
     */
    private String barCodeDistinguish;// 规格条码区分：“1”是，“2”否
    public int getPurchaseSaleOrder() {
        return purchaseSaleOrder;
    }
    public void setPurchaseSaleOrder(int purchaseSaleOrder) {
        this.purchaseSaleOrder = purchaseSaleOrder;
    }
    public int getAutoSaleOut() {
        return autoSaleOut;
    }
    public void setAutoSaleOut(int autoSaleOut) {
        this.autoSaleOut = autoSaleOut;
    }
    public String getBarCodeDistinguish() {
        return barCodeDistinguish;
    }
    public void setBarCodeDistinguish(String barCodeDistinguish) {
        this.barCodeDistinguish = barCodeDistinguish;
    }


}
