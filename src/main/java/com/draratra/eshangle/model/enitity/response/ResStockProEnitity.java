/*
 * Models a goods attribute (id, name, sort value) together with its values. Each value is a nested
 * ResStockProDetailEnitity whose fkAttrId refers back to an attribute id. The outer object owns an
 * ArrayList of these values, and the nested class is static, so values can be built on their own
 * and then added.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResStockProEnitity extends BaseEnitity {
    private String pkId;// String 属性id
    private String attrName;// String 属性名
    private String sortval;// 属性顺序
    /**
     * Starts as an empty list, so getAttrvalList gives a usable list on a fresh object. The setter
     * replaces it wholesale, and passing null makes the getter return null.
     */
    private ArrayList<ResStockProDetailEnitity> attrvalList = new ArrayList<ResStockProDetailEnitity>();

    public String getSortval() {
        return sortval;
    }

    public void setSortval(String sortval) {
        this.sortval = sortval;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public ArrayList<ResStockProDetailEnitity> getAttrvalList() {
        return attrvalList;
    }

    public void setAttrvalList(ArrayList<ResStockProDetailEnitity> attrvalList) {
        this.attrvalList = attrvalList;
    }


    /**
     * Nothing checks that fkAttrId matches the parent's pkId. sortval is text, so sorting on it
     * without parsing orders "10" before "9".
     */
    public static class ResStockProDetailEnitity extends BaseEnitity {
        private String pkId;// String 属性值id
        private String fkAttrId;// String 属性id
        private String attrvalName;// String 属性值名称
        private String sortval;

        public String getSortval() {
            return sortval;
        }

        public void setSortval(String sortval) {
            this.sortval = sortval;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getFkAttrId() {
            return fkAttrId;
        }

        public void setFkAttrId(String fkAttrId) {
            this.fkAttrId = fkAttrId;
        }

        public String getAttrvalName() {
            return attrvalName;
        }

        public void setAttrvalName(String attrvalName) {
            this.attrvalName = attrvalName;
        }
    }
}
