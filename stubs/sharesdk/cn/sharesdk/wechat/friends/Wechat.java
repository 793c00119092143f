package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK 2.x's WeChat friends platform (no registry serves ShareSDK): its name, for OnekeyShare.setPlatform. */
public class Wechat {
    public static final String NAME = "Wechat";
}
