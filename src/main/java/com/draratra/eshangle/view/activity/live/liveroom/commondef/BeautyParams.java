package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 美颜参数：美颜面板和滤镜面板每次改动时填好后交给 IOnBeautyParamsChangeListener。
 */
public class BeautyParams {
    public int mBeautyStyle;    // 美颜风格
    public int mBeautyLevel;    // 美颜等级
    public int mWhiteLevel;     // 美白等级
    public int mRuddyLevel;     // 红润等级
    public int mFilterIdx;      // 滤镜序号，0 为原图
}
