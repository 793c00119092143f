/*
 * Wraps a list of RowsBean entries for a grouped goods-detail list built on the SectionEntity type
 * from the BaseRecyclerViewAdapterHelper library. Each RowsBean is either a section header,
 * created with a flag and header text, or a content entry wrapping one SpesBean. Every RowsBean
 * also carries goods-level fields (image, style number, sale count, name, spec names, sale price,
 * total inventory), a separate list of SpesBean variants and an isShow flag. SpesBean describes
 * one variant by two spec ids and names, barcode, inventory, member name and an isColor flag. Both
 * nested types are inner classes, so their instances need an enclosing GoodsDetrailSpEnitity.
 */
package com.draratra.eshangle.model.enitity.response;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 *
 * Describe: 子商品item
 */
public class GoodsDetrailSpEnitity {


        /**
         * Stays null until setRows is called; there is no default empty list.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * The SectionEntity payload, a single SpesBean, and the spes list are independent: the
         * constructors set only the payload, and spes stays null until setSpes is called.
         */
        public class RowsBean extends SectionEntity<SpesBean> {

            private String fkGoodsId;
            private String goodsImg;
            private String styleNum;
            /**
             * Sale count, sale price and total inventory are strings and are passed through
             * without parsing.
             */
            private String saleNum;
            private String goodsName;
            private String specval1Name;
            private String goodsSalePrice;
            private String specval2Name;
            /**
             * Stored as given; nothing here sums it from the inv values of the spes entries, so
             * the two can disagree if the source sends different figures.
             */
            private String allInv;
            private List<SpesBean> spes;

            /**
             * False by default and only changed through setShow. It is kept per entry, so header
             * and content entries hold separate values.
             */
            private boolean isShow;

            public boolean isShow() {
                return isShow;
            }

            public void setShow(boolean show) {
                isShow = show;
            }

            /**
             * Header entry: SectionEntity records the header flag and text, and every goods field
             * and spes stays null unless it is set afterwards.
             */
            public RowsBean(boolean isHeader, String header) {
                super(isHeader, header);
            }

            /**
             * Content entry: the library stores spesBean as the section item and marks the entry
             * as not a header.
             */
            public RowsBean(SpesBean spesBean) {
                super(spesBean);

            }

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

            public String getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(String saleNum) {
                this.saleNum = saleNum;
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

            public List<SpesBean> getSpes() {
                return spes;
            }

            public void setSpes(List<SpesBean> spes) {
                this.spes = spes;
            }

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            public String getGoodsSalePrice() {
                return goodsSalePrice;
            }

            public void setGoodsSalePrice(String goodsSalePrice) {
                this.goodsSalePrice = goodsSalePrice;
            }

            public String getSpecval2Name() {
                return specval2Name;
            }

            public void setSpecval2Name(String specval2Name) {
                this.specval2Name = specval2Name;
            }

            public String getAllInv() {
                return allInv;
            }

            public void setAllInv(String allInv) {
                this.allInv = allInv;
            }
        }

        /**
         * Being an inner class, it is created as outer.new SpesBean() and keeps a reference to the
         * enclosing object, which reflective construction must provide.
         */
        public class SpesBean {

            private String pkId;
            private String fkGoodsId;
            private String goodsName;
            private String fkSpecval1Id;
            private String specval1Name;
            private String fkSpecval2Id;
            private String specval2Name;
            private String barcode;
            private String inv;
            /**
             * The accessors are getIsColor and setIsColor, so the bean property here is named
             * isColor, unlike the isColor()/setColor() pair used for rows in FindGoodsEnitity.
             */
            private boolean isColor;
            private String memberName;

            public boolean getIsColor() {
                return isColor;
            }

            public void setIsColor(boolean isColor) {
                this.isColor = isColor;
            }

            /**
             * Inventory is text, so it must be parsed before any arithmetic.
             */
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
