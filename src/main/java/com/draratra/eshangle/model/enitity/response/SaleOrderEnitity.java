/*
 * Holds one order summary as plain fields with getters and setters, mixing Strings, ints and
 * doubles. Several String fields start as "" rather than null, so their getters return an empty
 * string until set. The other Strings and both lists start null, and the int and double fields
 * start at 0. Two item lists sit beside the header fields: sellDetails of SaleGoodsEnitity and
 * details of TerSaleOrderDetailEnitity.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

    /*
     * 2.订单对象
     */

public class SaleOrderEnitity extends BaseEnitity {

    /**
     * Java serialization matches stream data to the class by this value. Changing it makes
     * instances serialized earlier fail to read back.
     */
    private static final long serialVersionUID = -2338858132259249326L;
    /**
     * Starts as "", so getPkId() on an unset order returns "" and a == null test does not detect
     * it; use isEmpty().
     */
    private String pkId = "";                                    //主键
    /**
     * Defaults to 0, which is also the first code in the list beside it. An unset order type
     * therefore reads as that type.
     */
    private int orderType;                                //订单类型（0采购1销售2退货3采购退货4赠品出库5报损出库6盘盈入库7报溢入库8调拨单）
    private String billId = "";                                //单据编号(可以是采购入库单 ，生产单，销售单，报损单，报溢单等)
    private String allocationState;                                //调拨单才有 0未调拨 1已调拨
    private String buyerId = "";                                //客户卖家id
    private String buyerName = "";                                //客户名称
    private String empId = "";                                //经办人ID
    private String empName = "";
    private String dataFrom = "";                                // 单据来源
    private int orderReturnStatus;                        //退货状态(订单退货状态0:退货中1:已退货)
    private int isPurOrder;                        //是否采购单(0:不是1:是)
    /**
     * Defaults to 0, which is none of the listed codes 1 to 4, so 0 here means never set.
     */
    private int orderStatus;                        //订单状态(1:待审核2:（审核通过）采购中3:已入库4：已完成)
    private String orderTime;
    private String createTime;
    /**
     * Defaults to 0.0, and no member derives it from other fields.
     */
    private double percent;
    /**
     * Null until setSellDetails runs. The list is kept apart from details and is not cross-filled.
     */
    private List<SaleGoodsEnitity> sellDetails;
    private String isQuick;//是否为闪购订单
    private String settle;//卖家是否确认(0 卖家未确认 1 卖家已确认)

    private String salesmanName;
    private String orderGoodsNum;
    /**
     * Starts as "" like pkId, so a caller can read it without a null check even when the source
     * omitted it.
     */
    private String discount = "";
    private String serviceDay;
    private String payTypeName;
    private String orderStatusName;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * totalNum is an int while orderGoodsNum is a String. They are set separately and neither is
     * counted from the item lists.
     */
    private int totalNum;



    private String orderCreateWay;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    private String statusName;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    private String billCode;
    private String orderDisTotalMoney;
    private String orderHandleStatus;

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    private String sendAddress;
    /**
     * Defaults to 0, which is outside the listed codes 1 to 5, so 0 means the payment type was
     * never set.
     */
    private int payType;                                //支付方式（1微信2支付宝3银联4现金5月结）
    private List<TerSaleOrderDetailEnitity> details;

    public String getAllocationState() {
        return allocationState;
    }

    public void setAllocationState(String allocationState) {
        this.allocationState = allocationState;
    }

    public String getIsQuick() {
        return isQuick;
    }

    public void setIsQuick(String isQuick) {
        this.isQuick = isQuick;
    }


    public String getSettle() {
        return settle;
    }

    public void setSettle(String settle) {
        this.settle = settle;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    /*
     * 订单退货状态(订单退货状态0:退货中1:已退货)
     */
    public int getOrderReturnStatus() {
        return orderReturnStatus;
    }

    public void setOrderReturnStatus(int orderReturnStatus) {
        this.orderReturnStatus = orderReturnStatus;
    }

    /*
     * 是否采购单(0:不是1:是)
     */
    public int getIsPurOrder() {
        return isPurOrder;
    }

    public void setIsPurOrder(int isPurOrder) {
        this.isPurOrder = isPurOrder;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    //审核状态
    private int checkstate;
    //审核人
    private String auditName = "";
    //审核时间
    private String auditTime;
    //审核意见
    private String opinion = "";

    /**
     * checkstate starts at 0, auditName and opinion start as "", and auditTime starts null. An
     * unaudited order reads differently per field.
     */
    public int getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(int checkstate) {
        this.checkstate = checkstate;
    }

    public String getAuditName() {
        return auditName;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getCliplace() {
        return cliplace;
    }

    public void setCliplace(String cliplace) {
        this.cliplace = cliplace;
    }

    /**
     * Starts as "", so getCliplace() never returns null unless null is passed to the setter.
     */
    private String cliplace = "";

    /**
     * Returns the stored list reference, so edits through it change this order's sellDetails
     * directly.
     */
    public List<SaleGoodsEnitity> getSellDetails() {
        return sellDetails;
    }

    public void setSellDetails(List<SaleGoodsEnitity> sellDetails) {
        this.sellDetails = sellDetails;
    }

    /**
     * discountTotalMoney is a double, separate from the String orderDisTotalMoney. Setting one
     * leaves the other unchanged.
     */
    public double getDiscountTotalMoney() {
        return discountTotalMoney;
    }

    public void setDiscountTotalMoney(double discountTotalMoney) {
        this.discountTotalMoney = discountTotalMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private double discountTotalMoney;
    private String remark = "";

    public String getServiceDay() {
        return serviceDay;
    }

    public void setServiceDay(String serviceDay) {
        this.serviceDay = serviceDay;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setDetails(List<TerSaleOrderDetailEnitity> details) {
    }

    public List<TerSaleOrderDetailEnitity> getDetails() {
        return details;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderCreateWay() {
        return orderCreateWay;
    }

    public void setOrderCreateWay(String orderCreateWay) {
        this.orderCreateWay = orderCreateWay;
    }


    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }


    /**
     * orderHandleStatus is text and independent of the int orderStatus; updating one does not
     * touch the other.
     */
    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }


}
