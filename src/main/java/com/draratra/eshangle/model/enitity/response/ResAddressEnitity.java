package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * Holds one address entry with getters only; isDefault is an int that reads 0 when never set, so
 * an unset entry looks the same as an explicit 0.
 */
public class ResAddressEnitity extends BaseEnitity {
    private String receiver;
    private int isDefault;
    private String mobile;
    private String areaInfo;
    private String address;

    public String getReceiver() {
        return receiver;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getAddress() {
        return address;
    }
}
