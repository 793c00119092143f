/*
 * Holds one business-volume report: three totals kept as strings (income, qincome, mincome) beside
 * a nested RowsBean that wraps a list of BusinessVolumeBean entries. The classes only get and set,
 * with no checks. Every field stays null or zero until a setter runs, and any parsing of the
 * string totals falls to the caller.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * 业务量
 */

public class BusinessVolume {
    private RowsBean rows;
    private String income;
    private String qincome;
    private String mincome;

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getQincome() {
        return qincome;
    }

    public void setQincome(String qincome) {
        this.qincome = qincome;
    }

    public String getMincome() {
        return mincome;
    }

    public void setMincome(String mincome) {
        this.mincome = mincome;
    }

    /**
     * Adds one level of nesting, so reaching an entry means getRows().getBusinessVolume(), and
     * either step can return null.
     */
    public static class RowsBean {
        private List<BusinessVolumeBean> businessVolume;

        public List<BusinessVolumeBean> getBusinessVolume() {
            return businessVolume;
        }

        public void setBusinessVolume(List<BusinessVolumeBean> businessVolume) {
            this.businessVolume = businessVolume;
        }

        /**
         * The numeric fields here are primitives, so an unset entry reads 0 rather than null.
         */
        public static class BusinessVolumeBean {
            private double amount;
            private int maxResultNum;
            private int type;

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public int getMaxResultNum() {
                return maxResultNum;
            }

            public void setMaxResultNum(int maxResultNum) {
                this.maxResultNum = maxResultNum;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
