/*
 * Holds a string-keyed HashMap of FreePurchaseReturnGoodsListEnitity in a Serializable object, so
 * the map can be handed on as one value; setSeriaMap keeps the given map itself, and getSeriaMap
 * answers null until set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import java.io.Serializable;
import java.util.HashMap;

public class FreePurchaseReturn_SerializableMap implements Serializable {
    private HashMap<String, FreePurchaseReturnGoodsListEnitity> seriaMap;

    public HashMap<String, FreePurchaseReturnGoodsListEnitity> getSeriaMap() {
        return seriaMap;
    }

    public void setSeriaMap(HashMap<String, FreePurchaseReturnGoodsListEnitity> seriaMap) {
        this.seriaMap = seriaMap;
    }
}
