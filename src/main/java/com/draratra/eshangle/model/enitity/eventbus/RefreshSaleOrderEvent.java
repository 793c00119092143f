package com.draratra.eshangle.model.enitity.eventbus;

/**
 * 刷新销售订单
 */
public class RefreshSaleOrderEvent {
}
