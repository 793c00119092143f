/*
 * Holds the system parameter settings returned to the client as a plain data carrier. It has a
 * currency string, a points-exchange rule string and ten int settings, each read and written
 * through a matching getter/setter pair with no logic between them. Nothing here validates or
 * converts values, so any int set on a setting is returned unchanged, including values other than
 * the 0/1 the field notes describe.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 系统参数响应实体类
 */
public class ResParamSettingInfoEnitity extends BaseEnitity {

	/**
	 * Explicit serialization version, so Java serialization uses this fixed value instead of one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/* 货币类型 */
	private String currency;
	/* 允许零售商品负库存：0-不允许 1-允许 */
	private int allowZeroInvOut;
	/* 1-允许同时主营进出货 */
	private int purchaseSaleOrder;
	/* 1-允许主营自动出货 */
	private int autoSaleOut;
	/* 主营新增售后同时新增退货单 */
	private int purchaseReturnSaleOrder;
	/* 1-允许自动退货入库 */
	private int autoReturnSaleOrderIn;
	/* 1-允许同时批发进出货 */
	private int purchasePurOrder;
	/* 1-允许批发自动入库 */
	private int autoPurIn;
	/* 批发新增进货单 */
	private int purchaseReturnPurOrder;
	/* 是否自动退款单据到供应商 */
	private int autoReturnPurOut;
	/* 零售单积分兑换规则 */
	private String integralExchangeRules;
	/* 成本统计方式 */
	private int costCalculation;




	/**
	 * 获取货币类型
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * 设置货币类型
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * 获取允许零售商品负库存
	 */
	public int getAllowZeroInvOut() {
		return allowZeroInvOut;
	}

	/**
	 * 设置允许零售商品负库存
	 */
	public void setAllowZeroInvOut(int allowZeroInvOut) {
		this.allowZeroInvOut = allowZeroInvOut;
	}

	/**
	 * 获取允许同时主营进出货
	 */
	public int getPurchaseSaleOrder() {
		return purchaseSaleOrder;
	}

	/**
	 * 设置允许同时主营进出货
	 */
	public void setPurchaseSaleOrder(int purchaseSaleOrder) {
		this.purchaseSaleOrder = purchaseSaleOrder;
	}

	/**
	 * 获取允许主营自动出货
	 */
	public int getAutoSaleOut() {
		return autoSaleOut;
	}

	/**
	 * 设置允许主营自动出货
	 */
	public void setAutoSaleOut(int autoSaleOut) {
		this.autoSaleOut = autoSaleOut;
	}

	/**
	 * 获取主营新增售后单
	 */
	public int getPurchaseReturnSaleOrder() {
		return purchaseReturnSaleOrder;
	}

	/**
	 * 设置主营新增售后单
	 */
	public void setPurchaseReturnSaleOrder(int purchaseReturnSaleOrder) {
		this.purchaseReturnSaleOrder = purchaseReturnSaleOrder;
	}

	/**
	 * 获取允许自动退货入库
	 */
	public int getAutoReturnSaleOrderIn() {
		return autoReturnSaleOrderIn;
	}

	/**
	 * 设置允许自动退货入库
	 */
	public void setAutoReturnSaleOrderIn(int autoReturnSaleOrderIn) {
		this.autoReturnSaleOrderIn = autoReturnSaleOrderIn;
	}

	/**
	 * 获取允许同时批发进出货
	 */
	public int getPurchasePurOrder() {
		return purchasePurOrder;
	}

	/**
	 * 设置允许同时批发进出货
	 */
	public void setPurchasePurOrder(int purchasePurOrder) {
		this.purchasePurOrder = purchasePurOrder;
	}

	/**
	 * 获取允许批发自动入库
	 */
	public int getAutoPurIn() {
		return autoPurIn;
	}

	/**
	 * 设置允许批发自动入库
	 */
	public void setAutoPurIn(int autoPurIn) {
		this.autoPurIn = autoPurIn;
	}

	/**
	 * 获取批发新增进货单
	 */
	public int getPurchaseReturnPurOrder() {
		return purchaseReturnPurOrder;
	}

	/**
	 * 设置批发新增进货单
	 */
	public void setPurchaseReturnPurOrder(int purchaseReturnPurOrder) {
		this.purchaseReturnPurOrder = purchaseReturnPurOrder;
	}

	/**
	 * 获取自动退款单据到供应商
	 */
	public int getAutoReturnPurOut() {
		return autoReturnPurOut;
	}

	/**
	 * 设置自动退款单据到供应商
	 */
	public void setAutoReturnPurOut(int autoReturnPurOut) {
		this.autoReturnPurOut = autoReturnPurOut;
	}

	/**
	 * 获取成本统计方式
	 */
	public int getCostCalculation() {
		return costCalculation;
	}

	/**
	 * 设置成本统计方式
	 */
	public void setCostCalculation(int costCalculation) {
		this.costCalculation = costCalculation;
	}

	/**
	 * 获取积分兑换规则
	 */
	public String getIntegralExchangeRules() {
		return integralExchangeRules;
	}

	/**
	 * 设置积分兑换规则
	 */
	public void setIntegralExchangeRules(String integralExchangeRules) {
		this.integralExchangeRules = integralExchangeRules;
	}
}
