/*
 * Holds a stock-count lookup for one spec-level item: its pkId, goods and spec ids, and its
 * inventory. The inventory is a primitive int, so it reads 0 when never set, which looks the same
 * as real zero stock.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class PurchaseReturn_OutStockActivity_StockNumResEnitity extends BaseEnitity {
    private String pkId;
    private String fkGoodsId;
    private String fkSpecgdsId;
    /**
     * Only numeric field; callers can compare it with quantities directly, without parsing.
     */
    private int specgdsInventory;

    public int getSpecgdsInventory() {
        return specgdsInventory;
    }

    public void setSpecgdsInventory(int specgdsInventory) {
        this.specgdsInventory = specgdsInventory;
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

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

}
