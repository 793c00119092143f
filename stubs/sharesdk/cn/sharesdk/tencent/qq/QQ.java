package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK 2.x's QQ platform (no registry serves ShareSDK): its name, for OnekeyShare.setPlatform. */
public class QQ {
    public static final String NAME = "QQ";
}
