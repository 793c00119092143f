/*
 * Summarises inventory value: an overall quantity total (sumInvn), a price total (sumPrice), and
 * per-SKU stock rows. The totals are Strings, while each row holds int counts and a double cost.
 * Nothing here recomputes the totals from the rows, so the two can disagree. rows has no default,
 * so getRows returns null until setRows is called, and callers that loop over it must check for
 * null. RowsBean is a static nested class and can be created on its own.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ProfitEntity extends BaseEnitity {

    /**
     * sumInvn : 92548
     * sumPrice : 1905416.01
     * rows : [{"pkId":"6e66588daa638ed7langr893x","goodsName":"dfnhfnhfgn","fkSpecgdsId":"7hmvojkm5dn3tjsbngqx","specgdsInventory":101,"specval2Name":"均码","warehouseName":"铺货仓","costPrice":22,"checkId":1,"specval1Name":"白色","styleNum":"555","barcode":"904929238","brandName":"阿迪达斯","inventoryTruthNum":99,"fkGoodsId":"dd8889c75af24bc09be92b90a0b97029","mainImgSrc":"upload/images/goods/imgs/640/2019/04/18/20190418113046_0000046_486.jpeg","goodsUnitName":"件","enId":1,"className":"女士美包"}]
     */

    private String sumInvn;
    /**
     * Kept as text, so its decimals stay exactly as received; parsing to double can add rounding
     * error.
     */
    private String sumPrice;
    /**
     * Null by default, unlike the empty-list defaults in the other response entities.
     */
    private List<RowsBean> rows;

    public String getSumInvn() {
        return sumInvn;
    }

    public void setSumInvn(String sumInvn) {
        this.sumInvn = sumInvn;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One stock row: a spec-level product in a warehouse with its specs, cost and counts. Numeric
     * fields are primitives, so a value left unset reads as 0 or 0.0 and cannot be told apart from
     * a real zero.
     */
    public static class RowsBean {
        /**
         * pkId : 6e66588daa638ed7langr893x
         * goodsName : dfnhfnhfgn
         * fkSpecgdsId : 7hmvojkm5dn3tjsbngqx
         * specgdsInventory : 101
         * specval2Name : 均码
         * warehouseName : 铺货仓
         * costPrice : 22.0
         * checkId : 1
         * specval1Name : 白色
         * styleNum : 555
         * barcode : 904929238
         * brandName : 阿迪达斯
         * inventoryTruthNum : 99
         * fkGoodsId : dd8889c75af24bc09be92b90a0b97029
         * mainImgSrc : upload/images/goods/imgs/640/2019/04/18/20190418113046_0000046_486.jpeg
         * goodsUnitName : 件
         * enId : 1
         * className : 女士美包
         */

        private String pkId;
        private String goodsName;
        private String fkSpecgdsId;
        /**
         * Stored separately from inventoryTruthNum; the sample shows 101 against 99, so the two
         * counts need not match.
         */
        private int specgdsInventory;
        private String specval2Name;
        private String warehouseName;
        /**
         * Binary floating point: decimal prices such as 0.1 are not exact, so sums or products
         * should be rounded before display.
         */
        private double costPrice;
        private int checkId;
        private String specval1Name;
        private String styleNum;
        private String barcode;
        private String brandName;
        /**
         * Second stock count next to specgdsInventory; no difference between them is computed in
         * this class.
         */
        private int inventoryTruthNum;
        private String fkGoodsId;
        /**
         * The sample value is a relative path, so on its own it is not a complete address.
         */
        private String mainImgSrc;
        private String goodsUnitName;
        private int enId;
        private String className;

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        /**
         * Returns 0 both when the stock is zero and when no value was ever set.
         */
        public int getSpecgdsInventory() {
            return specgdsInventory;
        }

        public void setSpecgdsInventory(int specgdsInventory) {
            this.specgdsInventory = specgdsInventory;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        /**
         * Returns 0.0 when unset, the same as a zero cost.
         */
        public double getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(double costPrice) {
            this.costPrice = costPrice;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getEnId() {
            return enId;
        }

        public void setEnId(int enId) {
            this.enId = enId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public int getInventoryTruthNum() {
            return inventoryTruthNum;
        }

        public void setInventoryTruthNum(int inventoryTruthNum) {
            this.inventoryTruthNum = inventoryTruthNum;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getCheckId() {
            return checkId;
        }

        public void setCheckId(int checkId) {
            this.checkId = checkId;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getGoodsUnitName() {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }
    }
}
