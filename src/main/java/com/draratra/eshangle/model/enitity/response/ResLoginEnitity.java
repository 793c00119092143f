/*
 * Read-only holder for a login result: token, user, organisation and store identity, type and
 * version flags, and an authorizes array. The class has no setters, so every field is filled from
 * outside, and a missing value reads as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResLoginEnitity extends BaseEnitity {
    /**
     * Null when absent, and an array of length zero is a separate case from null.
     */
    private String[] authorizes;
    private String orgId;
    private String orgName;
    /**
     * Held as plain text, with no format or expiry check here.
     */
    private String token;
    private String userId;
    private String userName;
    private String userType;
    private String userTypeName;
    private String storeId;
    private String storeName;
    private String storeLogo;
    private String avatar;
    private String versionType;
    private String activation;
    private String accountTypeName;
    private String isMgr;
    private String userSig;
    private String timsId;
    private String userForName;

    /**
     * Returns the stored array itself, so writing into an element changes what every other reader
     * of this object sees.
     */
    public String[] getAuthorizes() {
        return authorizes;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVersionType() {
        return versionType;
    }

    public String getActivation() {
        return activation;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getIsMgr() {
        return isMgr;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getTimsId() {
        return timsId;
    }

    public String getUserForName() {
        return userForName;
    }
}
