/*
 * Carries a purchase return save request. It refers to a purchase order through fkPurOrderId and
 * names the detail lines and quantities to return, along with supplier, address, remark, date,
 * return type and target warehouse.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**请求实体类，保存采购退货单*/
public class ReqSavePurchaseReturnOrderEntity extends BaseEnitity{
	/**
	 * Fixed serialization version ID, used by Java serialization in place of a computed one.
	 */
	private static final long serialVersionUID = 1L;
	
	private String pkId;
	/**采购单ID*/
	private String fkPurOrderId;
	/**采购单明细*/
	private String detailIds;
	/***
	 * 采购退货数量详情
	 */
	private String retNums;
	/***
	 * 供应商ID
	 */
	private String fkSupplierId;
	
	/**
	 *  收货地址
	 * */
	private String receiveAddress;
	/**
	 * 订单备注
	 */
	private String remark;
	/**
	 * 需要的日期
	 **/
	private String serviceTime;
	
	private String returnType;
	
	/**
	 * 退到仓库
	 */
	private String fkWarehouseId;
	
	
	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getFkPurOrderId() {
		return fkPurOrderId;
	}

	public void setFkPurOrderId(String fkPurOrderId) {
		this.fkPurOrderId = fkPurOrderId;
	}

	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	/**
	 * detailIds and retNums are each a single String rather than a list. Pairing a detail ID with
	 * its return quantity therefore depends on how callers build and split the two strings.
	 */
	public String getDetailIds() {
		return detailIds;
	}

	public void setDetailIds(String detailIds) {
		this.detailIds = detailIds;
	}

	public String getRetNums() {
		return retNums;
	}

	public void setRetNums(String retNums) {
		this.retNums = retNums;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getFkWarehouseId() {
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId) {
		this.fkWarehouseId = fkWarehouseId;
	}

	
	
	
	
	
	
	
	
}
