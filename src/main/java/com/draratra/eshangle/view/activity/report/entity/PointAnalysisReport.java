/*
 * Carries one point analysis result: two overall totals, usedTotalIntegral and
 * distributeTotalIntegral, and a list of per-period rows. All values are text, stored and returned
 * unchanged, and any field that is never set stays null.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * 积分分析报表
 */
public class PointAnalysisReport {

    private String usedTotalIntegral;
    private String distributeTotalIntegral;
    /**
     * No code here sums the rows into the two totals, so they can disagree if they are set from
     * different sources. The list itself is stored and returned by reference.
     */
    private List<RowsBean> rows;

    public String getUsedTotalIntegral() {
        return usedTotalIntegral;
    }

    public void setUsedTotalIntegral(String usedTotalIntegral) {
        this.usedTotalIntegral = usedTotalIntegral;
    }

    public String getDistributeTotalIntegral() {
        return distributeTotalIntegral;
    }

    public void setDistributeTotalIntegral(String distributeTotalIntegral) {
        this.distributeTotalIntegral = distributeTotalIntegral;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row per period. dateTime, week and timeLong are three separate strings, and nothing here
     * keeps them consistent with one another.
     */
    public static class RowsBean {

        private String dateTime;
        private String week;
        private String timeLong;
        private String distributeIntegral;
        /**
         * totalBalanceIntegral is held apart from distributeIntegral and usedIntegral, and this
         * class computes no balance from them.
         */
        private String totalBalanceIntegral;
        private String usedIntegral;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getDistributeIntegral() {
            return distributeIntegral;
        }

        public void setDistributeIntegral(String distributeIntegral) {
            this.distributeIntegral = distributeIntegral;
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

        public String getTotalBalanceIntegral() {
            return totalBalanceIntegral;
        }

        public void setTotalBalanceIntegral(String totalBalanceIntegral) {
            this.totalBalanceIntegral = totalBalanceIntegral;
        }

        public String getUsedIntegral() {
            return usedIntegral;
        }

        public void setUsedIntegral(String usedIntegral) {
            this.usedIntegral = usedIntegral;
        }
    }
}
