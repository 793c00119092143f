/*
 * Models the member consumption report, whose rows field is a single RowsBean object rather than a
 * list. RowsBean holds the headline figures (totalNumber, amount, totalMembership, newMembers) and
 * three lists: spending per member, spending per customer group and daily membership counts. Most
 * figures are strings. Amount is a primitive double, while the group figures are boxed Double and
 * Integer, so a group value can be null but amount cannot.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * Member consumption report (2000009): the totals, the spending of each member, the spending by
 * customer group and the daily member changes.
 */
public class MemberConsumptionReport {

    /**
     * Despite its name this is one object, not a list. Code reading it must not iterate it.
     */
    private RowsBean rows;

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        private String totalNumber;
        /**
         * A primitive, so a missing value reads as 0.0 and never as null.
         */
        private double amount;
        private String totalMembership;
        private String newMembers;
        private List<MemberConsumptionDistributionBean> memberConsumptionDistribution;
        private List<MemberConsumptionBean> memberConsumption;
        private List<MembershipChangeDetailsBean> membershipChangeDetails;

        public String getTotalNumber() {
            return totalNumber;
        }

        public double getAmount() {
            return amount;
        }

        public String getTotalMembership() {
            return totalMembership;
        }

        public String getNewMembers() {
            return newMembers;
        }

        public List<MemberConsumptionDistributionBean> getMemberConsumptionDistribution() {
            return memberConsumptionDistribution;
        }

        public List<MemberConsumptionBean> getMemberConsumption() {
            return memberConsumption;
        }

        public List<MembershipChangeDetailsBean> getMembershipChangeDetails() {
            return membershipChangeDetails;
        }

        /**
         * One member's spending: sex "1" is male.
         */
        public static class MemberConsumptionDistributionBean {
            /**
             * Amount and number here are strings, unlike the double amount of RowsBean. Summing
             * across members therefore needs parsing.
             */
            private String memberName;
            private String sex;
            private String amount;
            private String number;

            public String getMemberName() {
                return memberName;
            }

            public String getSex() {
                return sex;
            }

            public String getAmount() {
                return amount;
            }

            public String getNumber() {
                return number;
            }
        }

        /**
         * The spending of one customer group.
         */
        public static class MemberConsumptionBean {
            /**
             * Boxed types: each of these three fields can be null. Unboxing a null one into a
             * double or an int throws NullPointerException, so callers must check before doing
             * arithmetic.
             */
            private Double totalMoney;
            private Double numberOfPen;
            private Integer memberNumber;

            public Double getTotalMoney() {
                return totalMoney;
            }

            public Double getNumberOfPen() {
                return numberOfPen;
            }

            public Integer getMemberNumber() {
                return memberNumber;
            }
        }

        /**
         * The member count of one day.
         */
        public static class MembershipChangeDetailsBean {
            private String dateTime;
            private String time;
            private String number;
            /**
             * All four fields of a day's entry are strings. Any date comparison or count
             * arithmetic must parse them first.
             */
            private String numberList;

            public String getDateTime() {
                return dateTime;
            }

            public String getTime() {
                return time;
            }

            public String getNumber() {
                return number;
            }

            public String getNumberList() {
                return numberList;
            }
        }
    }
}
