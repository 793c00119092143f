/*
 * Selectable subclass entry with an id, a name and two selection states, all of which can be set
 * after creation.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResGoodsClassEnitity extends BaseEnitity {
    private String subClassId;
    private String subClassName;
    /**
     * isSelect is an int and isClick a boolean, kept apart, so setting one leaves the other
     * unchanged; they start as 0 and false.
     */
    private int isSelect;
    private boolean isClick;

    public String getSubClassId() {
        return subClassId;
    }

    public void setSubClassId(String subClassId) {
        this.subClassId = subClassId;
    }

    public String getSubClassName() {
        return subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
