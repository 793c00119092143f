/*
 * Holds the int values for saving a coupon hand-out: live, activity and coupon ids, a validity
 * time, a flash-sale count and a distribution mode. Unlike the other request classes here, it does
 * not extend BaseEnitity.
 */
package com.draratra.eshangle.model.enitity.request;

public class SaveCouponEntity {

    /**
     * The ids are ints here rather than Strings, so an unset id reads as 0.
     */
    private int fkLiveId; //直播id
    private int fkSaleActId; //营销活动id
    private int fkActTermsId; //优惠券id
    private int countDown; //优惠券有效期  ， 没有秒杀活动时使用
    private int robNum; //优惠券秒杀数量  ， 如果有秒杀活动时使用
    private int distributionMode; //分发方式

    public int getFkLiveId() {
        return fkLiveId;
    }

    public void setFkLiveId(int fkLiveId) {
        this.fkLiveId = fkLiveId;
    }

    public int getFkSaleActId() {
        return fkSaleActId;
    }

    public void setFkSaleActId(int fkSaleActId) {
        this.fkSaleActId = fkSaleActId;
    }

    public int getFkActTermsId() {
        return fkActTermsId;
    }

    public void setFkActTermsId(int fkActTermsId) {
        this.fkActTermsId = fkActTermsId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getRobNum() {
        return robNum;
    }

    public void setRobNum(int robNum) {
        this.robNum = robNum;
    }

    public int getDistributionMode() {
        return distributionMode;
    }

    public void setDistributionMode(int distributionMode) {
        this.distributionMode = distributionMode;
    }
}
