/*
 * Event payload with two RightGoodsEntity.RowsBean slots, one named for the goods list and one for
 * the shopping list. Each is set on its own through its setter, and a slot left unset stays null.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.event;

import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;

public class AgentBrandAdapterNotify {
    private RightGoodsEntity.RowsBean rightGoodsNotify;
    private RightGoodsEntity.RowsBean shoppingGoodsNotify;

    public RightGoodsEntity.RowsBean getRightGoodsNotify() {
        return rightGoodsNotify;
    }

    public void setRightGoodsNotify(RightGoodsEntity.RowsBean rightGoodsNotify) {
        this.rightGoodsNotify = rightGoodsNotify;
    }

    public RightGoodsEntity.RowsBean getShoppingGoodsNotify() {
        return shoppingGoodsNotify;
    }

    public void setShoppingGoodsNotify(RightGoodsEntity.RowsBean shoppingGoodsNotify) {
        this.shoppingGoodsNotify = shoppingGoodsNotify;
    }
}
