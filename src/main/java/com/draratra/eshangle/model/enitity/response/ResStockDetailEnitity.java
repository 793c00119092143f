/*
 * Describes one stock item in detail. It holds identity (item, goods and colour ids, barcode,
 * style number), colour name and image, quantities, three price tiers, cost, tag price, discount,
 * current price and a size-availability string. Every field is a String with a direct getter and
 * setter. Values therefore arrive and leave unparsed, and any numeric, flag or size handling
 * happens in calling code.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 库存单品详情
 */
public class ResStockDetailEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;
    private String pkId;// String 单品ID
    private String goodsName;// String 商品名字
    private String specgdsImgSrc;// String 颜色对应的图片地址
    private String specval1Name;// String 颜色名字
    private String fkSpecval1Id;// String 颜色id
    private String styleNum;// String 款号
    private String groupSpec1InventoryNum;// String 同版本 数量
    /**
     * Kept as text beside groupSpec1InventoryNum; no rule here relates the two, such as the
     * minimum being no larger than the group total.
     */
    private String minGroupSpecNum;// String 最小尺码数量
    private String fkGoodsId;// String商品ID
    /**
     * Although the note calls it an int flag, it is a String. Checks against 0 must compare text
     * or parse first, and a null value is not defaulted.
     */
    private String pricingFlag;// int 批发价可见 0;H5,Field:int_pricing_flag
    /**
     * pricing1 to pricing3 are three separate price tiers held as text; this class does no
     * selection among them and no comparison with costPrice.
     */
    private String pricing1;// String 售价一
    private String pricing2;// String 售价二
    private String pricing3;// String 售价三
    private String costPrice;// 进价
    /**
     * The field and its accessors getGroupSepc2/setGroupSepc2 all use the form groupSepc2, and
     * name-based mapping must match it exactly. The empty-means-all-sizes rule in the note is not
     * applied here, so callers must test for both null and empty.
     */
    private String groupSepc2;// 尺码 值为空时，所有尺码都有库存，否则该字符之前字段为尺码，，，薄荷绿！XLXLLSSLXXL
    /**
     * tagPrice, discount and salePrice are stored independently. Nothing here derives salePrice
     * from the other two, so the class holds whatever combination it was given.
     */
    private String tagPrice;// decimal 吊牌价 H5,Field:dbl_tag_price
    private String discount;// decimal 折扣 0;H5,Field:dbl_discount
    private String salePrice;//  当前价格
    private String barcode;//条码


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

    public String getSpecval1Name() {
        return specval1Name;
    }

    public void setSpecval1Name(String specval1Name) {
        this.specval1Name = specval1Name;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getFkSpecval1Id() {
        return fkSpecval1Id;
    }

    public void setFkSpecval1Id(String fkSpecval1Id) {
        this.fkSpecval1Id = fkSpecval1Id;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPricingFlag() {
        return pricingFlag;
    }

    public void setPricingFlag(String pricingFlag) {
        this.pricingFlag = pricingFlag;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getGroupSepc2() {
        return groupSepc2;
    }

    public void setGroupSepc2(String groupSepc2) {
        this.groupSepc2 = groupSepc2;
    }

    public String getMinGroupSpecNum() {
        return minGroupSpecNum;
    }

    public void setMinGroupSpecNum(String minGroupSpecNum) {
        this.minGroupSpecNum = minGroupSpecNum;
    }

    public String getPricing1() {
        return pricing1;
    }

    public void setPricing1(String pricing1) {
        this.pricing1 = pricing1;
    }

    public String getPricing2() {
        return pricing2;
    }

    public void setPricing2(String pricing2) {
        this.pricing2 = pricing2;
    }

    public String getPricing3() {
        return pricing3;
    }

    public void setPricing3(String pricing3) {
        this.pricing3 = pricing3;
    }

    public String getGroupSpec1InventoryNum() {
        return groupSpec1InventoryNum;
    }

    public void setGroupSpec1InventoryNum(String groupSpec1InventoryNum) {
        this.groupSpec1InventoryNum = groupSpec1InventoryNum;
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpecgdsImgSrc() {
        return specgdsImgSrc;
    }

    public void setSpecgdsImgSrc(String specgdsImgSrc) {
        this.specgdsImgSrc = specgdsImgSrc;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
