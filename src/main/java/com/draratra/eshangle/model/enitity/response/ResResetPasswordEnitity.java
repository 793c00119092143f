/*
 * Response model for a reset-password reply: a mobile number, a verification code, and a list of
 * login entries, each with a login name and a numeric user type.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResResetPasswordEnitity extends BaseEnitity {


    private String mobi;
    private String verifyCode;

    /**
     * Starts as an empty list, so getRows returns a non-null list until setRows is called. setRows
     * stores the given reference as is, including null.
     */
    private ArrayList<UserInfoEnitity> rows = new ArrayList<UserInfoEnitity>();

    public String getMobi() {
        return mobi;
    }

    public void setMobi(String mobi) {
        this.mobi = mobi;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public ArrayList<UserInfoEnitity> getRows() {
        return rows;
    }

    public void setRows(ArrayList<UserInfoEnitity> rows) {
        this.rows = rows;
    }

    public static class UserInfoEnitity extends BaseEnitity{
        private String loginName;
        /**
         * Defaults to 0 when the response leaves it unset.
         */
        private int userType = 0;
        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

}
