/*
 * Holds one ranking snapshot: two rank strings plus a list of RowsBean rows. Each row carries team
 * and user ids and names, with amount, goods, buyer, return and target figures in unprefixed, d-,
 * bfd- and q-prefixed forms. Every value is a String, so a caller that does arithmetic or
 * formatting must parse it at the point of use and handle null, because each field stays null
 * until its setter runs. The outer object and its rows only store and return values; they share no
 * state and need no call order.
 */
package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

public class PerformanceDistribution {

    /**
     * monthRank and smonthRank are separate strings with their own accessors, so setting one never
     * changes the other.
     */
    private String monthRank;
    private String smonthRank;
    /**
     * getRows returns this same list reference, not a copy, so edits made through it show up here;
     * it is null until setRows runs.
     */
    private List<RowsBean> rows;

    public String getMonthRank() {
        return monthRank;
    }

    public void setMonthRank(String monthRank) {
        this.monthRank = monthRank;
    }

    public String getSmonthRank() {
        return smonthRank;
    }

    public void setSmonthRank(String smonthRank) {
        this.smonthRank = smonthRank;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One entry of rows, a plain holder with no logic; no field is checked, converted or derived
     * from another.
     */
    public static class RowsBean {

        /**
         * Fields sharing a stem, such as bfdmoney, dmoney and money, are stored independently;
         * nothing here keeps them consistent or computes one from another.
         */
        private String bfdbuyerNum;
        private String bfdmoney;
        private String bfdtotalGoodsNum;
        private String bfdtotalReturnMoney;
        private String buyerNum;
        private String dbuyerNum;
        private String dmoney;
        private String dtotalGoodsNum;
        private String fkTeamId;
        private String fkUserId;
        private String money;
        private String qbuyerNum;
        /**
         * These two fields are exposed as getTTargetAmount and getUTargetAmount, with the letter
         * after the leading t or u capitalised in the accessor name.
         */
        private String tTargetAmount;
        private String teamName;
        private String totalGoodsNum;
        private String totalReturnMoney;
        private String uTargetAmount;
        private String userName;

        public String getQbuyerNum() {
            return qbuyerNum;
        }

        public void setQbuyerNum(String qbuyerNum) {
            this.qbuyerNum = qbuyerNum;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getDmoney() {
            return dmoney;
        }

        public void setDmoney(String dmoney) {
            this.dmoney = dmoney;
        }

        public String getBfdbuyerNum() {
            return bfdbuyerNum;
        }

        public void setBfdbuyerNum(String bfdbuyerNum) {
            this.bfdbuyerNum = bfdbuyerNum;
        }

        public String getBfdmoney() {
            return bfdmoney;
        }

        public void setBfdmoney(String bfdmoney) {
            this.bfdmoney = bfdmoney;
        }

        public String getUTargetAmount() {
            return uTargetAmount;
        }

        public void setUTargetAmount(String uTargetAmount) {
            this.uTargetAmount = uTargetAmount;
        }

        public String getFkUserId() {
            return fkUserId;
        }

        public void setFkUserId(String fkUserId) {
            this.fkUserId = fkUserId;
        }

        public String getTotalReturnMoney() {
            return totalReturnMoney;
        }

        public void setTotalReturnMoney(String totalReturnMoney) {
            this.totalReturnMoney = totalReturnMoney;
        }

        public String getTTargetAmount() {
            return tTargetAmount;
        }

        public void setTTargetAmount(String tTargetAmount) {
            this.tTargetAmount = tTargetAmount;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * These accessors come before the dtotalReturnMoney declaration further down; Java
         * resolves fields anywhere in the class body, so the order has no effect.
         */
        public String getDtotalReturnMoney() {
            return dtotalReturnMoney;
        }

        public void setDtotalReturnMoney(String dtotalReturnMoney) {
            this.dtotalReturnMoney = dtotalReturnMoney;
        }

        /**
         * Declared among the methods, but it is an ordinary instance field like those above and
         * starts as null.
         */
        private String dtotalReturnMoney;

        public String getDbuyerNum() {
            return dbuyerNum;
        }

        public void setDbuyerNum(String dbuyerNum) {
            this.dbuyerNum = dbuyerNum;
        }

        public String getDtotalGoodsNum() {
            return dtotalGoodsNum;
        }

        public void setDtotalGoodsNum(String dtotalGoodsNum) {
            this.dtotalGoodsNum = dtotalGoodsNum;
        }

        public String getBfdtotalGoodsNum() {
            return bfdtotalGoodsNum;
        }

        public void setBfdtotalGoodsNum(String bfdtotalGoodsNum) {
            this.bfdtotalGoodsNum = bfdtotalGoodsNum;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getBfdtotalReturnMoney() {
            return bfdtotalReturnMoney;
        }

        public void setBfdtotalReturnMoney(String bfdtotalReturnMoney) {
            this.bfdtotalReturnMoney = bfdtotalReturnMoney;
        }

        public String getTotalGoodsNum() {
            return totalGoodsNum;
        }

        public void setTotalGoodsNum(String totalGoodsNum) {
            this.totalGoodsNum = totalGoodsNum;
        }

        public String getBuyerNum() {
            return buyerNum;
        }

        public void setBuyerNum(String buyerNum) {
            this.buyerNum = buyerNum;
        }

        public String getFkTeamId() {
            return fkTeamId;
        }

        public void setFkTeamId(String fkTeamId) {
            this.fkTeamId = fkTeamId;
        }
    }
}
