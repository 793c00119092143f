/*
 * Holds the detail view of one purchase-return document: header properties plus a list of goods
 * lines, each an OrderGoods. Every header value is carried as a String, including quantities,
 * money, discount and times, so the class does no parsing, arithmetic or formatting and passes
 * through whatever text it is given. The header and its lines are linked only through the rows
 * list. OrderGoods is an inner class, so it can only be created through an instance of this class.
 * Every method is a plain getter or setter with no validation.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResPurchaseReturnDetailEnitity extends BaseEnitity {
	/**
	 * Version id that Java serialization compares when an instance is read back; it has to change
	 * only when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	private String pkId;//退货入库单id
	private String billCode;//退货入库单编号
	/**
	 * Status code and statusName are set independently, and nothing here keeps them in step.
	 */
	private String orderStatus;//单据状态
	private String statusName;//单据状态名称
	private String userName;//操作人
	/**
	 * Stored as text, so a value such as "0.9" or "90" passes through unchanged; this class does
	 * not fix the scale.
	 */
	private String sellerDiscount;//买家折扣
	/**
	 * payType and payTypeName are separate fields; setting one never updates the other.
	 */
	private String payType;//支付类型
	private String payTypeName;//支付类型名称
	/**
	 * Not computed from the lines' specgdsTotalAmount, so the total matches the rows only if the
	 * code that fills this object makes it so.
	 */
	private String orderDisTotalMoney;//退货商品折扣后总金额
	private String createTime;//创建时间
	private String orderType;//订单类型
	private String supplierName;//供应商名称
	private String receiveAddress;//收货地址
	private String remark;//备注
	private String fkSupplierId;//供应商Id
	private String purType;//采购渠道编号
	private String purName;//采购渠道名称
	/**
	 * A String here, while ResPurchaseReturnOrderDetailEnitity keeps the same-named field as an
	 * int, so copying between them needs parsing.
	 */
	private String orderGoodsNum;//订单商品总数量
	/**
	 * Kept apart from createTime, so a document can carry both a creation time and a different
	 * actual return time.
	 */
	private String serviceTime;//实际退货时间
	
	/**
	 * Not initialized, so getRows returns null until setRows is called; callers must handle null
	 * as well as an empty list.
	 */
	private List<OrderGoods>rows;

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

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	public String getPurType() {
		return purType;
	}

	public void setPurType(String purType) {
		this.purType = purType;
	}

	public String getPurName() {
		return purName;
	}

	public void setPurName(String purName) {
		this.purName = purName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSellerDiscount() {
		return sellerDiscount;
	}

	public void setSellerDiscount(String sellerDiscount) {
		this.sellerDiscount = sellerDiscount;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * entity.
	 */
	public List<OrderGoods> getRows() {
		return rows;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list show up
	 * here.
	 */
	public void setRows(List<OrderGoods> rows) {
		this.rows = rows;
	}

	/**
	 * A non-static inner class: each OrderGoods holds a reference to an enclosing
	 * ResPurchaseReturnDetailEnitity and must be created as outer.new OrderGoods(). It cannot be
	 * built by code that has no outer instance.
	 */
	public class OrderGoods{

		private String fkGoodsId;
		private String fkSpecId;
		private String fkSpecval1Id;
		private String fkSpecval2Id;
		private String sizeNum;
		private String goodsName;
		private String styleNum;
		private String goodsMainImgSrc;
		private String specGdsImgSrc;
		private String specName;
		/**
		 * Prices are text; specgdsTotalAmount is not derived from purPrice and specgdsNum. For
		 * example, purPrice "10.00" and specgdsNum "3" leave the amount null until it is set.
		 */
		private String tagPrice;
		private String purPrice;//采购价格
		private String goodsUnitName;
		/**
		 * This quantity is a String, while the in and out counts below are ints, so comparing them
		 * needs parsing.
		 */
		private String specgdsNum;
		private String specgdsTotalAmount;
		/**
		 * Inside OrderGoods, an unqualified pkId or getPkId() means this line's id. The document's
		 * id needs ResPurchaseReturnDetailEnitity.this.pkId.
		 */
		private String pkId;
		/**
		 * Unset int counts read as 0, so a count that was never set looks the same as a real zero.
		 */
		private int specgdsInNum;//已入库数量
		private int specgdsOutNum;//出库数量
		
		/**
		 * The explicit 0 is the same as the int default. The value changes only through
		 * setReturnNumber, and nothing checks it against specgdsNum or the in and out counts, so
		 * any value is stored as given.
		 */
		private int returnNumber=0;
		
		public String getFkGoodsId() {
			return fkGoodsId;
		}
		public void setFkGoodsId(String fkGoodsId) {
			this.fkGoodsId = fkGoodsId;
		}
		public String getFkSpecId() {
			return fkSpecId;
		}
		public void setFkSpecId(String fkSpecId) {
			this.fkSpecId = fkSpecId;
		}
		public String getFkSpecval1Id() {
			return fkSpecval1Id;
		}
		public void setFkSpecval1Id(String fkSpecval1Id) {
			this.fkSpecval1Id = fkSpecval1Id;
		}
		public String getFkSpecval2Id() {
			return fkSpecval2Id;
		}
		public void setFkSpecval2Id(String fkSpecval2Id) {
			this.fkSpecval2Id = fkSpecval2Id;
		}
		public String getSizeNum() {
			return sizeNum;
		}
		public void setSizeNum(String sizeNum) {
			this.sizeNum = sizeNum;
		}
		public String getGoodsName() {
			return goodsName;
		}
		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
		public String getStyleNum() {
			return styleNum;
		}
		public void setStyleNum(String styleNum) {
			this.styleNum = styleNum;
		}
		public String getGoodsMainImgSrc() {
			return goodsMainImgSrc;
		}
		public void setGoodsMainImgSrc(String goodsMainImgSrc) {
			this.goodsMainImgSrc = goodsMainImgSrc;
		}
		public String getSpecGdsImgSrc() {
			return specGdsImgSrc;
		}
		public void setSpecGdsImgSrc(String specGdsImgSrc) {
			this.specGdsImgSrc = specGdsImgSrc;
		}
		public String getSpecName() {
			return specName;
		}
		public void setSpecName(String specName) {
			this.specName = specName;
		}
		public String getTagPrice() {
			return tagPrice;
		}
		public void setTagPrice(String tagPrice) {
			this.tagPrice = tagPrice;
		}
		public String getPurPrice() {
			return purPrice;
		}

		public void setPurPrice(String purPrice) {
			this.purPrice = purPrice;
		}

		public String getGoodsUnitName() {
			return goodsUnitName;
		}

		public void setGoodsUnitName(String goodsUnitName) {
			this.goodsUnitName = goodsUnitName;
		}

		public String getSpecgdsNum() {
			return specgdsNum;
		}

		public void setSpecgdsNum(String specgdsNum) {
			this.specgdsNum = specgdsNum;
		}
		public String getSpecgdsTotalAmount() {
			return specgdsTotalAmount;
		}
		public void setSpecgdsTotalAmount(String specgdsTotalAmount) {
			this.specgdsTotalAmount = specgdsTotalAmount;
		}
		public int getSpecgdsInNum() {
			return specgdsInNum;
		}

		public void setSpecgdsInNum(int specgdsInNum) {
			this.specgdsInNum = specgdsInNum;
		}

		public int getSpecgdsOutNum() {
			return specgdsOutNum;
		}

		public void setSpecgdsOutNum(int specgdsOutNum) {
			this.specgdsOutNum = specgdsOutNum;
		}
		
		

		public int getReturnNumber() {
			return returnNumber;
		}

		public void setReturnNumber(int returnNumber) {
			this.returnNumber = returnNumber;
		}

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
	}
}
