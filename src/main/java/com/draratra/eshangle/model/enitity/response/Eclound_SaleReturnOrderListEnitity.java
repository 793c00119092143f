/*
 * Holds one entry of a sale return order list as flat String values, reached only through getters
 * and setters that store and return them unchanged. Money, counts and times all stay as text, so
 * callers parse them and must expect null for anything never set. The type keeps no collections
 * and no derived values, so fields can be filled in any order.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_SaleReturnOrderListEnitity extends BaseEnitity {
    /**
     * remark and assessState are declared ahead of pkId and the other fields, while their
     * accessors sit further down; the compiler allows this.
     */
    private String remark;
    private String assessState;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * This field is declared after its getter and setter above; a Java method can use a field
     * declared later in the class.
     */
    private String pkId ;
    private String orderCode;
    private String memberName;
    private String memberPhone;
    /**
     * assessSuggest is tied to assessState and assessTime only by meaning, so setting one does not
     * update the others.
     */
    private String  assessSuggest;
    private String assessTime;
    private String confirmTime;
    private String fkMemberId;
    private String payName;
    private String freeDeliverFlag;
    /**
     * This is separate from returnNum; both are text, and this class neither compares them nor
     * checks that a return count fits within the goods count.
     */
    private String orderGoodsNum;
    private String orderHandleStatus;
    /**
     * orderTotalMoney, realPayMoney and returnMoney are independent strings, so a difference such
     * as "100.00" minus "80.00" giving 20.00 must be computed by the caller after parsing.
     */
    private String orderTotalMoney;
    private String  payTime;
    private String realPayMoney;
    private String  returnMoney;
    private String  returnNote;
    private String  returnNum;
    private String returnReason;
    private String  sendAddress;
    /**
     * The value is stored as given; this class does not resolve it to any other object.
     */
    private String  srcOrderId;
    /**
     * createTime is text, so sorting list entries by it compares strings unless the caller parses
     * it first.
     */
    private String  createTime;

    public String getAssessTime() {
        return assessTime;
    }

    public void setAssessTime(String assessTime) {
        this.assessTime = assessTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public void setAssessSuggest(String assessSuggest) {
        this.assessSuggest = assessSuggest;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getAssessState() {
        return assessState;
    }

    public void setAssessState(String assessState) {
        this.assessState = assessState;
    }

    public String getFkMemberId() {
        return fkMemberId;
    }

    public void setFkMemberId(String fkMemberId) {
        this.fkMemberId = fkMemberId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getFreeDeliverFlag() {
        return freeDeliverFlag;
    }

    public void setFreeDeliverFlag(String freeDeliverFlag) {
        this.freeDeliverFlag = freeDeliverFlag;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(String orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(String realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getReturnNote() {
        return returnNote;
    }

    public void setReturnNote(String returnNote) {
        this.returnNote = returnNote;
    }

    public String getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSrcOrderId() {
        return srcOrderId;
    }

    public void setSrcOrderId(String srcOrderId) {
        this.srcOrderId = srcOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
