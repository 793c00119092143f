/*
 * Callback that receives the whole BeautyParams on each change, plus a key naming the single
 * setting that moved.
 */
package com.draratra.eshangle.view.activity.live.liveroom.listeter;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;

/**
 * 美颜、滤镜参数改变回调；key 说明改动的是哪一项（见 BeautyViewDialog、FilterViewDialog 的常量）。
 */
public interface IOnBeautyParamsChangeListener {
    void onBeautyParamsChange(BeautyParams params, int key);
}
