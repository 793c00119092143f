/*
 * Customer finance summary: totalCount, deptNum and totalMoney as strings, plus one row per member
 * with name, phone, discount, amount and pkId.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class CustomerFinanceEnitity extends BaseEnitity {
    /**
     * The three totals are strings, so any arithmetic on them needs parsing first.
     */
    private String totalCount;
    private String deptNum;
    private String totalMoney;
    private List<CustomerFinanceItemEnitity> rows;

    /**
     * Read-only row; every field is a string, null until filled.
     */
    public static class CustomerFinanceItemEnitity extends BaseEnitity {
        private String memberName;
        private String telephone;
        private String discount;
        private String memberAmount;
        private String pkId;

        public String getMemberName() {
            return memberName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getDiscount() {
            return discount;
        }

        public String getMemberAmount() {
            return memberAmount;
        }

        public String getPkId() {
            return pkId;
        }
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getDeptNum() {
        return deptNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<CustomerFinanceItemEnitity> getRows() {
        return rows;
    }
}
