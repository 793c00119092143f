/*
 * Keeps an address as seven Strings, pkId, fullAddress, address, detailAddress and the
 * provinceCode, cityCode and areaCode trio, all behind getters only; fullAddress is stored on its
 * own rather than built from the other parts, so nothing here keeps it consistent with them.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSimpleAddressEnitity extends BaseEnitity {
    private String pkId;
    private String fullAddress;
    private String address;
    private String detailAddress;
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getPkId() {
        return pkId;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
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
