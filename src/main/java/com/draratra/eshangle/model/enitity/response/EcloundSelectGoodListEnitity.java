/*
 * Flat record for one goods entry in a selection list: ids for the spec, class, brand and goods,
 * display names, an image source, and inventory and price values. Every field is a String and
 * every method is a plain accessor, so no conversion or validation happens here.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class EcloundSelectGoodListEnitity extends BaseEnitity
{
	/**
	 * Prices and inventory arrive as text, so callers that compare or add them must parse first. A
	 * null or non-numeric value will fail at that parse, and all fields stay null until set.
	 */
	private String	fkSpecgdsId, fkClassId, className, fkBrandId, fkGoodsId,
			goodsName, mainImgSrc, fkBrandName, goodsInventory, goodsTagPrice,
			goodsSalePrice, styleNum;

	public String getStyleNum()
	{
		return styleNum;
	}

	public void setStyleNum(String styleNum)
	{
		this.styleNum = styleNum;
	}

	public String getGoodsTagPrice()
	{
		return goodsTagPrice;
	}

	public void setGoodsTagPrice(String goodsTagPrice)
	{
		this.goodsTagPrice = goodsTagPrice;
	}

	public String getGoodsSalePrice()
	{
		return goodsSalePrice;
	}

	public void setGoodsSalePrice(String goodsSalePrice)
	{
		this.goodsSalePrice = goodsSalePrice;
	}

	public String getFkSpecgdsId()
	{
		return fkSpecgdsId;
	}

	public void setFkSpecgdsId(String fkSpecgdsId)
	{
		this.fkSpecgdsId = fkSpecgdsId;
	}

	public String getFkClassId()
	{
		return fkClassId;
	}

	public void setFkClassId(String fkClassId)
	{
		this.fkClassId = fkClassId;
	}

	/**
	 * Returns the stored text unchanged, unlike the category class, whose getClassName swaps the
	 * comma-separated parts.
	 */
	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getFkBrandId()
	{
		return fkBrandId;
	}

	public void setFkBrandId(String fkBrandId)
	{
		this.fkBrandId = fkBrandId;
	}

	public String getFkGoodsId()
	{
		return fkGoodsId;
	}

	public void setFkGoodsId(String fkGoodsId)
	{
		this.fkGoodsId = fkGoodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public String getFkBrandName()
	{
		return fkBrandName;
	}

	public void setFkBrandName(String fkBrandName)
	{
		this.fkBrandName = fkBrandName;
	}

	public String getGoodsInventory()
	{
		return goodsInventory;
	}

	public void setGoodsInventory(String goodsInventory)
	{
		this.goodsInventory = goodsInventory;
	}

	public String getMainImgSrc()
	{
		return mainImgSrc;
	}

	public void setMainImgSrc(String mainImgSrc)
	{
		this.mainImgSrc = mainImgSrc;
	}
}
