/*
 * Represents a goods search result: a total string plus a list of ResGoodsSearchEnitity rows. Each
 * row describes one sub-goods with its ids, name, main image, barcode, cost price, style number,
 * remark, two spec values, inventory, three pricing values, sale and tag prices, and three int
 * fields. The rows list starts as an empty ArrayList, so getRows() returns a usable list unless
 * setRows replaces it. Prices and inventory stay as strings, while pricingFlag, goFrom and
 * goodsStatus are ints that read 0 until set. ResGoodsSearchEnitity is a non-static inner class,
 * so each row needs an enclosing FirstGoodsSearchEnitity to be created.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

public class FirstGoodsSearchEnitity   extends BaseEnitity {

    /**
     * A string, not a number, and nothing here ties it to rows.size(); a total of "120" can arrive
     * next to a list of 20 rows.
     */
    private String total;
    /**
     * Initialised so that a fresh object returns an empty list rather than null; calling
     * setRows(null) loses this guarantee.
     */
    private List<ResGoodsSearchEnitity> rows=new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ResGoodsSearchEnitity> getRows() {
        return rows;
    }

    public void setRows(List<ResGoodsSearchEnitity> rows) {
        this.rows = rows;
    }

    /**
     * Because it is an inner class, a row is built as outer.new ResGoodsSearchEnitity() and keeps
     * a hidden reference to that outer object; any library that constructs rows reflectively must
     * supply that outer instance.
     */
    public class ResGoodsSearchEnitity extends BaseEnitity{
        private static final long serialVersionUID = 1L;
        private String pkId;                      // 主键id'
        private String fkGoodsId;                 // 商品id'
        private String goodsName;                 // 商品名称'
        private String mianImgSrc;                // 主图'
        private String fkSpecgdsId;               // 子商品id'
        private String barcode;                   // 条码'
        private String costPrice;                 // 成本价'
        private String styleNum;                  // 款号
        private String remark;                    // 备注
        private String specval1;					// 颜色
        private String specval2;					// 尺码
        private String specgdsInventory;          // 子商品库存
        /**
         * A primitive int, so a missing value reads as 0; it is stored independently of pricing1
         * to pricing3, and nothing here links it to them.
         */
        private int pricingFlag;					// 启用组合零售价
        private String pricing1;
        private String pricing2;
        private String pricing3;
        /**
         * Sale and tag prices are strings like the other prices, so comparing or totalling them
         * requires parsing first.
         */
        private String salePrice;               // 交易价
        private String tagPrice;                // 标牌价

        /**
         * The explicit 0 is the same as the int default, so it only records the starting value.
         */
        private int  goFrom=0;
        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }



        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(String specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getMianImgSrc() {
            return mianImgSrc;
        }

        public void setMianImgSrc(String mianImgSrc) {
            this.mianImgSrc = mianImgSrc;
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

        public int getPricingFlag() {
            return pricingFlag;
        }

        public void setPricingFlag(int pricingFlag) {
            this.pricingFlag = pricingFlag;
        }

        public String getPricing1() {
            return pricing1;
        }

        public void setPricing1(String pricing1) {
            this.pricing1 = pricing1;
        }

        public String getPricing2() {
            return pricing2;
        }

        public void setPricing2(String pricing2) {
            this.pricing2 = pricing2;
        }

        public String getPricing3() {
            return pricing3;
        }

        public void setPricing3(String pricing3) {
            this.pricing3 = pricing3;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public int getGoFrom() {
            return goFrom;
        }

        public void setGoFrom(int goFrom) {
            this.goFrom = goFrom;
        }

        /**
         * Declared after the accessors but behaves like any other field; it reads 0 until
         * setGoodsStatus is called.
         */
        private int goodsStatus;

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }
    }
}
