/*
 * Holds a parsed consumption response: the period totals for members and for visitors at the top
 * level, and a RowsBean list with those same two figures for each day, plus the day's date and
 * weekday text. Every field has only a getter.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * Member and visitor consumption: the totals of the period and one row a day (yyyy-MM-dd).
 */
public class ConsumptionReport {
    private String member;
    private String visitor;
    private List<RowsBean> rows;

    public String getMember() {
        return member;
    }

    public String getVisitor() {
        return visitor;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One day's row. Member and visitor are kept as strings, so any numeric use needs parsing
     * first.
     */
    public static class RowsBean {
        private String dateTime;
        private String week;
        private String member;
        private String visitor;

        public String getDateTime() {
            return dateTime;
        }

        public String getWeek() {
            return week;
        }

        public String getMember() {
            return member;
        }

        public String getVisitor() {
            return visitor;
        }
    }
}
