/*
 * Holds one sale order's detail as a tree of plain values: order-level fields, a list of goods
 * rows, and under each row both a flat list of spec items and a two-level list keyed by a first
 * spec value name. No member computes or checks anything. Each getter returns the field as stored
 * and each setter replaces it, so any rule about formats or nulls is kept by whoever fills or
 * reads the object. Nearly every value is a String, including amounts, counts and ids, so callers
 * must parse before doing arithmetic. A filled tree is read top-down: getRows, then per row
 * getDetailList or getSpecRows, then per spec row getSpe2List.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * Order-level fields. None is initialised here, so every String field and the rows list start as
 * null until a setter runs, and a reader must null-check any field the source did not supply.
 */
public class SaleOrderDetailNewEnitity extends BaseEnitity {
    private String buyerPhone;
    private String detailAddress;
    /**
     * receivedAmount, otherAmount and malingAmount hold text, not numbers. Double.parseDouble or
     * new BigDecimal throws on null or non-numeric text, so check each value before summing them.
     */
    private String receivedAmount;
    private String otherAmount;
    private String malingAmount;
    private String warehouseName;
    private String orderType;
    /**
     * pkId is a String, so compare it with equals; == compares references and can be false for two
     * equal ids.
     */
    private String pkId;
    private String orderChange;
    private String orderCreatePlatform;
    private String remark;
    private String buyerId;
    /**
     * fkAddressId and fkWarehouseId are stored apart from the display values detailAddress and
     * warehouseName. Setting an id does not update its name or the reverse, so both must be set
     * together to stay consistent.
     */
    private String fkAddressId;
    private String fkWarehouseId;
    /**
     * payType and payTypeName are independent fields; nothing here maps one to the other.
     */
    private String payType;
    private String buyerDiscount;
    /**
     * statusName, orderHandleStatus and assessState are separate Strings with no link between
     * them; changing one leaves the others as they were.
     */
    private String statusName;
    private String salesmanName;
    /**
     * orderGoodsNum is not derived from rows. Calling setRows with three rows leaves it at
     * whatever text was last set.
     */
    private String orderGoodsNum;
    private String assessState;
    private String billCode;//订单编号
    private String isQuick;//是否是闪购订单 1是，0否
    private String buyerName;
    private String serviceTime;
    private String payTypeName;
    private String sendAddress;
    private String orderHandleStatus;
    private String orderReceiveMoney;
    private String createTime;
    private String assessSuggest;
    private String orderDisTotalMoney;
    /**
     * Holds one entry per goods line. An empty list and null are different states here, so a loop
     * over getRows() needs a null check first.
     */
    private List<RowsBean> rows;

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getMalingAmount() {
        return malingAmount;
    }

    public void setMalingAmount(String malingAmount) {
        this.malingAmount = malingAmount;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderCreatePlatform() {
        return orderCreatePlatform;
    }

    public void setOrderCreatePlatform(String orderCreatePlatform) {
        this.orderCreatePlatform = orderCreatePlatform;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBuyerDiscount() {
        return buyerDiscount;
    }

    public void setBuyerDiscount(String buyerDiscount) {
        this.buyerDiscount = buyerDiscount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }


    public String getAssessState() {
        return assessState;
    }

    public void setAssessState(String assessState) {
        this.assessState = assessState;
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

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getOrderHandleStatus() {
        return orderHandleStatus;
    }

    public void setOrderHandleStatus(String orderHandleStatus) {
        this.orderHandleStatus = orderHandleStatus;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAssessSuggest() {
        return assessSuggest;
    }

    public void setAssessSuggest(String assessSuggest) {
        this.assessSuggest = assessSuggest;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this order.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One goods line of the order. Besides the goods' own fields it carries two views of its spec
     * items: detailList, a flat list of DetailListBean, and specRows, a list of SpecRowsBean that
     * each hold a first spec value name and their own Spe2ListBean list. The two lists are set
     * independently and nothing here keeps them in step, so one can be filled while the other is
     * null.
     */
    public static class RowsBean extends BaseEnitity {
        private String mainImgSrc;
        /**
         * goodsMoney and goodsNum are text and are not computed from the items' money or
         * specgdsNum; any agreement with the detail lists depends on the data source.
         */
        private String goodsMoney;
        private String goodsImgSrc;
        /**
         * fkGoodsId is an int here but a String in DetailListBean and Spe2ListBean. An unset value
         * reads as 0 here and null there. Matching a row to its items needs a conversion: for a
         * row id 42, String.valueOf(getFkGoodsId()) gives "42", which can then be compared with
         * equals to an item's fkGoodsId.
         */
        private int fkGoodsId;
        private String goodsName;
        private String goodsNum;
        private String goodsStyleNum;
        private String goodsUnitName;

        /**
         * Returns null until setSpecRows runs. Where the field is declared in the class does not
         * affect this.
         */
        public List<SpecRowsBean> getSpecRows() {
            return specRows;
        }

        public void setSpecRows(List<SpecRowsBean> specRows) {
            this.specRows = specRows;
        }

        /**
         * Second view of this row's spec items, laid out in two levels by first spec value name.
         */
        private List<SpecRowsBean> specRows;

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getGoodsMoney() {
            return goodsMoney;
        }

        public void setGoodsMoney(String goodsMoney) {
            this.goodsMoney = goodsMoney;
        }

        public String getGoodsImgSrc() {
            return goodsImgSrc;
        }

        public void setGoodsImgSrc(String goodsImgSrc) {
            this.goodsImgSrc = goodsImgSrc;
        }

        public int getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(int fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        /**
         * Returns the stored list or null. Callers that fall back from one view to the other must
         * check for null, not just for emptiness.
         */
        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        private List<DetailListBean> detailList;

        /**
         * One spec item of a goods line in flat form, with both spec value names on the same
         * object. Every field is a String, including prices, discount, quantity and ids.
         */
        public static class DetailListBean extends BaseEnitity {

            private String specgdsBarcode;
            /**
             * salePrice, tagPrice, discount and money are independent. If salePrice is "10.5" and
             * specgdsNum is "2", money stays whatever was set rather than becoming "21.0", because
             * no member multiplies them.
             */
            private String salePrice;
            /**
             * fkSpecval1Id is paired with specval1Name. The second value has only a name,
             * specval2Name, with no id field beside it.
             */
            private String fkSpecval1Id;
            private String discount;
            private String pricingFlag;
            private String tagPrice;
            private String specgdsNum;
            private String specval1Name;
            private String specval2Name;
            private String money;
            /**
             * fkSpecgdsId and specgdsBarcode are separate fields. Looking up an item by one does
             * not fill in the other.
             */
            private String fkSpecgdsId;
            private String sizeNum;
            private String fkGoodsId;
            private String goodsStyleNum;
            private String goodsName;
            private String specgdsImgSrc;
            private String goodsUnitName;

            /**
             * specgdsNum is text. Parse it before adding quantities, since "2" + "3" as Strings
             * gives "23", not 5.
             */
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

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            public String getSpecgdsBarcode() {
                return specgdsBarcode;
            }

            public void setSpecgdsBarcode(String specgdsBarcode) {
                this.specgdsBarcode = specgdsBarcode;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getFkSpecval1Id() {
                return fkSpecval1Id;
            }

            public void setFkSpecval1Id(String fkSpecval1Id) {
                this.fkSpecval1Id = fkSpecval1Id;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getPricingFlag() {
                return pricingFlag;
            }

            public void setPricingFlag(String pricingFlag) {
                this.pricingFlag = pricingFlag;
            }

            public String getTagPrice() {
                return tagPrice;
            }

            public void setTagPrice(String tagPrice) {
                this.tagPrice = tagPrice;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getFkSpecgdsId() {
                return fkSpecgdsId;
            }

            public void setFkSpecgdsId(String fkSpecgdsId) {
                this.fkSpecgdsId = fkSpecgdsId;
            }

            public String getSizeNum() {
                return sizeNum;
            }

            public void setSizeNum(String sizeNum) {
                this.sizeNum = sizeNum;
            }

            public String getFkGoodsId() {
                return fkGoodsId;
            }

            public void setFkGoodsId(String fkGoodsId) {
                this.fkGoodsId = fkGoodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSpecgdsImgSrc() {
                return specgdsImgSrc;
            }

            public void setSpecgdsImgSrc(String specgdsImgSrc) {
                this.specgdsImgSrc = specgdsImgSrc;
            }

            public String getGoodsUnitName() {
                return goodsUnitName;
            }

            public void setGoodsUnitName(String goodsUnitName) {
                this.goodsUnitName = goodsUnitName;
            }

            public String getGoodsStyleNum() {
                return goodsStyleNum;
            }

            public void setGoodsStyleNum(String goodsStyleNum) {
                this.goodsStyleNum = goodsStyleNum;
            }
        }

        /**
         * Groups entries under one first spec value: specval1Name names it and spe2List holds the
         * entries. Unlike RowsBean and DetailListBean, it extends no base class.
         */
        public static class SpecRowsBean {
            /**
             * This name and the specval1Name on each Spe2ListBean are separate fields. Nothing
             * forces them to match.
             */
            private String specval1Name;

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            /**
             * Returns the stored list or null, so a spec row can be read before its entries are
             * set.
             */
            public List<Spe2ListBean> getSpe2List() {
                return spe2List;
            }

            public void setSpe2List(List<Spe2ListBean> spe2List) {
                this.spe2List = spe2List;
            }

            private List<Spe2ListBean> spe2List;

            /**
             * One entry under a SpecRowsBean. It has the same price, id and name fields as
             * DetailListBean plus specgdsInventory and saleEditPrice, all Strings, and it extends
             * no base class.
             */
            public static class Spe2ListBean {
                private String specgdsBarcode;
                private String salePrice;
                private String fkSpecval1Id;
                private String discount;
                private String pricingFlag;
                private String tagPrice;
                private String specgdsNum;
                private String specval1Name;
                private String specval2Name;
                private String money;
                private String fkSpecgdsId;
                private String sizeNum;
                private String fkGoodsId;
                private String goodsStyleNum;
                private String goodsName;
                private String specgdsImgSrc;
                private String goodsUnitName;
                private String saleEditPrice;

                public String getSpecval1Name() {
                    return specval1Name;
                }

                public void setSpecval1Name(String specval1Name) {
                    this.specval1Name = specval1Name;
                }

                /**
                 * Returns null until setSpecgdsInventory runs, which is separate from every other
                 * field.
                 */
                public String getSpecgdsInventory() {
                    return specgdsInventory;
                }

                public void setSpecgdsInventory(String specgdsInventory) {
                    this.specgdsInventory = specgdsInventory;
                }

                /**
                 * Inventory is text. Compare it with specgdsNum only after parsing, because as
                 * Strings "10".compareTo("9") is negative, which would order 10 before 9.
                 */
                private String specgdsInventory;

                public String getSpecgdsBarcode() {
                    return specgdsBarcode;
                }

                public void setSpecgdsBarcode(String specgdsBarcode) {
                    this.specgdsBarcode = specgdsBarcode;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public String getFkSpecval1Id() {
                    return fkSpecval1Id;
                }

                public void setFkSpecval1Id(String fkSpecval1Id) {
                    this.fkSpecval1Id = fkSpecval1Id;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getPricingFlag() {
                    return pricingFlag;
                }

                public void setPricingFlag(String pricingFlag) {
                    this.pricingFlag = pricingFlag;
                }

                public String getTagPrice() {
                    return tagPrice;
                }

                public void setTagPrice(String tagPrice) {
                    this.tagPrice = tagPrice;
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

                public String getSpecval2Name() {
                    return specval2Name;
                }

                public void setSpecval2Name(String specval2Name) {
                    this.specval2Name = specval2Name;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getFkSpecgdsId() {
                    return fkSpecgdsId;
                }

                public void setFkSpecgdsId(String fkSpecgdsId) {
                    this.fkSpecgdsId = fkSpecgdsId;
                }

                public String getSizeNum() {
                    return sizeNum;
                }

                public void setSizeNum(String sizeNum) {
                    this.sizeNum = sizeNum;
                }

                public String getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(String fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getSpecgdsImgSrc() {
                    return specgdsImgSrc;
                }

                public void setSpecgdsImgSrc(String specgdsImgSrc) {
                    this.specgdsImgSrc = specgdsImgSrc;
                }

                public String getGoodsUnitName() {
                    return goodsUnitName;
                }

                public void setGoodsUnitName(String goodsUnitName) {
                    this.goodsUnitName = goodsUnitName;
                }

                private boolean isOpend;
            }
        }
    }
}
