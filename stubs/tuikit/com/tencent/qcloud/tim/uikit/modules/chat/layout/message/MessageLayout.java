package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's message list of a chat: the messages one under the other, the user's own on
 * the right, in a bubble unless it is an image. A custom message is drawn by the app's draw
 * listener; one it leaves empty shows its data as text. A listener set later draws the messages
 * already held again.
 */
public class MessageLayout extends ScrollView {

    /** The bubble of the user's own messages: a light green that dark text reads well on. */
    private static final int BUBBLE_COLOR = 0xFFC8E6C9;

    private final LinearLayout messages;
    private final List<MessageInfo> held = new ArrayList<>();
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(Context context) {
        super(context);
        messages = new LinearLayout(context);
        messages.setOrientation(LinearLayout.VERTICAL);
        addView(messages);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
        messages.removeAllViews();
        for (MessageInfo info : held) {
            draw(info);
        }
    }

    public void clearMessages() {
        held.clear();
        messages.removeAllViews();
    }

    public void addMessage(MessageInfo info) {
        held.add(info);
        draw(info);
    }

    private void draw(MessageInfo info) {
        Holder holder = new Holder(getContext());
        if (onCustomMessageDrawListener != null && info.getElement() instanceof TIMCustomElem) {
            onCustomMessageDrawListener.onDraw(holder, info);
        }
        if (holder.getChildCount() == 0) {
            TextView text = new TextView(getContext());
            if (info.getElement() instanceof TIMCustomElem) {
                text.setText(new String(((TIMCustomElem) info.getElement()).getData(), StandardCharsets.UTF_8));
            }
            holder.addMessageContentView(text, false);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, 0);
        messages.addView(holder, params);
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private static class Holder extends FrameLayout implements ICustomMessageViewGroup {
        Holder(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view, boolean image) {
            if (!image) {
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                setPadding(padding, padding, padding, padding);
                setBackgroundColor(BUBBLE_COLOR);
            }
            addView(view);
        }
    }
}
