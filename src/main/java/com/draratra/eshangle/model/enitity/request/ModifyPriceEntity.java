/*
 * Carries a goods id, an int id, an int mode flag, a limit held as text and a list of per-spec
 * price entries, all through plain accessors. Unlike the neighbouring classes it does not extend
 * BaseEnitity, and none of its fields is initialised.
 */
package com.draratra.eshangle.model.enitity.request;

import java.util.List;

/**
 * 修改商品价格 传到后台的实体类封装
 */

public class ModifyPriceEntity {


    /**
     * fkGoodsId : b008b1fa38eb4c699ccf8bfcb8fa2cce
     * fkLiveId : 6
     * purchaseLimitsNum : 5
     * liveGoodsList : [{"livePrice":"2.00","fkSpecgdsId":"b008b1fa38eb4c699ccf8bfcb8fa2cce"}]
     */

    private String fkGoodsId;
    /**
     * An int, so an unset value reads 0 rather than null.
     */
    private int fkLiveId;
    /**
     * Defaults to 0 when never set, which by the note beside it means immediate listing; call
     * setIsPutOnShelves(1) for the other mode.
     */
    private int isPutOnShelves;   //是否立即上架：　　0表示立即上架     1表示定时上架
    private String purchaseLimitsNum;
    /**
     * Starts null, so getLiveGoodsList returns null until setLiveGoodsList supplies a list.
     */
    private List<LiveGoodsListBean> liveGoodsList;

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public int getFkLiveId() {
        return fkLiveId;
    }

    public void setFkLiveId(int fkLiveId) {
        this.fkLiveId = fkLiveId;
    }

    public int getIsPutOnShelves() {
        return isPutOnShelves;
    }

    public void setIsPutOnShelves(int isPutOnShelves) {
        this.isPutOnShelves = isPutOnShelves;
    }

    public String getPurchaseLimitsNum() {
        return purchaseLimitsNum;
    }

    public void setPurchaseLimitsNum(String purchaseLimitsNum) {
        this.purchaseLimitsNum = purchaseLimitsNum;
    }

    public List<LiveGoodsListBean> getLiveGoodsList() {
        return liveGoodsList;
    }

    public void setLiveGoodsList(List<LiveGoodsListBean> liveGoodsList) {
        this.liveGoodsList = liveGoodsList;
    }

    /**
     * Static nested class, so entries are built with new ModifyPriceEntity.LiveGoodsListBean()
     * without any outer instance.
     */
    public static class LiveGoodsListBean {
        /**
         * livePrice : 2.00
         * fkSpecgdsId : b008b1fa38eb4c699ccf8bfcb8fa2cce
         */

        private String livePrice;
        private String fkSpecgdsId;

        public String getLivePrice() {
            return livePrice;
        }

        public void setLivePrice(String livePrice) {
            this.livePrice = livePrice;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
        }
    }
}
