/*
 * One brand row of a list: id, name, logo source, sort value and an int flag, each read and
 * written through plain get/set pairs.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 品牌列表
 */
public class ResBrandListEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	private String pkId;//品牌Id
	private String brandName;//品牌名
	private String logoSrc;//品牌标识
	/**
	 * The field name is capitalised but its accessors are getSortval/setSortval, so mapping by
	 * field name and mapping by accessor give different names.
	 */
	private String Sortval;
	private int isAuth;
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getLogoSrc() {
		return logoSrc;
	}
	public void setLogoSrc(String logoSrc) {
		this.logoSrc = logoSrc;
	}
	public String getSortval() {
		return Sortval;
	}
	public void setSortval(String sortval) {
		Sortval = sortval;
	}
	public int getIsAuth() {
		return isAuth;
	}
	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}
}
