/*
 * Carries a purchase order save request: supplier, warehouse, delivery, payment, status and
 * approval fields as strings, plus a list of goods lines. The line list is created at declaration,
 * so goods can be appended before any setter runs. Each line's equals matches on fkGoodsId alone.
 * Because of that, list operations such as contains or remove treat every line of the same goods
 * as one, whatever its spec IDs, quantity or price.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**请求实体类，保存采购单*/
public class ReqSavePurchaseOrderEnitity extends BaseEnitity{
	/**
	 * Fixed serialization version ID; Java serialization uses it instead of computing one from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private String fkSupplierId;
	private String fkWarehouseId;
	private String receiveAddress;
	private String orderType;
	private String remark;
	private String purType;
	private String pkId;
	/**
	 * 折扣
	 */
	private String discount;
	/**
	 * 付款类型
	 */
	private String payType;
	
	/**
	 * 收货人
	 */
	private String receiverMan;	
	private String receiverMobile;
	/**
	 * 需要的日期
	 **/
	private String serviceTime;
	/**
	 * 订单状态
	 **/
	private String orderStatus;
	/**
	 * 审批类型
	 * */
	private String auditType; 
	/**
	 * The list starts empty, so getPurOrderDetailCallDtos returns null only if
	 * setPurOrderDetailCallDtos is given null. The getter hands out this same list, not a copy.
	 */
	private ArrayList<ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos = new ArrayList<ReqSavePurchaseOrderGoodsEnitity>();
	
	public String getReceiverMan() {
		return receiverMan;
	}

	public void setReceiverMan(String receiverMan) {
		this.receiverMan = receiverMan;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	
	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	
	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	
	public String getPurType() {
		return purType;
	}

	public void setPurType(String purType) {
		this.purType = purType;
	}

	
	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public ArrayList<ReqSavePurchaseOrderGoodsEnitity> getPurOrderDetailCallDtos() {
		return purOrderDetailCallDtos;
	}

	public void setPurOrderDetailCallDtos(ArrayList<ReqSavePurchaseOrderGoodsEnitity> purOrderDetailCallDtos) {
		this.purOrderDetailCallDtos = purOrderDetailCallDtos;
	}


	public String getFkWarehouseId() {
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId) {
		this.fkWarehouseId = fkWarehouseId;
	}

	
	/**
	 * One goods line of the order: goods ID and name, style number, two spec IDs with their value
	 * names, quantity, purchase price and image.
	 */
	public static class ReqSavePurchaseOrderGoodsEnitity extends BaseEnitity{

		private static final long serialVersionUID = 1L;
		
		/**商品名称**/
		private String goodsName;
		/**商品ID*/
		private String fkGoodsId;
		
		private String styleNum;
		
		/**商品规格ID*/
		private String fkSpecgds1Id;
		
		/**商品规格ID*/
		private String fkSpecgds2Id;
		/**商品个数*/
		private int specgdsNum;
		/**商品价格*/
		private String purPrice;
		
		
		private String specval1Name;
		private String specval2Name;
		
		private String goodsImageSrc;

		public String getSpecval1Name() {
			return specval1Name;
		}

		public void setSpecval1Name(String specval1Name) {
			this.specval1Name = specval1Name;
		}

		public String getSpecval2Name() {
			return specval2Name;
		}

		public void setSpecval2Name(String specval2Name) {
			this.specval2Name = specval2Name;
		}

		/**
		 * Casts o with no null or type check, so a null argument throws NullPointerException and
		 * an argument of another type throws ClassCastException. Two lines are equal when
		 * fkGoodsId matches, with two nulls counting as equal. Spec IDs are ignored, so goods G
		 * with spec A equals goods G with spec B.
		 */
		@Override
		public boolean equals(Object o) {
			ReqSavePurchaseOrderGoodsEnitity object = (ReqSavePurchaseOrderGoodsEnitity) o;
			if (fkGoodsId == null ? object.getFkGoodsId() == null : fkGoodsId.equals(object.getFkGoodsId()))
				return true;
			return false;
		}
		
		
		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsImageSrc() {
			return goodsImageSrc;
		}

		public void setGoodsImageSrc(String goodsImageSrc) {
			this.goodsImageSrc = goodsImageSrc;
		}

		public String getFkGoodsId() {
			return fkGoodsId;
		}

		public void setFkGoodsId(String fkGoodsId) {
			this.fkGoodsId = fkGoodsId;
		}


		
		

		public String getFkSpecgds1Id() {
			return fkSpecgds1Id;
		}

		public void setFkSpecgds1Id(String fkSpecgds1Id) {
			this.fkSpecgds1Id = fkSpecgds1Id;
		}

		public String getFkSpecgds2Id() {
			return fkSpecgds2Id;
		}

		public void setFkSpecgds2Id(String fkSpecgds2Id) {
			this.fkSpecgds2Id = fkSpecgds2Id;
		}

		/**
		 * specgdsNum is the only int field, so an unset quantity reads as 0 rather than null.
		 */
		public int getSpecgdsNum() {
			return specgdsNum;
		}

		public void setSpecgdsNum(int specgdsNum) {
			this.specgdsNum = specgdsNum;
		}

		/**
		 * purPrice is a String, so any total built from it and specgdsNum needs parsing by the
		 * caller.
		 */
		public String getPurPrice() {
			return purPrice;
		}

		public void setPurPrice(String purPrice) {
			this.purPrice = purPrice;
		}

		public String getStyleNum() {
			return styleNum;
		}

		public void setStyleNum(String styleNum) {
			this.styleNum = styleNum;
		}
		
		
	}
	
	
	
	
	
	
	
	
	
	
}
