/*
 * Holds a member's id, name and amount, all as strings, with plain getters and setters and no
 * validation.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Mine_AddMoney_ReseponseListEnitity extends BaseEnitity {
    private String pkId;
    private String memberName;
    /**
     * The amount is a String, so arithmetic on it needs parsing, and it is null until set.
     */
    private String memberAmount;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(String memberAmount) {
        this.memberAmount = memberAmount;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
