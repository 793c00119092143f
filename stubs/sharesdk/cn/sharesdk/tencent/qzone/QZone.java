package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK 2.x's QQ Zone platform (no registry serves ShareSDK): its name, for OnekeyShare.setPlatform. */
public class QZone {
    public static final String NAME = "QZone";
}
