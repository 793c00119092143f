/*
 * Holds one flat list entry of String and int fields with no nested data, read and written only
 * through getters and setters that do nothing but return or overwrite a field. allocationState is
 * the only field given a starting value; the others start as null or 0.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResPurchaseOrderListEnitity extends BaseEnitity {

    /**
     * A fixed serialVersionUID lets Java serialization match stream and class across field edits
     * when the class is serializable.
     */
    private static final long serialVersionUID = 1L;

    private String pkId;

    private String orderStatus;

    private String statusName;

    private String supplierName;

    /**
     * An int field defaulting to 0 when unset, so an unset value reads the same as a stored 0.
     */
    private int orderCreateWay;

    private String billCode;

    private String createTime;

    /**
     * orderGoodsNum is a String here, but the field of the same name in
     * ResPurchaseOrderDetailEnitity is an int, so copying between them needs conversion.
     */
    private String orderGoodsNum;

    private String orderDisTotalMoney;

    private String remark;

    /**
     * Starts as the string "0" rather than null, so getAllocationState returns "0" on an untouched
     * instance. setAllocationState may still store null or any other text.
     */
    private String allocationState="0";

    /**
     * orderReturnStatus likewise reads 0 until set.
     */
    private int orderReturnStatus;

    public String getAllocationState() {
        return allocationState;
    }

    public void setAllocationState(String allocationState) {
        this.allocationState = allocationState;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrderCreateWay() {
        return orderCreateWay;
    }

    public void setOrderCreateWay(int orderCreateWay) {
        this.orderCreateWay = orderCreateWay;
    }

    public int getOrderReturnStatus() {
        return orderReturnStatus;
    }

    public void setOrderReturnStatus(int orderReturnStatus) {
        this.orderReturnStatus = orderReturnStatus;
    }
}
