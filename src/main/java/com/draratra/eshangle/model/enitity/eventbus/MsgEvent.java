/*
 * Holds one message: an int type plus the payload that goes with it, which may be a goods entry, a
 * coupon row with a count, a count alone, or nothing. Each constructor fills only its own fields
 * and leaves the rest at 0 or null, so readers should check type before using a payload.
 */
package com.draratra.eshangle.model.enitity.eventbus;

import com.draratra.eshangle.model.enitity.response.LiveCouponEntity;
import com.draratra.eshangle.model.enitity.response.LiveGoodsEntity;

public class MsgEvent {

    private int type;

    private int robNum;

    /**
     * Set only through setSendStatus; no constructor takes it, so it stays 0 until set.
     */
    private int sendStatus;

    private LiveCouponEntity.RowsBean rowsBean;

    private LiveGoodsEntity.GoodListBean entity;

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Leaves type at 0, the same default any unset int field has.
     */
    public MsgEvent() {
    }

    public MsgEvent(int type) {
        this.type = type;
    }

    public MsgEvent(int type, LiveGoodsEntity.GoodListBean entity) {
        this.type = type;
        this.entity = entity;
    }

    public MsgEvent(int type, int robNum, LiveCouponEntity.RowsBean rowsBean) {
        this.type = type;
        this.robNum = robNum;
        this.rowsBean = rowsBean;
    }

    public MsgEvent(int type, int robNum) {
        this.type = type;
        this.robNum = robNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRobNum() {
        return robNum;
    }

    public void setRobNum(int robNum) {
        this.robNum = robNum;
    }

    public LiveCouponEntity.RowsBean getRowsBean() {
        return rowsBean;
    }

    public void setRowsBean(LiveCouponEntity.RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    public LiveGoodsEntity.GoodListBean getEntity() {
        return entity;
    }

    public void setEntity(LiveGoodsEntity.GoodListBean entity) {
        this.entity = entity;
    }
}
