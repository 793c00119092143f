/*
 * Holds a discount report: six overall amounts, plus per-period rows that repeat the same six
 * amounts alongside week, dateTime and timeLong. All values are Strings set and returned
 * unchanged, null when unset, and setRows keeps the caller's list reference. Nothing totals the
 * six amounts, so any overall sum is left to callers.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class OfferReport {

    /**
     * discountAmount : 参与打折的订单金额
     * integralDeduction : 使用积分抵消的金额（起始积分+清换商品）
     * moling : 抹零金额
     * manualReduction : 手动减免金额
     * activityPreferences : 促销活动优惠
     * goodsPreferences : 打折商品优惠
     * rows : [{"discountAmount":"参与打折的订单金额","integralDeduction":"使用积分抵消的金额（起始积分+清换商品）","week":"星期六","moling":"抹零金额","manualReduction":"手动减免金额","activityPreferences":"促销活动优惠","goodsPreferences":"打折商品优惠"}]
     */

    private String discountAmount;
    /**
     * Each amount is text, so adding moling "0.5" and manualReduction "2" needs parsing first;
     * joining the Strings would give "0.52" instead of 2.5.
     */
    private String integralDeduction;
    private String moling;
    private String manualReduction;
    private String activityPreferences;
    private String goodsPreferences;
    /**
     * Row order is whatever order the list had when set; no sorting by dateTime or week happens
     * here.
     */
    private List<RowsBean> rows;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getIntegralDeduction() {
        return integralDeduction;
    }

    public void setIntegralDeduction(String integralDeduction) {
        this.integralDeduction = integralDeduction;
    }

    public String getMoling() {
        return moling;
    }

    public void setMoling(String moling) {
        this.moling = moling;
    }

    public String getManualReduction() {
        return manualReduction;
    }

    public void setManualReduction(String manualReduction) {
        this.manualReduction = manualReduction;
    }

    public String getActivityPreferences() {
        return activityPreferences;
    }

    public void setActivityPreferences(String activityPreferences) {
        this.activityPreferences = activityPreferences;
    }

    public String getGoodsPreferences() {
        return goodsPreferences;
    }

    public void setGoodsPreferences(String goodsPreferences) {
        this.goodsPreferences = goodsPreferences;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the passed list by reference; null leaves getRows returning null.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One period's amounts; dateTime and timeLong are not in the sample in the comment below and
     * stay null unless supplied.
     */
    public static class RowsBean {
        /**
         * discountAmount : 参与打折的订单金额
         * integralDeduction : 使用积分抵消的金额（起始积分+清换商品）
         * week : 星期六
         * moling : 抹零金额
         * manualReduction : 手动减免金额
         * activityPreferences : 促销活动优惠
         * goodsPreferences : 打折商品优惠
         */

        private String discountAmount;
        private String integralDeduction;
        private String week;
        private String timeLong;
        private String moling;
        private String manualReduction;
        private String activityPreferences;
        private String dateTime;
        private String goodsPreferences;

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getIntegralDeduction() {
            return integralDeduction;
        }

        public void setIntegralDeduction(String integralDeduction) {
            this.integralDeduction = integralDeduction;
        }

        public String getMoling() {
            return moling;
        }

        public void setMoling(String moling) {
            this.moling = moling;
        }

        public String getManualReduction() {
            return manualReduction;
        }

        public void setManualReduction(String manualReduction) {
            this.manualReduction = manualReduction;
        }

        public String getActivityPreferences() {
            return activityPreferences;
        }

        public void setActivityPreferences(String activityPreferences) {
            this.activityPreferences = activityPreferences;
        }

        public String getGoodsPreferences() {
            return goodsPreferences;
        }

        public void setGoodsPreferences(String goodsPreferences) {
            this.goodsPreferences = goodsPreferences;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        /**
         * week is free text as set, with no mapping to a date here, so nothing makes it agree with
         * dateTime.
         */
        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }
}
