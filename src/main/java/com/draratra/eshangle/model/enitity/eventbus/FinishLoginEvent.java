package com.draratra.eshangle.model.enitity.eventbus;

/**
 * 关闭登录页面
 */
public class FinishLoginEvent {
}
