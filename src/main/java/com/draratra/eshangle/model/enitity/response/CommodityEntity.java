/*
 * Wraps a list of goods rows. Each RowsBean gives an id, image, name, style number, two spec
 * values, a pricing flag, three prices, a tag price, a source and a status. The outer class
 * extends BaseEnitity and only stores the list; the rows do not extend it.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class CommodityEntity extends BaseEnitity {

    /**
     * The fully qualified name refers to this class's own nested RowsBean, so it is the same type
     * as a plain RowsBean here.
     */
    private List<com.draratra.eshangle.model.enitity.response.CommodityEntity.RowsBean> rows;

    public List<com.draratra.eshangle.model.enitity.response.CommodityEntity.RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<com.draratra.eshangle.model.enitity.response.CommodityEntity.RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * pkId : 2100
         * goodsName : 商品名称
         * styleNum : 编号
         * specval1 : red
         * specval2 : 4T
         * pricingFlag : 3
         * pricing1 : 3500
         * pricing2 : 3300
         * pricing3 : 3500
         * tagPrice : 5000
         */

        private String pkId;
        private String mainImgSrc;
        private String goodsName;
        private String styleNum;
        private String specval1;
        private String specval2;
        /**
         * pricingFlag and the three pricing fields are separate ints; nothing in this class picks
         * a price from the flag, so whoever reads the row makes that choice.
         */
        private int pricingFlag;
        private int pricing1;
        private int pricing2;
        private int pricing3;
        private String goFrom;
        /**
         * An int like the pricing fields, so no fractional part can be held; a value such as 35.5
         * cannot be stored.
         */
        private int tagPrice;
        /**
         * Kept as a String while pricingFlag is an int, so the two need different comparisons:
         * equals for this one, == for the flag.
         */
        private String goodsStatus;

        /**
         * pkId is a String even though the sample id is numeric, so compare ids with equals, not
         * ==, and parse before any numeric use.
         */
        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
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

        public int getPricingFlag() {
            return pricingFlag;
        }

        public void setPricingFlag(int pricingFlag) {
            this.pricingFlag = pricingFlag;
        }

        public int getPricing1() {
            return pricing1;
        }

        public void setPricing1(int pricing1) {
            this.pricing1 = pricing1;
        }

        public int getPricing2() {
            return pricing2;
        }

        public void setPricing2(int pricing2) {
            this.pricing2 = pricing2;
        }

        public int getPricing3() {
            return pricing3;
        }

        public void setPricing3(int pricing3) {
            this.pricing3 = pricing3;
        }

        public int getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(int tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getGoFrom() {
            return goFrom;
        }

        public void setGoFrom(String goFrom) {
            this.goFrom = goFrom;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }
    }
}
