/*
 * A selectable subcategory entry. Its id and name are given at construction, a boolean tracks
 * whether it is checked, and leftNum holds a count as text.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSubCategory extends BaseEnitity {


    private static final long serialVersionUID = 1L;

    private String subClassId;
    private String subClassName;
    /**
     * Defaults to false. Because the accessors are isCheck/setCheck, JavaBeans introspection sees
     * a property named check, not isCheck.
     */
    private boolean isCheck;
    private String leftNum;


    /**
     * This is the only constructor, so Java provides no no-arg one, and every instance starts with
     * an id and name, which may still be null. leftNum stays null until set.
     */
    public ResSubCategory(String subClassId, String subClassName) {
        this.subClassId = subClassId;
        this.subClassName = subClassName;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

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

}
