/*
 * Models one goods line in a stock-check order's detail. It holds goods and spec ids, barcode,
 * brand, class and unit names, two spec value names, image source, warehouse, the recorded system
 * stock, the counted stock and an unusual-count figure. Every field is a String, including
 * quantities and cost price. There is no logic beyond getters and setters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

//获取盘点单详情接口的商品对象
public class StockCheckOrderDetail_GoodsListEnitity extends BaseEnitity {
    private String styleNum;//商品款号
    /**
     * Quantities and prices such as specgdsInventory, costPrice and inventoryTruthNum are kept as
     * text. Comparing or summing them needs parsing, which fails on null or empty values.
     */
    private String specgdsInventory;//系统库存
    private String costPrice;//商品成本价
    private String brandName;//商品品牌名
    private String mainImgSrc;//图片IMGUrl
    /**
     * className is an ordinary string field and has nothing to do with java.lang.Class.
     */
    private String className;
    private String fkWarehouseId;//仓库ID
    private String warehouseName;//仓库名称
    /**
     * Counted stock, stored separately from the system figure in specgdsInventory.
     */
    private String inventoryTruthNum;//盘点实际库存
    private String fkSpecgdsId;//商品规格ID
    /**
     * Its accessors are placed here, ahead of later field declarations; field order in the source
     * has no effect in Java.
     */
    private String fkRwgId;

    public String getFkRwgId() {
        return fkRwgId;
    }

    public void setFkRwgId(String fkRwgId) {
        this.fkRwgId = fkRwgId;
    }

    private String goodsName;//商品名称
    private String barcode;//商品条码
    private String fkGoodsId;//商品id
    private String goodsUnitName;//商品单位名称
    /**
     * Each spec value name is stored separately, and both start as null until set.
     */
    private String specval1Name;//商品规格值1名字
    private String specval2Name;//商品规格值2名字
    /**
     * Stored exactly as set. Nothing here checks it against the gap between specgdsInventory and
     * inventoryTruthNum.
     */
    private String inventoryUnusualNum;//盘点异常数量
    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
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

    public String getSpecgdsInventory() {
        return specgdsInventory;
    }

    public void setSpecgdsInventory(String specgdsInventory) {
        this.specgdsInventory = specgdsInventory;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }



    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getInventoryTruthNum() {
        return inventoryTruthNum;
    }

    public void setInventoryTruthNum(String inventoryTruthNum) {
        this.inventoryTruthNum = inventoryTruthNum;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public String getInventoryUnusualNum() {
        return inventoryUnusualNum;
    }

    public void setInventoryUnusualNum(String inventoryUnusualNum) {
        this.inventoryUnusualNum = inventoryUnusualNum;
    }
}
