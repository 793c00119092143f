/*
 * Read-only record of an index image, user name, telephone and application description, each a
 * string with no setter, so fields stay null unless filled from outside these methods.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class Applyshare_User_imgEnitity extends BaseEnitity {
    private String indexImage;
    private String userName;
    private String telephone;
    private String applyContentDescr;

    public String getIndexImage() {
        return indexImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getApplyContentDescr() {
        return applyContentDescr;
    }
}
