/*
 * Builds a save request made of a header of eleven string fields and a list of goods rows, each a
 * static nested ReqQuickInStockSaveGoodsEnitity with ten string fields. Callers fill the header
 * through setters and add rows to the list returned by getDetails. Nothing here derives or checks
 * any value, so the caller must keep the header totals consistent with the rows. Every string
 * field starts null.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ReqQuickInStockSaveEnitity extends BaseEnitity
{

	/**
	 * Id
	 */
	private String pkId;

	/**
	 * 单据编号
	 */
	private String orderCode;

	/**
	 * 采购类型
	 */
	private String orderType;

	/**
	 * 总数量
	 */
	private String orderTotalNum;

	/**
	 * 总金额
	 */
	private String orderTotalMoney;

	/**
	 * 进仓时间
	 */
	private String serviceTime;

	/**
	 * 供货商id
	 */
	private String fkSupplierId;

	/**
	 * 仓库id
	 */
	private String fkWarehouseId;

	/**
	 * 是否生效:0生效;1未生效
	 */
	private String orderStatus;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 商品来源
	 */
	private String fkGoodsSource;

	/**
	 * Starts as an empty ArrayList. getDetails returns this live list, so rows added to it become
	 * part of the request, and setDetails swaps in another list or null.
	 */
	private ArrayList<ReqQuickInStockSaveGoodsEnitity> details = new ArrayList<ReqQuickInStockSaveGoodsEnitity>();

	public String getPkId()
	{
		return pkId;
	}

	public void setPkId(String pkId)
	{
		this.pkId = pkId;
	}

	public String getOrderCode()
	{
		return orderCode;
	}

	public void setOrderCode(String orderCode)
	{
		this.orderCode = orderCode;
	}

	public String getOrderType()
	{
		return orderType;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	/**
	 * Stored as text and null until set, which is neither of the values listed in its doc; pass
	 * the string form, e.g. "0", not an int.
	 */
	public String getOrderStatus()
	{
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	/**
	 * The header's warehouse id is separate from each row's fkWarehouseId. Nothing copies one into
	 * the other, so each row keeps whatever its own setter stored.
	 */
	public String getFkWarehouseId()
	{
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId)
	{
		this.fkWarehouseId = fkWarehouseId;
	}

	public String getServiceTime()
	{
		return serviceTime;
	}

	public void setServiceTime(String serviceTime)
	{
		this.serviceTime = serviceTime;
	}

	/**
	 * The totals are not computed from details. After adding rows with goodsMoveNum "3" and "2",
	 * getOrderTotalNum still returns whatever was last set, not "5".
	 */
	public String getOrderTotalNum()
	{
		return orderTotalNum;
	}

	public void setOrderTotalNum(String orderTotalNum)
	{
		this.orderTotalNum = orderTotalNum;
	}

	public String getOrderTotalMoney()
	{
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney)
	{
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public ArrayList<ReqQuickInStockSaveGoodsEnitity> getDetails()
	{
		return details;
	}

	public void setDetails(ArrayList<ReqQuickInStockSaveGoodsEnitity> details)
	{
		this.details = details;
	}

	public String getFkGoodsSource()
	{
		return fkGoodsSource;
	}

	public void setFkGoodsSource(String fkGoodsSource)
	{
		this.fkGoodsSource = fkGoodsSource;
	}

	public String getFkSupplierId()
	{
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId)
	{
		this.fkSupplierId = fkSupplierId;
	}

	/**
	 * Static nested, so a row is built with new
	 * ReqQuickInStockSaveEnitity.ReqQuickInStockSaveGoodsEnitity() and holds no link back to a
	 * header. Attach it with getDetails().add(row).
	 */
	public static class ReqQuickInStockSaveGoodsEnitity extends BaseEnitity
	{

		/**
		 * 商品id
		 */
		private String fkGoodsId;

		/**
		 * 规格id
		 */
		private String fkSpecgdsId;

		/**
		 * 默认采购价
		 */
		private String defpurPrice;

		/**
		 * 选中仓库数量
		 */
		private String goodsMoveNum;

		/**
		 * 商品名称
		 */
		private String goodsName;

		/**
		 * 款号
		 */
		private String styleNum;

		/**
		 * 商品缩列图
		 */
		private String mainImgSrc;

		/**
		 * 仓库id
		 */
		private String fkWarehouseId;

		/**
		 * 规格1内容
		 */
		private String specval1;

		/**
		 * 规格2内容
		 */
		private String specval2;

		public String getFkGoodsId()
		{
			return fkGoodsId;
		}

		public void setFkGoodsId(String fkGoodsId)
		{
			this.fkGoodsId = fkGoodsId;
		}

		public String getFkSpecgdsId()
		{
			return fkSpecgdsId;
		}

		public void setFkSpecgdsId(String fkSpecgdsId)
		{
			this.fkSpecgdsId = fkSpecgdsId;
		}

		/**
		 * defpurPrice is a string, like goodsMoveNum, so neither can be used in arithmetic without
		 * parsing; null means it was never set.
		 */
		public String getDefpurPrice()
		{
			return defpurPrice;
		}

		public void setDefpurPrice(String defpurPrice)
		{
			this.defpurPrice = defpurPrice;
		}

		public String getFkWarehouseId()
		{
			return fkWarehouseId;
		}

		public void setFkWarehouseId(String fkWarehouseId)
		{
			this.fkWarehouseId = fkWarehouseId;
		}

		public String getGoodsMoveNum()
		{
			return goodsMoveNum;
		}

		public void setGoodsMoveNum(String goodsMoveNum)
		{
			this.goodsMoveNum = goodsMoveNum;
		}

		public String getGoodsName()
		{
			return goodsName;
		}

		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}

		public String getStyleNum()
		{
			return styleNum;
		}

		public void setStyleNum(String styleNum)
		{
			this.styleNum = styleNum;
		}

		public String getMainImgSrc()
		{
			return mainImgSrc;
		}

		public void setMainImgSrc(String mainImgSrc)
		{
			this.mainImgSrc = mainImgSrc;
		}

		public String getSpecval1()
		{
			return specval1;
		}

		public void setSpecval1(String specval1)
		{
			this.specval1 = specval1;
		}

		public String getSpecval2()
		{
			return specval2;
		}

		public void setSpecval2(String specval2)
		{
			this.specval2 = specval2;
		}
	}

}
