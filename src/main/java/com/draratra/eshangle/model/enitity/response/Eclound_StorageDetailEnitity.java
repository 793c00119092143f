/*
 * Read-only store detail: existence and enable flags, address as full text plus detail line and
 * province, city and area codes, store name, logo, pkId and QR code URL.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_StorageDetailEnitity extends BaseEnitity {
    /**
     * exists and enableStatus are strings rather than booleans.
     */
    private String exists;
    private String enableStatus;
    private String detailAddress;
    /**
     * fullAddress is held as given; nothing here builds it from the detail line or the codes.
     */
    private String fullAddress;
    private String areaCode;
    private String cityCode;
    private String provinceCode;
    private String storeName;
    private String storeLogo;
    private String pkId;
    private String qrcodeUrl;

    public String getExists() {
        return exists;
    }

    public String getEnableStatus() {
        return enableStatus;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getPkId() {
        return pkId;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}
