/*
 * Wraps a single GoodsSpecgds value so it can be passed around as one message object; the wrapped
 * value can be replaced after construction.
 */
package com.draratra.eshangle.model.enitity.eventbus;

import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetail1Enitity;

/**
 * 数量变化
 */
public class AddNumberEvent {
    private ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds mSpecgds;

    /**
     * Stores the reference as given, null included.
     */
    public AddNumberEvent(ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds specgds) {
        mSpecgds = specgds;
    }

    public ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds getSpecgds() {
        return mSpecgds;
    }

    public void setSpecgds(ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds specgds) {
        mSpecgds = specgds;
    }
}
