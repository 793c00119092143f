/*
 * Relays a live broadcast into a room and runs the anchor's controls for it. initData fetches a
 * mixed play URL and signature, logs in to the shared MLVBRelayRoom, enters the room with the
 * local video view, and reports the start to the server, which starts a one-second clock. Custom
 * room messages are dispatched by numeric command to two chat lists, the entry animation, the
 * member and like counters, and coupon-grab handling. Control commands and EventBus events are
 * sent back to the room through sendRoomCustomMsg. The member, like, coupon, click and time state
 * is shared across these handlers, and editLive reports it to the server when the relay stops.
 */
package com.draratra.eshangle.view.activity.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.eventbus.MsgEvent;
import com.draratra.eshangle.model.enitity.eventbus.SetGoodsTotalEvent;
import com.draratra.eshangle.model.enitity.response.LiveCouponEntity;
import com.draratra.eshangle.model.enitity.response.LiveGoodsEntity;
import com.draratra.eshangle.model.enitity.response.LiveShareInfoEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.live.liveroom.IMLVBLiveRoomListener;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBRelayRoom;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AudienceInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.draratra.eshangle.view.activity.live.liveroom.utils.TCUtils;
import com.draratra.eshangle.view.activity.live.liveroom.widget.CouponDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveGoodsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.RoomListViewAdapter;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLeaderboardDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLiveDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.SwipeAnimationControllerView;
import com.draratra.eshangle.view.activity.live.liveroom.widget.TextMsgInputDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.VipEnterView;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.CircleImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播主界面
 */

public class BroadcastMainActivity extends BaseFragmentActivity {
    /**
     * Holds messages with commands 0, 2, 4 and 18. AddChatListView with type 0 appends to it
     * through mChatMsgAdapter, which was built on this list.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgList;
    private RoomListViewAdapter.ChatMessageAdapter mChatMsgAdapter;
    private RecyclerView mChatListView;
    /**
     * Second list, used only for command 3 messages. It is shown in chat_list_view_goods through
     * the adapter variant without a background.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgListGoods;
    private RoomListViewAdapter.ChatMessageNotBgAdapter mChatMsgAdapterGoods;
    private RecyclerView mChatListViewGoods;
    private TXCloudVideoView videoView;
    /**
     * Shared instance from MLVBRelayRoom.sharedInstance. initView sets this activity's listener on
     * it, and onDestroy clears that listener again before logging out.
     */
    private MLVBRelayRoom liveRoom;
    private TextMsgInputDialog mTextMsgInputDialog;
    /**
     * Built in login. sendCustomMessage later reads the user name, id and avatar from it for the
     * local echo, and getMixedUrl2 reads liveId from it to re-enter, so both depend on login
     * having run.
     */
    private LoginInfo loginInfo; // 登录信息
    /**
     * Comes from the intent extra "pkId" and is 0 if the extra is absent. It keys every server
     * request and also serves as the room userID in login.
     */
    private int pkId;
    private String anchorName, anchorLogo;

    private TextView mBroadcastTime;
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * The timer thread adds one each second in BroadcastTimerTask. The UI clock reads it, and so
     * does editLive, which sends it as liveTime.
     */
    protected long mSecond = 0; // 秒数
    private TextView mMemberCount;
    /**
     * Ids of users who sent command 8. handleMemberJoinMsg ignores an id that is already present,
     * and handleMemberQuitMsg removes it. mCurrentMemberCount is changed by hand in step with the
     * list's size.
     */
    private List<String> memberUserIdList = new ArrayList<String>(); // 当前群成员列表
    protected int mCurrentMemberCount = 0; // 当前直播间人数
    /**
     * Highest value mCurrentMemberCount has reached. Only handleMemberJoinMsg raises it, nothing
     * lowers it, and editLive sends it when the relay stops.
     */
    private int livePeakNumber = 0;//直播峰值人数
    private int liveType = 0;
    /**
     * Multiplier for the popularity shown on screen, which is mCurrentMemberCount times this
     * value. For example, 3 members with a base of 40 show 人气 120. getMixedUrl replaces a server
     * value of 0 with 1, so the display does not stay at 0.
     */
    private int livePopularityBase = 1;// 人气基数
    /**
     * Highest like total received in a command 19 message. An equal or lower total is ignored, so
     * the shown count never goes down.
     */
    private int likes;
    /**
     * Set once the start request in startLive succeeds. The enterRoom success in login checks it,
     * so a later entry callback neither reports the start nor starts the clock a second time.
     */
    private boolean isConnectionSucceeded = false;

    private CouponDialog couponDialog;
    /**
     * Number of coupons still available to grab. It is set from the coupon request (robNum minus
     * couponSendNum) and from MsgEvent types 13 and 110. Each accepted grab under command 14
     * lowers it by one.
     */
    private int robNum;
    /**
     * Ids of users who got a coupon in the current round. MsgEvent 17 clears it, requestCouponData
     * replaces it with the server's list, and command 16 sends it as JSON once the coupons run
     * out.
     */
    private List<String> userIds = new ArrayList<>();

    public enum SpeedType {
        UP,//上行
        DOWN//下行
    }

    /**
     * Chooses the counter getNetSpeed reads. UP uses transmitted bytes, and anything else uses
     * received bytes; the default is DOWN.
     */
    private LiveMainActivity.SpeedType type = LiveMainActivity.SpeedType.DOWN;
    /**
     * Baselines of the device-wide byte counters, captured when the activity is constructed.
     * getNetSpeed subtracts them and then moves them forward, so each reading covers only the
     * bytes since the previous reading.
     */
    private long total_tdata = TrafficStats.getTotalTxBytes(); // 总发送字节数
    private long total_rdata = TrafficStats.getTotalRxBytes(); // 总接收字节数
    /**
     * Polling interval in seconds. The runnable reposts itself after count * 1000 ms, and
     * getNetSpeed divides by count to turn the byte delta into a per-second figure.
     */
    private int count = 1;

    private TextView tv_wipe_tips;

    /**
     * Raised by one for each command 11 message. editLive sends it as goodClickNum.
     */
    private int goodClickNum;  // 商品点击量

    private TextView tv_netSeep, tv_goodsTotal;

    /**
     * Delivered on the main thread once initView has registered this activity with EventBus. It
     * overwrites the same goods total that requestLiveGoodsList sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetGoodsTotal(SetGoodsTotalEvent event){
        if (event !=null){
            tv_goodsTotal.setText(String.valueOf(event.getGoodsTotal()));
        }

    }
    /**
     * 优惠卷信息实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        // Turns coupon and mute actions from other components into room commands: 12 sends the
        // entity as JSON, 13 stores robNum and sends the coupon row, 17 sends an empty body, and
        // 20 sends the mute status. Type 110 only updates robNum locally, and other types are
        // ignored.
        if (event != null) {
            if (event.getType() == 12) {//发送优惠卷信息
                sendSenders(String.valueOf(12), new Gson().toJson(event.getEntity()));
            } else if (event.getType() == 13) {//发送优惠卷
                robNum = event.getRobNum();
                sendSenders(String.valueOf(13), new Gson().toJson(event.getRowsBean()));
            } else if (event.getType() == 17) {//关闭优惠卷
                // Emptying the winners list before command 17 goes out means the next coupon round
                // starts with no winners recorded.
                userIds.clear();
                sendSenders(String.valueOf(17), "");
            } else if (event.getType() == 110) {//刷新人数
                robNum = event.getRobNum();
            } else if (event.getType() == 20) {//禁言控制
                sendSenders(String.valueOf(20), String.valueOf(event.getSendStatus()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent here. initView then pushes the title bar down by the
        // status bar height, so the title is not drawn under it.
        StatusBarUtils.setTransparent(this);
        // initView looks up its views in this layout, so the layout has to be in place before that
        // runs.
        setContentView(R.layout.activity_broadcast_main);
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video view follows the activity lifecycle. Network-speed polling runs only while the
        // screen is resumed and stops in onPause.
        videoView.onResume();
        startMetSeep();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        stopMetSeep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so EventBus no longer delivers events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        vipEnterView.stop();
        stopTimer();
        // The room is a shared instance, so clearing the listener first keeps the room from
        // calling back into this destroyed activity during or after logout.
        liveRoom.setListener(null);
        liveRoom.logout();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // pkId and liveType default to 0 when the extras are missing. anchorName and anchorLogo
        // are passed on as read, and login uses them for the room profile.
        pkId = getIntent().getIntExtra("pkId", 0);
        anchorName = getIntent().getStringExtra("anchorName");
        anchorLogo = getIntent().getStringExtra("anchorLogo");
        liveType = getIntent().getIntExtra("liveType", 0);
        CircleImageView img_anchorLogo = findViewById(R.id.img_anchorLogo);
        TextView tv_anchorName = findViewById(R.id.tv_anchorName);
        tv_anchorName.setText(anchorName);
        GlideUtils.loadImage(this, anchorLogo, img_anchorLogo);
        RelativeLayout titleView = findViewById(R.id.titleView);
        // The top margin equals the status bar height, so the title sits just below the
        // transparent status bar.
        StatusBarUtils.setMargins(titleView, 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        videoView = (TXCloudVideoView) findViewById(R.id.localVideoView);
        liveRoom = MLVBRelayRoom.sharedInstance(getApplicationContext());
        liveRoom.setListener(new MLVBLiveRoomListener());


        mChatMsgList = new ArrayList<>();
        mChatMsgAdapter = new RoomListViewAdapter.ChatMessageAdapter(mChatMsgList);
        mChatListView = (RecyclerView) findViewById(R.id.chat_list_view);
        mChatListView.setLayoutManager(new MyLinearLayoutManager(this));
        mChatListView.setAdapter(mChatMsgAdapter);

        mChatMsgListGoods = new ArrayList<>();
        mChatMsgAdapterGoods = new RoomListViewAdapter.ChatMessageNotBgAdapter(mChatMsgListGoods);
        mChatListViewGoods = (RecyclerView) findViewById(R.id.chat_list_view_goods);
        mChatListViewGoods.setLayoutManager(new MyLinearLayoutManager(this));
        mChatListViewGoods.setAdapter(mChatMsgAdapterGoods);
        // The swipe controller animates the control layer and the time view. When it reports type
        // 0, startWipeTipsAnimation shows a tip for three seconds.
        SwipeAnimationControllerView swipeAnimationControllerView = (SwipeAnimationControllerView) findViewById(R.id.swipeAnimationControllerView);
        swipeAnimationControllerView.setAnimationView(
                (RelativeLayout) findViewById(R.id.anchor_rl_controllLayer),
                (LinearLayout) findViewById(R.id.view_time));
        tv_wipe_tips = findViewById(R.id.tv_wipe_tips);
        swipeAnimationControllerView.setIShowWipeTipsListener(new SwipeAnimationControllerView.IShowWipeTipsListener() {
            @Override
            public void onWipeTips(int type) {
                startWipeTipsAnimation(type);
            }

            @Override
            public void onGoneView() {

            }
        });

        // On send, the dialog closes and the text goes out as command "0". The text appears in the
        // local chat only after the room confirms the send in sendCustomMessage.
        mTextMsgInputDialog = new TextMsgInputDialog();
        mTextMsgInputDialog.setmOnTextSendListener(new TextMsgInputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg, boolean tanmuOpen) {
                mTextMsgInputDialog.dismiss();
                // 通过IM的json串发送
                sendCustomMessage("0", msg);
            }
        });
        tv_netSeep = findViewById(R.id.tv_netSeep);

        mBroadcastTime = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        // The clock starts at 00:00:00 and changes only once startLive's request succeeds and the
        // timer starts ticking.
        mBroadcastTime.setText(MessageFormat.format("实时转播：{0}", String.format(Locale.US, "%s", "00:00:00")));

        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        // Placeholder text only. Later updates show the member count times livePopularityBase and
        // the like total, both formatted by toNumber.
        mMemberCount.setText("人气 0 | 点赞 0");

        vipEnterView = findViewById(R.id.enter_view);
        // Started here and stopped in onDestroy. AddPlayOn passes like, share and entry entries to
        // it.
        vipEnterView.start();
        tv_goodsTotal = findViewById(R.id.tv_goodsTotal);
        // Built once with the live id and reused each time btn_coupon is tapped.
        couponDialog = new CouponDialog(pkId);
    }

    @Override
    protected void initListener() {
        // All six controls are routed to this activity's onClick.
        findViewById(R.id.img_leaderboard).setOnClickListener(this);
        findViewById(R.id.btn_coupon).setOnClickListener(this);
        findViewById(R.id.img_relay_stop).setOnClickListener(this);
        findViewById(R.id.img_relay_reply).setOnClickListener(this);
        findViewById(R.id.img_relay_share).setOnClickListener(this);
        findViewById(R.id.img_shopping_cart).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The three requests are independent. Only getMixedUrl leads on to login, room entry and
        // the start report; the other two fill in the goods count and the coupon state.
        getMixedUrl();
        requestLiveGoodsList(pkId);
        requestCouponData();
    }

    private void getMixedUrl() {
        // Request 5000037 returns the mixed play URL as result, plus userSig, liveId and
        // livePopularityBase.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000037", params),
                "5000037", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        String result = ParseResponse.getRespString(response, "result");// 获取混流地址
                        String userSig = ParseResponse.getRespString(response, "userSig");
                        String liveId = ParseResponse.getRespString(response, "liveId");
                        int popularityBase = ParseResponse.getRespInt(response, "livePopularityBase");
                        if (popularityBase == 0) {
                            livePopularityBase = 1;
                        } else {
                            livePopularityBase = popularityBase;
                        }
                        // pkId is passed as the userId argument, so the room login uses the live
                        // id as its user ID.
                        login(userSig, pkId, result, anchorName, anchorLogo, liveId);
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        // Without the play URL and signature the room cannot be entered. For that
                        // reason both an error and a failure close the screen.
                        ToastUtil.showToast(msg);
                        finishToActivity();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        finishToActivity();
                    }
                });
    }

    /**
     * 请求直播商品列表
     */
    private void requestLiveGoodsList(int pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        // Only the goods total from the response is used, so a single-item first page is enough.
        params.put("currentPage", 1);
        params.put("pageSize", 1);
        params.put("keyword", "");
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000012", params), "5000012",
                "className", false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        LiveGoodsEntity liveGoodsEntity = ParseResponse.getRespObj(response, LiveGoodsEntity.class);
                        // The goods count shown here is the same TextView that SetGoodsTotalEvent
                        // updates later.
                        tv_goodsTotal.setText(String.valueOf(liveGoodsEntity.getGoodsTotal()));
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 登录到IM
     */
    private void login(String userSig, final int userId, final String mixedPlayUrl, String userName, String userAvatar, String liveId) {
        // 创建登录到liveRoom需要的LoginInfo
        loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L; // 在此填写 IM SDK AppID
        loginInfo.userID = String.valueOf(userId);
        loginInfo.userSig = userSig;
        loginInfo.userName = userName;
        loginInfo.userAvatar = userAvatar;
        loginInfo.liveId = liveId;

        // Chains three steps: login, then enterRoom with the video view and the mixed URL on
        // success, then startLive. An error at login or at entry shows the message and closes the
        // screen.
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                ToastUtil.showToast(errorInfo + "请重试");
                finishToActivity();
            }

            @Override
            public void onSuccess() {
                liveRoom.enterRoom(loginInfo.liveId, videoView, mixedPlayUrl, new IMLVBLiveRoomListener.EnterRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtil.showToast(errInfo);
                        finishToActivity();
                    }

                    @Override
                    public void onSuccess() {
                        if (!isConnectionSucceeded) {
                            startLive(pkId, liveType);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求优惠卷数据
     */
    private void requestCouponData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", pkId);
        params.put("distributionMode", 0);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000035", params),
                "5000035", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        LiveCouponEntity.RowsBean entity = ParseResponse.getRespObj(response, LiveCouponEntity.RowsBean.class);
                        // A row whose fkActTermsId is 0 means no active coupon, and robNum and
                        // userIds stay unchanged. For example, robNum 50 with couponSendNum 20
                        // leaves 30 to grab.
                        if (entity != null && entity.getFkActTermsId() != 0) {
                            robNum = entity.getRobNum() - entity.getCouponSendNum();
                            // The server's winner list replaces the local one. Grabs accepted
                            // later under command 14 are appended to it.
                            userIds = entity.getMemberIdList();
                        }
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * IM连接成功之后调用开始直播
     */
    private void startLive(int pkId, int type) {
        // type carries the liveType intent extra.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params.put("type", type);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000013", params),
                "5000013", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        // The flag and the clock are set only after the server accepts the start.
                        // If the request fails, the clock stays at 00:00:00 and editLive would
                        // report 0 seconds.
                        isConnectionSucceeded = true;
                        //开启计算推流时长定时器
                        startTimer();
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 停止直播接口
     */
    private void editLive() {
        // Reports the end figures. liveTime is mSecond formatted by TCUtils.formattedTime, users
        // is the current member count rather than the peak, and the click and peak counts follow.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params.put("liveTime", TCUtils.formattedTime(mSecond));
        params.put("users", mCurrentMemberCount);
        params.put("goodClickNum", goodClickNum);
        params.put("livePeakNumber", livePeakNumber);
        params.put("goodsDetail", "");
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000008", params),
                "5000008", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        // The room is left only after the server has stored the end-of-live
                        // figures. The end screen opens only if leaving the room succeeds; if
                        // leaving fails this screen closes without it.
                        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(BroadcastMainActivity.this, LiveEndInfoActivity.class);
                                intent.putExtra("pkId", pkId);
                                intent.putExtra("isBroadcast", true);
                                startToActivity(intent);
                                finishToActivity();
                            }

                            @Override
                            public void onError(int errCode, String errInfo) {
                                ToastUtil.showToast(errInfo);
                                finishToActivity();
                            }
                        });
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        // On an error or failure the screen stays open and the room stays entered,
                        // so the user can confirm stopping again.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        ToastUtil.showToast("结束转播失败，请重试");
                    }
                });
    }

    /**
     * 请求分享信息接口
     */
    private void requestShareInfo() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", pkId);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000038", params),
                "5000038", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        LiveShareInfoEntity entity = ParseResponse.getRespObj(response, LiveShareInfoEntity.class);
                        if (entity != null) {
                            ShareLiveDialog shareLiveDialog = new ShareLiveDialog(BroadcastMainActivity.this, entity);
                            shareLiveDialog.show();
                        }
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 判断直播是否正常
     */
    private void requestBroadcastStatus(int pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("fkLiveId", pkId);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000039", params),
                "5000039", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        // Any parentStatus other than 1 is treated as a normal end and goes
                        // straight to editLive. A value of 1 asks the user whether to end the
                        // relay or reconnect.
                        int parentStatus = ParseResponse.getRespInt(response, "parentStatus");
                        if (parentStatus == 1) {//异常推流
                            showBroadcastAbnormalDialog();
                        } else {
                            editLive();
                        }
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Listener for the shared room; only onError and onRecvRoomCustomMsg act. Code -7 exits the
     * room and closes the screen, code -6 shows the message and closes, and -2301 or 2006 ask the
     * server whether the stream is abnormal before deciding to end or offer a reconnect.
     */
    private final class MLVBLiveRoomListener implements IMLVBLiveRoomListener {
        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            if (errorCode == -7) {
                ToastUtil.showToast("您直播间已在其他地方登录，您被迫下线");
                // The screen closes whether or not leaving the room succeeds, because both
                // callbacks call finishToActivity.
                liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onSuccess() {
                        finishToActivity();
                    }

                    @Override
                    public void onError(int errId, String errMsg) {
                        finishToActivity();
                    }
                });
            } else if (errorCode == -6) {
                ToastUtil.showToast(errorMsg);
                finishToActivity();
            } else if (errorCode == -2301 || errorCode == 2006) {//异常或者结束推流
                requestBroadcastStatus(pkId);
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

        }

        @Override
        public void onDebugLog(String log) {
        }

        @Override
        public void onAnchorEnter(AnchorInfo anchorInfo) {
        }

        @Override
        public void onAnchorExit(AnchorInfo anchorInfo) {
        }

        @Override
        public void onRecvRoomTextMsg(String roomid, String userid, String userName, String userAvatar, String userMsg) {

        }

        @Override
        public void onRecvRoomCustomMsg(String roomid, String userid, String userName, String userAvatar, String cmd, String userMsg) {
            // Every custom message from others goes through addMessageItem with LEFT alignment.
            // Plain room text is ignored, so chat arrives only as custom commands.
            addMessageItem(userName, userid, userMsg, userAvatar, cmd, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
        }

        @Override
        public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        }

        @Override
        public void onRequestRoomPK(AnchorInfo anchorInfo) {
        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchorInfo) {
        }

        @Override
        public void onRoomDestroy(String roomID) {

        }

        @Override
        public void onKickoutJoinAnchor() {
        }

        @Override
        public void onAudienceEnter(AudienceInfo audienceInfo) {
        }

        @Override
        public void onAudienceExit(AudienceInfo audienceInfo) {
        }
    }


    /**
     * Runs on the UI thread and builds a chat entry stamped with the local HH:mm time. It then
     * dispatches on cmd parsed as a number. An empty or non-numeric cmd drops the message, and an
     * unlisted number does nothing. Both received messages and local echoes from sendCustomMessage
     * take this path.
     */
    private void addMessageItem(
            final String userName,
            final String id,
            final String msg,
            final String headPic,
            final String cmd,
            final RoomListViewAdapter.TextChatMsg.Aligment al) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                RoomListViewAdapter.TextChatMsg entity = new RoomListViewAdapter.TextChatMsg(userName, str, msg, headPic, cmd, al);
                if (!TextUtils.isEmpty(cmd)) {
                    int cmdValue;
                    try {
                        // Parsing through Double accepts both "3" and "3.0". intValue truncates,
                        // so "3.7" is handled as 3.
                        cmdValue = Double.valueOf(cmd).intValue();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    switch (cmdValue) {
                        case 0://文字消息
                        case 2://优惠券消息
                        case 4://商品消息
                        case 18://实时播报
                            AddChatListView(0, entity);
                            break;
                        case 5://点赞
                        case 7://分享
                            AddPlayOn(entity);
                            break;
                        case 8://进入房间
                            AddPlayOn(entity);
                            // Command 8 both shows the entry animation and counts the member.
                            // Command 9 only adjusts the count and shows nothing.
                            handleMemberJoinMsg(id);
                            break;
                        case 9://退出房间
                            handleMemberQuitMsg(id);
                            break;
                        case 3://讲解
                            AddChatListView(3, entity);
                            break;
                        case 11://点击购物车
                            goodClickNum++;
                            break;
                        case 14://抢优惠券
                            // While coupons remain, the grabber's id goes back with command 15 and
                            // is recorded, and robNum drops by one. When robNum reaches 0, a
                            // sticky MsgEvent 16 is posted and the full winner list goes out with
                            // command 16. For example, robNum 1 and one grab send 15 and then 16.
                            // A grab that arrives at 0 is ignored.
                            if (robNum > 0) {
                                sendSenders(String.valueOf(15), id);
                                userIds.add(id);
                                robNum--;
                                if (robNum == 0) {
                                    // This code runs inside runOnUiThread, so the Handler uses the
                                    // main looper and the sticky event is posted after the current
                                    // message finishes. Because the event is sticky, a subscriber
                                    // that registers later still receives it.
                                    Handler handler = new Handler();//关闭优惠卷
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().postSticky(new MsgEvent(16));
                                        }
                                    });
                                    sendSenders(String.valueOf(16), new Gson().toJson(userIds));
                                }
                            }
                            break;
                        case 19://发送点赞次数
                            if (!TextUtils.isEmpty(msg)) {
                                int likeTotal;
                                try {
                                    // msg carries the like total, parsed the same way as cmd.
                                    // Non-numeric text skips the update and leaves likes
                                    // unchanged.
                                    likeTotal = Double.valueOf(msg).intValue();
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                if (likeTotal > likes) {
                                    likes = likeTotal;
                                    // For example, 3 members with a base of 40 and a like total of
                                    // 120000 display "人气 120 | 点赞 12.0w".
                                    mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Type 0 goes to the main chat list. Any other type, which here is only 3, goes to the goods
     * list.
     */
    private void AddChatListView(int type, RoomListViewAdapter.TextChatMsg entity) {
        if (type == 0) {
            mChatMsgAdapter.addData(entity);
            // The list auto-scrolls only if it was already at the bottom, so a user reading older
            // messages is not pulled down. The scroll is posted so that it runs after the new item
            // is laid out.
            if (!mChatListView.canScrollVertically(1)) {   // 1表示判断是否还能继续向下滚动
                mChatListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatListView.scrollToPosition(mChatMsgAdapter.getItemCount() - 1);
                    }
                });
            }
        } else {
            mChatMsgAdapterGoods.addData(entity);
            //如果显示到最末尾，则自动向下滚动
            if (!mChatListViewGoods.canScrollVertically(1)) {
                mChatListViewGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatListViewGoods.scrollToPosition(mChatMsgAdapterGoods.getItemCount() - 1);
                    }
                });
            }
        }
    }

    /**
     * 处理成员发来的进入消息
     */
    protected void handleMemberJoinMsg(String id) {
        //校验是否已在list中，如果已经在list中则不重复增加
        for (int i = 0; i < memberUserIdList.size(); i++) {
            // A repeated join from a known id does not raise the count. It only refreshes the
            // display and rebroadcasts the current count with command 6.
            if (memberUserIdList.get(i).equals(id)) {
                mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
                sendSenders(String.valueOf(6), String.valueOf(mCurrentMemberCount));
                return;
            }
        }

        // A new id raises the count by one and, if the new count is higher, the peak as well. For
        // example, going from 4 to 5 members with a peak of 4 sets the peak to 5.
        memberUserIdList.add(id);
        mCurrentMemberCount++;

        if (livePeakNumber < mCurrentMemberCount) {
            livePeakNumber = mCurrentMemberCount;
        }

        mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
        // Command 6 carries the raw member count, without the popularity base applied.
        sendSenders(String.valueOf(6), String.valueOf(mCurrentMemberCount));
    }

    private VipEnterView vipEnterView;

    private void AddPlayOn(RoomListViewAdapter.TextChatMsg entity) {
        vipEnterView.addView(entity);
    }

    /**
     * 处理成员发来的退出消息
     */
    protected void handleMemberQuitMsg(String id) {
        // The loop looks for the quitting id. Only a match is removed and lowers the count, so a
        // quit from an unknown id leaves the count as it was while still refreshing the display
        // and sending command 6.
        String headPic = null;
        for (int i = 0; i < memberUserIdList.size(); i++) {
            String listId = memberUserIdList.get(i);
            if (listId.equals(id)) {
                headPic = listId;
            }
        }
        if (headPic != null) {
            memberUserIdList.remove(headPic);
            mCurrentMemberCount--;
        }
        mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
        sendSenders(String.valueOf(6), String.valueOf(mCurrentMemberCount));
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMessage(final String type, final String msg) {
        // The local echo is added only after the room confirms the send, and it runs through the
        // same command dispatch as received messages. On error the user sees only a toast.
        liveRoom.sendRoomCustomMsg(type, msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtil.showToast("消息发送失败");
            }

            @Override
            public void onSuccess() {
                addMessageItem(
                        loginInfo.userName,
                        loginInfo.userID,
                        msg,
                        loginInfo.userAvatar,
                        type,
                        RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            }
        });
    }

    /**
     * 发送自定义消息
     */
    private void sendSenders(final String type, final String id) {
        // Both callbacks are empty, so the control commands 6 and 12 to 20 are sent without any
        // confirmation or error report to the user.
        liveRoom.sendRoomCustomMsg(type, id, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Compact count format, where w stands for 10000. Below 100000 the count is shown as is. Up to
     * 999999 it is shown in w to one decimal, rounded half up: 123456 gives 12.3w. Up to 9999999
     * it is floored to hundreds of w with "+": 2500000 gives 200w+. Above that it is floored to
     * thousands of w: 25000000 gives 2000w+. Zero or a negative count gives "0".
     */
    private String toNumber(int count) {
        if (count <= 0) return "0";
        if (count < 100000) {
            return String.valueOf(count);
        }
        String str = "";
        if (count < 1000000 && count >= 100000) {
            // doubleValue keeps a trailing ".0", so 100000 is shown as 10.0w.
            BigDecimal bigDecimal = new BigDecimal(count / 10000.0d);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            str = bigDecimal.doubleValue() + "w";
        } else if (count < 10000000 && count >= 1000000) {
            int temp = (int) (count / 1000000.00);
            str = (temp * 100) + "w+";
        } else {
            int temp = (int) (count / 10000000.00);
            str = (temp * 1000) + "w+";
        }
        return str;
    }

    /**
     * Only type 0 shows the tip. Each call schedules its own hide 3000 ms later, and other types
     * are ignored.
     */
    private void startWipeTipsAnimation(int type) {
        if (type == 0) {
            tv_wipe_tips.setVisibility(View.VISIBLE);
            //三秒后隐藏提示
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_wipe_tips.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The stop button and the back key open the same confirmation, so both stopping paths go
        // through editLive.
        switch (v.getId()) {
            case R.id.img_leaderboard://直播排行榜介绍
                new ShareLeaderboardDialog(this, pkId).show();
                break;
            case R.id.img_relay_stop:// 停止转播
                showStopLiveDialog();
                break;
            case R.id.img_relay_reply:// 消息回复
                showInputMsgDialog();
                break;
            case R.id.img_relay_share:// 分享
                requestShareInfo();
                break;
            case R.id.btn_coupon:// 优惠券
                couponDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.img_shopping_cart:// 购物车
                new LiveGoodsDialog(this, pkId, true).show();
                break;
        }
    }

    /**
     * 显示消息输入框
     */
    private void showInputMsgDialog() {
        mTextMsgInputDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 停止转播确认框
     */
    private void showStopLiveDialog() {
        // Cannot be cancelled, so only the two buttons close it. The right button runs editLive,
        // which reports to the server and leaves the room only after the server has stored the end
        // figures.
        LiveTipsDialog dialog = new LiveTipsDialog(this);
        dialog.setContent("确定停止转播？");
        dialog.setShowButton();
        dialog.setBtnLeftText("取消");
        dialog.setBtnRightText("确定");
        dialog.setCancelable(false);
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                editLive();
            }
        });
        dialog.show();
    }

    /**
     * 异常推流消息提示框
     */
    private void showBroadcastAbnormalDialog() {
        // Shown when the server reports an abnormal stream, and it cannot be cancelled. The left
        // button ends the relay, and the right one fetches a fresh URL and enters the room again.
        LiveTipsDialog dialog = new LiveTipsDialog(this);
        dialog.setContent("转播信号异常 ~");
        dialog.setShowButton();
        dialog.setBtnLeftText("结束转播");
        dialog.setBtnRightText("重连");
        dialog.setCancelable(false);
        dialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
                editLive();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
                getMixedUrl2();
            }
        });
        dialog.show();

    }

    /**
     * Reconnects by sending request 5000037 again but using only the play URL. It re-enters with
     * the stored liveId and does not log in again. A failed entry reopens the abnormal dialog, so
     * the user retries until entry works or chooses to end. Success needs no further step because
     * the clock is already running.
     */
    private void getMixedUrl2() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        RequestManager.reqAPI(BroadcastMainActivity.this, RequestParamsManager.addParams(className, "5000037", params),
                "5000037", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        String result = ParseResponse.getRespString(response, "result");// 获取混流地址
                        // 重新进入房间
                        liveRoom.enterRoom(loginInfo.liveId, videoView, result, new IMLVBLiveRoomListener.EnterRoomCallback() {
                            @Override
                            public void onError(int errCode, String errInfo) {
                                ToastUtil.showToast(errInfo);
                                showBroadcastAbnormalDialog();
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }

                    @Override
                    public void onError(String tag, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on its down event, so it never closes the screen directly. The
        // relay can only be left by confirming in the stop dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showStopLiveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called on the UI thread through BroadcastTimerTask's runOnUiThread, so this Handler is bound
     * to the main looper and only posts the text update one step later.
     */
    protected void onBroadcasterTimeUpdate(final long timestamp) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mBroadcastTime.setText(MessageFormat.format("实时转播：{0}", TCUtils.formattedTime(timestamp)));
            }
        });
    }

    /**
     * 开启计算推流时长定时器
     */
    private void startTimer() {
        // The null check means the clock is scheduled only once. The Timer runs as a daemon, and
        // the first tick comes after one second, then every second after that.
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    /**
     * 停止计算推流时长定时器
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // The task and the timer thread are cancelled. mBroadcastTimer stays non-null, so a
            // later startTimer does not schedule again.
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
        }
    }

    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            // The UI runnable reads mSecond when it runs, not when it is posted, so the shown time
            // is the latest value.
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }

    /**
     * 网速显示
     */
    @SuppressLint("HandlerLeak")
    private Handler mNetSeepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created when the activity was constructed, so it runs on the main
            // thread. Integer division truncates: 1500 shows "1Kb/s" and 3000000 shows "2Mb/s",
            // while 1024 or less stays in b/s.
            String text = msg.arg1 + "b/s";
            //文字转换
            if (msg.arg1 > 1024 * 1024) {
                text = (msg.arg1 / 1024 / 1024) + "Mb/s";
            } else if (msg.arg1 > 1024) {
                text = (msg.arg1 / 1024) + "Kb/s";
            }
            tv_netSeep.setText(text);
        }
    };

    /**
     * Reposts itself before measuring, so polling continues every count seconds until stopMetSeep
     * removes the callback.
     */
    private Runnable mNetSeepRunnable = new Runnable() {
        @Override
        public void run() {
            //每隔count秒执行一次
            mNetSeepHandler.postDelayed(this, count * 1000);
            Message msg = mNetSeepHandler.obtainMessage();
            msg.arg1 = getNetSpeed();
            mNetSeepHandler.sendMessage(msg);
        }
    };

    /**
     * 获取网速
     */

    private int getNetSpeed() {
        // Each call returns the bytes moved since the previous call divided by count, and moves
        // the stored baseline to the current counter value.
        long bytes;
        if (type == LiveMainActivity.SpeedType.UP) {
            bytes = TrafficStats.getTotalTxBytes() - total_tdata;
            total_tdata = TrafficStats.getTotalTxBytes();
        } else {
            bytes = TrafficStats.getTotalRxBytes() - total_rdata;
            total_rdata = TrafficStats.getTotalRxBytes();
        }
        return (int) (bytes / count);
    }

    /**
     * 开始监听网速
     */
    public void startMetSeep() {
        // A delay of 0 takes the first measurement straight away, and the runnable schedules every
        // later one itself.
        mNetSeepHandler.postDelayed(mNetSeepRunnable, 0);
    }

    /**
     * Sets the direction first, so the first and all later readings use the chosen counter.
     */
    public void startMetSeep(LiveMainActivity.SpeedType type) {
        setType(type);
        mNetSeepHandler.postDelayed(mNetSeepRunnable, 0);
    }

    /**
     * 关闭监听网速
     */
    public void stopMetSeep() {
        //去掉Runnable回调,Handler就会停止调用
        mNetSeepHandler.removeCallbacks(mNetSeepRunnable);
    }

    public void setType(LiveMainActivity.SpeedType type) {
        this.type = type;
    }
}
