/*
 * Describes one supplier in fourteen String fields, all read through getters with no setters. The
 * address appears twice, as fullAddress and as the provinceCode, cityCode and areaCode trio plus
 * detailAddress. Contact fields, initAmount, supplierAmount and remark make up the rest.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSuppliersDetailEnitity extends BaseEnitity {
    private String supplierName;
    private String supplierCode;
    /**
     * Kept apart from the code fields and detailAddress; nothing here checks that they describe
     * the same place.
     */
    private String fullAddress;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String detailAddress;
    private String contactsName;
    private String telephone;
    private String email;
    private String supplierQq;
    /**
     * initAmount and supplierAmount are Strings and are never compared or combined here, so
     * callers must parse them before any arithmetic.
     */
    private String initAmount;
    private String supplierAmount;
    private String remark;

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getFullAddress() {
        return fullAddress;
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

    public String getInitAmount() {
        return initAmount;
    }

    public String getSupplierAmount() {
        return supplierAmount;
    }

    public String getRemark() {
        return remark;
    }
}
