/*
 * Holds one performance ranking result as plain text: two top-level figures, orderGoodsNum and
 * orderTotalMoney, plus two row lists whose element types each carry the same five fields, one of
 * them saleName. Nothing here computes, parses, sorts or checks anything. Each getter returns
 * exactly what its setter last stored, and every field is null until it is set.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class PerformanceRanking {

    private String orderGoodsNum;
    private String orderTotalMoney;
    /**
     * Both lists start as null, so a reader must check for null before iterating. An empty list
     * and a missing list are different states here.
     */
    private List<OrderGoodsNumRowsBean> orderGoodsNumRows;
    private List<OrderTotalMoneyRowsBean> orderTotalMoneyRows;

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(String orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object.
     */
    public List<OrderGoodsNumRowsBean> getOrderGoodsNumRows() {
        return orderGoodsNumRows;
    }

    /**
     * Keeps the caller's list reference as it is, with no copy and no null check, so later changes
     * to that list show through the getter.
     */
    public void setOrderGoodsNumRows(List<OrderGoodsNumRowsBean> orderGoodsNumRows) {
        this.orderGoodsNumRows = orderGoodsNumRows;
    }

    public List<OrderTotalMoneyRowsBean> getOrderTotalMoneyRows() {
        return orderTotalMoneyRows;
    }

    public void setOrderTotalMoneyRows(List<OrderTotalMoneyRowsBean> orderTotalMoneyRows) {
        this.orderTotalMoneyRows = orderTotalMoneyRows;
    }

    /**
     * Row type for the orderGoodsNumRows list. It has the same five fields as
     * OrderTotalMoneyRowsBean but is a separate class, so a row of one type cannot go into the
     * other list without copying its fields.
     */
    public static class OrderGoodsNumRowsBean {

        private String orderGoodsNum;
        private String orderTotalMoney;
        /**
         * The Zb values sit next to the raw figures as separate strings, and no code here relates
         * them to orderGoodsNum or orderTotalMoney.
         */
        private String orderTotalMoneyZb;
        private String orderGoodsNumZb;
        private String saleName;

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderTotalMoney() {
            return orderTotalMoney;
        }

        public void setOrderTotalMoney(String orderTotalMoney) {
            this.orderTotalMoney = orderTotalMoney;
        }

        public String getOrderTotalMoneyZb() {
            return orderTotalMoneyZb;
        }

        public void setOrderTotalMoneyZb(String orderTotalMoneyZb) {
            this.orderTotalMoneyZb = orderTotalMoneyZb;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }
    }

    /**
     * Row type for orderTotalMoneyRows. Row order within the list is whatever the setter received,
     * since nothing here sorts by any field.
     */
    public static class OrderTotalMoneyRowsBean {

        private String orderGoodsNum;
        private String orderTotalMoney;
        private String orderTotalMoneyZb;
        private String orderGoodsNumZb;
        private String saleName;

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderTotalMoney() {
            return orderTotalMoney;
        }

        public void setOrderTotalMoney(String orderTotalMoney) {
            this.orderTotalMoney = orderTotalMoney;
        }

        public String getOrderTotalMoneyZb() {
            return orderTotalMoneyZb;
        }

        public void setOrderTotalMoneyZb(String orderTotalMoneyZb) {
            this.orderTotalMoneyZb = orderTotalMoneyZb;
        }

        public String getOrderGoodsNumZb() {
            return orderGoodsNumZb;
        }

        public void setOrderGoodsNumZb(String orderGoodsNumZb) {
            this.orderGoodsNumZb = orderGoodsNumZb;
        }
    }
}
