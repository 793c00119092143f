/*
 * Holds a list of the standard rows nested in SelectColorActivity in a Serializable object, so the
 * list can be handed on as one value; setArrayList keeps the given list itself, and getArrayList
 * answers null until it is set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.view.activity.manage.goods.SelectColorActivity;
import java.io.Serializable;
import java.util.ArrayList;

public class SelectColorActivitySerializable implements Serializable {
    private ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> arrayList;

    public ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity> arrayList) {
        this.arrayList = arrayList;
    }
}
