/*
 * Read-only live record with int livePkid and relayStatus plus anchor name, anchor logo, name and
 * user logo strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class LiveAbnormalEntity extends BaseEnitity {
    private int livePkid;
    /**
     * relayStatus is an int that starts at 0, so an unset value looks the same as 0.
     */
    private int relayStatus;
    private String anchorName;
    private String anchorLogo;
    private String name;
    private String userLogo;

    public int getLivePkid() {
        return livePkid;
    }

    public int getRelayStatus() {
        return relayStatus;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getName() {
        return name;
    }

    public String getUserLogo() {
        return userLogo;
    }
}
