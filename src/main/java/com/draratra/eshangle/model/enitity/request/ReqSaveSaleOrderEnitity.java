/*
 * Models a save-sale-order request made of order header fields plus a rows list of
 * ReqSaveSaleOrderGoodsEnitity goods lines. The header fields are all Strings, money amounts
 * included. The header and each line are filled through setters and read back through getters,
 * with no checks or conversions done here. Goods lines compare equal by fkGoodsId, so list lookups
 * on rows treat every spec line of one goods as the same entry.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ReqSaveSaleOrderEnitity extends BaseEnitity {

    private String pkId; // 主键id

    /**
     * payType, orderType and orderHandleStatus are codes kept as Strings, so a caller must pass
     * text such as "1" rather than an int; their meanings are the ones listed beside each field.
     */
    private String payType ;// 1.到店支付(用户扫码支付)2.当面支付(扫码或者现金，业务员代替)
    private String buyerId;// 用户id
    private String fkAddressId;// 地址id
    private String fkSaleOrderId;// 销售订单id
    private String fkSalesmanId;// 业务员id
    private String orderHandleStatus;// 订单处理状态 0取消 1正常
    private String orderType;// 订单类型(0：代客下单(下单时送货) 1：销售开单(全款现结) 2.销售开单(当日结算))
    private String fkWarehouseId ; // 仓库id
    private String serviceTime; // 成交时间 设置开单时间
    private String remark; // 备注 设置备注
    /**
     * Both amounts are Strings stored as given, with no parsing or arithmetic in this class, so a
     * caller that sets the change must work it out itself.
     */
    private String orderReceiveMoney; // 收款金额
    private String orderChange; // 找零

    /**
     * Starts as an empty list, so getRows returns a usable list right after construction and stays
     * non-null unless setRows is given null.
     */
    private ArrayList<ReqSaveSaleOrderGoodsEnitity>  rows = new ArrayList<ReqSaveSaleOrderGoodsEnitity>() ;



    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getFkAddressId() {
        return fkAddressId;
    }

    public void setFkAddressId(String fkAddressId) {
        this.fkAddressId = fkAddressId;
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

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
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

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    /**
     * Returns the live list, not a copy, so adding or removing lines through it changes this
     * request directly.
     */
    public ArrayList<ReqSaveSaleOrderGoodsEnitity> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this request.
     */
    public void setRows(ArrayList<ReqSaveSaleOrderGoodsEnitity> rows) {
        this.rows = rows;
    }

    /**
     * 销售商品条目
     */
    public static class ReqSaveSaleOrderGoodsEnitity extends BaseEnitity {
        private String fkGoodsId; // 商品id
        private String fkSpecgdsId; //规格商品id
        /**
         * specgdsNum, specgdsOutNum and specgdsReturnNum are ints, so an unset count reads as 0
         * rather than null.
         */
        private int specgdsNum;//销售数量
        private int specgdsNumMax;// 该商品最大派单数量 (找到该规格商品 库存的 最大的数量 该规格商品下 才能销售的商品最大数量)销售时 这个字段才有意义
        /**
         * salePrice is a String, unlike the int counts beside it, so a price of "12.50" with
         * specgdsNum 3 gives a line total of 37.50 only after the caller parses the price.
         */
        private String salePrice; // 售价
        private int specgdsOutNum;// 出库数量
        private int specgdsReturnNum;// 退货数量
        private String fkSpecval1Id ;// 颜色id
        /**
         * goodsName, goodsImageSrc, styleNum and the two spec names travel with the line beside
         * the ids, and equals ignores all of them.
         */
        private String goodsName;
        private String goodsImageSrc;
        /**
         * isPresent has no default here and stays null until set, unlike ListsGoods.isPresent in
         * the terminal order request, which starts as "0".
         */
        private String isPresent;
        private String styleNum;
        private String specval1Name;
        private String specval2Name;

        /**
         * 按商品id判断是否为同一条目
         */
        @Override
        public boolean equals(Object o) {
            // Two goods lines are equal when fkGoodsId matches, so lines for different specs
            // (fkSpecgdsId) of the same goods count as one entry. contains, indexOf and remove on
            // rows follow this rule. The argument must be a ReqSaveSaleOrderGoodsEnitity, or the
            // cast throws.
            ReqSaveSaleOrderGoodsEnitity enitity = (ReqSaveSaleOrderGoodsEnitity) o;
            // For example, fkGoodsId "g1" on both sides returns true even if fkSpecgdsId is "s1"
            // on one and "s2" on the other. Null on both sides also returns true, while null
            // against "g1" returns false. A null argument passes the cast but then throws
            // NullPointerException on getFkGoodsId.
            if (fkGoodsId == null ? enitity.getFkGoodsId() == null : fkGoodsId.equals(enitity.getFkGoodsId())) {
                return true;
            }
            return false;
        }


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

        public String getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public void setFkSpecval1Id(String fkSpecval1Id) {
            this.fkSpecval1Id = fkSpecval1Id;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(int specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public int getSpecgdsNumMax() {
            return specgdsNumMax;
        }

        public void setSpecgdsNumMax(int specgdsNumMax) {
            this.specgdsNumMax = specgdsNumMax;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(String isPresent) {
            this.isPresent = isPresent;
        }

        public int getSpecgdsOutNum() {
            return specgdsOutNum;
        }

        public void setSpecgdsOutNum(int specgdsOutNum) {
            this.specgdsOutNum = specgdsOutNum;
        }

        public int getSpecgdsReturnNum() {
            return specgdsReturnNum;
        }

        public void setSpecgdsReturnNum(int specgdsReturnNum) {
            this.specgdsReturnNum = specgdsReturnNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImageSrc() {
            return goodsImageSrc;
        }

        public void setGoodsImageSrc(String goodsImageSrc) {
            this.goodsImageSrc = goodsImageSrc;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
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
