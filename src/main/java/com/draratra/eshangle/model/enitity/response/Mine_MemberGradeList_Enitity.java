/*
 * Holds one grade entry as four text fields with getters only; isDefault is a String, so callers
 * compare its text rather than read a boolean.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Mine_MemberGradeList_Enitity extends BaseEnitity {
    private String isDefault;
    private String id;
    private String discount;
    private String name;

    public String getIsDefault() {
        return isDefault;
    }

    public String getId() {
        return id;
    }

    public String getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }
}
