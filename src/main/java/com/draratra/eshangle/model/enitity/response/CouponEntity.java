/*
 * Wraps a list of coupons. Each RowsBean holds the coupon and activity ids, the activity name, a
 * type code, a value, usable start and end days, a usage-term text and a checked flag. Only
 * RowsBean implements Serializable, so a single coupon can be serialized on its own.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.io.Serializable;
import java.util.List;

public class CouponEntity extends BaseEnitity {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding or
     * changing fields makes older serialized coupons fail to read back.
     */
    public static class RowsBean implements Serializable{
        /**
         * pkId : 402882835b849c17015b849c17cb0000
         * saleActId : 2065db0f89ad4f7e9911dabeb1ab5c9c
         * saleActName : AX-dengdai
         * couponsType : 5  优惠券类型        //1满多少折,2减多少优惠券，3折扣优惠券 4优惠券 5 随机优惠券 6 红包
         * couponsVal : 20.00 //优惠券数值     // 格式 金额  10    或者用户随机获得的优惠券金额
         * useCouponsBeginTime : 2018-01-25
         * useCouponsEndTime : 2018-02-28
         */

        private String pkId;
        private String saleActId;
        private String saleActName;
        private int couponsType;
        /**
         * Text such as "20.00" in the sample, so parse it, for example with new BigDecimal, before
         * adding it to an amount.
         */
        private String couponsVal;
        /**
         * Both bounds are zero-padded year-month-day strings in the sample; in that form plain
         * String.compareTo gives the same order as the dates.
         */
        private String useCouponsBeginTime;
        private String useCouponsEndTime;
        /**
         * Starts false on each new coupon and is changed only through setChecked.
         */
        private boolean checked = false; //是否选中的优惠券
        private String couponTerm;  //优惠券使用的限制条件

        public String getCouponTerm() {
            return couponTerm;
        }

        public void setCouponTerm(String couponTerm) {
            this.couponTerm = couponTerm;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getSaleActId() {
            return saleActId;
        }

        public void setSaleActId(String saleActId) {
            this.saleActId = saleActId;
        }

        public String getSaleActName() {
            return saleActName;
        }

        public void setSaleActName(String saleActName) {
            this.saleActName = saleActName;
        }

        public int getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(int couponsType) {
            this.couponsType = couponsType;
        }

        public String getCouponsVal() {
            return couponsVal;
        }

        public void setCouponsVal(String couponsVal) {
            this.couponsVal = couponsVal;
        }

        public String getUseCouponsBeginTime() {
            return useCouponsBeginTime;
        }

        public void setUseCouponsBeginTime(String useCouponsBeginTime) {
            this.useCouponsBeginTime = useCouponsBeginTime;
        }

        public String getUseCouponsEndTime() {
            return useCouponsEndTime;
        }

        public void setUseCouponsEndTime(String useCouponsEndTime) {
            this.useCouponsEndTime = useCouponsEndTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
