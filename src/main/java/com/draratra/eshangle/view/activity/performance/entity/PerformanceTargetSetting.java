/*
 * Models a three-level target tree. The top object holds treamNum, sumAmuount and a list of
 * RowsBeanX team entries. Each team entry holds team ids, amounts and money values plus its own
 * list of RowsBean user entries. The String fields stay null until set. The two booleans,
 * toggleState on teams and isShowRate on users, are the only non-String members and start false.
 * Getters return the stored list references, so edits through them change the tree in place.
 */
package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

public class PerformanceTargetSetting {

    /**
     * sumAmuount is kept as given; nothing here sums team or user amounts into it.
     */
    private String treamNum;
    private String sumAmuount;
    private List<RowsBeanX> rows;

    public String getTreamNum() {
        return treamNum;
    }

    public void setTreamNum(String treamNum) {
        this.treamNum = treamNum;
    }

    public String getSumAmuount() {
        return sumAmuount;
    }

    public void setSumAmuount(String sumAmuount) {
        this.sumAmuount = sumAmuount;
    }

    public List<RowsBeanX> getRows() {
        return rows;
    }

    public void setRows(List<RowsBeanX> rows) {
        this.rows = rows;
    }

    /**
     * One team entry. Its nested rows list belongs to this entry only, so each team keeps its own
     * separate user list.
     */
    public static class RowsBeanX {

        private String fkTeamId;
        private String number;
        private String pkId;
        private String teamAmount;
        private String teamName;
        private List<RowsBean> rows;
        /**
         * A primitive boolean, so a new entry reads false until setToggleState(true); no other
         * member reads or changes it.
         */
        private boolean toggleState;

        public boolean isToggleState() {
            return toggleState;
        }

        public void setToggleState(boolean toggleState) {
            this.toggleState = toggleState;
        }

        /**
         * Declared after accessors, these three are still ordinary instance fields, and each
         * starts as null.
         */
        private String teamBfAmount;
        private String teamBfTotalMoney;
        private String teamTotalMoney;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTeamBfAmount() {
            return teamBfAmount;
        }

        public void setTeamBfAmount(String teamBfAmount) {
            this.teamBfAmount = teamBfAmount;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getTeamBfTotalMoney() {
            return teamBfTotalMoney;
        }

        public void setTeamBfTotalMoney(String teamBfTotalMoney) {
            this.teamBfTotalMoney = teamBfTotalMoney;
        }

        public String getTeamAmount() {
            return teamAmount;
        }

        public void setTeamAmount(String teamAmount) {
            this.teamAmount = teamAmount;
        }

        public String getTeamTotalMoney() {
            return teamTotalMoney;
        }

        public void setTeamTotalMoney(String teamTotalMoney) {
            this.teamTotalMoney = teamTotalMoney;
        }

        public String getFkTeamId() {
            return fkTeamId;
        }

        public void setFkTeamId(String fkTeamId) {
            this.fkTeamId = fkTeamId;
        }


        /**
         * Returns this team's user list itself, not a copy; it is null until setRows is called.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One user entry under a team. pkId and fkUserId are separate ids, and both must be set
         * explicitly.
         */
        public static class RowsBean {


            private String fkUserId;
            private String pkId;
            private String userName;


            private String bfAmount;
            private String bfTotalMoney;
            private String amount;
            private String totalMoney;
            /**
             * This per-user teamAmount is stored separately from the enclosing team entry's
             * teamAmount; nothing keeps the two in step.
             */
            private String teamAmount;
            /**
             * rate is a stored string, not computed here from amount or totalMoney, so it only
             * reflects what was last set.
             */
            private String rate;
            /**
             * The accessors are isShowRate() and setShowRate(boolean), so the property name seen
             * through them is showRate while the field is isShowRate; it starts false.
             */
            private boolean isShowRate;

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public String getFkUserId() {
                return fkUserId;
            }

            public void setFkUserId(String fkUserId) {
                this.fkUserId = fkUserId;
            }


            public String getBfAmount() {
                return bfAmount;
            }

            public void setBfAmount(String bfAmount) {
                this.bfAmount = bfAmount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getBfTotalMoney() {
                return bfTotalMoney;
            }

            public void setBfTotalMoney(String bfTotalMoney) {
                this.bfTotalMoney = bfTotalMoney;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }


            public String getTeamAmount() {
                return teamAmount;
            }

            public void setTeamAmount(String teamAmount) {
                this.teamAmount = teamAmount;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public boolean isShowRate() {
                return isShowRate;
            }

            public void setShowRate(boolean showRate) {
                // The parameter is named showRate, so this bare assignment cannot be shadowed and
                // needs no this prefix.
                isShowRate = showRate;
            }
        }
    }
}
