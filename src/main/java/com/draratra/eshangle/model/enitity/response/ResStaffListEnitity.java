/*
 * Pairs an id and a name, both settable, with an int isDefault that has only a getter and reads 0
 * when never assigned.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResStaffListEnitity extends BaseEnitity {
    private String id;
    private String name;
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
