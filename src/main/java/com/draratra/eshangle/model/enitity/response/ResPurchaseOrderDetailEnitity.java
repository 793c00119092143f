/*
 * Holds one header record of text, int and double fields, plus a list of line items of the nested
 * static type; both types extend BaseEnitity. All members are plain accessors: getters return the
 * stored field, setters overwrite it, and none of them validates, converts or derives anything.
 * The header's int and double fields default to 0, its String fields to null, and rows to an empty
 * list. Callers fill the header through setters, then either add to that list or swap it out via
 * setRows.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResPurchaseOrderDetailEnitity extends BaseEnitity {

    /**
     * When the class is serializable, Java serialization compares this value with the one recorded
     * in a stream. Keeping it fixed lets instances written before field edits still be read, while
     * changing it makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the only amount in the header held as a double. Binary floating point stores most
     * decimal fractions, such as 0.1, only approximately, unlike the String amounts beside it.
     */
    private double authAmount;

    private String pkId;

    private String billCode;

    /**
     * orderStatus and statusName are independent Strings, and setting one never updates the other,
     * so they can disagree if only one is set.
     */
    private String orderStatus;

    private String statusName;

    private String supplierName;

    private String createTime;

    /**
     * orderType is an int and reads 0 when never set.
     */
    private int orderType;

    private String userName;// 下单人

    private String sellerDiscount;//整单优惠

    /**
     * This order total stays a String and is not derived from sellerDiscount or from the rows, so
     * any total shown is whatever was set.
     */
    private String orderDisTotalMoney;

    /**
     * An int count defaulting to 0. It is not recomputed from rows, so it can differ from
     * rows.size() or from the sum of specgdsNum unless the producer sets it to match.
     */
    private int orderGoodsNum;

    /**
     * payType and payTypeName are stored separately, and this class keeps no mapping between them.
     */
    private String payType;

    private String payTypeName;

    private String receiveAddress;

    private String remark;

    /**
     * fkSupplierId and supplierName are separate fields, and neither setter updates the other.
     */
    private String fkSupplierId;

    private String purType;

    private String purName;

    private String serviceTime;

    //晒单内容
    private String assessSuggest;

    /**
     * Stays null until setShowQx runs, and getShowQx returns it unchanged.
     */
    private String showQx;

    //收货人姓名
    private String receiveMan;

    //收货人电话
    private String receivePhone;

    //区域经理姓名
    private String areaManagerName;

    //区域经理电话
    private String areaManagerMobile;

    /**
     * Initialised to an empty list, so getRows on a new instance never yields null. setRows may
     * still store null or a list shared with the caller.
     */
    private ArrayList<ResPurOrderDetailGoodsEnitity> rows = new ArrayList<ResPurOrderDetailGoodsEnitity>();

    public String getShowQx() {
        return showQx;
    }

    public void setShowQx(String showQx) {
        this.showQx = showQx;
    }

    public double getAuthAmount() {
        return authAmount;
    }

    public void setAuthAmount(double authAmount) {
        this.authAmount = authAmount;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSellerDiscount() {
        return sellerDiscount;
    }

    public void setSellerDiscount(String sellerDiscount) {
        this.sellerDiscount = sellerDiscount;
    }

    public int getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(int orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFkSupplierId() {
        return fkSupplierId;
    }

    public void setFkSupplierId(String fkSupplierId) {
        this.fkSupplierId = fkSupplierId;
    }

    public String getPurType() {
        return purType;
    }

    public void setPurType(String purType) {
        this.purType = purType;
    }

    public String getPurName() {
        return purName;
    }

    public void setPurName(String purName) {
        this.purName = purName;
    }

    /**
     * Returns the live list, so callers that add line items through it change this object
     * directly.
     */
    public ArrayList<ResPurOrderDetailGoodsEnitity> getRows() {
        return rows;
    }

    /**
     * Stores the argument's reference without copying it.
     */
    public void setRows(ArrayList<ResPurOrderDetailGoodsEnitity> rows) {
        this.rows = rows;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public void setAssessSuggest(String assessSuggest) {
        this.assessSuggest = assessSuggest;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        this.receiveMan = receiveMan;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getAreaManagerName() {
        return areaManagerName;
    }

    public void setAreaManagerName(String areaManagerName) {
        this.areaManagerName = areaManagerName;
    }

    public String getAreaManagerMobile() {
        return areaManagerMobile;
    }

    public void setAreaManagerMobile(String areaManagerMobile) {
        this.areaManagerMobile = areaManagerMobile;
    }

    // 采购商品数据
    public static class ResPurOrderDetailGoodsEnitity extends BaseEnitity {
        /**
         * The nested type has its own fixed serialVersionUID, separate from the outer one, because
         * each class is checked on its own during deserialization.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The fk-prefixed fields are String identifiers and specval1Name/specval2Name are plain
         * labels. Nothing here links an id field to its matching name field.
         */
        private String fkGoodsId;

        private String fkSpecId;

        private String fkSpecval1Id;

        private String fkSpecval2Id;

        private String specval1Name;

        private String specval2Name;

        /**
         * sizeNum and specgdsNum are ints defaulting to 0, while the prices and specgdsTotalAmount
         * are Strings, so a caller computing a total from count and price must parse the price
         * first.
         */
        private int sizeNum;

        private String goodsName;

        private String styleNum;

        /**
         * goodsMainImgSrc and specGdsImgSrc are set independently, and neither falls back to the
         * other when null.
         */
        private String goodsMainImgSrc;

        private String specGdsImgSrc;

        private String specName;

        private String purPrice;

        private String tagPrice;

        private String goodsUnitName;

        private int specgdsNum;

        /**
         * Not derived from purPrice and specgdsNum; it holds whatever string was set, or null.
         */
        private String specgdsTotalAmount;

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

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getFkSpecId() {
            return fkSpecId;
        }

        public void setFkSpecId(String fkSpecId) {
            this.fkSpecId = fkSpecId;
        }

        public String getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public void setFkSpecval1Id(String fkSpecval1Id) {
            this.fkSpecval1Id = fkSpecval1Id;
        }

        public String getFkSpecval2Id() {
            return fkSpecval2Id;
        }

        public void setFkSpecval2Id(String fkSpecval2Id) {
            this.fkSpecval2Id = fkSpecval2Id;
        }

        public int getSizeNum() {
            return sizeNum;
        }

        public void setSizeNum(int sizeNum) {
            this.sizeNum = sizeNum;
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

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        public String getSpecGdsImgSrc() {
            return specGdsImgSrc;
        }

        public void setSpecGdsImgSrc(String specGdsImgSrc) {
            this.specGdsImgSrc = specGdsImgSrc;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getPurPrice() {
            return purPrice;
        }

        public void setPurPrice(String purPrice) {
            this.purPrice = purPrice;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public String getSpecgdsTotalAmount() {
            return specgdsTotalAmount;
        }

        public void setSpecgdsTotalAmount(String specgdsTotalAmount) {
            this.specgdsTotalAmount = specgdsTotalAmount;
        }
    }
}
