/*
 * Wraps a list of stock-check table rows in one Serializable holder; serializing the holder works
 * only if that list and every row in it are serializable at run time.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import java.io.Serializable;
import java.util.List;

public class StockCheck_SerializableCaoGaoOrder implements Serializable {
    private List<StockCheckTableEnitity> list;

    public List<StockCheckTableEnitity> getList() {
        return list;
    }

    public void setList(List<StockCheckTableEnitity> list) {
        this.list = list;
    }
}
