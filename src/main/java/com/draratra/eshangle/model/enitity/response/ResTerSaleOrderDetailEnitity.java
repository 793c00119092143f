/*
 * Carries the detail of one sale order. The header holds bill code, salesperson, buyer and
 * discount, contact, goods count, listed and transacted totals, remark, service time, branch
 * contact, payment status and amount still receivable. It also owns two lists: DetailsList goods
 * lines and payment entries. Both lists start empty and are replaced through their setters. Header
 * amounts and counts are all strings, so arithmetic over them or over the lines is done by callers
 * after parsing.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResTerSaleOrderDetailEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;
    private String billCode;//订单ID 和编号同值 已采纳
    private String salesmanName;//String 销售员或顾问名字	已采纳
    private String buyerName;//String 客户名字	已采纳
    private String buyerDiscount;//String 客户折扣	已采纳
    private String telephone;//String 客户电话	已采纳
    /**
     * Held as text despite the int note, and it is not recomputed from detailsList. It can
     * therefore differ from the sum of specgdsNum over the lines.
     */
    private String orderGoodsNum;//int 订单商品数量	已采纳
    /**
     * orderDisTotalMoney and orderTotalMoney are stored side by side; neither is derived from the
     * other or from buyerDiscount here.
     */
    private String orderDisTotalMoney;//decimal 订单成交金额	已采纳
    private String remark;// String 备注 已采纳
    private String serviceTime;//服务时间
    private String companyAdderss;//分公司地址
    private String companyTel;//电话
    private String statusName;//支付状态
    /**
     * Kept separately from payinfoList; nothing here subtracts the listed payments to produce this
     * figure.
     */
    private String receivableAmount;//分期待收款
    private String orderTotalMoney;//订单标价(H5中表现为原价)
    //商品
    private ArrayList<DetailsList> detailsList = new ArrayList<DetailsList>();
    //支付明细
    private ArrayList<PayinfoList> payinfoList = new ArrayList<PayinfoList>();

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public void setBuyerDiscount(String buyerDiscount) {
        this.buyerDiscount = buyerDiscount;
    }

    public String getCompanyAdderss() {
        return companyAdderss;
    }

    public void setCompanyAdderss(String companyAdderss) {
        this.companyAdderss = companyAdderss;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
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

    public ArrayList<DetailsList> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(ArrayList<DetailsList> detailsList) {
        this.detailsList = detailsList;
    }

    public ArrayList<PayinfoList> getPayinfoList() {
        return payinfoList;
    }

    public void setPayinfoList(ArrayList<PayinfoList> payinfoList) {
        this.payinfoList = payinfoList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(String orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    /**
     * Static nested class, so a goods line can be created without an order instance. Each instance
     * is one entry of detailsList.
     */
    public static class DetailsList extends BaseEnitity {
        private String pkId;//String 已采纳
        private String goodsMainImgSrc;//String 商品主图 已采纳
        private String fkSpecgdsId;//String单品ID	已采纳
        private String fkGoodsId;//String商品ID,
        private String salePrice;//String 商品当前售价	已采纳
        /**
         * A piece count stored as a String, so totals across lines need parsing. For example,
         * lines of "2" and "3" make 5 only after conversion.
         */
        private String specgdsNum;// int 商品件数 已采纳
        private String goodsStyleNum;//String 款号 已采纳
        private String specval1Name;//String 规格1名字 已采纳
        private String specval2Name;// String 规格2名字	已采纳
        /**
         * Kept beside salePrice with no computed link; any per-line discount is worked out by the
         * caller.
         */
        private String tagPrice;// int 商品原价
        private String goodsName;// String 商品名字
        /**
         * Starts at 0, so lines never given a value read as normal goods. setIsPresent stores any
         * int without limiting it to 0 or 1.
         */
        private int isPresent = 0;//int 0 ：正常商品，1：赠品


        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        /**
         * Builds a debug string from all twelve line fields, reading the fields directly.
         * fkGoodsId and fkSpecgdsId come last, after isPresent. Null strings print as "null"; for
         * example, an unset image shows as goodsMainImgSrc=null.
         */
        @Override
        public String toString() {
            return "DetailsList [pkId=" + pkId + ", goodsMainImgSrc="
                    + goodsMainImgSrc + ", salePrice=" + salePrice
                    + ", specgdsNum=" + specgdsNum + ", goodsStyleNum="
                    + goodsStyleNum + ", specval1Name=" + specval1Name
                    + ", specval2Name=" + specval2Name + ", tagPrice="
                    + tagPrice + ", goodsName=" + goodsName + ", isPresent="
                    + isPresent + ", fkGoodsId=" + fkGoodsId + ", fkSpecgdsId="
                    + fkSpecgdsId + "]";
        }


        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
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

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(int isPresent) {
            this.isPresent = isPresent;
        }
    }

}
