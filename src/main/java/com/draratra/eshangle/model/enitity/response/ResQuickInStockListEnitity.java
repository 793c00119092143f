/*
 * Holds one row of a quick stock-in list: id, code, status, time, warehouse name and totals, with
 * only getters and setters. num is an int here while ResQuickInStockDetailEnitity keeps it as a
 * String, so moving a value between them needs parsing or formatting.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResQuickInStockListEnitity extends BaseEnitity {

	private String pkId;// 采购入库id
	private String orderCode;// 单据编号
	/**
	 * An int that reads as 0 when never set.
	 */
	private int orderStatus;// 单据状态 
	private String serviceTime;// 实际入库时间
	private String warehouseName;// 仓库名称
	/**
	 * Money is text that is passed through unchanged and is not summed from any lines.
	 */
	private String money;// 单据总金额
	/**
	 * An int defaulting to 0, so an unset count reads the same as an empty document.
	 */
	private int num;// 单据商品总数
	

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

}
