/*
 * Carries nine String fields for one supplier account record, payAmount, balance and payDate among
 * them, each with a getter and no setter; amounts and dates are held as text, so any summing,
 * sorting or date handling must parse them, and an absent field reads as null rather than zero or
 * an empty string.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSupplierAccountListEnitity extends BaseEnitity {
    private String supplierCode;
    private String supplierName;
    private String payAmount;
    private String balance;
    private String payDate;
    private String typeName;
    private String bankAccount;
    private String billCode;
    private String remark;

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getRemark() {
        return remark;
    }
}
