/*
 * Models a sale-return record: header fields for the return bill, the original sale order,
 * warehouse, buyer and money totals, and a rows list with one RowsBean per returned spec line.
 * Money values are Strings throughout, while the header returnNum and fkWarehouseId are ints that
 * read 0 when never set. The per-line returnNum is a String instead, so line quantities need
 * parsing before they can be summed or compared with the header count. Each line points back to
 * the sale through saleOrderDetailId and to the goods through fkGoodsId and fkSpecgdsId.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * Extends BaseEnitity while its nested RowsBean does not, so base-class behaviour applies to the
 * header object only.
 */
public class TerSaleReturnPicEnitity  extends  BaseEnitity{
    private String billCode;// 退货单号
    private String returnMoney;// 退货款
    private String fkWarehouseName;// 仓库名称
    /**
     * int, so an absent count reads 0 rather than null, unlike the String returnNum on each line.
     */
    private int returnNum;//  退货数量
    private String orderId;// 零售订单id
    private String saleBillCode; // 零售单号
    /**
     * The only int id here; the other ids are Strings, and an unset value cannot be told apart
     * from id 0.
     */
    private int fkWarehouseId;
    private String isAllPay;//是否全款
    private String orderRefundMoney;//已退款金额
    private String orderReciveMoney;//金额
    private String buyerName;// 买家名称
    private String serviceTime;//退货时间
    /**
     * Null until setRows; getRows returns the stored list itself, not a copy made here.
     */
    private List<RowsBean> rows;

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

    public int getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(int fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getSaleBillCode() {
        return saleBillCode;
    }

    public void setSaleBillCode(String saleBillCode) {
        this.saleBillCode = saleBillCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public String getFkWarehouseName() {
        return fkWarehouseName;
    }

    public void setFkWarehouseName(String fkWarehouseName) {
        this.fkWarehouseName = fkWarehouseName;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested line item with only String fields and no base class, so quantities and amounts
     * on a line stay as text.
     */
    public static class RowsBean {
        private String isPresent;//是否赠品：0 买入,1-赠品
        private String discount;//折扣
        /**
         * Stored next to salePrice and avgPrice as plain text; nothing in this class derives any
         * of these amounts from the others.
         */
        private String preferMoney;// 优惠金额
        private String specgdsReturnMoney;//单规格退货总额
        /**
         * Kept as a String here, while the header field of the same name is an int.
         */
        private String returnNum;//退货数量
        private String avgPrice;//实际售价
        private String salePrice;//标准售价
        private String totalReturnMoney;//总退款=规格金额总计+面单费用+其他费用
        private String goodsStyleNum;//商品款号
        private String goodsUnitName;//单位名称
        private String fkGoodsId;
        private String fkSpecgdsId;
        /**
         * A single combined spec value string, unlike the separate first- and second-level spec
         * names used by the order-goods and gift models.
         */
        private String specvalName;//规格值
        private String goodsName;
        private String goodsMainImg;
        private String tagPrice;//吊牌价
        private String saleOrderDetailId;//零售订单明细id
        /**
         * Quantity on the original sale line, as text; the returned quantity is the separate
         * returnNum field.
         */
        private String specgdsNum;//零售数量


        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTotalReturnMoney() {
            return totalReturnMoney;
        }

        public void setTotalReturnMoney(String totalReturnMoney) {
            this.totalReturnMoney = totalReturnMoney;
        }

        public String getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(String isPresent) {
            this.isPresent = isPresent;
        }

        public String getGoodsMainImg() {
            return goodsMainImg;
        }

        public void setGoodsMainImg(String goodsMainImg) {
            this.goodsMainImg = goodsMainImg;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getSaleOrderDetailId() {
            return saleOrderDetailId;
        }

        public void setSaleOrderDetailId(String saleOrderDetailId) {
            this.saleOrderDetailId = saleOrderDetailId;
        }

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(String specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getReturnNum() {
            return returnNum;
        }

        public void setReturnNum(String returnNum) {
            this.returnNum = returnNum;
        }

        public String getPreferMoney() {
            return preferMoney;
        }

        public void setPreferMoney(String preferMoney) {
            this.preferMoney = preferMoney;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public String getSpecgdsReturnMoney() {
            return specgdsReturnMoney;
        }

        public void setSpecgdsReturnMoney(String specgdsReturnMoney) {
            this.specgdsReturnMoney = specgdsReturnMoney;
        }

        public String getSpecvalName() {
            return specvalName;
        }

        public void setSpecvalName(String specvalName) {
            this.specvalName = specvalName;
        }
    }
}
