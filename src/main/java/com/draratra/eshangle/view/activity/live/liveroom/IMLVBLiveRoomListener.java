/*
 * Defines the callbacks a live room reports through: room-wide events on the outer interface, and
 * one nested callback interface per operation. Every nested callback has onError(int, String).
 * Most pair it with onSuccess, but PlayCallback uses onBegin, the two request callbacks use
 * onAccept, and GetCustomInfoCallback uses onGetCustomInfo.
 */
package com.draratra.eshangle.view.activity.live.liveroom;

import android.os.Bundle;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AudienceInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播间事件回调，以及各操作的结果回调。
 */
public interface IMLVBLiveRoomListener {

    /**
     * 错误回调：-7 为账号在其他地方登录被迫下线，其余为推流、播放或 IM 的错误码。
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    /**
     * MLVBLiveRoomImpl never calls onWarning or onDebugLog.
     */
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    /**
     * 房间被解散
     */
    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    /**
     * 观众进入房间
     */
    void onAudienceEnter(AudienceInfo audienceInfo);

    /**
     * 观众退出房间
     */
    void onAudienceExit(AudienceInfo audienceInfo);

    /**
     * MLVBLiveRoomImpl never calls these join-anchor and room-PK events, nor onAnchorEnter or
     * onAnchorExit.
     */
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    /**
     * 收到文本消息
     */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /**
     * 收到自定义消息，cmd 为消息类型
     */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    /**
     * In MLVBLiveRoomImpl both methods are posted to the listener handler, and onError passes the
     * IM login code and description unchanged.
     */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * In MLVBLiveRoomImpl onSuccess gets at most the current room, and only when index is 0 and
     * count is above 0.
     */
    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        /**
         * @param roomIDs 房间号列表
         */
        void onSuccess(ArrayList<String> roomIDs);
    }

    /**
     * onSuccess echoes the roomID passed in after the group is joined and pushing has started; a
     * nonzero startPusher result arrives as onError carrying that result.
     */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * MLVBLiveRoomImpl hands over a copy of the room's custom fields, so changing the map does not
     * change the room.
     */
    interface GetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onGetCustomInfo(Map<String, Object> customInfo);
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceList);
    }

    /**
     * onBegin comes from the play-begin event; onError comes from any negative event and from the
     * play-end event.
     */
    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);
    }

    /**
     * MLVBLiveRoomImpl always answers with onError(-1).
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onError(int errCode, String errInfo);
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface RequestRoomPKCallback {
        void onAccept(AnchorInfo anchorInfo);

        void onError(int errCode, String errInfo);
    }

    interface QuitRoomPKCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
