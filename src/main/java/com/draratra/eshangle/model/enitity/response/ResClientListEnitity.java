/*
 * Client record whose fields mostly have both getters and setters, so it can be filled or edited
 * in place; pricingOpt and leagStatus have getters only. Money and discount values are Strings,
 * isOpen is an int, and unset Strings read as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResClientListEnitity extends BaseEnitity {
    private String pkId;
    private String memberName;
    private String telephone;
    private String discount;
    /**
     * Setters store the value as given, with no trimming, format check or null check, so any
     * validation must happen before calling them.
     */
    private String fkAddresId;
    private String cfgCostPur;
    /**
     * Debt amount is text, so parse it before comparing or summing.
     */
    private String debtAmount;
    private String address;
    private String detailAddress;
    /**
     * Codes and address texts are set independently, and changing one does not update the others.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * Primitive int, so it is 0 when never set and cannot show a missing value the way the String
     * fields do with null.
     */
    private int isOpen;
    /**
     * Only readable, since nothing in this class assigns it, so it stays null unless filled from
     * outside.
     */
    private String pricingOpt;
    private String leagStatus;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFkAddresId() {
        return fkAddresId;
    }

    public void setFkAddresId(String fkAddresId) {
        this.fkAddresId = fkAddresId;
    }

    public String getCfgCostPur() {
        return cfgCostPur;
    }

    public void setCfgCostPur(String cfgCostPur) {
        this.cfgCostPur = cfgCostPur;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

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

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getPricingOpt() {
        return pricingOpt;
    }

    public String getLeagStatus() {
        return leagStatus;
    }
}
