/*
 * Delivery address record: consignee, phone, the area text plus a detail line, and province, city
 * and area codes kept alongside that text.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class ReceiveAddressEnitity extends BaseEnitity {
    private String consigneeName;
    private String telephone;
    /**
     * areaAddress and detailAddress are separate strings; nothing here joins them or checks them
     * against the three codes below.
     */
    private String areaAddress;
    private String detailAddress;
    /**
     * Province, city and area codes are set one by one with no consistency check between them.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String fkMemberId;
    private String delFlag;

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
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

    /**
     * fkMemberId and delFlag have setters but no getters, so once set they cannot be read back
     * through this class.
     */
    public void setFkMemberId(String fkMemberId) {
        this.fkMemberId = fkMemberId;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
}
