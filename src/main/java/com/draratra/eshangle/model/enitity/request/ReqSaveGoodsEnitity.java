/*
 * Holds a product save request: identity, naming, category, brand, supplier, unit and price fields
 * as strings, plus four lists of nested rows (images, spec/value pairs, per-spec rows and
 * recommended goods) and one business-category holder. The constructor creates the four lists up
 * front so callers can append to them at once, while the category holder stays null until it is
 * set. Three of the nested types override equals on their key IDs only. As a result, list
 * operations such as contains, indexOf or remove match rows by those keys and ignore names, prices
 * and pkId.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：产品基本信息 request请求类
 */
public class ReqSaveGoodsEnitity extends BaseEnitity implements Cloneable{
	
	private String enId;
	private String enName;
	private String pkId;
	private String goodsName;
	private String fkClassId;
	private String styleNum;
	private String fkCusclsId;

	private String fkOrgId;
	private String fkSupplierId;
	private String fkBrandId;
	private String goodsUnit;// 单位 id
	private String goodsUnitName;// 单位 name
	// 产品描述
	private String goodsDetails;
	/**
	 * Discount, the three pricing fields, salePrice and tagPrice start as empty strings. Every
	 * other field of the outer class starts null, so a fresh request reports these six as empty
	 * and the rest as absent.
	 */
	private String discount = "";
    private String pricing1="";
    private String pricing2="";
    private String pricing3="";
    /**定价规则code*/
    private String pricingFlag;
    private String salePrice = "";
    private String tagPrice="";
    private String avgCostPrice;
    
	/**
	 * These name strings are stored separately from the ID fields above. No code here links a name
	 * to an ID, so changing one leaves the other as it was.
	 */
	private String className;
	private String brandName;
	private String supplierName;
	
	/**
	 * These are single top-level strings, separate from the per-row values in gdsSpecList and
	 * reGoSpecSvalList; nothing here copies values between them.
	 */
	private String specName;
	private String specval1;
	private String specval2;
	
	private String costPrice;
	/**业务类别*/
	private ResRequestGoodsTooDto requestGoodsTooDto;
	/**商品规格*/
	private ArrayList<ResGdsSpecList> gdsSpecList;
   
	/**商品推荐*/
    private ArrayList<ResRecommendList> recommendList;
	
	/**商品图片集合*/
	private List<ResImageList> imageList;
	
	/**
	 * Rows in this list compare equal by fkSpecId plus fkSpecvalId, so contains or remove on this
	 * list uses that pair, not pkId.
	 */
	private ArrayList<ResReGoSpecSvalList> reGoSpecSvalList;
	

	/**
	 * All four lists start empty, so their getters return a usable list rather than null until a
	 * setter replaces it. requestGoodsTooDto is not created here and stays null until
	 * setRequestGoodsTooDto is called.
	 */
	public ReqSaveGoodsEnitity(){
		imageList = new ArrayList<ReqSaveGoodsEnitity.ResImageList>();
		reGoSpecSvalList = new ArrayList<ResReGoSpecSvalList>();
		 gdsSpecList = new ArrayList<ResGdsSpecList>();
		 recommendList = new ArrayList<ResRecommendList>();
	}
	
	/**
	 * Calls the superclass clone. The class declares Cloneable, which Object.clone requires;
	 * without it, Object.clone throws CloneNotSupportedException. Being protected, this method is
	 * reachable only from this package or from subclasses.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
	public String getFkOrgId() {
		return fkOrgId;
	}

	public void setFkOrgId(String fkOrgId) {
		this.fkOrgId = fkOrgId;
	}

	public String getAvgCostPrice() {
		return avgCostPrice;
	}

	public void setAvgCostPrice(String avgCostPrice) {
		this.avgCostPrice = avgCostPrice;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getEnId() {
		return enId;
	}

	public void setEnId(String enId) {
		this.enId = enId;
	}

	public String getFkBrandId() {
		return fkBrandId;
	}

	public void setFkBrandId(String fkBrandId) {
		this.fkBrandId = fkBrandId;
	}

	public String getFkClassId() {
		return fkClassId;
	}

	public void setFkClassId(String fkClassId) {
		this.fkClassId = fkClassId;
	}

	public String getFkCusclsId() {
		return fkCusclsId;
	}

	public void setFkCusclsId(String fkCusclsId) {
		this.fkCusclsId = fkCusclsId;
	}

	public String getFkSupplierId() {
		return fkSupplierId;
	}

	public void setFkSupplierId(String fkSupplierId) {
		this.fkSupplierId = fkSupplierId;
	}

	public String getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		this.goodsDetails = goodsDetails;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getGoodsUnitName() {
		return goodsUnitName;
	}

	public void setGoodsUnitName(String goodsUnitName) {
		this.goodsUnitName = goodsUnitName;
	}

	public String getPricing1() {
		return pricing1;
	}

	public void setPricing1(String pricing1) {
		this.pricing1 = pricing1;
	}

	public String getPricing2() {
		return pricing2;
	}

	public void setPricing2(String pricing2) {
		this.pricing2 = pricing2;
	}

	public String getPricing3() {
		return pricing3;
	}

	public void setPricing3(String pricing3) {
		this.pricing3 = pricing3;
	}
	
	public String getPricingFlag() {
		return pricingFlag;
	}

	public void setPricingFlag(String pricingFlag) {
		this.pricingFlag = pricingFlag;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getStyleNum() {
		return styleNum;
	}

	public void setStyleNum(String styleNum) {
		this.styleNum = styleNum;
	}

	public String getTagPrice() {
		return tagPrice;
	}

	public void setTagPrice(String tagPrice) {
		this.tagPrice = tagPrice;
	}

	/**
	 * Returns the held list itself, so images a caller adds to it change this request directly.
	 */
	public List<ResImageList> getImageList() {
		return imageList;
	}


	/**
	 * Accepts any List implementation, whereas the other list setters require an ArrayList. The
	 * reference is stored as given, so passing null replaces the constructor's empty list with
	 * null.
	 */
	public void setImageList(List<ResImageList> imageList) {
		this.imageList = imageList;
	}


	public ArrayList<ResReGoSpecSvalList> getReGoSpecSvalList() {
		return reGoSpecSvalList;
	}


	public void setReGoSpecSvalList(ArrayList<ResReGoSpecSvalList> reGoSpecSvalList) {
		this.reGoSpecSvalList = reGoSpecSvalList;
	}


	public ArrayList<ResGdsSpecList> getGdsSpecList() {
		return gdsSpecList;
	}


	public void setGdsSpecList(ArrayList<ResGdsSpecList> gdsSpecList) {
		this.gdsSpecList = gdsSpecList;
	}

	
	public ArrayList<ResRecommendList> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(ArrayList<ResRecommendList> recommendList) {
		this.recommendList = recommendList;
	}

	

	public ResRequestGoodsTooDto getRequestGoodsTooDto() {
		return requestGoodsTooDto;
	}


	public void setRequestGoodsTooDto(ResRequestGoodsTooDto requestGoodsTooDto) {
		this.requestGoodsTooDto = requestGoodsTooDto;
	}
	
	

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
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

	
	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	
	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	
	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	/**图片列表实体类*/
	public  static class ResImageList extends BaseEnitity{
		/**
		 * sortval is a String, so ordering images by it without parsing gives text order: "10"
		 * comes before "9".
		 */
		private String imgSrc;
		private String sortval;
		private String pkId; //对应图片表ID
		
		public String getImgSrc() {
			return imgSrc;
		}

		public void setImgSrc(String imgSrc) {
			this.imgSrc = imgSrc;
		}

		public String getSortval() {
			return sortval;
		}

		public void setSortval(String sortval) {
			this.sortval = sortval;
		}

		
		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		
	}
	
	/**
	 * One spec/spec-value pair of the product. Its identity for equals is the pair fkSpecId and
	 * fkSpecvalId; specName, specvalName and pkId are carried data only.
	 */
	public  static class ResReGoSpecSvalList extends BaseEnitity{
		private String fkSpecId;
		private String fkSpecvalId;
		
		private String specvalName;
		private String specName;
		
		private String pkId;
		
		
	
		/**
		 * Returns false for a null argument, or when this row has no fkSpecId, even when it is
		 * compared with itself. Otherwise it casts o to this type, so an argument of any other
		 * type throws ClassCastException, and then it compares both IDs. Example: (spec 3, value
		 * 7) equals (3, 7) but not (3, 8). fkSpecvalId is dereferenced on this side, so it must be
		 * set whenever fkSpecId is, or the call throws NullPointerException.
		 */
		@Override
		public boolean equals(Object o) {
			if(null==o ||  null == fkSpecId) {
				return false;
			}
			ResReGoSpecSvalList object = (ResReGoSpecSvalList) o;
			if (fkSpecId.equals(object.getFkSpecId()) && getFkSpecvalId().equals(object.getFkSpecvalId())) {
				return true;
			}
			return false;
		}
		
		public String getFkSpecId() {
			return fkSpecId;
		}

		public void setFkSpecId(String fkSpecId) {
			this.fkSpecId = fkSpecId;
		}

		public String getSpecName() {
			return specName;
		}

		public void setSpecName(String specName) {
			this.specName = specName;
		}

		public String getFkSpecvalId() {
			return fkSpecvalId;
		}

		public void setFkSpecvalId(String fkSpecvalId) {
			this.fkSpecvalId = fkSpecvalId;
		}

		public String getSpecvalName() {
			return specvalName;
		}

		public void setSpecvalName(String specvalName) {
			this.specvalName = specvalName;
		}

		
		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

	}
	
	/**
	 * One row for each pair of spec values, with its own barcode, prices, image, sort keys and
	 * stock fields. equals treats the pair fkSpecval1Id and fkSpecval2Id as the row's identity.
	 */
	public  static class ResGdsSpecList extends BaseEnitity{
		/**规格1Id*/
		private String fkSpecval1Id;
		private String specval1Name;
		 /**规格2Id*/
		private String fkSpecval2Id ="0";
		private String specval2Name;
		private String barcode;
		
		/**
		 * These per-row price fields reuse the outer class's price field names but have no
		 * initializers, so each starts null rather than as an empty string.
		 */
		private String pricingFlag;
		private String costPrice;
		private String salePrice;
		private String tagPrice;
		private String discount;
		private String pricing1;
		private String pricing2;
		private String pricing3;
		private String avgCostPrice;
		
		 private String pkId;
		private String specNum;
		private String specgdsImgSrc;
		private String specSort1,specSort2;
		
		/**商品规格库存,初始化值*/
		private String inventory;
		/**商品规格库存，编辑时**/
		private String initInventory;
		/**
		 * Returns false for a null argument or a null fkSpecval1Id. It then casts o, so an
		 * argument of another type throws ClassCastException, and requires both spec value IDs to
		 * match. fkSpecval2Id starts as "0", so rows that set only the first value compare on that
		 * value: (5, "0") equals (5, "0") but not (5, "9"). Setting fkSpecval2Id to null on this
		 * row makes the call throw NullPointerException.
		 */
		@Override
		public boolean equals(Object o) {
			if(null==o ||  null == fkSpecval1Id) {
				return false;
			}
			ResGdsSpecList object = (ResGdsSpecList) o;
			return fkSpecval1Id.equals(object.getFkSpecval1Id()) && fkSpecval2Id.equals(object.getFkSpecval2Id()) ;
		}
		
		public String getFkSpecval1Id() {
			return fkSpecval1Id;
		}
		public void setFkSpecval1Id(String fkSpecval1Id) {
			this.fkSpecval1Id = fkSpecval1Id;
		}
		public String getSpecval1Name() {
			return specval1Name;
		}
		public void setSpecval1Name(String specval1Name) {
			this.specval1Name = specval1Name;
		}
		public String getFkSpecval2Id() {
			return fkSpecval2Id;
		}
		public void setFkSpecval2Id(String fkSpecval2Id) {
			this.fkSpecval2Id = fkSpecval2Id;
		}
		public String getSpecval2Name() {
			return specval2Name;
		}
		public void setSpecval2Name(String specval2Name) {
			this.specval2Name = specval2Name;
		}
		public String getBarcode() {
			return barcode;
		}
		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}
		public String getPricingFlag() {
			return pricingFlag;
		}
		public void setPricingFlag(String pricingFlag) {
			this.pricingFlag = pricingFlag;
		}
		public String getCostPrice() {
			return costPrice;
		}
		public void setCostPrice(String costPrice) {
			this.costPrice = costPrice;
		}
		public String getSalePrice() {
			return salePrice;
		}
		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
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
		public String getPricing1() {
			return pricing1;
		}
		public void setPricing1(String pricing1) {
			this.pricing1 = pricing1;
		}
		public String getPricing2() {
			return pricing2;
		}
		public void setPricing2(String pricing2) {
			this.pricing2 = pricing2;
		}
		public String getPricing3() {
			return pricing3;
		}
		public void setPricing3(String pricing3) {
			this.pricing3 = pricing3;
		}
		
		public String getAvgCostPrice() {
			return avgCostPrice;
		}

		public void setAvgCostPrice(String avgCostPrice) {
			this.avgCostPrice = avgCostPrice;
		}

		public String getSpecNum() {
			return specNum;
		}
		public void setSpecNum(String specNum) {
			this.specNum = specNum;
		}
		public String getSpecgdsImgSrc() {
			return specgdsImgSrc;
		}
		public void setSpecgdsImgSrc(String specgdsImgSrc) {
			this.specgdsImgSrc = specgdsImgSrc;
		}
		public String getSpecSort1() {
			return specSort1;
		}

		public void setSpecSort1(String specSort1) {
			this.specSort1 = specSort1;
		}

		public String getSpecSort2() {
			return specSort2;
		}

		public void setSpecSort2(String specSort2) {
			this.specSort2 = specSort2;
		}

		public String getInventory() {
			return inventory;
		}
		public void setInventory(String inventory) {
			this.inventory = inventory;
		}
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getInitInventory() {
			return initInventory;
		}

		public void setInitInventory(String initInventory) {
			this.initInventory = initInventory;
		}
	
	}
	
	public  static class ResRecommendList extends BaseEnitity{
		/**
		 * recGoodsId is the only field that equals looks at.
		 */
		private String recGoodsId;
		private String recGoodsName;
		private String recGoodsStyleNum;
		private String pkId;
		
		/**
		 * Returns true only when both rows carry the same recGoodsId, so rows for the same goods
		 * that differ in name, style number or pkId still match. A null argument, or a null
		 * recGoodsId on this row, gives false even when the row is compared with itself. An
		 * argument of another type throws ClassCastException at the cast.
		 */
		@Override
		public boolean equals(Object o) {
			if(null==o ||  null == recGoodsId) {
				return false;
			}
			ResRecommendList object = (ResRecommendList) o;
			boolean flag =false;
			if (recGoodsId.equals(object.getRecGoodsId()) ) {
				flag = true;
			}
			return flag;
		}
		
		public String getRecGoodsId() {
			return recGoodsId;
		}
		public void setRecGoodsId(String recGoodsId) {
			this.recGoodsId = recGoodsId;
		}
		public String getRecGoodsName() {
			return recGoodsName;
		}
		public void setRecGoodsName(String recGoodsName) {
			this.recGoodsName = recGoodsName;
		}
		public String getRecGoodsStyleNum() {
			return recGoodsStyleNum;
		}
		public void setRecGoodsStyleNum(String recGoodsStyleNum) {
			this.recGoodsStyleNum = recGoodsStyleNum;
		}
		
		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		
	}
	
	/**
	 * Holds a three-level business category as parallel ID and name fields, two spec ID/name
	 * slots, and its own pkId and fkGoodsId. It has no equals override and no logic, so callers
	 * must keep each ID and its name in step.
	 */
	public static class ResRequestGoodsTooDto extends BaseEnitity{
		
		
		/**一级业务类别ID*/
		private String fkParClsId1; 
		
		/**二级业务类别ID*/
		private String fkParClsId2;
		
		/**三级业务类别ID*/
		private String fkParClsId3;
		
		/**一级业务类别名称*/
		private String parClsName1;
		
		/**二级业务类别名称*/
		private String parClsName2;
		
		/**三级业务类别名称*/
		private String parClsName3;
		
		/**
		 * Two spec slots, each an ID held apart from its name in specName1 and specName2; nothing
		 * here checks that the two differ.
		 */
		private String fkSpecId1;
		private String fkSpecId2;
		
		private String specName1;
		private String specName2;
		
		private String pkId;
		/**
		 * This is set independently of the outer class's pkId; no code here copies one into the
		 * other.
		 */
		private String fkGoodsId;
		
	
		

		public String getFkParClsId1() {
			return fkParClsId1;
		}

		public void setFkParClsId1(String fkParClsId1) {
			this.fkParClsId1 = fkParClsId1;
		}

		public String getFkParClsId2() {
			return fkParClsId2;
		}

		public void setFkParClsId2(String fkParClsId2) {
			this.fkParClsId2 = fkParClsId2;
		}

		
		public String getFkParClsId3() {
			return fkParClsId3;
		}

		public void setFkParClsId3(String fkParClsId3) {
			this.fkParClsId3 = fkParClsId3;
		}

		public String getParClsName1() {
			return parClsName1;
		}

		public void setParClsName1(String parClsName1) {
			this.parClsName1 = parClsName1;
		}

		public String getParClsName2() {
			return parClsName2;
		}

		public void setParClsName2(String parClsName2) {
			this.parClsName2 = parClsName2;
		}

		
		public String getParClsName3() {
			return parClsName3;
		}

		public void setParClsName3(String parClsName3) {
			this.parClsName3 = parClsName3;
		}

		public String getFkSpecId1() {
			return fkSpecId1;
		}

		public void setFkSpecId1(String fkSpecId1) {
			this.fkSpecId1 = fkSpecId1;
		}

		public String getFkSpecId2() {
			return fkSpecId2;
		}

		public void setFkSpecId2(String fkSpecId2) {
			this.fkSpecId2 = fkSpecId2;
		}

		public String getSpecName1() {
			return specName1;
		}

		public void setSpecName1(String specName1) {
			this.specName1 = specName1;
		}

		public String getSpecName2() {
			return specName2;
		}

		public void setSpecName2(String specName2) {
			this.specName2 = specName2;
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
		
		
	}
	
	
	
	
	
	
	
	
	

}
