/*
 * Same shape as the detail response: a single request-side goods record plus a supplier-edit flag
 * as text, used for the add-goods page, with nothing beyond plain getters and setters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.frame.base.BaseEnitity;

/**
 * 类描述：添加商品页面实体 
 */
public class ResSaveGoodsEntity extends BaseEnitity {
	
	private ReqSaveGoodsEnitity row;
    
    private String isEditSupplier;

	public ReqSaveGoodsEnitity getRow() {
		return row;
	}

	public void setRow(ReqSaveGoodsEnitity row) {
		this.row = row;
	}

	public String getIsEditSupplier() {
		return isEditSupplier;
	}

	public void setIsEditSupplier(String isEditSupplier) {
		this.isEditSupplier = isEditSupplier;
	}
}
