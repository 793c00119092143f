/*
 * One selectable retail goods row at specification level, carrying prices, stock, chosen quantity
 * and selection state. It also holds the nested lists a picker needs: child rows, specification
 * rows, second-level specification rows and the sale activities that apply. Equality is defined by
 * specification key plus gift flag, so the same specification can sit in one set once as a normal
 * row and once as a gift row. The inner SaleActivity holds one promotion and its
 * SaleActivityGoodss entries, each carrying a per-goods discount. A new row starts with quantity
 * 1, not selected, not a gift and with its price unchanged.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResSelecRetailGoodsListEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	
	private String pkId;// 商品主键
	private String fkGoodsId;// 商品主键
	private String fkSpecgdsId;// 商品规格主键
	private String fkSpecval1Id;// 尺码主键
	private String goodsName;// 商品名称
	private String goodsStyleNum;// 商品款号
	private String specval1Name;// 一级规格名称
	private String specval2Name;// 二级规格名称
	private String discount;// 折扣
	private String tagPrice;// 吊牌价
	private String salePrice;// 零售价
	/**
	 * Stored as text and never read by the class, so any value other than the two named is kept as
	 * given.
	 */
	private String pricingFlag;// 定价标识 0:原价 1:特价
    private String sizeNum; // 尺码编码
	private String specgdsImgSrc; // 商品规格图片
	private String mainImgSrc; // 商品主图
	/**
	 * Stock, shipped and returned counts are ints, so an unset value reads as 0 rather than null.
	 */
	private int specgdsInventory; // 商品规格库存数量
	private String whiteGoods; //是否白货 0-否  1-是
	private int specgdsOutNum;// 商品规格出货数量
	private int specgdsReturnNum;// 商品规格退货数量
	/**
	 * This is an int, while SaleActivityGoodss keeps its own fkSaleActId as a String, so matching
	 * a row to an activity's goods entries needs a conversion. An unset id reads as 0.
	 */
	private int fkSaleActId;//活动
	private boolean isSelect = false;
	/**
	 * New rows start with quantity 1. amountMax defaults to 0, and nothing here holds amount to
	 * it, so any cap is up to callers.
	 */
	private int amount = 1;
	private int amountMax;
	/**
	 * Text flag defaulting to "0"; unlike isActGift it plays no part in equals.
	 */
	private String isPresent = "0";
	private boolean isTer = false; // 是否有终端数据
	
	/*
	 *relation
	 */
	private List<ResSelecRetailGoodsListEnitity> rows;
	/**
	 * specRows and spe2List hold rows of this same type, so one row can nest further rows. Each
	 * list stays null until its setter is called.
	 */
	private List<ResSelecRetailGoodsListEnitity> specRows;
	private List<ResSelecRetailGoodsListEnitity> spe2List;
	private List<SaleActivity> saleActivitys;
	/**
	 * This flag is part of equals. Changing it on a row already stored in a set, or used as a map
	 * key, changes which entries that row matches.
	 */
	private boolean isActGift = false;//是否是赠品信息行
	/**
	 * minPrice and maxPrice are doubles defaulting to 0.0. They are independent fields, not
	 * computed from salePrice or tagPrice.
	 */
	private double minPrice;//最小值
	private double maxPrice;//最大值
	private boolean priceIsChange=false;//价格是否发生变化-true已修改过
	
	public int getFkSaleActId() {
		return fkSaleActId;
	}
	public void setFkSaleActId(int fkSaleActId) {
		this.fkSaleActId = fkSaleActId;
	}
	public String getMainImgSrc() {
		return mainImgSrc;
	}
	public void setMainImgSrc(String mainImgSrc) {
		this.mainImgSrc = mainImgSrc;
	}
	public List<ResSelecRetailGoodsListEnitity> getRows() {
		return rows;
	}
	public void setRows(List<ResSelecRetailGoodsListEnitity> rows) {
		this.rows = rows;
	}
	public List<ResSelecRetailGoodsListEnitity> getSpecRows() {
		return specRows;
	}
	public void setSpecRows(List<ResSelecRetailGoodsListEnitity> specRows) {
		this.specRows = specRows;
	}
	public List<ResSelecRetailGoodsListEnitity> getSpe2List() {
		return spe2List;
	}
	public void setSpe2List(List<ResSelecRetailGoodsListEnitity> spe2List) {
		this.spe2List = spe2List;
	}
	public String getWhiteGoods() {
		return whiteGoods;
	}
	public void setWhiteGoods(String whiteGoods) {
		this.whiteGoods = whiteGoods;
	}

	/**
	 * Description：规格Check默认为false
	 */
	private boolean check = false;
	/**
	 * Separate from isSelect: the two booleans are set independently, and neither setter touches
	 * the other.
	 */
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public boolean getPriceIsChange() {
		return priceIsChange;
	}
	public void setPriceIsChange(boolean priceIsChange) {
		this.priceIsChange = priceIsChange;
	}
	
	/**
	 * Two rows are equal when fkSpecgdsId matches and both are gift rows or both are not. Null or
	 * any other type gives false, and an unset fkSpecgdsId matches only another unset one.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof also accepts subclasses, so a subclass row with the same key and gift flag
		// compares equal.
		if (!(o instanceof ResSelecRetailGoodsListEnitity)) {
			return false;
		}
		ResSelecRetailGoodsListEnitity other = (ResSelecRetailGoodsListEnitity) o;
		// Example: keys "A" and "A" with gift flags true and true give true. Keys "A" and "B" give
		// false whatever the flags are.
		boolean fk = this.fkSpecgdsId == null ? other.getFkSpecgdsId() == null
				: this.fkSpecgdsId.equals(other.getFkSpecgdsId());
		boolean type = this.isActGift() == other.isActGift();
		return fk && type;
	}
	@Override
	public int hashCode() {
		int result = 17;
        // Uses only fkSpecgdsId, so a gift row and a normal row for the same key share a hash code
        // while equals still tells them apart. For a key whose String hash is h, the result is 31
        // * 17 + h = 527 + h.
        result = 31 * result + fkSpecgdsId.hashCode();
        return result;
	}
	
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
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
	public String getFkSpecval1Id() {
		return fkSpecval1Id;
	}
	public void setFkSpecval1Id(String fkSpecval1Id) {
		this.fkSpecval1Id = fkSpecval1Id;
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
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getTagPrice() {
		return tagPrice;
	}
	public void setTagPrice(String tagPrice) {
		this.tagPrice = tagPrice;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getPricingFlag() {
		return pricingFlag;
	}
	public void setPricingFlag(String pricingFlag) {
		this.pricingFlag = pricingFlag;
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
	public String getSizeNum() {
		return sizeNum;
	}
	public void setSizeNum(String sizeNum) {
		this.sizeNum = sizeNum;
	}
	public String getSpecgdsImgSrc() {
		return specgdsImgSrc;
	}
	public void setSpecgdsImgSrc(String specgdsImgSrc) {
		this.specgdsImgSrc = specgdsImgSrc;
	}
	/**
	 * The accessors isSelect/setSelect expose a bean property named select, while the field itself
	 * is named isSelect. The same split applies to isTer and isActGift, which matters to tools
	 * that map by accessors rather than by fields.
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getAmountMax() {
		return this.amountMax;
	}
	
	public void setAmountMax(int amountMax) {
		this.amountMax = amountMax;
	}
	
	public String getIsPresent() {
		return isPresent;
	}
	public void setIsPresent(String isPresent) {
		this.isPresent = isPresent;
	}
	public boolean isTer() {
		return isTer;
	}
	public void setTer(boolean isTer) {
		this.isTer = isTer;
	}
	
	public int getSpecgdsInventory() {
		return specgdsInventory;
	}
	public void setSpecgdsInventory(int specgdsInventory) {
		this.specgdsInventory = specgdsInventory;
	}
	
	public List<SaleActivity> getSaleActivitys() {
		return saleActivitys;
	}
	public void setSaleActivitys(List<SaleActivity> saleActivitys) {
		this.saleActivitys = saleActivitys;
	}
	
	public boolean isActGift() {
		return isActGift;
	}
	public void setActGift(boolean isActGift) {
		this.isActGift = isActGift;
	}
	
	/**
	 * Non-static inner class: creating one directly needs an enclosing goods-row instance, as in
	 * row.new SaleActivity().
	 */
	public class SaleActivity extends BaseEnitity{
		private static final long serialVersionUID = 1L;
		private String pkId;
		private String fkOrgId;
		private String saleActCode;
		private String saleActBeginTime;
		private String saleActEndTime;
		private String saleActImge;
		private String saleActName;
		private String remark;
		private int saleActType;
		/**
		 * Coupon kind as an int; unset reads as 0, the no-coupon value in its comment.
		 */
		private int couponsType;//0:无优惠券 1-蓝券 2-红券
		/**
		 * Goods entries of this activity; each SaleActivityGoodss names the goods and
		 * specification keys it covers.
		 */
		private List<SaleActivityGoodss> saleActivityGoodss;

		public int getCouponsType() {
			return couponsType;
		}
		public void setCouponsType(int couponsType) {
			this.couponsType = couponsType;
		}
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public String getFkOrgId() {
			return fkOrgId;
		}
		public void setFkOrgId(String fkOrgId) {
			this.fkOrgId = fkOrgId;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getSaleActCode() {
			return saleActCode;
		}
		public void setSaleActCode(String saleActCode) {
			this.saleActCode = saleActCode;
		}
		public String getSaleActBeginTime() {
			return saleActBeginTime;
		}
		public void setSaleActBeginTime(String saleActBeginTime) {
			this.saleActBeginTime = saleActBeginTime;
		}
		public String getSaleActEndTime() {
			return saleActEndTime;
		}
		public void setSaleActEndTime(String saleActEndTime) {
			this.saleActEndTime = saleActEndTime;
		}
		public String getSaleActImge() {
			return saleActImge;
		}
		public void setSaleActImge(String saleActImge) {
			this.saleActImge = saleActImge;
		}
		public String getSaleActName() {
			return saleActName;
		}
		public void setSaleActName(String saleActName) {
			this.saleActName = saleActName;
		}
		public int getSaleActType() {
			return saleActType;
		}
		public void setSaleActType(int saleActType) {
			this.saleActType = saleActType;
		}
		public List<SaleActivityGoodss> getSaleActivityGoodss() {
			return saleActivityGoodss;
		}
		public void setSaleActivityGoodss(List<SaleActivityGoodss> saleActivityGoodss) {
			this.saleActivityGoodss = saleActivityGoodss;
		}
		
	}
	
	public double getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}
	public double getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}
	/**
	 * Also a non-static inner class of the goods row, not of SaleActivity, so it needs an outer
	 * goods-row instance even when it is listed under an activity.
	 */
	public class SaleActivityGoodss extends BaseEnitity{
		private static final long serialVersionUID = 1L;
		private String pkId;
		private String fkSaleActId;
		private String fkGoodsId;
		private String fkSpecgdsId;
		/**
		 * Per-goods discount as a float, paired with the int isActGoodsDic flag below; the class
		 * does not tie the two together.
		 */
		private float actGoodsDic;
		private int isActGoodsDic;
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public float getActGoodsDic() {
			return actGoodsDic;
		}
		public void setActGoodsDic(float actGoodsDic) {
			this.actGoodsDic = actGoodsDic;
		}
		public String getFkSaleActId() {
			return fkSaleActId;
		}
		public void setFkSaleActId(String fkSaleActId) {
			this.fkSaleActId = fkSaleActId;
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
		public int getIsActGoodsDic() {
			return isActGoodsDic;
		}
		public void setIsActGoodsDic(int isActGoodsDic) {
			this.isActGoodsDic = isActGoodsDic;
		}
		
		
	}
	
}
