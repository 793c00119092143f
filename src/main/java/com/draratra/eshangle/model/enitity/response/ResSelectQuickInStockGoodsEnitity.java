/*
 * Holds one goods-and-spec row offered for a quick stock-in: name, style number, two spec values,
 * a default purchase price kept as a String, and a main image source. Two fields are filled on the
 * client side, a selection flag and the quantity to receive. equals matches rows by goods id and
 * spec goods id only, so a row can be found in a list whatever quantity or selection it carries.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSelectQuickInStockGoodsEnitity extends BaseEnitity {

    private String fkGoodsId;
    /**
     * Second half of the equality key; a null value matches only another null.
     */
    private String fkSpecgdsId;
    private String goodsName;
    private String styleNum;
    private String specval1;
    private String specval2;
    private String defpurPrice;
    private String mainImgSrc;
    /**
     * False on every new row; equals does not look at it.
     */
    private boolean isSelect = false;
    /**
     * Has no initializer, so unlike the amount field of the other row types it starts at 0. A new
     * row carries no quantity until setInStockAmount is called, and the setter accepts any int.
     */
    private int inStockAmount;

    /**
     * Same identity rule as the retail row: only fkGoodsId and fkSpecgdsId are compared. The
     * argument must be this type with fkGoodsId non-null, or the call throws.
     */
    @Override
    public boolean equals(Object o) {
        ResSelectQuickInStockGoodsEnitity enitity = (ResSelectQuickInStockGoodsEnitity)o;
        if(this.fkGoodsId.equals(enitity.getFkGoodsId())&&(this.fkSpecgdsId == null ? enitity.getFkSpecgdsId() == null : this.fkSpecgdsId.equals(enitity.getFkSpecgdsId()))){
            return true;
        }else{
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

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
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

    public String getDefpurPrice() {
        return defpurPrice;
    }

    public void setDefpurPrice(String defpurPrice) {
        this.defpurPrice = defpurPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getInStockAmount() {
        return inStockAmount;
    }

    public void setInStockAmount(int inStockAmount) {
        this.inStockAmount = inStockAmount;
    }
}
