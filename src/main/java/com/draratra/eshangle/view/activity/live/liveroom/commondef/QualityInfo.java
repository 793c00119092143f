/*
 * Wraps one clarity name, set once in the constructor and only read afterwards through getName.
 */
package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 视频清晰度选项。
 */
public class QualityInfo {
    private String name;    // 清晰度名称

    public QualityInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
