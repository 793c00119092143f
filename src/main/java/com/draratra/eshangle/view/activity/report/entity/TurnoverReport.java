/*
 * Holds one turnover report as text values: a set of report-wide amount and count fields, plus a
 * list of RowsBean entries that repeat the same field names per row and add week, timeLong and
 * dateTime. Every member is a private field with a getter and a setter that read or write it
 * directly, with no parsing, checks, defaulting or copying. Nothing here derives the top-level
 * values from the rows, so the two agree only if whoever fills the object keeps them in step. A
 * field stays null until its setter is called.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class TurnoverReport {

    /**
     * Every amount and count is stored as a String exactly as it was set, so callers must parse it
     * themselves and handle null, empty or non-numeric text. Changing a field's type here also
     * means changing its getter and setter signatures.
     */
    private String rechargeMoneyOnline;
    private String balancePay;
    private String grantBalance;
    private String rechargeTimes;
    private String consumptionTimes;
    private String rechargeMoneyOffline;
    private String orderDerate;
    private String giftAmountOffline;
    private String weixinPay;
    private String card;
    private String cashOnly;
    private String offline;
    private String returnAmount;
    private String round;
    private String aliPay;
    private String giftAmountOnline;
    private String integralPay;
    /**
     * Per-row breakdown of the report. It is null until setRows is called and may also be empty,
     * so readers should check for both before iterating.
     */
    private List<RowsBean> rows;

    /**
     * Each accessor pair below is named after its field, so the property names exposed are aliPay,
     * rechargeTimes and so on, in the same spelling as the fields.
     */
    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getRechargeTimes() {
        return rechargeTimes;
    }

    public void setRechargeTimes(String rechargeTimes) {
        this.rechargeTimes = rechargeTimes;
    }

    public String getOrderDerate() {
        return orderDerate;
    }

    public void setOrderDerate(String orderDerate) {
        this.orderDerate = orderDerate;
    }

    public String getGiftAmountOffline() {
        return giftAmountOffline;
    }

    public void setGiftAmountOffline(String giftAmountOffline) {
        this.giftAmountOffline = giftAmountOffline;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getCashOnly() {
        return cashOnly;
    }

    public void setCashOnly(String cashOnly) {
        this.cashOnly = cashOnly;
    }

    public String getBalancePay() {
        return balancePay;
    }

    public void setBalancePay(String balancePay) {
        this.balancePay = balancePay;
    }

    public String getGiftAmountOnline() {
        return giftAmountOnline;
    }

    public void setGiftAmountOnline(String giftAmountOnline) {
        this.giftAmountOnline = giftAmountOnline;
    }

    public String getWeixinPay() {
        return weixinPay;
    }

    public void setWeixinPay(String weixinPay) {
        this.weixinPay = weixinPay;
    }

    public String getIntegralPay() {
        return integralPay;
    }

    public void setIntegralPay(String integralPay) {
        this.integralPay = integralPay;
    }

    /**
     * round is an ordinary field name here: nothing in this class rounds any value, and the text
     * is returned exactly as it was set.
     */
    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getRechargeMoneyOffline() {
        return rechargeMoneyOffline;
    }

    public void setRechargeMoneyOffline(String rechargeMoneyOffline) {
        this.rechargeMoneyOffline = rechargeMoneyOffline;
    }

    public String getConsumptionTimes() {
        return consumptionTimes;
    }

    public void setConsumptionTimes(String consumptionTimes) {
        this.consumptionTimes = consumptionTimes;
    }

    public String getGrantBalance() {
        return grantBalance;
    }

    public void setGrantBalance(String grantBalance) {
        this.grantBalance = grantBalance;
    }

    public String getRechargeMoneyOnline() {
        return rechargeMoneyOnline;
    }

    public void setRechargeMoneyOnline(String rechargeMoneyOnline) {
        this.rechargeMoneyOnline = rechargeMoneyOnline;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing rows through the
     * result changes this report.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here. Passing null clears the rows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the report. It has the same seventeen amount and count fields as the outer class,
     * each a String, plus three extra text fields. Because the class is static, rows can be
     * created without an outer TurnoverReport instance.
     */
    public static class RowsBean {

        /**
         * The field set matches the outer class name for name, so a total and its row value share
         * one property name. Adding a field to one class does not add it to the other; both must
         * be edited together.
         */
        private String weixinPay;
        private String cashOnly;
        private String rechargeMoneyOffline;
        private String consumptionTimes;
        private String giftAmountOffline;
        private String aliPay;
        private String balancePay;
        private String rechargeTimes;
        private String offline;
        private String orderDerate;
        private String integralPay;
        private String grantBalance;
        private String giftAmountOnline;
        private String rechargeMoneyOnline;
        private String card;
        private String round;
        private String returnAmount;
        /**
         * Only rows carry these three values. They are plain Strings that nothing here parses, so
         * their format is whatever was set.
         */
        private String week;
        private String timeLong;
        private String dateTime;

        /**
         * Nothing sorts or checks rows by dateTime, so rows stay in the order of the list that was
         * passed to setRows.
         */
        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getAliPay() {
            return aliPay;
        }

        public void setAliPay(String aliPay) {
            this.aliPay = aliPay;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getRechargeTimes() {
            return rechargeTimes;
        }

        public void setRechargeTimes(String rechargeTimes) {
            this.rechargeTimes = rechargeTimes;
        }

        public String getOrderDerate() {
            return orderDerate;
        }

        public void setOrderDerate(String orderDerate) {
            this.orderDerate = orderDerate;
        }

        public String getGiftAmountOffline() {
            return giftAmountOffline;
        }

        public void setGiftAmountOffline(String giftAmountOffline) {
            this.giftAmountOffline = giftAmountOffline;
        }

        public String getOffline() {
            return offline;
        }

        public void setOffline(String offline) {
            this.offline = offline;
        }

        public String getCashOnly() {
            return cashOnly;
        }

        public void setCashOnly(String cashOnly) {
            this.cashOnly = cashOnly;
        }

        public String getBalancePay() {
            return balancePay;
        }

        public void setBalancePay(String balancePay) {
            this.balancePay = balancePay;
        }

        public String getGiftAmountOnline() {
            return giftAmountOnline;
        }

        public void setGiftAmountOnline(String giftAmountOnline) {
            this.giftAmountOnline = giftAmountOnline;
        }

        public String getWeixinPay() {
            return weixinPay;
        }

        public void setWeixinPay(String weixinPay) {
            this.weixinPay = weixinPay;
        }

        public String getIntegralPay() {
            return integralPay;
        }

        public void setIntegralPay(String integralPay) {
            this.integralPay = integralPay;
        }

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getRechargeMoneyOffline() {
            return rechargeMoneyOffline;
        }

        public void setRechargeMoneyOffline(String rechargeMoneyOffline) {
            this.rechargeMoneyOffline = rechargeMoneyOffline;
        }

        public String getConsumptionTimes() {
            return consumptionTimes;
        }

        public void setConsumptionTimes(String consumptionTimes) {
            this.consumptionTimes = consumptionTimes;
        }

        public String getGrantBalance() {
            return grantBalance;
        }

        public void setGrantBalance(String grantBalance) {
            this.grantBalance = grantBalance;
        }

        public String getRechargeMoneyOnline() {
            return rechargeMoneyOnline;
        }

        public void setRechargeMoneyOnline(String rechargeMoneyOnline) {
            this.rechargeMoneyOnline = rechargeMoneyOnline;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        /**
         * This is the last accessor pair of the row. Like the others, it returns null when the
         * value was never set.
         */
        public String getReturnAmount() {
            return returnAmount;
        }

        public void setReturnAmount(String returnAmount) {
            this.returnAmount = returnAmount;
        }
    }
}
