/*
 * Wraps an ArrayList of retail goods entries in a Serializable holder, so the list can be passed
 * as one value; serialization succeeds only if each element is serializable at run time.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import java.io.Serializable;
import java.util.ArrayList;

public class TersaleListGoodSerializable implements Serializable {
    private ArrayList<ResSelecRetailGoodsListEnitity> listGoods;

    public ArrayList<ResSelecRetailGoodsListEnitity> getListGoods() {
        return listGoods;
    }

    public void setListGoods(ArrayList<ResSelecRetailGoodsListEnitity> listGoods) {
        this.listGoods = listGoods;
    }
}
