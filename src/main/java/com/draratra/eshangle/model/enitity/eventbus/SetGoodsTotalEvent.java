/*
 * Carries one int goods total as a message, fixed at construction but replaceable through its
 * setter.
 */
package com.draratra.eshangle.model.enitity.eventbus;

/**
 * 设置当前商品数量
 */
public class SetGoodsTotalEvent {

    private int goodsTotal;

    public SetGoodsTotalEvent(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }
}
