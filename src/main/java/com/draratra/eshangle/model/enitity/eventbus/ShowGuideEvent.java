package com.draratra.eshangle.model.enitity.eventbus;

/**
 * 显示引导
 */
public class ShowGuideEvent {
}
