/*
 * Holds refund statistics as text: three overall figures (orderGoodsReturnNum,
 * goodsTotalReturnMoney and returnNumberOfPen) and three row lists, one named after each figure.
 * Each list uses its own row class, yet all three row classes carry the same eight fields:
 * goodsName, mainImgSrc, the three figures and a Zb value for each. Nothing here computes, sorts
 * or checks. Values are stored and returned as given, and unset fields are null.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * 退款报表
 */
public class RefundStatistics {

    private String orderGoodsReturnNum;
    private String goodsTotalReturnMoney;
    private String returnNumberOfPen;
    /**
     * Each of the three lists is null until its setter runs. Their getters return the stored list
     * itself, so changes made through a returned list alter this object.
     */
    private List<ReturnNumberOfPenRowsBean> returnNumberOfPenRows;
    private List<GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows;
    /**
     * The three lists are independent: the same goodsName may appear in more than one, and nothing
     * here keeps their contents or lengths in step.
     */
    private List<OrderGoodsReturnNumRowsBean> orderGoodsReturnNumRows;

    public String getOrderGoodsReturnNum() {
        return orderGoodsReturnNum;
    }

    public void setOrderGoodsReturnNum(String orderGoodsReturnNum) {
        this.orderGoodsReturnNum = orderGoodsReturnNum;
    }

    public String getGoodsTotalReturnMoney() {
        return goodsTotalReturnMoney;
    }

    public void setGoodsTotalReturnMoney(String goodsTotalReturnMoney) {
        this.goodsTotalReturnMoney = goodsTotalReturnMoney;
    }

    public String getReturnNumberOfPen() {
        return returnNumberOfPen;
    }

    public void setReturnNumberOfPen(String returnNumberOfPen) {
        this.returnNumberOfPen = returnNumberOfPen;
    }

    /**
     * No copy is made on get or set, so the caller and this object share one list.
     */
    public List<ReturnNumberOfPenRowsBean> getReturnNumberOfPenRows() {
        return returnNumberOfPenRows;
    }

    public void setReturnNumberOfPenRows(List<ReturnNumberOfPenRowsBean> returnNumberOfPenRows) {
        this.returnNumberOfPenRows = returnNumberOfPenRows;
    }

    public List<GoodsTotalReturnMoneyRowsBean> getGoodsTotalReturnMoneyRows() {
        return goodsTotalReturnMoneyRows;
    }

    public void setGoodsTotalReturnMoneyRows(List<GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows) {
        this.goodsTotalReturnMoneyRows = goodsTotalReturnMoneyRows;
    }

    public List<OrderGoodsReturnNumRowsBean> getOrderGoodsReturnNumRows() {
        return orderGoodsReturnNumRows;
    }

    public void setOrderGoodsReturnNumRows(List<OrderGoodsReturnNumRowsBean> orderGoodsReturnNumRows) {
        this.orderGoodsReturnNumRows = orderGoodsReturnNumRows;
    }

    /**
     * Row class for returnNumberOfPenRows. Its fields are identical to those of
     * GoodsTotalReturnMoneyRowsBean and OrderGoodsReturnNumRowsBean, but the three are unrelated
     * types, so a helper written for one needs an overload or a field copy to handle the others.
     */
    public static class ReturnNumberOfPenRowsBean {

        private String orderGoodsReturnNum;
        private String goodsTotalReturnMoney;
        private String returnNumberOfPen;
        /**
         * Each figure has a matching Zb field held as its own string. No code here derives a Zb
         * value from the figures or from the overall totals.
         */
        private String returnNumberOfPenZb;
        private String orderGoodsReturnNumZb;
        private String goodsTotalReturnMoneyZb;
        /**
         * mainImgSrc is kept as plain text, and nothing here checks its format or that it is
         * non-empty.
         */
        private String mainImgSrc;
        private String goodsName;

        public String getOrderGoodsReturnNum() {
            return orderGoodsReturnNum;
        }

        public void setOrderGoodsReturnNum(String orderGoodsReturnNum) {
            this.orderGoodsReturnNum = orderGoodsReturnNum;
        }

        public String getGoodsTotalReturnMoney() {
            return goodsTotalReturnMoney;
        }

        public void setGoodsTotalReturnMoney(String goodsTotalReturnMoney) {
            this.goodsTotalReturnMoney = goodsTotalReturnMoney;
        }

        public String getReturnNumberOfPen() {
            return returnNumberOfPen;
        }

        public void setReturnNumberOfPen(String returnNumberOfPen) {
            this.returnNumberOfPen = returnNumberOfPen;
        }

        public String getReturnNumberOfPenZb() {
            return returnNumberOfPenZb;
        }

        public void setReturnNumberOfPenZb(String returnNumberOfPenZb) {
            this.returnNumberOfPenZb = returnNumberOfPenZb;
        }

        public String getOrderGoodsReturnNumZb() {
            return orderGoodsReturnNumZb;
        }

        public void setOrderGoodsReturnNumZb(String orderGoodsReturnNumZb) {
            this.orderGoodsReturnNumZb = orderGoodsReturnNumZb;
        }

        public String getGoodsTotalReturnMoneyZb() {
            return goodsTotalReturnMoneyZb;
        }

        public void setGoodsTotalReturnMoneyZb(String goodsTotalReturnMoneyZb) {
            this.goodsTotalReturnMoneyZb = goodsTotalReturnMoneyZb;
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
    }

    /**
     * Row class for goodsTotalReturnMoneyRows, with the same eight fields as the other two row
     * classes. List order is whatever its setter received.
     */
    public static class GoodsTotalReturnMoneyRowsBean {

        private String orderGoodsReturnNum;
        private String goodsTotalReturnMoney;
        private String returnNumberOfPen;
        private String returnNumberOfPenZb;
        private String orderGoodsReturnNumZb;
        private String goodsTotalReturnMoneyZb;
        private String mainImgSrc;
        /**
         * goodsName may be null or repeated across rows, because nothing here requires it to be
         * unique.
         */
        private String goodsName;

        public String getOrderGoodsReturnNum() {
            return orderGoodsReturnNum;
        }

        public void setOrderGoodsReturnNum(String orderGoodsReturnNum) {
            this.orderGoodsReturnNum = orderGoodsReturnNum;
        }

        public String getGoodsTotalReturnMoney() {
            return goodsTotalReturnMoney;
        }

        public void setGoodsTotalReturnMoney(String goodsTotalReturnMoney) {
            this.goodsTotalReturnMoney = goodsTotalReturnMoney;
        }

        public String getReturnNumberOfPen() {
            return returnNumberOfPen;
        }

        public void setReturnNumberOfPen(String returnNumberOfPen) {
            this.returnNumberOfPen = returnNumberOfPen;
        }

        public String getReturnNumberOfPenZb() {
            return returnNumberOfPenZb;
        }

        public void setReturnNumberOfPenZb(String returnNumberOfPenZb) {
            this.returnNumberOfPenZb = returnNumberOfPenZb;
        }

        public String getOrderGoodsReturnNumZb() {
            return orderGoodsReturnNumZb;
        }

        public void setOrderGoodsReturnNumZb(String orderGoodsReturnNumZb) {
            this.orderGoodsReturnNumZb = orderGoodsReturnNumZb;
        }

        public String getGoodsTotalReturnMoneyZb() {
            return goodsTotalReturnMoneyZb;
        }

        public void setGoodsTotalReturnMoneyZb(String goodsTotalReturnMoneyZb) {
            this.goodsTotalReturnMoneyZb = goodsTotalReturnMoneyZb;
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
    }

    /**
     * Row class for orderGoodsReturnNumRows. Like the other two, it only stores and returns
     * strings, so a field change in one row class is not carried into the others and must be made
     * in each.
     */
    public static class OrderGoodsReturnNumRowsBean {

        private String orderGoodsReturnNum;
        private String goodsTotalReturnMoney;
        private String returnNumberOfPen;
        private String returnNumberOfPenZb;
        private String orderGoodsReturnNumZb;
        /**
         * goodsTotalReturnMoneyZb sits beside goodsTotalReturnMoney as separate text, so updating
         * one leaves the other as it was.
         */
        private String goodsTotalReturnMoneyZb;
        private String mainImgSrc;
        private String goodsName;

        public String getOrderGoodsReturnNum() {
            return orderGoodsReturnNum;
        }

        public void setOrderGoodsReturnNum(String orderGoodsReturnNum) {
            this.orderGoodsReturnNum = orderGoodsReturnNum;
        }

        public String getGoodsTotalReturnMoney() {
            return goodsTotalReturnMoney;
        }

        public void setGoodsTotalReturnMoney(String goodsTotalReturnMoney) {
            this.goodsTotalReturnMoney = goodsTotalReturnMoney;
        }

        public String getReturnNumberOfPen() {
            return returnNumberOfPen;
        }

        public void setReturnNumberOfPen(String returnNumberOfPen) {
            this.returnNumberOfPen = returnNumberOfPen;
        }

        public String getReturnNumberOfPenZb() {
            return returnNumberOfPenZb;
        }

        public void setReturnNumberOfPenZb(String returnNumberOfPenZb) {
            this.returnNumberOfPenZb = returnNumberOfPenZb;
        }

        public String getOrderGoodsReturnNumZb() {
            return orderGoodsReturnNumZb;
        }

        public void setOrderGoodsReturnNumZb(String orderGoodsReturnNumZb) {
            this.orderGoodsReturnNumZb = orderGoodsReturnNumZb;
        }

        public String getGoodsTotalReturnMoneyZb() {
            return goodsTotalReturnMoneyZb;
        }

        public void setGoodsTotalReturnMoneyZb(String goodsTotalReturnMoneyZb) {
            this.goodsTotalReturnMoneyZb = goodsTotalReturnMoneyZb;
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
    }
}
