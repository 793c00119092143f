/*
 * Models a terminal sale order request. It holds header fields such as bill code, buyer, discount,
 * money received and change, a listsGoods list of ListsGoods shopping lines, a payinfos list of
 * Payinfos payment lines, and a giftActGoods JSONObject. An instance is either built empty and
 * filled through setters, or rebuilt from an Android Parcel by CREATOR, which calls the protected
 * Parcel constructor that reads every field back in one fixed sequence. ListsGoods lines are equal
 * when their fkSpecgdsId matches, and their hashCode uses the same id, so hashed collections treat
 * one spec as one line. toString prints most header fields plus both lists and the gift JSON.
 */
package com.draratra.eshangle.model.enitity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSaveTerSaleOrderEnitity extends BaseEnitity {

    private static final long serialVersionUID = 1L;

    private String pkId; // 主键id
    private String billCode; // 账单号 (用于财务对账)
    private String fkSaleOrderId;//销售订单id
    private String fkSalesmanId;//业务员id
    private String fkWarehouseId;//仓库id
    private String serviceTime;// 服务时间
    /**
     * Starts at 0 and is the only int among the header fields, so it reads 0 rather than null when
     * never set.
     */
    private int actAddIntegral = 0;

    private String buyerId;
    /**
     * buyerDiscount is a String stored as given, and no discount is applied to any price in this
     * class.
     */
    private String buyerDiscount;

    private String remark;

    private String orderReceiveMoney;// 收款金额
    private String orderChange;// 找零

    /**
     * isRecharge, playId, isAllPay and couponTicket are read last in the Parcel constructor, after
     * the gift JSON, and toString prints isRecharge but leaves the other three out.
     */
    private String isRecharge ;

    private  String playId ;
    private String isAllPay ;
    private String couponTicket;
    /**
     * Both lists start empty, and the Parcel constructor also sets fresh lists, so getListsGoods
     * and getPayinfos return non-null lists after either constructor unless a setter is given
     * null.
     */
    private ArrayList<ListsGoods> listsGoods = new ArrayList<ListsGoods>();//购物清单条目

    private  ArrayList<Payinfos> payinfos = new ArrayList<Payinfos>();//支付条目
    /**
     * May be null, because the Parcel constructor sets it to null when the stored string is null
     * or is not valid JSON.
     */
    private JSONObject giftActGoods;  // 赠品活动Json串

    public String getIsAllPay() {
        return isAllPay;
    }

    public void setIsAllPay(String isAllPay) {
        this.isAllPay = isAllPay;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(String isRecharge) {
        this.isRecharge = isRecharge;
    }

    public String getCouponTicket() {
        return couponTicket;
    }

    public void setCouponTicket(String couponTicket) {
        this.couponTicket = couponTicket;
    }

    @Override
    public String toString() {
        // Each list prints through its elements' own toString, and a null giftActGoods or null
        // String field prints as "null".
        return "ReqSaveTerSaleOrderEnitity{" +
                "pkId='" + pkId + '\'' +
                ", billCode='" + billCode + '\'' +
                ", fkSaleOrderId='" + fkSaleOrderId + '\'' +
                ", fkSalesmanId='" + fkSalesmanId + '\'' +
                ", fkWarehouseId='" + fkWarehouseId + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", actAddIntegral=" + actAddIntegral +
                ", buyerId='" + buyerId + '\'' +
                ", buyerDiscount='" + buyerDiscount + '\'' +
                ", remark='" + remark + '\'' +
                ", orderReceiveMoney='" + orderReceiveMoney + '\'' +
                ", orderChange='" + orderChange + '\'' +
                ", isRecharge='" + isRecharge + '\'' +
                ", listsGoods=" + listsGoods +
                ", payinfos=" + payinfos +
                ", giftActGoods=" + giftActGoods +
                '}';
    }

    /**
     * Leaves every String null, actAddIntegral at 0 and both lists empty, so callers fill the rest
     * through setters.
     */
    public ReqSaveTerSaleOrderEnitity() {

    }

    /**
     * Reads fields in a fixed order with fixed types (readString, readInt, readList). Whatever
     * writes the Parcel must use the same order and types, or every
     * later field shifts.
     */
    protected ReqSaveTerSaleOrderEnitity(Parcel in) {
        pkId = in.readString();
        billCode = in.readString();
        fkSaleOrderId = in.readString();
        fkSalesmanId = in.readString();
        fkWarehouseId = in.readString();
        serviceTime = in.readString();
        actAddIntegral = in.readInt();
        buyerId = in.readString();
        buyerDiscount = in.readString();
        remark = in.readString();
        orderReceiveMoney = in.readString();
        orderChange = in.readString();
        // Parcel.readList appends into the list it is given, so a fresh empty list is set first;
        // payinfos gets the same treatment below.
        listsGoods = new ArrayList<>();
        // The ListsGoods class loader is passed so the Parcel can resolve the element classes
        // stored in it.
        in.readList(listsGoods,ListsGoods.class.getClassLoader());
        payinfos = new ArrayList<>();
        in.readList(payinfos,Payinfos.class.getClassLoader());
        // A null string becomes a null giftActGoods and valid JSON such as "{}" becomes an empty
        // JSONObject. Text that fails to parse throws JSONException, which is caught, so the
        // object is still built with giftActGoods left null.
        String giftJson = in.readString();
        try {
            giftActGoods = giftJson == null ? null : new JSONObject(giftJson);
        } catch (JSONException e) {
            giftActGoods = null;
        }
        isRecharge = in.readString();
        playId = in.readString();
        isAllPay = in.readString();
        // couponTicket is the final read, so the writer's sequence must end with it as well.
        couponTicket = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling the class, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<ReqSaveTerSaleOrderEnitity> CREATOR = new Parcelable.Creator<ReqSaveTerSaleOrderEnitity>() {
        @Override
        public ReqSaveTerSaleOrderEnitity createFromParcel(Parcel in) {
            return new ReqSaveTerSaleOrderEnitity(in);
        }

        @Override
        public ReqSaveTerSaleOrderEnitity[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ReqSaveTerSaleOrderEnitity[size];
        }
    };

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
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

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public void setBuyerDiscount(String buyerDiscount) {
        this.buyerDiscount = buyerDiscount;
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

    public ArrayList<ListsGoods> getListsGoods() {
        return listsGoods;
    }

    public void setListsGoods(ArrayList<ListsGoods> listsGoods) {
        this.listsGoods = listsGoods;
    }

    public ArrayList<Payinfos> getPayinfos() {
        return payinfos;
    }

    public void setPayinfos(ArrayList<Payinfos> payinfos) {
        this.payinfos = payinfos;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public JSONObject getGiftActGoods() {
        return giftActGoods;
    }

    public void setGiftActGoods(JSONObject giftActGoods) {
        this.giftActGoods = giftActGoods;
    }

    public int getActAddIntegral() {
        return actAddIntegral;
    }

    public void setActAddIntegral(int actAddIntegral) {
        this.actAddIntegral = actAddIntegral;
    }


    /**
     * 购物清单条目
     */
    public static class ListsGoods extends BaseEnitity {

        private static final long serialVersionUID = 1L;

        private String pkId; // 条目id（用于更新商品购物车中的数量）

        private String goodsName; // 商品名称
        private String styleNum;// 货号
        private String specval1Name;// 颜色
        private String specval2Name;// 尺码
        private String goodsImageSrc; // 商品图片

        private String fkGoodsId; // 商品id
        private String fkSpecgdsId; // 规格商品id

        /**
         * The quantity is a String here, while ReqSaveSaleOrderGoodsEnitity keeps its quantity as
         * an int, so moving a line between the two needs a conversion such as Integer.parseInt.
         */
        private String specgdsNum; // 购买数量
        private String salePrice;// 售价
        /**
         * Defaults to "0", the not-a-gift value per the note beside it, so a new line reads as a
         * non-gift until setIsPresent is called.
         */
        private String isPresent = "0";// 是否赠品（0：不是，1：是）

        /**
         * isSaleAct and isActGift both start false, and their accessors follow the boolean bean
         * form isSaleAct/setSaleAct and isActGift/setActGift.
         */
        private boolean isSaleAct = false;//  是否是活动

        private String saleActId ;// 活动ID
        /**
         * saleActType is an int and reads 0 when no activity type was set, while saleActId stays
         * null.
         */
        private int saleActType ;// 活动类型

        /**
         * tagPrice is a String kept next to salePrice, and equals and hashCode ignore both.
         */
        private String tagPrice;

        private String actId ;//优惠券ID

        private boolean isActGift = false; //  优惠券赠品活动是否使用

        public String getSaleActId() {
            return saleActId;
        }

        public void setSaleActId(String saleActId) {
            this.saleActId = saleActId;
        }

        public int getSaleActType() {
            return saleActType;
        }

        public void setSaleActType(int saleActType) {
            this.saleActType = saleActType;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getActId() {
            return actId;
        }

        public void setActId(String actId) {
            this.actId = actId;
        }

        @Override
        public boolean equals(Object o) {
            // Two lines are equal when fkSpecgdsId matches, whatever their quantity, price or gift
            // flag. Adding the same spec twice is therefore seen as a duplicate. The argument must
            // be a ListsGoods, or the cast throws.
            ListsGoods goods = (ListsGoods) o;
            // Two null ids also count as equal. A null argument passes the cast but then throws
            // NullPointerException on getFkSpecgdsId.
            if (fkSpecgdsId == null ? goods.getFkSpecgdsId() == null : fkSpecgdsId.equals(goods.getFkSpecgdsId())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computes 31 * 17 + fkSpecgdsId.hashCode(), that is 527 plus the id's hash with int
            // overflow wrapping, so it uses the same field as equals and equal lines get equal
            // hashes. fkSpecgdsId must be set before a line goes into a HashSet or serves as a
            // HashMap key, because a null id throws NullPointerException here.
            int hashcode = 17;
            hashcode = 31 * hashcode + fkSpecgdsId.hashCode();
            return hashcode;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        public String getGoodsImageSrc() {
            return goodsImageSrc;
        }

        public void setGoodsImageSrc(String goodsImageSrc) {
            this.goodsImageSrc = goodsImageSrc;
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

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(String specgdsNum) {
            this.specgdsNum = specgdsNum;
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

        public boolean isSaleAct() {
            return isSaleAct;
        }

        public void setSaleAct(boolean saleAct) {
            isSaleAct = saleAct;
        }

        public boolean isActGift() {
            return isActGift;
        }

        public void setActGift(boolean actGift) {
            isActGift = actGift;
        }

    }


    /**
     * Holds one payment as an amount, a type code and a display name, all Strings stored without
     * checks; the order's payinfos list holds these.
     */
    public static class Payinfos extends BaseEnitity {

        private static final long serialVersionUID = 1L;

        /**
         * payMoney is a String, so adding up payments such as "30" and "20.5" to reach 50.5 needs
         * parsing first.
         */
        private String payMoney; // 支付金额
        private String payTypeCode;// 支付方式
        private String payTypeName;// 支付名称

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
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

}
