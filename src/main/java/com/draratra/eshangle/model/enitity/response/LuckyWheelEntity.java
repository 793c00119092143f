/*
 * Holds a list of sale-activity rows, each carrying the activity's id, name, begin and end times,
 * two int counters and a list of prize entries. The classes are plain holders: nothing is
 * validated or computed, and getters hand back the stored objects. Unlike most response classes
 * around it, this one does not extend BaseEnitity.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class LuckyWheelEntity {
    /**
     * Null until setRow is called; there is no initializer.
     */
    private List<RowBean> row;

    public List<RowBean> getRow() {
        return row;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    public static class RowBean {

        private int fkSaleActId;
        /**
         * The row-level prize name is a different field from turntablePrizeName1 on each prize
         * entry; the two are set separately.
         */
        private String turntablePrizeName;
        private String saleActName;
        /**
         * Begin and end times are kept as raw strings; no parsing or ordering check happens here,
         * so comparing them is left to the caller.
         */
        private String saleActBeginTime;
        private String saleActEndTime;
        /**
         * Both int counters default to 0 when never set.
         */
        private int sendStatus;
        private int firstNum;
        private List<SaleActPrizeListBean> saleActPrizeList;

        public int getFkSaleActId() {
            return fkSaleActId;
        }

        public void setFkSaleActId(int fkSaleActId) {
            this.fkSaleActId = fkSaleActId;
        }

        public String getTurntablePrizeName() {
            return turntablePrizeName;
        }

        public void setTurntablePrizeName(String turntablePrizeName) {
            this.turntablePrizeName = turntablePrizeName;
        }

        public String getSaleActName() {
            return saleActName;
        }

        public void setSaleActName(String saleActName) {
            this.saleActName = saleActName;
        }

        public String getSaleActBeginTime() {
            return saleActBeginTime;
        }

        public void setSaleActBeginTime(String saleActBeginTime) {
            this.saleActBeginTime = saleActBeginTime;
        }

        public String getSaleActEndTime() {
            return saleActEndTime;
        }

        public void setSaleActEndTime(String saleActEndTime) {
            this.saleActEndTime = saleActEndTime;
        }

        public int getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }

        public int getFirstNum() {
            return firstNum;
        }

        public void setFirstNum(int firstNum) {
            this.firstNum = firstNum;
        }

        public List<SaleActPrizeListBean> getSaleActPrizeList() {
            return saleActPrizeList;
        }

        public void setSaleActPrizeList(List<SaleActPrizeListBean> saleActPrizeList) {
            this.saleActPrizeList = saleActPrizeList;
        }

        /**
         * Static nested prize entry with a total count, a remaining count and a name.
         */
        public static class SaleActPrizeListBean {

            private int turntablePrizeNum;
            private String turntablePrizeName1;
            /**
             * Nothing here keeps the remaining count at or below turntablePrizeNum, nor at or
             * above zero; both are set independently.
             */
            private int turntablePrizeSurplusNum;

            public int getTurntablePrizeNum() {
                return turntablePrizeNum;
            }

            public void setTurntablePrizeNum(int turntablePrizeNum) {
                this.turntablePrizeNum = turntablePrizeNum;
            }

            public String getTurntablePrizeName1() {
                return turntablePrizeName1;
            }

            public void setTurntablePrizeName1(String turntablePrizeName1) {
                this.turntablePrizeName1 = turntablePrizeName1;
            }

            public int getTurntablePrizeSurplusNum() {
                return turntablePrizeSurplusNum;
            }

            public void setTurntablePrizeSurplusNum(int turntablePrizeSurplusNum) {
                this.turntablePrizeSurplusNum = turntablePrizeSurplusNum;
            }
        }
    }
}
