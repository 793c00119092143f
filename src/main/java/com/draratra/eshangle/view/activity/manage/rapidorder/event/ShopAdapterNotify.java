/*
 * Event payload naming which retail-goods entity changed, with a slot for the cart side and a slot
 * for the right-hand list. The cart adapter fills the cart slot and explicitly nulls the other
 * before posting.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.event;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;

public class ShopAdapterNotify {
    private ResSelecRetailGoodsListEnitity shoppingTrolleyEntity;
    /**
     * Stays null when the event comes from the cart adapter, so subscribers can tell the source by
     * which slot is set.
     */
    private ResSelecRetailGoodsListEnitity rightReSalecEntity;

    public ResSelecRetailGoodsListEnitity getShoppingTrolleyEntity() {
        return shoppingTrolleyEntity;
    }

    public void setShoppingTrolleyEntity(ResSelecRetailGoodsListEnitity shoppingTrolleyEntity) {
        this.shoppingTrolleyEntity = shoppingTrolleyEntity;
    }

    public ResSelecRetailGoodsListEnitity getRightReSalecEntity() {
        return rightReSalecEntity;
    }

    public void setRightReSalecEntity(ResSelecRetailGoodsListEnitity rightReSalecEntity) {
        this.rightReSalecEntity = rightReSalecEntity;
    }
}
