/*
 * Address split into province, city and area names plus a detail line, with the matching province,
 * city and area codes stored beside them.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class AddressInfo extends BaseEnitity {
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;
    /**
     * Names and codes are separate fields; nothing checks that a name matches its code.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    /**
     * Leaves every field null for filling through the setters.
     */
    public AddressInfo() {
    }

    /**
     * Takes the four text parts first and the three codes last, each group in province, city, area
     * order; swapping two of these same-typed strings still compiles.
     */
    public AddressInfo(String provinceName, String cityName, String areaName, String detailAddress, String provinceCode, String cityCode, String areaCode) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
        this.detailAddress = detailAddress;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
