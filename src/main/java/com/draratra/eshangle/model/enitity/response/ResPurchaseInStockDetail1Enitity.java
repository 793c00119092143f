/*
 * Describes one purchase receiving record: its key, receiving and purchase order codes, a date
 * string, and its goods in two shapes. rows is a flat list of per-item lines, while goods groups
 * items under a GoodsEnitity that carries its own specgds list of GoodsSpecgds lines. The two line
 * types share the same purchase fields and differ only in a selection flag on one versus a
 * this-time shortage count on the other. All three nested types are static, so they can be created
 * without an outer instance, and no member computes a value or checks one field against another.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购进货 进货明细list实体类
 */
public class ResPurchaseInStockDetail1Enitity extends BaseEnitity {

    /**
     * Ids and codes are kept as strings, and serviceTime is a date in text form that is not parsed
     * here.
     */
    private String pkId;// 主键ID
    private String inCode;// 进货单号
    private String purCode;// 采购单号
    private String serviceTime;// 进货日期

    private List<ResPurchaseInStockDetail1GoodsEnitity> rows;// 商品集合
    /**
     * Filled independently of rows; nothing in this class keeps the grouped and flat lists
     * consistent with each other.
     */
    private List<GoodsEnitity> goods;// 商品集合 有尺码集合

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getInCode() {
        return inCode;
    }

    public void setInCode(String inCode) {
        this.inCode = inCode;
    }

    public String getPurCode() {
        return purCode;
    }

    public void setPurCode(String purCode) {
        this.purCode = purCode;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public List<ResPurchaseInStockDetail1GoodsEnitity> getRows() {
        return rows;
    }

    /**
     * Accepts only ArrayList although the field and getter use List, so a caller holding another
     * List implementation must copy it into an ArrayList first.
     */
    public void setRows(ArrayList<ResPurchaseInStockDetail1GoodsEnitity> rows) {
        this.rows = rows;
    }

    public List<GoodsEnitity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsEnitity> goods) {
        this.goods = goods;
    }

    /**
     * A goods entry in the grouped view: specval1 and specval2 are its first and second spec
     * values (colour and size per the notes), and specgds holds the detail lines under it.
     */
    public static class GoodsEnitity extends BaseEnitity {

        private String mainImgSrc;// 商品主图路径
        private String goodsName;// 商品名称
        private String styleNum;// 款号
        private String specval1;// 第一规格 颜色
        private String specval2;// 第二规格 尺码
        private String fkGoodsId;// 商品id

        private List<GoodsSpecgds> specgds;// 明细商品集合

        /**
         * Both flags default to false. The accessors follow bean naming for booleans, so tools
         * that go through accessors see properties named multi and showSelect, while tools that
         * read fields see isMulti and isShowSelect.
         */
        private boolean isMulti;// 是否批量选择
        private boolean isShowSelect;// 是否选中

        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        public boolean isMulti() {
            return isMulti;
        }

        public void setMulti(boolean multi) {
            isMulti = multi;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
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

        public String getSpecval1() {
            return specval1;
        }

        public void setSpecval1(String specval1) {
            this.specval1 = specval1;
        }

        public String getSpecval2() {
            return specval2;
        }

        public void setSpecval2(String specval2) {
            this.specval2 = specval2;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public List<GoodsSpecgds> getSpecgds() {
            return specgds;
        }

        public void setSpecgds(List<GoodsSpecgds> specgds) {
            this.specgds = specgds;
        }


        /**
         * One detail line in the grouped view: purPrice is a string while purNum and inNum are
         * ints, and no remaining or shortage quantity is derived from them here.
         */
        public static class GoodsSpecgds extends BaseEnitity {

            private String dpkId;// 采购进货子表PID
            private String fkGoodsId;// 商品id
            private String mainImgSrc;// 主图
            private String goodsName;// 商品名称
            private String styleNum;// 款号
            private String specval1;// 第一规格 颜色
            private String specval2;// 第二规格 尺码
            private String purPrice;// 采购单价
            private int purNum;// 采购数量
            private int inNum;// 已进货数量

            /**
             * Selection state for this line, false until set; it has the same accessor naming as
             * the outer flags, so it appears as showSelect to accessor-based tools.
             */
            private boolean isShowSelect;// 是否选中

            public boolean isShowSelect() {
                return isShowSelect;
            }

            public void setShowSelect(boolean showSelect) {
                isShowSelect = showSelect;
            }

            public String getMainImgSrc() {
                return mainImgSrc;
            }

            public void setMainImgSrc(String mainImgSrc) {
                this.mainImgSrc = mainImgSrc;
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

            public String getSpecval1() {
                return specval1;
            }

            public void setSpecval1(String specval1) {
                this.specval1 = specval1;
            }

            public String getSpecval2() {
                return specval2;
            }

            public void setSpecval2(String specval2) {
                this.specval2 = specval2;
            }

            public String getPurPrice() {
                return purPrice;
            }

            public void setPurPrice(String purPrice) {
                this.purPrice = purPrice;
            }

            public int getPurNum() {
                return purNum;
            }

            public void setPurNum(int purNum) {
                this.purNum = purNum;
            }

            public int getInNum() {
                return inNum;
            }

            public void setInNum(int inNum) {
                this.inNum = inNum;
            }

            public String getDpkId() {
                return dpkId;
            }

            public void setDpkId(String dpkId) {
                this.dpkId = dpkId;
            }

            public String getFkGoodsId() {
                return fkGoodsId;
            }

            public void setFkGoodsId(String fkGoodsId) {
                this.fkGoodsId = fkGoodsId;
            }

            /**
             * Declared among the methods instead of with the other fields; source position does
             * not change behaviour, and it defaults to 0.
             */
            private int specgdsOutNum;// 商品缺件数量
            public int getSpecgdsOutNum() {
                return specgdsOutNum;
            }

            public void setSpecgdsOutNum(int specgdsOutNum) {
                this.specgdsOutNum = specgdsOutNum;
            }
        }
    }

    /**
     * Flat line type used by rows; it has the same purchase fields as GoodsSpecgds but carries
     * thisOutStockNum in place of a selection flag.
     */
    public static class ResPurchaseInStockDetail1GoodsEnitity extends BaseEnitity {

        private String dpkId;// 采购进货子表PID
        private String fkGoodsId;// 商品id
        private String mainImgSrc;// 主图
        private String goodsName;// 商品名称
        private String styleNum;// 款号
        private String specval1;// 第一规格 颜色
        private String specval2;// 第二规格 尺码
        /**
         * The unit price is text while quantities are ints, so any price arithmetic needs a parse
         * first, which this class does not do.
         */
        private String purPrice;// 采购单价
        private int purNum;// 采购数量
        private int inNum;// 已进货数量

        /**
         * Kept separately from specgdsOutNum with no code linking the two; both read 0 until set.
         */
        private int thisOutStockNum;// 本次缺货数量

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

        public String getSpecval1() {
            return specval1;
        }

        public void setSpecval1(String specval1) {
            this.specval1 = specval1;
        }

        public String getSpecval2() {
            return specval2;
        }

        public void setSpecval2(String specval2) {
            this.specval2 = specval2;
        }

        public String getPurPrice() {
            return purPrice;
        }

        public void setPurPrice(String purPrice) {
            this.purPrice = purPrice;
        }

        public int getPurNum() {
            return purNum;
        }

        public void setPurNum(int purNum) {
            this.purNum = purNum;
        }

        public int getInNum() {
            return inNum;
        }

        public void setInNum(int inNum) {
            this.inNum = inNum;
        }

        public String getDpkId() {
            return dpkId;
        }

        public void setDpkId(String dpkId) {
            this.dpkId = dpkId;
        }

        public int getThisOutStockNum() {
            return thisOutStockNum;
        }

        public void setThisOutStockNum(int thisOutStockNum) {
            this.thisOutStockNum = thisOutStockNum;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        private int specgdsOutNum;// 商品缺件数量

        public int getSpecgdsOutNum() {
            return specgdsOutNum;
        }

        public void setSpecgdsOutNum(int specgdsOutNum) {
            this.specgdsOutNum = specgdsOutNum;
        }
    }
}
