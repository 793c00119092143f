package com.draratra.eshangle.view.activity.performance.event;

/**
 * 事件：刷新团队组
 */

public class RefreshTeamGroupEvent {
}
