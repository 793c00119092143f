/*
 * Represents one goods-and-spec row for a single purchase order. It holds spec and spec value ids,
 * display names, a barcode, tag and purchase prices as Strings, an image source, an int sizeNum, a
 * supplier id, and a selection flag and quantity set on the client. equals keys a row on goods id
 * plus spec id, so a caller can check a list for a row before adding it and then change the amount
 * of the match instead.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSelectSingelPurGoodsListEnitity extends BaseEnitity {

    private static final long serialVersionUID = 1L;
    private String fkGoodsId;
    /**
     * Second half of the equality key; null matches only null.
     */
    private String fkSpecId;
    /**
     * This and fkSpecval2Id are stored next to the spec id but are not consulted by equals.
     */
    private String fkSpecval1Id;
    private String fkSpecval2Id;
    private String goodsName;
    private String styleNum;
    private String barcode;
    private String specval1Name;
    private String specval2Name;
    private String tagPrice;
    /**
     * Purchase price kept as a String; any arithmetic on it must parse it first.
     */
    private String purPrice;
    private String specGdsImgSrc;
    /**
     * Held as an int, unlike the String prices, and 0 until set.
     */
    private int sizeNum;
    /**
     * False on every new row; only setSelect changes it.
     */
    private boolean isSelect = false;
    /**
     * Starts at 1, so a new row already counts one unit; setAmount does not check the value.
     */
    private int amount = 1;
    /**
     * Null on a new row until setSupplierId is called.
     */
    private String supplierId;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Rows match on fkGoodsId and fkSpecId alone. fkSpecval1Id, fkSpecval2Id, supplierId, amount
     * and isSelect do not count, so the same spec from two suppliers compares equal. The argument
     * must be this type with fkGoodsId set, or the call throws.
     */
    @Override
    public boolean equals(Object o) {
        ResSelectSingelPurGoodsListEnitity enitity = (ResSelectSingelPurGoodsListEnitity)o;
        if(this.fkGoodsId.equals(enitity.getFkGoodsId())&&(this.fkSpecId == null ? enitity.getFkSpecId() == null : this.fkSpecId.equals(enitity.getFkSpecId()))){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Getter for the flag; with setSelect it forms a boolean property called select under
     * JavaBeans naming.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public int getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(int sizeNum) {
        this.sizeNum = sizeNum;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getFkSpecId() {
        return fkSpecId;
    }

    public void setFkSpecId(String fkSpecId) {
        this.fkSpecId = fkSpecId;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getFkSpecval1Id() {
        return fkSpecval1Id;
    }

    public void setFkSpecval1Id(String fkSpecval1Id) {
        this.fkSpecval1Id = fkSpecval1Id;
    }

    public String getFkSpecval2Id() {
        return fkSpecval2Id;
    }

    public void setFkSpecval2Id(String fkSpecval2Id) {
        this.fkSpecval2Id = fkSpecval2Id;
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

    public String getSpecGdsImgSrc() {
        return specGdsImgSrc;
    }

    public void setSpecGdsImgSrc(String specGdsImgSrc) {
        this.specGdsImgSrc = specGdsImgSrc;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getPurPrice() {
        return purPrice;
    }

    public void setPurPrice(String purPrice) {
        this.purPrice = purPrice;
    }
}
