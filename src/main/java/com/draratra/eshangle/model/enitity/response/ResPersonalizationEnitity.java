/*
 * Holds one setting value and its id as Strings, and either reads null when not supplied.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResPersonalizationEnitity extends BaseEnitity {
    private String setVal;
    private String pkId;

    public String getSetVal() {
        return setVal;
    }

    public String getPkId() {
        return pkId;
    }
}
