/*
 * Holds a list of Eclound_SaleOrderListEnitity in a Serializable object, so the list can be handed
 * on as one value; setDatas keeps the given list itself, and getDatas answers null until set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderListEnitity;
import java.io.Serializable;
import java.util.ArrayList;

public class Eclound_SaleOrder_ToDetailSerializable implements Serializable {
    private ArrayList<Eclound_SaleOrderListEnitity> datas;

    public ArrayList<Eclound_SaleOrderListEnitity> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Eclound_SaleOrderListEnitity> datas) {
        this.datas = datas;
    }
}
