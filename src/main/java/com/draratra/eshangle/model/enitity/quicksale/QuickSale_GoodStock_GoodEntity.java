/*
 * Holds eleven string fields for one goods entry, each with a plain getter and setter; nothing is
 * derived and every field starts null. Numeric-looking data such as salePrice and total is kept as
 * text, so callers must parse it before doing any arithmetic.
 */
package com.draratra.eshangle.model.enitity.quicksale;

import com.draratra.frame.base.BaseEnitity;

public class QuickSale_GoodStock_GoodEntity extends BaseEnitity {

	private String pkId;
	private String goodName;

	/**
	 * classInfo and className are two separate fields; setting one leaves the other unchanged.
	 */
	private String classInfo;

	private String barcode;

	private String brandName;

	private String className;

	private String salePrice;

	private String specval1Name;

	private String specval2Name;

	private String mainImgSrc;
	
	/**
	 * total is a string like salePrice: a value such as "12" has to be parsed before adding, and
	 * it reads null if never set.
	 */
	private String total;

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(String classInfo) {
		this.classInfo = classInfo;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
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

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getMainImgSrc() {
		return mainImgSrc;
	}

	public void setMainImgSrc(String mainImgSrc) {
		this.mainImgSrc = mainImgSrc;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
