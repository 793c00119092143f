/*
 * Data holder for a list of ListsBean records. Each record is a flat set of fields about one
 * e-money entry: creator, amounts, user and organisation details, status and version codes, plus
 * an open flag. The outer class adds only the list to whatever BaseEnitity supplies. All methods
 * are plain field accessors with no checks.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class EGoldEntity extends BaseEnitity {

    /**
     * Null until setLists runs; the getter returns the stored reference, not a copy.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Static nested, so list items can be built without an EGoldEntity instance.
     */
    public static class ListsBean {
        /**
         * Time kept as raw text; no parsing or format check happens here.
         */
        private String createTime;
        private int createUser;
        /**
         * emoney is an int while payMoney below is a double, so comparing the two mixes int and
         * double arithmetic.
         */
        private int emoney;
        private int emoneySource;
        private int fkExtendUserId;
        private int fkUserId;
        private String orgName;
        /**
         * A double holds binary fractions, so a decimal amount such as 0.1 is stored
         * approximately, and repeated sums can drift by tiny amounts.
         */
        private double payMoney;
        private int pkId;
        /**
         * Status, user type and version type are bare int codes, and all read 0 when never set.
         */
        private int status;
        private String userLoginName;
        private int userType;
        private int versionType;
        /**
         * Defaults to false. Unlike the other fields it has an is-style getter, isOpen, paired
         * with setOpen.
         */
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public int getEmoney() {
            return emoney;
        }

        public void setEmoney(int emoney) {
            this.emoney = emoney;
        }

        public int getEmoneySource() {
            return emoneySource;
        }

        public void setEmoneySource(int emoneySource) {
            this.emoneySource = emoneySource;
        }

        public int getFkExtendUserId() {
            return fkExtendUserId;
        }

        public void setFkExtendUserId(int fkExtendUserId) {
            this.fkExtendUserId = fkExtendUserId;
        }

        public int getFkUserId() {
            return fkUserId;
        }

        public void setFkUserId(int fkUserId) {
            this.fkUserId = fkUserId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserLoginName() {
            return userLoginName;
        }

        public void setUserLoginName(String userLoginName) {
            this.userLoginName = userLoginName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getVersionType() {
            return versionType;
        }

        public void setVersionType(int versionType) {
            this.versionType = versionType;
        }
    }
}
