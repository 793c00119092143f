/*
 * Holds seven independent string fields, each with a getter and setter and no other logic. All of
 * them start null, and the class declares no toString, equals or hashCode of its own.
 */
package com.draratra.eshangle.model.enitity.quicksale;

import com.draratra.frame.base.BaseEnitity;

public class QuickSale_BrandEntity extends BaseEnitity{
	private String brandName;

	private String firstLetter;
	
	private String fkOrgId;
	
	private String pkId;
	
	/**
	 * sortval is kept as a string, so a text comparison puts "10" before "9"; parse it before
	 * sorting numerically.
	 */
	private String sortval;
	
	private String supplierName;
	
	private String brandLogoSrc;
	

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getFkOrgId() {
		return fkOrgId;
	}

	public void setFkOrgId(String fkOrgId) {
		this.fkOrgId = fkOrgId;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getSortval() {
		return sortval;
	}

	public void setSortval(String sortval) {
		this.sortval = sortval;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getBrandLogoSrc() {
		return brandLogoSrc;
	}

	public void setBrandLogoSrc(String brandLogoSrc) {
		this.brandLogoSrc = brandLogoSrc;
	}
	
	
}
