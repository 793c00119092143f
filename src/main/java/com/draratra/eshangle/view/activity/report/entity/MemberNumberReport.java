/*
 * Holds a member count report made of two overall counts, per-period rows of counts, and
 * consumption groups told apart by a type field. The overall counts are ints while the same kinds
 * of counts in the rows are Strings, so callers must parse the row values themselves. As in the
 * sibling report entities, list setters keep the caller's reference, and no value is computed or
 * validated.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

public class MemberNumberReport {

    /**
     * addMemberNumCount : 新增会员总数量 约
     * memberNumCount : 会员总数量 约
     * rows : [{"memberNumCount":"会员总数量","dateTime":"日期","timeLong":"所属店铺名称","week":"星期几","addMemberNumCount":"新增会员总数量","afterNewMemberNumCount":"新建会员之后会员数量","beforeNewMemberNumCount":"新建会员之前会员数量量"}]
     * memberConsumption : [{"memberNumber":"会员数","memberNumberZb":"会员占比","totalMoney":"消费金额","numberOfPen":"消费笔数","avgMoney":"笔单价","type":"comshen"},{"memberNumber":"会员数","memberNumberZb":"会员占比","totalMoney":"消费金额","numberOfPen":"消费笔数","avgMoney":"笔单价","type":"shenfen"}]
     * type : comshen 按消费单价划分       shenfen 按会员身份划分（就是会员卡等级）
     */

    private int addMemberNumCount;
    /**
     * As ints, these two counts read as 0 when unset, indistinguishable from a real count of zero;
     * the row-level counts are Strings and stay null instead.
     */
    private int memberNumCount;
    private List<RowsBean> rows;
    /**
     * Each entry is one consumption group whose type field names its grouping, so a caller wanting
     * one grouping filters this single list by type, for instance keeping only entries whose type
     * equals "comshen".
     */
    private List<MemberConsumptionBean> memberConsumption;

    public int getAddMemberNumCount() {
        return addMemberNumCount;
    }

    public void setAddMemberNumCount(int addMemberNumCount) {
        this.addMemberNumCount = addMemberNumCount;
    }

    public int getMemberNumCount() {
        return memberNumCount;
    }

    public void setMemberNumCount(int memberNumCount) {
        this.memberNumCount = memberNumCount;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the reference given; a null here makes getRows return null rather than an empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<MemberConsumptionBean> getMemberConsumption() {
        return memberConsumption;
    }

    public void setMemberConsumption(List<MemberConsumptionBean> memberConsumption) {
        this.memberConsumption = memberConsumption;
    }

    /**
     * One period's member counts, all Strings, so comparing beforeNewMemberNumCount with
     * afterNewMemberNumCount needs parsing first: compared as text, "99" sorts after "100".
     */
    public static class RowsBean {
        /**
         * memberNumCount : 会员总数量
         * dateTime : 日期
         * timeLong : 所属店铺名称
         * week : 星期几
         * addMemberNumCount : 新增会员总数量
         * afterNewMemberNumCount : 新建会员之后会员数量
         * beforeNewMemberNumCount : 新建会员之前会员数量量
         */

        private String dateTime;//日期
        private String week;//星期几
        private String timeLong;//所属店铺名称
        private String addMemberNumCount;//新增会员总数量
        private String afterNewMemberNumCount;//新建会员之后会员数量
        private String beforeNewMemberNumCount;//新建会员之前会员数量量
        private String memberNumCount;//会员总数量

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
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

        public String getAddMemberNumCount() {
            return addMemberNumCount;
        }

        public void setAddMemberNumCount(String addMemberNumCount) {
            this.addMemberNumCount = addMemberNumCount;
        }

        public String getAfterNewMemberNumCount() {
            return afterNewMemberNumCount;
        }

        public void setAfterNewMemberNumCount(String afterNewMemberNumCount) {
            this.afterNewMemberNumCount = afterNewMemberNumCount;
        }

        public String getBeforeNewMemberNumCount() {
            return beforeNewMemberNumCount;
        }

        public void setBeforeNewMemberNumCount(String beforeNewMemberNumCount) {
            this.beforeNewMemberNumCount = beforeNewMemberNumCount;
        }

        public String getMemberNumCount() {
            return memberNumCount;
        }

        public void setMemberNumCount(String memberNumCount) {
            this.memberNumCount = memberNumCount;
        }
    }

    /**
     * One consumption group for the type it carries; amounts, counts and the share field
     * memberNumberZb are Strings with no unit or format enforced here.
     */
    public static class MemberConsumptionBean {
        /**
         * memberNumber : 会员数
         * memberNumberZb : 会员占比
         * totalMoney : 消费金额
         * numberOfPen : 消费笔数
         * avgMoney : 笔单价
         * type : comshen
         */

        private String avgMoney;//	笔单价
        private String memberNumber;//	会员数
        private String memberNumberZb;//	会员占比
        private String numberOfPen;//	消费笔数
        private String totalMoney;//	消费金额
        /**
         * This class accepts any string here, including null; matching it against expected values
         * is left to callers.
         */
        private String type;//	接口请求的type

        public String getMemberNumber() {
            return memberNumber;
        }

        public void setMemberNumber(String memberNumber) {
            this.memberNumber = memberNumber;
        }

        public String getMemberNumberZb() {
            return memberNumberZb;
        }

        public void setMemberNumberZb(String memberNumberZb) {
            this.memberNumberZb = memberNumberZb;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getNumberOfPen() {
            return numberOfPen;
        }

        public void setNumberOfPen(String numberOfPen) {
            this.numberOfPen = numberOfPen;
        }

        public String getAvgMoney() {
            return avgMoney;
        }

        public void setAvgMoney(String avgMoney) {
            this.avgMoney = avgMoney;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
