package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK 2.x's WeChat Moments platform (no registry serves ShareSDK): its name, for OnekeyShare.setPlatform. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
