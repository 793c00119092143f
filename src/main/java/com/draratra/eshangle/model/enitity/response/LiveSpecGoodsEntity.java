/*
 * Carries one goods item for a live session together with its specification tree: the item holds a
 * list of first-level spec rows, and each row holds its own list of second-level entries. Every
 * class is a plain holder whose getters return the stored field as is, so a list obtained from a
 * getter is the same object the setter received, and changes to it show through. No field is
 * validated or derived from another; prices are kept as strings while per-spec inventory is an
 * int.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class LiveSpecGoodsEntity extends BaseEnitity {

    /**
     * Stored as a plain int flag that is 0 until set; no code here checks it against whether
     * specRows holds anything.
     */
    private int existSpec;
    private int goodId;
    private String recommend;
    private String mainImg;
    private String goodName;
    private String styleNum;
    /**
     * Item-level stock is a String, unlike the int inventory on each spec row and entry, so
     * comparing them needs parsing first.
     */
    private String goodsInventory;//库存
    /**
     * The item and each SpecRowsBean carry their own purchaseLimitsNum; nothing here makes one
     * follow the other.
     */
    private String purchaseLimitsNum;//限购数量

    /**
     * Null until setSpecRows is called, since there is no initializer; callers iterating it must
     * handle null.
     */
    private List<SpecRowsBean> specRows;

    public int getExistSpec() {
        return existSpec;
    }

    public void setExistSpec(int existSpec) {
        this.existSpec = existSpec;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getGoodsInventory() {
        return goodsInventory;
    }

    public void setGoodsInventory(String goodsInventory) {
        this.goodsInventory = goodsInventory;
    }

    public String getPurchaseLimitsNum() {
        return purchaseLimitsNum;
    }

    public void setPurchaseLimitsNum(String purchaseLimitsNum) {
        this.purchaseLimitsNum = purchaseLimitsNum;
    }

    public List<SpecRowsBean> getSpecRows() {
        return specRows;
    }

    public void setSpecRows(List<SpecRowsBean> specRows) {
        this.specRows = specRows;
    }

    /**
     * Static nested class, so a row can be created without a LiveSpecGoodsEntity instance; it
     * describes one first-level spec value, identified by fkSpecval1Id, with its prices, stock and
     * second-level entries.
     */
    public static class SpecRowsBean {

        /**
         * The accessors are isSelect() and setSelect(boolean), so JavaBeans-style property naming
         * sees this as select, not isSelect; it starts false.
         */
        private boolean isSelect;
        private String specval1Name;
        private String specImg;
        private int fkSpecval1Id;
        private int fkSpecgdsId;
        /**
         * All three prices are strings, so any arithmetic or ordering on them needs parsing and a
         * null check, as an unset price is null.
         */
        private String costPrice;
        private String livePrice;
        private String salePrice;
        private String purchaseLimitsNum;
        private int inventory;
        /**
         * Second-level entries under this first-level value; null until set, like specRows.
         */
        private List<Spe2ListBean> spe2List;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }

        public String getLivePrice() {
            return livePrice;
        }

        public void setLivePrice(String livePrice) {
            this.livePrice = livePrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public int getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public void setFkSpecval1Id(int fkSpecval1Id) {
            this.fkSpecval1Id = fkSpecval1Id;
        }


        public int getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(int fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }


        public String getPurchaseLimitsNum() {
            return purchaseLimitsNum;
        }

        public void setPurchaseLimitsNum(String purchaseLimitsNum) {
            this.purchaseLimitsNum = purchaseLimitsNum;
        }


        public List<Spe2ListBean> getSpe2List() {
            return spe2List;
        }

        public void setSpe2List(List<Spe2ListBean> spe2List) {
            this.spe2List = spe2List;
        }

        /**
         * One second-level spec value, keyed by fkSpecval2Id; it repeats the row's price, image,
         * stock and fkSpecgdsId fields but has no selection flag or purchase limit of its own.
         */
        public static class Spe2ListBean {

            private String specval2Name;
            private int fkSpecval2Id;
            /**
             * fkSpecgdsId appears on both the row and the entry; each holds its own value and
             * nothing here keeps them equal.
             */
            private int fkSpecgdsId;
            private String costPrice;
            private String livePrice;
            private String salePrice;
            private String specImg;
            private int inventory;

            public String getSpecImg() {
                return specImg;
            }

            public void setSpecImg(String specImg) {
                this.specImg = specImg;
            }

            public String getLivePrice() {
                return livePrice;
            }

            public void setLivePrice(String livePrice) {
                this.livePrice = livePrice;
            }

            public String getSpecval2Name() {
                return specval2Name;
            }

            public void setSpecval2Name(String specval2Name) {
                this.specval2Name = specval2Name;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }


            public int getInventory() {
                return inventory;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }


            public int getFkSpecval2Id() {
                return fkSpecval2Id;
            }

            public void setFkSpecval2Id(int fkSpecval2Id) {
                this.fkSpecval2Id = fkSpecval2Id;
            }

            public int getFkSpecgdsId() {
                return fkSpecgdsId;
            }

            public void setFkSpecgdsId(int fkSpecgdsId) {
                this.fkSpecgdsId = fkSpecgdsId;
            }

            public String getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(String costPrice) {
                this.costPrice = costPrice;
            }
        }
    }
}
