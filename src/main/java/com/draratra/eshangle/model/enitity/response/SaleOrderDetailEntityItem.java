/*
 * Describes one goods line inside a sale order detail: which goods and spec it refers to, and its
 * names, image, prices, quantity and amount. Every value, quantities and prices included, is
 * stored as a string. Each accessor reads or writes its field unchanged, with no checks.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class SaleOrderDetailEntityItem extends BaseEnitity{

	/**
	 * Fixed version id that Java serialization reads; changing it makes instances serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String fkSpecgdsId;
	
	private String goodsName;
	
	private String goodsStyleNum;
	
	private String sizeNum;

	private String specvalName;
	
	private String specgdsImgSrc;
	
	private String salePrice;
	
	/**
	 * The quantity is held as a string, while the new-order goods line keeps specgdsNum as an int.
	 * Moving a value between the two needs a parse or toString, and a null here has no int form.
	 */
	private String specgdsNum;
	
	/**
	 * Set on its own, apart from salePrice and specgdsNum; this class never computes one from the
	 * others.
	 */
	private String money;

	private String goodsUnitName;

	private String specval1Name;

	private String specval2Name;

	private String fkGoodsId; //商品id

	/**
	 * tagPrice and discount are kept beside salePrice as separate strings; nothing here links them
	 * by any formula.
	 */
	private String tagPrice;

	private String discount;

	private String pricingFlag; //计价方式

	private String fkSpecval1Id;

	private String isPresent;
	

	
	public String getIsPresent() {
		return isPresent;
	}

	public void setIsPresent(String isPresent) {
		this.isPresent = isPresent;
	}

	public String getFkSpecgdsId() {
		return fkSpecgdsId;
	}

	public void setFkSpecgdsId(String fkSpecgdsId) {
		this.fkSpecgdsId = fkSpecgdsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsStyleNum() {
		return goodsStyleNum;
	}

	public void setGoodsStyleNum(String goodsStyleNum) {
		this.goodsStyleNum = goodsStyleNum;
	}

	public String getSpecgdsImgSrc() {
		return specgdsImgSrc;
	}

	public void setSpecgdsImgSrc(String specgdsImgSrc) {
		this.specgdsImgSrc = specgdsImgSrc;
	}

	public String getSpecvalName() {
		return specvalName;
	}

	public void setSpecvalName(String specvalName) {
		this.specvalName = specvalName;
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

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoodsUnitName() {
		return goodsUnitName;
	}

	public void setGoodsUnitName(String goodsUnitName) {
		this.goodsUnitName = goodsUnitName;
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

	public String getFkGoodsId() {
		return fkGoodsId;
	}

	public void setFkGoodsId(String fkGoodsId) {
		this.fkGoodsId = fkGoodsId;
	}

	public String getTagPrice() {
		return tagPrice;
	}

	public void setTagPrice(String tagPrice) {
		this.tagPrice = tagPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPricingFlag() {
		return pricingFlag;
	}

	public void setPricingFlag(String pricingFlag) {
		this.pricingFlag = pricingFlag;
	}

	public String getFkSpecval1Id() {
		return fkSpecval1Id;
	}

	public void setFkSpecval1Id(String fkSpecval1Id) {
		this.fkSpecval1Id = fkSpecval1Id;
	}

	public String getSizeNum() {
		return sizeNum;
	}

	public void setSizeNum(String sizeNum) {
		this.sizeNum = sizeNum;
	}
}
