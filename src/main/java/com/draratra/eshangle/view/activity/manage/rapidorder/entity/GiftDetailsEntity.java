/*
 * Holds a tree of plain data objects for sale activities and their gift terms, with no logic
 * beyond storing and returning values. A GiftDetailsEntity holds a list of RowsBean records, and
 * each RowsBean holds a list of SaleActFavTermssBean terms. Each term holds three independent
 * lists: GdsSpecsBean specs, GoodsSpec2ListBean goods (which nest SpecRowsBean groups and then
 * Spe2ListBean entries), and SaleActGiveawaysBean items. Every nested type is a static class, so
 * it can be created and filled without an instance of its enclosing class. No accessor checks,
 * copies or converts anything, no call order is required, and any field never set keeps its Java
 * default.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.entity;

import java.util.List;

/**
 * Root of the tree. Its only state is the rows list, which stays null until setRows is called, so
 * code that iterates getRows() must handle null as well as an empty list.
 */
public class GiftDetailsEntity {

    private List<RowsBean> rows;

    /**
     * Returns the stored list reference itself, not a copy, so adding to or removing from the
     * result changes the rows this entity holds.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the given reference as is. Passing null clears the rows, and later changes made
     * through the caller's list show up here because no copy is taken.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record per element of rows. Its int fields default to 0 and its strings and list to
     * null, so a field that was never set cannot be told apart from one explicitly set to 0.
     */
    public static class RowsBean {

        /**
         * bargainDate and bargainType are kept as raw ints. No accessor maps them to named values,
         * so any meaning of a value such as 0 or 1 lives only in the code that reads them.
         */
        private int bargainDate;
        private int bargainType;
        /**
         * createTime is a long, unlike the int fields around it, so it can hold values beyond the
         * int maximum of 2147483647. updateTime below uses the same type and range.
         */
        private long createTime;
        private int createUser;
        private int fkOrgId;
        /**
         * isCreate, isDelete and isStart are ints rather than booleans. Their accessors are
         * therefore getIsCreate/setIsCreate and so on, and they accept any int, not only 0 or 1.
         */
        private int isCreate;
        private int isDelete;
        private int isStart;
        /**
         * joinEsl, joinEyd and partIn are ints that default to 0. Their setters store any value
         * without a range check.
         */
        private int joinEsl;
        private int joinEyd;
        private int partIn;
        /**
         * pkId is a plain int with no uniqueness rule here. Two RowsBean objects can carry the
         * same pkId, and nothing in this class notices.
         */
        private int pkId;
        private String remark;
        /**
         * saleActBeginTime and saleActEndTime are plain strings, while createTime and updateTime
         * are longs. Nothing here parses or compares them, so a begin time later than the end time
         * is stored without complaint.
         */
        private String saleActBeginTime;
        /**
         * saleActChoiceRule, saleActScale, saleActType and saleMemberStatus are raw ints. Their
         * accessors pass values straight through, so any allowed set of values is enforced
         * elsewhere, if at all.
         */
        private int saleActChoiceRule;
        private String saleActCode;
        private String saleActEndTime;
        private String saleActImge;
        private String saleActName;
        private int saleActScale;
        private int saleActType;
        private int saleMemberStatus;
        private long updateTime;
        private int updateUser;
        /**
         * Each RowsBean owns its own list of terms. The list is null until setSaleActFavTermss is
         * called, and the field is the only link from a record down to its terms.
         */
        private List<SaleActFavTermssBean> saleActFavTermss;

        public int getBargainDate() {
            return bargainDate;
        }

        public void setBargainDate(int bargainDate) {
            this.bargainDate = bargainDate;
        }

        public int getBargainType() {
            return bargainType;
        }

        public void setBargainType(int bargainType) {
            this.bargainType = bargainType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public int getFkOrgId() {
            return fkOrgId;
        }

        public void setFkOrgId(int fkOrgId) {
            this.fkOrgId = fkOrgId;
        }

        public int getIsCreate() {
            return isCreate;
        }

        public void setIsCreate(int isCreate) {
            this.isCreate = isCreate;
        }

        /**
         * Returns the int as stored. Because the field is not a boolean, code that tests it must
         * compare with a number, for example getIsDelete() == 1, rather than use it directly in a
         * condition.
         */
        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsStart() {
            return isStart;
        }

        public void setIsStart(int isStart) {
            this.isStart = isStart;
        }

        public int getJoinEsl() {
            return joinEsl;
        }

        public void setJoinEsl(int joinEsl) {
            this.joinEsl = joinEsl;
        }

        public int getJoinEyd() {
            return joinEyd;
        }

        public void setJoinEyd(int joinEyd) {
            this.joinEyd = joinEyd;
        }

        public int getPartIn() {
            return partIn;
        }

        public void setPartIn(int partIn) {
            this.partIn = partIn;
        }

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSaleActBeginTime() {
            return saleActBeginTime;
        }

        public void setSaleActBeginTime(String saleActBeginTime) {
            this.saleActBeginTime = saleActBeginTime;
        }

        public int getSaleActChoiceRule() {
            return saleActChoiceRule;
        }

        public void setSaleActChoiceRule(int saleActChoiceRule) {
            this.saleActChoiceRule = saleActChoiceRule;
        }

        public String getSaleActCode() {
            return saleActCode;
        }

        public void setSaleActCode(String saleActCode) {
            this.saleActCode = saleActCode;
        }

        public String getSaleActEndTime() {
            return saleActEndTime;
        }

        public void setSaleActEndTime(String saleActEndTime) {
            this.saleActEndTime = saleActEndTime;
        }

        public String getSaleActImge() {
            return saleActImge;
        }

        public void setSaleActImge(String saleActImge) {
            this.saleActImge = saleActImge;
        }

        public String getSaleActName() {
            return saleActName;
        }

        public void setSaleActName(String saleActName) {
            this.saleActName = saleActName;
        }

        public int getSaleActScale() {
            return saleActScale;
        }

        public void setSaleActScale(int saleActScale) {
            this.saleActScale = saleActScale;
        }

        public int getSaleActType() {
            return saleActType;
        }

        public void setSaleActType(int saleActType) {
            this.saleActType = saleActType;
        }

        public int getSaleMemberStatus() {
            return saleMemberStatus;
        }

        public void setSaleMemberStatus(int saleMemberStatus) {
            this.saleMemberStatus = saleMemberStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
        }

        /**
         * Hands back the same list object the setter stored, so edits made through it act directly
         * on this record's terms.
         */
        public List<SaleActFavTermssBean> getSaleActFavTermss() {
            return saleActFavTermss;
        }

        /**
         * Replaces the whole list reference. Any list previously handed out by getSaleActFavTermss
         * stays with the caller and no longer belongs to this record.
         */
        public void setSaleActFavTermss(List<SaleActFavTermssBean> saleActFavTermss) {
            this.saleActFavTermss = saleActFavTermss;
        }

        /**
         * One term within a RowsBean. It mixes types: actFavModeOne and actFavTerms are doubles
         * that can carry fractions, while actFavModeTwo, actFavModeThree and presentNum are ints
         * that hold whole numbers only.
         */
        public static class SaleActFavTermssBean {

            private double actFavModeOne;
            private int actFavModeThree;
            private int actFavModeTwo;
            private double actFavTerms;
            private long createTime;
            private int createUser;
            private int fkOrgId;
            /**
             * fkSaleActId is stored as given. Nothing in this class compares it with the pkId of
             * the RowsBean that holds the term, so the code that fills the tree must keep the two
             * consistent.
             */
            private int fkSaleActId;
            private int pkId;
            /**
             * presentNum is an int count with a default of 0. No accessor stops it from being set
             * negative.
             */
            private int presentNum;
            private long updateTime;
            private int updateUser;
            /**
             * The three lists are independent fields. Setting one leaves the others untouched, and
             * each stays null until its own setter runs.
             */
            private List<GdsSpecsBean> gdsSpecs;
            private List<GoodsSpec2ListBean> goodsSpec2List;
            private List<SaleActGiveawaysBean> saleActGiveaways;

            /**
             * Returns a double. Code that casts it to int drops the fraction, for example 2.5
             * becomes 2.
             */
            public double getActFavModeOne() {
                return actFavModeOne;
            }

            public void setActFavModeOne(double actFavModeOne) {
                this.actFavModeOne = actFavModeOne;
            }

            public int getActFavModeThree() {
                return actFavModeThree;
            }

            public void setActFavModeThree(int actFavModeThree) {
                this.actFavModeThree = actFavModeThree;
            }

            public int getActFavModeTwo() {
                return actFavModeTwo;
            }

            public void setActFavModeTwo(int actFavModeTwo) {
                this.actFavModeTwo = actFavModeTwo;
            }

            /**
             * actFavTerms is also a double. Binary doubles store a decimal such as 0.1 only
             * approximately, so testing it with == against a computed total can fail even when the
             * amounts look equal.
             */
            public double getActFavTerms() {
                return actFavTerms;
            }

            public void setActFavTerms(double actFavTerms) {
                this.actFavTerms = actFavTerms;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCreateUser() {
                return createUser;
            }

            public void setCreateUser(int createUser) {
                this.createUser = createUser;
            }

            public int getFkOrgId() {
                return fkOrgId;
            }

            public void setFkOrgId(int fkOrgId) {
                this.fkOrgId = fkOrgId;
            }

            public int getFkSaleActId() {
                return fkSaleActId;
            }

            public void setFkSaleActId(int fkSaleActId) {
                this.fkSaleActId = fkSaleActId;
            }

            public int getPkId() {
                return pkId;
            }

            public void setPkId(int pkId) {
                this.pkId = pkId;
            }

            public int getPresentNum() {
                return presentNum;
            }

            public void setPresentNum(int presentNum) {
                this.presentNum = presentNum;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public int getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(int updateUser) {
                this.updateUser = updateUser;
            }

            public List<GdsSpecsBean> getGdsSpecs() {
                return gdsSpecs;
            }

            public void setGdsSpecs(List<GdsSpecsBean> gdsSpecs) {
                this.gdsSpecs = gdsSpecs;
            }

            public List<GoodsSpec2ListBean> getGoodsSpec2List() {
                return goodsSpec2List;
            }

            public void setGoodsSpec2List(List<GoodsSpec2ListBean> goodsSpec2List) {
                this.goodsSpec2List = goodsSpec2List;
            }

            /**
             * Like the other list getters here, it returns the stored reference. A caller that
             * clears the result empties this term's giveaways as well.
             */
            public List<SaleActGiveawaysBean> getSaleActGiveaways() {
                return saleActGiveaways;
            }

            public void setSaleActGiveaways(List<SaleActGiveawaysBean> saleActGiveaways) {
                this.saleActGiveaways = saleActGiveaways;
            }

            /**
             * Per-spec snapshot of prices, stock and spec values for one goods item, used as an
             * element of a term's gdsSpecs list. Its strings default to null and its numbers to 0.
             */
            public static class GdsSpecsBean {

                /**
                 * avgCostPrice, costPrice, salePrice, tagPrice, goodsSalePrice and goodsTagPrice
                 * are six separate doubles, and none is derived from another. For example, setting
                 * salePrice to 80.0 leaves discount and tagPrice exactly as they were.
                 */
                private double avgCostPrice;
                private String barcode;
                private double costPrice;
                private double discount;
                private int fkGoodsId;
                /**
                 * fkSpecval1Id and fkSpecval2Id sit apart from specval1Name and specval2Name.
                 * Updating an id does not update the matching name, so the two must be set
                 * together.
                 */
                private int fkSpecval1Id;
                private int fkSpecval2Id;
                private String goodsName;
                private double goodsSalePrice;
                private double goodsTagPrice;
                private String goodsUnitName;
                private int pkId;
                /**
                 * pricingFlag is a raw int that no accessor limits to a fixed set of values.
                 */
                private int pricingFlag;
                private double salePrice;
                /**
                 * specNum, specSort1 and specSort2 are ints kept as given. No method here sorts a
                 * list by them, so any ordering has to be applied by whatever uses these values.
                 */
                private int specNum;
                private int specSort1;
                private int specSort2;
                /**
                 * specgdsInventory can be set to any int, including a negative one. Any stock rule
                 * belongs to the code that sets it.
                 */
                private int specgdsInventory;
                private String specval1Name;
                private String specval2Name;
                private String styleNum;
                private double tagPrice;

                public double getAvgCostPrice() {
                    return avgCostPrice;
                }

                public void setAvgCostPrice(double avgCostPrice) {
                    this.avgCostPrice = avgCostPrice;
                }

                public String getBarcode() {
                    return barcode;
                }

                public void setBarcode(String barcode) {
                    this.barcode = barcode;
                }

                public double getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(double costPrice) {
                    this.costPrice = costPrice;
                }

                public double getDiscount() {
                    return discount;
                }

                public void setDiscount(double discount) {
                    this.discount = discount;
                }

                public int getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(int fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }

                public int getFkSpecval1Id() {
                    return fkSpecval1Id;
                }

                public void setFkSpecval1Id(int fkSpecval1Id) {
                    this.fkSpecval1Id = fkSpecval1Id;
                }

                public int getFkSpecval2Id() {
                    return fkSpecval2Id;
                }

                public void setFkSpecval2Id(int fkSpecval2Id) {
                    this.fkSpecval2Id = fkSpecval2Id;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public double getGoodsSalePrice() {
                    return goodsSalePrice;
                }

                public void setGoodsSalePrice(double goodsSalePrice) {
                    this.goodsSalePrice = goodsSalePrice;
                }

                public double getGoodsTagPrice() {
                    return goodsTagPrice;
                }

                public void setGoodsTagPrice(double goodsTagPrice) {
                    this.goodsTagPrice = goodsTagPrice;
                }

                public String getGoodsUnitName() {
                    return goodsUnitName;
                }

                public void setGoodsUnitName(String goodsUnitName) {
                    this.goodsUnitName = goodsUnitName;
                }

                public int getPkId() {
                    return pkId;
                }

                public void setPkId(int pkId) {
                    this.pkId = pkId;
                }

                public int getPricingFlag() {
                    return pricingFlag;
                }

                public void setPricingFlag(int pricingFlag) {
                    this.pricingFlag = pricingFlag;
                }

                public double getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }

                public int getSpecNum() {
                    return specNum;
                }

                public void setSpecNum(int specNum) {
                    this.specNum = specNum;
                }

                public int getSpecSort1() {
                    return specSort1;
                }

                public void setSpecSort1(int specSort1) {
                    this.specSort1 = specSort1;
                }

                public int getSpecSort2() {
                    return specSort2;
                }

                public void setSpecSort2(int specSort2) {
                    this.specSort2 = specSort2;
                }

                public int getSpecgdsInventory() {
                    return specgdsInventory;
                }

                public void setSpecgdsInventory(int specgdsInventory) {
                    this.specgdsInventory = specgdsInventory;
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

                public String getStyleNum() {
                    return styleNum;
                }

                public void setStyleNum(String styleNum) {
                    this.styleNum = styleNum;
                }

                public double getTagPrice() {
                    return tagPrice;
                }

                public void setTagPrice(double tagPrice) {
                    this.tagPrice = tagPrice;
                }

                /**
                 * mainImgSrc and specgdsImgSrc are declared after the accessors above. Java allows
                 * fields anywhere in a class body, so their position changes neither behaviour nor
                 * their default of null.
                 */
                private String mainImgSrc;
                private String specgdsImgSrc;

                public String getMainImgSrc() {
                    return mainImgSrc;
                }

                public void setMainImgSrc(String mainImgSrc) {
                    this.mainImgSrc = mainImgSrc;
                }

                public String getSpecgdsImgSrc() {
                    return specgdsImgSrc;
                }

                public void setSpecgdsImgSrc(String specgdsImgSrc) {
                    this.specgdsImgSrc = specgdsImgSrc;
                }

            }

            /**
             * Goods-level entry used in a term's goodsSpec2List. It combines numeric and string
             * cost fields, a boolean isExpand that starts false, and a list of SpecRowsBean
             * groups.
             */
            public static class GoodsSpec2ListBean {

                /**
                 * avgCostPrice and costPrice are ints here, unlike the double fields of the same
                 * names in GdsSpecsBean and Spe2ListBean. A value such as 12.75 can only be kept
                 * as 12 after a cast, while costPriceStr and costPriceTwo are separate strings
                 * with no link to these ints.
                 */
                private int avgCostPrice;
                private int costPrice;
                private String costPriceStr;
                private String costPriceTwo;
                private int fkSaleActId;
                private String goodsName;
                /**
                 * goodsNum and inventoryNum are plain ints. Neither is recomputed from the
                 * specRows entries, so after any change to those entries they must be set
                 * explicitly.
                 */
                private int goodsNum;
                private String goodsStyleNum;
                private int inventoryNum;
                private boolean isExpand;
                private String mainImgSrc;
                private int pkId;
                private double salePrice;
                private int specgdsInventory;
                private double tagPrice;
                /**
                 * totalAvgCost, totalAvgCostStr and totalPageCost are stored values, not computed
                 * ones. Changing goodsNum from 2 to 3 leaves totalAvgCost as it was until it is
                 * set again.
                 */
                private int totalAvgCost;
                private String totalAvgCostStr;
                private int totalPageCost;

                public int getFkSaleActId() {
                    return fkSaleActId;
                }

                public void setFkSaleActId(int fkSaleActId) {
                    this.fkSaleActId = fkSaleActId;
                }

                public int getGoodsNum() {
                    return goodsNum;
                }

                public void setGoodsNum(int goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public int getTotalPageCost() {
                    return totalPageCost;
                }

                public void setTotalPageCost(int totalPageCost) {
                    this.totalPageCost = totalPageCost;
                }

                /**
                 * Reads the flag written by setExpand. On a new instance it returns false until
                 * set.
                 */
                public boolean isExpand() {
                    return isExpand;
                }

                /**
                 * The parameter is named expand, so the bare assignment reaches the field isExpand
                 * without needing this.
                 */
                public void setExpand(boolean expand) {
                    isExpand = expand;
                }

                /**
                 * Declared between accessors, but it still defaults to null and is read and
                 * written only through getSpecRows and setSpecRows.
                 */
                private List<SpecRowsBean> specRows;

                public int getAvgCostPrice() {
                    return avgCostPrice;
                }

                public void setAvgCostPrice(int avgCostPrice) {
                    this.avgCostPrice = avgCostPrice;
                }

                public int getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(int costPrice) {
                    this.costPrice = costPrice;
                }

                public String getCostPriceStr() {
                    return costPriceStr;
                }

                public void setCostPriceStr(String costPriceStr) {
                    this.costPriceStr = costPriceStr;
                }

                public String getCostPriceTwo() {
                    return costPriceTwo;
                }

                public void setCostPriceTwo(String costPriceTwo) {
                    this.costPriceTwo = costPriceTwo;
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

                public int getInventoryNum() {
                    return inventoryNum;
                }

                public void setInventoryNum(int inventoryNum) {
                    this.inventoryNum = inventoryNum;
                }

                public String getMainImgSrc() {
                    return mainImgSrc;
                }

                public void setMainImgSrc(String mainImgSrc) {
                    this.mainImgSrc = mainImgSrc;
                }

                public int getPkId() {
                    return pkId;
                }

                public void setPkId(int pkId) {
                    this.pkId = pkId;
                }

                public double getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }

                public int getSpecgdsInventory() {
                    return specgdsInventory;
                }

                public void setSpecgdsInventory(int specgdsInventory) {
                    this.specgdsInventory = specgdsInventory;
                }

                public double getTagPrice() {
                    return tagPrice;
                }

                public void setTagPrice(double tagPrice) {
                    this.tagPrice = tagPrice;
                }

                public int getTotalAvgCost() {
                    return totalAvgCost;
                }

                public void setTotalAvgCost(int totalAvgCost) {
                    this.totalAvgCost = totalAvgCost;
                }

                public String getTotalAvgCostStr() {
                    return totalAvgCostStr;
                }

                public void setTotalAvgCostStr(String totalAvgCostStr) {
                    this.totalAvgCostStr = totalAvgCostStr;
                }

                /**
                 * Returns the stored list itself. Calling setSelect on an element reached through
                 * it changes the entry held by this goods object in place.
                 */
                public List<SpecRowsBean> getSpecRows() {
                    return specRows;
                }

                public void setSpecRows(List<SpecRowsBean> specRows) {
                    this.specRows = specRows;
                }

                /**
                 * Groups Spe2ListBean entries under one first-level spec value, given by
                 * fkSpecval1Id and specval1Name, and carries a boolean isSelect that starts false.
                 */
                public static class SpecRowsBean {

                        private String specval1Name;
                        private int fkSpecval1Id;
                        private List<Spe2ListBean> spe2List;
                    /**
                     * isSelect() and setSelect(boolean) follow the bean pattern for a boolean
                     * property named select, even though the field itself is named isSelect.
                     */
                    public boolean isSelect() {
                        return isSelect;
                    }

                    public void setSelect(boolean select) {
                            isSelect = select;
                        }
                    /**
                     * Declared after the methods that use it. Field order inside a class body does
                     * not affect access, and the default value is false.
                     */
                    private boolean isSelect;

                    public int getFkSpecval1Id() {
                            return fkSpecval1Id;
                        }

                        public void setFkSpecval1Id(int fkSpecval1Id) {
                            this.fkSpecval1Id = fkSpecval1Id;
                        }

                        public String getSpecval1Name() {
                            return specval1Name;
                        }

                        public void setSpecval1Name(String specval1Name) {
                            this.specval1Name = specval1Name;
                        }

                        /**
                         * Each Spe2ListBean also carries its own fkSpecval1Id and specval1Name.
                         * Nothing in this class checks that those match the values of the group
                         * that holds it.
                         */
                        public List<Spe2ListBean> getSpe2List() {
                            return spe2List;
                        }

                        public void setSpe2List(List<Spe2ListBean> spe2List) {
                            this.spe2List = spe2List;
                        }

                    /**
                     * Per-spec entry under a SpecRowsBean. Its fields repeat GdsSpecsBean name for
                     * name and type, with num as the one addition. Neither class extends the
                     * other, so data is moved between them one getter and setter pair at a time.
                     */
                    public static class Spe2ListBean {

                            private int specSort1;
                            private double avgCostPrice;
                            private double costPrice;
                            private String barcode;
                            private double discount;
                            private int fkGoodsId;
                            private int fkSpecval1Id;
                            private int pricingFlag;
                            private int pkId;
                            private double salePrice;
                            private int specNum;
                            private int specSort2;
                            private String specgdsImgSrc;
                            private int specgdsInventory;
                            private String specval1Name;
                            private String specval2Name;
                            private double tagPrice;
                            private int fkSpecval2Id;
                            private String goodsName;
                            private double goodsSalePrice;
                            private double goodsTagPrice;
                            private String goodsUnitName;
                            private String mainImgSrc;
                            private String styleNum;
                            /**
                             * num is an int that defaults to 0. It has no counterpart in
                             * GdsSpecsBean, and nothing here bounds it by specgdsInventory or
                             * forbids negative values.
                             */
                            private int num;

                            public int getNum() {
                                return num;
                            }

                            public void setNum(int num) {
                                this.num = num;
                            }

                            /**
                             * Returns a double, matching GdsSpecsBean but not the int avgCostPrice
                             * of GoodsSpec2ListBean. Copying from here into that class needs a
                             * cast, which truncates, so 7.9 becomes 7.
                             */
                            public double getAvgCostPrice() {
                                return avgCostPrice;
                            }

                            public void setAvgCostPrice(double avgCostPrice) {
                                this.avgCostPrice = avgCostPrice;
                            }

                            public String getBarcode() {
                                return barcode;
                            }

                            public void setBarcode(String barcode) {
                                this.barcode = barcode;
                            }

                            public double getCostPrice() {
                                return costPrice;
                            }

                            public void setCostPrice(double costPrice) {
                                this.costPrice = costPrice;
                            }

                            public double getDiscount() {
                                return discount;
                            }

                            public void setDiscount(double discount) {
                                this.discount = discount;
                            }

                            public int getFkGoodsId() {
                                return fkGoodsId;
                            }

                            public void setFkGoodsId(int fkGoodsId) {
                                this.fkGoodsId = fkGoodsId;
                            }

                            public int getFkSpecval1Id() {
                                return fkSpecval1Id;
                            }

                            public void setFkSpecval1Id(int fkSpecval1Id) {
                                this.fkSpecval1Id = fkSpecval1Id;
                            }

                            public int getFkSpecval2Id() {
                                return fkSpecval2Id;
                            }

                            public void setFkSpecval2Id(int fkSpecval2Id) {
                                this.fkSpecval2Id = fkSpecval2Id;
                            }

                            public String getGoodsName() {
                                return goodsName;
                            }

                            public void setGoodsName(String goodsName) {
                                this.goodsName = goodsName;
                            }

                            public double getGoodsSalePrice() {
                                return goodsSalePrice;
                            }

                            public void setGoodsSalePrice(double goodsSalePrice) {
                                this.goodsSalePrice = goodsSalePrice;
                            }

                            public double getGoodsTagPrice() {
                                return goodsTagPrice;
                            }

                            public void setGoodsTagPrice(double goodsTagPrice) {
                                this.goodsTagPrice = goodsTagPrice;
                            }

                            public String getGoodsUnitName() {
                                return goodsUnitName;
                            }

                            public void setGoodsUnitName(String goodsUnitName) {
                                this.goodsUnitName = goodsUnitName;
                            }

                            public String getMainImgSrc() {
                                return mainImgSrc;
                            }

                            public void setMainImgSrc(String mainImgSrc) {
                                this.mainImgSrc = mainImgSrc;
                            }

                            public String getStyleNum() {
                                return styleNum;
                            }

                            public void setStyleNum(String styleNum) {
                                this.styleNum = styleNum;
                            }

                            public int getSpecSort1() {
                                return specSort1;
                            }

                            public void setSpecSort1(int specSort1) {
                                this.specSort1 = specSort1;
                            }

                            public int getPricingFlag() {
                                return pricingFlag;
                            }

                            public void setPricingFlag(int pricingFlag) {
                                this.pricingFlag = pricingFlag;
                            }

                            public int getPkId() {
                                return pkId;
                            }

                            public void setPkId(int pkId) {
                                this.pkId = pkId;
                            }

                            /**
                             * salePrice is stored independently of goodsSalePrice. Setting one
                             * never changes the other, so both must be written when both are meant
                             * to agree.
                             */
                            public double getSalePrice() {
                                return salePrice;
                            }

                            public void setSalePrice(double salePrice) {
                                this.salePrice = salePrice;
                            }

                            public int getSpecNum() {
                                return specNum;
                            }

                            public void setSpecNum(int specNum) {
                                this.specNum = specNum;
                            }

                            public int getSpecSort2() {
                                return specSort2;
                            }

                            public void setSpecSort2(int specSort2) {
                                this.specSort2 = specSort2;
                            }

                            public String getSpecgdsImgSrc() {
                                return specgdsImgSrc;
                            }

                            public void setSpecgdsImgSrc(String specgdsImgSrc) {
                                this.specgdsImgSrc = specgdsImgSrc;
                            }

                            /**
                             * specgdsInventory and num are separate ints. Setting num to 3 does
                             * not subtract 3 from specgdsInventory, because no accessor links
                             * them.
                             */
                            public int getSpecgdsInventory() {
                                return specgdsInventory;
                            }

                            public void setSpecgdsInventory(int specgdsInventory) {
                                this.specgdsInventory = specgdsInventory;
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

                            public double getTagPrice() {
                                return tagPrice;
                            }

                            public void setTagPrice(double tagPrice) {
                                this.tagPrice = tagPrice;
                            }
                        }
                    }
            }

            /**
             * One giveaway line of a term. It holds ids, a styleNum string, createTime and
             * updateTime as longs, and createUser and updateUser as ints. Like the other classes,
             * it only stores what it is given.
             */
            public static class SaleActGiveawaysBean {

                private long createTime;
                private int createUser;
                /**
                 * fkActFavTermsId is a plain int. It is not checked against the pkId of the
                 * SaleActFavTermssBean whose list holds this object.
                 */
                private int fkActFavTermsId;
                private int fkGoodsId;
                private int pkId;
                /**
                 * styleNum sits beside fkGoodsId with no link between them. Setting one leaves the
                 * other as it was, and styleNum is null until set.
                 */
                private String styleNum;
                private long updateTime;
                private int updateUser;

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public int getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(int createUser) {
                    this.createUser = createUser;
                }

                public int getFkActFavTermsId() {
                    return fkActFavTermsId;
                }

                public void setFkActFavTermsId(int fkActFavTermsId) {
                    this.fkActFavTermsId = fkActFavTermsId;
                }

                public int getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(int fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }

                public int getPkId() {
                    return pkId;
                }

                public void setPkId(int pkId) {
                    this.pkId = pkId;
                }

                public String getStyleNum() {
                    return styleNum;
                }

                public void setStyleNum(String styleNum) {
                    this.styleNum = styleNum;
                }

                /**
                 * Returns the long as stored. A value that was never set reads as 0, which cannot
                 * be told apart from an explicit 0.
                 */
                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public int getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(int updateUser) {
                    this.updateUser = updateUser;
                }
            }
        }
    }
}
