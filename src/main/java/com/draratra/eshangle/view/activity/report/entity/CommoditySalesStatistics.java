/*
 * Carries one commodity sales statistics result: three overall figures as strings, six lists of
 * per-goods rows, and one list of StatisticRowsBean entries keyed by date fields. Every class here
 * only gets and sets values, so nothing is derived, sorted or checked, and each value is exactly
 * what was set. List setters keep the caller's list and getters hand back that same instance, so
 * changing a returned list changes this object. All values are Strings: totals or shares need
 * parsing by whoever reads them, and unset fields read null.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * 商品销售统计
 */

public class CommoditySalesStatistics {

    /**
     * The three top-level figures share names with fields in the row beans but are separate
     * values. Nothing here keeps them equal to a sum over the rows, so a total recomputed from the
     * lists may not match the string stored here.
     */
    private String orderGoodsNum;
    /**
     * Kept as text, so comparing two totals with compareTo orders them character by character:
     * "100" sorts before "99" unless both are parsed first.
     */
    private String goodsTotalMoney;
    private String numberOfPen;
    /**
     * Six of these lists hold distinct types that declare the same eight String fields (goodsName,
     * mainImgSrc, orderGoodsNum, goodsTotalMoney, numberOfPen and the three Zb fields). With no
     * shared supertype, a list of one type cannot be assigned to another field and must be copied
     * entry by entry.
     */
    private List<OrderGoodsNumRowsBean> orderGoodsNumRows;
    private List<GoodsTotalMoneyRowsBean> goodsTotalMoneyRows;
    private List<OrderGoodsNumPieRowsBean> orderGoodsNumPieRows;
    private List<GoodsTotalMoneyPieRowsBean> goodsTotalMoneyPieRows;
    /**
     * The only list whose entries carry date fields (dateTime, timeLong, week) instead of goods
     * fields.
     */
    private List<StatisticRowsBean> statisticRows;
    private List<NumberOfPenRowsBean> numberOfPenRows;
    private List<NumberOfPenPieRowsBean> numberOfPenPieRows;

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getGoodsTotalMoney() {
        return goodsTotalMoney;
    }

    public void setGoodsTotalMoney(String goodsTotalMoney) {
        this.goodsTotalMoney = goodsTotalMoney;
    }

    public String getNumberOfPen() {
        return numberOfPen;
    }

    public void setNumberOfPen(String numberOfPen) {
        this.numberOfPen = numberOfPen;
    }

    /**
     * Returns the stored list, or null when no setter has run, so a caller that loops over it
     * needs a null check first.
     */
    public List<OrderGoodsNumRowsBean> getOrderGoodsNumRows() {
        return orderGoodsNumRows;
    }

    /**
     * Stores the reference itself, so passing null clears the list and later edits to the passed
     * list show through this object.
     */
    public void setOrderGoodsNumRows(List<OrderGoodsNumRowsBean> orderGoodsNumRows) {
        this.orderGoodsNumRows = orderGoodsNumRows;
    }

    public List<GoodsTotalMoneyRowsBean> getGoodsTotalMoneyRows() {
        return goodsTotalMoneyRows;
    }

    public void setGoodsTotalMoneyRows(List<GoodsTotalMoneyRowsBean> goodsTotalMoneyRows) {
        this.goodsTotalMoneyRows = goodsTotalMoneyRows;
    }

    public List<OrderGoodsNumPieRowsBean> getOrderGoodsNumPieRows() {
        return orderGoodsNumPieRows;
    }

    public void setOrderGoodsNumPieRows(List<OrderGoodsNumPieRowsBean> orderGoodsNumPieRows) {
        this.orderGoodsNumPieRows = orderGoodsNumPieRows;
    }

    public List<GoodsTotalMoneyPieRowsBean> getGoodsTotalMoneyPieRows() {
        return goodsTotalMoneyPieRows;
    }

    public void setGoodsTotalMoneyPieRows(List<GoodsTotalMoneyPieRowsBean> goodsTotalMoneyPieRows) {
        this.goodsTotalMoneyPieRows = goodsTotalMoneyPieRows;
    }

    public List<StatisticRowsBean> getStatisticRows() {
        return statisticRows;
    }

    public void setStatisticRows(List<StatisticRowsBean> statisticRows) {
        this.statisticRows = statisticRows;
    }

    /**
     * Like the other list getters, this returns the live list, so sorting or filtering it in place
     * reorders this object's data for every other reader.
     */
    public List<NumberOfPenRowsBean> getNumberOfPenRows() {
        return numberOfPenRows;
    }

    public void setNumberOfPenRows(List<NumberOfPenRowsBean> numberOfPenRows) {
        this.numberOfPenRows = numberOfPenRows;
    }

    public List<NumberOfPenPieRowsBean> getNumberOfPenPieRows() {
        return numberOfPenPieRows;
    }

    public void setNumberOfPenPieRows(List<NumberOfPenPieRowsBean> numberOfPenPieRows) {
        this.numberOfPenPieRows = numberOfPenPieRows;
    }

    /**
     * Row type for orderGoodsNumRows. Its field set matches the other five goods row types, but a
     * field added here does not appear in them.
     */
    public static class OrderGoodsNumRowsBean {
        private String orderGoodsNum;
        private String goodsName;
        /**
         * The Zb fields are text like the rest, and nothing here checks that a value is set or
         * numeric before it is handed out.
         */
        private String orderGoodsNumZb;
        private String numberOfPenZb;
        /**
         * Stored exactly as given; no check on its form is made here.
         */
        private String mainImgSrc;
        private String goodsTotalMoneyZb;
        private String goodsTotalMoney;
        private String numberOfPen;

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        /**
         * Stores the string as passed, including null or an empty string, with no trimming or
         * number check.
         */
        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }
    }

    /**
     * Row type for goodsTotalMoneyRows: the same eight fields as OrderGoodsNumRowsBean, declared
     * in another order, and that order has no effect on the accessors.
     */
    public static class GoodsTotalMoneyRowsBean {
        private String goodsTotalMoney;
        private String goodsName;
        private String orderGoodsNum;
        private String goodsTotalMoneyZb;
        private String mainImgSrc;
        private String numberOfPenZb;
        private String orderGoodsNumZb;
        private String numberOfPen;

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }
    }

    /**
     * Row type for orderGoodsNumPieRows. Its fields and accessors are the same as
     * OrderGoodsNumRowsBean's, so the two lists can hold equal data yet are not interchangeable
     * types.
     */
    public static class OrderGoodsNumPieRowsBean {
        private String goodsName;
        private String orderGoodsNum;
        private String orderGoodsNumZb;
        private String numberOfPenZb;
        private String mainImgSrc;
        private String goodsTotalMoneyZb;
        private String numberOfPen;
        private String goodsTotalMoney;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }
    }

    /**
     * Row type for goodsTotalMoneyPieRows. It matches OrderGoodsNumPieRowsBean field for field, in
     * the same declared order, but is still a separate type.
     */
    public static class GoodsTotalMoneyPieRowsBean {
        private String goodsName;
        private String orderGoodsNum;
        private String orderGoodsNumZb;
        private String numberOfPenZb;
        private String mainImgSrc;
        private String goodsTotalMoneyZb;
        private String numberOfPen;
        private String goodsTotalMoney;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }
    }

    /**
     * Row type for statisticRows: seven String fields, including goodsNum, which no goods row type
     * has, and without goodsName, mainImgSrc or any Zb field.
     */
    public static class StatisticRowsBean {
        /**
         * dateTime, timeLong and week are separate strings with nothing linking them, so setting
         * one leaves the others as they were; they agree only if every setter call gives matching
         * values.
         */
        private String dateTime;
        private String orderGoodsNum;
        private String numberOfPen;
        private String goodsTotalMoney;
        private String goodsNum;
        private String timeLong;
        private String week;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        /**
         * timeLong is a String, so ordering rows by it as text compares characters: "9" sorts
         * after "10" unless the values are parsed to numbers first.
         */
        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        /**
         * goodsNum is stored as a plain string like the other counts; an unset row returns null
         * here, not zero.
         */
        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }
    }

    /**
     * Row type for numberOfPenRows, with the same eight fields as the other goods rows, declared
     * in the same order as NumberOfPenPieRowsBean.
     */
    public static class NumberOfPenRowsBean {
        private String goodsName;
        private String goodsTotalMoney;
        private String numberOfPen;
        private String goodsTotalMoneyZb;
        private String numberOfPenZb;
        /**
         * Held as a plain String with no check on content; a row set without it returns null.
         */
        private String mainImgSrc;
        private String orderGoodsNum;
        private String orderGoodsNumZb;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }
    }

    /**
     * Row type for numberOfPenPieRows, the last of the six goods row types. Nothing ties its
     * entries to those in numberOfPenRows, so the two lists can differ in length and content.
     */
    public static class NumberOfPenPieRowsBean {
        private String goodsName;
        private String goodsTotalMoney;
        private String numberOfPen;
        private String goodsTotalMoneyZb;
        private String numberOfPenZb;
        private String mainImgSrc;
        private String orderGoodsNum;
        private String orderGoodsNumZb;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsTotalMoney() {
            return goodsTotalMoney;
        }

        public void setGoodsTotalMoney(String goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        /**
         * Stores the string as given; numberOfPen here is independent of the top-level
         * numberOfPen, and setting one never updates the other.
         */
        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getGoodsTotalMoneyZb() {
            return goodsTotalMoneyZb;
        }

        public void setGoodsTotalMoneyZb(String goodsTotalMoneyZb) {
            this.goodsTotalMoneyZb = goodsTotalMoneyZb;
        }

        public String getNumberOfPenZb() {
            return numberOfPenZb;
        }

        public void setNumberOfPenZb(String numberOfPenZb) {
            this.numberOfPenZb = numberOfPenZb;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }
    }
}
