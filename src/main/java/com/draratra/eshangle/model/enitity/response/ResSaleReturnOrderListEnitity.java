/*
 * Flat row for a return-and-exchange order list: order identifiers, buyer, item count, total,
 * status, creation time, order type and remark. Each field is a string that passes through its
 * accessor pair unchanged, so counts, money and times reach the caller in whatever text form was
 * set.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSaleReturnOrderListEnitity extends BaseEnitity{

	private static final long serialVersionUID = 1L;
	
	private String pkId;// 购物车ID主键
	
	private String billCode;  //订货会订单ID
	
	private String buyerName;  //客户名称
	
	/**
	 * Item count and order amount are text. Sorting them as strings puts "10" before "9", so
	 * convert them before comparing.
	 */
	private String orderGoodsNum;   //商品件数
	
	private String orderDisTotalMoney; //订单金额
	
	private String statusName; //订单状态
	
	private String createTime; //创建时间
	
	private String orderCreateWay;//订单类型
	
	private String remark;//退换货单备注
	
	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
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

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderCreateWay() {
		return orderCreateWay;
	}

	public void setOrderCreateWay(String orderCreateWay) {
		this.orderCreateWay = orderCreateWay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
