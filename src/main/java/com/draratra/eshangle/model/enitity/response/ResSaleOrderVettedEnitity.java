/*
 * Response model for one reviewed sales order: identifiers, buyer and employee, payment and status
 * codes, audit details, totals, and two separate line lists of different element types. Status and
 * payment appear both as int codes and as name strings, and money appears as both double and
 * string fields. Each setter stores its value independently, so nothing keeps these pairs
 * consistent. Most string fields start as empty strings, while time, name and list fields start as
 * null, so callers must handle both "" and null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResSaleOrderVettedEnitity extends BaseEnitity
{

    /**
     * Fixed serialization id; under Java serialization, changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = -2338858132259249326L;

    /**
     * Explicit public no-argument constructor; it does nothing beyond the field initializers.
     */
    public ResSaleOrderVettedEnitity()
    {

    }

    /**
     * Defaults to an empty string rather than null, so getPkId returns "" when the id was never
     * set.
     */
    private String pkId = "";

    public String getPkId()
    {
        return pkId;
    }

    public void setPkId(String pkId)
    {
        this.pkId = pkId;
    }

    private String billId = "";

    private String buyerId = "";

    private String buyerName = "";

    private String empId = "";

    private String empName = "";

    /**
     * Double with default 0.0. No range is enforced, so values such as 0.5 and 50 are both stored
     * as given.
     */
    private double percent;

    private int payType;

    private String dataFrom = "";

    /**
     * Null until set, unlike the string fields above that start empty.
     */
    private String orderTime;

    private int orderStatus;

    public int getOrderType()
    {
        return orderType;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    /**
     * Defaults to 0, as do payType, orderStatus and checkstate when absent.
     */
    private int orderType;

    /**
     * Null until set; holds TerSaleOrderDetailEnitity lines, separate from sellDetails.
     */
    private List<TerSaleOrderDetailEnitity> details;

    /**
     * Starts as the string "0", the only string field here with a non-empty default.
     */
    private String allocationState = "0";

    public String getAllocationState()
    {
        return allocationState;
    }

    public void setAllocationState(String allocationState)
    {
        this.allocationState = allocationState;
    }

    public List<TerSaleOrderDetailEnitity> getDetails()
    {
        return details;
    }

    public void setDetails(List<TerSaleOrderDetailEnitity> details)
    {
        this.details = details;
    }

    public String getBillId()
    {
        return billId;
    }

    public void setBillId(String billId)
    {
        this.billId = billId;
    }

    public String getBuyerId()
    {
        return buyerId;
    }

    public void setBuyerId(String buyerId)
    {
        this.buyerId = buyerId;
    }

    public String getBuyerName()
    {
        return buyerName;
    }

    public void setBuyerName(String buyerName)
    {
        this.buyerName = buyerName;
    }

    public String getEmpId()
    {
        return empId;
    }

    public void setEmpId(String empId)
    {
        this.empId = empId;
    }

    public String getEmpName()
    {
        return empName;
    }

    public void setEmpName(String empName)
    {
        this.empName = empName;
    }

    public double getPercent()
    {
        return percent;
    }

    public void setPercent(double percent)
    {
        this.percent = percent;
    }

    public int getPayType()
    {
        return payType;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }

    public String getDataFrom()
    {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom)
    {
        this.dataFrom = dataFrom;
    }

    public String getOrderTime()
    {
        return orderTime;
    }

    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public int getCheckstate()
    {
        return checkstate;
    }

    public void setCheckstate(int checkstate)
    {
        this.checkstate = checkstate;
    }

    public String getAuditName()
    {
        return auditName;
    }

    public void setAuditName(String auditName)
    {
        this.auditName = auditName;
    }

    public String getAuditTime()
    {
        return auditTime;
    }

    public void setAuditTime(String auditTime)
    {
        this.auditTime = auditTime;
    }

    public String getOpinion()
    {
        return opinion;
    }

    public void setOpinion(String opinion)
    {
        this.opinion = opinion;
    }

    public String getCliplace()
    {
        return cliplace;
    }

    public void setCliplace(String cliplace)
    {
        this.cliplace = cliplace;
    }

    /**
     * Int review state defaulting to 0; auditName and opinion default to "", and auditTime to
     * null.
     */
    private int checkstate;

    private String auditName = "";

    private String auditTime;

    private String opinion = "";

    private String cliplace = "";

    public List<SaleGoodsEnitity> getSellDetails()
    {
        return sellDetails;
    }

    public void setSellDetails(List<SaleGoodsEnitity> sellDetails)
    {
        this.sellDetails = sellDetails;
    }

    /**
     * Null until set; a second line list of SaleGoodsEnitity, independent of details.
     */
    private List<SaleGoodsEnitity> sellDetails;

    /**
     * Total quantity stored as given; it is not derived from either line list.
     */
    private int totalNum;

    public int getTotalNum()
    {
        return totalNum;
    }

    public void setTotalNum(int totalNum)
    {
        this.totalNum = totalNum;
    }

    /**
     * Double money total, so binary rounding applies; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double discountTotalMoney;

    public double getDiscountTotalMoney()
    {
        return discountTotalMoney;
    }

    public void setDiscountTotalMoney(double discountTotalMoney)
    {
        this.discountTotalMoney = discountTotalMoney;
    }

    private String discount = "";

    public String getDiscount()
    {
        return discount;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    private String remark = "";

    /**
     * Null until set, while remark starts empty.
     */
    private String serviceDay;

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getServiceDay()
    {
        return serviceDay;
    }

    public void setServiceDay(String serviceDay)
    {
        this.serviceDay = serviceDay;
    }

    /**
     * Payment name text, null until set; it is not derived from payType.
     */
    private String payTypeName;

    public String getPayTypeName()
    {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName)
    {
        this.payTypeName = payTypeName;
    }

    private String orderStatusName;

    public String getOrderStatusName()
    {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName)
    {
        this.orderStatusName = orderStatusName;
    }

    /**
     * Goods count kept as a string, separate from the int totalNum.
     */
    private String orderGoodsNum;

    public String getOrderGoodsNum()
    {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum)
    {
        this.orderGoodsNum = orderGoodsNum;
    }

    /**
     * Creation time as an unparsed string, distinct from orderTime.
     */
    private String createTime;

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    private String orderCreateWay;// 创建方式

    public String getOrderCreateWay()
    {
        return orderCreateWay;
    }

    public void setOrderCreateWay(String orderCreateWay)
    {
        this.orderCreateWay = orderCreateWay;
    }

    private String statusName;// 订单状态名称

    public String getStatusName()
    {
        return statusName;
    }

    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    private String billCode;// 单据编码

    public String getBillCode()
    {
        return billCode;
    }

    public void setBillCode(String billCode)
    {
        this.billCode = billCode;
    }

    /**
     * String amount kept alongside the double discountTotalMoney; the two are set separately.
     */
    private String orderDisTotalMoney;// 折扣后金额

    public String getOrderDisTotalMoney()
    {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney)
    {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * Business status as a string, distinct from the int orderStatus and from the names in
     * orderStatusName and statusName.
     */
    private String orderHandleStatus;// 订单业务状态

    public String getOrderHandleStatus()
    {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus)
    {
        this.orderHandleStatus = orderHandleStatus;
    }

    private String salesmanName;// 营业员名字

    private String sendAddress;// 送货地址

    public String getSalesmanName()
    {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName)
    {
        this.salesmanName = salesmanName;
    }

    public String getSendAddress()
    {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress)
    {
        this.sendAddress = sendAddress;
    }
}
