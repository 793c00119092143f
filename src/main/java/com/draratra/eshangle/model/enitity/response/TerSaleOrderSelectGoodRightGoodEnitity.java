/*
 * Models a goods-list response for picking goods on a sale order as a three-level tree: rows holds
 * one RowsBean per goods, each RowsBean holds its first-level spec groups in specRows, and each
 * SpecRowsBean holds its second-level spec entries in spe2List. Prices, discounts, stock and ids
 * are Strings, so any arithmetic on them needs parsing first. Alongside that data are boolean
 * flags that start false (isSwitch, isExpand, isSelect, priceIsChange) and numeric fields (num,
 * saveSalePrice, minPrice, maxPrice) that callers can change through setters. The tree therefore
 * also holds per-row selection and quantity state for whoever keeps it.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * Top-level wrapper whose only data beyond BaseEnitity is the goods list.
 */
public class TerSaleOrderSelectGoodRightGoodEnitity extends  BaseEnitity{
  /**
   * Null until setRows is called; getRows hands back the stored list itself, so adding or removing
   * goods through it changes this object.
   */
  private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be created without an outer instance; each row describes
     * one goods and, through specRows, its spec tree.
     */
    public static class RowsBean extends BaseEnitity{
        private String fkClassId;//    	分类iD
        private String goodsNum;//商品编码
        private String fkGoodsId;//	商品id
        private String goodsName;// 	商品名称
        private String isAuthorization; //是否授权商品  0-否 1-是
        private String whiteGoods;//是否白搭商品：0-否 1-是
        private String goodsStyleNum;//商品款号
        private String sizeNum;  //商品尺码
        /**
         * First level of the spec tree and null until set; per-spec price, stock and quantity live
         * further down in Spe2ListBean, not on this row.
         */
        private List<RowsBean.SpecRowsBean> specRows; //产品规格分组
        private String tagPrice;// 	吊牌价
        private String pricingFlag;//	定价方式:0-按规格定价;1-按1个价格定价;2-按档次定价,3-按规格分档次定价
        private String discount;  //折扣率
        private String mainImgSrc;//主图
        private String className;//分类
        /**
         * Starts false and is exposed as isSwitch()/setSwitch(), so the setter name drops the is
         * prefix of the field.
         */
        private  boolean isSwitch=false;
        /**
         * Starts false; read through isExpand() and written through setExpand(), independent of
         * isSwitch.
         */
        private  boolean isExpand=false;
        private String specval2Name;//	二级规格单位名称(商品有两级规格返回，没有时不用传）
        private String specgdsInventory;//规格商品库存
        private String specval1Name;// 	一级规格单位名称(商品有两级规格返回，没有时不用传）
        private String salePrice;//	零售价(商品没有规格时返回)单个商品不是按规格定价时返回):如果 pricing_flag=0时取表：所有规格中最小的零售价；

        public boolean isSwitch() {
            return isSwitch;
        }

        public void setSwitch(boolean aSwitch) {
            isSwitch = aSwitch;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public String getWhiteGoods() {
            return whiteGoods;
        }

        public void setWhiteGoods(String whiteGoods) {
            this.whiteGoods = whiteGoods;
        }

        public String getIsAuthorization() {
            return isAuthorization;
        }

        public void setIsAuthorization(String isAuthorization) {
            this.isAuthorization = isAuthorization;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(String specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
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

        public void setTagPrice(String tagPrice) { this.tagPrice = tagPrice; }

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

        public String getFkClassId() {
            return fkClassId;
        }

        public void setFkClassId(String fkClassId) {
            this.fkClassId = fkClassId;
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

        public List<RowsBean.SpecRowsBean> getSpecRows() {
            return specRows;
        }

        public void setSpecRows(List<RowsBean.SpecRowsBean> specRows) {
            this.specRows = specRows;
        }

        /**
         * Static nested group for one first-level spec value; its second-level entries sit in
         * spe2List.
         */
        public static class SpecRowsBean extends BaseEnitity {
            private String specval1Name;//一级规格名称
            private String fkSpecval1Id;//一级规格id
            private boolean isSelect=false;//一级规格是否被选中
            /**
             * Null until set; each entry also has its own fkSpecval1Id field, so an entry can be
             * tied back to a group even when handled apart from this list.
             */
            private List<RowsBean.SpecRowsBean.Spe2ListBean> spe2List;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            public String getFkSpecval1Id() {
                return fkSpecval1Id;
            }

            public void setFkSpecval1Id(String fkSpecval1Id) {
                this.fkSpecval1Id = fkSpecval1Id;
            }

            public List<RowsBean.SpecRowsBean.Spe2ListBean> getSpe2List() {
                return spe2List;
            }

            public void setSpe2List(List<RowsBean.SpecRowsBean.Spe2ListBean> spe2List) {
                this.spe2List = spe2List;
            }

            /**
             * One spec combination of a goods: ids for the goods, both spec levels and the spec
             * row, plus its stock, image, prices, and the quantity and price-state fields declared
             * after the server fields.
             */
            public static class Spe2ListBean extends BaseEnitity{ //二级规格的描述
                private String fkSpecval1Id;
                private String fkSpecval2Id;
                private String fkGoodsId;
                private String specgdsInventory;
                private String specgdsImgSrc;
                /**
                 * Spec-level copy of the pricing-mode string that RowsBean also carries, so each
                 * entry has its own value.
                 */
                private String pricingFlag;
                private String discount;
                private String tagPrice;
                private String fkSpecgdsId;  //商品规格表ID
                private String specval2Name;// 	二级规格名
                private String pricing1;//	价格1
                private String pricing2;//	价格2
                private String pricing3;//	价格3
                private String salePrice;//	零售价
                /**
                 * Primitive int, so it reads 0 until setNum is called and an unset quantity cannot
                 * be told apart from zero.
                 */
                private int num; //购买数量
                /**
                 * No method here recomputes it when num or salePrice changes, so whoever calls
                 * setNum must also call setSaveSalePrice to keep the product in step; for example
                 * salePrice "12.5" with num 3 should be stored as 37.5.
                 */
                private double saveSalePrice;//零售价*购买数量
                /**
                 * Text form of a price for display, kept apart from the numeric saveSalePrice;
                 * nothing in this class links the two.
                 */
                private String showSalePrice;
                /**
                 * Sale activities for this spec, typed by the nested SaleActivity class of
                 * ResSelecRetailGoodsListEnitity; null until set.
                 */
                private List<ResSelecRetailGoodsListEnitity.SaleActivity> saleActivityList;
                /**
                 * Starts false and changes only through setPriceIsChange.
                 */
                private boolean priceIsChange=false;
                /**
                 * minPrice and maxPrice both default to 0.0 and are set independently; neither
                 * setter compares its value with the other field.
                 */
                private double minPrice;
                private double maxPrice;
                public double getMinPrice() {
                    return minPrice;
                }

                public void setMinPrice(double minPrice) {
                    this.minPrice = minPrice;
                }

                public double getMaxPrice() {
                    return maxPrice;
                }

                public void setMaxPrice(double maxPrice) {
                    this.maxPrice = maxPrice;
                }

                public boolean isPriceIsChange() {
                    return priceIsChange;
                }

                public void setPriceIsChange(boolean priceIsChange) {
                    this.priceIsChange = priceIsChange;
                }

                public String getSpecgdsImgSrc() {
                    return specgdsImgSrc;
                }

                public void setSpecgdsImgSrc(String specgdsImgSrc) {
                    this.specgdsImgSrc = specgdsImgSrc;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public double getSaveSalePrice() {
                    return saveSalePrice;
                }

                public void setSaveSalePrice(double saveSalePrice) {
                    this.saveSalePrice = saveSalePrice;
                }

                public String getShowSalePrice() {
                    return showSalePrice;
                }

                public void setShowSalePrice(String showSalePrice) {
                    this.showSalePrice = showSalePrice;
                }

                public String getSpecgdsInventory() {
                    return specgdsInventory;
                }

                public void setSpecgdsInventory(String specgdsInventory) {
                    this.specgdsInventory = specgdsInventory;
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

                public String getFkSpecval2Id() {
                    return fkSpecval2Id;
                }

                public void setFkSpecval2Id(String fkSpecval2Id) {
                    this.fkSpecval2Id = fkSpecval2Id;
                }

                public String getPricing1() {
                    return pricing1;
                }

                public void setPricing1(String pricing1) {
                    this.pricing1 = pricing1;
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

                public String getPricing3() {
                    return pricing3;
                }

                public void setPricing3(String pricing3) {
                    this.pricing3 = pricing3;
                }

                public String getPricing2() {
                    return pricing2;
                }

                public void setPricing2(String pricing2) {
                    this.pricing2 = pricing2;
                }

                public String getFkGoodsId() {
                    return fkGoodsId;
                }

                public void setFkGoodsId(String fkGoodsId) {
                    this.fkGoodsId = fkGoodsId;
                }

                public List<ResSelecRetailGoodsListEnitity.SaleActivity> getSaleActivityList() {
                    return saleActivityList;
                }

                public void setSaleActivityList(List<ResSelecRetailGoodsListEnitity.SaleActivity> saleActivityList) {
                    this.saleActivityList = saleActivityList;
                }
            }
        }
    }
}
