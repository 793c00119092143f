package com.draratra.eshangle.cpaysdk.constant;

import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEnitity;

/**
 * Holds a payment in progress between the settlement screen and the scan-to-pay screen: the
 * order to save, the amount and the pay type, and the printer the user picked for the receipt
 * (1 thermal, 2 dot-matrix).
 */
public class Cache {

    private static final Cache instance = new Cache();

    private ReqSaveTerSaleOrderEnitity terSaveEnitity;
    private SaleOrderDetailEnitity saleSaveEnitity;
    private String transMoney;
    private String payType;
    private int userPrinter;

    public static Cache getInstance() {
        return instance;
    }

    public void clearAllData() {
        terSaveEnitity = null;
        saleSaveEnitity = null;
        transMoney = null;
        payType = null;
    }

    public ReqSaveTerSaleOrderEnitity getTerSaveEnitity() {
        return terSaveEnitity;
    }

    public void setTerSaveEnitity(ReqSaveTerSaleOrderEnitity terSaveEnitity) {
        this.terSaveEnitity = terSaveEnitity;
    }

    public SaleOrderDetailEnitity getSaleSaveEnitity() {
        return saleSaveEnitity;
    }

    public void setSaleSaveEnitity(SaleOrderDetailEnitity saleSaveEnitity) {
        this.saleSaveEnitity = saleSaveEnitity;
    }

    public String getTransMoney() {
        return transMoney;
    }

    public void setTransMoney(String transMoney) {
        this.transMoney = transMoney;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getUserPrinter() {
        return userPrinter;
    }

    public void setUserPrinter(int userPrinter) {
        this.userPrinter = userPrinter;
    }
}
