/*
 * Read-only response pair of a status string and a message string.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ComResponseMsgEnitity extends BaseEnitity {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
