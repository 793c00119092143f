/*
 * Flat record for one order in a member's order list. It holds ids and a bill code, payment type
 * and time, goods count, amount, a return-order id, image text, creation time, and status,
 * assessment and cancel-reason text. All fields are Strings with plain accessors, and nothing is
 * parsed or checked.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_OneMemberOrderListEnitity extends BaseEnitity
{
	/**
	 * Counts, amounts and status codes are all kept as text and are null until set. Numeric or
	 * status comparisons therefore need a null check and parsing by the caller.
	 */
	private String pkId, billCode, paytypeName, orderGoodsNum, payTime, orderAmount, orderReturnId, imgs, createTime, assessState, orderStatus, cancelReason;

	public String getCancelReason()
	{
		return cancelReason;
	}

	public void setCancelReason(String cancelReason)
	{
		this.cancelReason = cancelReason;
	}

	public String getAssessState()
	{
		return assessState;
	}

	public void setAssessState(String assessState)
	{
		this.assessState = assessState;
	}

	public String getOrderStatus()
	{
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	public String getPkId()
	{
		return pkId;
	}

	public void setPkId(String pkId)
	{
		this.pkId = pkId;
	}

	public String getBillCode()
	{
		return billCode;
	}

	public void setBillCode(String billCode)
	{
		this.billCode = billCode;
	}

	public String getPaytypeName()
	{
		return paytypeName;
	}

	public void setPaytypeName(String paytypeName)
	{
		this.paytypeName = paytypeName;
	}

	public String getOrderGoodsNum()
	{
		return orderGoodsNum;
	}

	public void setOrderGoodsNum(String orderGoodsNum)
	{
		this.orderGoodsNum = orderGoodsNum;
	}

	public String getPayTime()
	{
		return payTime;
	}

	public void setPayTime(String payTime)
	{
		this.payTime = payTime;
	}

	public String getOrderAmount()
	{
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount)
	{
		this.orderAmount = orderAmount;
	}

	/**
	 * Holds the linked return-order id as text. A null stays null; nothing here derives it from
	 * orderStatus.
	 */
	public String getOrderReturnId()
	{
		return orderReturnId;
	}

	public void setOrderReturnId(String orderReturnId)
	{
		this.orderReturnId = orderReturnId;
	}

	/**
	 * A single String; this class does no splitting into separate images.
	 */
	public String getImgs()
	{
		return imgs;
	}

	public void setImgs(String imgs)
	{
		this.imgs = imgs;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
}
