/*
 * Holds a report made of eleven named top-level amounts, plus a list of rows that repeat those
 * eleven fields together with dateTime, week and timeLong. The top-level amounts and the rows are
 * set independently, and nothing here adds up the rows or checks that the totals match. Every
 * getter returns what its setter stored, and any field that is never set stays null.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class RefundReport {

    private String offline;
    private String cashOnly;
    private String aliPay;
    private String balancePay;
    private String weixinPay;
    private String rechargeCard;
    private String rechargeWeixinPay;
    private String deductionMoney;
    private String rechargeCashOnly;
    /**
     * The lower-case d in rechargedeductionGiftMoney is part of the name used by its getter and
     * setter, here and in RowsBean, so any code that matches on the name must use that exact
     * spelling.
     */
    private String rechargedeductionGiftMoney;
    private String rechargeAliPay;
    /**
     * Null until setRows is called, so a reader must tell an empty list apart from null.
     */
    private List<RowsBean> rows;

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

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getBalancePay() {
        return balancePay;
    }

    public void setBalancePay(String balancePay) {
        this.balancePay = balancePay;
    }

    public String getWeixinPay() {
        return weixinPay;
    }

    public void setWeixinPay(String weixinPay) {
        this.weixinPay = weixinPay;
    }

    public String getRechargeCard() {
        return rechargeCard;
    }

    public void setRechargeCard(String rechargeCard) {
        this.rechargeCard = rechargeCard;
    }

    public String getRechargeWeixinPay() {
        return rechargeWeixinPay;
    }

    public void setRechargeWeixinPay(String rechargeWeixinPay) {
        this.rechargeWeixinPay = rechargeWeixinPay;
    }

    public String getDeductionMoney() {
        return deductionMoney;
    }

    public void setDeductionMoney(String deductionMoney) {
        this.deductionMoney = deductionMoney;
    }

    public String getRechargeCashOnly() {
        return rechargeCashOnly;
    }

    public void setRechargeCashOnly(String rechargeCashOnly) {
        this.rechargeCashOnly = rechargeCashOnly;
    }

    public String getRechargedeductionGiftMoney() {
        return rechargedeductionGiftMoney;
    }

    public void setRechargedeductionGiftMoney(String rechargedeductionGiftMoney) {
        this.rechargedeductionGiftMoney = rechargedeductionGiftMoney;
    }

    public String getRechargeAliPay() {
        return rechargeAliPay;
    }

    public void setRechargeAliPay(String rechargeAliPay) {
        this.rechargeAliPay = rechargeAliPay;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this report.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the given list reference as it is, without copying it or checking for null.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the report: the eleven amounts again, together with dateTime, week and timeLong.
     * Its fields share names with the outer class but are separate storage, so setting a row value
     * never changes the outer total.
     */
    public static class RowsBean {

        private String dateTime;
        private String week;
        /**
         * dateTime, week and timeLong are stored separately as text. Nothing here derives one from
         * another or checks that they agree.
         */
        private String timeLong;
        private String offline;
        private String cashOnly;
        private String aliPay;
        private String balancePay;
        private String weixinPay;
        private String rechargeCard;
        private String rechargeWeixinPay;
        /**
         * deductionMoney sits among the amounts as just another string. No code here subtracts it
         * from, or adds it to, any other field.
         */
        private String deductionMoney;
        private String rechargeCashOnly;
        private String rechargedeductionGiftMoney;
        private String rechargeAliPay;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        /**
         * The accessors below are not in field order. Order has no effect on behaviour, so a new
         * field and its accessors can go anywhere in the class.
         */
        public String getAliPay() {
            return aliPay;
        }

        public void setAliPay(String aliPay) {
            this.aliPay = aliPay;
        }

        public String getRechargeCard() {
            return rechargeCard;
        }

        public void setRechargeCard(String rechargeCard) {
            this.rechargeCard = rechargeCard;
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

        public String getDeductionMoney() {
            return deductionMoney;
        }

        public void setDeductionMoney(String deductionMoney) {
            this.deductionMoney = deductionMoney;
        }


        public String getRechargeCashOnly() {
            return rechargeCashOnly;
        }

        public void setRechargeCashOnly(String rechargeCashOnly) {
            this.rechargeCashOnly = rechargeCashOnly;
        }

        public String getRechargeAliPay() {
            return rechargeAliPay;
        }

        public void setRechargeAliPay(String rechargeAliPay) {
            this.rechargeAliPay = rechargeAliPay;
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

        public String getWeixinPay() {
            return weixinPay;
        }

        public void setWeixinPay(String weixinPay) {
            this.weixinPay = weixinPay;
        }

        public String getRechargeWeixinPay() {
            return rechargeWeixinPay;
        }

        public void setRechargeWeixinPay(String rechargeWeixinPay) {
            this.rechargeWeixinPay = rechargeWeixinPay;
        }

        public String getRechargedeductionGiftMoney() {
            return rechargedeductionGiftMoney;
        }

        public void setRechargedeductionGiftMoney(String rechargedeductionGiftMoney) {
            this.rechargedeductionGiftMoney = rechargedeductionGiftMoney;
        }
    }
}
