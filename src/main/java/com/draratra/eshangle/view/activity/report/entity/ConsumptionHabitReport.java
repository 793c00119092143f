/*
 * Holds one consumption-habit report as a single RowsBean with four lists: counts and order
 * amounts, each split into weekly and daily series. Each entry pairs an int timeString with either
 * an int number or a double orderAmount. The classes only get and set, so no series is filled,
 * sorted or checked against another here.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * 消费习惯报表
 */

public class ConsumptionHabitReport {
    /**
     * Null until setRows runs; reaching a series means getRows() and then one of its getters, and
     * either step may return null.
     */
    private RowsBean rows;

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    /**
     * Shares its simple name with BusinessVolume.RowsBean in the same package, so importing both
     * by simple name will not compile; refer to at least one through its outer class.
     */
    public static class RowsBean {
        private List<WeeklyConsumptionTimesBean> weeklyConsumptionTimes;
        private List<DailyConsumptionTimesBean> dailyConsumptionTimes;
        private List<WeeklyConsumptionAmountBean> weeklyConsumptionAmount;
        private List<DailyConsumptionAmountBean> dailyConsumptionAmount;

        public List<WeeklyConsumptionTimesBean> getWeeklyConsumptionTimes() {
            return weeklyConsumptionTimes;
        }

        public void setWeeklyConsumptionTimes(List<WeeklyConsumptionTimesBean> weeklyConsumptionTimes) {
            this.weeklyConsumptionTimes = weeklyConsumptionTimes;
        }

        public List<DailyConsumptionTimesBean> getDailyConsumptionTimes() {
            return dailyConsumptionTimes;
        }

        public void setDailyConsumptionTimes(List<DailyConsumptionTimesBean> dailyConsumptionTimes) {
            this.dailyConsumptionTimes = dailyConsumptionTimes;
        }

        public List<WeeklyConsumptionAmountBean> getWeeklyConsumptionAmount() {
            return weeklyConsumptionAmount;
        }

        public void setWeeklyConsumptionAmount(List<WeeklyConsumptionAmountBean> weeklyConsumptionAmount) {
            this.weeklyConsumptionAmount = weeklyConsumptionAmount;
        }

        public List<DailyConsumptionAmountBean> getDailyConsumptionAmount() {
            return dailyConsumptionAmount;
        }

        public void setDailyConsumptionAmount(List<DailyConsumptionAmountBean> dailyConsumptionAmount) {
            this.dailyConsumptionAmount = dailyConsumptionAmount;
        }

        /**
         * The weekly and daily count types declare the same two int fields but are distinct
         * classes, so one list cannot stand in for the other without copying.
         */
        public static class WeeklyConsumptionTimesBean {
            /**
             * Held as a primitive int, so it reads 0 when never set, and an unset entry cannot be
             * told apart from one set to 0.
             */
            private int timeString;
            private int number;

            public int getTimeString() {
                return timeString;
            }

            public void setTimeString(int timeString) {
                this.timeString = timeString;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }

        public static class DailyConsumptionTimesBean {
            private int timeString;
            private int number;

            public int getTimeString() {
                return timeString;
            }

            public void setTimeString(int timeString) {
                this.timeString = timeString;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }

        /**
         * Amounts are doubles, so sums are not exact: 0.1 + 0.2 yields 0.30000000000000004, which
         * shows if a total is printed without rounding.
         */
        public static class WeeklyConsumptionAmountBean {
            private double orderAmount;
            private int timeString;

            public double getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(double orderAmount) {
                this.orderAmount = orderAmount;
            }

            public int getTimeString() {
                return timeString;
            }

            public void setTimeString(int timeString) {
                this.timeString = timeString;
            }
        }

        /**
         * Daily counterpart of WeeklyConsumptionAmountBean, with the same int timeString and
         * double orderAmount; nothing here links a daily entry to a weekly one.
         */
        public static class DailyConsumptionAmountBean {
            private int timeString;
            private double orderAmount;

            public int getTimeString() {
                return timeString;
            }

            public void setTimeString(int timeString) {
                this.timeString = timeString;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(double orderAmount) {
                this.orderAmount = orderAmount;
            }
        }
    }
}
