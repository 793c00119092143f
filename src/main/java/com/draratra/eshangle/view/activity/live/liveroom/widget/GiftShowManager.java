/*
 * Drains a queue of room messages onto the screen at a fixed pace on the main thread, one message
 * per tick through PlayOnUtils.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * 进场效果队列：收到的消息排队，showGift 后每隔 INTERVAL 毫秒取出一条交给 PlayOnUtils 显示，stop 停止并清空。
 */
public class GiftShowManager {
    static final long INTERVAL = 1000;

    private final PlayOnUtils mPlayOn;
    private final LinkedList<RoomListViewAdapter.TextChatMsg> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowNext = new Runnable() {
        @Override
        public void run() {
            RoomListViewAdapter.TextChatMsg msg = mQueue.poll();
            if (msg != null) {
                mPlayOn.show(msg);
            }
            // The runnable reposts itself even when the queue is empty, so the loop keeps ticking
            // every second until stop is called.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public GiftShowManager(Context context, FrameLayout parentView) {
        mPlayOn = new PlayOnUtils(context, parentView);
    }

    public void addGift(RoomListViewAdapter.TextChatMsg msg) {
        mQueue.add(msg);
    }

    public void showGift() {
        // Removing first keeps repeated calls from starting a second loop, and the first message
        // shows at once.
        mHandler.removeCallbacks(mShowNext);
        mHandler.post(mShowNext);
    }

    public void stop() {
        mHandler.removeCallbacks(mShowNext);
        mQueue.clear();
    }
}
