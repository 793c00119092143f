/*
 * One member row of a member list: id, name, card number, discount, points, balance, phone and
 * sex, plus a boolean checked flag. Values are stored and returned unchanged through get/set
 * pairs.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 会员列表数据
 */
public class ResMemberListEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	private String pkId;//主键
	private String memberName;//会员姓名
	private String vipCardNum;//会员卡号
	private String discount;//折扣
	private String memberIntegral;//积分
	/**
	 * The balance is a primitive double, unlike the String fields around it, so it reads 0.0
	 * rather than null when never set.
	 */
	private double memberAmount;//账户金额
	private String telephone;//电话
	private String memberSex;//会员性别
	
	/**
	 * Starts false. Its accessors are isChecked and setChecked, so bean-style tools see the
	 * property as checked rather than isChecked.
	 */
	private boolean isChecked = false;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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
	public String getVipCardNum() {
		return vipCardNum;
	}
	public void setVipCardNum(String vipCardNum) {
		this.vipCardNum = vipCardNum;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getMemberIntegral() {
		return memberIntegral;
	}
	public void setMemberIntegral(String memberIntegral) {
		this.memberIntegral = memberIntegral;
	}
	public double getMemberAmount() {
		return memberAmount;
	}
	public void setMemberAmount(double memberAmount) {
		this.memberAmount = memberAmount;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getMemberSex() {
		return memberSex;
	}
	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}
}
