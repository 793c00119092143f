/*
 * Detail record for one return order. It carries order and member identifiers, contact and address
 * text, quantity and money values, the return reason and note, up to five image sources, handling,
 * assessment, payment and timing fields, and a list of returned goods lines. Each goods line is an
 * inner-class instance with its own ids, apply and approve quantities and amounts, spec values and
 * image sources. All scalar fields are Strings with plain accessors. The only state set at
 * construction is the empty rows list.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class Eclound_ReturnOrderDetailEnitity extends BaseEnitity
{
	/**
	 * Every field declared here is a String, including counts, money amounts, times and flags.
	 * Arithmetic or date handling needs parsing outside this class, and unset values read as null.
	 */
	private String pkId, billCode, orderCode, memberName, shippingAddress,memberPhone, fkMemberId, srcOrderId, orderGoodsNum, orderTotalMoney, returnNum, returnMoney, realPayMoney, returnReason, returnNote, imageSrc1, imageSrc2,
			imageSrc3, imageSrc4,imageSrc5, sendAddress, orderHandleStatus, assessState, assessTime, assessSuggest, confirmTime, payName, payTime, remark, freeDeliverFlag, createTime, applyService,sendTime,fkPaytypeId;

	public String getSendTime()
	{
		return sendTime;
	}

	public void setSendTime(String sendTime)
	{
		this.sendTime = sendTime;
	}

	/**
	 * Starts as an empty ArrayList, so getRows is not null on a new object. setRows replaces the
	 * reference and can set it to null. Because the type is the concrete ArrayList, a plain List
	 * cannot be passed to setRows.
	 */
	private ArrayList<Eclound_ReturnOrderDetailGoodsEnitity>	rows	= new ArrayList<Eclound_ReturnOrderDetailGoodsEnitity>();

	public String getFkPaytypeId() {
		return fkPaytypeId;
	}

	public void setFkPaytypeId(String fkPaytypeId) {
		this.fkPaytypeId = fkPaytypeId;
	}

	public String getApplyService() {
		return applyService;
	}

	public void setApplyService(String applyService) {
		this.applyService = applyService;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getFkMemberId() {
		return fkMemberId;
	}

	public void setFkMemberId(String fkMemberId) {
		this.fkMemberId = fkMemberId;
	}

	public String getSrcOrderId() {
		return srcOrderId;
	}

	public void setSrcOrderId(String srcOrderId) {
		this.srcOrderId = srcOrderId;
	}

	public String getOrderGoodsNum() {
		return orderGoodsNum;
	}

	public void setOrderGoodsNum(String orderGoodsNum) {
		this.orderGoodsNum = orderGoodsNum;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(String returnNum) {
		this.returnNum = returnNum;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	/**
	 * realPayMoney, returnMoney and orderTotalMoney are separate texts; this class does not derive
	 * or cross-check one from the others.
	 */
	public String getRealPayMoney() {
		return realPayMoney;
	}

	public void setRealPayMoney(String realPayMoney) {
		this.realPayMoney = realPayMoney;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getReturnNote() {
		return returnNote;
	}

	public void setReturnNote(String returnNote) {
		this.returnNote = returnNote;
	}

	/**
	 * Images live in five fixed slots rather than a list. A sixth image has no place, and unused
	 * slots stay null.
	 */
	public String getImageSrc1() {
		return imageSrc1;
	}

	public void setImageSrc1(String imageSrc1) {
		this.imageSrc1 = imageSrc1;
	}

	public String getImageSrc2() {
		return imageSrc2;
	}

	public void setImageSrc2(String imageSrc2) {
		this.imageSrc2 = imageSrc2;
	}

	public String getImageSrc3() {
		return imageSrc3;
	}

	public void setImageSrc3(String imageSrc3) {
		this.imageSrc3 = imageSrc3;
	}

	public String getImageSrc4() {
		return imageSrc4;
	}

	public void setImageSrc4(String imageSrc4) {
		this.imageSrc4 = imageSrc4;
	}

	public String getImageSrc5() {
		return imageSrc5;
	}

	public void setImageSrc5(String imageSrc5) {
		this.imageSrc5 = imageSrc5;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getOrderHandleStatus() {
		return orderHandleStatus;
	}

	public void setOrderHandleStatus(String orderHandleStatus) {
		this.orderHandleStatus = orderHandleStatus;
	}

	public String getAssessState() {
		return assessState;
	}

	public void setAssessState(String assessState) {
		this.assessState = assessState;
	}

	public String getAssessTime() {
		return assessTime;
	}

	public void setAssessTime(String assessTime) {
		this.assessTime = assessTime;
	}

	public String getAssessSuggest() {
		return assessSuggest;
	}

	public void setAssessSuggest(String assessSuggest) {
		this.assessSuggest = assessSuggest;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * A String rather than a boolean, so callers must compare text to test it.
	 */
	public String getFreeDeliverFlag() {
		return freeDeliverFlag;
	}

	public void setFreeDeliverFlag(String freeDeliverFlag) {
		this.freeDeliverFlag = freeDeliverFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the live list, so adding lines through it changes this object's rows.
	 */
	public ArrayList<Eclound_ReturnOrderDetailGoodsEnitity> getRows() {
		return rows;
	}

	public void setRows(ArrayList<Eclound_ReturnOrderDetailGoodsEnitity> rows) {
		this.rows = rows;
	}

	/**
	 * Not static, so each goods line holds a reference to an enclosing return order. It must be
	 * created through an existing instance, as in order.new
	 * Eclound_ReturnOrderDetailGoodsEnitity().
	 */
	public class Eclound_ReturnOrderDetailGoodsEnitity extends BaseEnitity
	{
		/**
		 * pkId and remark repeat names from the outer class. Inside this inner class they refer to
		 * the line's own fields, and the outer ones are reached only through
		 * Eclound_ReturnOrderDetailEnitity.this. All of these fields are Strings and null until
		 * set.
		 */
		private String	saleNum, applyMoney, applyNum, approveMoney, approveNum, fkGoodsId, fkSpecgdsId, fkSpecval1Id, fkSpecval2Id, goodsMainImgSrc, goodsName, goodsUnitName, isPresent, pkId, remark, returnPrice, saleActType, specgdsBarcode,
				specgdsImgSrc, specval1Name, specval2Name,goodsStyleNum;

		public String getPkId()
		{
			return pkId;
		}

		public void setPkId(String pkId)
		{
			this.pkId = pkId;
		}

		public String getSaleNum()
		{
			return saleNum;
		}

		public void setSaleNum(String saleNum)
		{
			this.saleNum = saleNum;
		}

		/**
		 * The apply and approve pairs keep requested and approved money and quantity side by side.
		 * Nothing here checks that approved values stay within the requested ones.
		 */
		public String getApplyMoney()
		{
			return applyMoney;
		}

		public void setApplyMoney(String applyMoney)
		{
			this.applyMoney = applyMoney;
		}

		public String getApplyNum()
		{
			return applyNum;
		}

		public void setApplyNum(String applyNum)
		{
			this.applyNum = applyNum;
		}

		public String getApproveMoney()
		{
			return approveMoney;
		}

		public void setApproveMoney(String approveMoney)
		{
			this.approveMoney = approveMoney;
		}

		public String getApproveNum()
		{
			return approveNum;
		}

		public void setApproveNum(String approveNum)
		{
			this.approveNum = approveNum;
		}

		public String getFkGoodsId()
		{
			return fkGoodsId;
		}

		public void setFkGoodsId(String fkGoodsId)
		{
			this.fkGoodsId = fkGoodsId;
		}

		public String getFkSpecgdsId()
		{
			return fkSpecgdsId;
		}

		public void setFkSpecgdsId(String fkSpecgdsId)
		{
			this.fkSpecgdsId = fkSpecgdsId;
		}

		/**
		 * Two fixed spec slots, each with an id field and a separate name field; setting one does
		 * not update the other.
		 */
		public String getFkSpecval1Id()
		{
			return fkSpecval1Id;
		}

		public void setFkSpecval1Id(String fkSpecval1Id)
		{
			this.fkSpecval1Id = fkSpecval1Id;
		}

		public String getFkSpecval2Id()
		{
			return fkSpecval2Id;
		}

		public void setFkSpecval2Id(String fkSpecval2Id)
		{
			this.fkSpecval2Id = fkSpecval2Id;
		}

		public String getGoodsMainImgSrc()
		{
			return goodsMainImgSrc;
		}

		public void setGoodsMainImgSrc(String goodsMainImgSrc)
		{
			this.goodsMainImgSrc = goodsMainImgSrc;
		}

		public String getGoodsName()
		{
			return goodsName;
		}

		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}

		public String getGoodsStyleNum()
		{
			return goodsStyleNum;
		}

		public void setGoodsStyleNum(String goodsStyleNum)
		{
			this.goodsStyleNum = goodsStyleNum;
		}

		public String getGoodsUnitName()
		{
			return goodsUnitName;
		}

		public void setGoodsUnitName(String goodsUnitName)
		{
			this.goodsUnitName = goodsUnitName;
		}

		/**
		 * isPresent is text, not a boolean, and its getter is getIsPresent rather than an is-style
		 * accessor.
		 */
		public String getIsPresent()
		{
			return isPresent;
		}

		public void setIsPresent(String isPresent)
		{
			this.isPresent = isPresent;
		}

		public String getRemark()
		{
			return remark;
		}

		public void setRemark(String remark)
		{
			this.remark = remark;
		}

		/**
		 * returnPrice is stored as given; nothing here multiplies it by applyNum or approveNum to
		 * reach a money field.
		 */
		public String getReturnPrice()
		{
			return returnPrice;
		}

		public void setReturnPrice(String returnPrice)
		{
			this.returnPrice = returnPrice;
		}

		public String getSaleActType()
		{
			return saleActType;
		}

		public void setSaleActType(String saleActType)
		{
			this.saleActType = saleActType;
		}

		public String getSpecgdsBarcode()
		{
			return specgdsBarcode;
		}

		public void setSpecgdsBarcode(String specgdsBarcode)
		{
			this.specgdsBarcode = specgdsBarcode;
		}

		public String getSpecgdsImgSrc()
		{
			return specgdsImgSrc;
		}

		public void setSpecgdsImgSrc(String specgdsImgSrc)
		{
			this.specgdsImgSrc = specgdsImgSrc;
		}

		public String getSpecval1Name()
		{
			return specval1Name;
		}

		public void setSpecval1Name(String specval1Name)
		{
			this.specval1Name = specval1Name;
		}

		public String getSpecval2Name()
		{
			return specval2Name;
		}

		public void setSpecval2Name(String specval2Name)
		{
			this.specval2Name = specval2Name;
		}
	}

}
