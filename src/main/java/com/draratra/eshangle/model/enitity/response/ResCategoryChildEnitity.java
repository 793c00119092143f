/*
 * A category node with id, name, a child category list and a check flag. The list and the flag
 * have setters, so callers can attach children and toggle the flag after the object is built.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ResCategoryChildEnitity extends BaseEnitity {
    private List<ResCategoryEnitity> chileCategoryList;
    private String gcId;
    private String gcName;
    /**
     * Starts as false, and only setCheck changes it.
     */
    private boolean check;

    public List<ResCategoryEnitity> getChileCategoryList() {
        return chileCategoryList;
    }

    public void setChileCategoryList(List<ResCategoryEnitity> chileCategoryList) {
        this.chileCategoryList = chileCategoryList;
    }

    public String getGcId() {
        return gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
