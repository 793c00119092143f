/*
 * Holds a list of PurchaseReturn_OutStockActivityResEnitity.StorageList entries in a Serializable
 * object, so the list can be handed on as one value; setList keeps the given list itself, and
 * getList answers null until set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.model.enitity.response.PurchaseReturn_OutStockActivityResEnitity;
import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseReturnOutStock_SelectStorageSerialiazable implements Serializable {
    private ArrayList<PurchaseReturn_OutStockActivityResEnitity.StorageList> list;

    public ArrayList<PurchaseReturn_OutStockActivityResEnitity.StorageList> getList() {
        return list;
    }

    public void setList(ArrayList<PurchaseReturn_OutStockActivityResEnitity.StorageList> list) {
        this.list = list;
    }
}
