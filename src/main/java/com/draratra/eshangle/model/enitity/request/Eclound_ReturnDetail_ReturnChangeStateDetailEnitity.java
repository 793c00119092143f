/*
 * Holds three string fields, pkId plus the two values documented below, which start null and pass
 * through plain getters and setters with no parsing.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_ReturnDetail_ReturnChangeStateDetailEnitity extends BaseEnitity {
	
	private String pkId;
	
	/**
	 * 认领数量
	 */
	private String approveNum;
	
	/**
	 * 认领金额
	 */
	private String approveMoney;

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getApproveNum() {
		return approveNum;
	}

	public void setApproveNum(String approveNum) {
		this.approveNum = approveNum;
	}

	public String getApproveMoney() {
		return approveMoney;
	}

	public void setApproveMoney(String approveMoney) {
		this.approveMoney = approveMoney;
	}
	
	
}
