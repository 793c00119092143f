/*
 * Request to save a purchase stock-in: bill code, pkId, audit status and suggestion, remark,
 * service time, enId, and a list of goods lines; every member is write-only here.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ReqPurchaseInStockSaveEnitity extends BaseEnitity {
    private String auditSuggest;
    private String auditStatus;
    private String billCode;
    private String pkId;
    private String remark;
    private String serviceTime;
    private String enId;
    private List<ReqPurchaseInStockSaveEnitity.ReqPurchaseInStockSaveGoodsEnitity> lists;

    /**
     * One goods line, pairing a pkId with its in-quantity kept as a String, so no numeric check
     * happens here.
     */
    public static class ReqPurchaseInStockSaveGoodsEnitity extends BaseEnitity {
        private String pkId;
        private String inNum;

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public void setInNum(String inNum) {
            this.inNum = inNum;
        }
    }

    public void setAuditSuggest(String auditSuggest) {
        this.auditSuggest = auditSuggest;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setLists(List<ReqPurchaseInStockSaveEnitity.ReqPurchaseInStockSaveGoodsEnitity> lists) {
        this.lists = lists;
    }
}
