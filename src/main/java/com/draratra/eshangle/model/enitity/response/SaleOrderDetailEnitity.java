/*
 * Carries the full detail of one sale order as plain properties: buyer and salesman, the address
 * parts, payment and money figures, status fields, and the goods lines held as
 * SaleOrderDetailEntityItem objects. Each accessor only reads or writes its field, with no checks
 * or conversion, so amounts, counts and times stay strings as supplied and callers must parse
 * them. Defaults differ between fields: pkId starts as an empty string, notCreate as 0, and every
 * other field, rows included, as null until its setter runs.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class SaleOrderDetailEnitity extends BaseEnitity {

	/**
	 * Fixed version id that Java serialization reads; changing it makes instances serialized under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	//对接数据
	private String playId;
	private String isQuick;

	private String wareHouseFlag; // 仓库订单标志
	
	/**
	 * Starts as the empty string rather than null, so a missing-id check that tests only for null
	 * will not treat an unset pkId as missing.
	 */
	private String pkId="";

	private String fkSalesmanId; // 业务员ID

	private String buyerPhone; // 买家电话号码

	private String provinceCode;   //省
	private String cityCode;   //市
	private String areaCode;   //区
	private String detailAddress;  //详细地址
	private String malingAmount;  //抹零金额
	private String otherAmount;  //其它费用
	private String receivedAmount;  //实收费用

	private String billCode;
	
	private String orderHandleStatus;
	
	private String buyerName;
	
	private String salesmanName;
	
	/**
	 * The goods count is a string, not a number, so it must be parsed before it is summed or
	 * compared.
	 */
	private String orderGoodsNum;
	
	/**
	 * The total is also a string; it is stored as given and never derived here from the rows'
	 * amounts.
	 */
	private String orderDisTotalMoney;
	
	private String createTime;
	
	private String payTypeName;
	
	private String sendAddress;
	
	private String remark;

	private String orderType;
	
	/**
	 * Has no initial value, so getRows returns null until setRows runs; code that loops over it
	 * needs a null check.
	 */
	private List<SaleOrderDetailEntityItem> rows;

	private String buyerId;
	
	private String serviceTime;
	
	private String payType;
	
	private String fkAddressId;
	
	private String fkWarehouseId;
	
	/**
	 * These two fields have the same names and String type as those in
	 * SaleAddSingeOrderFragmentEnitity, so their values can be copied across directly.
	 */
	private String orderReceiveMoney;
	
	private String orderChange;

	/**
	 * A primitive int, so it reads 0 when never set and cannot hold null, unlike the string status
	 * fields.
	 */
	private int notCreate;

	public String getPlayId() {
		return playId;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}

	public String getIsQuick() {
		return isQuick;
	}

	public void setIsQuick(String isQuick) {
		this.isQuick = isQuick;
	}

	public String getWareHouseFlag() {
		return wareHouseFlag;
	}

	public void setWareHouseFlag(String wareHouseFlag) {
		this.wareHouseFlag = wareHouseFlag;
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

	public String getOrderHandleStatus() {
		return orderHandleStatus;
	}

	public void setOrderHandleStatus(String orderHandleStatus) {
		this.orderHandleStatus = orderHandleStatus;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public String getOrderGoodsNum() {
		return orderGoodsNum;
	}

	public void setOrderGoodsNum(String orderGoodsNum) {
		this.orderGoodsNum = orderGoodsNum;
	}

	public String getOrderDisTotalMoney() {
		return orderDisTotalMoney;
	}

	public void setOrderDisTotalMoney(String orderDisTotalMoney) {
		this.orderDisTotalMoney = orderDisTotalMoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Returns the held list itself, not a copy, so changes made through it alter this object.
	 */
	public List<SaleOrderDetailEntityItem> getRows() {
		return rows;
	}

	/**
	 * Stores the given reference as it is, so a null, or a list the caller still changes, is kept
	 * unchanged.
	 */
	public void setRows(List<SaleOrderDetailEntityItem> rows) {
		this.rows = rows;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getFkAddressId() {
		return fkAddressId;
	}

	public void setFkAddressId(String fkAddressId) {
		this.fkAddressId = fkAddressId;
	}

	public String getFkWarehouseId() {
		return fkWarehouseId;
	}

	public void setFkWarehouseId(String fkWarehouseId) {
		this.fkWarehouseId = fkWarehouseId;
	}

	public String getOrderReceiveMoney() {
		return orderReceiveMoney;
	}

	public void setOrderReceiveMoney(String orderReceiveMoney) {
		this.orderReceiveMoney = orderReceiveMoney;
	}

	public String getOrderChange() {
		return orderChange;
	}

	public void setOrderChange(String orderChange) {
		this.orderChange = orderChange;
	}

	public String getFkSalesmanId() {
		return fkSalesmanId;
	}

	public void setFkSalesmanId(String fkSalesmanId) {
		this.fkSalesmanId = fkSalesmanId;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getMalingAmount() {
		return malingAmount;
	}

	public void setMalingAmount(String malingAmount) {
		this.malingAmount = malingAmount;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public String getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public int getNotCreate() {
		return notCreate;
	}

	public void setNotCreate(int notCreate) {
		this.notCreate = notCreate;
	}
}
