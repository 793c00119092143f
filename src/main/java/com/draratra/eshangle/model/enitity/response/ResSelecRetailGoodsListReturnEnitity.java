/*
 * Carries one goods-and-spec row of a retail goods list as returned by a query, plus two fields
 * the client sets: a selection flag and a quantity. Prices, discount and sizeNum arrive as Strings
 * and are stored as given; nothing here parses or checks them. equals ties a row's identity to the
 * goods id and spec goods id, so a list of these rows can be searched for an existing entry before
 * another is added, and a match can then have its amount changed.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSelecRetailGoodsListReturnEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;
    private String fkGoodsId;
    /**
     * May be null; equals treats two null spec goods ids as a match, so rows without a spec
     * compare on fkGoodsId alone.
     */
    private String fkSpecgdsId;

    private String goodsName;
    private String goodsStyleNum;
    private String specval1Name;
    private String specval2Name;
    private String Discount;
    private String tagPrice;
    private String salePrice;
    private String pricingFlag;
    private String sizeNum;
    private String specgdsImgSrc;
    /**
     * Starts false on every new row and changes only through setSelect.
     */
    private boolean isSelect = false;
    /**
     * Starts at 1, so a freshly built row already counts one unit.
     */
    private int amount = 1;

    /**
     * Two rows are equal when both fkGoodsId and fkSpecgdsId match. Name, prices, amount and
     * isSelect are ignored, so List.contains or indexOf finds a row whatever quantity was chosen.
     * The argument must be this type with fkGoodsId set, or the cast or the equals call throws.
     */
    @Override
    public boolean equals(Object o) {
        ResSelecRetailGoodsListReturnEnitity enitity = (ResSelecRetailGoodsListReturnEnitity)o;
        if(this.fkGoodsId.equals(enitity.getFkGoodsId())&&(this.fkSpecgdsId == null ? enitity.getFkSpecgdsId() == null : this.fkSpecgdsId.equals(enitity.getFkSpecgdsId()))){
            return true;
        } else{
            return false;
        }
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getFkSpecgdsId() {
        return fkSpecgdsId;
    }

    public void setFkSpecgdsId(String fkSpecgdsId) {
        this.fkSpecgdsId = fkSpecgdsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsStyleNum() {
        return goodsStyleNum;
    }

    public void setGoodsStyleNum(String goodsStyleNum) {
        this.goodsStyleNum = goodsStyleNum;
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

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPricingFlag() {
        return pricingFlag;
    }

    public void setPricingFlag(String pricingFlag) {
        this.pricingFlag = pricingFlag;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    public String getSpecgdsImgSrc() {
        return specgdsImgSrc;
    }

    public void setSpecgdsImgSrc(String specgdsImgSrc) {
        this.specgdsImgSrc = specgdsImgSrc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Pairs with isSelect(); under the JavaBeans naming rule the two expose a boolean property
     * called select.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Accepts any int, including zero or a negative value, without checking.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }
}
