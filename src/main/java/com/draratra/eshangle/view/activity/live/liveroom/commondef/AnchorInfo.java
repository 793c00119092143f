/*
 * Holds one anchor's identity and display data in public mutable fields that the constructor
 * fills; a player uses accelerateURL to pull that anchor's stream.
 */
package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 主播信息：播放其直播流时用 accelerateURL。
 */
public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;    // 播放地址

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }
}
