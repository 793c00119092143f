/*
 * Wraps a String-keyed HashMap of retail goods entries in a Serializable holder; HashMap itself
 * serializes, so success depends on each stored entry being serializable too.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import java.io.Serializable;
import java.util.HashMap;

public class TerSaleAdd_SerializableMap implements Serializable {
    private HashMap<String, ResSelecRetailGoodsListEnitity> map;

    public HashMap<String, ResSelecRetailGoodsListEnitity> getMap() {
        return map;
    }

    public void setMap(HashMap<String, ResSelecRetailGoodsListEnitity> map) {
        this.map = map;
    }
}
