/*
 * Describes one goods item in a wholesale goods list. The parent holds goods-level name, style
 * number, prices, discount and pricing flag as Strings, an int sizeNum, an inventory string, and a
 * list of spec rows of the nested type. Each spec row repeats the goods fields and adds its own
 * spec ids, image, inventory, selection flag and quantity. The parent creates its specRows list
 * empty and returns that same instance from getSpecRows, so callers change spec rows in place; the
 * nested equals lets a caller find an existing spec row and adjust its amount.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResSelectWholesaleGoodsListEnitity extends BaseEnitity {

    private String fkGoodsId;
    private String goodsName;
    private String goodsStyleNum;
    private String specval1Name;
    private String specval2Name;
    /**
     * Discount, tag price, sale price and pricing flag are all Strings and are stored as given.
     */
    private String discount;
    private String tagPrice;
    private String salePrice;
    private String pricingFlag;
    /**
     * An int, 0 until setSizeNum is called.
     */
    private int sizeNum;
    private String mainImgSrc;
    /**
     * Parent-level inventory as a String; each spec row has its own specgdsInventory, and nothing
     * here derives one from the others.
     */
    private String specgdsInventory;
    /**
     * Created empty here, so getSpecRows returns a list rather than null unless setSpecRows(null)
     * is called.
     */
    private ArrayList<ResWhoSpecGoodsEnitity> specRows = new ArrayList<>();
    /**
     * Parent-level flag; setting it does not touch the isSelect of the spec rows.
     */
    private boolean isSelect = false;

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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPricingFlag() {
        return pricingFlag;
    }

    public void setPricingFlag(String pricingFlag) {
        this.pricingFlag = pricingFlag;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public int getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(int sizeNum) {
        this.sizeNum = sizeNum;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this parent.
     */
    public ArrayList<ResWhoSpecGoodsEnitity> getSpecRows() {
        return specRows;
    }

    /**
     * Keeps the given list by reference and drops the one created at construction.
     */
    public void setSpecRows(ArrayList<ResWhoSpecGoodsEnitity> specRows) {
        this.specRows = specRows;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public String getSpecgdsInventory() {
        return specgdsInventory;
    }

    public void setSpecgdsInventory(String specgdsInventory) {
        this.specgdsInventory = specgdsInventory;
    }

    /**
     * One wholesale spec row. It holds no reference to its parent, so goods id, name and style
     * number are repeated on each row.
     */
    public static class ResWhoSpecGoodsEnitity extends BaseEnitity {
            private String fkGoodsId;
            private String goodsName;
            private String goodsStyleNum;
            private String specval1Name;
            private String specval2Name;
            /**
             * Second half of the equality key with fkGoodsId; null matches only null.
             */
            private String fkSpecval1Id;
            private String discount;
            private String fkSpecgdsId;
            private String tagPrice;
            /**
             * Sale price and tag price are Strings, not parsed here.
             */
            private String salePrice;
            private String pricingFlag;
            private String specgdsImgSrc;
            /**
             * Per-row inventory as a String, separate from the parent's value.
             */
            private String specgdsInventory;
            /**
             * An int that stays 0 until set.
             */
            private int sizeNum;
            /**
             * Per-row flag, false on creation, independent of the parent's flag.
             */
            private boolean isSelect = false;
            /**
             * Starts at 1, so a new spec row already counts one unit.
             */
            private int amount = 1;

        /**
         * Identity is fkGoodsId plus fkSpecval1Id. fkSpecgdsId is stored but takes no part, so
         * rows with the same goods and first spec value match even if their spec goods ids differ.
         * Quantity, selection and prices are ignored too. The argument must be this type with
         * fkGoodsId set, or the call throws.
         */
        @Override
        public boolean equals(Object o) {
            ResWhoSpecGoodsEnitity enitity = (ResWhoSpecGoodsEnitity)o;
            if(this.fkGoodsId.equals(enitity.getFkGoodsId())&&(this.fkSpecval1Id == null ? enitity.getFkSpecval1Id() == null : this.fkSpecval1Id.equals(enitity.getFkSpecval1Id()))){
                return true;
            } else{
                return false;
            }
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

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public void setSpecgdsImgSrc(String specgdsImgSrc) {
            this.specgdsImgSrc = specgdsImgSrc;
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

        public String getGoodsStyleNum() {
            return goodsStyleNum;
        }

        public void setGoodsStyleNum(String goodsStyleNum) {
            this.goodsStyleNum = goodsStyleNum;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getPricingFlag() {
            return pricingFlag;
        }

        public void setPricingFlag(String pricingFlag) {
            this.pricingFlag = pricingFlag;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Stores any int without a range check, including zero or a negative value.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public int getSizeNum() {
            return sizeNum;
        }

        public void setSizeNum(int sizeNum) {
            this.sizeNum = sizeNum;
        }

        public String getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(String specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }
    }
}
