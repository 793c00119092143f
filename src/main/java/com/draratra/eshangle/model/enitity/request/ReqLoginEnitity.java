/*
 * Login request holding user name, password, device and imei strings; it has setters only, so none
 * of the four can be read back through its own methods.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class ReqLoginEnitity extends BaseEnitity {
    private String userName;
    private String userPwd;
    private String device;
    private String imei;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
