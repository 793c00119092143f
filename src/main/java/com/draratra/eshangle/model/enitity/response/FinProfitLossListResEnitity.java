/*
 * Holds one row of a profit-and-loss list result: creation time, user, check state, organisation,
 * warehouse, order code, paired profit and loss amounts, counts and status codes, plus warehouse
 * and record ids. Money and count values are kept as strings and handed back unchanged, so any
 * arithmetic, totalling or formatting must parse them first. Only the two status fields are ints.
 * Instances are plain mutable holders that are filled through setters and read through getters,
 * with no validation or derived values anywhere.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class FinProfitLossListResEnitity  extends BaseEnitity{
    /**
     * Kept as the raw string given to the setter; no date parsing or format check happens here, so
     * the displayed form is whatever the source supplied.
     */
    private String createTime;
    private String invUserName;
    /**
     * A string rather than a numeric code, so any test against a particular state has to be a
     * string comparison.
     */
    private String scheckState;
    private String fkOrgName;
    private String fkWarehouseName;
    /** 订单号 */
    private String orderCode;
    /** 盘盈金额 */
    private String orderProfitMoney;
    /** 盘亏金额 */
    private String orderLossMoney;
    /** 盘盈状态 */
    private int orderProfitStatus;
    /** 盘亏状态 */
    private int orderLossStatus;
    /** 盘盈数 */
    private String orderProfitNum;
    /** 盘亏数 */
    private String orderLossNum;
    /** 仓库 id */
    private String fkWarehouseId;
    /** 主键id */
    private String pkId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvUserName() {
        return invUserName;
    }

    public void setInvUserName(String invUserName) {
        this.invUserName = invUserName;
    }

    public String getScheckState() {
        return scheckState;
    }

    public void setScheckState(String scheckState) {
        this.scheckState = scheckState;
    }

    public String getFkOrgName() {
        return fkOrgName;
    }

    public void setFkOrgName(String fkOrgName) {
        this.fkOrgName = fkOrgName;
    }

    public String getFkWarehouseName() {
        return fkWarehouseName;
    }

    public void setFkWarehouseName(String fkWarehouseName) {
        this.fkWarehouseName = fkWarehouseName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Returns the text exactly as stored, possibly null; no numeric conversion, rounding or
     * currency formatting is applied, and the same holds for the loss amount and both counts.
     */
    public String getOrderProfitMoney() {
        return orderProfitMoney;
    }

    public void setOrderProfitMoney(String orderProfitMoney) {
        this.orderProfitMoney = orderProfitMoney;
    }

    public String getOrderLossMoney() {
        return orderLossMoney;
    }

    public void setOrderLossMoney(String orderLossMoney) {
        this.orderLossMoney = orderLossMoney;
    }

    /**
     * The field is a primitive int, so it reads as 0 when never set, and callers cannot tell an
     * unset value from a real status of 0.
     */
    public int getOrderProfitStatus() {
        return orderProfitStatus;
    }

    public void setOrderProfitStatus(int orderProfitStatus) {
        this.orderProfitStatus = orderProfitStatus;
    }

    /**
     * As with the profit status, an unset value reads as 0.
     */
    public int getOrderLossStatus() {
        return orderLossStatus;
    }

    public void setOrderLossStatus(int orderLossStatus) {
        this.orderLossStatus = orderLossStatus;
    }

    public String getOrderProfitNum() {
        return orderProfitNum;
    }

    public void setOrderProfitNum(String orderProfitNum) {
        this.orderProfitNum = orderProfitNum;
    }

    public String getOrderLossNum() {
        return orderLossNum;
    }

    public void setOrderLossNum(String orderLossNum) {
        this.orderLossNum = orderLossNum;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
