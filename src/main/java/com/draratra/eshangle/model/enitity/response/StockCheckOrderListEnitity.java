/*
 * Represents one stock-check order in a list: its code, loss and profit flags with counts and
 * money, check state, creation date, inventory user, store and warehouse names, counted and
 * unusual totals, an id and a flag for being selected in the list. It has only getters and setters
 * and no derived values.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

//获取盘点单列表接口中的"盘点单对象"
public class StockCheckOrderListEnitity extends BaseEnitity {
    private String orderCode;// 单据编号:String 型;
    /**
     * Per the comments these flags are "0" or "1" held as a String. Test them with string equality
     * rather than ==, and expect null when they were never set.
     */
    private String orderLossStatus;//盘亏标识：0：无 1：有 ；
    /**
     * Counts and money stay strings even where the comment calls them integers, so parse them
     * before doing arithmetic.
     */
    private String orderLossNum;//盘亏合计：整型；
    private String orderLossMoney;//盘亏金额：；
    private String orderProfitStatus;//盘盈标识：0：无 1：有 ；
    private String orderProfitNum;//盘盈合计
    private String orderProfitMoney;//盘盈金额
    /**
     * checkState is an int, so an order whose state was never set reads as 0, the not-submitted
     * value listed in the comment.
     */
    private int checkState;//盘点状态 ： 0：未提交盘点单（待完成） 1：已提交盘点单 ；
    private String createTime;//制单日期
    private String invUserName;//盘点员：String 型
    private String orgName;//门店名称：String 型
    private String warehouseName;//盘点库名称：String
    /**
     * Selection state lives on the data object itself and defaults to false. Nothing in this class
     * resets it, so a reused object keeps its earlier selection.
     */
    private boolean check;//在盘点单列表中被选中
    /**
     * Final counted quantity and unusual count are independent strings. The class does not relate
     * them to the loss and profit totals.
     */
    private String inventoryTruthNum;//盘点（最终）数量:  ;
    private String orderUnusualNum;//盘点单异常数量：;
    private String pkId;


    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderLossStatus() {
        return orderLossStatus;
    }

    public void setOrderLossStatus(String orderLossStatus) {
        this.orderLossStatus = orderLossStatus;
    }

    public String getOrderLossNum() {
        return orderLossNum;
    }

    public void setOrderLossNum(String orderLossNum) {
        this.orderLossNum = orderLossNum;
    }

    public String getOrderLossMoney() {
        return orderLossMoney;
    }

    public void setOrderLossMoney(String orderLossMoney) {
        this.orderLossMoney = orderLossMoney;
    }

    public String getOrderProfitStatus() {
        return orderProfitStatus;
    }

    public void setOrderProfitStatus(String orderProfitStatus) {
        this.orderProfitStatus = orderProfitStatus;
    }

    public String getOrderProfitNum() {
        return orderProfitNum;
    }

    public void setOrderProfitNum(String orderProfitNum) {
        this.orderProfitNum = orderProfitNum;
    }

    public String getOrderProfitMoney() {
        return orderProfitMoney;
    }

    public void setOrderProfitMoney(String orderProfitMoney) {
        this.orderProfitMoney = orderProfitMoney;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * The isCheck/setCheck pair gives bean tools a property named check, matching the field name.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getInventoryTruthNum() {
        return inventoryTruthNum;
    }

    public void setInventoryTruthNum(String inventoryTruthNum) {
        this.inventoryTruthNum = inventoryTruthNum;
    }

    public String getOrderUnusualNum() {
        return orderUnusualNum;
    }

    public void setOrderUnusualNum(String orderUnusualNum) {
        this.orderUnusualNum = orderUnusualNum;
    }
}
