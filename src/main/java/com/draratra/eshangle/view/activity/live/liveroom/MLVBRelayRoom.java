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
 * [能力说明]
 * 直播房间接口，包含直播间的基本能力以及跨直播间PK功能。
 */

public abstract class MLVBRelayRoom {

    /**
     * 创建 MLVBRelayRoom 实例
     *
     * @param context Android的上下文，支持Activity、Service或Application等上下文结构
     * @return MLVBRelayRoom 实例
     */
    public static MLVBRelayRoomImpl sharedInstance(Context context) {

        // Declared to return the concrete MLVBRelayRoomImpl, so callers reach its methods without
        // a cast; creation lives in that class.
        return MLVBRelayRoomImpl.sharedInstance(context);
    }

    /**
     * 销毁已创建的 MLVBLiveRoom 实例
     */
    public static void destroySharedInstance() {
        MLVBLiveRoomImpl.destroySharedInstance();
    }

    /**
     * 设置监听回调
     *
     * @param listener
     */
    public abstract void setListener(IMLVBLiveRoomListener listener);

    /**
     * 设置监听回调 Handler
     *
     * @param listenerHandler
     */
    public abstract void setListenerHandler(Handler listenerHandler);

    /**
     * 登录服务
     *
     * @param loginInfo : MLVB登录信息必须参数
     * @param callback  : 登录回调函数
     */
    public abstract void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback);

    /**
     * 注销登录
     */
    public abstract void logout();

    /**
     * 设置个人信息（昵称、头像）
     */
    public abstract void setSelfProfile(String userName, String userAvatar);

    /**
     * 获取直播间列表
     *
     * @param index    : 分页获取房间列表索引
     * @param count    : 获取房间数。
     * @param callback : 获取直播列表的回调
     */
    public abstract void getRoomList(int index, int count, IMLVBLiveRoomListener.GetRoomListCallback callback);

    /**
     * 创建房间
     *
     * @param roomID   : 房间号
     * @param roomName : 房间名
     * @param coverUrl : 直播封面图
     * @param callback : 创建房间回调函数
     */
    public abstract void createRoom(String roomID, String roomName, String coverUrl, IMLVBLiveRoomListener.CreateRoomCallback callback);

    /**
     * 进入房间
     *
     * @param roomID   : 房间号
     * @param view     : 播放视频view
     * @param extra    : 附加参数
     * @param callback : 进入房间回调函数
     */
    public abstract void enterRoom(String roomID, TXCloudVideoView view, String extra, IMLVBLiveRoomListener.EnterRoomCallback callback);

    /**
     * 退出房间
     *
     * @param callback : 退出房间回调函数
     */
    public abstract void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback);

    /**
     * 设置本地预览View（推流）
     *
     * @param isFront : isFront 是否前置摄像头
     * @param view    : 本地预览视频view
     */
    public abstract void startLocalPreview(boolean isFront, TXCloudVideoView view);

    /**
     * 关闭本地预览View（推流）
     */
    public abstract void stopLocalPreview();

    /**
     * 发送自定义消息
     *
     * @param cmd      : 自定义消息类型
     * @param message  : 发送的消息
     * @param callback : 发送消息结果回调
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback);

    /**
     * 发送普通文本消息
     *
     * @param message  发送的消息
     * @param callback 发送消息结果回调
     */
    public abstract void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);

    /**
     * 获取自定义扩展字段
     *
     * @param callback : 自定义扩展字段 回调函数
     */
    public abstract void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback);

    /**
     * 设置自定义扩展字段
     *
     * @param operation : 对扩展字段的操作类型
     * @param key       : 自定义字段 key
     * @param data      : 字段数据
     * @param callback  : 设置自定义扩展字段 回调函数
     */
    public abstract void setCustomInfo(MLVBCommonDef.CustomFieldOp operation, String key, Object data, IMLVBLiveRoomListener.SetCustomInfoCallback callback);

    /**
     * 获取观众列表
     *
     * @param callback : 获取直播间观众的回调
     */
    public abstract void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback);

    /**
     * 播放直播流
     *
     * @param info
     * @param videoView
     * @param callback
     */
    public abstract void startRemoteView(AnchorInfo info, TXCloudVideoView videoView, IMLVBLiveRoomListener.PlayCallback callback);

    /**
     * 停止播放直播流
     *
     * @param info
     */
    public abstract void stopRemoteView(AnchorInfo info);

    /**
     * 请求连麦
     *
     * @param reason
     * @param callback
     */
    public abstract void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback);

    /**
     * 主播审核连麦请求
     *
     * @param userID
     * @param agree
     * @param reason
     */
    public abstract int responseJoinAnchor(String userID, boolean agree, String reason);

    /**
     * 取消连麦
     * @param callback
     */
    public abstract void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback);

    /**
     * 踢人下麦
     *
     * @param userID
     */
    public abstract void kickoutJoinAnchor(String userID);

    /**
     * 设置是否静音所有远端音频
     *
     * @param enable
     */
    public abstract void muteAllRemoteAudio(boolean enable);

    /**
     * 加入连麦
     *
     * @param callback
     */
    public abstract void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback);

    /**
     * 方法说明:请求跨房PK
     * @param roomId
     * @param callback
     */
    public abstract void requestRoomPK(String roomId, IMLVBLiveRoomListener.RequestRoomPKCallback callback);

    /**
     * 方法说明:是否接受跨房PK
     * @param userID
     * @param agree
     * @param reason
     * @return
     */
    public abstract int responseRoomPK(String userID, boolean agree, String reason);

    /**
     * 方法说明: 取消跨房PK
     * @param callback
     */
    public abstract void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback);

    /**
     * 设置视频编码质量
     *
     * @param quality     ：画面清晰度
     * @param videoType   ：视频流类型
     * @param isLandScape ：是否横屏
     */
    public abstract void setVideoQuality(int quality, boolean videoType, boolean isLandScape);

    // 设置绿幕文件
    public abstract boolean setGreenScreenFile(String path);

    /**
     * 设置混响类型
     *  @param reverbType
     */
    public abstract void setReverbType(int reverbType);

    /**
     * 设置变声类型
     * @param voiceChangerType
     */
    public abstract void setVoiceChangerType(int voiceChangerType);

    // 播放背景音乐
    public abstract boolean playBGM(String path);

    // 停止播放背景音乐
    public abstract void stopBGM();

    // 继续播放背景音乐
    public abstract void resumeBGM();

    // 设定背景音乐的音量大小
    public abstract void setBGMVolume(int volume);

    // 调整混音时麦克风的人声音量大小
    public abstract void setMicVolumeOnMixing(int volume);

    // 暂停播放背景音乐
    public abstract void pauseBGM();

    // 获取背景音乐长度
    public abstract int getBGMDuration(String path);

    // 设置背景音乐播放进度
    public abstract boolean setBGMPosition(int position);

    // 设置背景音乐回调
    public abstract void setBGMNofify(TXLivePusher.OnBGMNotify bgmNotify);

    // 设置背景音乐音调
    public abstract void setBGMPitch(float pitch);

    /**
     * 切换摄像头（前置 <-> 后置）
     */
    public abstract void switchCamera();

    /**
     * 设置本地摄像头预览和远端观看的镜像效果。
     *
     * @param isMirror true：开启镜像，false：不开启镜像
     */
    public abstract void setMirror(boolean isMirror);

    /**
     * 设置推流配置
     */
    public abstract void setConfig(TXLivePushConfig config);

    /**
     * 获取推流配置
     *
     * @return
     */
    public abstract TXLivePushConfig getConfig();

    /**
     * 设置V脸等级
     * @param faceVLevel
     */
    public abstract void setFaceVLevel(int faceVLevel);

    /**
     * 设置短脸等级
     * @param faceShortLevel
     */
    public abstract void setFaceShortLevel(int faceShortLevel);

    /**
     * 设置瘦鼻等级
     * @param noseSlimLevel
     */
    public abstract void setNoseSlimLevel(int noseSlimLevel);

    /**
     * 设置大眼等级
     * @param eyeScaleLevel
     */
    public abstract void setEyeScaleLevel(int eyeScaleLevel);

    /**
     * 设置水印
     *
     * @param watermark 水印图片
     * @param xOffset   水印左上角的 x 轴归一化座标
     * @param yOffset   水印左上角的 y 轴归一化座标
     * @param width     水印图片的归一化宽度
     */
    public abstract void setWatermark(Bitmap watermark, float xOffset, float yOffset, float width);

    /**
     * 设置滤镜
     *
     * @param image 滤镜素材图片
     */
    public abstract void setFilter(Bitmap image);

    /**
     * 设置滤镜强度
     *
     * @param specialRatio
     */
    public abstract void setFilterConcentration(float specialRatio);

    /**
     * 设置下巴等级
     */
    public abstract void setChinLevel(int chinLevel);

    /**
     * 设置瘦脸等级
     */
    public abstract void setFaceSlimLevel(int faceSlimLevel);

    /**
     * 设置动效模板
     * @param tmplPath 动效模板绝对路径
     */
    public abstract void setMotionTmpl(String tmplPath);

    /**
     * 设置占位图
     * @param pauseImg 需要展示的bitmap
     */
    public abstract void setCameraMuteImage(Bitmap pauseImg);

    /**
     * 设置占位图
     * @param resId 需要展示的图片资源ID
     */
    public abstract void setCameraMuteImage(int resId);

    /**
     * 设置美颜样式
     *
     * @param beautyStyle    : 美颜样式
     * @param beautyLevel    : 美颜级别
     * @param whiteningLevel : 美白强度
     * @param ruddyLevel     : 红润强度
     */
    public abstract boolean setBeautyStyle(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddyLevel);

    /**
     * 方法说明：设置缩放配置
     */
    public abstract boolean setZoom(int distance);

    /**
     * 方法说明：打开闪光灯
     */
    public abstract boolean enableTorch(boolean enable);

    /**
     * 方法说明：设置曝光
     */
    public abstract void setExposureCompensation(float compensation);

    /**
     * TXBeautyManager管理类，可以设置美颜效果和动效素材
     *
     * @return TXBeautyManager 实例
     */
    public abstract TXBeautyManager getBeautyManager();

    /**
     * 暂停推流
     */
    public abstract void pausePusher();

    /**
     * 恢复推流
     */
    public abstract void resumePusher();

    /**
     * 开始录屏
     */
    public abstract void startScreenCapture();

    /**
     * 停止录屏
     */
    public abstract void stopScreenCapture();

    /**
     * 静音本地音频
     *
     * @param mute true:静音;false:取消静音
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 设置是否静音指定远端成员
     *
     * @param userId 用户id
     * @param mute   true:静音该用户;false:取消静音
     */
    public abstract void muteRemoteAudio(String userId, boolean mute);

}
