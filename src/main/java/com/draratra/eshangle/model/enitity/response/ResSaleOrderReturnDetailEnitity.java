/*
 * Holds one sale-return record as read-only data: scalar fields on the outer object, a list of
 * goods lines in rows, and a list of payment entries in payInfos. Every field is private and read
 * through a getter that returns it as stored, with no parsing, copying or checks. Outer counts and
 * amounts are Strings, while the per-row quantities are ints, so callers convert the strings
 * themselves. The row type offers exactly one setter, letting a caller overwrite
 * specgdsSetReturnNum on a line while every other field keeps the value it was given.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.ArrayList;
import java.util.List;

public class ResSaleOrderReturnDetailEnitity extends BaseEnitity {
    private String billCode;
    private String buyerName;
    private String buyerTel;
    private String salesmanName;
    private String sendAddress;
    private String serviceTime;
    /**
     * Lines of the nested row type; null until assigned, and getRows hands back this same list, so
     * edits made through it change this object.
     */
    private ArrayList<ResSaleOrderDetailGoodsEnitity1> rows;
    private String orderDisTotalMoney;
    private String orderGoodsNum;
    private String remark;
    private String auditName;
    private String invInName;
    private String payTypeName;
    private String payType;
    /**
     * A primitive int, so it reads 0 when never assigned, and nothing here can tell 0 apart from
     * an absent value.
     */
    private int orderReturnStatus;
    /**
     * Returned by getPayInfos as is, without a copy.
     */
    private List<PayinfoList> payInfos;
    private String buyerDiscount;
    /**
     * The outer pkId is separate from the pkId on each row; neither getter reads the other.
     */
    private String pkId;
    private String saleReturnBillCode;
    private String fkWarehouseName;
    private String fkWarehouseId;
    private String isAllPay;
    private String orderReciveMoney;
    private String orderRefundMoney;
    private String buyerId;

    /**
     * One entry of rows: prices and discount are Strings, the five quantity counters are ints, and
     * only specgdsSetReturnNum can be changed after the fact.
     */
    public static class ResSaleOrderDetailGoodsEnitity1 extends BaseEnitity {
        private String goodsStyleNum;
        private String goodsName;
        private String specval1Name;
        private String specval2Name;
        private String goodsUnitName;
        private String tagPrice;
        private String discount;
        private String salePrice;
        /**
         * These five counters are ints, so a missing value reads as 0 rather than null.
         */
        private int specgdsNum;
        private int isPresent;
        private int specgdsSetReturnNum;
        private int specgdsOutNum;
        private int specgdsReturnNum;
        private String specgdsImgSrc;
        private String fkSpecgdsId;
        private String fkGoodsId;
        private String avgPrice;
        private String pkId;

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getSpecgdsNum() {
            return specgdsNum;
        }

        public int getIsPresent() {
            return isPresent;
        }

        public int getSpecgdsSetReturnNum() {
            return specgdsSetReturnNum;
        }

        /**
         * Stores the value exactly as given, with no check against specgdsNum, specgdsOutNum or
         * specgdsReturnNum, so negative or oversized counts are kept.
         */
        public void setSpecgdsSetReturnNum(int specgdsSetReturnNum) {
            this.specgdsSetReturnNum = specgdsSetReturnNum;
        }

        public int getSpecgdsOutNum() {
            return specgdsOutNum;
        }

        public int getSpecgdsReturnNum() {
            return specgdsReturnNum;
        }

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public String getPkId() {
            return pkId;
        }
    }

    public String getBillCode() {
        return billCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerTel() {
        return buyerTel;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    /**
     * May return null when rows was never assigned, so callers that iterate it should test for
     * null first.
     */
    public ArrayList<ResSaleOrderDetailGoodsEnitity1> getRows() {
        return rows;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getInvInName() {
        return invInName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayType() {
        return payType;
    }

    public int getOrderReturnStatus() {
        return orderReturnStatus;
    }

    public List<PayinfoList> getPayInfos() {
        return payInfos;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public String getPkId() {
        return pkId;
    }

    public String getSaleReturnBillCode() {
        return saleReturnBillCode;
    }

    public String getFkWarehouseName() {
        return fkWarehouseName;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public String getIsAllPay() {
        return isAllPay;
    }

    public String getOrderReciveMoney() {
        return orderReciveMoney;
    }

    public String getOrderRefundMoney() {
        return orderRefundMoney;
    }

    public String getBuyerId() {
        return buyerId;
    }
}
