/*
 * Holds one row of a purchase-return order list, with header fields only and no goods lines. Every
 * field is a String passed through unchanged, including the goods count and total money, and the
 * class has only getters and setters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResPurchaseReturnOrderVettedListEnitity extends BaseEnitity {
	/**
	 * Version id used by Java serialization to match a stored form with this class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String pkId;//采购退货单id
	private String billCode;//订单单号
	private String orderStatus;//单据状态
	/**
	 * The allocation state is kept next to orderStatus, and nothing here relates the two.
	 */
	private String allocationState;//调拨状态
	/**
	 * Set independently of orderStatus, so a code and name pair can disagree if filled
	 * inconsistently.
	 */
	private String statusName;//单据状态名称
	private String supplierName;//供应商名称	
	private String createTime;//创建时间
	/**
	 * Counts and money are text, so comparing or sorting them as Strings puts "10" before "9".
	 */
	private String orderGoodsNum;//订单商品总数量
	private String orderDisTotalMoney;//订单总金额
	private String remark;//备注	
	
	public String getAllocationState() {
		return allocationState;
	}

	public void setAllocationState(String allocationState) {
		this.allocationState = allocationState;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	
	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderGoodsNum() {
		return orderGoodsNum;
	}

	public void setOrderGoodsNum(String orderGoodsNum) {
		this.orderGoodsNum = orderGoodsNum;
	}

	public String getOrderDisTotalMoney() {
		return orderDisTotalMoney;
	}

	public void setOrderDisTotalMoney(String orderDisTotalMoney) {
		this.orderDisTotalMoney = orderDisTotalMoney;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
