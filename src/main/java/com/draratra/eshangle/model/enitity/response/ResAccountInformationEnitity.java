/*
 * Read-only holder for account information: user and organisation names, login name, phone,
 * avatar, type flags and address parts. All fields are Strings with no setters here, so values
 * come from outside and read as null when absent.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResAccountInformationEnitity extends BaseEnitity {
    /**
     * A flag held as text, so callers compare its string value rather than treat it as a boolean.
     */
    private String isMgr;
    private String userName;
    private String mobi;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;
    private String userType;
    private String avatar;
    private String loginName;
    private String orgName;
    /**
     * Region codes and the matching names above are separate fields, and nothing here keeps them
     * consistent.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getIsMgr() {
        return isMgr;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobi() {
        return mobi;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getUserType() {
        return userType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
