/*
 * Models one goods item for a whole-order purchase screen: a parent row with goods-level fields,
 * and a list of spec rows of the nested type that each carry their own prices, quantity and
 * selection. The parent creates its specRows list empty and returns that same list from
 * getSpecRows, so callers fill or edit spec rows in place. Selection is kept separately on the
 * parent and on each spec row; no code here keeps the two in step. Only the spec row type
 * overrides equals, which lets the list be searched for an existing spec before another is
 * appended.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResSelectWholePurGoodsListEnitity extends BaseEnitity{
    private String fkGoodsId;
    private String goodsName;
    private String styleNum;
    private String fkSupplierId;
    private String brandName;
    /**
     * The parent keeps only the second spec value id. The first spec value id lives on each spec
     * row, which is where equals looks.
     */
    private String fkSpecval2Id;
    private String specval1Name;
    private String specval2Name;
    /**
     * Purchase and tag prices are Strings, stored without parsing or validation.
     */
    private String purPrice ;
    private String tagPrice;
    private String goodsMainImgSrc ;
    /**
     * Created here, so a new parent never returns null from getSpecRows; it becomes null only if
     * setSpecRows(null) is called.
     */
    private ArrayList<ResWhoPurSpecGoodsEnitity> specRows = new ArrayList<>();
    /**
     * Parent-level flag; setting it does not change the isSelect of any spec row.
     */
    private boolean isSelect = false;


    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getFkSupplierId() {
        return fkSupplierId;
    }

    public void setFkSupplierId(String fkSupplierId) {
        this.fkSupplierId = fkSupplierId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFkSpecval2Id() {
        return fkSpecval2Id;
    }

    public void setFkSpecval2Id(String fkSpecval2Id) {
        this.fkSpecval2Id = fkSpecval2Id;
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

    public String getGoodsMainImgSrc() {
        return goodsMainImgSrc;
    }

    public void setGoodsMainImgSrc(String goodsMainImgSrc) {
        this.goodsMainImgSrc = goodsMainImgSrc;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this parent's
     * spec rows.
     */
    public ArrayList<ResWhoPurSpecGoodsEnitity> getSpecRows() {
        return specRows;
    }

    /**
     * Keeps the given list by reference, replacing the one created at construction; later changes
     * made through the caller's reference show up here.
     */
    public void setSpecRows(ArrayList<ResWhoPurSpecGoodsEnitity> specRows) {
        this.specRows = specRows;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPurPrice() {
        return purPrice;
    }

    public void setPurPrice(String purPrice) {
        this.purPrice = purPrice;
    }


    /**
     * One spec row under a parent. It holds no reference to its parent, so it repeats goods id,
     * supplier, brand, style and names to carry these values on its own.
     */
    public static class ResWhoPurSpecGoodsEnitity extends BaseEnitity {
        private String fkGoodsId;

        private String fkSupplierId;
        private String brandId;
        private String brandName;
        private String specval2Name;
        private String styleNum;
        private String goodsName;
        /**
         * Joins fkGoodsId to form the equality key; a null value matches only another null.
         */
        private String fkSpecval1Id;
        private String specval1Name;
        private String specGdsImgSrc;
        /**
         * goodsMainSrc and goodsMainImgSrc are two separate fields with their own accessors;
         * setting one leaves the other unchanged.
         */
        private String goodsMainSrc;
        private String goodsMainImgSrc;
        private String tagPrice;
        /**
         * Discount and both prices are Strings and are not parsed here.
         */
        private String discount;
        private String purPrice;

        /**
         * An int that stays 0 until setSizeNum is called.
         */
        private int sizeNum;
        /**
         * Per-row flag, false on creation and independent of the parent's isSelect.
         */
        private boolean isSelect = false;
        /**
         * Starts at 1, so a new spec row already counts one unit.
         */
        private int amount = 1;

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        /**
         * Rows match on fkGoodsId and fkSpecval1Id only. specval2Name, prices, amount and isSelect
         * are ignored, so two rows that differ only in the second spec value compare equal. The
         * argument must be this type with fkGoodsId set, or the call throws.
         */
        @Override
        public boolean equals(Object o) {
            ResWhoPurSpecGoodsEnitity enitity = (ResWhoPurSpecGoodsEnitity)o;
            if(this.fkGoodsId.equals(enitity.getFkGoodsId())&&(this.fkSpecval1Id == null ? enitity.getFkSpecval1Id() == null : this.fkSpecval1Id.equals(enitity.getFkSpecval1Id()))){
                return true;
            } else{
                return false;
            }
        }


        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getFkSupplierId() {
            return fkSupplierId;
        }

        public void setFkSupplierId(String fkSupplierId) {
            this.fkSupplierId = fkSupplierId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public int getSizeNum() {
            return sizeNum;
        }

        public void setSizeNum(int sizeNum) {
            this.sizeNum = sizeNum;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        public String getSpecGdsImgSrc() {
            return specGdsImgSrc;
        }

        public void setSpecGdsImgSrc(String specGdsImgSrc) {
            this.specGdsImgSrc = specGdsImgSrc;
        }

        public String getGoodsMainSrc() {
            return goodsMainSrc;
        }

        public void setGoodsMainSrc(String goodsMainSrc) {
            this.goodsMainSrc = goodsMainSrc;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }


        public String getPurPrice() {
            return purPrice;
        }

        public void setPurPrice(String purPrice) {
            this.purPrice = purPrice;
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
         * Accepts any int, including zero or a negative value, without checking.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
