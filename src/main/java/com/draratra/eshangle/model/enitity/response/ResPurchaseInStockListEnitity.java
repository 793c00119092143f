/*
 * Holds a flat row of text and integer fields for one list entry, with no nested data and no
 * behaviour beyond getters and setters that read or overwrite a single field. The two int status
 * fields default to 0 when unset, while every String field defaults to null, so a consumer cannot
 * tell an unset status from a stored 0.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResPurchaseInStockListEnitity extends BaseEnitity {

    private String pkId;

    private String purCode;

    private String supplierName;

    /**
     * inPkId and inCode are separate from pkId and purCode, and setting one pair does not touch
     * the other.
     */
    private String inPkId;

    private String inCode;

    private String serviceTime;

    private String inServiceTime;

    /**
     * purStatus and orderStatus are int here, but ResPurchaseInStockDetailEnitity keeps
     * orderStatus as a String, so code copying between the two must convert.
     */
    private int purStatus;

    private int orderStatus;

    /**
     * Money and quantity values are Strings, passed through without parsing or rounding.
     */
    private String purMoney;

    private String warehouseName;

    private String purNum;

    private String inNum;

    private String inMoney;

    /**
     * auditSuggest and auditStatus are plain Strings with no default, so both read as null until
     * set.
     */
    private String auditSuggest;

    private String auditStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getInPkId() {
        return inPkId;
    }

    public void setInPkId(String inPkId) {
        this.inPkId = inPkId;
    }

    public String getInCode() {
        return inCode;
    }

    public void setInCode(String inCode) {
        this.inCode = inCode;
    }

    public String getPurCode() {
        return purCode;
    }

    public void setPurCode(String purCode) {
        this.purCode = purCode;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getPurNum() {
        return purNum;
    }

    public void setPurNum(String purNum) {
        this.purNum = purNum;
    }

    public String getPurMoney() {
        return purMoney;
    }

    public void setPurMoney(String purMoney) {
        this.purMoney = purMoney;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getPurStatus() {
        return purStatus;
    }

    public void setPurStatus(int purStatus) {
        this.purStatus = purStatus;
    }

    public String getInNum() {
        return inNum;
    }

    public void setInNum(String inNum) {
        this.inNum = inNum;
    }

    public String getInMoney() {
        return inMoney;
    }

    public void setInMoney(String inMoney) {
        this.inMoney = inMoney;
    }

    public String getInServiceTime() {
        return inServiceTime;
    }

    public void setInServiceTime(String inServiceTime) {
        this.inServiceTime = inServiceTime;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditSuggest() {
        return auditSuggest;
    }

    public void setAuditSuggest(String auditSuggest) {
        this.auditSuggest = auditSuggest;
    }
}
