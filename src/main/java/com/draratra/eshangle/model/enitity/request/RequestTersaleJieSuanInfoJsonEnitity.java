/*
 * Holds one settlement line made of a spec goods id, two amounts as doubles, a count, a pricing
 * flag, an activity type and id, and a tag price, all set and read through plain accessors.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class RequestTersaleJieSuanInfoJsonEnitity extends BaseEnitity {

    /**
     * 确定结算时候上传的JSON集合 invoiceiteminfo
     */
    private String goId; // 用以刷新端标位置
    private String specgdsId; // 规格商品id

    /**
     * money and salePrice are doubles and saleNum is an int, so unset values read as 0.0 and 0,
     * while tagPrice stays a String and is null when unset.
     */
    private double money;
    // 结算时获取的金额 invoicemoney
    private double salePrice;
    // 商品标准售价（针对是否是套餐 或者 真实商品 要调用不同的字段） salearprice
    private int saleNum; // 数量 accountnum
    /**
     * pricingflag, saleacttype and saleactid are Strings stored as given, so the activity type
     * code is held as text, not as a number.
     */
    private String pricingflag;//个性化计价标示 pricingflag
    private String saleacttype;// 参与活动类型编号 1060

    private String saleactid;// 活动id

    private String tagPrice; // 营销活动标价


    public String getGoId() {
        return goId;
    }

    public void setGoId(String goId) {
        this.goId = goId;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getSaleacttype() {
        return saleacttype;
    }

    public void setSaleacttype(String saleacttype) {
        this.saleacttype = saleacttype;
    }

    public String getSaleactid() {
        return saleactid;
    }

    public void setSaleactid(String saleactid) {
        this.saleactid = saleactid;
    }

    public String getPricingflag() {
        return pricingflag;
    }

    public void setPricingflag(String pricingflag) {
        this.pricingflag = pricingflag;
    }

    public String getSpecgdsId() {
        return specgdsId;
    }


    public void setSpecgdsId(String specgdsId) {
        this.specgdsId = specgdsId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }



}
