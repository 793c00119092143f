/*
 * Holds the detail of one purchase-return order: header properties plus goods lines of the static
 * nested type ResPurReturnOrderDetailGoodsEnitity. Unlike ResPurchaseReturnDetailEnitity, the
 * counts orderGoodsNum, orderType, sizeNum and specgdsNum are ints here, while money, discount and
 * times stay Strings. rows starts as an empty ArrayList, so a newly built instance reports no
 * lines rather than null. No method computes or checks anything; totals, codes and names are
 * whatever the filling code sets.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResPurchaseReturnOrderDetailEnitity extends BaseEnitity {
	/**
	 * Version id compared by Java serialization when reading an instance back; change it only for
	 * incompatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String pkId;//退货订单id
	private String billCode;//退货单编号	
	/**
	 * Status code and its display name are stored separately and never synchronized here.
	 */
	private String orderStatus;//单据状态
	private String statusName;//单据状态名称
	private String userName;//操作人
	private String purName;//采购渠道名称
	private String sellerDiscount;//买家折扣
	private String payTypeName;//支付类型名称
	/**
	 * An int that defaults to 0 and is not derived from the rows. For example, lines with
	 * specgdsNum 2 and 3 still leave this at 0 until setOrderGoodsNum(5) is called.
	 */
	private int orderGoodsNum;//订单商品总数
	/**
	 * Money stays text and is not summed from the lines' specgdsTotalAmount.
	 */
	private String orderDisTotalMoney;//订单总金额
	private String createTime;//创建时间
	/**
	 * An int code here but a String in ResPurchaseReturnDetailEnitity; if it is never set, it
	 * reads as 0.
	 */
	private int orderType;//订单类型
	private String supplierName;//供应商名称
	private String receiveAddress;//收货地址
	private String remark;//备注
	private String fkSupplierId;//供应商Id
	private String purType;//采购渠道编号	
	private String serviceTime;// 实际退货时间
	/**
	 * Only this header type carries a supplier evaluation; its accessors sit after the nested
	 * class at the end of the file.
	 */
	private String assessSuggest;//供应商评价
	/**
	 * Each instance gets its own empty list, so getRows never returns null unless setRows(null) is
	 * called.
	 */
	private ArrayList<ResPurReturnOrderDetailGoodsEnitity> rows = new ArrayList<ResPurReturnOrderDetailGoodsEnitity>();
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
	public int getOrderGoodsNum() {
		return orderGoodsNum;
	}
	public void setOrderGoodsNum(int orderGoodsNum) {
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
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	/**
	 * Returns the live list; elements added through it become part of this order.
	 */
	public ArrayList<ResPurReturnOrderDetailGoodsEnitity> getRows() {
		return rows;
	}
	/**
	 * Replaces the list reference without copying it; passing null makes getRows return null
	 * afterwards.
	 */
	public void setRows(ArrayList<ResPurReturnOrderDetailGoodsEnitity> rows) {
		this.rows = rows;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	/**
	 * A static nested class, so lines can be created without a header instance. It extends
	 * BaseEnitity itself, like the header.
	 */
	public static class ResPurReturnOrderDetailGoodsEnitity extends BaseEnitity{
		private String fkGoodsId;
		private String fkSpecId;
		private String fkSpecval1Id;
		private String fkSpecval2Id;
		/**
		 * Value names are stored beside the fkSpecval ids, and nothing keeps each name consistent
		 * with its id.
		 */
		private String specval1Name;
		private String specval2Name;
		/**
		 * An int here, defaulting to 0, while ResPurchaseReturnDetailEnitity.OrderGoods keeps
		 * sizeNum as a String.
		 */
		private int sizeNum;
		private String goodsName;
		private String styleNum;
		private String goodsMainImgSrc;
		private String specGdsImgSrc;
		private String specName;
		private String tagPrice;
		private String purPrice;//采购价格
		private String goodsUnitName;
		/**
		 * The line quantity as an int; unset reads as 0.
		 */
		private int specgdsNum;
		/**
		 * Not computed from purPrice and specgdsNum. For example, purPrice "10.00" with specgdsNum
		 * 3 leaves this null until it is set.
		 */
		private String specgdsTotalAmount;
		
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
		public int getSizeNum() {
			return sizeNum;
		}
		public void setSizeNum(int sizeNum) {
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
		public int getSpecgdsNum() {
			return specgdsNum;
		}
		public void setSpecgdsNum(int specgdsNum) {
			this.specgdsNum = specgdsNum;
		}
		public String getSpecgdsTotalAmount() {
			return specgdsTotalAmount;
		}
		public void setSpecgdsTotalAmount(String specgdsTotalAmount) {
			this.specgdsTotalAmount = specgdsTotalAmount;
		}
	}
	public String getAssessSuggest() {
		return assessSuggest;
	}
	public void setAssessSuggest(String assessSuggest) {
		this.assessSuggest = assessSuggest;
	}
}
