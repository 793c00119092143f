/*
 * Read-only payment type entry: name, pkId, enable status and logo source, all strings, so
 * enableStatus is text rather than a boolean.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Eclound_PayStyleEnitity extends BaseEnitity {
    private String paytypeName;
    private String pkId;
    private String enableStatus;
    private String paytypeLogoSrc;

    public String getPaytypeName() {
        return paytypeName;
    }

    public String getPkId() {
        return pkId;
    }

    public String getEnableStatus() {
        return enableStatus;
    }

    public String getPaytypeLogoSrc() {
        return paytypeLogoSrc;
    }
}
