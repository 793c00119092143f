/*
 * Holds one level entry as four Strings with getters only; discount and pointRule are text, so any
 * numeric use needs parsing by the caller.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResClientLevelListEnitity extends BaseEnitity {
    private String pkId;
    private String levelName;
    private String discount;
    private String pointRule;

    public String getPkId() {
        return pkId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPointRule() {
        return pointRule;
    }
}
