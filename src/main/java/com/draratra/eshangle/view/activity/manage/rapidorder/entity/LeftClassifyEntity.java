/*
 * Section entry for the left category list: either a header row or a row wrapping a
 * ResSubCategory, with a class id, raw name, count string, checked flag and sub-category list.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.draratra.eshangle.model.enitity.response.ResSubCategory;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class LeftClassifyEntity extends SectionEntity<ResSubCategory> {
    private static final long serialVersionUID = 1L;
    private String classId;
    private String className;
    private String leftNum;
    private boolean isCheck = false;
    private List<ResSubCategory> subRows;

    public LeftClassifyEntity(ResSubCategory resSubCategory) {
        super(resSubCategory);
    }

    public LeftClassifyEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Reverses the first two comma parts into "second/first": "a,b" gives "b/a", "a,b,c" also
     * gives "b/a", "a" gives "a", and null or empty gives "".
     */
    public String getClassName() {
        if (StringUtil.isEmpty(className)) {
            return "";
        }
        String[] split = className.split(",");
        if (split.length >= 2) {
            return split[1] + "/" + split[0];
        }else {
            return split[0];
        }
    }
    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<ResSubCategory> getSubRows() {
        return subRows;
    }

    public void setSubRows(List<ResSubCategory> subRows) {
        this.subRows = subRows;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
