/*
 * Holds twelve string fields for one bill row, each with a plain getter and setter; all start null
 * and nothing is computed. Three oio-prefixed fields sit beside billCode, serviceTime and
 * orderHandleStatus as separate storage, and a fourth, oioOrderGoodsNum, has no unprefixed
 * counterpart. Setting either field of a pair leaves the other untouched.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class PurchaseOurStockListEnitity extends BaseEnitity{

	private String pkId;
	/**
	 * 单据编号
	 */
	private String billCode;
	
	/**
	 * 新增或修改时间
	 */
	private String serviceTime;
	
	/**
	 * 订单处理状态
	 */
	private String orderHandleStatus;
	
	/**
	 * 总金额
	 */
	private String orderTotalMoney;
	
	/**
	 * 供应商
	 */
	private String supplierName;
	
	
	private String oioBillCode;
	
	public String getOioBillCode() {
		return oioBillCode;
	}

	public void setOioBillCode(String oioBillCode) {
		this.oioBillCode = oioBillCode;
	}

	/**
	 * statusName and orderHandleStatus are stored independently. Nothing here maps a status to its
	 * name, so the caller must set both.
	 */
	private String statusName;
	
	/**
	 * 更新人
	 */
	private String updateUserName;
	
	
	
	private String oioServiceTime;
	
	private String oioOrderHandleStatus;
	
	
	/**
	 * Held as text, so a count such as "3" must be parsed before use.
	 */
	private String oioOrderGoodsNum;

	public String getOioOrderGoodsNum() {
		return oioOrderGoodsNum;
	}

	public void setOioOrderGoodsNum(String oioOrderGoodsNum) {
		this.oioOrderGoodsNum = oioOrderGoodsNum;
	}

	public String getOioServiceTime() {
		return oioServiceTime;
	}

	public void setOioServiceTime(String oioServiceTime) {
		this.oioServiceTime = oioServiceTime;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getOioOrderHandleStatus() {
		return oioOrderHandleStatus;
	}

	public void setOioOrderHandleStatus(String oioOrderHandleStatus) {
		this.oioOrderHandleStatus = oioOrderHandleStatus;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getOrderHandleStatus() {
		return orderHandleStatus;
	}

	public void setOrderHandleStatus(String orderHandleStatus) {
		this.orderHandleStatus = orderHandleStatus;
	}

	/**
	 * orderTotalMoney is a string as well, and nothing in this class sums it from other fields.
	 */
	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	
	
	
}
