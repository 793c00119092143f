/*
 * Carries the full detail record of one customer: owning staff member, identity and contact data,
 * level, credit figures, points, remark and a list of receiving addresses. Every value is stored
 * and returned unchanged through get/set pairs. No field is derived from another, and nothing is
 * validated.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.eshangle.model.enitity.other.ReceiveAddressEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 客户明细数据
 */
public class ResClientDetailEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	private String pkId;//主键
	/**
	 * Staff id and staff name are kept as two separate fields. Setting one never updates the
	 * other, so callers must set both together to keep them matching.
	 */
	private String fkStaffId;//归属员工
	private String fkStaffName;//归属员工
	private String memberName;//会员名称
	private String memberCode;//会员编号
	private String contactsName;//会员姓名
	private String telephone;//手机号码
	private String companyName;//公司名称
	/**
	 * The level id and levelName are likewise independent; levelName is not looked up from the id
	 * here.
	 */
	private String fkLevelId;//会员级别
	private String levelName;//级别名称
	/**
	 * The credit limit, opening debt and used credit (memberAmount) are Strings. Any
	 * remaining-credit figure, such as the limit minus the used amount, must be computed by the
	 * caller after parsing both values.
	 */
	private String authAmount;//授信额度
	private String initAmount;//初期欠款
	private String pricingOpt;//价格策略
	private String memberAmount;//已用授信额度
	private String memberIntegral;//积分数
	private String remark;//备注信息
	/**
	 * A List of ReceiveAddressEnitity that is null until setMemAddMap is called. The setter keeps
	 * the passed list itself, so later changes to that list show through getMemAddMap.
	 */
	private List<ReceiveAddressEnitity> memAddMap;


	
	public String getFkStaffName() {
		return fkStaffName;
	}
	public void setFkStaffName(String fkStaffName) {
		this.fkStaffName = fkStaffName;
	}
	public String getFkStaffId() {
		return fkStaffId;
	}
	public void setFkStaffId(String fkStaffId) {
		this.fkStaffId = fkStaffId;
	}
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberCode() {
		return memberCode;
	}
	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
	public String getContactsName() {
		return contactsName;
	}
	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getPricingOpt() {
		return pricingOpt;
	}
	public void setPricingOpt(String pricingOpt) {
		this.pricingOpt = pricingOpt;
	}
	public String getMemberAmount() {
		return memberAmount;
	}
	public void setMemberAmount(String memberAmount) {
		this.memberAmount = memberAmount;
	}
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
	public String getMemberIntegral() {
		return memberIntegral;
	}
	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFkLevelId() {
		return fkLevelId;
	}
	public void setFkLevelId(String fkLevelId) {
		this.fkLevelId = fkLevelId;
	}

	public List<ReceiveAddressEnitity> getMemAddMap() {
		return memAddMap;
	}

	public void setMemAddMap(List<ReceiveAddressEnitity> memAddMap) {
		this.memAddMap = memAddMap;
	}
}
