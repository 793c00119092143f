/*
 * Models the settlement breakdown of a sale: base goods money and member points, money left after
 * activity and member discounts, the coupons, and three lists of discount groups, each holding
 * per-activity detail rows. The static nested classes define those groups and coupons. None of the
 * classes computes anything, so every figure arrives already worked out through the setters. Money
 * is held in mixed forms (primitive double, one boxed Double and several Strings), so callers
 * convert types before doing any arithmetic.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class SettlementDetailsEntity  extends BaseEnitity {

    /**
     * memberAmount and integralRate are primitive doubles and memberIntegral is an int, so unset
     * values read as 0 rather than null.
     */
    private double memberAmount;
    private int memberIntegral;
    private double integralRate;
    /**
     * gdsMoney and the other String amounts must be parsed before they can be combined with
     * memberAmount. Parsing fails on null or empty text.
     */
    private String gdsMoney;
    private String presentIntegral;
    private String afterActMoney;
    /**
     * presentMoney is the only boxed Double here, so it can be null. Unboxing it before it is set
     * throws NullPointerException.
     */
    private Double presentMoney;
    private String actDiscountMoney;
    private String userName;
    private String afterMemberMoney;
    private String memberDiscountMoney;
    private String goodsDiscountMoney;


    /**
     * The lists have no initializer and stay null until set, so callers check them before
     * iterating.
     */
    private List<CouponsListBean> couponsList;
    //多种活动赠送优惠券
    private List<ActiveDisDetailListBean> activeDisDetailList;
    /**
     * otherDisDetailList reuses the ActiveDisDetailListBean shape, so its groups carry the same
     * typeName, money, flag and detail rows as activeDisDetailList.
     */
    private List<ActiveDisDetailListBean> otherDisDetailList;
    /**
     * Member discount groups use their own bean, which adds a type field to the same layout.
     */
    private List<MemberDisDetailListBean> memberDisDetailList;

    public String getGoodsDiscountMoney() {
        return goodsDiscountMoney;
    }

    public void setGoodsDiscountMoney(String goodsDiscountMoney) {
        this.goodsDiscountMoney = goodsDiscountMoney;
    }

    public Double getPresentMoney() {
        return presentMoney;
    }

    public void setPresentMoney(Double presentMoney) {
        this.presentMoney = presentMoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(double memberAmount) {
        this.memberAmount = memberAmount;
    }

    public int getMemberIntegral() {
        return memberIntegral;
    }

    public void setMemberIntegral(int memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    public double getIntegralRate() {
        return integralRate;
    }

    public void setIntegralRate(double integralRate) {
        this.integralRate = integralRate;
    }

    public String getGdsMoney() {
        return gdsMoney;
    }

    public void setGdsMoney(String gdsMoney) {
        this.gdsMoney = gdsMoney;
    }

    public String getPresentIntegral() {
        return presentIntegral;
    }

    public void setPresentIntegral(String presentIntegral) {
        this.presentIntegral = presentIntegral;
    }

    public String getAfterActMoney() {
        return afterActMoney;
    }

    public void setAfterActMoney(String afterActMoney) {
        this.afterActMoney = afterActMoney;
    }

    public String getActDiscountMoney() {
        return actDiscountMoney;
    }

    public void setActDiscountMoney(String actDiscountMoney) {
        this.actDiscountMoney = actDiscountMoney;
    }

    public String getAfterMemberMoney() {
        return afterMemberMoney;
    }

    public void setAfterMemberMoney(String afterMemberMoney) {
        this.afterMemberMoney = afterMemberMoney;
    }

    public String getMemberDiscountMoney() {
        return memberDiscountMoney;
    }

    public void setMemberDiscountMoney(String memberDiscountMoney) {
        this.memberDiscountMoney = memberDiscountMoney;
    }

    public List<CouponsListBean> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsListBean> couponsList) {
        this.couponsList = couponsList;
    }

    public List<ActiveDisDetailListBean> getActiveDisDetailList() {
        return activeDisDetailList;
    }

    public void setActiveDisDetailList(List<ActiveDisDetailListBean> activeDisDetailList) {
        this.activeDisDetailList = activeDisDetailList;
    }

    public List<ActiveDisDetailListBean> getOtherDisDetailList() {
        return otherDisDetailList;
    }

    public void setOtherDisDetailList(List<ActiveDisDetailListBean> otherDisDetailList) {
        this.otherDisDetailList = otherDisDetailList;
    }

    public List<MemberDisDetailListBean> getMemberDisDetailList() {
        return memberDisDetailList;
    }

    public void setMemberDisDetailList(List<MemberDisDetailListBean> memberDisDetailList) {
        this.memberDisDetailList = memberDisDetailList;
    }


    /**
     * Static nested, so it can be built without a SettlementDetailsEntity instance.
     */
    public static class ActiveDisDetailListBean extends BaseEnitity {

        private String typeName;
        private String money;
        /**
         * The accessors isYouHuiQuan/setYouHuiQuan make bean-style tools see a property named
         * youHuiQuan, while field-based mapping sees isYouHuiQuan. Renaming either the field or
         * the accessors changes which key is read.
         */
        private boolean isYouHuiQuan;
        private List<DetailListBean> detailList;

        public boolean isYouHuiQuan() {
            return isYouHuiQuan;
        }

        public void setYouHuiQuan(boolean youHuiQuan) {
            isYouHuiQuan = youHuiQuan;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        /**
         * One detail row inside a group: activity name, rule text, money and acttype, all kept as
         * strings.
         */
        public static class DetailListBean  extends BaseEnitity {

            private String actName;
            private String actRule;
            private String money;

            /**
             * acttype is a free string; nothing in this class restricts its values.
             */
            private String acttype;

            public String getActtype() {
                return acttype;
            }

            public void setActtype(String acttype) {
                this.acttype = acttype;
            }

            public String getActName() {
                return actName;
            }

            public void setActName(String actName) {
                this.actName = actName;
            }

            public String getActRule() {
                return actRule;
            }

            public void setActRule(String actRule) {
                this.actRule = actRule;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }


    /**
     * Same layout as ActiveDisDetailListBean plus a type string. The two are distinct types, so a
     * list of one cannot be assigned to a field expecting the other.
     */
    public static class MemberDisDetailListBean extends BaseEnitity {

        private String type;
        private String typeName;
        private String money;
        /**
         * Same naming split as in ActiveDisDetailListBean: accessors expose youHuiQuan while the
         * field is isYouHuiQuan.
         */
        private boolean isYouHuiQuan;
        private List<DetailListBeanX> detailList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isYouHuiQuan() {
            return isYouHuiQuan;
        }

        public void setYouHuiQuan(boolean youHuiQuan) {
            isYouHuiQuan = youHuiQuan;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<DetailListBeanX> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBeanX> detailList) {
            this.detailList = detailList;
        }

        /**
         * Field for field the same as DetailListBean, but a separate class, so rows must be copied
         * to move between member and activity groups.
         */
        public static class DetailListBeanX extends BaseEnitity {

            private String actName;
            private String actRule;
            private String money;

            private String acttype;

            public String getActtype() {
                return acttype;
            }

            public void setActtype(String acttype) {
                this.acttype = acttype;
            }

            public String getActName() {
                return actName;
            }

            public void setActName(String actName) {
                this.actName = actName;
            }

            public String getActRule() {
                return actRule;
            }

            public void setActRule(String actRule) {
                this.actRule = actRule;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }


    /**
     * One coupon at settlement: its id and code, type and value, term text, validity window,
     * checked flag, several money amounts and the sale activity it belongs to.
     */
    public static class CouponsListBean extends BaseEnitity {

        private String pkId;
        private String couponsCode;
        /**
         * couponsType is an int defaulting to 0; the values it can take are not defined in this
         * class.
         */
        private int couponsType;
        private String couponsVal;
        private String couponTerm;
        /**
         * Begin and end times are primitive longs, so an unset window reads as 0 rather than null.
         * Their unit is not fixed by this class.
         */
        private long useCouponsBeginTime;
        private long useCouponsEndTime;
        /**
         * The setter is named setChecked, so bean tools see a property named checked while the
         * field is isChecked.
         */
        private boolean isChecked;//是否是优惠券点击使用
        private double disMoney; //优惠券多收的钱
        /**
         * jmMoney and memberJmMoney are plain doubles like disMoney, defaulting to 0.0 when never
         * set.
         */
        private double jmMoney;
        private double memberJmMoney;
        private String saleActId;
        private String saleActName;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public double getDisMoney() {
            return disMoney;
        }

        public void setDisMoney(double disMoney) {
            this.disMoney = disMoney;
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

        public String getCouponsCode() {
            return couponsCode;
        }

        public void setCouponsCode(String couponsCode) {
            this.couponsCode = couponsCode;
        }

        public String getCouponsVal() {
            return couponsVal;
        }

        public void setCouponsVal(String couponsVal) {
            this.couponsVal = couponsVal;
        }

        public String getCouponTerm() {
            return couponTerm;
        }

        public void setCouponTerm(String couponTerm) {
            this.couponTerm = couponTerm;
        }

        /**
         * Returns a boxed Long of a primitive field, so the result is never null. The getter's
         * Long and the setter's long differ in type, so tools that pair accessors by exact type
         * may treat this property as read-only.
         */
        public Long getUseCouponsBeginTime() {
            return useCouponsBeginTime;
        }

        public void setUseCouponsBeginTime(long useCouponsBeginTime) {
            this.useCouponsBeginTime = useCouponsBeginTime;
        }

        /**
         * Same Long/long split as the begin time; reads never return null.
         */
        public Long getUseCouponsEndTime() {
            return useCouponsEndTime;
        }

        public void setUseCouponsEndTime(long useCouponsEndTime) {
            this.useCouponsEndTime = useCouponsEndTime;
        }

        public double getMemberJmMoney() {
            return memberJmMoney;
        }

        public void setMemberJmMoney(double memberJmMoney) {
            this.memberJmMoney = memberJmMoney;
        }

        public double getJmMoney() {
            return jmMoney;
        }

        public void setJmMoney(double jmMoney) {
            this.jmMoney = jmMoney;
        }
    }


}
