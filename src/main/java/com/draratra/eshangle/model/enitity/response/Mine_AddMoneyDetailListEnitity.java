/*
 * Holds a grand total of paid money plus a list of payment rows, each with its own total, detail,
 * creator name, id and creation time. All values are strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

public class Mine_AddMoneyDetailListEnitity extends BaseEnitity {

    private String payMoneyTotal;
    /**
     * Starts as an empty ArrayList, so getRows() is non-null unless setRows(null) is called;
     * setRows replaces the list rather than copying into it.
     */
    private List<Mine_AddMoneyDeilListRows> rows = new ArrayList<Mine_AddMoneyDeilListRows>();


    public String getPayMoneyTotal() {
        return payMoneyTotal;
    }

    public void setPayMoneyTotal(String payMoneyTotal) {
        this.payMoneyTotal = payMoneyTotal;
    }

    public List<Mine_AddMoneyDeilListRows> getRows() {
        return rows;
    }

    public void setRows(List<Mine_AddMoneyDeilListRows> rows) {
        this.rows = rows;
    }

    /**
     * Non-static inner class: every row instance is bound to an enclosing
     * Mine_AddMoneyDetailListEnitity, so code outside it must write outer.new
     * Mine_AddMoneyDeilListRows() to build one.
     */
    public class Mine_AddMoneyDeilListRows extends BaseEnitity {

        private String createTime;
        private String pkId;
        /**
         * Each row keeps its own payMoneyTotal; nothing here sums the rows into the outer
         * payMoneyTotal.
         */
        private String payMoneyTotal;
        private String createUserName;
        private String payMoneyDetail;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getPayMoneyTotal() {
            return payMoneyTotal;
        }

        public void setPayMoneyTotal(String payMoneyTotal) {
            this.payMoneyTotal = payMoneyTotal;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getPayMoneyDetail() {
            return payMoneyDetail;
        }

        public void setPayMoneyDetail(String payMoneyDetail) {
            this.payMoneyDetail = payMoneyDetail;
        }
    }
}
