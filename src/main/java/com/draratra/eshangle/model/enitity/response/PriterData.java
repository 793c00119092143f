/*
 * Holds the header data for printing a bill: bill code, buyer, service time, contact and address
 * fields, staff names, money amounts, a template id and organisation name, plus one nested
 * TemplParamsBean. The Javadoc below shows a sample payload, in which templParams arrives as a
 * nested object rather than as a string. No field has a default, so every getter returns null
 * until its setter runs. TemplParamsBean is a static nested class, so it can be created without a
 * PriterData instance.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class PriterData extends BaseEnitity {


    /**
     * billCode : LSXS20181218000020
     * buyerName : 零售客户
     * serviceTime : 2018-12-18 10:50:07
     * sendAddress :
     * telName :
     * telAddress :
     * telephone :
     * invOutUname : 售货员
     * orderReceiveMoney : 274.00
     * makerName :
     * saleTelephone :
     * auditName :
     * saleMember :
     * memberAmount : 274.00
     * orderDisTotalMoney : 228.00
     * tempId :
     * orgName :
     * templParams : {"tplPlay":"00000","styleNumber":"款号：9924","subtotal":"0.00","number":"x1"}
     */

    private String billCode;
    /**
     * Text fields that can be blank, as the sample shows; a blank value is an empty string, which
     * differs from null when the field is missing.
     */
    private String buyerName;
    private String serviceTime;
    private String sendAddress;
    private String telName;
    private String telAddress;
    private String telephone;
    private String invOutUname;
    /**
     * Amounts stay as text; this class does no arithmetic, so totals have to be parsed before they
     * are compared or added.
     */
    private String orderReceiveMoney;
    private String makerName;
    private String saleTelephone;
    private String auditName;
    private String saleMember;
    private String memberAmount;
    private String orderDisTotalMoney;
    /**
     * Template identifier kept as text; this class does not pick or load a template from it.
     */
    private String tempId;
    private String orgName;
    /**
     * Null until set; reading tplPlay or the other values needs a null check on this object first.
     */
    private TemplParamsBean templParams;

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(String memberAmount) {
        this.memberAmount = memberAmount;
    }

    public String getTelName() {
        return telName;
    }

    public void setTelName(String telName) {
        this.telName = telName;
    }

    public String getSaleMember() {
        return saleMember;
    }

    public void setSaleMember(String saleMember) {
        this.saleMember = saleMember;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this PriterData.
     */
    public TemplParamsBean getTemplParams() {
        return templParams;
    }

    public void setTemplParams(TemplParamsBean templParams) {
        this.templParams = templParams;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getTelAddress() {
        return telAddress;
    }

    public void setTelAddress(String telAddress) {
        this.telAddress = telAddress;
    }

    public String getInvOutUname() {
        return invOutUname;
    }

    public void setInvOutUname(String invOutUname) {
        this.invOutUname = invOutUname;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public String getSaleTelephone() {
        return saleTelephone;
    }

    public void setSaleTelephone(String saleTelephone) {
        this.saleTelephone = saleTelephone;
    }

    public String getAuditName() {
        return auditName;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * Per-line print values. Static, unlike the inner classes of the other entities here, so new
     * PriterData.TemplParamsBean() works without an outer object.
     */
    public static class TemplParamsBean {
        /**
         * tplPlay : 00000
         * styleNumber : 款号：9924
         * subtotal : 0.00
         * number : x1
         */

        private String tplPlay;
        /**
         * In the sample, styleNumber and number already carry their display prefixes, so they are
         * printed directly rather than treated as bare values.
         */
        private String styleNumber;
        /**
         * Text, like the outer amounts; it is not computed from number or any price.
         */
        private String subtotal;
        private String number;

        public String getTplPlay() {
            return tplPlay;
        }

        public void setTplPlay(String tplPlay) {
            this.tplPlay = tplPlay;
        }

        public String getStyleNumber() {
            return styleNumber;
        }

        public void setStyleNumber(String styleNumber) {
            this.styleNumber = styleNumber;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
