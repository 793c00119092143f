/*
 * Serializable holder for a store's downstream organisation ID and name.
 */
package com.draratra.eshangle.model.enitity.response;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class StoreInfo implements Serializable {
    /**
     * Fixed so that serialized forms stay readable across recompiles of this class.
     */
    private static final long serialVersionUID = 6924396805170069980L;
    private String downOrgId;
    private String downOrgName;
    
    public String getDownOrgName() {
        return downOrgName;
    }

    public void setDownOrgName(String downOrgName) {
        this.downOrgName = downOrgName;
    }

    public String getDownOrgId() {
        return downOrgId;
    }

    public void setDownOrgId(String downOrgId) {
        this.downOrgId = downOrgId;
    }

}
