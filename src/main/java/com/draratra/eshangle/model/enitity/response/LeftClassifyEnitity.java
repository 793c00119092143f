/*
 * Represents a category entry in a sectioned list, either a header built from text or an item
 * wrapping a ResSubCategory. It carries a category id, name, count, selection flag and
 * sub-category list, and getClassName reformats the stored comma-separated name for display.
 */
package com.draratra.eshangle.model.enitity.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class LeftClassifyEnitity extends SectionEntity<ResSubCategory> {

    private static final long serialVersionUID = 1L;
    private String classId;// 类别id
    private String className;// 类别名称
    private String leftNum;//左类商品数量
    /**
     * Starts false and changes only through setCheck.
     */
    private boolean isCheck = false;// 记录是否选中
    private List<ResSubCategory> subRows;// 子类商品类别
    public LeftClassifyEnitity(ResSubCategory resSubCategory) {
        super(resSubCategory);
    }

    public LeftClassifyEnitity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Returns "" when StringUtil.isEmpty reports the name empty. Otherwise the name is split on
     * commas: with two or more parts, the second and first are joined by "/", so "A,B,C" gives
     * "B/A". A single part is returned as is, and because split drops trailing empty parts, "A,"
     * gives "A".
     */
    public String getClassName() {
        if (StringUtil.isEmpty(className)) {
            return "";
        } else {
            String[] ss = className.split(",");
            if (ss.length >= 2) {
                return ss[1] + "/" + ss[0];
            } else {
                return ss[0];
            }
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
