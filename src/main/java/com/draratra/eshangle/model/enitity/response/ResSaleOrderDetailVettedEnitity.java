/*
 * Read-only holder for one sales order: type, status code and name, bill code, buyer, totals,
 * times, assessSuggest, platform, salesman, discount, payment name, address and goods lines. Its
 * nested line class has the same simple name as the one in the other order detail holder, so
 * references must be qualified by the outer class to pick the right one.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ResSaleOrderDetailVettedEnitity extends BaseEnitity {
    /**
     * Both int fields default to 0 when unset, so 0 cannot be told apart from a missing value.
     */
    private int orderType;
    /**
     * Status code and statusName are independent strings, and nothing here derives one from the
     * other.
     */
    private String orderHandleStatus;
    private String billCode;
    private String buyerName;
    private String remark;
    private String orderGoodsNum;
    private String orderDisTotalMoney;
    private String createTime;
    private String assessSuggest;
    /**
     * Null when no lines were supplied, and getRows hands out this same reference.
     */
    private List<ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity> rows;
    private int orderCreatePlatform;
    private String statusName;
    private String serviceTime;
    private String salesmanName;
    private String buyerDiscount;
    private String payTypeName;
    private String sendAddress;

    public static class ResSaleOrderDetailGoodsEnitity extends BaseEnitity {
        private String fkGoodsId;
        private String specgdsImgSrc;
        private String goodsName;
        private String goodsStyleNum;
        private String specval1Name;
        private String specval2Name;
        private String tagPrice;
        /**
         * Here the line quantity is a String, unlike the int specgdsNum in the other order detail
         * line class, so code moving data between them must parse it.
         */
        private String specgdsNum;
        /**
         * Prices are text, and no relation between tagPrice and salePrice is enforced.
         */
        private String salePrice;

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public String getSalePrice() {
            return salePrice;
        }
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public List<ResSaleOrderDetailVettedEnitity.ResSaleOrderDetailGoodsEnitity> getRows() {
        return rows;
    }

    public int getOrderCreatePlatform() {
        return orderCreatePlatform;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getSendAddress() {
        return sendAddress;
    }
}
