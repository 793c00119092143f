/*
 * Carries a performance summary: team count and name, money, goods and buyer figures, rank and
 * target rating, plus a list of RowsBean period rows. Each row pairs current figures with
 * acc-prefixed counterparts and adds week and serviceTime labels. All values are Strings that stay
 * null until set, and the class only stores them; no figure is computed, summed or checked here.
 */
package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

public class PerformanceManagement {

    /**
     * teamNum is read and written only through getTreamNum and setTreamNum, so callers use the
     * name TreamNum while the field itself is teamNum.
     */
    private String teamNum;
    private String dbuyerNum;
    private String money;
    private String totalGoodsNum;

    /**
     * treamName is unrelated in code to teamNum; each has its own accessors and neither is set
     * from the other.
     */
    private String treamName;
    private String bfdbuyerNum;
    /**
     * Exposed as getUTargetAmount and setUTargetAmount, with the u capitalised in the accessor
     * names.
     */
    private String uTargetAmount;
    private String buyerNum;
    private String rank;
    private String targetRating;
    /**
     * getRows hands back this list reference itself, so changes to it affect this object; it is
     * null until setRows is called.
     */
    private List<RowsBean> rows;

    public String getTreamNum() {
        return teamNum;
    }

    public void setTreamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public String getDbuyerNum() {
        return dbuyerNum;
    }

    public void setDbuyerNum(String dbuyerNum) {
        this.dbuyerNum = dbuyerNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public void setTotalGoodsNum(String totalGoodsNum) {
        this.totalGoodsNum = totalGoodsNum;
    }

    public String getTreamName() {
        return treamName;
    }

    public void setTreamName(String treamName) {
        this.treamName = treamName;
    }

    public String getBfdbuyerNum() {
        return bfdbuyerNum;
    }

    public void setBfdbuyerNum(String bfdbuyerNum) {
        this.bfdbuyerNum = bfdbuyerNum;
    }

    public String getUTargetAmount() {
        return uTargetAmount;
    }

    public void setUTargetAmount(String uTargetAmount) {
        this.uTargetAmount = uTargetAmount;
    }

    public String getBuyerNum() {
        return buyerNum;
    }

    public void setBuyerNum(String buyerNum) {
        this.buyerNum = buyerNum;
    }


    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTargetRating() {
        return targetRating;
    }

    public void setTargetRating(String targetRating) {
        this.targetRating = targetRating;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One period row. Each acc-prefixed field, such as accMoney, sits beside an unprefixed field
     * with the same stem, such as money; both are set separately, and no accumulation happens in
     * this class.
     */
    public static class RowsBean {
        private String accMoney;
        private String accOrderReturnGoodsNum;
        private String accTotalGoodsNum;
        private String accTotalReturnMoney;
        private String buyerNum;
        private String money;
        private String orderReturnGoodsNum;
        private String qbuyerNum;
        private String serviceTime;
        private String totalGoodsNum;
        private String totalReturnMoney;
        /**
         * week and serviceTime are free-form strings; no date or number format is enforced on
         * them.
         */
        private String week;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAccMoney() {
            return accMoney;
        }

        public void setAccMoney(String accMoney) {
            this.accMoney = accMoney;
        }

        public String getTotalGoodsNum() {
            return totalGoodsNum;
        }

        public void setTotalGoodsNum(String totalGoodsNum) {
            this.totalGoodsNum = totalGoodsNum;
        }

        public String getOrderReturnGoodsNum() {
            return orderReturnGoodsNum;
        }

        public void setOrderReturnGoodsNum(String orderReturnGoodsNum) {
            this.orderReturnGoodsNum = orderReturnGoodsNum;
        }

        public String getAccTotalGoodsNum() {
            return accTotalGoodsNum;
        }

        public void setAccTotalGoodsNum(String accTotalGoodsNum) {
            this.accTotalGoodsNum = accTotalGoodsNum;
        }

        public String getBuyerNum() {
            return buyerNum;
        }

        public void setBuyerNum(String buyerNum) {
            this.buyerNum = buyerNum;
        }

        public String getTotalReturnMoney() {
            return totalReturnMoney;
        }

        public void setTotalReturnMoney(String totalReturnMoney) {
            this.totalReturnMoney = totalReturnMoney;
        }

        public String getAccTotalReturnMoney() {
            return accTotalReturnMoney;
        }

        public void setAccTotalReturnMoney(String accTotalReturnMoney) {
            this.accTotalReturnMoney = accTotalReturnMoney;
        }

        public String getAccOrderReturnGoodsNum() {
            return accOrderReturnGoodsNum;
        }

        public void setAccOrderReturnGoodsNum(String accOrderReturnGoodsNum) {
            this.accOrderReturnGoodsNum = accOrderReturnGoodsNum;
        }

        public String getQbuyerNum() {
            return qbuyerNum;
        }

        public void setQbuyerNum(String qbuyerNum) {
            this.qbuyerNum = qbuyerNum;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }
}
