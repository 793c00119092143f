/*
 * Wraps a list of goods rows and extends BaseEnitity. Each row holds image paths, two prices,
 * stock, an id and a sort value through getter and setter pairs. Nothing is computed: values go in
 * and come out unchanged, and the list is shared by reference.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class LiveGoodsListEntity extends BaseEnitity {
        /**
         * Stays null until setGoodList is called, and the getter returns this same reference.
         */
        private List<GoodListBean> goodList;

        public List<GoodListBean> getGoodList() {
                return goodList;
        }

        public void setGoodList(List<GoodListBean> goodList) {
                this.goodList = goodList;
        }

        /**
         * Carries a subset of the fields in LiveGoodsEntity.GoodListBean but is a separate class.
         * An instance of one cannot be assigned to the other; values must be copied field by
         * field.
         */
        public static class GoodListBean {
                private String goodsImg;
                /**
                 * livePrice and minLiveSalePrice are independent doubles, and nothing here orders
                 * one above the other.
                 */
                private double livePrice;
                private double minLiveSalePrice;
                /**
                 * An int stock value with no lower bound enforced, so negative values are stored
                 * as given.
                 */
                private int goodsInv;
                private String mainImgSrc;
                private int fkGoodsId;
                private int sortNum;

                public String getGoodsImg() {
                        return goodsImg;
                }

                public void setGoodsImg(String goodsImg) {
                        this.goodsImg = goodsImg;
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

                public int getFkGoodsId() {
                        return fkGoodsId;
                }

                public void setFkGoodsId(int fkGoodsId) {
                        this.fkGoodsId = fkGoodsId;
                }

                public int getSortNum() {
                        return sortNum;
                }

                /**
                 * Duplicate sortNum values are accepted, so any ordering built on this field needs
                 * a tie-breaker.
                 */
                public void setSortNum(int sortNum) {
                        this.sortNum = sortNum;
                }
        }
}
