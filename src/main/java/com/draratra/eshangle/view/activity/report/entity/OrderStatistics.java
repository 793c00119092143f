/*
 * Holds order statistics: an overall order amount and order count, plus two lists of breakdown
 * rows, one per grouping. Both row classes have the same five String fields, with saleName
 * labelling the group and the Zb fields holding the group's share. No total, share or percentage
 * is computed or checked here; values come back exactly as set.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class OrderStatistics {

    /**
     * orderAmount : 订单总金额
     * numberOfPens : 订单总笔数
     * orderAmountRows : [{"numberOfPensZb":"笔数占比","orderAmountZb":"金额占比","orderAmount":"消费金额（单位：元）","numberOfPens":"消费笔数（单位：笔）","saleName":"消费单价"}]
     * numberOfPensRows : [{"numberOfPensZb":"笔数占比","orderAmountZb":"金额占比","orderAmount":"消费金额（单位：元）","numberOfPens":"消费笔数（单位：笔）","saleName":"餐饮"}]
     */

    private String orderAmount;
    /**
     * Both totals are Strings, and nothing ties them to the sums of the row amounts and counts.
     */
    private String numberOfPens;
    /**
     * The two lists use distinct bean classes of identical shape, so a helper written for one type
     * does not accept the other without a shared interface or a copy.
     */
    private List<OrderAmountRowsBean> orderAmountRows;
    private List<NumberOfPensRowsBean> numberOfPensRows;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getNumberOfPens() {
        return numberOfPens;
    }

    public void setNumberOfPens(String numberOfPens) {
        this.numberOfPens = numberOfPens;
    }

    public List<OrderAmountRowsBean> getOrderAmountRows() {
        return orderAmountRows;
    }

    public void setOrderAmountRows(List<OrderAmountRowsBean> orderAmountRows) {
        this.orderAmountRows = orderAmountRows;
    }

    public List<NumberOfPensRowsBean> getNumberOfPensRows() {
        return numberOfPensRows;
    }

    public void setNumberOfPensRows(List<NumberOfPensRowsBean> numberOfPensRows) {
        this.numberOfPensRows = numberOfPensRows;
    }

    /**
     * One group's amount, count and shares; saleName holds whatever label the group carries, as
     * the two samples in this file show different kinds of label.
     */
    public static class OrderAmountRowsBean {
        /**
         * numberOfPensZb : 笔数占比
         * orderAmountZb : 金额占比
         * orderAmount : 消费金额（单位：元）
         * numberOfPens : 消费笔数（单位：笔）
         * saleName : 消费单价
         */

        private String numberOfPensZb;
        /**
         * The share fields are text as supplied, so their format is set by the source; check a
         * real value before choosing how to parse it.
         */
        private String orderAmountZb;
        private String orderAmount;
        private String numberOfPens;
        private String saleName;

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getNumberOfPensZb() {
            return numberOfPensZb;
        }

        public void setNumberOfPensZb(String numberOfPensZb) {
            this.numberOfPensZb = numberOfPensZb;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getOrderAmountZb() {
            return orderAmountZb;
        }

        public void setOrderAmountZb(String orderAmountZb) {
            this.orderAmountZb = orderAmountZb;
        }

        public String getNumberOfPens() {
            return numberOfPens;
        }

        public void setNumberOfPens(String numberOfPens) {
            this.numberOfPens = numberOfPens;
        }
    }

    /**
     * Same fields as OrderAmountRowsBean; a field added to one must be added to the other by hand
     * to keep them alike.
     */
    public static class NumberOfPensRowsBean {
        /**
         * numberOfPensZb : 笔数占比
         * orderAmountZb : 金额占比
         * orderAmount : 消费金额（单位：元）
         * numberOfPens : 消费笔数（单位：笔）
         * saleName : 餐饮
         */

        private String numberOfPensZb;
        private String orderAmountZb;
        private String orderAmount;
        private String numberOfPens;
        private String saleName;

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getNumberOfPensZb() {
            return numberOfPensZb;
        }

        public void setNumberOfPensZb(String numberOfPensZb) {
            this.numberOfPensZb = numberOfPensZb;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getOrderAmountZb() {
            return orderAmountZb;
        }

        public void setOrderAmountZb(String orderAmountZb) {
            this.orderAmountZb = orderAmountZb;
        }

        /**
         * Returned as set; an absent key yields null, not "0".
         */
        public String getNumberOfPens() {
            return numberOfPens;
        }

        public void setNumberOfPens(String numberOfPens) {
            this.numberOfPens = numberOfPens;
        }
    }
}
