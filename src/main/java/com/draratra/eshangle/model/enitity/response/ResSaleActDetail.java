/*
 * Response model for one sales activity: its code, name, numeric type, image, time windows,
 * issuing quotas and organization, plus two nested lists. SaleActFavTermss entries describe
 * discount tiers, and each may carry its own SaleActGiveaways list of gift goods. LevelList
 * entries carry per-member-level consumption ranges, points and discounts. All three nested
 * classes are non-static inner classes, so every nested instance is tied to an enclosing instance
 * of its outer class. Values are plain fields with no validation or cross-field checks in the
 * accessors.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResSaleActDetail extends BaseEnitity {
    /**
     * Fixed serialization version id; under Java serialization, changing it makes previously
     * serialized forms of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String pkId;// 主键

    public String getUseCouponsEndTime() {
        return useCouponsEndTime;
    }

    public void setUseCouponsEndTime(String useCouponsEndTime) {
        this.useCouponsEndTime = useCouponsEndTime;
    }

    public String getUseCouponsBeginTime() {
        return useCouponsBeginTime;
    }

    public void setUseCouponsBeginTime(String useCouponsBeginTime) {
        this.useCouponsBeginTime = useCouponsBeginTime;
    }

    /**
     * Coupon usage window held as raw strings; nothing here checks their format or that begin
     * precedes end.
     */
    private String useCouponsEndTime;

    private String useCouponsBeginTime;

    public String getGrantNumber() {
        return grantNumber;
    }

    public void setGrantNumber(String grantNumber) {
        this.grantNumber = grantNumber;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    public String getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(String codeLength) {
        this.codeLength = codeLength;
    }

    /**
     * Counts are kept as strings, so callers must parse them before arithmetic. A null or
     * non-numeric value fails at that point, not here.
     */
    private String grantNumber;// 发放张数

    private String personNumber;// 人均限领张数

    private String codeLength;// 码长

    public List<LevelList> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelList> levelList) {
        this.levelList = levelList;
    }

    /**
     * Null until set; callers iterating it must check for null first.
     */
    private List<LevelList> levelList;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSaleActCode() {
        return saleActCode;
    }

    public void setSaleActCode(String saleActCode) {
        this.saleActCode = saleActCode;
    }

    public String getSaleActName() {
        return saleActName;
    }

    public void setSaleActName(String saleActName) {
        this.saleActName = saleActName;
    }

    public int getSaleActType() {
        return saleActType;
    }

    public void setSaleActType(int saleActType) {
        this.saleActType = saleActType;
    }

    public String getSaleActImge() {
        return saleActImge;
    }

    public void setSaleActImge(String saleActImge) {
        this.saleActImge = saleActImge;
    }

    public String getSaleActBeginTime() {
        return saleActBeginTime;
    }

    public void setSaleActBeginTime(String saleActBeginTime) {
        this.saleActBeginTime = saleActBeginTime;
    }

    public String getSaleActEndTime() {
        return saleActEndTime;
    }

    public void setSaleActEndTime(String saleActEndTime) {
        this.saleActEndTime = saleActEndTime;
    }

    public String getFkOrgId() {
        return fkOrgId;
    }

    public void setFkOrgId(String fkOrgId) {
        this.fkOrgId = fkOrgId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SaleActFavTermss> getSaleActFavTermss() {
        return saleActFavTermss;
    }

    public void setSaleActFavTermss(List<SaleActFavTermss> saleActFavTermss) {
        this.saleActFavTermss = saleActFavTermss;
    }

    private String saleActCode;// 活动编码

    private String saleActName;// 活动名称

    /**
     * Stored as an int, so an absent type reads as 0.
     */
    private int saleActType;// 活动类型

    private String saleActImge;// 活动图片

    /**
     * Activity window kept as unparsed strings, separate from the coupon usage window above.
     */
    private String saleActBeginTime;// 开始时间

    private String saleActEndTime;// 结束时间

    private String fkOrgId;// 所属机构ID

    private String remark;// 备注

    /**
     * Null until set; each element is an inner-class instance, created through an existing
     * ResSaleActDetail.
     */
    private List<SaleActFavTermss> saleActFavTermss;// 活动优惠数据

    /**
     * One discount tier of the activity. Being non-static, it can only be created as
     * outerInstance.new SaleActFavTermss(), so it cannot be constructed without an enclosing
     * ResSaleActDetail.
     */
    public class SaleActFavTermss extends BaseEnitity {
        private static final long serialVersionUID = 1L;

        public int getPresentNum() {
            return presentNum;
        }

        public void setPresentNum(int presentNum) {
            this.presentNum = presentNum;
        }

        /**
         * Int field that reads 0 when unset, so zero gifts and an absent value look the same.
         */
        private int presentNum;//赠品总数


        public String getCouponTerm() {
            return couponTerm;
        }

        public void setCouponTerm(String couponTerm) {
            this.couponTerm = couponTerm;
        }

        /**
         * Limit amount held as a string, unlike actFavTerms, which is a float.
         */
        private String couponTerm;//优惠券限制金额

        public String getActFavModeSix() {
            return actFavModeSix;
        }

        public void setActFavModeSix(String actFavModeSix) {
            this.actFavModeSix = actFavModeSix;
        }

        /**
         * The six favour modes use mixed types: One is a float, Two and Three are ints, and Four,
         * Five and Six are strings, so each needs its own handling when read.
         */
        private String actFavModeSix;// 返现抵用券

        public String getActFavModeFive() {
            return actFavModeFive;
        }

        public void setActFavModeFive(String actFavModeFive) {
            this.actFavModeFive = actFavModeFive;
        }

        private String actFavModeFive;// 积分倍数

        public String getActFavModeFour() {
            return actFavModeFour;
        }

        public void setActFavModeFour(String actFavModeFour) {
            this.actFavModeFour = actFavModeFour;
        }

        private String actFavModeFour;// 赠送会员级别

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        private String pkId;// 主键

        public float getActFavModeOne() {
            return actFavModeOne;
        }

        public void setActFavModeOne(float actFavModeOne) {
            this.actFavModeOne = actFavModeOne;
        }

        /**
         * The explicit 0 initializer equals the default float value; an unset cash coupon reads as
         * 0.
         */
        private float actFavModeOne = 0;// 现金抵用券

        public int getActFavModeTwo() {
            return actFavModeTwo;
        }

        public void setActFavModeTwo(int actFavModeTwo) {
            this.actFavModeTwo = actFavModeTwo;
        }

        private int actFavModeTwo;// 产品抵用券

        public int getActFavModeThree() {
            return actFavModeThree;
        }

        public void setActFavModeThree(int actFavModeThree) {
            this.actFavModeThree = actFavModeThree;
        }

        private int actFavModeThree;// 赠送积分或经验

        public float getActFavTerms() {
            return actFavTerms;
        }

        public void setActFavTerms(float actFavTerms) {
            this.actFavTerms = actFavTerms;
        }

        /**
         * Float storage means fractional amounts carry binary rounding; for example, 0.1f is not
         * exactly 0.1.
         */
        private float actFavTerms;// 优惠门槛 折扣

        public String getFkOrgId() {
            return fkOrgId;
        }

        public void setFkOrgId(String fkOrgId) {
            this.fkOrgId = fkOrgId;
        }

        /**
         * Organization id of the tier, kept independently of the outer fkOrgId with no check that
         * they match.
         */
        private String fkOrgId;

        public List<SaleActGiveaways> getSaleActGiveaways() {
            return saleActGiveaways;
        }

        public void setSaleActGiveaways(List<SaleActGiveaways> saleActGiveaways) {
            this.saleActGiveaways = saleActGiveaways;
        }

        /**
         * Null until set; gift entries are inner instances of this tier.
         */
        private List<SaleActGiveaways> saleActGiveaways;

        /**
         * One gift good attached to a discount tier. As a non-static inner class, it holds a
         * reference to its enclosing SaleActFavTermss.
         */
        public class SaleActGiveaways extends BaseEnitity {
            private static final long serialVersionUID = 1L;

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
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

            private String pkId;// 主键

            private String fkGoodsId;// 赠品货品ID

            private String goodsName;//货品名称
        }
    }

    /**
     * 会员级别数据
     */
    public class LevelList extends BaseEnitity {

        public String getConsumeTotalAmount() {
            return consumeTotalAmount;
        }

        public void setConsumeTotalAmount(String consumeTotalAmount) {
            this.consumeTotalAmount = consumeTotalAmount;
        }

        public String getPointRule() {
            return pointRule;
        }

        public void setPointRule(String pointRule) {
            this.pointRule = pointRule;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getFkLevelId() {
            return fkLevelId;
        }

        public void setFkLevelId(String fkLevelId) {
            this.fkLevelId = fkLevelId;
        }

        /**
         * Like the other nested classes, LevelList is non-static and needs an enclosing
         * ResSaleActDetail. All its figures, including the amount range and discount, are strings
         * that are neither parsed nor range-checked here.
         */
        private String consumeTotalAmount;//消费金额区间

        private String pointRule;//赠送积分

        private String discount;//折扣

        private String levelName;//会员级别名称

        private String fkLevelId;//会员级别ID
    }
}
