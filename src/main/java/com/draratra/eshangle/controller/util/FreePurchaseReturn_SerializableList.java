/*
 * Holds a list of FreePurchaseReturnGoodsListEnitity in a Serializable object, so the list can be
 * handed on as one value; setList keeps the given list itself, and getList answers null until set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import java.io.Serializable;
import java.util.List;

public class FreePurchaseReturn_SerializableList implements Serializable {
    private List<FreePurchaseReturnGoodsListEnitity> list;

    public List<FreePurchaseReturnGoodsListEnitity> getList() {
        return list;
    }

    public void setList(List<FreePurchaseReturnGoodsListEnitity> list) {
        this.list = list;
    }
}
