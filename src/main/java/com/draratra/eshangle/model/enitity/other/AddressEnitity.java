/*
 * A mutable pair of an area code and its area name, both plain strings with no check on either
 * value.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class AddressEnitity extends BaseEnitity {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
