/*
 * Holds one audience member's ID, name and avatar in public fields that the constructor sets and
 * callers may change later.
 */
package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 观众信息。
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
