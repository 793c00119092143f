/*
 * Groups the room message type with the adapters that render it. Both adapters bind each
 * TextChatMsg to one text view as a single styled string; they differ only in the item layout they
 * inflate.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;

import java.util.List;

/**
 * 直播间消息：消息本身（TextChatMsg）和两个消息列表的 Adapter（带底色的聊天列表、无底色的商品消息列表）。
 */
public class RoomListViewAdapter {

    /**
     * 一条房间消息：发送者昵称、内容、头像和消息类型 cmd（列表不显示时间与位置）。
     */
    public static class TextChatMsg {
        private final String name;
        private final String msg;
        private final String avatar;
        private final String cmd;

        /**
         * time and aligment are accepted but not stored; only name, msg, avatar and cmd can be
         * read back.
         */
        public TextChatMsg(String name, String time, String msg, String avatar, String cmd, Aligment aligment) {
            this.name = name;
            this.msg = msg;
            this.avatar = avatar;
            this.cmd = cmd;
        }

        public String getName() {
            return name;
        }

        public String getMsg() {
            return msg;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCmd() {
            return cmd;
        }

        public enum Aligment {
            LEFT
        }
    }

    /**
     * 聊天列表：每条显示为「昵称：内容」，昵称着色。
     */
    public static class ChatMessageAdapter extends BaseQuickAdapter<TextChatMsg, BaseViewHolder> {

        public ChatMessageAdapter(List<TextChatMsg> data) {
            this(R.layout.item_live_chat_msg, data);
        }

        /**
         * Package-private so that a subclass can supply another layout and keep the same binding.
         */
        ChatMessageAdapter(int layoutResId, List<TextChatMsg> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TextChatMsg item) {
            // A null name or message is shown as empty text.
            String name = item.getName() == null ? "" : item.getName();
            SpannableStringBuilder text = new SpannableStringBuilder(name).append("：").append(item.getMsg() == null ? "" : item.getMsg());
            // The colour covers the name plus the full-width colon: for the name "Tom" the span
            // runs from 0 to 4, covering "Tom："; with an empty name only the colon is coloured.
            text.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.live_chat_name)), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_chat_msg, text);
        }
    }

    /**
     * 商品消息列表：与聊天列表相同，没有底色。
     */
    public static class ChatMessageNotBgAdapter extends ChatMessageAdapter {

        public ChatMessageNotBgAdapter(List<TextChatMsg> data) {
            super(R.layout.item_live_chat_msg_not_bg, data);
        }
    }
}
