/*
 * Carries one line of a sale return request: pkId picks the order line and specgdsNum the
 * quantity, and ReqSaveSaleOrderReturnEnitity keeps a list of these in rows.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class ReqSaveSaleGoodsReturnEnitity  extends BaseEnitity{

	/**
	 * 查看具体退货时用的订单条目(销售/补货/结算/赠送)
	 */
	private static final long serialVersionUID = 1L;

	private String pkId;
	
	private int specgdsNum;

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public int getSpecgdsNum() {
		return specgdsNum;
	}

	public void setSpecgdsNum(int specgdsNum) {
		this.specgdsNum = specgdsNum;
	}
}
