/*
 * Holds one row of a supplier list. This covers identity and code, contact details, paid total,
 * the area manager's id, name and mobile, an online status code, store name, display filter text,
 * authorised amount, address and a grade-and-discount string. authAmount is a double; every other
 * field is a String passed through unchanged by its accessors.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSuppliersListItemEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;

    private String pkId;// String 供应商ID
    private String supplierCode;//供应商代码
    private String supplierName;// String 供应商名字
    private String contactsName;// String 联系人
    private String telephone;// String 联系电话
    private String supplierAmount;// string 付款总额
    private String areaManagerId;//String  大区经理ID
    private String areaManagerName;// String  大区经理名字
    private String areaManagerMobile;//String  大区经理手机
    /**
     * The status code is text, so checks must compare strings such as "1" rather than ints.
     * Unknown or null codes are accepted as given.
     */
    private String isOnline;//  string	供应商状态  0:申请中,1：己授权,2:未授权,3:删除,4:暂停', Default:('0')
    private String orgName;// String 店铺名字
    /**
     * Free text, separate from isOnline; nothing here keeps the two consistent.
     */
    private String isShow;// String 全部,,己授权,申请中,未授权 String
    /**
     * Although the note says int, it is a double and reads 0.0 when never set. Binary floating
     * point means, for example, 0.1 + 0.2 gives 0.30000000000000004, so display or money
     * arithmetic may need rounding.
     */
    private double authAmount;// int 授权总额
    private String detailAddress;// string	详细地址
    /**
     * Grade and discount arrive as one combined string; splitting it into separate values is left
     * to callers.
     */
    private String gradeAndDiscount;// string	等级和折扣


    public double getAuthAmount() {
        return authAmount;
    }

    public void setAuthAmount(double authAmount) {
        this.authAmount = authAmount;
    }

    public String getAreaManageId() {
        return areaManagerId;
    }

    public void setAreaManageId(String areaManagerId) {
        this.areaManagerId = areaManagerId;
    }

    public String getAreaManageName() {
        return areaManagerName;
    }

    public void setAreaManageName(String areaManagerName) {
        this.areaManagerName = areaManagerName;
    }

    public String getAreaManageMobile() {
        return areaManagerMobile;
    }

    public void setAreaManageMobile(String areaManagerMobile) {
        this.areaManagerMobile = areaManagerMobile;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }


    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getTelphone() {
        return telephone;
    }

    public void setTelphone(String telphone) {
        this.telephone = telphone;
    }

    public String getSupplierAmount() {
        return supplierAmount;
    }

    public void setSupplierAmount(String supplierAmount) {
        this.supplierAmount = supplierAmount;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getGradeAndDiscount() {
        return gradeAndDiscount;
    }

    public void setGradeAndDiscount(String gradeAndDiscount) {
        this.gradeAndDiscount = gradeAndDiscount;
    }
}
