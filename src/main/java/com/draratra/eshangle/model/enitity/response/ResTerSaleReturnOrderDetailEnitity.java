/*
 * Holds the detail of one sale-return bill as string fields, plus two lists: returned goods rows,
 * held as nested DetailsListReturn items, and PayinfoList entries. Callers fill it through setters
 * and read it through getters. No method computes or checks anything. Both lists start empty, so a
 * freshly built object never returns a null list.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResTerSaleReturnOrderDetailEnitity extends BaseEnitity {

	/**
	 * An explicit serialization version id, so Java serialization compares this fixed value
	 * instead of one computed from the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String billCode;
	private String buyerName;
	private String telephone;
	/**
	 * Counts and money are kept as strings exactly as received, so a caller must parse them before
	 * doing arithmetic, and nothing here rejects null or non-numeric text.
	 */
	private String orderGoodsNum;
	private String orderDisTotalMoney;
	private String serviceTime;
	private String remark;
	/**
	 * Starts as an empty list, so getDetailsList() is usable on a new object; setDetailsList
	 * replaces the reference, and after setting null the getter returns null.
	 */
	private ArrayList<DetailsListReturn> detailsList = new ArrayList<DetailsListReturn>();
	private ArrayList<PayinfoList> payinfoList = new ArrayList<PayinfoList>();

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public ArrayList<DetailsListReturn> getDetailsList() {
		return detailsList;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up here
	 * too.
	 */
	public void setDetailsList(ArrayList<DetailsListReturn> detailsList) {
		this.detailsList = detailsList;
	}

	public ArrayList<PayinfoList> getPayinfoList() {
		return payinfoList;
	}

	public void setPayinfoList(ArrayList<PayinfoList> payinfoList) {
		this.payinfoList = payinfoList;
	}

	/**
	 * 产品信息
	 *
	 */
	public static class DetailsListReturn extends BaseEnitity {
		/**
		 * Each row keeps its image path, price, counts and id as unparsed strings.
		 */
		private String goodsMainImgSrc;
		private String salePrice;
		private String specgdsNum;
		private String goodsStyleNum;
		private String pkId;

		public String getGoodsMainImgSrc() {
			return goodsMainImgSrc;
		}

		public void setGoodsMainImgSrc(String goodsMainImgSrc) {
			this.goodsMainImgSrc = goodsMainImgSrc;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		public String getSpecgdsNum() {
			return specgdsNum;
		}

		public void setSpecgdsNum(String specgdsNum) {
			this.specgdsNum = specgdsNum;
		}

		public String getGoodsStyleNum() {
			return goodsStyleNum;
		}

		public void setGoodsStyleNum(String goodsStyleNum) {
			this.goodsStyleNum = goodsStyleNum;
		}

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
