/*
 * Holds the detail of one quick stock-in document: header properties plus goods lines of the
 * static nested type ResQuickInStockDetailGoodsEnitity. orderStatus is an int while num and money
 * are Strings. rows starts as an empty ArrayList, so a new instance has no lines rather than null.
 * Lines carry their values specval1 and specval2 as direct text, and no header total is derived
 * from the lines' goodsMoveNum or defpurPrice.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * 快速入库详情
 *
 */
public class ResQuickInStockDetailEnitity extends BaseEnitity {
	private String pkId;

	private String orderCode;// 单据编号
	private String serviceTime;// 实际入库时间
	private String warehouseName;//仓库名称
	/**
	 * Totals are set, not computed. For example, two lines with goodsMoveNum "2" and "3" leave num
	 * at whatever was set, not "5".
	 */
	private String num;// 总数量
	private String money;// 总金额
	/**
	 * Stored as given; no value set is checked here.
	 */
	private String fkGoodsSource;//货品来源
	private String fkWarehouseId;// 仓库id
	private String fkSupplierId;// 供应商ID
	/**
	 * The supplier name is stored beside fkSupplierId and is not looked up from it, so the two can
	 * disagree if set inconsistently.
	 */
	private String fkSupplierName;//供应商名称 
	private String remark;
	/**
	 * An int that reads as 0 until setOrderStatus is called.
	 */
	private int orderStatus;
	
	/**
	 * Each instance starts with its own empty list, so getRows is non-null unless setRows(null) is
	 * called.
	 */
	private ArrayList<ResQuickInStockDetailGoodsEnitity> rows = new ArrayList<ResQuickInStockDetailGoodsEnitity>();

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFkGoodsSource() {
		return fkGoodsSource;
	}

	public void setFkGoodsSource(String fkGoodsSource) {
		this.fkGoodsSource = fkGoodsSource;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Returns the live list, so changes made through it alter this document.
	 */
	public ArrayList<ResQuickInStockDetailGoodsEnitity> getRows() {
		return rows;
	}

	/**
	 * Stores the given reference without copying it.
	 */
	public void setRows(ArrayList<ResQuickInStockDetailGoodsEnitity> rows) {
		this.rows = rows;
	}

	public String getFkWarehouseId() {
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId) {
		this.fkWarehouseId = fkWarehouseId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	public String getFkSupplierName() {
		return fkSupplierName;
	}

	public void setFkSupplierName(String fkSupplierName) {
		this.fkSupplierName = fkSupplierName;
	}

	/**
	 * A static nested class, so lines can be created and filled without a header instance.
	 */
	public static class ResQuickInStockDetailGoodsEnitity extends BaseEnitity {
		/**
		 * Set independently of fkGoodsId; nothing here checks that the two belong together.
		 */
		private String fkSpecgdsId;

		private String fkGoodsId;// 货品id
		private String goodsName;// 货品名称
		private String specval1;
		private String styleNum;// 款号
		private String specval2;
		/**
		 * Price and quantity are text and are not multiplied or summed anywhere in this class.
		 */
		private String defpurPrice;// 商品采购价格
		/**
		 * The moved quantity as a String, so arithmetic on it needs parsing first.
		 */
		private String goodsMoveNum;// 移动数量
		private String mainImgSrc;// 货品主图
		private String barcode;//货品条形码
		private String goodsUnitName;// 货品计量单位
		private String tagPrice;// 商品标签价
		private String brandName;// 品牌名称

		
		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public String getTagPrice() {
			return tagPrice;
		}

		public void setTagPrice(String tagPrice) {
			this.tagPrice = tagPrice;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getGoodsUnitName() {
			return goodsUnitName;
		}

		public void setGoodsUnitName(String goodsUnitName) {
			this.goodsUnitName = goodsUnitName;
		}

		public String getMainImgSrc() {
			return mainImgSrc;
		}

		public void setMainImgSrc(String mainImgSrc) {
			this.mainImgSrc = mainImgSrc;
		}

		public String getGoodsMoveNum() {
			return goodsMoveNum;
		}

		public void setGoodsMoveNum(String goodsMoveNum) {
			this.goodsMoveNum = goodsMoveNum;
		}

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

		public String getSpecval1() {
			return specval1;
		}

		public void setSpecval1(String specval1) {
			this.specval1 = specval1;
		}

		public String getSpecval2() {
			return specval2;
		}

		public void setSpecval2(String specval2) {
			this.specval2 = specval2;
		}

		public String getDefpurPrice() {
			return defpurPrice;
		}

		public void setDefpurPrice(String defpurPrice) {
			this.defpurPrice = defpurPrice;
		}
	}
}
