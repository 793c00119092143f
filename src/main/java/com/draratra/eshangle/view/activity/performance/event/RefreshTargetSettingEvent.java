package com.draratra.eshangle.view.activity.performance.event;

/**
 * 事件：刷新指标设置
 */

public class RefreshTargetSettingEvent {
}
