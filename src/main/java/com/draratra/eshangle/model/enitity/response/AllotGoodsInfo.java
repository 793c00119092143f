/*
 * Holds one goods line for a stock transfer: a number, a name, two spec values and an inventory
 * figure, each set and read through plain accessors with no checks.
 */
package com.draratra.eshangle.model.enitity.response;

/**
 * 调拨商品信息
 */
public class AllotGoodsInfo {
    
    private String speNum; //编号
    private String goodsName; //商品名称
    /**
     * Kept as a String, so it must be parsed before any arithmetic, and Integer.parseInt throws on
     * a null or non-numeric value.
     */
    private String goodsInventory; //商品库存
    private String specval1Name; //商品规格1
    private String specval2Name; //商品规格2

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsInventory() {
        return goodsInventory;
    }

    public void setGoodsInventory(String goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public String getSpecval1Name() {
        return specval1Name;
    }

    public void setSpecval1Name(String specval1Name) {
        this.specval1Name = specval1Name;
    }

    public String getSpecval2Name() {
        return specval2Name;
    }

    public void setSpecval2Name(String specval2Name) {
        this.specval2Name = specval2Name;
    }

    public String getSpeNum() {
        return speNum;
    }

    public void setSpeNum(String speNum) {
        this.speNum = speNum;
    }
}
