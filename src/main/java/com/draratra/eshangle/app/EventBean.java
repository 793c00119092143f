package com.draratra.eshangle.app;

import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;

/**
 * EventBus events of the app.
 */
public class EventBean {

    /** A push message arrived; extras is its raw extra JSON. */
    public static class DataSynEvent {
        private String extras;

        public DataSynEvent(String extras) {
            this.extras = extras;
        }

        public String getExtras() {
            return extras;
        }
    }

    /** The goods of an order being edited changed: totals are to be computed again. */
    public static class UpDataEvent {
    }

    /** A spec of a goods was picked in the spec window. */
    public static class SpeListBean {
        private RightGoodsEntity.RowsBean item;

        public SpeListBean(RightGoodsEntity.RowsBean item) {
            this.item = item;
        }

        public RightGoodsEntity.RowsBean getItem() {
            return item;
        }
    }
}
