/*
 * Holds one sale order's detail as a flat set of values plus a list of goods lines, each read and
 * written only through plain getters and setters that do no checks or conversion. Every
 * order-level value except isFaceSheet is kept as a String, so whoever reads amounts, counts and
 * times must parse them, and any value never set reads as null. The goods lines live in rows, a
 * list of the nested Eclound_SaleOrderDetail_GoodsEnitity type, which starts empty and is handed
 * out as the same list object rather than a copy. No call order is required: a freshly built
 * object already has an empty rows list and isFaceSheet of 0.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

//销售单详情对象
public class Eclound_SaleOrderDetailEnitity extends BaseEnitity
{

    /**
     * These fields are nullable strings and nothing here enforces a format, so a time or amount is
     * whatever text was stored, for example orderAmount may be "12.50" or null.
     */
    private String pkId;
    private String orderStatus;
    private String settlementStatus ;
    private String settlementTime;
    private String cancelTime;
    private String cancelReason;
    private String cancelType;
    private String statusName;
    private String sendTime;
    private String payTime;
    private String confirmTime;
    private String payListName;
    /**
     * The order total is kept as text, so adding it to shipMoney means parsing both first, and an
     * unset value is null, not "0".
     */
    private String orderAmount;
    private String memberReciever;
    private String saleActType;
    /**
     * This is kept as a String rather than a boolean, so checks must compare against the exact
     * text stored.
     */
    private String isGetSelf;
    private String paytypeName;
    private String recieverPhone;
    private String shipMoney;
    private String createTime;
    private String appointmentTime;   //上门服务预约时间
    private String remark;
    private String addrFullName;
    private String billCode; //单号
    private String expressName;  //快递名称
    private String expressCode;  //快递单号
    private String pickUpTime;

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    /**
     * This reads pickUp, which is declared further down; Java lets methods use a field declared
     * later in the class body.
     */
    public String getPickUp(){
        return pickUp;
    }

    public void setPickUp(String pickUp) {
        this.pickUp = pickUp;
    }

    /**
     * This is separate from pickUpTime; the two are set independently and nothing ties one to the
     * other.
     */
    private String pickUp;



    /**
     * This count is stored as text and is not computed from rows, so it can differ from
     * rows.size() when the two are set separately.
     */
    private String orderGoodsNum;
    /**
     * The list starts empty, so getRows() never returns null on a fresh object; only setRows(null)
     * can make it null.
     */
    private ArrayList<Eclound_SaleOrderDetail_GoodsEnitity> rows = new ArrayList<>();
    private String printTempHtml;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    /**
     * This returns the primitive int, so a never-set value reads as 0, which the note below treats
     * as not entering print mode.
     */
    public int getIsFaceSheet() {
        return isFaceSheet;
    }

    public void setIsFaceSheet(int isFaceSheet) {
        this.isFaceSheet = isFaceSheet;
    }
    //是否进入打印模式 0 不进 1 进入
    private int isFaceSheet;

    /**
     * The HTML is stored as given; this class neither builds nor checks it.
     */
    public String getPrintTempHtml() {
        return printTempHtml;
    }

    public void setPrintTempHtml(String printTempHtml) {
        this.printTempHtml = printTempHtml;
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

    /**
     * memberName is declared below its accessors; the compiler does not care about declaration
     * order inside the class.
     */
    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    private String memberName;


    public String getRecieverPhone() {
        return recieverPhone;
    }

    public void setRecieverPhone(String recieverPhone) {
        this.recieverPhone = recieverPhone;
    }

    public String getAddrFullName() {
        return addrFullName;
    }

    public void setAddrFullName(String addrFullName) {
        this.addrFullName = addrFullName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getPaytypeName() {
        return paytypeName;
    }

    public void setPaytypeName(String paytypeName) {
        this.paytypeName = paytypeName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(String settlementStatus) {
        this.settlementStatus = settlementStatus;
    }
    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getSaleActType() {
        return saleActType;
    }

    public void setSaleActType(String saleActType) {
        this.saleActType = saleActType;
    }

    public String getIsGetSelf() {
        return isGetSelf;
    }

    public void setIsGetSelf(String isGetSelf) {
        this.isGetSelf = isGetSelf;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * This returns the list itself, not a copy, so adding or removing entries through the returned
     * list changes this order's goods lines.
     */
    public ArrayList<Eclound_SaleOrderDetail_GoodsEnitity> getRows() {
        return rows;
    }

    /**
     * This replaces the list reference outright, and passing null removes the empty-list default
     * so later getRows() calls return null.
     */
    public void setRows(ArrayList<Eclound_SaleOrderDetail_GoodsEnitity> rows) {
        this.rows = rows;
    }

    public String getShipMoney() {
        return shipMoney;
    }

    public void setShipMoney(String shipMoney) {
        this.shipMoney = shipMoney;
    }

    public String getMemberReciever() {
        return memberReciever;
    }

    public void setMemberReciever(String memberReciever) {
        this.memberReciever = memberReciever;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPayListName() {
        return payListName;
    }

    public void setPayListName(String payListName) {
        this.payListName = payListName;
    }

    /**
     *商品明细子对象
     */
    public class Eclound_SaleOrderDetail_GoodsEnitity extends BaseEnitity
    {

        /**
         * Each goods line is a non-static inner class instance, so creating one needs an enclosing
         * Eclound_SaleOrderDetailEnitity, for example detail.new
         * Eclound_SaleOrderDetail_GoodsEnitity().
         */
        private String pkId;
        private String fkGoodsId;
        private String fkSpecgdsId;
        private String fkSpecval1Id;
        private String fkSpecval2Id;
        /**
         * Prices, discounts and the quantity below are all strings, so a line total from
         * specgdsSalePrice "9.90" and specgdsNum "3" needs both parsed before multiplying to get
         * 29.70.
         */
        private String goodsCostPrice;
        private String goodsMainImgSrc;
        private String goodsName;
        private String goodsStyleNum;
        /**
         * isPresent and returnFlag are text, not booleans, so checks must match the exact stored
         * string.
         */
        private String isPresent;
        private String remark;
        private String returnFlag;
        /**
         * This per-line value is independent of the order-level saleActType, and nothing keeps the
         * two equal.
         */
        private String saleActType;
        private String specgdsDiscount;
        private String specgdsHisDiscount;
        private String specgdsImgSrc;
        private String specgdsNum;
        private String specgdsSalePrice;
        private String specgdsTagPrice;
        /**
         * These names are set independently of fkSpecval1Id and fkSpecval2Id; this class does not
         * look names up from ids.
         */
        private String specval1Name;
        private String specval2Name;

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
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

        public String getFkSpecval2Id() {
            return fkSpecval2Id;
        }

        public void setFkSpecval2Id(String fkSpecval2Id) {
            this.fkSpecval2Id = fkSpecval2Id;
        }

        public String getGoodsCostPrice() {
            return goodsCostPrice;
        }

        public void setGoodsCostPrice(String goodsCostPrice) {
            this.goodsCostPrice = goodsCostPrice;
        }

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

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(String isPresent) {
            this.isPresent = isPresent;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getReturnFlag() {
            return returnFlag;
        }

        public void setReturnFlag(String returnFlag) {
            this.returnFlag = returnFlag;
        }

        public String getSaleActType() {
            return saleActType;
        }

        public void setSaleActType(String saleActType) {
            this.saleActType = saleActType;
        }

        public String getSpecgdsDiscount() {
            return specgdsDiscount;
        }

        public void setSpecgdsDiscount(String specgdsDiscount) {
            this.specgdsDiscount = specgdsDiscount;
        }

        public String getSpecgdsHisDiscount() {
            return specgdsHisDiscount;
        }

        public void setSpecgdsHisDiscount(String specgdsHisDiscount) {
            this.specgdsHisDiscount = specgdsHisDiscount;
        }

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public void setSpecgdsImgSrc(String specgdsImgSrc) {
            this.specgdsImgSrc = specgdsImgSrc;
        }

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(String specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public String getSpecgdsSalePrice() {
            return specgdsSalePrice;
        }

        public void setSpecgdsSalePrice(String specgdsSalePrice) {
            this.specgdsSalePrice = specgdsSalePrice;
        }

        public String getSpecgdsTagPrice() {
            return specgdsTagPrice;
        }

        public void setSpecgdsTagPrice(String specgdsTagPrice) {
            this.specgdsTagPrice = specgdsTagPrice;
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
