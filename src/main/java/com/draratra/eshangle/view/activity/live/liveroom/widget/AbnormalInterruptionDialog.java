/*
 * Tips dialog that shows both buttons from construction. The left button closes it and reports
 * ending the live; the right button closes it and reports continuing.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 异常中断的直播（转播）提示：左按钮结束，右按钮继续；点击后对话框关闭。
 */
public class AbnormalInterruptionDialog extends LiveTipsDialog {
    private ILiveActionListtener iLiveActionListtener;

    public AbnormalInterruptionDialog(@NonNull Context context) {
        super(context);
        setShowButton();
        setIOnClickListener(new IOnClickListener() {
            @Override
            public void onClickLeft() {
                // Dismissing first closes the dialog even when no listener has been set.
                dismiss();
                if (iLiveActionListtener != null) {
                    iLiveActionListtener.onEndLive();
                }
            }

            @Override
            public void onClickRight() {
                dismiss();
                if (iLiveActionListtener != null) {
                    iLiveActionListtener.onContinueLive();
                }
            }
        });
    }

    /**
     * Sets the title through LiveTipsDialog.setTitle, which also makes the title visible, then
     * sets the body text.
     */
    public void setContent(String title, String content) {
        setTitle(title);
        setContent(content);
    }

    /**
     * The end text goes on the left button and the continue text on the right.
     */
    public void setButtonText(String endText, String continueText) {
        setBtnLeftText(endText);
        setBtnRightText(continueText);
    }

    public void setILiveActionListtener(ILiveActionListtener iLiveActionListtener) {
        this.iLiveActionListtener = iLiveActionListtener;
    }

    public interface ILiveActionListtener {
        void onEndLive();

        void onContinueLive();
    }
}
