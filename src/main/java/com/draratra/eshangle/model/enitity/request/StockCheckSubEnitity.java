/*
 * Holds one stock-check line: a shelf id, goods and spec goods ids, the counted quantity, the gain
 * or loss against stock, and a weighted average cost, all as Strings set and read through
 * accessors.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class StockCheckSubEnitity extends BaseEnitity {

    private String fkRwgId;// 仓库货架ID

    private String fkGoodsId; // 商品id
    private String fkSpecgdsId; // 规格商品id

    /**
     * The counts and the cost are Strings stored as given, and nothing in this class derives the
     * profit-loss value from the actual count.
     */
    private String inventoryProfitLossNum; //盘盈亏数量
    private String inventoryTruthNum;  // 实际数量
    private String avgCosePrice ;// 加权平均价

    public String getInventoryProfitLossNum() {
        return inventoryProfitLossNum;
    }

    public void setInventoryProfitLossNum(String inventoryProfitLossNum) {
        this.inventoryProfitLossNum = inventoryProfitLossNum;
    }

    public String getInventoryTruthNum() {
        return inventoryTruthNum;
    }

    public void setInventoryTruthNum(String inventoryTruthNum) {
        this.inventoryTruthNum = inventoryTruthNum;
    }

    public String getAvgCosePrice() {
        return avgCosePrice;
    }

    public void setAvgCosePrice(String avgCosePrice) {
        this.avgCosePrice = avgCosePrice;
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

    public String getFkRwgId() {
        return fkRwgId;
    }

    public void setFkRwgId(String fkRwgId) {
        this.fkRwgId = fkRwgId;
    }
}
