/*
 * Holds an editable order's header values and its goods lines as simple properties, read and
 * written through plain getters and setters. All header values are Strings, kept exactly as set
 * with no parsing, validation or defaults, so unset ones read as null. The goods lines reuse
 * RightGoodsEntity.RowsBean in a List that, unlike the sale order detail's rows, is not created up
 * front and stays null until setRows is called. Fields can be set in any order because none
 * depends on another.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class EditGoodsEnitity extends BaseEnitity{
    /**
     * pkId and orderType are plain text; nothing here restricts them to particular values.
     */
    private String pkId;
    private String orderType;
    private String orderCreatePlatform;//销售平台
    private String  remark;
    /**
     * buyerId and buyerName are set separately, so changing the id does not refresh the name.
     */
    private String buyerId;
    private String warehouseName;//仓库名称
    /**
     * Each id field and its matching name, such as fkWarehouseId with warehouseName or payType
     * with payTypeName, is stored apart, so the two can disagree if only one is updated.
     */
    private String fkAddressId;
    private String fkWarehouseId;
    private String payType;//支付方式
    private String buyerName;//买家名称
    private String buyerDiscount;//买家优惠
    private String statusName;
    private String salesmanName;
    /**
     * This count is kept as text and not derived from rows, so it may differ from rows.size().
     */
    private String orderGoodsNum;
    private String assessState;       //审核状态
    private String billCode;
    /**
     * The list is null until setRows runs, so code iterating getRows() on a fresh object must
     * check for null first.
     */
    private List<RightGoodsEntity.RowsBean> rows;
    private String orderChange;
    private String serviceTime;
    /**
     * orderDisTotalMoney, orderReceiveMoney and buyerDiscount are separate strings, so any
     * relation between them, such as 100.00 minus a 5.00 discount giving 95.00, has to be worked
     * out by the caller after parsing.
     */
    private String orderDisTotalMoney;
    private String payTypeName;
    private String sendAddress;
    private String orderHandleStatus;
    private String orderReceiveMoney;
    private String createTime;
    private String assessSuggest;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderCreatePlatform() {
        return orderCreatePlatform;
    }

    public void setOrderCreatePlatform(String orderCreatePlatform) {
        this.orderCreatePlatform = orderCreatePlatform;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getFkAddressId() {
        return fkAddressId;
    }

    public void setFkAddressId(String fkAddressId) {
        this.fkAddressId = fkAddressId;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public void setBuyerDiscount(String buyerDiscount) {
        this.buyerDiscount = buyerDiscount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getAssessState() {
        return assessState;
    }

    public void setAssessState(String assessState) {
        this.assessState = assessState;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



    public String getAssessSuggest() {
        return assessSuggest;
    }

    public void setAssessSuggest(String assessSuggest) {
        this.assessSuggest = assessSuggest;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * This returns the held list itself, so changes made through it show up in this object.
     */
    public List<RightGoodsEntity.RowsBean> getRows() {
        return rows;
    }

    /**
     * This stores the reference as given, including null, and replaces any earlier list.
     */
    public void setRows(List<RightGoodsEntity.RowsBean> rows) {
        this.rows = rows;
    }
}
