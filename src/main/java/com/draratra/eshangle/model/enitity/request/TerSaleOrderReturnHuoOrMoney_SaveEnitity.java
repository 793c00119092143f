/*
 * Carries the data for saving a return of goods or a refund against an earlier retail sale order.
 * It holds header fields for the bill, source order, salesman, warehouse and buyer, a remark,
 * three money amounts kept as text, a list of Goods lines and a list of PayInfos lines. Callers
 * fill it through the setters. Each Goods or PayInfos must be created through an existing outer
 * instance, because both are inner classes. Only payinfos starts as an empty list; listsGoods
 * stays null until it is set.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class TerSaleOrderReturnHuoOrMoney_SaveEnitity extends BaseEnitity{

    private String billCode; // 订单code

    private String fkSaleOrderId;	//原零售订单ID

    private String fkSalesmanId;	//导购ID

    private String fkWarehouseId;	//储位ID

    private String buyerName;

    /**
     * An int with no initializer, so it reads 0 until setReturnType is called, and an unset value
     * looks the same as an explicit 0.
     */
    private int returnType; //是否退货或者退款

    private String remark;  //备注

    /**
     * orderReceiveMoney and orderReciveMoney are separate fields with their own accessors, so
     * setting one leaves the other untouched.
     */
    private String orderReceiveMoney;

    private String orderReciveMoney;

    private String orderRefundMoney;

    private String isAllPay; //是否需要原路退回

    /**
     * The constructor leaves this null, so getListsGoods returns null until a list is set; check
     * for null before iterating.
     */
    private ArrayList<Goods> listsGoods; //商品列表

    private ArrayList<PayInfos> payinfos;

    /**
     * Pre-fills payinfos so getPayinfos().add(...) works on a fresh object without calling a
     * setter first.
     */
    public TerSaleOrderReturnHuoOrMoney_SaveEnitity() {
        payinfos = new ArrayList<>();
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderReciveMoney() {
        return orderReciveMoney;
    }

    public void setOrderReciveMoney(String orderReciveMoney) {
        this.orderReciveMoney = orderReciveMoney;
    }

    public String getOrderRefundMoney() {
        return orderRefundMoney;
    }

    public void setOrderRefundMoney(String orderRefundMoney) {
        this.orderRefundMoney = orderRefundMoney;
    }

    public String getIsAllPay() {
        return isAllPay;
    }

    public void setIsAllPay(String isAllPay) {
        this.isAllPay = isAllPay;
    }

    /**
     * Leaves out buyerName, orderReciveMoney, orderRefundMoney and isAllPay, so those never appear
     * here; each list prints through its elements' own toString.
     */
    @Override
    public String toString() {
        return "TerSaleOrderReturnHuoOrMoney_SaveEnitity{" +
                "billCode='" + billCode + '\'' +
                ", fkSaleOrderId='" + fkSaleOrderId + '\'' +
                ", fkSalesmanId='" + fkSalesmanId + '\'' +
                ", fkWarehouseId='" + fkWarehouseId + '\'' +
                ", returnType=" + returnType +
                ", remark='" + remark + '\'' +
                ", orderReceiveMoney='" + orderReceiveMoney + '\'' +
                ", listsGoods=" + listsGoods +
                ", payinfos=" + payinfos +
                '}';
    }

    /**
     * A non-static inner class, so a Goods can only be made through an outer instance, as in
     * order.new Goods(), and it keeps a reference to that instance.
     */
    public class Goods extends BaseEnitity{
        private String pkId;   //商品ID
        private int specgdsNum;  //减库存数量

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }
    }

    /**
     * Also an inner class. Unlike the order's money strings, payMoney is a double, so 0.1 + 0.2
     * sums to 0.30000000000000004 rather than exactly 0.3.
     */
    public class PayInfos extends BaseEnitity{
        private double payMoney;
        private String payTypeCode;
        private String payTypeName;

        public double getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayTypeCode() {
            return payTypeCode;
        }

        public void setPayTypeCode(String payTypeCode) {
            this.payTypeCode = payTypeCode;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }
    }

    public String getFkSaleOrderId() {
        return fkSaleOrderId;
    }

    public void setFkSaleOrderId(String fkSaleOrderId) {
        this.fkSaleOrderId = fkSaleOrderId;
    }

    public String getFkSalesmanId() {
        return fkSalesmanId;
    }

    public void setFkSalesmanId(String fkSalesmanId) {
        this.fkSalesmanId = fkSalesmanId;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public ArrayList<Goods> getListsGoods() {
        return listsGoods;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getListsGoods.
     */
    public void setListsGoods(ArrayList<Goods> listsGoods) {
        this.listsGoods = listsGoods;
    }

    public ArrayList<PayInfos> getPayinfos() {
        return payinfos;
    }

    /**
     * Replaces the list made in the constructor; passing null undoes that pre-fill, and
     * getPayinfos then returns null.
     */
    public void setPayinfos(ArrayList<PayInfos> payinfos) {
        this.payinfos = payinfos;
    }
}
