/*
 * Carries a single String flag with only a getter, null when never assigned.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class SendValiCodeEntity extends BaseEnitity {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
