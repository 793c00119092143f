/*
 * Builds a request made of a header with supplier and goods ids and a list of detail rows. Each
 * row is an instance of a non-static inner class that carries a spec id, a warehouse id, an int
 * quantity and a double price.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class FreePurchaseReturnSaveRowsRequestEnitity extends BaseEnitity{
	
	/**
	 * 供货商ID
	 */
	private String fkSupplierId;
	
	/**
	 * 赠品id
	 */
	private String fkGoodsId;
	
	//订单商品购买信息
	private ArrayList<FreePurachaseReturnSaveRowsRequestDtlsEnitity> dtls 
		= new ArrayList<FreePurchaseReturnSaveRowsRequestEnitity.FreePurachaseReturnSaveRowsRequestDtlsEnitity>();

	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	/**
	 * dtls starts as an empty list, and the getter hands out that same list so rows can be
	 * appended in place. setDtls replaces it outright and can leave it null.
	 */
	public ArrayList<FreePurachaseReturnSaveRowsRequestDtlsEnitity> getDtls() {
		return dtls;
	}

	public void setDtls(ArrayList<FreePurachaseReturnSaveRowsRequestDtlsEnitity> dtls) {
		this.dtls = dtls;
	}

	public String getFkGoodsId() {
		return fkGoodsId;
	}

	public void setFkGoodsId(String fkGoodsId) {
		this.fkGoodsId = fkGoodsId;
	}



	/**
	 * 赠品
	 */
	public class FreePurachaseReturnSaveRowsRequestDtlsEnitity extends BaseEnitity{

		/**
		 * 规格id
		 */
		private String fkSpecgdsId;
		
		/**
		 * 仓库id
		 */
		private String fkWarehouseId;

		/**
		 * 赠送数量
		 */
		private int orderGoodsNum;
		
		/**
		 * 默认采购价
		 */
		private double orderGoodsPrice;
		
		/**
		 * A row needs an enclosing request, e.g. req.new
		 * FreePurachaseReturnSaveRowsRequestDtlsEnitity(). When unset, orderGoodsNum reads 0 and
		 * orderGoodsPrice reads 0.0 rather than null, unlike the string fields.
		 */
		public double getOrderGoodsPrice() {
			return orderGoodsPrice;
		}

		public void setOrderGoodsPrice(double orderGoodsPrice) {
			this.orderGoodsPrice = orderGoodsPrice;
		}

		public int getOrderGoodsNum() {
			return orderGoodsNum;
		}

		public void setOrderGoodsNum(int orderGoodsNum) {
			this.orderGoodsNum = orderGoodsNum;
		}

		public String getFkWarehouseId() {
			return fkWarehouseId;
		}

		public void setFkWarehouseId(String fkWarehouseId) {
			this.fkWarehouseId = fkWarehouseId;
		}

		public String getFkSpecgdsId() {
			return fkSpecgdsId;
		}

		public void setFkSpecgdsId(String fkSpecgdsId) {
			this.fkSpecgdsId = fkSpecgdsId;
		}
		
	}
}
