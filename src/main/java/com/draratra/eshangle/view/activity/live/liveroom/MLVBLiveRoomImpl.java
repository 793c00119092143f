/*
 * Runs a live room, normally through the instance from sharedInstance: IM login plus a same-named
 * AVChatRoom group carry membership and messages, a lazily built TXLivePusher sends the local
 * camera, and one TXLivePlayer per key plays streams. Room state is set by enteredRoom and wiped
 * by leaveRoom, which exitRoom, logout, joining another room and a group-deleted message all
 * reach. Results and events are posted to mListenerHandler, and events are dropped once mListener
 * is null. joinGroup refuses without login and sendRoomMsg refuses without a room, so calls go
 * login, then createRoom or enterRoom, then messages, then exitRoom or logout.
 */
package com.draratra.eshangle.view.activity.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AudienceInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.MLVBCommonDef;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播房间的实现：推流、播放由 LiteAV 的 TXLivePusher / TXLivePlayer 完成，房间即同名的 IM 直播群，
 * 房间消息是群里的自定义消息（JSON：cmd、msg、userName、userAvatar；没有 cmd 的是文本消息）。
 * 观众名单按房间消息记账：cmd 8 为进入直播，cmd 9 为退出房间。
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom implements ITXLivePushListener, TIMMessageListener {

    /** 账号在其他地方登录，被迫下线 */
    static final int ERROR_FORCE_OFFLINE = -7;
    /** 未登录、未进入房间、参数不对，或本应用不提供的功能（连麦、跨房 PK） */
    static final int ERROR_REFUSED = -1;
    /**
     * cmd values that add the sender to, or remove the sender from, mAudiences in onRoomMessage;
     * both are still forwarded as custom messages.
     */
    static final String CMD_AUDIENCE_ENTER = "8";
    static final String CMD_AUDIENCE_EXIT = "9";
    /**
     * Group type passed to createGroup in joinGroup.
     */
    private static final String GROUP_TYPE = "AVChatRoom";

    /**
     * Set by sharedInstance and cleared by destroySharedInstance; both methods are synchronized on
     * the class, so two threads cannot build two shared instances.
     */
    private static MLVBLiveRoomImpl sInstance;
    /** 退群、解散群、登出、改资料的结果不影响房间状态 */
    private static final TIMCallBack IGNORE_RESULT = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private final Context mContext;
    private final Gson mGson = new Gson();
    /**
     * Defaults to the main looper; setListenerHandler swaps it only for a non-null handler, and
     * posts already queued stay on the old one.
     */
    private Handler mListenerHandler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener mListener;
    /**
     * Non-null only between a successful login and logout; joinGroup and sendRoomMsg refuse with
     * -1 while it is null.
     */
    private LoginInfo mSelf;
    private String mRoomID;         // 当前房间号（IM 群号）
    private boolean mRoomOwner;     // 房间由自己创建，退出时解散
    private TXLivePusher mTXLivePusher;
    private TXLivePushConfig mTXLivePushConfig;
    /**
     * enterRoom keys its player by roomID rather than by a userID, so stopRemoteView with an
     * anchor's userID will not stop that player.
     */
    private final Map<String, TXLivePlayer> mPlayers = new HashMap<>();                 // 播放中的流，按主播 userID
    /**
     * Insertion order is kept, so getAudienceList lists people in the order their enter messages
     * arrived.
     */
    private final LinkedHashMap<String, AudienceInfo> mAudiences = new LinkedHashMap<>();   // 房间内的观众
    /**
     * Local only: never sent to the group, so other members do not see it, and cleared whenever a
     * room is entered or left.
     */
    private final Map<String, Object> mCustomInfo = new HashMap<>();                     // 自定义扩展字段

    public static synchronized MLVBLiveRoomImpl sharedInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the long-lived instance holds no reference to the
            // calling activity; later calls ignore their context argument.
            sInstance = new MLVBLiveRoomImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            // The listener is cleared before logout, so any listener event still queued on the
            // handler is dropped by notifyListener.
            sInstance.mListener = null;
            sInstance.logout();
            sInstance = null;
        }
    }

    /**
     * Package-private, so code outside this package gets an instance only through sharedInstance.
     */
    MLVBLiveRoomImpl(Context context) {
        mContext = context;
    }

    /** 房间消息的内容 */
    static class RoomMsg {
        /**
         * These field names double as JSON keys for both sender and receiver, so renaming one
         * breaks messages exchanged with other clients.
         */
        String cmd;
        String msg;
        String userName;
        String userAvatar;
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    @Override
    public void setListenerHandler(Handler listenerHandler) {
        if (listenerHandler != null) {
            mListenerHandler = listenerHandler;
        }
    }

    /** 在回调线程上通知监听者；到时监听者已清空（页面已销毁）则不通知 */
    private void notifyListener(final ListenerCall call) {
        // mListener is read when the post runs, not when notifyListener is called, so clearing or
        // replacing it in between affects events already queued.
        mListenerHandler.post(() -> {
            IMLVBLiveRoomListener listener = mListener;
            if (listener != null) {
                call.call(listener);
            }
        });
    }

    private interface ListenerCall {
        void call(IMLVBLiveRoomListener listener);
    }

    private void post(Runnable runnable) {
        // Unlike notifyListener, nothing here checks mListener, so operation callbacks reach their
        // caller even after the listener is cleared.
        mListenerHandler.post(runnable);
    }

    @Override
    public void login(final LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        // The status listener goes into the user config before login; forced-offline and
        // expired-signature events both surface as onError(-7) on the room listener, not on this
        // call's callback.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                notifyListener(l -> l.onError(ERROR_FORCE_OFFLINE, "您的账号已在其他地方登录", null));
            }

            @Override
            public void onUserSigExpired() {
                notifyListener(l -> l.onError(ERROR_FORCE_OFFLINE, "登录已过期", null));
            }
        }));
        TIMManager.getInstance().login(loginInfo.userID, loginInfo.userSig, new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                // Failures pass the IM code and description through unchanged, posted to the
                // listener handler.
                post(() -> callback.onError(code, desc));
            }

            @Override
            public void onSuccess() {
                // mSelf is set only on success; the message listener added next is removed again
                // in logout.
                mSelf = loginInfo;
                TIMManager.getInstance().addMessageListener(MLVBLiveRoomImpl.this);
                // Profile update result is ignored, so login still reports success if it fails.
                setSelfProfile(loginInfo.userName, loginInfo.userAvatar);
                post(callback::onSuccess);
            }
        });
    }

    @Override
    public void logout() {
        // The room is left and preview stopped before the IM logout, so the quit or delete of the
        // group is still issued while logged in.
        leaveRoom();
        stopLocalPreview();
        // The mSelf check makes a second logout, or one without a login, skip the IM calls.
        if (mSelf != null) {
            mSelf = null;
            TIMManager.getInstance().removeMessageListener(this);
            TIMManager.getInstance().logout(IGNORE_RESULT);
        }
    }

    @Override
    public void setSelfProfile(String userName, String userAvatar) {
        // The local copy changes first, so later room messages carry the new name and avatar even
        // if the IM profile update fails.
        if (mSelf != null) {
            mSelf.userName = userName;
            mSelf.userAvatar = userAvatar;
        }
        HashMap<String, Object> profile = new HashMap<>();
        // Null arguments are left out of the map, so only the non-null values are sent for change.
        if (userName != null) {
            profile.put("Tag_Profile_IM_Nick", userName);
        }
        if (userAvatar != null) {
            profile.put("Tag_Profile_IM_Image", userAvatar);
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, IGNORE_RESULT);
    }

    @Override
    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        // 房间列表由应用的后台给出，这里只知道自己所在的房间
        final ArrayList<String> rooms = new ArrayList<>();
        // Example: with mRoomID set, (0, 10) yields that one room, while (1, 10) or (0, 0) yields
        // an empty list; with no room, any arguments yield an empty list.
        if (mRoomID != null && index == 0 && count > 0) {
            rooms.add(mRoomID);
        }
        post(() -> callback.onSuccess(rooms));
    }

    @Override
    public void createRoom(final String roomID, String roomName, final String pushUrl, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // 调用方把推流地址作为第三个参数传入：进群后即开始推流
        joinGroup(roomID, roomName, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                // Pushing starts only after the group is joined; if startPusher returns nonzero,
                // the group stays joined and owned until exitRoom or logout leaves it, and the
                // caller gets that code through onError.
                int result = pusher().startPusher(pushUrl);
                if (result != 0) {
                    callback.onError(result, "推流失败");
                } else {
                    callback.onSuccess(roomID);
                }
            }
        });
    }

    /**
     * 进入房间（转播）：进入同名 IM 群，并播放 playUrl（转播的混流地址）。再次进入同一房间只重新播放。
     */
    public void enterRoom(final String roomID, final TXCloudVideoView view, final String playUrl, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // The roomID also serves as the group name, so a group first created here is named after
        // its id.
        joinGroup(roomID, roomID, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                // A repeat enterRoom on the same room skips the group step and only replaces the
                // player under roomID, restarting playback on the new view.
                int result = startPlayer(roomID, playUrl, view, null);
                if (result != 0) {
                    callback.onError(result, "播放失败");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 进入 IM 群：已在该群时直接成功；否则先建群（成为房主），群已存在时申请加入。回调在监听线程上。
     */
    private void joinGroup(final String roomID, String roomName, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (mSelf == null) {
            post(() -> callback.onError(ERROR_REFUSED, "未登录"));
            return;
        }
        // Already in this room: success is posted without touching the group, and mRoomOwner keeps
        // its old value.
        if (roomID.equals(mRoomID)) {
            post(callback::onSuccess);
            return;
        }
        // Any other current room is fully left first, so at most one room is held at a time.
        leaveRoom();
        // Creating first makes this user the owner when the group is new; any create error, not
        // only an existing group, falls through to applyJoinGroup.
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam(GROUP_TYPE, roomName).setGroupId(roomID),
                new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        // If joining also fails, the join error, not the create error, is what
                        // reaches the caller.
                        TIMGroupManager.getInstance().applyJoinGroup(roomID, "", new TIMCallBack() {
                            @Override
                            public void onError(final int code, final String desc) {
                                post(() -> callback.onError(code, desc));
                            }

                            @Override
                            public void onSuccess() {
                                // Room state is set on the IM callback thread before success is
                                // posted, so mRoomID already holds the room when the caller's
                                // onSuccess runs.
                                enteredRoom(roomID, false);
                                post(callback::onSuccess);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String groupId) {
                        enteredRoom(roomID, true);
                        post(callback::onSuccess);
                    }
                });
    }

    /**
     * Only audience and custom info are reset here; pusher and players need no reset because
     * joinGroup ran leaveRoom before any create or join.
     */
    void enteredRoom(String roomID, boolean owner) {
        mRoomID = roomID;
        mRoomOwner = owner;
        mAudiences.clear();
        mCustomInfo.clear();
    }

    @Override
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // 离开房间总在本地完成，IM 退群或解散群的结果不影响退出
        leaveRoom();
        // Success is posted even when no room was joined.
        post(callback::onSuccess);
    }

    /** 停止推流和播放，退出（房主则解散）IM 群，清空房间状态 */
    private void leaveRoom() {
        // The pusher object itself is kept for reuse; only pushing stops, and camera preview keeps
        // running until stopLocalPreview.
        if (mTXLivePusher != null) {
            mTXLivePusher.stopPusher();
        }
        for (TXLivePlayer player : mPlayers.values()) {
            player.stopPlay(true);
        }
        // Every player is stopped before the map is emptied, so no stream keeps playing without an
        // entry to stop it later.
        mPlayers.clear();
        if (mRoomID != null) {
            // The owner deletes the group, which members see as the group-deleted system message
            // that onRoomDestroyed handles; everyone else only quits. Both results are ignored.
            if (mRoomOwner) {
                TIMGroupManager.getInstance().deleteGroup(mRoomID, IGNORE_RESULT);
            } else {
                TIMGroupManager.getInstance().quitGroup(mRoomID, IGNORE_RESULT);
            }
        }
        // State is cleared without waiting for the IM result, so the room counts as left even if
        // quitting fails.
        mRoomID = null;
        mRoomOwner = false;
        mAudiences.clear();
        mCustomInfo.clear();
    }

    /**
     * Built on first use by any push, preview, effect or BGM call, with the current config and
     * this instance as push listener.
     */
    private TXLivePusher pusher() {
        if (mTXLivePusher == null) {
            mTXLivePusher = new TXLivePusher(mContext);
            mTXLivePusher.setConfig(getConfig());
            mTXLivePusher.setPushListener(this);
        }
        return mTXLivePusher;
    }

    @Override
    public void onPushEvent(final int event, final Bundle param) {
        // 错误事件（负值）交给监听者，例如网络断开 -1307
        if (event < 0) {
            // Non-negative events are dropped; for a negative one without a Bundle, msg becomes an
            // empty string.
            final String msg = param == null ? "" : param.getString(TXLiveConstants.EVT_DESCRIPTION);
            notifyListener(l -> l.onError(event, msg, param));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void startLocalPreview(boolean isFront, TXCloudVideoView view) {
        // The camera choice is written into the shared config, which is reapplied before preview
        // starts so the choice takes effect.
        getConfig().setFrontCamera(isFront);
        pusher().setConfig(mTXLivePushConfig);
        pusher().startCameraPreview(view);
    }

    @Override
    public void stopLocalPreview() {
        // With no pusher yet there is nothing to stop, and the check avoids building one just to
        // stop it.
        if (mTXLivePusher != null) {
            mTXLivePusher.stopCameraPreview(true);
        }
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        // Custom messages take the text path with a non-null cmd; this adapter only relays the two
        // results.
        sendRoomMsg(cmd, message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        // A null cmd is what receivers read as a text message.
        sendRoomMsg(null, message, callback);
    }

    /** 以自定义消息发到当前房间的群里，cmd 为空即文本消息 */
    private void sendRoomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        // Both a room and a login are needed; otherwise -1 is posted and nothing is sent.
        if (mRoomID == null || mSelf == null) {
            post(() -> callback.onError(ERROR_REFUSED, "未进入房间"));
            return;
        }
        RoomMsg roomMsg = new RoomMsg();
        roomMsg.cmd = cmd;
        roomMsg.msg = message;
        // Name and avatar travel inside the JSON, so receivers show what this client holds, not
        // what the IM profile says.
        roomMsg.userName = mSelf.userName;
        roomMsg.userAvatar = mSelf.userAvatar;
        TIMCustomElem elem = new TIMCustomElem();
        // Example: sendRoomTextMsg("hi") sends UTF-8 JSON with msg "hi", the sender's userName and
        // userAvatar, and no cmd key, since Gson skips null fields by default.
        elem.setData(mGson.toJson(roomMsg).getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, mRoomID).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(final int code, final String desc) {
                post(() -> callback.onError(code, desc));
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                post(callback::onSuccess);
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Only group conversations are examined; messages from any other conversation type are
            // skipped.
            if (msg.getConversation() == null || msg.getConversation().getType() != TIMConversationType.Group) {
                continue;
            }
            String roomID = msg.getConversation().getPeer();
            // One message can hold several elements; each custom element is a room message, and a
            // delete-group system element ends the room.
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    onRoomMessage(roomID, msg.getSender(), ((TIMCustomElem) elem).getData());
                } else if (elem instanceof TIMGroupSystemElem
                        && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                    onRoomDestroyed(((TIMGroupSystemElem) elem).getGroupId());
                }
            }
        }
        // 其他监听者（聊天）照常收到消息
        return false;
    }

    /**
     * 处理群里的一条自定义消息：只处理当前房间的；cmd 8/9 记入或移出观众名单，其余原样交给监听者。
     */
    void onRoomMessage(final String roomID, final String userID, byte[] data) {
        // Messages for other groups, or arriving after leaving, are dropped, so a late message
        // from a previous room cannot change the current audience.
        if (mRoomID == null || !mRoomID.equals(roomID) || data == null) {
            return;
        }
        final RoomMsg msg;
        try {
            // Bytes that do not parse as RoomMsg JSON are ignored, and a null result from Gson is
            // checked next.
            msg = mGson.fromJson(new String(data, StandardCharsets.UTF_8), RoomMsg.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (msg == null) {
            return;
        }
        // No cmd means text: it goes only to onRecvRoomTextMsg and never touches the audience.
        if (msg.cmd == null) {
            notifyListener(l -> l.onRecvRoomTextMsg(roomID, userID, msg.userName, msg.userAvatar, msg.msg));
            return;
        }
        // Duplicate enters and exits for unknown users raise no audience event, yet
        // onRecvRoomCustomMsg fires for every cmd. Example: two cmd 8 messages from one user give
        // one onAudienceEnter and two custom-message events.
        if (CMD_AUDIENCE_ENTER.equals(msg.cmd) && !mAudiences.containsKey(userID)) {
            final AudienceInfo audience = new AudienceInfo(userID, msg.userName, msg.userAvatar);
            mAudiences.put(userID, audience);
            notifyListener(l -> l.onAudienceEnter(audience));
        } else if (CMD_AUDIENCE_EXIT.equals(msg.cmd) && mAudiences.containsKey(userID)) {
            // The removed entry is the one stored at entry, so the exit event carries the name and
            // avatar from the enter message.
            final AudienceInfo audience = mAudiences.remove(userID);
            notifyListener(l -> l.onAudienceExit(audience));
        }
        notifyListener(l -> l.onRecvRoomCustomMsg(roomID, userID, msg.userName, msg.userAvatar, msg.cmd, msg.msg));
    }

    /** 当前房间的群被解散 */
    void onRoomDestroyed(final String roomID) {
        // mRoomOwner is cleared first so leaveRoom quits the already deleted group instead of
        // deleting it again.
        if (roomID != null && roomID.equals(mRoomID)) {
            mRoomOwner = false;
            leaveRoom();
            notifyListener(l -> l.onRoomDestroy(roomID));
        }
    }

    @Override
    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback) {
        // The copy is taken on the calling thread, so later changes do not alter what the callback
        // receives.
        final Map<String, Object> info = new HashMap<>(mCustomInfo);
        post(() -> callback.onGetCustomInfo(info));
    }

    @Override
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp operation, String key, Object data, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        // SET stores any value, null included; the other branch needs a Number and treats every
        // operation other than INC as subtraction.
        if (operation == MLVBCommonDef.CustomFieldOp.SET) {
            mCustomInfo.put(key, data);
        } else {
            if (!(data instanceof Number)) {
                post(() -> callback.onError(ERROR_REFUSED, "INC/DEC 只用于数值"));
                return;
            }
            Object old = mCustomInfo.get(key);
            // Example: old 5 with INC 3 stores 8; a missing or non-numeric old value counts as 0,
            // so DEC 2 stores -2. Results are always Long, and longValue drops any fraction.
            long value = old instanceof Number ? ((Number) old).longValue() : 0;
            long delta = ((Number) data).longValue();
            mCustomInfo.put(key, operation == MLVBCommonDef.CustomFieldOp.INC ? value + delta : value - delta);
        }
        post(callback::onSuccess);
    }

    @Override
    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        // The snapshot lists people in the order they entered.
        final ArrayList<AudienceInfo> audiences = new ArrayList<>(mAudiences.values());
        post(() -> callback.onSuccess(audiences));
    }

    @Override
    public void startRemoteView(AnchorInfo info, TXCloudVideoView videoView, IMLVBLiveRoomListener.PlayCallback callback) {
        // Plays the anchor's accelerateURL under its userID; a nonzero start is reported here
        // once, while later play errors arrive through the player listener.
        int result = startPlayer(info.userID, info.accelerateURL, videoView, callback);
        if (result != 0 && callback != null) {
            post(() -> callback.onError(result, "播放失败"));
        }
    }

    /**
     * 在 view 上播放 url（已有同一 key 的播放先停掉）。错误和播放结束事件（-2301 断开、2006 结束）交给监听者。
     */
    private int startPlayer(String key, String url, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        // Replacing a key stops the old player first, so each key has at most one live player.
        TXLivePlayer old = mPlayers.remove(key);
        if (old != null) {
            old.stopPlay(true);
        }
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(final int event, final Bundle param) {
                // PlayCallback gets the begin event and errors; the room listener gets errors and
                // the end event as well, with the Bundle as extraInfo.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN && callback != null) {
                    post(callback::onBegin);
                } else if (event < 0 || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    final String msg = param == null ? "" : param.getString(TXLiveConstants.EVT_DESCRIPTION);
                    if (callback != null) {
                        post(() -> callback.onError(event, msg));
                    }
                    notifyListener(l -> l.onError(event, msg, param));
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // The player is stored before startPlay, so a failed start still leaves it in mPlayers,
        // where leaveRoom or stopRemoteView later stop it.
        mPlayers.put(key, player);
        // Example: a URL starting with rtmp plays as RTMP; any other URL, null included, is tried
        // as FLV.
        return player.startPlay(url, url != null && url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    @Override
    public void stopRemoteView(AnchorInfo info) {
        TXLivePlayer player = mPlayers.remove(info.userID);
        if (player != null) {
            player.stopPlay(true);
        }
    }

    // 连麦与跨房 PK：本应用不提供，请求一律答复不支持

    @Override
    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        post(() -> callback.onError(ERROR_REFUSED, "不支持连麦"));
    }

    @Override
    public int responseJoinAnchor(String userID, boolean agree, String reason) {
        // Synchronous, so the refusal is the return value -1 instead of a posted callback.
        return ERROR_REFUSED;
    }

    @Override
    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        post(() -> callback.onError(ERROR_REFUSED, "不支持连麦"));
    }

    /**
     * Does nothing, and there is no callback to answer.
     */
    @Override
    public void kickoutJoinAnchor(String userID) {
    }

    @Override
    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        post(() -> callback.onError(ERROR_REFUSED, "不支持连麦"));
    }

    @Override
    public void requestRoomPK(String roomId, IMLVBLiveRoomListener.RequestRoomPKCallback callback) {
        post(() -> callback.onError(ERROR_REFUSED, "不支持跨房PK"));
    }

    @Override
    public int responseRoomPK(String userID, boolean agree, String reason) {
        return ERROR_REFUSED;
    }

    @Override
    public void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback) {
        post(() -> callback.onError(ERROR_REFUSED, "不支持跨房PK"));
    }

    @Override
    public void muteAllRemoteAudio(boolean enable) {
        // Only current players are muted; players started later begin unmuted.
        for (TXLivePlayer player : mPlayers.values()) {
            player.setMute(enable);
        }
    }

    @Override
    public void muteRemoteAudio(String userId, boolean bEnable) {
        TXLivePlayer player = mPlayers.get(userId);
        if (player != null) {
            player.setMute(bEnable);
        }
    }

    @Override
    public void setVideoQuality(int quality, boolean videoType, boolean isLandScape) {
        // Each push setting goes to the pusher, building it if needed, so settings made before
        // startLocalPreview or createRoom apply to that same pusher.
        pusher().setVideoQuality(quality, videoType, isLandScape);
    }

    @Override
    public boolean setGreenScreenFile(String path) {
        return pusher().setGreenScreenFile(path);
    }

    @Override
    public void setReverbType(int reverbType) {
        pusher().setReverb(reverbType);
    }

    @Override
    public void setVoiceChangerType(int voiceChangerType) {
        pusher().setVoiceChangerType(voiceChangerType);
    }

    @Override
    public boolean playBGM(String path) {
        return pusher().playBGM(path);
    }

    @Override
    public void stopBGM() {
        pusher().stopBGM();
    }

    @Override
    public void resumeBGM() {
        pusher().resumeBGM();
    }

    @Override
    public void pauseBGM() {
        pusher().pauseBGM();
    }

    /** volume 为 0~100 */
    @Override
    public void setBGMVolume(int volume) {
        // Example: 50 becomes 0.5f; values outside 0 to 100 are scaled and passed on, not clamped.
        pusher().setBGMVolume(volume / 100f);
    }

    /** volume 为 0~100 */
    @Override
    public void setMicVolumeOnMixing(int volume) {
        pusher().setMicVolume(volume / 100f);
    }

    @Override
    public int getBGMDuration(String path) {
        return pusher().getMusicDuration(path);
    }

    @Override
    public boolean setBGMPosition(int position) {
        return pusher().setBGMPosition(position);
    }

    @Override
    public void setBGMNofify(TXLivePusher.OnBGMNotify bgmNotify) {
        pusher().setBGMNofify(bgmNotify);
    }

    @Override
    public void setBGMPitch(float pitch) {
        pusher().setBGMPitch(pitch);
    }

    @Override
    public void switchCamera() {
        pusher().switchCamera();
    }

    @Override
    public void setMirror(boolean enable) {
        pusher().setMirror(enable);
    }

    @Override
    public void setConfig(TXLivePushConfig config) {
        // This config replaces the one that startLocalPreview, setWatermark and setCameraMuteImage
        // later edit and reapply.
        mTXLivePushConfig = config;
        pusher().setConfig(config);
    }

    @Override
    public TXLivePushConfig getConfig() {
        // Built lazily and shared, so pusher() and the setters below all work on the same object.
        if (mTXLivePushConfig == null) {
            mTXLivePushConfig = new TXLivePushConfig();
        }
        return mTXLivePushConfig;
    }

    @Override
    public void setFaceVLevel(int faceVLevel) {
        pusher().setFaceVLevel(faceVLevel);
    }

    @Override
    public void setFaceShortLevel(int faceShortLevel) {
        pusher().setFaceShortLevel(faceShortLevel);
    }

    @Override
    public void setNoseSlimLevel(int noseSlimLevel) {
        pusher().setNoseSlimLevel(noseSlimLevel);
    }

    @Override
    public void setEyeScaleLevel(int eyeScaleLevel) {
        pusher().setEyeScaleLevel(eyeScaleLevel);
    }

    @Override
    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        // The watermark is written into the shared config, then the whole config is reapplied to
        // the pusher.
        getConfig().setWatermark(watermark, x, y, width);
        pusher().setConfig(mTXLivePushConfig);
    }

    @Override
    public void setFilter(Bitmap image) {
        // The filter goes through the pusher's TXBeautyManager, so calling this also builds the
        // pusher if none exists.
        getBeautyManager().setFilter(image);
    }

    @Override
    public void setFilterConcentration(float signalValue) {
        getBeautyManager().setFilterStrength(signalValue);
    }

    @Override
    public void setChinLevel(int chinLevel) {
        pusher().setChinLevel(chinLevel);
    }

    @Override
    public void setFaceSlimLevel(int faceSlimLevel) {
        pusher().setFaceSlimLevel(faceSlimLevel);
    }

    @Override
    public void setMotionTmpl(String path) {
        pusher().setMotionTmpl(path);
    }

    @Override
    public void setCameraMuteImage(Bitmap bitmap) {
        // The pause image lives in the shared config and is reapplied the same way as the
        // watermark.
        getConfig().setPauseImg(bitmap);
        pusher().setConfig(mTXLivePushConfig);
    }

    @Override
    public void setCameraMuteImage(int resID) {
        // Decodes the resource through the application context's resources and reuses the Bitmap
        // overload.
        setCameraMuteImage(BitmapFactory.decodeResource(mContext.getResources(), resID));
    }

    @Override
    public boolean setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return pusher().setBeautyFilter(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
    }

    @Override
    public boolean setZoom(int distance) {
        return pusher().setZoom(distance);
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return pusher().turnOnFlashLight(enable);
    }

    @Override
    public void setExposureCompensation(float value) {
        pusher().setExposureCompensation(value);
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return pusher().getBeautyManager();
    }

    @Override
    public void pausePusher() {
        pusher().pausePusher();
    }

    @Override
    public void resumePusher() {
        pusher().resumePusher();
    }

    @Override
    public void startScreenCapture() {
        pusher().startScreenCapture();
    }

    @Override
    public void stopScreenCapture() {
        pusher().stopScreenCapture();
    }

    @Override
    public void muteLocalAudio(boolean bEnable) {
        pusher().setMute(bEnable);
    }
}
