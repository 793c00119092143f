/*
 * Holds a list of Eclound_SaleReturnOrderListEnitity in a Serializable object, so the list can be
 * handed on as one value; setDatas keeps the given list itself, and getDatas answers null until
 * set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.Eclound_SaleReturnOrderListEnitity;
import java.io.Serializable;
import java.util.ArrayList;

public class Eclound_ReturnOrder_ToDetailSerializable implements Serializable {
    private ArrayList<Eclound_SaleReturnOrderListEnitity> datas;

    public ArrayList<Eclound_SaleReturnOrderListEnitity> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Eclound_SaleReturnOrderListEnitity> datas) {
        this.datas = datas;
    }
}
