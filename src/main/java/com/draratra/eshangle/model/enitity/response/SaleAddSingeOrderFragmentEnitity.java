/*
 * Holds the data of a new sale order as plain properties, with the order's goods lines kept in a
 * list of the nested static item type. Each accessor only reads or writes its field, with no
 * checks or conversion, so money and time values stay strings exactly as supplied. Goods lines
 * compare equal by their fkSpecgdsId alone. This lets list lookups on rows find an existing line
 * by that id.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * 新建订单
 */
public class SaleAddSingeOrderFragmentEnitity extends BaseEnitity{

	private String pkId;

	private String payType;

	private String buyerId;

	private String fkAddressId;

	private String fkSaleOrderId;

	private String fkSalesmanId;

	private String orderHandleStatus;

	private String orderType;

	private String fkWarehouseId;

	private String serviceTime;

	private String remark;

	/**
	 * The money values are kept as strings, so any arithmetic on them must parse them first; a
	 * null or non-numeric value is stored as it is.
	 */
	private String orderReceiveMoney;
	private String orderChange;
	/**
	 * Starts as an empty list, so on a fresh object getRows returns a list that can take add calls
	 * at once; only setRows can make it null.
	 */
	private ArrayList<NewReqSaveSaleOrderGoodsEnitity> rows = new ArrayList<NewReqSaveSaleOrderGoodsEnitity>();

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getFkAddressId() {
		return fkAddressId;
	}

	public void setFkAddressId(String fkAddressId) {
		this.fkAddressId = fkAddressId;
	}

	public String getFkSaleOrderId() {
		return fkSaleOrderId;
	}

	public void setFkSaleOrderId(String fkSaleOrderId) {
		this.fkSaleOrderId = fkSaleOrderId;
	}

	public String getFkSalesmanId() {
		return fkSalesmanId;
	}

	public void setFkSalesmanId(String fkSalesmanId) {
		this.fkSalesmanId = fkSalesmanId;
	}

	public String getOrderHandleStatus() {
		return orderHandleStatus;
	}

	public void setOrderHandleStatus(String orderHandleStatus) {
		this.orderHandleStatus = orderHandleStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getFkWarehouseId() {
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId) {
		this.fkWarehouseId = fkWarehouseId;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderReceiveMoney() {
		return orderReceiveMoney;
	}

	public void setOrderReceiveMoney(String orderReceiveMoney) {
		this.orderReceiveMoney = orderReceiveMoney;
	}

	public String getOrderChange() {
		return orderChange;
	}

	public void setOrderChange(String orderChange) {
		this.orderChange = orderChange;
	}

	/**
	 * Returns the held list itself, not a copy, so lines added or removed through it change this
	 * order directly.
	 */
	public ArrayList<NewReqSaveSaleOrderGoodsEnitity> getRows() {
		return rows;
	}

	/**
	 * Replaces the whole list reference with the given one, null included. Later changes the
	 * caller makes to that list show up here too.
	 */
	public void setRows(ArrayList<NewReqSaveSaleOrderGoodsEnitity> rows) {
		this.rows = rows;
	}


	/**
	 * Static nested type, so a goods line can be built without an order instance and moved between
	 * lists on its own.
	 */
	public static class NewReqSaveSaleOrderGoodsEnitity extends BaseEnitity {
		private String fkGoodsId;
		private String fkSpecgdsId;
		private String fkSpecval1Id;
		/**
		 * The counts are primitive ints that start at 0, unlike the string money fields, so an
		 * unset quantity reads as 0 rather than null.
		 */
		private int specgdsNum;
		private int specgdsNumMax;
		private int specgdsOutNum;
		private int specgdsReturnNum;
		private String salePrice;
		private String isPresent;
		private String goodsName;
		private String goodsImageSrc;
		private String styleNum;
		private String specval1Name;
		private String specval2Name;

		public String getFkGoodsId() {
			return fkGoodsId;
		}

		public void setFkGoodsId(String fkGoodsId) {
			this.fkGoodsId = fkGoodsId;
		}

		public String getFkSpecgdsId() {
			return fkSpecgdsId;
		}

		public void setFkSpecgdsId(String fkSpecgdsId) {
			this.fkSpecgdsId = fkSpecgdsId;
		}

		public String getFkSpecval1Id() {
			return fkSpecval1Id;
		}

		public void setFkSpecval1Id(String fkSpecval1Id) {
			this.fkSpecval1Id = fkSpecval1Id;
		}

		public int getSpecgdsNum() {
			return specgdsNum;
		}

		public void setSpecgdsNum(int specgdsNum) {
			this.specgdsNum = specgdsNum;
		}

		public int getSpecgdsNumMax() {
			return specgdsNumMax;
		}

		public void setSpecgdsNumMax(int specgdsNumMax) {
			this.specgdsNumMax = specgdsNumMax;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		public String getIsPresent() {
			return isPresent;
		}

		public void setIsPresent(String isPresent) {
			this.isPresent = isPresent;
		}

		public int getSpecgdsOutNum() {
			return specgdsOutNum;
		}

		public void setSpecgdsOutNum(int specgdsOutNum) {
			this.specgdsOutNum = specgdsOutNum;
		}

		public int getSpecgdsReturnNum() {
			return specgdsReturnNum;
		}

		public void setSpecgdsReturnNum(int specgdsReturnNum) {
			this.specgdsReturnNum = specgdsReturnNum;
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

		public String getStyleNum() {
			return styleNum;
		}

		public void setStyleNum(String styleNum) {
			this.styleNum = styleNum;
		}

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
		 * Two lines are equal when their fkSpecgdsId values match, whatever their other fields
		 * hold, and two lines whose id is null are equal too. For example, lines with the same id
		 * but specgdsNum 2 and 5 compare equal, so rows.contains or rows.indexOf on the ArrayList
		 * finds the existing line for that spec.
		 */
		@Override
		public boolean equals(Object o) {
			// The argument must be a non-null instance of this type: any other type fails this
			// cast with ClassCastException, and null fails at the getter call below.
			NewReqSaveSaleOrderGoodsEnitity enitity  = (NewReqSaveSaleOrderGoodsEnitity)o;
			if(this.fkSpecgdsId == null ? enitity.getFkSpecgdsId() == null : this.fkSpecgdsId.equals(enitity.getFkSpecgdsId()))
				return true;
			else
				return false;
		}
	}
}
