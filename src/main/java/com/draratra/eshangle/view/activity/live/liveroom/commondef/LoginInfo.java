package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 登录直播间所需的信息。
 */
public class LoginInfo {
    public long sdkAppID;       // IM SDK AppID
    public String userID;       // 用户 ID
    public String userSig;      // 用户签名
    public String userName;     // 昵称
    public String userAvatar;   // 头像
    public String liveId;       // 直播 id，用作房间号
}
