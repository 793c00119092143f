/*
 * Routes the whole relay-room API into the live-room singleton. A lazily built singleton of this
 * class keeps only the application context. Every overridden method looks up the live-room
 * instance through room() at call time, passes its arguments straight on and returns any result
 * unchanged. Login, listeners, room membership, pusher, beauty and BGM state therefore all sit in
 * whichever live-room instance handled the call. This class adds no checks or call order of its
 * own; any required order is the live-room instance's.
 */
package com.draratra.eshangle.view.activity.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.MLVBCommonDef;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 转播房间：与直播房间共用同一个 MLVBLiveRoomImpl 实例（MLVBRelayRoom.destroySharedInstance 销毁的也是它），
 * 这里的每个方法都交给该实例完成。
 */
public class MLVBRelayRoomImpl extends MLVBRelayRoom {

    /**
     * Set by the first sharedInstance call and never cleared in this class; reads and writes
     * happen under the class lock taken by the synchronized factory.
     */
    private static MLVBRelayRoomImpl sInstance;

    /**
     * Holds the application context rather than the caller's, so this long-lived singleton does
     * not keep an Activity alive. It is the only value handed to the live-room factory.
     */
    private final Context mContext;

    /**
     * Synchronized so two threads racing on the first call cannot build two instances. Only the
     * first caller's context matters: if an Activity calls first and a Service calls later, both
     * get the object built from the Activity's application context. A null context throws
     * NullPointerException on the first call only, because later calls never touch the argument.
     */
    public static synchronized MLVBRelayRoomImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBRelayRoomImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private, so sharedInstance is the only way to obtain one.
     */
    private MLVBRelayRoomImpl(Context context) {
        mContext = context;
    }

    /** 当前的直播房间实例（被销毁后再取即重新创建） */
    private MLVBLiveRoomImpl room() {
        // Looked up on every call rather than cached in a field, so once the live-room singleton
        // is replaced, each relay method reaches the new object instead of a stale reference.
        return MLVBLiveRoomImpl.sharedInstance(mContext);
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        // This relay and direct live-room callers reach the same instance, so a listener set here
        // and one set through the live room are both handed to one object.
        room().setListener(listener);
    }

    @Override
    public void setListenerHandler(Handler listenerHandler) {
        // The handler is stored on the live-room instance along with the listener, not here.
        room().setListenerHandler(listenerHandler);
    }

    @Override
    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        // Login state ends up on the live-room instance; this class keeps no copy, so nothing here
        // carries it over to a later instance returned by room().
        room().login(loginInfo, callback);
    }

    @Override
    public void logout() {
        room().logout();
    }

    @Override
    public void setSelfProfile(String userName, String userAvatar) {
        room().setSelfProfile(userName, userAvatar);
    }

    @Override
    public void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        room().getRoomList(index, count, callback);
    }

    @Override
    public void createRoom(String roomID, String roomName, String pushUrl, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // The room ID, name and push URL go through untouched; any validation or defaulting
        // happens in the live-room instance.
        room().createRoom(roomID, roomName, pushUrl, callback);
    }

    @Override
    public void enterRoom(String roomID, TXCloudVideoView view, String playUrl, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        room().enterRoom(roomID, view, playUrl, callback);
    }

    @Override
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // Exit completion is reported only through the callback given here; this layer neither
        // waits for it nor tracks room membership.
        room().exitRoom(callback);
    }

    @Override
    public void startLocalPreview(boolean isFront, TXCloudVideoView view) {
        room().startLocalPreview(isFront, view);
    }

    @Override
    public void stopLocalPreview() {
        room().stopLocalPreview();
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        room().sendRoomCustomMsg(cmd, message, callback);
    }

    @Override
    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        room().sendRoomTextMsg(message, callback);
    }

    @Override
    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback) {
        room().getCustomInfo(callback);
    }

    @Override
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp operation, String key, Object data, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        room().setCustomInfo(operation, key, data, callback);
    }

    @Override
    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        room().getAudienceList(callback);
    }

    @Override
    public void startRemoteView(AnchorInfo info, TXCloudVideoView videoView, IMLVBLiveRoomListener.PlayCallback callback) {
        room().startRemoteView(info, videoView, callback);
    }

    @Override
    public void stopRemoteView(AnchorInfo info) {
        room().stopRemoteView(info);
    }

    @Override
    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        room().requestJoinAnchor(reason, callback);
    }

    @Override
    public int responseJoinAnchor(String userID, boolean agree, String reason) {
        // The int result comes straight from the live-room instance; this layer neither checks it
        // nor maps it to other codes.
        return room().responseJoinAnchor(userID, agree, reason);
    }

    @Override
    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        room().quitJoinAnchor(callback);
    }

    @Override
    public void kickoutJoinAnchor(String userID) {
        room().kickoutJoinAnchor(userID);
    }

    @Override
    public void muteAllRemoteAudio(boolean enable) {
        room().muteAllRemoteAudio(enable);
    }

    @Override
    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        room().joinAnchor(callback);
    }

    @Override
    public void requestRoomPK(String roomId, IMLVBLiveRoomListener.RequestRoomPKCallback callback) {
        room().requestRoomPK(roomId, callback);
    }

    @Override
    public int responseRoomPK(String userID, boolean agree, String reason) {
        // Returned unchanged, as with responseJoinAnchor.
        return room().responseRoomPK(userID, agree, reason);
    }

    @Override
    public void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback) {
        room().quitRoomPK(callback);
    }

    @Override
    public void setVideoQuality(int quality, boolean videoType, boolean isLandScape) {
        room().setVideoQuality(quality, videoType, isLandScape);
    }

    @Override
    public boolean setGreenScreenFile(String path) {
        // Boolean results here and in the BGM, zoom and torch methods below are returned exactly
        // as the live-room instance reports them.
        return room().setGreenScreenFile(path);
    }

    @Override
    public void setReverbType(int reverbType) {
        room().setReverbType(reverbType);
    }

    @Override
    public void setVoiceChangerType(int voiceChangerType) {
        room().setVoiceChangerType(voiceChangerType);
    }

    @Override
    public boolean playBGM(String path) {
        return room().playBGM(path);
    }

    @Override
    public void stopBGM() {
        room().stopBGM();
    }

    @Override
    public void resumeBGM() {
        room().resumeBGM();
    }

    @Override
    public void setBGMVolume(int volume) {
        room().setBGMVolume(volume);
    }

    @Override
    public void setMicVolumeOnMixing(int volume) {
        room().setMicVolumeOnMixing(volume);
    }

    @Override
    public void pauseBGM() {
        room().pauseBGM();
    }

    @Override
    public int getBGMDuration(String path) {
        return room().getBGMDuration(path);
    }

    @Override
    public boolean setBGMPosition(int position) {
        return room().setBGMPosition(position);
    }

    @Override
    public void setBGMNofify(TXLivePusher.OnBGMNotify bgmNotify) {
        // The notify callback is registered on the live-room instance current at this call.
        room().setBGMNofify(bgmNotify);
    }

    @Override
    public void setBGMPitch(float pitch) {
        room().setBGMPitch(pitch);
    }

    @Override
    public void switchCamera() {
        room().switchCamera();
    }

    @Override
    public void setMirror(boolean isMirror) {
        room().setMirror(isMirror);
    }

    @Override
    public void setConfig(TXLivePushConfig config) {
        // The config is passed on by reference; this class keeps no copy of its own.
        room().setConfig(config);
    }

    @Override
    public TXLivePushConfig getConfig() {
        // Returns whatever config object the live-room instance gives back; whether that object is
        // shared or a copy is decided there.
        return room().getConfig();
    }

    @Override
    public void setFaceVLevel(int faceVLevel) {
        room().setFaceVLevel(faceVLevel);
    }

    @Override
    public void setFaceShortLevel(int faceShortLevel) {
        room().setFaceShortLevel(faceShortLevel);
    }

    @Override
    public void setNoseSlimLevel(int noseSlimLevel) {
        room().setNoseSlimLevel(noseSlimLevel);
    }

    @Override
    public void setEyeScaleLevel(int eyeScaleLevel) {
        room().setEyeScaleLevel(eyeScaleLevel);
    }

    @Override
    public void setWatermark(Bitmap watermark, float xOffset, float yOffset, float width) {
        room().setWatermark(watermark, xOffset, yOffset, width);
    }

    @Override
    public void setFilter(Bitmap image) {
        room().setFilter(image);
    }

    @Override
    public void setFilterConcentration(float specialRatio) {
        room().setFilterConcentration(specialRatio);
    }

    @Override
    public void setChinLevel(int chinLevel) {
        room().setChinLevel(chinLevel);
    }

    @Override
    public void setFaceSlimLevel(int faceSlimLevel) {
        room().setFaceSlimLevel(faceSlimLevel);
    }

    @Override
    public void setMotionTmpl(String tmplPath) {
        room().setMotionTmpl(tmplPath);
    }

    @Override
    public void setCameraMuteImage(Bitmap pauseImg) {
        room().setCameraMuteImage(pauseImg);
    }

    /**
     * Resource-id overload of the Bitmap version above; the id is passed on as is and is not
     * looked up against this class's context.
     */
    @Override
    public void setCameraMuteImage(int resId) {
        room().setCameraMuteImage(resId);
    }

    @Override
    public boolean setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return room().setBeautyStyle(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
    }

    @Override
    public boolean setZoom(int distance) {
        return room().setZoom(distance);
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return room().enableTorch(enable);
    }

    @Override
    public void setExposureCompensation(float compensation) {
        room().setExposureCompensation(compensation);
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        // Returns the live-room instance's beauty manager, so changes made through it act on the
        // same pusher as the level setters above.
        return room().getBeautyManager();
    }

    @Override
    public void pausePusher() {
        room().pausePusher();
    }

    @Override
    public void resumePusher() {
        room().resumePusher();
    }

    @Override
    public void startScreenCapture() {
        room().startScreenCapture();
    }

    @Override
    public void stopScreenCapture() {
        room().stopScreenCapture();
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        room().muteLocalAudio(mute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        // Targets one remote user by id, while muteAllRemoteAudio above applies to every user;
        // both reach the same live-room instance.
        room().muteRemoteAudio(userId, mute);
    }
}
