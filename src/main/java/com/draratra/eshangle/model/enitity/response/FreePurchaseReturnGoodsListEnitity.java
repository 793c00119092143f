/*
 * Holds one goods line in a free purchase-return list: goods and sub-goods ids, name, unit, two
 * spec values, recent purchase price, stock, purchase-return count, supplier, style number, image,
 * return count and a selection flag. Identity is defined by fkSpecgdsId alone through equals and
 * hashCode. Collections that use them, such as a HashSet or List.contains, therefore treat two
 * lines with the same sub-goods id as one entry even when their counts or selection differ.
 * Numeric fields are primitives, so they read 0, or false for the flag, until set.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 自由采退货的商品列表元素
 */

public class FreePurchaseReturnGoodsListEnitity extends BaseEnitity {
    private String storageId;
    /** 商品id */
    private String fkGoodsId;
    /** 商品名 */
    private String goodsName;
    /** 商品单位 */
    private String goodsUnitName;
    /** 规格1 */
    private String specval1;
    /** 规格2 */
    private String specval2;
    /** 最近采购价 */
    private double recentPurchasePrice;
    /** 库存 */
    private int invNum;
    /** 采购退货数量 */
    private int purInvNum;
    /** 供应商id */
    private String supplierId;
    /** 供应商名 */
    private String supplierName;
    /** 款号 */
    private String styleNum;
    /** 商品图 */
    private String mainImgSrc;
    /** 子表id */
    private String fkSpecgdsId;
    /** 退货数量 */
    private int returnNum;
    /** 子商品串Id - 数据中心 */
    private String fkSpecgdsIds;

    /**
     * Not part of equals or hashCode, so toggling selection leaves an item's identity, and its
     * place in a hash set, unchanged.
     */
    private boolean isSelect;

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Two items are equal exactly when their fkSpecgdsId values are equal; every other field,
     * including counts and the selection flag, is ignored. Callers must pass only items of this
     * class, because obj is cast directly.
     */
    @Override
    public boolean equals(Object obj) {
        FreePurchaseReturnGoodsListEnitity eq = (FreePurchaseReturnGoodsListEnitity) obj;
        // Null-aware comparison: two items whose ids are both null are equal, otherwise
        // String.equals decides; for example ids "A1" and "A1" match even if one line has
        // returnNum 2 and the other 5.
        if (fkSpecgdsId == null ? eq.fkSpecgdsId == null : fkSpecgdsId.equals(eq.fkSpecgdsId)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes only fkSpecgdsId, in step with equals, so equal items share a hash code: starting
     * from 17, the result is 31 * 17 + id.hashCode(), which is 527 plus the string's hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + fkSpecgdsId.hashCode();
        return result;
    }

    public String getFkSpecgdsId() {
        return fkSpecgdsId;
    }

    /**
     * Changing this after the item is placed in a hash-based collection changes its hash, so set
     * it before insertion or the item can no longer be found there.
     */
    public void setFkSpecgdsId(String fkSpecgdsId) {
        this.fkSpecgdsId = fkSpecgdsId;
    }

    /**
     * No check here against invNum or purInvNum; any int, including negative values, is accepted.
     */
    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    /**
     * Held as a double, unlike the string amounts in the other result types, so binary rounding
     * applies if it is used in money sums.
     */
    public double getRecentPurchasePrice() {
        return recentPurchasePrice;
    }

    public void setRecentPurchasePrice(double recentPurchasePrice) {
        this.recentPurchasePrice = recentPurchasePrice;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public int getInvNum() {
        return invNum;
    }

    public void setInvNum(int invNum) {
        this.invNum = invNum;
    }

    public int getPurInvNum() {
        return purInvNum;
    }

    public void setPurInvNum(int purInvNum) {
        this.purInvNum = purInvNum;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public String getSpecval2() {
        return specval2;
    }

    public void setSpecval2(String specval2) {
        this.specval2 = specval2;
    }

    /**
     * A single string; nothing here splits it or relates it to fkSpecgdsId.
     */
    public String getFkSpecgdsIds() {
        return fkSpecgdsIds;
    }

    public void setFkSpecgdsIds(String fkSpecgdsIds) {
        this.fkSpecgdsIds = fkSpecgdsIds;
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

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public String getSpecval1() {
        return specval1;
    }

    public void setSpecval1(String specval1) {
        this.specval1 = specval1;
    }
}
