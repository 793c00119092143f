package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK 2.x's Sina Weibo platform (no registry serves ShareSDK): its name, for OnekeyShare.setPlatform. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
