/*
 * Carries seven String fields, from userTypeName to userType, each behind a plain getter with no
 * setter, so callers can read them but cannot change them through this class, and any field never
 * assigned reads as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSearchLeagueInfoEnitity extends BaseEnitity {
    private String userTypeName;
    private String loginName;
    private String address;
    private String telephone;
    private String orgId;
    private String leagType;
    private String userType;

    public String getUserTypeName() {
        return userTypeName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getLeagType() {
        return leagType;
    }

    public String getUserType() {
        return userType;
    }
}
