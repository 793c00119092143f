/*
 * Models a sale activity that offers gifts: the activity name and id, a list of spend thresholds,
 * and under each threshold the gift specs that can be chosen. SaleActFavTermssRows and
 * GiftGoodsSpecsRows are inner (non-static) classes, so each instance can only be created through
 * an instance of the class that encloses it. GiftGoodsSpecsRows overrides equals and hashCode so
 * hash-based collections can spot repeated gift specs by pkId and isActGift. Both lists start as
 * empty ArrayLists, so their getters return a list rather than null unless a setter is given null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * Unlike its nested classes, this top-level class does not extend BaseEnitity.
 */
public class TerSaleSelectGiftEnitity {

    private String saleActName;  //活动名称
    private String pkId;
    /**
     * Package-private and initialised to an empty list, holding one entry per spend threshold.
     */
    ArrayList<SaleActFavTermssRows> saleActFavTermss=new ArrayList<>();

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSaleActName() {
        return saleActName;
    }

    public void setSaleActName(String saleActName) {
        this.saleActName = saleActName;
    }

    public ArrayList<SaleActFavTermssRows> getSaleActFavTermss() {
        return saleActFavTermss;
    }

    public void setSaleActFavTermss(ArrayList<SaleActFavTermssRows> saleActFavTermss) {
        this.saleActFavTermss = saleActFavTermss;
    }

    /**
     * Inner class, not static: creating one needs an existing TerSaleSelectGiftEnitity, as in
     * outer.new SaleActFavTermssRows().
     */
    public class SaleActFavTermssRows extends BaseEnitity {
        private String pkId;
        private double actFavTerms;//  最低消费
        private int presentNum;//可赠送数量
        /**
         * Gift specs offered at this threshold; starts empty and, like the threshold list, is
         * package-private.
         */
        ArrayList<GiftGoodsSpecsRows> gdsSpecs=new ArrayList<>();

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public double getActFavTerms() {
            return actFavTerms;
        }

        public void setActFavTerms(double actFavTerms) {
            this.actFavTerms = actFavTerms;
        }

        public int getPresentNum() {
            return presentNum;
        }

        public void setPresentNum(int presentNum) {
            this.presentNum = presentNum;
        }

        public ArrayList<GiftGoodsSpecsRows> getGdsSpecs() {
            return gdsSpecs;
        }

        public void setGdsSpecs(ArrayList<GiftGoodsSpecsRows> gdsSpecs) {
            this.gdsSpecs = gdsSpecs;
        }

        /**
         * Inner class of the threshold row, so it can only be created through a
         * SaleActFavTermssRows instance.
         */
        public class GiftGoodsSpecsRows extends BaseEnitity {
            private String goodsName;
            private String isPresent;
            private String actId;
            private String pkId;
            private String fkSpecval1Id;
            private String fkSpecval2Id;
            private String specval1Name;
            private String specval2Name;
            private String styleNum;
            private boolean isActGift;//是否满额赠送:true:是 false:赠赠
            private String barcode;//规格条码
            private String salePrice;//  规格售价
            private String specgdsImgSrc;//图片路径

            /**
             * Two gifts are equal only when pkId matches and isActGift is the same, so one spec
             * offered both ways counts as two entries. obj must be a GiftGoodsSpecsRows, or the cast
             * throws.
             */
            @Override
            public boolean equals(Object obj) {
                GiftGoodsSpecsRows rows= (GiftGoodsSpecsRows) obj;
                // The null-aware comparison lets two rows with no pkId still match, provided their
                // isActGift values agree.
                return (pkId == null ? rows.getPkId() == null : pkId.equals(rows.getPkId()))&&isActGift()==rows.isActGift();

            }

            @Override
            public int hashCode() {
                // Hashes pkId alone, so rows that are equal under equals with a non-null pkId
                // share a hash, while the two isActGift variants of one spec land in one bucket
                // but stay distinct; 17 * 31 is 527, so pkId "A" (hash 65) gives 592.
                return 17 * 31+pkId.hashCode();
            }

            public String getActId() {
                return actId;
            }

            public void setActId(String actId) {
                this.actId = actId;
            }

            public String getIsPresent() {
                return isPresent;
            }

            public void setIsPresent(String isPresent) {
                this.isPresent = isPresent;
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

            public boolean isActGift() {
                return isActGift;
            }

            public void setActGift(boolean actGift) {
                isActGift = actGift;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public String getFkSpecval1Id() {
                return fkSpecval1Id;
            }

            public void setFkSpecval1Id(String fkSpecval1Id) {
                this.fkSpecval1Id = fkSpecval1Id;
            }

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            public String getFkSpecval2Id() {
                return fkSpecval2Id;
            }

            public void setFkSpecval2Id(String fkSpecval2Id) {
                this.fkSpecval2Id = fkSpecval2Id;
            }

            public String getSpecval2Name() {
                return specval2Name;
            }

            public void setSpecval2Name(String specval2Name) {
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getSpecgdsImgSrc() {
                return specgdsImgSrc;
            }

            public void setSpecgdsImgSrc(String specgdsImgSrc) {
                this.specgdsImgSrc = specgdsImgSrc;
            }

        }
    }

}
