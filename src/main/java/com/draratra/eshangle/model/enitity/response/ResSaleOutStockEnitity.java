/*
 * Plain data holder for one row of a retail sale's shipment record. It pairs a shipment batch and
 * its shipment document with the originating sale, the member and the amounts. Every value,
 * including quantities, money and times, is kept as text with no parsing or checks, so callers
 * must format and convert them. Each getter returns exactly what its setter stored, and any field
 * never set reads as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSaleOutStockEnitity extends BaseEnitity {

	private String pkId; // 出货批次主键
	
	private String outPkId; // 出货单主键
	
	private String outCode; // 出货单据编号
	
	private String saleCode; // 原始单据编号
	
	/**
	 * Kept apart from serviceTime below: the two setters write separate fields, so filling one
	 * leaves the other null.
	 */
	private String outServiceTime; // 服务时间
	
	/**
	 * Quantities and amounts here are strings, so comparing or summing them needs conversion by
	 * the caller; an empty or non-numeric value is stored as given.
	 */
	private String outNum; // 出货数量
	
	private String serviceTime; // 服务时间
	
	private String saleNum; // 零售单含货总数量
	
	private String saleMoney; // 零售单实际金额
	
	private String saleOutStatus; // 零售出货状态
	
	private String memberName; // 会员名称
	
	private String distribution; // 会员地址
	
	private String outMoney; // 出货金额
    
    /**
     * Read and written only through its accessor pair; nothing in this class interprets its value.
     */
    private String allotLock;

	public String getAllotLock() {
		return allotLock;
	}

	public void setAllotLock(String allotLock) {
		this.allotLock = allotLock;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getOutPkId() {
		return outPkId;
	}

	public void setOutPkId(String outPkId) {
		this.outPkId = outPkId;
	}

	public String getOutCode() {
		return outCode;
	}

	public void setOutCode(String outCode) {
		this.outCode = outCode;
	}

	public String getSaleCode() {
		return saleCode;
	}

	public void setSaleCode(String saleCode) {
		this.saleCode = saleCode;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(String saleMoney) {
		this.saleMoney = saleMoney;
	}

	public String getSaleOutStatus() {
		return saleOutStatus;
	}

	public void setSaleOutStatus(String saleOutStatus) {
		this.saleOutStatus = saleOutStatus;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getOutNum() {
		return outNum;
	}

	public void setOutNum(String outNum) {
		this.outNum = outNum;
	}

	public String getOutMoney() {
		return outMoney;
	}

	public void setOutMoney(String outMoney) {
		this.outMoney = outMoney;
	}

	public String getOutServiceTime() {
		return outServiceTime;
	}

	public void setOutServiceTime(String outServiceTime) {
		this.outServiceTime = outServiceTime;
	}
}
