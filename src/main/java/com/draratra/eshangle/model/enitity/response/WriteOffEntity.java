/*
 * Mutable data holder made of private fields with plain getters and setters, plus a list of nested
 * line-item beans. No member checks or converts anything: each setter stores its argument as given
 * and each getter hands back the stored reference or primitive. Amounts and counts on the outer
 * object are kept as strings, while the nested items keep price as a double and quantity as an
 * int, so callers must parse before doing arithmetic. Unset strings and the item list stay null,
 * and unset ints stay 0.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class WriteOffEntity {

    /**
     * Primitive int, so an unset value reads as 0 rather than null, and a caller cannot tell an
     * absent value from a real zero.
     */
    private int indicate;
    /**
     * Money is held as text, and nothing in this class parses, rounds or validates it.
     */
    private String payMoney;
    private String statusName;
    private String paytype;
    /**
     * Also text, so comparing or summing it with payMoney needs explicit parsing first.
     */
    private String orderDisTotalMoney;
    private String orderReturnStatus;
    private String orderHandleStatus;
    private String buyerName;
    /**
     * Like indicate, this reads as 0 when it was never set.
     */
    private int type;
    private String salesmanName;
    private String remark;
    /**
     * Count kept as a String here, unlike specgdsNum in the nested item, which is an int.
     */
    private String orderGoodsNum;
    private String orderRefundStatus;
    private String buyerPkId;
    private String pkId;
    private String billCode;
    private String telephone;
    private String source;
    private String serviceTime;

    public String getBuyerPkId() {
        return buyerPkId;
    }

    public void setBuyerPkId(String buyerPkId) {
        this.buyerPkId = buyerPkId;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getOrderRefundStatus() {
        return orderRefundStatus;
    }

    public void setOrderRefundStatus(String orderRefundStatus) {
        this.orderRefundStatus = orderRefundStatus;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getOrderReturnStatus() {
        return orderReturnStatus;
    }

    public void setOrderReturnStatus(String orderReturnStatus) {
        this.orderReturnStatus = orderReturnStatus;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getIndicate() {
        return indicate;
    }

    public void setIndicate(int indicate) {
        this.indicate = indicate;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object; it is null
     * until setSaleOrderDetails is called.
     */
    public List<SaleOrderDetailsBean> getSaleOrderDetails() {
        return saleOrderDetails;
    }

    public void setSaleOrderDetails(List<SaleOrderDetailsBean> saleOrderDetails) {
        this.saleOrderDetails = saleOrderDetails;
    }

    /**
     * Declared after its accessors; field order in Java has no effect on them.
     */
    private List<SaleOrderDetailsBean> saleOrderDetails;

    /**
     * Static nested class, so an item can be created without an enclosing WriteOffEntity instance.
     */
    public static class SaleOrderDetailsBean {

        /**
         * A double, so decimal prices can carry binary rounding error when summed or compared.
         */
        private double salePrice;
        private String isPresentName;
        private String specval1Name;
        private String goodsMainImgSrc;
        private String goodsName;
        private String specval2Name;
        /**
         * Quantity as an int, reading 0 when unset.
         */
        private int specgdsNum;

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getIsPresentName() {
            return isPresentName;
        }

        public void setIsPresentName(String isPresentName) {
            this.isPresentName = isPresentName;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }


    }

}
