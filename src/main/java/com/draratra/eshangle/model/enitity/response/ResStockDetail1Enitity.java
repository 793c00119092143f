/*
 * Holds one stock item's identity and count: item id, the owning goods id, barcode, two spec value
 * names and a same-version quantity. All are strings passed through plain accessors. Its field
 * names match the same fields in ResStockDetailEnitity, but it omits that class's names, images
 * and prices.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 库存单品详情
 */
public class ResStockDetail1Enitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;
    private String pkId;// String 单品ID
    /**
     * A count kept as text, so callers must parse it before any arithmetic and handle a null or
     * empty value themselves.
     */
    private String groupSpec1InventoryNum;// String 同版本 数量
    private String fkGoodsId;// String商品ID
    private String barcode;//条码
    /**
     * specval1Name and specval2Name are independent strings; nothing here checks that the pair is
     * a valid combination for fkGoodsId.
     */
    private String specval1Name;//颜色
    private String specval2Name;//尺码


    public String getSpecval1Name() {
        return specval1Name;
    }

    public void setSpecval1Name(String specval1Name) {
        this.specval1Name = specval1Name;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSpecval2Name() {
        return specval2Name;
    }

    public void setSpecval2Name(String specval2Name) {
        this.specval2Name = specval2Name;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
