/*
 * Holds one day's sales report as a tree of plain mutable objects. SalesDay wraps one RowsBean,
 * which carries a received-amount block, a refund-amount block and a detail block, and the detail
 * block carries two lists of line items. Each member is a field with a getter and setter that
 * store or return the value unchanged, so nothing here is computed, checked or synchronized.
 * Callers fill the tree through setters and read it back through getters in any order; unset
 * numbers read as 0.0, while unset strings, lists and nested objects read as null.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * Root of the tree, with only the implicit no-arg constructor. On a fresh instance rows is null
 * until setRows runs, so a chained read such as getRows().getSalesDetail() throws
 * NullPointerException at that point.
 */
public class SalesDay {

    /**
     * The root's only state; setRows replaces it wholesale and never merges the new RowsBean into
     * the old one.
     */
    private RowsBean rows;

    /**
     * Returns the stored reference itself, so changes made through the returned RowsBean are seen
     * by every other holder of this SalesDay.
     */
    public RowsBean getRows() {
        return rows;
    }

    /**
     * Accepts null or any instance without copying it, so afterwards the caller and this object
     * share the same RowsBean.
     */
    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so new SalesDay.RowsBean() works without an enclosing SalesDay. Its three
     * child references start as null and are independent: setting one leaves the other two
     * untouched.
     */
    public static class RowsBean {

        /**
         * Received-side block, whose values are all primitive doubles.
         */
        private ActualAmountReceivedBean actualAmountReceived;
        /**
         * Refund-side block. It shares fifteen field names with ActualAmountReceivedBean but is an
         * unrelated type, so one cannot be assigned to or cast to the other.
         */
        private RefundAmountBean refundAmount;
        /**
         * Detail block. Unlike the two amount blocks it stores every scalar as a String, and it
         * alone holds the line-item lists.
         */
        private SalesDetailBean salesDetail;

        /**
         * Like every getter in this tree, it hands back the stored object with no defensive copy
         * and no null check.
         */
        public ActualAmountReceivedBean getActualAmountReceived() {
            return actualAmountReceived;
        }

        public void setActualAmountReceived(ActualAmountReceivedBean actualAmountReceived) {
            this.actualAmountReceived = actualAmountReceived;
        }

        public RefundAmountBean getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(RefundAmountBean refundAmount) {
            this.refundAmount = refundAmount;
        }

        public SalesDetailBean getSalesDetail() {
            return salesDetail;
        }

        public void setSalesDetail(SalesDetailBean salesDetail) {
            this.salesDetail = salesDetail;
        }

        /**
         * Nineteen double fields with pass-through accessors. Because they are primitives, a field
         * that was never set reads as 0.0, so a caller cannot tell an absent value from a recorded
         * zero; a fresh instance returns 0.0 from getCash and getOrderNum alike. Compared with
         * RefundAmountBean it adds integral, discount, offline and gift and lacks deduction.
         */
        public static class ActualAmountReceivedBean {

            /**
             * The same name is a String in SalesDetailBean, so code that moves values between the
             * blocks must convert, for example with Double.parseDouble on the detail string and
             * String.valueOf on the way back.
             */
            private double saleAuditType;
            private double alipay;
            private double saleReturnType;
            private double integral;
            private double discount;
            private double offline;
            private double gift;
            /**
             * Money values keep the exact double they were given. Binary floating point cannot
             * hold every decimal, so adding 0.1 and 0.2 read from two such fields yields
             * 0.30000000000000004; rounding and formatting are left to whoever displays them.
             */
            private double cash;
            private double bankcard;
            private double wareHouseFlag;
            private double wechat;
            private double burse;
            private double memberCard;
            private double saleType;
            private double orderRetunNum;
            private double saleClientType;
            /**
             * Count-like names such as orderNum are doubles too, so a stored 3 reads back as 3.0.
             * Casting to int truncates toward zero, so 2.9 becomes 2.
             */
            private double orderNum;
            private double isQuick;
            private double orderRetunGoodsNum;

            public double getSaleAuditType() {
                return saleAuditType;
            }

            /**
             * Setters here perform no range check, so negative values, NaN and infinities are
             * stored exactly as given.
             */
            public void setSaleAuditType(double saleAuditType) {
                this.saleAuditType = saleAuditType;
            }

            public double getAlipay() {
                return alipay;
            }

            public void setAlipay(double alipay) {
                this.alipay = alipay;
            }

            public double getSaleReturnType() {
                return saleReturnType;
            }

            public void setSaleReturnType(double saleReturnType) {
                this.saleReturnType = saleReturnType;
            }

            public double getIntegral() {
                return integral;
            }

            public void setIntegral(double integral) {
                this.integral = integral;
            }

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public double getOffline() {
                return offline;
            }

            public void setOffline(double offline) {
                this.offline = offline;
            }

            public double getGift() {
                return gift;
            }

            public void setGift(double gift) {
                this.gift = gift;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public double getBankcard() {
                return bankcard;
            }

            public void setBankcard(double bankcard) {
                this.bankcard = bankcard;
            }

            public double getWareHouseFlag() {
                return wareHouseFlag;
            }

            public void setWareHouseFlag(double wareHouseFlag) {
                this.wareHouseFlag = wareHouseFlag;
            }

            public double getWechat() {
                return wechat;
            }

            public void setWechat(double wechat) {
                this.wechat = wechat;
            }

            public double getBurse() {
                return burse;
            }

            public void setBurse(double burse) {
                this.burse = burse;
            }

            public double getMemberCard() {
                return memberCard;
            }

            public void setMemberCard(double memberCard) {
                this.memberCard = memberCard;
            }

            public double getSaleType() {
                return saleType;
            }

            public void setSaleType(double saleType) {
                this.saleType = saleType;
            }

            /**
             * The spelling orderRetunNum is part of the accessor name, so code that looks members
             * up by name must use it exactly.
             */
            public double getOrderRetunNum() {
                return orderRetunNum;
            }

            public void setOrderRetunNum(double orderRetunNum) {
                this.orderRetunNum = orderRetunNum;
            }

            public double getSaleClientType() {
                return saleClientType;
            }

            public void setSaleClientType(double saleClientType) {
                this.saleClientType = saleClientType;
            }

            public double getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(double orderNum) {
                this.orderNum = orderNum;
            }

            public double getIsQuick() {
                return isQuick;
            }

            public void setIsQuick(double isQuick) {
                this.isQuick = isQuick;
            }

            public double getOrderRetunGoodsNum() {
                return orderRetunGoodsNum;
            }

            public void setOrderRetunGoodsNum(double orderRetunGoodsNum) {
                this.orderRetunGoodsNum = orderRetunGoodsNum;
            }
        }

        /**
         * Sixteen double fields that follow the same 0.0-default rule as the received block.
         * deduction exists here and, as a String, in SalesDetailBean, but not in
         * ActualAmountReceivedBean, so a loop that applies one accessor list to both amount blocks
         * has to leave it out for the received side.
         */
        public static class RefundAmountBean {

            private double saleAuditType;
            private double alipay;
            private double saleReturnType;
            private double cash;
            private double bankcard;
            private double wareHouseFlag;
            private double wechat;
            private double burse;
            private double memberCard;
            private double saleType;
            private double orderRetunNum;
            private double saleClientType;
            private double orderNum;
            private double isQuick;
            private double orderRetunGoodsNum;
            /**
             * Declared last, but declaration order has no effect on its default or on its
             * accessors.
             */
            private double deduction;

            public double getSaleAuditType() {
                return saleAuditType;
            }

            public void setSaleAuditType(double saleAuditType) {
                this.saleAuditType = saleAuditType;
            }

            public double getAlipay() {
                return alipay;
            }

            public void setAlipay(double alipay) {
                this.alipay = alipay;
            }

            public double getSaleReturnType() {
                return saleReturnType;
            }

            public void setSaleReturnType(double saleReturnType) {
                this.saleReturnType = saleReturnType;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public double getBankcard() {
                return bankcard;
            }

            public void setBankcard(double bankcard) {
                this.bankcard = bankcard;
            }

            public double getWareHouseFlag() {
                return wareHouseFlag;
            }

            public void setWareHouseFlag(double wareHouseFlag) {
                this.wareHouseFlag = wareHouseFlag;
            }

            public double getWechat() {
                return wechat;
            }

            public void setWechat(double wechat) {
                this.wechat = wechat;
            }

            public double getBurse() {
                return burse;
            }

            public void setBurse(double burse) {
                this.burse = burse;
            }

            public double getMemberCard() {
                return memberCard;
            }

            public void setMemberCard(double memberCard) {
                this.memberCard = memberCard;
            }

            public double getSaleType() {
                return saleType;
            }

            public void setSaleType(double saleType) {
                this.saleType = saleType;
            }

            public double getOrderRetunNum() {
                return orderRetunNum;
            }

            public void setOrderRetunNum(double orderRetunNum) {
                this.orderRetunNum = orderRetunNum;
            }

            public double getSaleClientType() {
                return saleClientType;
            }

            public void setSaleClientType(double saleClientType) {
                this.saleClientType = saleClientType;
            }

            public double getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(double orderNum) {
                this.orderNum = orderNum;
            }

            /**
             * Like its received-side twin this is a double, so a flag-like value arrives as 0.0 or
             * 1.0 rather than as a boolean.
             */
            public double getIsQuick() {
                return isQuick;
            }

            public void setIsQuick(double isQuick) {
                this.isQuick = isQuick;
            }

            public double getOrderRetunGoodsNum() {
                return orderRetunGoodsNum;
            }

            public void setOrderRetunGoodsNum(double orderRetunGoodsNum) {
                this.orderRetunGoodsNum = orderRetunGoodsNum;
            }

            /**
             * A fresh instance returns 0.0 here, the same result as an explicit setDeduction(0).
             */
            public double getDeduction() {
                return deduction;
            }

            public void setDeduction(double deduction) {
                this.deduction = deduction;
            }
        }

        /**
         * Every scalar here is a String, so an unset field reads as null rather than 0.0, and null
         * is distinct from "0". Numeric use needs parsing: Double.parseDouble throws
         * NullPointerException on null and NumberFormatException on "" or "abc", so callers must
         * handle both cases before converting.
         */
        public static class SalesDetailBean {

            private String saleType;
            private String saleReturnType;
            private String orderNum;
            private String alipay;
            private String saleTotalOrderNum;
            private String cash;
            private String returnOrderDisTotalMoney;
            private String roundUp;
            private String orderGoodsNum;
            private String payTotalMoney;
            private String returnPayTotalMoney;
            private String wechat;
            private String returnCash;
            private String presentNum;
            private String deduction;
            private String isQuick;
            private String saleClientType;
            private String orderRetunGoodsNum;
            private String bankcard;
            private String orderDisTotalMoney;
            private String saleAuditType;
            private String wareHouseFlag;
            private String returnAlipay;
            private String returnBankCard;
            private String returnWechat;
            private String returnMemberCard;
            /**
             * Holds the caller's list by reference. Elements added through getDetailsList() change
             * this bean directly, and an empty list is a different state from null.
             */
            private List<DetailsListBean> detailsList;
            /**
             * A separate element type from detailsList, so sale and return items cannot be mixed
             * in one typed list.
             */
            private List<ReturnDetetailsListBean> returnDetetailsList;
            private String gift;
            private String burse;
            private String memberCard;
            private String offline;
            private String orderRetunNum;
            private String integral;

            /**
             * Accessors here follow the field's spelling and case, not a uniform pattern; bankcard
             * and returnBankCard, for instance, give getBankcard and getReturnBankCard.
             */
            public String getGift() {
                return gift;
            }

            public void setGift(String gift) {
                this.gift = gift;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }

            public String getSaleReturnType() {
                return saleReturnType;
            }

            public void setSaleReturnType(String saleReturnType) {
                this.saleReturnType = saleReturnType;
            }

            /**
             * discount is declared further down, among the methods. Java fields belong to the
             * whole class wherever they appear, so this getter compiles and returns null until
             * setDiscount runs.
             */
            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            /**
             * Placed between methods, but it is an ordinary field with the same null default as
             * the rest.
             */
            private String discount;
            public String getBurse() {
                return burse;
            }

            public void setBurse(String burse) {
                this.burse = burse;
            }

            public String getMemberCard() {
                return memberCard;
            }

            public void setMemberCard(String memberCard) {
                this.memberCard = memberCard;
            }

            /**
             * payMoneyTotal and payTotalMoney are two separate fields with their own accessors;
             * setting one leaves the other null or unchanged.
             */
            public String getPayMoneyTotal() {
                return payMoneyTotal;
            }

            public void setPayMoneyTotal(String payMoneyTotal) {
                this.payMoneyTotal = payMoneyTotal;
            }

            public String getOffline() {
                return offline;
            }

            public void setOffline(String offline) {
                this.offline = offline;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getOrderRetunNum() {
                return orderRetunNum;
            }

            public void setOrderRetunNum(String orderRetunNum) {
                this.orderRetunNum = orderRetunNum;
            }

            /**
             * Declared after its accessors, which has no effect on their behaviour.
             */
            private String payMoneyTotal;

            public String getSaleTotalOrderNum() {
                return saleTotalOrderNum;
            }

            public void setSaleTotalOrderNum(String saleTotalOrderNum) {
                this.saleTotalOrderNum = saleTotalOrderNum;
            }

            public String getCash() {
                return cash;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public String getReturnOrderDisTotalMoney() {
                return returnOrderDisTotalMoney;
            }

            public void setReturnOrderDisTotalMoney(String returnOrderDisTotalMoney) {
                this.returnOrderDisTotalMoney = returnOrderDisTotalMoney;
            }

            /**
             * Stored as given with no rounding applied; whatever text is set comes back unchanged.
             */
            public String getRoundUp() {
                return roundUp;
            }

            public void setRoundUp(String roundUp) {
                this.roundUp = roundUp;
            }

            public String getOrderGoodsNum() {
                return orderGoodsNum;
            }

            public void setOrderGoodsNum(String orderGoodsNum) {
                this.orderGoodsNum = orderGoodsNum;
            }

            public String getAlipay() {
                return alipay;
            }

            public void setAlipay(String alipay) {
                this.alipay = alipay;
            }

            public String getReturnBankCard() {
                return returnBankCard;
            }

            public void setReturnBankCard(String returnBankCard) {
                this.returnBankCard = returnBankCard;
            }

            /**
             * Independent of getPayMoneyTotal; neither field is derived from the other.
             */
            public String getPayTotalMoney() {
                return payTotalMoney;
            }

            public void setPayTotalMoney(String payTotalMoney) {
                this.payTotalMoney = payTotalMoney;
            }

            /**
             * The return-prefixed money strings sit beside their sale-side namesakes (cash and
             * returnCash, alipay and returnAlipay, and so on). No method nets one against the
             * other, so any difference has to be worked out by the caller after parsing both.
             */
            public String getReturnPayTotalMoney() {
                return returnPayTotalMoney;
            }

            public void setReturnPayTotalMoney(String returnPayTotalMoney) {
                this.returnPayTotalMoney = returnPayTotalMoney;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getReturnCash() {
                return returnCash;
            }

            public void setReturnCash(String returnCash) {
                this.returnCash = returnCash;
            }

            /**
             * presentNum is not tied to the isPresent values of the line items; nothing here
             * counts or checks them against each other.
             */
            public String getPresentNum() {
                return presentNum;
            }

            public void setPresentNum(String presentNum) {
                this.presentNum = presentNum;
            }

            public String getDeduction() {
                return deduction;
            }

            public void setDeduction(String deduction) {
                this.deduction = deduction;
            }

            public String getIsQuick() {
                return isQuick;
            }

            public void setIsQuick(String isQuick) {
                this.isQuick = isQuick;
            }

            public String getSaleClientType() {
                return saleClientType;
            }

            public void setSaleClientType(String saleClientType) {
                this.saleClientType = saleClientType;
            }

            public String getOrderRetunGoodsNum() {
                return orderRetunGoodsNum;
            }

            public void setOrderRetunGoodsNum(String orderRetunGoodsNum) {
                this.orderRetunGoodsNum = orderRetunGoodsNum;
            }

            public String getReturnMemberCard() {
                return returnMemberCard;
            }

            public void setReturnMemberCard(String returnMemberCard) {
                this.returnMemberCard = returnMemberCard;
            }

            public String getBankcard() {
                return bankcard;
            }

            public void setBankcard(String bankcard) {
                this.bankcard = bankcard;
            }

            public String getReturnWechat() {
                return returnWechat;
            }

            public void setReturnWechat(String returnWechat) {
                this.returnWechat = returnWechat;
            }

            public String getOrderDisTotalMoney() {
                return orderDisTotalMoney;
            }

            public void setOrderDisTotalMoney(String orderDisTotalMoney) {
                this.orderDisTotalMoney = orderDisTotalMoney;
            }

            public String getSaleAuditType() {
                return saleAuditType;
            }

            public void setSaleAuditType(String saleAuditType) {
                this.saleAuditType = saleAuditType;
            }

            public String getWareHouseFlag() {
                return wareHouseFlag;
            }

            public void setWareHouseFlag(String wareHouseFlag) {
                this.wareHouseFlag = wareHouseFlag;
            }

            public String getReturnAlipay() {
                return returnAlipay;
            }

            public void setReturnAlipay(String returnAlipay) {
                this.returnAlipay = returnAlipay;
            }

            /**
             * Returns the stored list or null. The accessor keeps the field's spelling, so
             * name-based code must match returnDetetailsList exactly.
             */
            public List<ReturnDetetailsListBean> getReturnDetetailsList() {
                return returnDetetailsList;
            }

            public void setReturnDetetailsList(List<ReturnDetetailsListBean> returnDetetailsList) {
                this.returnDetetailsList = returnDetetailsList;
            }

            public List<DetailsListBean> getDetailsList() {
                return detailsList;
            }

            /**
             * Replaces the whole list reference. The old list is neither cleared nor merged, so
             * anyone still holding it keeps its contents.
             */
            public void setDetailsList(List<DetailsListBean> detailsList) {
                this.detailsList = detailsList;
            }

            /**
             * Fifteen String fields, twelve of them shared by name with ReturnDetetailsListBean.
             * Only this type has fkSaleOrderId, specgdsReturnNum, specgdsOutNum and isPresentName.
             * Because the two classes are unrelated types, shared handling has to be written once
             * for each.
             */
            public static class DetailsListBean {

                private String source;
                /**
                 * isPresent and isPresentName are stored independently, and nothing keeps them
                 * consistent with each other.
                 */
                private String isPresent;
                /**
                 * specgdsNum, specgdsReturnNum and specgdsOutNum are separate values with no
                 * derivation between them. Setting specgdsNum to "5" and specgdsReturnNum to "2"
                 * leaves specgdsOutNum at whatever it held before.
                 */
                private String specgdsNum;
                private String isPresentName;
                /**
                 * The item's only link to an order is this id string. It holds no reference back
                 * to the enclosing SalesDetailBean.
                 */
                private String fkSaleOrderId;
                private String specgdsReturnNum;
                private String fkSpecgdsId;
                private String fkGoodsId;
                private String specval1Name;
                private String goodsName;
                /**
                 * Prices are strings, so compare them only after parsing: string comparison puts
                 * "10" before "9", while the numeric order is the reverse.
                 */
                private String costPrice;
                private String specgdsOutNum;
                private String avgCostPrice;
                private String salePrice;
                private String specval2Name;

                /**
                 * specval1Name and specval2Name are two separate slots; either may be null while
                 * the other is set.
                 */
                public String getSpecval1Name() {
                    return specval1Name;
                }

                public void setSpecval1Name(String specval1Name) {
                    this.specval1Name = specval1Name;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public String getSpecgdsOutNum() {
                    return specgdsOutNum;
                }

                public void setSpecgdsOutNum(String specgdsOutNum) {
                    this.specgdsOutNum = specgdsOutNum;
                }

                public String getAvgCostPrice() {
                    return avgCostPrice;
                }

                public void setAvgCostPrice(String avgCostPrice) {
                    this.avgCostPrice = avgCostPrice;
                }

                public String getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }

                public String getIsPresent() {
                    return isPresent;
                }

                public void setIsPresent(String isPresent) {
                    this.isPresent = isPresent;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getIsPresentName() {
                    return isPresentName;
                }

                public void setIsPresentName(String isPresentName) {
                    this.isPresentName = isPresentName;
                }

                public String getSpecgdsNum() {
                    return specgdsNum;
                }

                public void setSpecgdsNum(String specgdsNum) {
                    this.specgdsNum = specgdsNum;
                }

                public String getSpecgdsReturnNum() {
                    return specgdsReturnNum;
                }

                public void setSpecgdsReturnNum(String specgdsReturnNum) {
                    this.specgdsReturnNum = specgdsReturnNum;
                }

                public String getSpecval2Name() {
                    return specval2Name;
                }

                public void setSpecval2Name(String specval2Name) {
                    this.specval2Name = specval2Name;
                }

                public String getFkSaleOrderId() {
                    return fkSaleOrderId;
                }

                public void setFkSaleOrderId(String fkSaleOrderId) {
                    this.fkSaleOrderId = fkSaleOrderId;
                }

                public String getFkSpecgdsId() {
                    return fkSpecgdsId;
                }

                public void setFkSpecgdsId(String fkSpecgdsId) {
                    this.fkSpecgdsId = fkSpecgdsId;
                }

                public String getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(String fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }


                /**
                 * Returns null until setGoodsName runs; no fallback text is supplied.
                 */
                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }
            }

            /**
             * Thirteen String fields with pass-through accessors. It carries fkSaleOrderReturnId
             * where DetailsListBean has fkSaleOrderId, adds returnMoney, and lacks isPresentName,
             * specgdsReturnNum and specgdsOutNum.
             */
            public static class ReturnDetetailsListBean {

                private String avgCostPrice;
                private String costPrice;
                private String fkGoodsId;
                private String fkSaleOrderReturnId;
                private String fkSpecgdsId;
                private String goodsName;
                private String isPresent;
                /**
                 * Only this item type has returnMoney. Nothing relates it to salePrice times
                 * specgdsNum, so each value is stored exactly as set; for example "30" next to a
                 * salePrice of "12" and a specgdsNum of "2" is kept unchanged.
                 */
                private String returnMoney;
                private String salePrice;
                private String source;
                private String specgdsNum;
                private String specval1Name;
                private String specval2Name;

                /**
                 * Same name and behaviour as the DetailsListBean accessor, but not shared through
                 * any common type, so code written for one item class does not accept the other.
                 */
                public String getSpecval1Name() {
                    return specval1Name;
                }

                public void setSpecval1Name(String specval1Name) {
                    this.specval1Name = specval1Name;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public String getAvgCostPrice() {
                    return avgCostPrice;
                }

                public void setAvgCostPrice(String avgCostPrice) {
                    this.avgCostPrice = avgCostPrice;
                }

                public String getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }

                public String getIsPresent() {
                    return isPresent;
                }

                public void setIsPresent(String isPresent) {
                    this.isPresent = isPresent;
                }

                /**
                 * The item's only link to a return record is this id string, and it is null on a
                 * fresh instance.
                 */
                public String getFkSaleOrderReturnId() {
                    return fkSaleOrderReturnId;
                }

                public void setFkSaleOrderReturnId(String fkSaleOrderReturnId) {
                    this.fkSaleOrderReturnId = fkSaleOrderReturnId;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getSpecgdsNum() {
                    return specgdsNum;
                }

                public void setSpecgdsNum(String specgdsNum) {
                    this.specgdsNum = specgdsNum;
                }

                public String getSpecval2Name() {
                    return specval2Name;
                }

                public void setSpecval2Name(String specval2Name) {
                    this.specval2Name = specval2Name;
                }

                public String getFkSpecgdsId() {
                    return fkSpecgdsId;
                }

                public void setFkSpecgdsId(String fkSpecgdsId) {
                    this.fkSpecgdsId = fkSpecgdsId;
                }

                /**
                 * Returns the raw string, so "12.50" and "12.5" come back as different values even
                 * though they parse to the same number.
                 */
                public String getReturnMoney() {
                    return returnMoney;
                }

                public void setReturnMoney(String returnMoney) {
                    this.returnMoney = returnMoney;
                }

                public String getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(String fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }


                /**
                 * Returns null until setGoodsName runs, like the matching field on sale-side
                 * items.
                 */
                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }
            }
        }
    }
}
