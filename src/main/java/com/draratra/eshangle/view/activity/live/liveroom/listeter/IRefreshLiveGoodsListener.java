/*
 * Single no-argument callback fired after live goods are saved, so a list can reload.
 */
package com.draratra.eshangle.view.activity.live.liveroom.listeter;

/**
 * 直播商品保存后通知列表刷新。
 */
public interface IRefreshLiveGoodsListener {
    void onRefresh();
}
