/*
 * Carries a goods lookup result made of one shared goods record and a list of per-variant rows.
 * GoodsBean holds the goods-level data (image, style number, name, goods id). Each RowsBean
 * describes one variant by its two spec value ids and names, barcode, inventory and member name.
 * Both types carry fkGoodsId, so a row can be matched back to the goods record by that id. Each
 * row's isColor flag starts false, is filled by no field of the result itself, and is mutable
 * state for whatever code marks rows later.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class FindGoodsEnitity extends BaseEnitity {

    private GoodsBean goods;
    /**
     * Never initialised, so it stays null until setRows is called; callers must null-check before
     * iterating.
     */
    private List<RowsBean> rows;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class GoodsBean {
        private String goodsImg;
        private String styleNum;
        private String goodsName;
        private String fkGoodsId;


        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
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

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }
    }

    /**
     * One entry per variant; spec 1 and spec 2 each come as an id plus a display name, so code can
     * key on the ids and show the names.
     */
    public static class RowsBean {

        private String specval2Name;
        private String barcode;
        /**
         * Inventory is kept as text, so it must be parsed before it is summed or compared.
         */
        private String inv;
        private String fkGoodsId;
        private String memberName;
        private String goodsName;
        private String pkId;
        private String fkSpecval1Id;
        private String specval1Name;
        private String fkSpecval2Id;

        /**
         * Defaults to false. The accessors are isColor() and setColor(boolean), so under JavaBean
         * naming the property is called color, not isColor.
         */
        private boolean isColor;

        public boolean isColor() {
            return isColor;
        }

        /**
         * The parameter name differs from the field name, so a plain assignment without this.
         * reaches the field.
         */
        public void setColor(boolean color) {
            isColor = color;
        }

        public String getInv() {
            return inv;
        }

        public void setInv(String inv) {
            this.inv = inv;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public String getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public void setFkSpecval1Id(String fkSpecval1Id) {
            this.fkSpecval1Id = fkSpecval1Id;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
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

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getFkSpecval2Id() {
            return fkSpecval2Id;
        }

        public void setFkSpecval2Id(String fkSpecval2Id) {
            this.fkSpecval2Id = fkSpecval2Id;
        }
    }
}
