/*
 * One goods-spec row in a stock-check sheet: sheet and goods identifiers, display fields, book
 * stock, counted stock, profit or loss and cost, all held as strings. Equality and hashing use
 * only fkSpecgdsId, so rows for the same spec count as one entry in a HashSet or HashMap, and
 * List.contains or remove matches by spec. toString prints only the goods name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 说明：盘点单详情里的商品实体类
 **/
public class StockCheckTableEnitity extends BaseEnitity {

    private String enId; // 盘点单关联商品ID
    private String pkId; // 盘点单清单ID
    private String fkGoodsId; // 商品ID
    private String fkSpecgdsId; // 商品规格ID
    /**
     * Quantities and prices are text; parse them before doing arithmetic.
     */
    private String specgdsInventory; // 当前库存
    private String avgCostPrice; // 商品规格均价
    private String barcode; // 商品条码
    private String className; // 商品品类
    private String inventoryTruthNum; // 真实库存
    /**
     * Stored as given; nothing in this class computes it from inventoryTruthNum and
     * specgdsInventory, so the three values can disagree if a caller sets them separately.
     */
    private String inventoryProfitLossNum; // 盘盈盘亏
    private String checkTime;//盘点时间
    private String fkCheckId; //盘点单关联ID
    private String costPrice;//成本
    private String fkRwgId;//卖场ID
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    private String mainImgSrc ;// 商品主图
    private String styleNum ;// 货号 或 款号
    private String goodsName ;// 商品名
    private String goodsUnitName ;// 单位
    private String brandName ;// 品牌
    private String specval1Name ;// 商品属性值
    private String specval2Name ;// 商品属性值2
    public String getEnId() {
        return enId;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    public String getSpecgdsInventory() {
        return specgdsInventory;
    }

    public void setSpecgdsInventory(String specgdsInventory) {
        this.specgdsInventory = specgdsInventory;
    }

    public String getFkSpecgdsId() {
        return fkSpecgdsId;
    }

    public void setFkSpecgdsId(String fkSpecgdsId) {
        this.fkSpecgdsId = fkSpecgdsId;
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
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

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public String getAvgCostPrice() {
        return avgCostPrice;
    }

    public void setAvgCostPrice(String avgCostPrice) {
        this.avgCostPrice = avgCostPrice;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInventoryTruthNum() {
        return inventoryTruthNum;
    }

    public void setInventoryTruthNum(String inventoryTruthNum) {
        this.inventoryTruthNum = inventoryTruthNum;
    }

    public String getInventoryProfitLossNum() {
        return inventoryProfitLossNum;
    }

    public void setInventoryProfitLossNum(String inventoryProfitLossNum) {
        this.inventoryProfitLossNum = inventoryProfitLossNum;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getFkCheckId() {
        return fkCheckId;
    }

    public void setFkCheckId(String fkCheckId) {
        this.fkCheckId = fkCheckId;
    }

    public String getFkRwgId() {
        return fkRwgId;
    }

    public void setFkRwgId(String fkRwgId) {
        this.fkRwgId = fkRwgId;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    // 以商品规格ID判断是否为同一条目
    @Override
    public boolean equals(Object obj) {
        // Returns false for null or an object of another type. fkSpecgdsId must be set on this
        // object; otherwise the equals call throws. The other fields, including pkId and the
        // counted quantities, are ignored.
        if (!(obj instanceof StockCheckTableEnitity)) {
            return false;
        }
        StockCheckTableEnitity item = (StockCheckTableEnitity) obj;
        // A null spec ID on the other object gives false rather than an exception, because
        // String.equals(null) is false.
        if (fkSpecgdsId.equals(item.getFkSpecgdsId())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Built only from fkSpecgdsId so that rows equal under equals share a hash. A null spec ID
        // throws here, so a row needs its spec ID before it goes into a hash-based collection.
        int result = 17;

        // Worked example: 31 * 17 is 527, and a spec ID of "1" hashes to 49, so the result is 576.
        result = 31 * result + fkSpecgdsId.hashCode();

        return result;
    }

    @Override
    public String toString() {
        // Logs show only goodsName, so two rows for different specs of one product print the same.
        return "StockCheckTableEnitity [goodsName=" + goodsName + "]";
    }

}
