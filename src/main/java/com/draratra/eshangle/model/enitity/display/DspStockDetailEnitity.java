/*
 * Groups one main stock detail record with a list of secondary detail records and a selected flag,
 * all readable and replaceable through getters and setters.
 */
package com.draratra.eshangle.model.enitity.display;

import com.draratra.eshangle.model.enitity.response.ResStockDetail1Enitity;
import com.draratra.eshangle.model.enitity.response.ResStockDetailEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * 库存详情显示实体
 */
public class DspStockDetailEnitity extends BaseEnitity {

    private static final long serialVersionUID = 1L;

    private ResStockDetailEnitity main;

    /**
     * Starts as an empty list, so getDetails returns a usable list until setDetails replaces it;
     * setDetails stores the caller's list itself, not a copy.
     */
    private ArrayList<ResStockDetail1Enitity> details = new ArrayList<>();

    private boolean isSelect = false;

    public ArrayList<ResStockDetail1Enitity> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ResStockDetail1Enitity> details) {
        this.details = details;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ResStockDetailEnitity getMain() {
        return main;
    }

    public void setMain(ResStockDetailEnitity main) {
        this.main = main;
    }

}
