/*
 * Holds the home-page summary figures: sales amount, goods quantity and number of distinct goods
 * items, each as a String returned exactly as set.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 
 * @类说明 首页数据统计
 */
public class ResFirstPageStaticsticEnitity extends BaseEnitity {
	private static final long serialVersionUID = 1L;

	/**
	 * No totals are computed here, so parse these values before any arithmetic.
	 */
	private String orderMoney;// 销售金额
	private String orderGoodsNum;// 商品数量
	private String orderItem;// 商品品项

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderGoodsNum() {
		return orderGoodsNum;
	}

	public void setOrderGoodsNum(String orderGoodsNum) {
		this.orderGoodsNum = orderGoodsNum;
	}

	public String getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}

}
