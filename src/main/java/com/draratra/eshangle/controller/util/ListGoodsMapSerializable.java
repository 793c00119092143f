/*
 * Holds a map from string keys to lists of TerSaleSelectGiftEnitity gift spec rows in a
 * Serializable object, so the whole map can be handed on as one value; setMap keeps the given map
 * itself, and getMap answers null until it is set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.TerSaleSelectGiftEnitity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ListGoodsMapSerializable implements Serializable {
    private HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map;

    public HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> getMap() {
        return map;
    }

    public void setMap(HashMap<String, ArrayList<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows>> map) {
        this.map = map;
    }
}
