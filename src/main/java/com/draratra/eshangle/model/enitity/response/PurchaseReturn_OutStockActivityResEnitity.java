/*
 * Holds the data for a purchase-return outbound screen: bill code, pkId and seqNo, a list of
 * warehouses, and the goods lines to send out. Both lists start as empty ArrayLists, and each
 * setter replaces the reference as is. Warehouse flags are ints, not booleans. In the goods lines
 * the return quantity is a String while inventory and out quantity are ints, so comparing a return
 * amount with stock first needs Integer.parseInt on specgdsReturnNum. StorageList and GoodsList
 * are inner classes and need an enclosing instance.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class PurchaseReturn_OutStockActivityResEnitity extends BaseEnitity {

    /**
     * Identifiers are kept as text; nothing here parses or checks them.
     */
    private String billCode;
    private String pkId;
    private String seqNo;
    /**
     * Starts empty, so a bill with no warehouses yields a non-null empty list.
     */
    private ArrayList<StorageList> warehouses = new ArrayList<>();
    /**
     * Goods lines; a new object returns an empty list rather than null.
     */
    private ArrayList<GoodsList> details = new ArrayList<>();

    /**
     * Returns the live list, so adding entries through it changes this object.
     */
    public ArrayList<StorageList> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(ArrayList<StorageList> warehouses) {
        this.warehouses = warehouses;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public ArrayList<GoodsList> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<GoodsList> details) {
        this.details = details;
    }

    /**
     * One warehouse entry; its three int flags have no defaults, so an unset flag reads as 0.
     */
    public class StorageList extends BaseEnitity {
        private String pkId;
        private String warehouseName;
        private String detailAddress;
        // 是否支持库存盘点
        private int isInvCheck;
        // 启用停用
        private int enableStatus;
        // 是否默认
        private int isDefault;

        /**
         * Returns the raw int; this class defines no constants for the flag values, so callers
         * compare the numbers directly.
         */
        public int getEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(int enableStatus) {
            this.enableStatus = enableStatus;
        }

        public int getIsInvCheck() {
            return isInvCheck;
        }

        public void setIsInvCheck(int isInvCheck) {
            this.isInvCheck = isInvCheck;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        /**
         * Also an unset-means-0 flag; nothing here ensures that only one warehouse in the list is
         * the default.
         */
        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

    }

    /**
     * One goods line to be returned; it mixes a String return quantity with int stock and out
     * counts.
     */
    public class GoodsList extends BaseEnitity {
        private String goodsName;
        private String specval2Name;
        private String specval1Name;
        private String pkId;
        private String  goodsMainImgSrc;
        private String goodsStyleNum;
        private String goodsUnitName;
        /**
         * Text, so it can be null or blank when the int counts below cannot; parse it before any
         * numeric check.
         */
        private String specgdsReturnNum;
        private String specgdsBarcode;
        /**
         * Primitive, so an absent value reads as 0, just like empty stock.
         */
        private int specgdsInventory;
        /**
         * Not derived from specgdsReturnNum or specgdsInventory in this class; each is set on its
         * own.
         */
        private int specgdsOutNum;

        public int getSpecgdsOutNum() {
            return specgdsOutNum;
        }

        public void setSpecgdsOutNum(int specgdsOutNum) {
            this.specgdsOutNum = specgdsOutNum;
        }

        public int getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(int specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public String getSpecgdsReturnNum() {
            return specgdsReturnNum;
        }

        public void setSpecgdsReturnNum(String specgdsReturnNum) {
            this.specgdsReturnNum = specgdsReturnNum;
        }

        public String getSpecgdsBarcode() {
            return specgdsBarcode;
        }

        public void setSpecgdsBarcode(String specgdsBarcode) {
            this.specgdsBarcode = specgdsBarcode;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

    }
}
