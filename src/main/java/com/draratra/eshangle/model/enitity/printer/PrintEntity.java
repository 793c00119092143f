/*
 * Carries seven plain string values through matching getters and setters and renders all of them
 * in toString. Each field starts as the empty string, so a getter returns "" rather than null
 * until a setter stores something else.
 */
package com.draratra.eshangle.model.enitity.printer;

import com.draratra.frame.base.BaseEnitity;

public class PrintEntity extends BaseEnitity{

	/**
	 * Setters store whatever they are given, null included, and nothing in the class checks the
	 * required marking in these comments.
	 */
	private String companyAddress = "";//送货地址：必传
	
	private String companyName = "";//客户名称:必传

	private String companyFoot = "";//店铺底部信息：非必传

	private String companyMobi = "";//手机：非必传
	
	private String companyTel = "";//电话：非必传
	
	private String companyTelName = "";//电话姓名：非必传

	/**
	 * Held as a String, so a page count stored here has to be parsed by the caller.
	 */
	private String companyBlank = "";//打印空白页数：非必传

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyFoot() {
		return companyFoot;
	}

	public void setCompanyFoot(String companyFoot) {
		this.companyFoot = companyFoot;
	}

	public String getCompanyMobi() {
		return companyMobi;
	}

	public void setCompanyMobi(String companyMobi) {
		this.companyMobi = companyMobi;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyTelName() {
		return companyTelName;
	}

	public void setCompanyTelName(String companyTelName) {
		this.companyTelName = companyTelName;
	}

	public String getCompanyBlank() {
		return companyBlank;
	}

	public void setCompanyBlank(String companyBlank) {
		this.companyBlank = companyBlank;
	}

	@Override
	public String toString() {
		// Joins the fields in declaration order. A field set to null prints as null, while an
		// untouched one leaves nothing between its = and the next comma.
		return "PrintEntity [companyAddress=" + companyAddress + ", companyName=" + companyName + ", companyFoot="
				+ companyFoot + ", companyMobi=" + companyMobi + ", companyTel=" + companyTel + ", companyTelName="
				+ companyTelName + ", companyBlank=" + companyBlank + "]";
	}

	
}
