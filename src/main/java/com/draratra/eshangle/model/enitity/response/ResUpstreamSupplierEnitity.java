/*
 * Describes an upstream supplier in twelve String fields, each behind a getter with no setter.
 * Location is stored twice over, as provinceName, cityName and areaName text and as provinceCode,
 * cityCode and areaCode, plus detailAddress. Nothing here ties each name to its code, so a caller
 * that needs both reads each pair separately, and any unassigned field is null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResUpstreamSupplierEnitity extends BaseEnitity {
    private String supplierName;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;
    private String contactsName;
    private String telephone;
    private String email;
    private String supplierQq;
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getSupplierName() {
        return supplierName;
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

    public String getContactsName() {
        return contactsName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getSupplierQq() {
        return supplierQq;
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
