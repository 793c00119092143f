/*
 * Record mixing address parts, a pkId and a key/value pair; every field is an independent string,
 * null until its setter is called.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class SimpleEnitity extends BaseEnitity {
    private String address;
    private String detailAddress;
    private String pkId;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * key and value are set separately; nothing ties them together or checks either for null.
     */
    private String key;
    private String value;
    /**
     * fullAddress has a setter but no getter, so its value cannot be read back through this class,
     * and it is not built from address and detailAddress here.
     */
    private String fullAddress;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
