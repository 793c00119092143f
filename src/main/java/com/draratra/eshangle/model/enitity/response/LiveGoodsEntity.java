/*
 * Holds a count of goods plus a list of GoodListBean entries. Each entry is a plain bundle of
 * image paths, several prices, stock and ordering values. goodsTotal and goodList are stored
 * separately, so goodsTotal need not equal goodList.size(), and code that shows counts must pick
 * which one to use. Unset fields stay at zero or null.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class LiveGoodsEntity {

        /**
         * Changes only through setGoodsTotal. Nothing here updates it when goodList grows or
         * shrinks.
         */
        private int goodsTotal;
        private List<GoodListBean> goodList;

        public int getGoodsTotal() {
                return goodsTotal;
        }

        public void setGoodsTotal(int goodsTotal) {
                this.goodsTotal = goodsTotal;
        }

        /**
         * Returns the stored list itself, so changes made through the returned reference alter
         * this object's contents.
         */
        public List<GoodListBean> getGoodList() {
                return goodList;
        }

        public void setGoodList(List<GoodListBean> goodList) {
                this.goodList = goodList;
        }

        /**
         * A different type from LiveGoodsListEntity.GoodListBean despite sharing the simple name.
         * When both outer classes are used in one file, qualify the nested name with its outer
         * class.
         */
        public static class GoodListBean {

                private String goodsImg;
                /**
                 * The four prices are independent doubles. No check keeps livePrice at or above
                 * minLiveSalePrice, or relates any of them to goodsTagPrice.
                 */
                private double goodsTagPrice;
                private double livePrice;
                private double minLiveSalePrice;
                private double goodsSalePrice;
                private int goodsInv;
                /**
                 * goodsImg and mainImgSrc are separate strings, so either may be null while the
                 * other is set.
                 */
                private String mainImgSrc;
                private int recommend;
                /**
                 * A plain int. Sorting by it is left to callers, and equal values are allowed.
                 */
                private int sortNum;
                private int fkGoodsId;
                private String goodsName;
                /**
                 * A String, not a boolean or an int, so test it with equals; == compares identity,
                 * not content.
                 */
                private String isStockout;

                public String getGoodsImg() {
                        return goodsImg;
                }

                public void setGoodsImg(String goodsImg) {
                        this.goodsImg = goodsImg;
                }

                public double getGoodsTagPrice() {
                        return goodsTagPrice;
                }

                public void setGoodsTagPrice(double goodsTagPrice) {
                        this.goodsTagPrice = goodsTagPrice;
                }

                public double getLivePrice() {
                        return livePrice;
                }

                public void setLivePrice(double livePrice) {
                        this.livePrice = livePrice;
                }

                public double getMinLiveSalePrice() {
                        return minLiveSalePrice;
                }

                public void setMinLiveSalePrice(double minLiveSalePrice) {
                        this.minLiveSalePrice = minLiveSalePrice;
                }

                public double getGoodsSalePrice() {
                        return goodsSalePrice;
                }

                public void setGoodsSalePrice(double goodsSalePrice) {
                        this.goodsSalePrice = goodsSalePrice;
                }

                public int getGoodsInv() {
                        return goodsInv;
                }

                public void setGoodsInv(int goodsInv) {
                        this.goodsInv = goodsInv;
                }

                public String getMainImgSrc() {
                        return mainImgSrc;
                }

                public void setMainImgSrc(String mainImgSrc) {
                        this.mainImgSrc = mainImgSrc;
                }

                public int getRecommend() {
                        return recommend;
                }

                public void setRecommend(int recommend) {
                        this.recommend = recommend;
                }

                public int getSortNum() {
                        return sortNum;
                }

                public void setSortNum(int sortNum) {
                        this.sortNum = sortNum;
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

                public String getIsStockout() {
                        return isStockout;
                }

                /**
                 * Accepts any string, including null.
                 */
                public void setIsStockout(String isStockout) {
                        this.isStockout = isStockout;
                }
        }
}
