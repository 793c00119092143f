/*
 * Read-only holder for one sales order: header values such as buyer, payment, bill code, status,
 * salesman, address and times, plus a list of goods lines in rows. The nested static class
 * describes one line with its own prices and ids, and nothing here ties the header totals to the
 * lines.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ResSaleOrderDetailEnitity extends BaseEnitity {
    /**
     * Null when no lines were supplied, and getRows returns this reference, so edits by a caller
     * change the order held here.
     */
    private List<ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity> rows;
    /**
     * Totals, received money and change are independent text values, and the class computes none
     * of them from the others.
     */
    private String orderDisTotalMoney;
    private String orderGoodsNum;
    private String remark;
    private String serviceTime;
    private String buyerName;
    private String buyerId;
    private String payTypeName;
    private String orderReceiveMoney;
    private String orderChange;
    private String pkId;
    /**
     * payType and payTypeName are separate fields, and nothing here derives one from the other.
     */
    private String payType;
    /**
     * Primitive int, so an order with no type supplied reads 0 rather than null.
     */
    private int orderType;
    private String billCode;
    private String orderHandleStatus;
    private String salesmanName;
    private String sendAddress;
    private String createTime;
    private String assessSuggest;
    private String buyerDiscount;
    private String fkAddressId;

    public static class ResSaleOrderDetailGoodsEnitity extends BaseEnitity {
        private String goodsStyleNum;
        private String goodsName;
        private String specval1Name;
        private String specval2Name;
        private String goodsUnitName;
        private String tagPrice;
        /**
         * A line's price and discount values are text and independent; the class does not derive
         * salePrice from tagPrice and discount.
         */
        private String discount;
        private String salePrice;
        /**
         * Counts are ints and default to 0, unlike the String fields, which default to null.
         */
        private int specgdsNum;
        private String money;
        /**
         * Id references are text, so compare them by value with equals.
         */
        private String fkGoodsId;
        private String fkSpecgdsId;
        private String specgdsImgSrc;
        private String fkSpecval1Id;
        /**
         * A flag kept as a String, so callers must compare its text.
         */
        private String pricingFlag;
        private int sizeNum;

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

        public String getMoney() {
            return money;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public String getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public String getPricingFlag() {
            return pricingFlag;
        }

        public int getSizeNum() {
            return sizeNum;
        }
    }

    /**
     * Shares the stored list rather than a copy.
     */
    public List<ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity> getRows() {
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

    public String getServiceTime() {
        return serviceTime;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public String getOrderChange() {
        return orderChange;
    }

    public String getPkId() {
        return pkId;
    }

    public String getPayType() {
        return payType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public String getFkAddressId() {
        return fkAddressId;
    }
}
