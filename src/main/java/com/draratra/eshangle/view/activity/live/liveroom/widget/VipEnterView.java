/*
 * Padded FrameLayout that hands text chat messages to a GiftShowManager built on this view, which
 * is told to start and stop showing them. The LayoutTransition animates child views as they are
 * added or removed.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VipEnterView extends FrameLayout {
    private GiftShowManager giftManger;

    public VipEnterView(Context context) {
        this(context, null);
    }

    public VipEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutTransition transition = new LayoutTransition();
        this.setLayoutTransition(transition);
        giftManger = new GiftShowManager(getContext(), this);
        int padding = (int) dip2px(5);
        this.setPadding(padding, padding, padding, padding);
    }

    /**
     * Adding 0.5 rounds the value once the caller casts it to int: density 2.0 gives 5 * 2 + 0.5 =
     * 10.5, which casts to 10 px.
     */
    public float dip2px(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    public void start() {
        giftManger.showGift();
    }

    public void stop() {
        giftManger.stop();
    }

    //接收文字信息方法
    public void addView(RoomListViewAdapter.TextChatMsg chatEntity) {
        // This overload takes a chat message, not a View, and only passes it to the manager.
        giftManger.addGift(chatEntity);
    }
}
