/*
 * Holds a goods total and a list of goods rows, each with id, main image, name and two prices. It
 * does not extend BaseEnitity, and rows is null until set.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class NotListedGoodsEntity {

    /**
     * goodsTotal is stored apart from rows; nothing here makes it equal rows.size().
     */
    private int goodsTotal;
    private List<RowsBean> rows;

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * fkGoodsId defaults to 0 when never set.
         */
        private int fkGoodsId;
        private String mainImgSrc;
        private String goodsName;
        /**
         * Prices here are doubles, unlike the string prices in other responses; binary floating
         * point means 0.1 + 0.2 gives 0.30000000000000004, so totals need rounding before display.
         */
        private double goodsSalePrice;
        private double goodsTagPrice;

        public double getGoodsTagPrice() {
            return goodsTagPrice;
        }

        public void setGoodsTagPrice(double goodsTagPrice) {
            this.goodsTagPrice = goodsTagPrice;
        }

        public double getGoodsSalePrice() {
            return goodsSalePrice;
        }

        public void setGoodsSalePrice(double goodsSalePrice) {
            this.goodsSalePrice = goodsSalePrice;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public int getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(int fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }


    }
}
