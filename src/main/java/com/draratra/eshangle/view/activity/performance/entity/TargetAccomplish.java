/*
 * Holds team-level target figures (amount, total money and their bf-prefixed counterparts), a team
 * count and target rating, and a list of RowBean per-user rows with matching amount and money
 * values plus a user name. All values are Strings. No row values are totalled into the team
 * fields, so team and row figures only agree if whoever sets them makes them agree.
 */
package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

public class TargetAccomplish {

    private String treamNum;
    private String teamAmount;
    /**
     * Declared with the other team figures, but it has its own accessors, and nothing derives it
     * from teamAmount.
     */
    private String teamBfAmount;
    private String teamTotalMoney;
    private String teamBfTotalMoney;
    private String targetRating;


    public String getTeamBfAmount() {
        return teamBfAmount;
    }

    public void setTeamBfAmount(String teamBfAmount) {
        this.teamBfAmount = teamBfAmount;
    }

    public String getTeamBfTotalMoney() {
        return teamBfTotalMoney;
    }

    public void setTeamBfTotalMoney(String teamBfTotalMoney) {
        this.teamBfTotalMoney = teamBfTotalMoney;
    }

    /**
     * This list is named row, in the singular, with getRow and setRow, unlike the rows lists in
     * the other entity classes. It is declared mid-class but is an ordinary field that starts as
     * null.
     */
    private List<RowBean> row;

    public String getTreamNum() {
        return treamNum;
    }

    public void setTreamNum(String treamNum) {
        this.treamNum = treamNum;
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

    public String getTargetRating() {
        return targetRating;
    }

    public void setTargetRating(String targetRating) {
        this.targetRating = targetRating;
    }

    /**
     * Returns the stored list reference itself, so changes to it affect this object; callers must
     * handle null before setRow runs.
     */
    public List<RowBean> getRow() {
        return row;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    /**
     * One per-user row; its five String fields are independent, and no field is checked or derived
     * from another.
     */
    public static class RowBean {
        private String amount;
        private String bfAmount;
        private String bfTotalMoney;
        private String totalMoney;
        private String userName;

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
    }
}
