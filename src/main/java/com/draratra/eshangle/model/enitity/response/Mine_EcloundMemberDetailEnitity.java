/*
 * Holds one member's detail record: identity, level, discount, contact, source, remark, balance,
 * points and purchase statistics. Every field is a String and every accessor simply stores or
 * returns it, so no value is parsed, checked or derived from another here.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Mine_EcloundMemberDetailEnitity extends BaseEnitity {

    /**
     * Unset fields stay null; a caller showing them directly must decide how null is rendered.
     */
    private String pkId;
    /**
     * levelId and levelName are separate fields; setting one does not update the other.
     */
    private String levelId;
    /**
     * kdj and kdjj are independent strings with their own accessor pairs; nothing here relates
     * them to each other or to the consumption totals.
     */
    private String kdj;
    private String kdjj;
    private String memberName;
    private String levelName;
    /**
     * Discount is text, not a number, so any price calculation needs parsing and a fallback for
     * null or malformed values.
     */
    private String discount;
    /**
     * Both createTime and lastBuyDate are raw strings; no date parsing or ordering check happens
     * here.
     */
    private String createTime;
    private String source;
    private String remark;
    /**
     * Balance, points and the consumption counts and totals below are strings too; comparing them
     * as text would order "10" before "9", so numeric use needs parsing first.
     */
    private String memberAmount;
    private String memberIntegral;
    private String consumeNum;
    private String telephone;
    private String consumeMoneyTotal;
    private String lastBuyDate;
    private String consumeGoodsNum;
    /**
     * The address arrives as one combined string; no parts are kept separately.
     */
    private String fullAddress;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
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

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(String memberAmount) {
        this.memberAmount = memberAmount;
    }

    public String getMemberIntegral() {
        return memberIntegral;
    }

    public void setMemberIntegral(String memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    public String getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(String consumeNum) {
        this.consumeNum = consumeNum;
    }

    public String getConsumeMoneyTotal() {
        return consumeMoneyTotal;
    }

    public void setConsumeMoneyTotal(String consumeMoneyTotal) {
        this.consumeMoneyTotal = consumeMoneyTotal;
    }

    public String getLastBuyDate() {
        return lastBuyDate;
    }

    public void setLastBuyDate(String lastBuyDate) {
        this.lastBuyDate = lastBuyDate;
    }

    public String getConsumeGoodsNum() {
        return consumeGoodsNum;
    }

    public void setConsumeGoodsNum(String consumeGoodsNum) {
        this.consumeGoodsNum = consumeGoodsNum;
    }

    public String getKdj() {
        return kdj;
    }

    public void setKdj(String kdj) {
        this.kdj = kdj;
    }

    public String getKdjj() {
        return kdjj;
    }

    public void setKdjj(String kdjj) {
        this.kdjj = kdjj;
    }
}
