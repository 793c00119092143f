/*
 * Describes one sales order row: id and bill code, salesman and buyer names, telephone, goods
 * count, discounted total and paid money, service time, three status codes, a source code and a
 * display status name. It holds data only and, unlike the other response types here, does not
 * extend BaseEnitity.
 */
package com.draratra.eshangle.model.enitity.response;

/**
 * 销售订单实体
 */
public class ShopSaleOrderEntity {

    /**
     * Ids, names, counts and money are all strings, so numeric values such as orderGoodsNum or
     * payMoney must be parsed before use. Parsing fails on null or empty text.
     */
    private String pkId;
    private String billCode;
    private String salesmanName;
    private String buyerName;
    private String telephone;
    private String orderGoodsNum;
    private String orderDisTotalMoney;
    private String serviceTime;
    /**
     * Return, handle and refund statuses are separate int codes, each defaulting to 0 when never
     * set. Their meanings are not defined in this class.
     */
    private int orderReturnStatus;
    private int orderHandleStatus;
    private int orderRefundStatus;
    /**
     * source is another int code that also defaults to 0.
     */
    private int source;

    private String payMoney;

    /**
     * statusName is stored separately and is not derived from the status codes here, so setting a
     * code does not update it.
     */
    private String statusName;

    /**
     * Plain accessor. Callers that change any status code must set the matching name themselves.
     */
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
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

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getOrderReturnStatus() {
        return orderReturnStatus;
    }

    public void setOrderReturnStatus(int orderReturnStatus) {
        this.orderReturnStatus = orderReturnStatus;
    }

    public int getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(int orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public int getOrderRefundStatus() {
        return orderRefundStatus;
    }

    public void setOrderRefundStatus(int orderRefundStatus) {
        this.orderRefundStatus = orderRefundStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
