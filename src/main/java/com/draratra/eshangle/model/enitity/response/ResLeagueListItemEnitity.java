/*
 * Holds one list item of seven Strings with getters only: leagType, id, logoSrc, user name, phone,
 * full address and organisation name. Unset values read as null, so display code should guard each
 * one before use.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResLeagueListItemEnitity extends BaseEnitity {
    private String leagType;
    private String pkId;
    private String logoSrc;
    private String userName;
    private String telephone;
    private String fullAddress;
    private String orgName;

    public String getLeagType() {
        return leagType;
    }

    public String getPkId() {
        return pkId;
    }

    public String getLogoSrc() {
        return logoSrc;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getOrgName() {
        return orgName;
    }
}
