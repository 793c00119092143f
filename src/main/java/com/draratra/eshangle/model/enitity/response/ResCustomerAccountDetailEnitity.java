/*
 * Read-only holder for one account-detail line: member name and code, amount, incExp, bill type
 * and code, bank account, remark, deptMoney and date. All are Strings set from outside, so amounts
 * and dates need parsing before arithmetic or ordering, and a missing value reads as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResCustomerAccountDetailEnitity extends BaseEnitity {
    private String memberName;
    private String memberCode;
    private String receiveAmount;
    private String incExp;
    private String billType;
    private String bankAccount;
    private String billCode;
    private String remark;
    private String deptMoney;
    private String receiveDate;

    public String getMemberName() {
        return memberName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public String getIncExp() {
        return incExp;
    }

    public String getBillType() {
        return billType;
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

    public String getDeptMoney() {
        return deptMoney;
    }

    public String getReceiveDate() {
        return receiveDate;
    }
}
