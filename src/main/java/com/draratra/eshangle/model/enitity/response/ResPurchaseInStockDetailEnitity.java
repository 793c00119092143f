/*
 * Carries one record of scalar text fields together with a list of line items of the nested static
 * type, and both types extend BaseEnitity. Nothing is computed here: every getter returns the
 * stored field and every setter overwrites it, with no validation, trimming or conversion.
 * Quantities, amounts and times therefore stay as whatever strings the producer supplied. Callers
 * fill the header through setters, and then either append to the preallocated list or replace it
 * wholesale with setRows.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResPurchaseInStockDetailEnitity extends BaseEnitity {

    /**
     * Only rows has an initializer, so pkId and every other String field stay null until their
     * setter runs.
     */
    private String pkId;

    private String inCode;

    private String purCode;

    private String serviceTime;

    /**
     * The count on this line and the amount on the next are held as String, so any arithmetic or
     * sorting needs explicit parsing by the caller. A null or non-numeric value is passed through
     * unchanged.
     */
    private String outInNum;

    private String outInMoney;

    private String warehouseName;

    private String orderAddress;

    private String orderStatus;

    private String remark;

    private String supplierName;

    /**
     * Starts as an empty list, so getRows on a fresh instance returns an empty, modifiable list
     * rather than null. setRows can still store null.
     */
    private ArrayList<ResPurchaseInStockDetailGoodsEnitity> rows = new ArrayList<>();

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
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

    public String getOutInNum() {
        return outInNum;
    }

    public void setOutInNum(String outInNum) {
        this.outInNum = outInNum;
    }

    public String getOutInMoney() {
        return outInMoney;
    }

    public void setOutInMoney(String outInMoney) {
        this.outInMoney = outInMoney;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * object's rows.
     */
    public ArrayList<ResPurchaseInStockDetailGoodsEnitity> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here
     * too.
     */
    public void setRows(ArrayList<ResPurchaseInStockDetailGoodsEnitity> rows) {
        this.rows = rows;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Static nested line-item type: it holds no reference to an enclosing instance and can be
     * built on its own. All its fields start null, and it has no list of its own.
     */
    public static class ResPurchaseInStockDetailGoodsEnitity extends BaseEnitity {
        private String goodsName;
        private String brandName;
        private String styleNum;
        private String specval1;
        private String specval2;
        /**
         * Price, quantity and total fields here are all String. Nothing in this class ties
         * totalMoney to purPrice times purNum, so whoever fills the object must keep them
         * consistent.
         */
        private String purPrice;
        private String mainImgSrc;
        private String goodsNum;
        private String goodsUnitName;
        private String totalMoney;
        private String purNum;
        private String tagPrice;
        private String fkGoodsId;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public String getSpecval1() {
            return specval1;
        }

        public void setSpecval1(String specval1) {
            this.specval1 = specval1;
        }

        public String getSpecval2() {
            return specval2;
        }

        public void setSpecval2(String specval2) {
            this.specval2 = specval2;
        }

        public String getPurPrice() {
            return purPrice;
        }

        public void setPurPrice(String purPrice) {
            this.purPrice = purPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getPurNum() {
            return purNum;
        }

        public void setPurNum(String purNum) {
            this.purNum = purNum;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }
    }

}
