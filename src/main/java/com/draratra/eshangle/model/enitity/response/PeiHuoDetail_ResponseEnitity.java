/*
 * Carries the result of a distribution (配货) detail lookup: a bill code and service time,
 * per-warehouse storage records in infoList, goods lines in goodsDetails, and a separate list of
 * warehouse names. The three lists start as empty ArrayLists, so a new object returns non-null
 * lists until a setter replaces them. Each setter stores the given reference as is, so passing
 * null makes the matching getter return null. Counts and times are all Strings and must be parsed
 * before any arithmetic. Both nested classes are inner (non-static), so code outside an instance
 * method creates them as outer.new GoodsDetails().
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class PeiHuoDetail_ResponseEnitity extends BaseEnitity {

    // distributionMum 配货总数量
    // updateTime 配货减库存时间
    // warehouseName 配货仓库对应的仓库名
    private ArrayList<StorageInfoList> infoList = new ArrayList<>();
    /**
     * Goods lines of the bill; starts empty rather than null, so iterating it before
     * setGoodsDetails runs simply does nothing.
     */
    private ArrayList<GoodsDetails> goodsDetails = new ArrayList<>();
    /**
     * Kept apart from the warehouseName in each StorageInfoList entry; nothing in this class keeps
     * the two in step, so updating one does not change the other.
     */
    private ArrayList<String> warehouseNames=new ArrayList<>();
    /**
     * Plain text with no format checked here; callers that compare or sort times must parse it
     * themselves.
     */
    private String serviceTime;
    private String billCode;
    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this object
     * directly.
     */
    public ArrayList<StorageInfoList> getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList<StorageInfoList> infoList) {
        this.infoList = infoList;
    }

    public ArrayList<GoodsDetails> getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(ArrayList<GoodsDetails> goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public ArrayList<String> getWarehouseNames() {
        return warehouseNames;
    }

    public void setWarehouseNames(ArrayList<String> warehouseNames) {
        this.warehouseNames = warehouseNames;
    }

    /**
     * One warehouse's record in the distribution; the comments above infoList describe
     * distributionMum, updateTime and warehouseName.
     */
    public class StorageInfoList extends BaseEnitity {
        private String distributionMum;
        /**
         * Kept as text next to distributionMum; the two numbers are never compared or checked
         * against each other here.
         */
        private String totalNumber;
        private String updateTime;
        private String warehouseName;
        /**
         * Free text; this class defines no allowed values for it.
         */
        private String status;

        public String getDistributionMum() {
            return distributionMum;
        }

        public void setDistributionMum(String distributionMum) {
            this.distributionMum = distributionMum;
        }

        public String getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(String totalNumber) {
            this.totalNumber = totalNumber;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One goods line of the distribution bill; the comment block below describes most fields, and
     * every value, counts included, is kept as a String.
     */
    public class GoodsDetails extends BaseEnitity {
        // pkId 配货单的id
        // goodsMainImgSrc 商品主图src路径
        // specval1Name 规格属性对应的属性值 (颜色)
        // specval2Name 规格属性对应的属性值 (尺码)
        // goodsName 商品名称
        // goodsStyleNum 款号
        // specgdsNum 总数量
        // specgdsInventory 库存 (仓库最新库存)
        private String pkId;
        private String goodsMainImgSrc;
        private String specval1Name;
        private String specval2Name;
        private String goodsName;
        private String goodsStyleNum;
        private String specgdsNum;
        private String specgdsInventory;
        /**
         * A further count held as text; it is not derived from specgdsNum or specgdsInventory in
         * this class, so it stays null until set.
         */
        private String specgdsNotOutNum;
        public String getSpecgdsNotOutNum() {
            return specgdsNotOutNum;
        }
        public void setSpecgdsNotOutNum(String specgdsNotOutNum) {
            this.specgdsNotOutNum = specgdsNotOutNum;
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

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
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

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(String specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public String getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(String specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

    }
}
