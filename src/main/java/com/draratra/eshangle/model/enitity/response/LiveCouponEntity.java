/*
 * Holds a list of coupon rows. Each row is a RowsBean that carries plain coupon values through one
 * getter and one setter per field, with no other logic. The outer object only stores the list
 * reference. Every nested value is set and read on its own, so nothing here keeps related fields
 * (counts, times, status codes) consistent with each other. Fields that are never set keep Java
 * defaults: zero for numbers and null for the strings and lists.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class LiveCouponEntity {

        /**
         * Stays null until setRows is called. Nothing here creates an empty list, so callers that
         * iterate it must check for null first.
         */
        private List<RowsBean> rows;

        /**
         * Returns the stored list itself, not a copy. Adding or removing rows through the returned
         * list changes this object.
         */
        public List<RowsBean> getRows() {
                return rows;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here. Passing null is accepted and simply stores null.
         */
        public void setRows(List<RowsBean> rows) {
                this.rows = rows;
        }

        /**
         * Declared static, so an instance needs no enclosing LiveCouponEntity and can be created
         * with new LiveCouponEntity.RowsBean().
         */
        public static class RowsBean {
                /**
                 * Stored as a double, unlike actFavModeSix, which is an int. Arithmetic on it
                 * follows binary floating-point rounding, so compare such values with a tolerance
                 * rather than with ==.
                 */
                private double actFavModeFive;
                private String couponName;
                private double couponTerm;
                private int couponNum;
                /**
                 * couponTime and couponRobTime are long numbers, while couponBeginTime and
                 * couponEndTime are strings. Nothing here converts between the two forms or checks
                 * that they agree.
                 */
                private long couponTime;
                private int fkActTermsId;
                private int couponDay;
                private int couponStatus;
                private long couponRobTime;
                private String couponBeginTime;
                private String couponEndTime;
                /**
                 * An int code. This class accepts any int and leaves its meaning to the code that
                 * reads it, as it does for couponStatus and couponsType.
                 */
                private int couponDateType;

                /**
                 * The counters from here through robUseNum are independent ints. No check keeps
                 * one at or below another, and each reads zero when unset.
                 */
                private int couponSendNum;
                private int robNum;
                private int robUseNum;
                private int fkLiveId;
                private int fkSaleActId;
                private int joinEsl;
                private int actFavModeSix;
                private int countDown;
                private int timeLimitCouponStatus;
                private int couponsType;
                /**
                 * Stays null until setMemberIdList is called. It is shared by reference through
                 * its accessors, in the same way as rows on the outer class.
                 */
                private List<String> memberIdList;
                /**
                 * The element type is Integer, so entries can be null. Unboxing a null entry into
                 * an int throws NullPointerException.
                 */
                private List<Integer> fkLeverIds;
                private int joinEyd;

                /**
                 * The accessors do not follow field-declaration order. Each getter or setter
                 * touches only its own field, so reordering them changes nothing.
                 */
                public int getCouponNum() {
                        return couponNum;
                }

                public void setCouponNum(int couponNum) {
                        this.couponNum = couponNum;
                }

                public double getActFavModeFive() {
                        return actFavModeFive;
                }

                public void setActFavModeFive(double actFavModeFive) {
                        this.actFavModeFive = actFavModeFive;
                }

                public String getCouponName() {
                        return couponName;
                }

                public void setCouponName(String couponName) {
                        this.couponName = couponName;
                }

                public double getCouponTerm() {
                        return couponTerm;
                }

                public void setCouponTerm(double couponTerm) {
                        this.couponTerm = couponTerm;
                }

                public long getCouponTime() {
                        return couponTime;
                }

                public void setCouponTime(long couponTime) {
                        this.couponTime = couponTime;
                }

                public String getCouponBeginTime() {
                        return couponBeginTime;
                }

                public void setCouponBeginTime(String couponBeginTime) {
                        this.couponBeginTime = couponBeginTime;
                }

                public int getCouponDateType() {
                        return couponDateType;
                }

                public void setCouponDateType(int couponDateType) {
                        this.couponDateType = couponDateType;
                }

                public int getRobUseNum() {
                        return robUseNum;
                }

                public void setRobUseNum(int robUseNum) {
                        this.robUseNum = robUseNum;
                }

                public int getFkLiveId() {
                        return fkLiveId;
                }

                public void setFkLiveId(int fkLiveId) {
                        this.fkLiveId = fkLiveId;
                }

                public int getJoinEsl() {
                        return joinEsl;
                }

                public void setJoinEsl(int joinEsl) {
                        this.joinEsl = joinEsl;
                }

                public String getCouponEndTime() {
                        return couponEndTime;
                }

                public void setCouponEndTime(String couponEndTime) {
                        this.couponEndTime = couponEndTime;
                }


                /**
                 * Returns the long as stored. Zero means the setter was never called or was called
                 * with zero; the two cases cannot be told apart here.
                 */
                public long getCouponRobTime() {
                        return couponRobTime;
                }

                public void setCouponRobTime(long couponRobTime) {
                        this.couponRobTime = couponRobTime;
                }

                public int getFkSaleActId() {
                        return fkSaleActId;
                }

                public void setFkSaleActId(int fkSaleActId) {
                        this.fkSaleActId = fkSaleActId;
                }

                public int getRobNum() {
                        return robNum;
                }

                public void setRobNum(int robNum) {
                        this.robNum = robNum;
                }

                public int getCouponDay() {
                        return couponDay;
                }

                public void setCouponDay(int couponDay) {
                        this.couponDay = couponDay;
                }

                public int getFkActTermsId() {
                        return fkActTermsId;
                }

                public void setFkActTermsId(int fkActTermsId) {
                        this.fkActTermsId = fkActTermsId;
                }

                public int getActFavModeSix() {
                        return actFavModeSix;
                }

                public void setActFavModeSix(int actFavModeSix) {
                        this.actFavModeSix = actFavModeSix;
                }

                /**
                 * Returns whatever int was last set, with no range check.
                 */
                public int getCouponStatus() {
                        return couponStatus;
                }

                public void setCouponStatus(int couponStatus) {
                        this.couponStatus = couponStatus;
                }

                public int getCouponSendNum() {
                        return couponSendNum;
                }

                public void setCouponSendNum(int couponSendNum) {
                        this.couponSendNum = couponSendNum;
                }

                public int getCountDown() {
                        return countDown;
                }

                public void setCountDown(int countDown) {
                        this.countDown = countDown;
                }

                public int getTimeLimitCouponStatus() {
                        return timeLimitCouponStatus;
                }

                public void setTimeLimitCouponStatus(int timeLimitCouponStatus) {
                        this.timeLimitCouponStatus = timeLimitCouponStatus;
                }

                public int getCouponsType() {
                        return couponsType;
                }

                public void setCouponsType(int couponsType) {
                        this.couponsType = couponsType;
                }

                public int getJoinEyd() {
                        return joinEyd;
                }

                public void setJoinEyd(int joinEyd) {
                        this.joinEyd = joinEyd;
                }

                /**
                 * Returns the stored list reference, or null if nothing was set.
                 */
                public List<Integer> getFkLeverIds() {
                        return fkLeverIds;
                }

                public void setFkLeverIds(List<Integer> fkLeverIds) {
                        this.fkLeverIds = fkLeverIds;
                }

                /**
                 * Returns the list as stored. Null means setMemberIdList was never called or was
                 * called with null.
                 */
                public List<String> getMemberIdList() {
                        return memberIdList;
                }

                /**
                 * Stores the reference without copying, so the caller and this row share one list
                 * afterwards.
                 */
                public void setMemberIdList(List<String> memberIdList) {
                        this.memberIdList = memberIdList;
                }
        }
}
