/*
 * Read-only pair of a sub-class id and sub-class name, both strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class EcloundSelectGoodCategorySubCategory extends BaseEnitity {
    private String subClassId;
    private String subClassName;

    public String getSubClassId() {
        return subClassId;
    }

    public String getSubClassName() {
        return subClassName;
    }
}
