/*
 * Holds an income statement result: amounts per payment method for sales and for recharges, their
 * two totals, and a list of per-period rows with the same breakdown. Every amount is a String
 * stored and returned unchanged, with null for anything not set. Nothing here sums the method
 * amounts or checks them against saleTotalIncome or rechargeTotalIncome, so any agreement between
 * them depends entirely on the values supplied.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class IncomeStatement {

    /**
     * aliPay : 支付宝付款（销售）
     * cashOnly : 现金付款（销售）
     * weixinPay : 微信支付（销售）
     * rechargeCard : 会员卡充值（充值）
     * rechargeWeixinPay : 微信支付（充值）
     * rechargeCashOnly : 现金（充值）
     * cashOnDelivery : 货到付款（销售）
     * rechargeTotalIncome : 充值总收入
     * rechargeAliPay : 支付宝支付（充值）
     * saleTotalIncome : 销售总收入
     * card : 会员卡付款（销售）
     * rows : [{"aliPay":"支付宝付款（销售）","rechargeCard":"会员卡充值（充值）","week":"星期六","rechargeCashOnly":"现金（充值）","cashOnDelivery":"货到付款（销售）","rechargeAliPay":"支付宝支付（充值）","rechargeIncome":"充值收入","cashOnly":"现金付款（销售）","weixinPay":"微信支付（销售）","rechargeWeixinPay":"微信支付（充值）","card":"会员卡付款（销售）","saleIncome":"销售收入"}]
     */

    private String aliPay;
    /**
     * Sales amounts (aliPay, cashOnly, weixinPay, cashOnDelivery, card) and recharge amounts (the
     * recharge-prefixed fields) sit side by side as flat fields; only the prefix tells the two
     * groups apart.
     */
    private String cashOnly;
    private String weixinPay;
    private String rechargeCard;
    private String rechargeWeixinPay;
    private String rechargeCashOnly;
    private String cashOnDelivery;
    /**
     * The two totals are stored, not derived: setting aliPay to "10" and cashOnly to "5" leaves
     * saleTotalIncome at whatever it was, or null if it was never set.
     */
    private String rechargeTotalIncome;
    private String rechargeAliPay;
    private String saleTotalIncome;
    private String card;
    /**
     * Rows give the same breakdown per period but name their totals rechargeIncome and saleIncome
     * instead of the TotalIncome names, so code mapping a row onto the top-level totals must
     * switch names.
     */
    private List<RowsBean> rows;

    /**
     * Returns null for a method amount never set; no zero default is substituted here or in the
     * other getters.
     */
    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getCashOnly() {
        return cashOnly;
    }

    public void setCashOnly(String cashOnly) {
        this.cashOnly = cashOnly;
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

    public String getRechargeCashOnly() {
        return rechargeCashOnly;
    }

    public void setRechargeCashOnly(String rechargeCashOnly) {
        this.rechargeCashOnly = rechargeCashOnly;
    }

    public String getCashOnDelivery() {
        return cashOnDelivery;
    }

    public void setCashOnDelivery(String cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    public String getRechargeTotalIncome() {
        return rechargeTotalIncome;
    }

    public void setRechargeTotalIncome(String rechargeTotalIncome) {
        this.rechargeTotalIncome = rechargeTotalIncome;
    }

    public String getRechargeAliPay() {
        return rechargeAliPay;
    }

    public void setRechargeAliPay(String rechargeAliPay) {
        this.rechargeAliPay = rechargeAliPay;
    }

    public String getSaleTotalIncome() {
        return saleTotalIncome;
    }

    public void setSaleTotalIncome(String saleTotalIncome) {
        this.saleTotalIncome = saleTotalIncome;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so edits to that list after this
     * call change what getRows returns.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One period of the statement; week, dateTime and timeLong locate it, and its payment fields
     * mirror the outer class apart from the total names.
     */
    public static class RowsBean {
        /**
         * aliPay : 支付宝付款（销售）
         * rechargeCard : 会员卡充值（充值）
         * week : 星期六
         * rechargeCashOnly : 现金（充值）
         * cashOnDelivery : 货到付款（销售）
         * rechargeAliPay : 支付宝支付（充值）
         * rechargeIncome : 充值收入
         * cashOnly : 现金付款（销售）
         * weixinPay : 微信支付（销售）
         * rechargeWeixinPay : 微信支付（充值）
         * card : 会员卡付款（销售）
         * saleIncome : 销售收入
         */

        private String aliPay;
        private String rechargeCard;
        private String week;
        /**
         * timeLong and dateTime are absent from the sample in the comment above, so they remain
         * null unless the source supplies them.
         */
        private String timeLong;
        private String rechargeCashOnly;
        private String cashOnDelivery;
        private String rechargeAliPay;
        private String rechargeIncome;
        private String cashOnly;
        private String weixinPay;
        private String rechargeWeixinPay;
        private String card;
        private String dateTime;
        private String saleIncome;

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

        public String getRechargeCashOnly() {
            return rechargeCashOnly;
        }

        public void setRechargeCashOnly(String rechargeCashOnly) {
            this.rechargeCashOnly = rechargeCashOnly;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public void setCashOnDelivery(String cashOnDelivery) {
            this.cashOnDelivery = cashOnDelivery;
        }

        public String getRechargeAliPay() {
            return rechargeAliPay;
        }

        public void setRechargeAliPay(String rechargeAliPay) {
            this.rechargeAliPay = rechargeAliPay;
        }

        public String getRechargeIncome() {
            return rechargeIncome;
        }

        public void setRechargeIncome(String rechargeIncome) {
            this.rechargeIncome = rechargeIncome;
        }

        public String getCashOnly() {
            return cashOnly;
        }

        public void setCashOnly(String cashOnly) {
            this.cashOnly = cashOnly;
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

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        /**
         * saleIncome is not computed from the sales method fields of the same row; it is returned
         * exactly as it was set.
         */
        public String getSaleIncome() {
            return saleIncome;
        }

        public void setSaleIncome(String saleIncome) {
            this.saleIncome = saleIncome;
        }
    }
}
