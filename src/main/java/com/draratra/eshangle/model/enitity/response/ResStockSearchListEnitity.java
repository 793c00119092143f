/*
 * Represents one goods result from the stock search screen. It holds goods id, main image, total
 * stock for the style, name, two spec names, cost price, enterprise id and style number. All are
 * strings with plain accessors, with no validation and no derived values.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 库存界面搜索返回结果
 */
public class ResStockSearchListEnitity extends BaseEnitity {


    private String pkId;// String 商品ID
    private String mainImgSrc;// String 主图图片地址
    /**
     * A style-level total kept as text. Summing several results means parsing each value first;
     * for example "3" and "12" give 15 only after conversion, not "312".
     */
    private String inventoryNum;// String 库存单款下总数量
    private String goodsName;// String 商品名字
    /**
     * specval1 and specval2 hold spec names under different field names than
     * specval1Name/specval2Name in the detail entities, so code copying between them cannot rely
     * on matching names.
     */
    private String specval1;// String 规格1名字
    private String specval2;// String 规格2名字
    private String costPrice;// String 商品进价
    private String enId;// String 企业ID
    private String styleNum;// string	款号

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public String getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(String inventoryNum) {
        this.inventoryNum = inventoryNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpecval1() {
        return specval1;
    }

    public void setSpecval1(String specval1) {
        this.specval1 = specval1;
    }

    public String getSpecval2() {
        return specval2;
    }

    public void setSpecval2(String specval2) {
        this.specval2 = specval2;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getEnId() {
        return enId;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }
}
