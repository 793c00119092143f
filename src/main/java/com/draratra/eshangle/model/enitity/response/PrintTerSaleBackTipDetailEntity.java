/*
 * Read-only holder for one printed slip: company header and footer, order code and time, a member
 * block, a total and goods lines. The member block and each goods line are nested static classes,
 * so they stand on their own, and every leaf value is a String set by outside code that reads null
 * when absent.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.ArrayList;

public class PrintTerSaleBackTipDetailEntity extends BaseEnitity {
    private String companyName;
    private String companyAddress;
    private String companyMobi;
    private String orderCode;
    private String orderTime;
    private String saleMmeber;
    /**
     * A single nested object, not a list, and null when no member data was supplied, so check it
     * before calling its getters.
     */
    private PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipMember members;
    private String orderDisTotalMoney;
    private String companyFoot;
    /**
     * Declared as ArrayList rather than List, so whatever fills it must supply that concrete type,
     * and getRows returns this same instance.
     */
    private ArrayList<PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipRow> rows;

    public static class PrintTerSaleBackTipMember extends BaseEnitity {
        private String vipCardNum;
        /**
         * Both point values are text, so comparing memberIntegral with minMemberIntegral needs
         * both parsed first.
         */
        private String minMemberIntegral;
        private String memberIntegral;

        public String getVipCardNum() {
            return vipCardNum;
        }

        public String getMinMemberIntegral() {
            return minMemberIntegral;
        }

        public String getMemberIntegral() {
            return memberIntegral;
        }
    }

    public static class PrintTerSaleBackTipRow extends BaseEnitity {
        private String styleNumber;
        private String color;
        private String size;
        /**
         * Quantity and price values of a line are text, and the class computes no line total; any
         * total must be worked out by the caller after parsing.
         */
        private String number;
        private String price;
        private String matunit;
        private String discountPrice;

        public String getStyleNumber() {
            return styleNumber;
        }

        public String getColor() {
            return color;
        }

        public String getSize() {
            return size;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getMatunit() {
            return matunit;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyMobi() {
        return companyMobi;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSaleMmeber() {
        return saleMmeber;
    }

    public PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipMember getMembers() {
        return members;
    }

    public String getOrderDisTotalMoney() {
        return orderDisTotalMoney;
    }

    public String getCompanyFoot() {
        return companyFoot;
    }

    public ArrayList<PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipRow> getRows() {
        return rows;
    }
}
