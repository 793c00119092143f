/*
 * Wraps one goods record, typed as the request-side save entity, together with a supplier-edit
 * flag for a goods detail response; both pass through their accessors unchanged.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.eshangle.model.enitity.request.ReqSaveGoodsEnitity;
import com.draratra.frame.base.BaseEnitity;

public class ResSaveGoodsDetailsEntity extends BaseEnitity {
	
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
