/*
 * Holds one goods spec row picked for a retail sale: goods and spec ids, name, style code, color,
 * size, unit, prices, stock, image ids and the selection state. It has no logic beyond plain
 * getters and setters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**@Description:销售选择的商品信息
 */
public class SelectRetailGoodsEnitity extends BaseEnitity {
	/**
	 * Fixed serialization version id. It only has effect if the class is serializable through
	 * BaseEnitity; changing it would stop older serialized copies from loading.
	 */
	private static final long serialVersionUID = 8966838877547534003L;
	/**
	 * 商品单位
	 */
	private String unit = "";
	/**
	 * 成本价
	 */
	private double costPrice;
	/**
	 * 市场价
	 */
	private double marketPrice;
	/**
	 * 款号
	 */
	private String goCode = "";
	/**
	 * 颜色
	 */
	private String color = "";
	/**
	 * 商品名
	 */
	private String goName = "";
	/**
	 * 库存
	 */
	private Integer inNumber;
	/**
	 * goodsDiscount has no initializer, so a discount that was never set reads as 0.0, the same as
	 * a real zero.
	 */
	private double goodsDiscount;
	/**
	 * 商品id
	 */
	private String goId = "";
	/**
	 * 商品规格id
	 */
	private String gsId = "";
	/**
	 * 图片
	 */
	private List<String> imageIds;
	/**
	 * 尺码
	 */
	private String size = "";
	/*** 是否选中 */
	private boolean isSelect;
	/** 选择的次数 */
	private int selectNumber;

	/** 尺码规格值id */
	private String svId = "";
	/**
	 * 商品折扣价
	 */
	private Double discountPrice;

	/**
	 * The String fields in this class start as "" rather than null, so their getters return an
	 * empty string until a setter is passed null.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getGoCode() {
		return goCode;
	}

	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getGoName() {
		return goName;
	}

	public void setGoName(String goName) {
		this.goName = goName;
	}

	/**
	 * Returns the boxed stock count, which stays null until setInNumber is called. Unboxing it
	 * into an int before then throws NullPointerException.
	 */
	public Integer getInNumber() {
		return inNumber;
	}

	public void setInNumber(Integer inNumber) {
		this.inNumber = inNumber;
	}

	public double getGoodsDiscount() {
		return goodsDiscount;
	}

	public void setGoodsDiscount(double goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getGsId() {
		return gsId;
	}

	public void setGsId(String gsId) {
		this.gsId = gsId;
	}

	/**
	 * Returns the stored list itself, which is null until set. The setter keeps the caller's list
	 * reference, so later changes to that list show through here.
	 */
	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * The accessors are named isSelect/setSelect, so bean-style tools see a property called
	 * select, while field-based mapping sees isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * The count defaults to 0. Nothing in this class ties it to isSelect, so callers keep the two
	 * consistent.
	 */
	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	/**
	 * Boxed Double, so null means no discount price was set, which is distinct from a price of 0.
	 */
	public Double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(Double discountPrice) {
		this.discountPrice = discountPrice;
	}

}
