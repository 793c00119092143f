/*
 * Shows a sliding notice for a live-room chat message. Each call inflates a new view with the
 * sender's avatar and one line of text, adds it to the given FrameLayout, slides it in from the
 * left, and removes it three seconds after the slide ends. Nothing is queued, so several notices
 * can be on screen at once, each with its own timer.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.widget.CircleImageView;

import java.text.MessageFormat;

/**
 * 消息提示
 */
public class PlayOnUtils {
    private final Context mContext;
    private FrameLayout parentView;

    /**
     * parentView is the container that every notice is added to and later removed from.
     */
    public PlayOnUtils(Context context, FrameLayout parentView) {
        this.mContext = context;
        this.parentView = parentView;
    }

    /**
     * 显示顶部的Toast
     */
    public void show(RoomListViewAdapter.TextChatMsg message) {
        showHeaderToast(message);
    }

    /**
     * 显示顶部提示
     */
    private synchronized void showHeaderToast(RoomListViewAdapter.TextChatMsg message) {
        // The lock covers only building and adding the view. The animation and the delayed removal
        // run later, outside it.
        initHeaderToastView(message);
    }

    /**
     * 显示顶部提示弹窗
     */
    private void initHeaderToastView(RoomListViewAdapter.TextChatMsg message) {
        // The view is inflated with a null root, so it only gets layout params when addView
        // attaches it to parentView.
        View playOnView = View.inflate(mContext, R.layout.layout_playon_view, null);
        CircleImageView playOnImage = (CircleImageView) playOnView.findViewById(R.id.img_playOn);
        TextView playOnText = (TextView) playOnView.findViewById(R.id.tv_playOn);

        // The command is read as a double and truncated, so 5.9 would select case 5. Any value
        // without a matching case falls to the default room-entry text.
        Integer decimal = Double.valueOf(message.getCmd()).intValue();
        switch (decimal) {
            case 4:
            case 5:
                playOnText.setText(MessageFormat.format("{0}{1}", message.getName(), message.getMsg()));
                break;
            case 7:
                playOnText.setText(MessageFormat.format("{0}{1}", message.getName(), message.getMsg()));
                break;
            default://进入直播间
                playOnText.setText(MessageFormat.format("{0} 进入了直播间", message.getName()));
                break;
        }
        GlideUtils.loadImage(mContext, message.getAvatar(), playOnImage);

        //提示控件添加进入界面
        parentView.addView(playOnView);
        //添加动画效果
        setHeaderViewInAnim(playOnView);
    }

    /**
     * 设置进入动画
     */
    private void setHeaderViewInAnim(final View playOnView) {
        //从-600  到主窗口的位置 0
        TranslateAnimation translateAnimation = new TranslateAnimation(-600, 0f
                , 0, 0);
        // The view starts 600 pixels left of its laid-out place and reaches it after 1000 ms.
        // Fill-after keeps it there instead of snapping back.
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);

        Animation.AnimationListener mAnImationListeren = new Animation.AnimationListener() {
            // The 3000 ms hold starts only when the slide finishes, so each notice lives about
            // four seconds. The Handler is bound to the looper of the thread running this
            // callback.
            public void onAnimationEnd(Animation animation) {
                //动画结束后停留三秒关闭
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismiss(playOnView);
                    }
                }, 3000);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };
        translateAnimation.setAnimationListener(mAnImationListeren);
        playOnView.startAnimation(translateAnimation); // 开始动画
    }


    /**
     * 提示消失
     */
    private void dismiss(View view) {
        // Only a view that is still attached is removed, so a notice that is already gone is not
        // removed a second time.
        if (view != null && view.getParent() != null) {
            parentView.removeView(view);
        }
    }
}
