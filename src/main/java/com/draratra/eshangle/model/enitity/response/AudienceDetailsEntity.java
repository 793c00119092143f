/*
 * Wraps a list of audience members, each RowBean carrying a logo, user name, phone and sex status;
 * the outer class only stores the list as given.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class AudienceDetailsEntity {

    /**
     * Null until setRow is called, and the getter hands back the same list, not a copy.
     */
    private List<RowBean> row;

    public List<RowBean> getRow() {
        return row;
    }

    public void setRow(List<RowBean> row) {
        this.row = row;
    }

    public static class RowBean {
        /**
         * sexStatus : 0
         */

        private String memberUserLogo;
        private String memberUserName;
        private String memberPhone;
        /**
         * An int, so an unset or missing status reads 0, the same value the sample shows.
         */
        private int sexStatus;

        public String getMemberPhone() {
            return memberPhone;
        }

        public void setMemberPhone(String memberPhone) {
            this.memberPhone = memberPhone;
        }

        public String getMemberUserLogo() {
            return memberUserLogo;
        }

        public void setMemberUserLogo(String memberUserLogo) {
            this.memberUserLogo = memberUserLogo;
        }

        public String getMemberUserName() {
            return memberUserName;
        }

        public void setMemberUserName(String memberUserName) {
            this.memberUserName = memberUserName;
        }

        public int getSexStatus() {
            return sexStatus;
        }

        public void setSexStatus(int sexStatus) {
            this.sexStatus = sexStatus;
        }
    }
}
