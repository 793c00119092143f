/*
 * Bottom sheet of live controls for the anchor. Camera switching and microphone mute act on the
 * MLVBLiveRoom set through setPusher. Announcement, message, music and share clicks go to an
 * ISendAnnouncementListener for the page to handle. The mute state lives only in this dialog and
 * starts unmuted.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.ey.app.R;

/**
 * 直播设置：公告、发消息、背景音乐、分享交给页面处理；翻转摄像头、麦克风静音直接作用于推流。
 */
public class LiveSettingViewDialog extends BottomSheetDialog implements View.OnClickListener {
    private MLVBLiveRoom mPusher;
    private ISendAnnouncementListener iSendAnnouncementListener;
    /**
     * Starts false and flips only together with a muteLocalAudio call, so it matches the last
     * state sent to the pusher.
     */
    private boolean mMute;  // 麦克风静音
    private final TextView tv_mute;

    public LiveSettingViewDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        View view = View.inflate(context, R.layout.dialog_live_setting_view, null);
        setContentView(view);
        tv_mute = view.findViewById(R.id.tv_mute);
        tv_mute.setOnClickListener(this);
        view.findViewById(R.id.tv_announcement).setOnClickListener(this);
        view.findViewById(R.id.tv_send_message).setOnClickListener(this);
        view.findViewById(R.id.tv_bgm).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_switch_camera).setOnClickListener(this);
    }

    public void setPusher(MLVBLiveRoom pusher) {
        mPusher = pusher;
    }

    public void setISendAnnouncementListener(ISendAnnouncementListener listener) {
        iSendAnnouncementListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each click switches once; this dialog keeps no record of which camera is active.
        if (id == R.id.tv_switch_camera) {
            if (mPusher != null) {
                mPusher.switchCamera();
            }
        } else if (id == R.id.tv_mute) {
            // Without a pusher the click does nothing, and both the state and the label stay
            // unchanged.
            if (mPusher != null) {
                mMute = !mMute;
                mPusher.muteLocalAudio(mMute);
                // The label names the new state: live_mic_off after muting, live_mic_on after
                // unmuting.
                tv_mute.setText(mMute ? R.string.live_mic_off : R.string.live_mic_on);
            }
        } else if (iSendAnnouncementListener != null) {
            // The four page actions are dropped silently when no listener is set.
            if (id == R.id.tv_announcement) {
                iSendAnnouncementListener.onAnnouncement();
            } else if (id == R.id.tv_send_message) {
                iSendAnnouncementListener.onSendMessage();
            } else if (id == R.id.tv_bgm) {
                iSendAnnouncementListener.onBgm();
            } else if (id == R.id.tv_share) {
                iSendAnnouncementListener.onShare();
            }
        }
    }

    public interface ISendAnnouncementListener {
        void onAnnouncement();

        void onSendMessage();

        void onBgm();

        void onShare();
    }
}
