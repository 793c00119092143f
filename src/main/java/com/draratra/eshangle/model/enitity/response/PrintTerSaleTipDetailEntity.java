/*
 * Holds the data for printing a retail sale receipt: shop header and footer, order code and time,
 * item rows, optional member details, and money totals. Every amount is a String used as received;
 * nothing here computes totals, discounts or change from the rows. rows starts as an empty
 * ArrayList, but members starts as null, so code that prints member lines must check for null
 * first. Both nested classes are inner (non-static) and need an enclosing instance to be created.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class PrintTerSaleTipDetailEntity extends BaseEnitity {
    /**
     * The four company fields are header and footer text for the receipt; no formatting is applied
     * to them here.
     */
    private String companyAddress;
    private String companyName;
    private String companyFoot;
    private String companyMobi;
    private String orderTime;
    private String orderCode;
    /**
     * Starts empty, so a receipt with no rows still returns a non-null list.
     */
    private ArrayList<PrintTerSaleTipRow> rows = new ArrayList<>();
    /**
     * Null until setMembers is called; a sale with no member keeps it null.
     */
    private PrintTerSaleTipMember  members;
    // 优惠合计
    private String orderDisTotalMoney;
    // 优惠金额
    private String disMoney;
    // 实际应付
    private String orderReceiveMoney;
    // 抹零金额
    private String giveMoney;
    // 找零金额
    private String orderChange;
    // 售货员
    private String saleMmeber;

    /**
     * The money getters return the stored text as is, with no rounding or currency formatting.
     */
    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public void setOrderDisTotalMoney(String orderDisTotalMoney) {
        this.orderDisTotalMoney = orderDisTotalMoney;
    }

    public String getDisMoney() {
        return disMoney;
    }

    public void setDisMoney(String disMoney) {
        this.disMoney = disMoney;
    }

    public String getOrderReceiveMoney() {
        return orderReceiveMoney;
    }

    public void setOrderReceiveMoney(String orderReceiveMoney) {
        this.orderReceiveMoney = orderReceiveMoney;
    }

    public String getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(String giveMoney) {
        this.giveMoney = giveMoney;
    }

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    /**
     * The accessor pair keeps the field's spelling; renaming it changes the property name that any
     * code matching on this name depends on.
     */
    public String getSaleMmeber() {
        return saleMmeber;
    }

    public void setSaleMmeber(String saleMmeber) {
        this.saleMmeber = saleMmeber;
    }

    /**
     * Time is stored as text; no format is parsed or enforced here.
     */
    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyFoot() {
        return companyFoot;
    }

    public void setCompanyFoot(String companyFoot) {
        this.companyFoot = companyFoot;
    }

    public String getCompanyMobi() {
        return companyMobi;
    }

    public void setCompanyMobi(String companyMobi) {
        this.companyMobi = companyMobi;
    }

    /**
     * May return null, because the field has no default.
     */
    public PrintTerSaleTipMember getMembers() {
        return members;
    }

    public void setMembers(PrintTerSaleTipMember members) {
        this.members = members;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this receipt.
     */
    public ArrayList<PrintTerSaleTipRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<PrintTerSaleTipRow> rows) {
        this.rows = rows;
    }

    /**
     * One printed line of the receipt; unlike the outer class it does not extend BaseEnitity, and
     * its fields are described by their own comments.
     */
    public class PrintTerSaleTipRow {
        // 吊牌价
        private String price;
        // 到手价
        private String discountPrice;
        // 款号
        private String styleNumber;
        // 商品名称
        private String goodsName;
        // 计量单位
        private String matunit;
        // 颜色
        private String color;
        // 尺码
        private String size;
        // 数量
        private String number;
        // 小计
        private String subtotal;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getStyleNumber() {
            return styleNumber;
        }

        public void setStyleNumber(String styleNumber) {
            this.styleNumber = styleNumber;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getMatunit() {
            return matunit;
        }

        public void setMatunit(String matunit) {
            this.matunit = matunit;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Stored as received; it is not recomputed from discountPrice and number, so a mismatch
         * between them is printed as is.
         */
        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }
    }


    /**
     * Member details for the receipt footer; all three values are Strings, so points must be
     * parsed before they are compared or summed.
     */
    public class PrintTerSaleTipMember {
        private String vipCardNum;
        private String minMemberIntegral;
        private String memberIntegral;

        public String getVipCardNum() {
            return vipCardNum;
        }

        public void setVipCardNum(String vipCardNum) {
            this.vipCardNum = vipCardNum;
        }

        public String getMinMemberIntegral() {
            return minMemberIntegral;
        }

        public void setMinMemberIntegral(String minMemberIntegral) {
            this.minMemberIntegral = minMemberIntegral;
        }

        public String getMemberIntegral() {
            return memberIntegral;
        }

        public void setMemberIntegral(String memberIntegral) {
            this.memberIntegral = memberIntegral;
        }
    }
}
