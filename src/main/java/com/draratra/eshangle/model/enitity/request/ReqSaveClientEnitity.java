/*
 * Collects one client record to be saved: thirteen string fields plus a list of address entities,
 * each reached through a plain getter and setter. Every field starts null and nothing is checked
 * or converted, so amounts and points arrive as text that callers parse.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.eshangle.model.enitity.other.ReceiveAddressEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 保存客户用Enitity
 */
public class ReqSaveClientEnitity extends BaseEnitity {

	/**
	 * Fixed serialVersionUID. If instances go through Java serialization, this value is compared
	 * instead of one computed from the class shape, so adding fields does not by itself break
	 * reading older streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Id
	 */
	private String pkId;

	/**
	 * 客户编号
	 */
	private String memberCode;

	/**
	 * 客户名称
	 */
	private String memberName;

	/**
	 * 权限额度
	 */
	private String authAmount;

	/**
	 * 初始额度
	 */
	private String initAmount;

	/**
	 * 联系人
	 */
	private String contactsName;

	/**
	 * 公司名称
	 */
	private String companyName;

	/**
	 * 联系方式
	 */
	private String telephone;

	/**
	 * 客户等级(类型)
	 */
	private String fkLevelId;

	/**
	 * 初始积分
	 */
	private String initPoint;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 客户类型
	 */
	private String pricingOpt;

	/**
	 * 员工Id
	 */
	private String fkStaffId;

	/**
	 * membe_rAddrApp中关联的Entity
	 */
	private List<ReceiveAddressEnitity> memberAddrAppDtos;

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * authAmount and initAmount are separate strings and neither is derived from the other; a
	 * value like "100.00" stays text until parsed.
	 */
	public String getAuthAmount() {
		return authAmount;
	}

	public void setAuthAmount(String authAmount) {
		this.authAmount = authAmount;
	}

	public String getInitAmount() {
		return initAmount;
	}

	public void setInitAmount(String initAmount) {
		this.initAmount = initAmount;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFkLevelId() {
		return fkLevelId;
	}

	public void setFkLevelId(String fkLevelId) {
		this.fkLevelId = fkLevelId;
	}

	public String getInitPoint() {
		return initPoint;
	}

	public void setInitPoint(String initPoint) {
		this.initPoint = initPoint;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * pricingOpt and fkLevelId are independent strings; setting one does not change the other.
	 */
	public String getPricingOpt() {
		return pricingOpt;
	}

	public void setPricingOpt(String pricingOpt) {
		this.pricingOpt = pricingOpt;
	}

	public String getFkStaffId() {
		return fkStaffId;
	}

	public void setFkStaffId(String fkStaffId) {
		this.fkStaffId = fkStaffId;
	}

	/**
	 * Not initialised, so this returns null until setMemberAddrAppDtos is called. The setter keeps
	 * the caller's list itself, so later changes to that list show through here.
	 */
	public List<ReceiveAddressEnitity> getMemberAddrAppDtos() {
		return memberAddrAppDtos;
	}

	public void setMemberAddrAppDtos(List<ReceiveAddressEnitity> memberAddrAppDtos) {
		this.memberAddrAppDtos = memberAddrAppDtos;
	}

}
