/*
 * Carries statistics and details about one live session as plain fields with getter and setter
 * pairs, and extends BaseEnitity. There is no logic: every value is stored and read back
 * unchanged. No field is derived from another, and unset fields stay at zero or null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class LiveEndInfo extends BaseEnitity {
        /**
         * orderAmount and totalFlow are the only floating-point fields in this class; all the
         * counts are ints.
         */
        private double orderAmount;
        private String liveDateTime;
        private int seeNum;
        /**
         * Under JavaBeans naming, the int getter getIsExperienceAccount maps to a property named
         * isExperienceAccount, not experienceAccount.
         */
        private int isExperienceAccount;
        /**
         * The field name itself starts with "get", so its accessors are getGetCart and setGetCart,
         * and the JavaBeans property name is getCart.
         */
        private int getCart;
        private int goodClickNum;
        private int users;
        private int likeNum;
        private int replayStatus;
        private int shopCart;
        private int liveBuyNum;
        private int livePeakNumber;
        /**
         * An int, while liveTime and liveDateTime are strings. Nothing here ties the three
         * together.
         */
        private int recodingTime;
        private int orderNum;
        private int shareNum;
        private String logoImg;
        /**
         * privacyStatus and privacyCode are separate fields, and setting one never changes the
         * other.
         */
        private int privacyStatus;

        private double totalFlow;
        private int liveOrderNum;
        /**
         * Stays null until setPrivacyCode is called.
         */
        private String privacyCode;

        public String getPrivacyCode() {
                return privacyCode;
        }

        public void setPrivacyCode(String privacyCode) {
                this.privacyCode = privacyCode;
        }

        public int getLiveOrderNum() {
                return liveOrderNum;
        }

        public void setLiveOrderNum(int liveOrderNum) {
                this.liveOrderNum = liveOrderNum;
        }

        public double getTotalFlow() {
                return totalFlow;
        }

        public void setTotalFlow(double totalFlow) {
                this.totalFlow = totalFlow;
        }

        public int getPrivacyStatus() {
                return privacyStatus;
        }

        public void setPrivacyStatus(int privacyStatus) {
                this.privacyStatus = privacyStatus;
        }

        public int getSeeNum() {
                return seeNum;
        }

        public void setSeeNum(int seeNum) {
                this.seeNum = seeNum;
        }

        public String getLiveDateTime() {
                return liveDateTime;
        }

        public void setLiveDateTime(String liveDateTime) {
                this.liveDateTime = liveDateTime;
        }

        /**
         * These three fields are declared after some of the accessors. Java allows field
         * declarations anywhere in the class body, so their position has no effect on behavior.
         */
        private String videoUrl;
        private String liveTime;
        private String liveName;

        public String getLiveName() {
                return liveName;
        }

        public void setLiveName(String liveName) {
                this.liveName = liveName;
        }

        /**
         * Returns the getCart field. The doubled "get" comes from the field name, not from a
         * separate property.
         */
        public int getGetCart() {
                return getCart;
        }

        public void setGetCart(int getCart) {
                this.getCart = getCart;
        }

        public int getGoodClickNum() {
                return goodClickNum;
        }

        public void setGoodClickNum(int goodClickNum) {
                this.goodClickNum = goodClickNum;
        }

        public int getUsers() {
                return users;
        }

        public void setUsers(int users) {
                this.users = users;
        }

        public int getLikeNum() {
                return likeNum;
        }

        public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
        }

        public String getLogoImg() {
                return logoImg;
        }

        public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
        }

        public int getIsExperienceAccount() {
                return isExperienceAccount;
        }

        public void setIsExperienceAccount(int isExperienceAccount) {
                this.isExperienceAccount = isExperienceAccount;
        }

        /**
         * Returns the stored double unchanged. No rounding is applied here, so any formatting for
         * display is left to the caller.
         */
        public double getOrderAmount() {
                return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
                this.orderAmount = orderAmount;
        }

        public int getReplayStatus() {
                return replayStatus;
        }

        public void setReplayStatus(int replayStatus) {
                this.replayStatus = replayStatus;
        }

        public String getVideoUrl() {
                return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
        }

        public int getShopCart() {
                return shopCart;
        }

        public void setShopCart(int shopCart) {
                this.shopCart = shopCart;
        }

        /**
         * Returns the string as stored, or null if it was never set.
         */
        public String getLiveTime() {
                return liveTime;
        }

        public void setLiveTime(String liveTime) {
                this.liveTime = liveTime;
        }

        public int getLiveBuyNum() {
                return liveBuyNum;
        }

        public void setLiveBuyNum(int liveBuyNum) {
                this.liveBuyNum = liveBuyNum;
        }

        public int getLivePeakNumber() {
                return livePeakNumber;
        }

        public void setLivePeakNumber(int livePeakNumber) {
                this.livePeakNumber = livePeakNumber;
        }

        /**
         * An int returned as set; zero when unset.
         */
        public int getRecodingTime() {
                return recodingTime;
        }

        public void setRecodingTime(int recodingTime) {
                this.recodingTime = recodingTime;
        }

        public int getOrderNum() {
                return orderNum;
        }

        public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
        }

        public int getShareNum() {
                return shareNum;
        }

        /**
         * Stores any int, including negative values, without a check.
         */
        public void setShareNum(int shareNum) {
                this.shareNum = shareNum;
        }
}
