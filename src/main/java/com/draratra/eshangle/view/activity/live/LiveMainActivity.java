/*
 * Runs the anchor's side of a live broadcast, from getting the push address through going on air,
 * relaying room messages and ending the show. initData asks the server for the push URL, signature
 * and live id, and only when all three arrive do login, createRoom and the startLive request
 * follow in that order. startLive sets isConnectionSucceeded, starts the one-second duration timer
 * and counts the viewers already present. Custom room messages from viewers and the host's own
 * echoes all pass through addMessageItem, which updates the chat lists, entrance effects, viewer
 * and like counts and coupon grabs, while EventBus events from the coupon and wheel dialogs go out
 * as room commands. Stopping goes through a confirm dialog, then editLive, which submits the live
 * statistics, exits the room and opens the end screen.
 */
package com.draratra.eshangle.view.activity.live;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.draratra.eshangle.model.enitity.response.LiveInfoEntity;
import com.draratra.eshangle.model.enitity.response.LiveShareInfoEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.live.liveroom.IMLVBLiveRoomListener;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AnchorInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.AudienceInfo;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.LoginInfo;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IOnBeautyParamsChangeListener;
import com.draratra.eshangle.view.activity.live.liveroom.music.TCAudioControlDialog;
import com.draratra.eshangle.view.activity.live.liveroom.utils.TCUtils;
import com.draratra.eshangle.view.activity.live.liveroom.widget.AnchorInfoViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.BeautyViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.CouponDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ErrorDialogFragment;
import com.draratra.eshangle.view.activity.live.liveroom.widget.FilterViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveGoodsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveSettingViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LuckyWheelDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.PrivateLiveDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.RoomListViewAdapter;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLeaderboardDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLiveDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.TCSwipeAnimationController;
import com.draratra.eshangle.view.activity.live.liveroom.widget.TextMsgInputDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.VipEnterView;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ResUtil;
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
 * Module:   LiveMainActivity
 * <p>
 * 直播页面（房主）
 */

public  class LiveMainActivity extends BaseFragmentActivity implements IOnBeautyParamsChangeListener {
    /**
     * Built in login and read again whenever one of the host's own messages is echoed into the
     * chat, so its name, id and avatar label those items.
     */
    private LoginInfo loginInfo;
    /**
     * Shared room instance from MLVBLiveRoom.sharedInstance; this activity installs its listener
     * in initView and clears it again in onDestroy before logging out.
     */
    private MLVBLiveRoom liveRoom;

    /**
     * Starts at 0, but initView replaces it with the beautyLevel extra (default 5);
     * onBeautyParamsChange keeps it current afterwards.
     */
    private int mBeautyLevel = 0;  //美颜等级
    private int mWhiteningLevel = 0;    //美白等级
    private int mRuddyLevel = 0;    //红润等级
    /**
     * Not read from the intent, so it stays 0 until the beauty dialog reports a style change under
     * key 1.
     */
    private int mBeautyStyle = 0;    //美颜风格
    /**
     * Passed to muteLocalAudio once in initView; nothing in this activity changes it afterwards.
     */
    private boolean mPusherMute = false;   //麦克风静音状态

    private TXCloudVideoView videoView;
    private ImageView img_lock;     //锁状态
    private TextView mBroadcastTime;        //直播时长
    private Timer mBroadcastTimer;          //直播时长定时器
    /**
     * Created together with mBroadcastTimer in startTimer and cancelled with it in stopTimer.
     */
    private BroadcastTimerTask mBroadcastTimerTask; //直播时长定时任务

    private VipEnterView vipEnterView;  //入场效果

    private TextView mMemberCount;  //观众人数点赞数量
    /**
     * Ids of viewers counted so far, with no duplicates: handleMemberJoinMsg adds an id only when
     * it is absent and handleMemberQuitMsg removes only a matching id, so the list size always
     * equals mCurrentMemberCount.
     */
    private List<String> memberUserIdList = new ArrayList<>();  //参与直播的用户id
    protected int mCurrentMemberCount = 0;  //参与直播的用户人数
    /**
     * Incremented on the Timer thread once per second and read on the UI thread for the label and
     * for the liveTime value submitted in editLive.
     */
    protected long mSecond = 0;  //直播时长
    /**
     * Set to true only when the startLive request succeeds; it gates the stop button and back key,
     * and stops a second createRoom success from calling startLive again.
     */
    private boolean isConnectionSucceeded = false;  //直播是否开始

    /**
     * A single fragment instance; showErrorAndQuit checks isAdded so repeated errors never add it
     * twice.
     */
    private ErrorDialogFragment mErrDlgFragment; //错误提示对话框

    private BeautyViewDialog beautyViewDialog;  //美颜dialog
    private FilterViewDialog filterViewDialog;  //滤镜dialog
    private TCAudioControlDialog mAudioCtrlDialog;  //音效dialog
    private TextMsgInputDialog mTextMsgInputDialog;    //发送消息dialog
    private TextMsgInputDialog mAnnouncementInputDialog;    //发送公告dialog
    private AnchorInfoViewDialog layoutAnchorInfoViewDialog;    //主播信息dialog
    private LiveSettingViewDialog mLiveSettingViewDialog;   //直播设置dialog
    private CouponDialog couponDialog;   //发放优惠券dialog


    /**
     * Value 1 shows the lock icon; any other value shows the unlocked icon (see changeLockStatus).
     */
    private int mPrivacyStatus = 0;     //私密状态
    private String mPrivacyCode = "";   //私密口令
    /**
     * Multiplier applied to the real viewer count before it is shown; a server value of 0 becomes
     * 1. Example: 3 viewers with a base of 5 display as popularity 15.
     */
    private int livePopularityBase;  //实际观看人数的浮动比例

    /**
     * Highest real (not multiplied) viewer count reached, updated in handleMemberJoinMsg and
     * submitted in editLive.
     */
    private int livePeakNumber = 0; //人气峰值
    /**
     * Only rises: addMessageItem accepts a like count from cmd 19 when it is larger than the
     * stored one.
     */
    private int likes;  //点赞人数
    /**
     * Counted once per cmd 11 room message and submitted in editLive.
     */
    private int goodClickNum;     //商品点击数
    /**
     * Taken from the intent; it identifies the live in every request and is also used as the login
     * user id.
     */
    private int pkId; //直播id
    private String anchorName; //主播昵称
    private String anchorLogo; //主播头像
    /**
     * Ids of viewers who won a coupon; replaced by the server list in requestCouponData, appended
     * on each successful cmd 14 grab, cleared by event 17 and broadcast as JSON with cmd 16.
     */
    private List<String> userIds = new ArrayList<>();
    private int liveType = 0;  //直播的类型
    /**
     * Coupons still available to grab. Example: the server reports robNum 100 with 40 already
     * sent, so 60 remain; each successful grab lowers it by one.
     */
    private int robNum;     //剩余可抢优惠券数

    private RecyclerView mChatListView;  //聊天内容列表
    private RecyclerView mChatListViewGoods;  //聊天内容列表
    private RoomListViewAdapter.ChatMessageAdapter mChatMsgAdapter;   //聊天消息列表的Adapter
    private RoomListViewAdapter.ChatMessageNotBgAdapter mChatMsgAdapterGoods;   //聊天消息列表的Adapter
    /**
     * Backs the main chat list, which receives cmds 0, 2, 4 and 18.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgList;    //聊天消息列表的数据源
    /**
     * Backs the goods chat list, which receives only cmd 3.
     */
    private ArrayList<RoomListViewAdapter.TextChatMsg> mChatMsgListGoods;    //聊天消息列表的数据源

    private TextView tv_goodsTotal; //商品数

    /**
     * Created later in initView than the root touch listener, which reads the field only when a
     * touch arrives.
     */
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private TextView tv_wipe_tips;  //上滑提示

    /**
     * Delivered on the main thread by EventBus; it writes the same label that requestLiveGoodsList
     * fills at start-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetGoodsTotal(SetGoodsTotalEvent event) {
        if (event != null){
            tv_goodsTotal.setText(String.valueOf(event.getGoodsTotal()));
        }
    }

    /**
     * Rebroadcasts coupon and wheel events to the room under a cmd equal to the event type (12,
     * 13, 17, 20); type 110 only stores the new robNum and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if (event != null) {
            if (event.getType() == 12){//优惠券创建成功
                // Gson turns the created coupon entity into the JSON body of the cmd 12 message.
                sendSenders(String.valueOf(12),new Gson().toJson(event.getEntity()));


            } else if (event.getType() == 13){//优惠券发放数添加
                // The remaining count is replaced by the event's value before the rows bean goes
                // out as cmd 13.
                robNum = event.getRobNum();
                sendSenders(String.valueOf(13),new Gson().toJson(event.getRowsBean()));


            }else if (event.getType() == 17){//清空接收优惠券数
                // Emptied so the next cmd 16 list holds only recipients of the new batch.
                userIds.clear();
                sendSenders(String.valueOf(17),"");

            } else if (event.getType() == 110){//修改发放数
                robNum = event.getRobNum();

                
            } else if (event.getType() == 20){//转盘抽奖通告
                // The wheel's send status travels as the text body of cmd 20.
                sendSenders(String.valueOf(20),String.valueOf(event.getSendStatus()));

            }
        }
    }

    /**
     * The layout is installed before super.onCreate, so any view lookups made while the base class
     * sets up the activity already find these views; the window is kept awake for the whole
     * broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_live_main);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Uses videoView and liveRoom, which initView assigns, so initView must have run before the
     * first resume; speed sampling starts again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        liveRoom.resumePusher();

        startMetSeep();

    }

    /**
     * Pauses the preview and the pusher, and removes the pending speed-sampling runnable so no
     * samples are taken while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        liveRoom.pausePusher();

        stopMetSeep();
    }

    /**
     * Dismisses the dialogs, unregisters from EventBus (registered in initView), stops the
     * duration timer, speed sampling and entrance animation, then detaches the room listener
     * before logout so later room callbacks no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        beautyViewDialog.dismiss();
        filterViewDialog.dismiss();
        mLiveSettingViewDialog.dismiss();
        layoutAnchorInfoViewDialog.dismiss();
        mAudioCtrlDialog.dismiss();
        EventBus.getDefault().unregister(this);
        stopTimer();
        stopMetSeep();
        vipEnterView.stop();
        liveRoom.setListener(null);
        liveRoom.logout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy; after it, onSetGoodsTotal and onMsgEvent receive
        // events.
        EventBus.getDefault().register(this);
        //设置状态栏沉浸
        StatusBarUtils.setMargins((RelativeLayout) findViewById(R.id.titleView),0, StatusBarUtils.getStatusBarHeight(this),0,0);

        videoView = (TXCloudVideoView) findViewById(R.id.localVideoView);
        Intent intent = getIntent();

        // Intent extras with defaults: beauty, whitening and ruddy levels fall back to 5, the
        // filter to 0, the camera to front and the live type to 0.
        pkId = intent.getIntExtra("pkId", 0);
        anchorName = intent.getStringExtra("anchorName");
        anchorLogo = intent.getStringExtra("anchorLogo");
        mBeautyLevel = intent.getIntExtra("beautyLevel", 5);
        mWhiteningLevel = intent.getIntExtra("whiteningLevel", 5);
        mRuddyLevel = intent.getIntExtra("ruddyLevel", 5);
        int mFilter = intent.getIntExtra("filterLevel", 0);
        boolean mFrontCamera = intent.getBooleanExtra("frontCamera", true);
        liveType = intent.getIntExtra("liveType", 0);
        img_lock = (ImageView) findViewById(R.id.img_lock);
        CircleImageView img_anchorLogo = (CircleImageView) findViewById(R.id.img_anchorLogo);
        TextView tv_anchorName = (TextView) findViewById(R.id.tv_anchorName);
        tv_anchorName.setText(anchorName);
        // GlideUtils loads the anchor avatar from the anchorLogo extra into the round image view.
        GlideUtils.loadImage(this, anchorLogo, img_anchorLogo);
        //人气显示
        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        // Both counts start at 0 until the first member join or like message arrives.
        mMemberCount.setText("人气 " + 0 + " | " + "点赞 " + 0);
        tv_goodsTotal = (TextView) findViewById(R.id.tv_goodsTotal);
        //直播时长
        mBroadcastTime = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        mBroadcastTime.setText(MessageFormat.format("直播中：{0}", String.format(Locale.US, "%s", "00:00:00")));
        tv_netSeep = (TextView) findViewById(R.id.tv_netSeep);

        // The listener is set before the preview starts, so errors raised from here on go to
        // MLVBLiveRoomListener.
        liveRoom = MLVBLiveRoom.sharedInstance(getApplicationContext());
        mErrDlgFragment = new ErrorDialogFragment();
        liveRoom.setListener(new MLVBLiveRoomListener());
        liveRoom.startLocalPreview(mFrontCamera, videoView);
        if (!mFrontCamera) {
            liveRoom.switchCamera();
        }
        // Applies the intent's beauty levels together with style 0 before anything is pushed.
        liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        liveRoom.muteLocalAudio(mPusherMute);
        liveRoom.setMirror(false);
        liveRoom.setVideoQuality(7, false, false);

        mChatMsgList = new ArrayList<>();
        // Each list keeps its own data list, adapter and RecyclerView; AddChatListView chooses
        // between the pair by message type.
        mChatMsgAdapter = new RoomListViewAdapter.ChatMessageAdapter(mChatMsgList);
        mChatListView = (RecyclerView) findViewById(R.id.chat_list_view);
        mChatListView.setLayoutManager(new MyLinearLayoutManager(LiveMainActivity.this));
        mChatListView.setAdapter(mChatMsgAdapter);

        mChatMsgListGoods = new ArrayList<>();
        mChatMsgAdapterGoods = new RoomListViewAdapter.ChatMessageNotBgAdapter(mChatMsgListGoods);
        mChatListViewGoods = (RecyclerView) findViewById(R.id.chat_list_view_goods);
        mChatListViewGoods.setLayoutManager(new MyLinearLayoutManager(LiveMainActivity.this));
        mChatListViewGoods.setAdapter(mChatMsgAdapterGoods);

        mTextMsgInputDialog = new TextMsgInputDialog();
        // Text typed here goes out as cmd "0"; on success sendCustomMessage echoes it into the
        // main chat list.
        mTextMsgInputDialog.setmOnTextSendListener(new TextMsgInputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg, boolean tanmuOpen) {
                mTextMsgInputDialog.dismiss();
                sendCustomMessage("0", msg); // 发消息
            }
        });
        //公告
        mAnnouncementInputDialog = new TextMsgInputDialog();
        // An announcement is first saved on the server by sendAnnouncement and broadcast as cmd
        // "1" only after that request succeeds.
        mAnnouncementInputDialog.setmOnTextSendListener(new TextMsgInputDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg, boolean tanmuOpen) {
                //关闭设置dialog
                mLiveSettingViewDialog.hide();
                mAnnouncementInputDialog.dismiss();
                //调用接口发送公告
                sendAnnouncement(pkId, msg);
            }
        });

        //美颜
        beautyViewDialog = new BeautyViewDialog(this);
        // 初始化UI的值
        beautyViewDialog.setBeautyLevel(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        // The activity itself receives the beauty and filter changes through onBeautyParamsChange.
        beautyViewDialog.setBeautyParamsChangeListener(this);

        //滤镜
        filterViewDialog = new FilterViewDialog(this);
        filterViewDialog.setBeautyParamsChangeListener(this);
        filterViewDialog.setFilterIndex(mFilter);
        //音效
        mAudioCtrlDialog = new TCAudioControlDialog(this);
        // The audio dialog drives the same room instance; editLive, ErrorExit and showErrorAndQuit
        // later detach it with setPusher(null).
        mAudioCtrlDialog.setPusher(liveRoom);
        //主播信息
        layoutAnchorInfoViewDialog = new AnchorInfoViewDialog(this);

        //优惠券
        couponDialog = new CouponDialog(pkId);

        //直播设置dialog
        mLiveSettingViewDialog = new LiveSettingViewDialog(this);
        mLiveSettingViewDialog.setPusher(liveRoom);
        // Each callback posts the hide of the settings dialog to the main looper and then opens
        // the next dialog or request straight away, so the hide runs only after the current click
        // handling has finished.
        mLiveSettingViewDialog.setISendAnnouncementListener(new LiveSettingViewDialog.ISendAnnouncementListener() {
            @Override
            public void onAnnouncement() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveSettingViewDialog.hide();
                    }
                });
                // Opens the announcement input, whose send handler hides the settings dialog again
                // before sending.
                showAnnouncementInputDialog();
            }

            @Override
            public void onSendMessage() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        mLiveSettingViewDialog.hide();
                    }
                });
                showInputMsgDialog();
            }

            @Override
            public void onBgm() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {


                        mLiveSettingViewDialog.hide();
                    }
                });
                mAudioCtrlDialog.show();
            }

            @Override
            public void onShare() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveSettingViewDialog.hide();
                    }
                });
                // The share dialog opens only after the share info request succeeds.
                requestShareInfo();
            }
        });

        //进场动画
        vipEnterView = findViewById(R.id.enter_view);
        // The entrance view is started here and stopped in onDestroy; AddPlayOn feeds it items for
        // cmds 5, 7 and 8.
        vipEnterView.start();


        ((RelativeLayout) findViewById(R.id.rl_root)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event);
            }
        });

        RelativeLayout rl_controllLayer = findViewById(R.id.anchor_rl_controllLayer);
        LinearLayout systemMessageLayout = findViewById(R.id.view_time);
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        // The controller slides the control layer and the time row together on a swipe.
        mTCSwipeAnimationController.setAnimationView(rl_controllLayer, systemMessageLayout);

        tv_wipe_tips = findViewById(R.id.tv_wipe_tips);
        mTCSwipeAnimationController.setIShowWipeTipsListener(new TCSwipeAnimationController.IShowWipeTipsListener() {
            @Override
            public void onWipeTips(int status) {
                // Only status 0 shows the swipe tip; startWipeTipsAnimation ignores other values.
                startWipeTipsAnimation(status);
            }

            @Override
            public void onGoneView() {


            }
        });
    }

    /**
     * Status 0 shows the tip and posts a hide that runs 3000 ms later; any other status leaves the
     * tip as it is.
     */
    private void startWipeTipsAnimation(int status) {
        if (status == 0) {
            tv_wipe_tips.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_wipe_tips.setVisibility(View.GONE);
                }
            }, 3000);

        }
    }


    @Override
    protected void initListener() {
        // Every control routes to this activity's onClick, which switches on the view id.
        findViewById(R.id.img_stop_live).setOnClickListener(this);
        findViewById(R.id.img_beauty).setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);
        findViewById(R.id.img_features).setOnClickListener(this);
        findViewById(R.id.img_leaderboard).setOnClickListener(this);
        findViewById(R.id.avatar_info).setOnClickListener(this);
        findViewById(R.id.img_shopping_cart).setOnClickListener(this);
        findViewById(R.id.btn_coupon).setOnClickListener(this);
        findViewById(R.id.btn_lucky_wheel).setOnClickListener(this);

        img_lock.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Three requests are started at once and may answer in any order; only the push URL
        // request leads on to login and going live, while the other two fill the goods total and
        // the coupon state.
        getPushUrl(pkId);
        requestLiveGoodsList(pkId);
        requestCouponData();

    }

    /**
     * 获取推流地址
     *
     * @param pkId 直播id
     */
    private void getPushUrl(final int pkId) {
        // Every request here follows one pattern: a parameter map, RequestParamsManager.addParams
        // with the same request code that reqAPI receives, and a NetStatusListener whose callbacks
        // update fields or the UI.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);

        // The map returned by addParams replaces the local one and is the map handed to reqAPI.
        params = RequestParamsManager.addParams(className, "5000010", params);
        RequestManager.reqAPI(this, params, "5000010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                //推流地址
                String pushUrl = ParseResponse.getRespString(result, "result");
                //签名
                String userSig = ParseResponse.getRespString(result, "userSig");
                //直播id
                String liveId = ParseResponse.getRespString(result, "liveId");
                //私密状态
                mPrivacyStatus = ParseResponse.getRespInt(result, "privacyStatus");
                //私密口令
                mPrivacyCode = ParseResponse.getRespString(result, "privacyCode");
                //私密状态改变
                changeLockStatus(mPrivacyStatus);
                // Example: a server value of 0 becomes a multiplier of 1 so the displayed
                // popularity equals the real count; a value of 3 is used as it is.
                int livePopularityTem = ParseResponse.getRespInt(result, "livePopularityBase");
                if (livePopularityTem == 0) {
                    livePopularityBase = 1;
                } else {
                    livePopularityBase = livePopularityTem;
                }
                // Login starts only when push URL, signature and live id are all present. If any
                // is empty, a toast is shown and the activity closes.
                if (!TextUtils.isEmpty(pushUrl) && !TextUtils.isEmpty(userSig) && !TextUtils.isEmpty(liveId)) {
                    login(userSig, pushUrl, liveId); //登录操作
                } else {
                    ToastUtil.showToast("获取推流地址失败，请重试");
                    finishToActivity();
                }
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {
                finishToActivity();
            }
        });
    }


    //查询优惠券信息
    private void requestCouponData() {
        // Loads the current coupon state once at start-up so cmd 14 grabs can be answered without
        // asking the server again.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("fkLiveId", pkId);
        params.put("distributionMode", 0);
        params = RequestParamsManager.addParams(className, "5000035", params);
        RequestManager.reqAPI(this, params, "5000035", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                LiveCouponEntity.RowsBean liveCouponEntity = ParseResponse.getRespObj(result, LiveCouponEntity.RowsBean.class);
                // A zero fkActTermsId is treated as no coupon, leaving robNum at 0 so every grab
                // is ignored until a 13 or 110 event sets a count.
                if (liveCouponEntity != null && liveCouponEntity.getFkActTermsId() != 0){
                    robNum = liveCouponEntity.getRobNum() - liveCouponEntity.getCouponSendNum();
                    // The server's recipient list replaces the local one and is later extended by
                    // grabs and sent with cmd 16.
                    userIds = liveCouponEntity.getMemberIdList();
                }
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);

            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * 开始直播
     *
     * @param pkId 直播id
     * @param type 直播类型
     */
    private void startLive(int pkId, int type) {
        // Called only from a createRoom success while isConnectionSucceeded is still false; a
        // failed request closes the activity, although the room has already been created.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);
        params.put("type", type);

        params = RequestParamsManager.addParams(className, "5000013", params);
        RequestManager.reqAPI(this, params, "5000013", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                isConnectionSucceeded = true;
                // The timer starts here, not at room creation, so the duration counts from the
                // moment the server accepts the start.
                startTimer();   //开启直播时长定时器

                // Viewers already in the room are counted through handleMemberJoinMsg, which skips
                // ids that are already listed, so later cmd 8 messages for the same viewers do not
                // count them twice.
                liveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        LogUtil.e("=====================errInfo:" + errInfo);
                    }

                    @Override
                    public void onSuccess(ArrayList<AudienceInfo> audienceList) {
                        for (int i = 0; i < audienceList.size(); ++i) {
                            AudienceInfo audienceItem = audienceList.get(i);
                            handleMemberJoinMsg(audienceItem.userID);
                        }
                    }
                });
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {
                ToastUtil.showToast("开始直播失败，请重试");
                finishToActivity();
            }
        });
    }

    /**
     * 提交直播数据并结束直播
     *
     */
    private void editLive() {
        // Sends the final statistics: duration formatted from mSecond, the current (not peak)
        // viewer count, goods clicks, the peak count and an empty goods detail.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);
        params.put("liveTime", TCUtils.formattedTime(mSecond));
        params.put("users", mCurrentMemberCount);
        params.put("goodClickNum", goodClickNum);
        params.put("livePeakNumber", livePeakNumber);
        params.put("goodsDetail", "");

        params = RequestParamsManager.addParams(className, "5000008", params);
        RequestManager.reqAPI(this, params, "5000008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                // The room is exited only after the server has stored the live data. The end
                // screen opens only after both steps succeed; if submitting fails the activity
                // stays on screen, and if leaving the room fails it closes without the end screen.
                liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onSuccess() {
                        if (mAudioCtrlDialog != null) {
                            mAudioCtrlDialog.unInit();
                            mAudioCtrlDialog.setPusher(null);
                            mAudioCtrlDialog.dismiss();
                            // The end screen receives only the live id.
                            Intent intent = new Intent(LiveMainActivity.this, LiveEndInfoActivity.class);
                            intent.putExtra("pkId", pkId);
                            startToActivity(intent);
                            finishToActivity();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtil.showToast(errInfo);
                        finishToActivity();
                    }
                });

            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {
                ToastUtil.showToast("结束直播失败，请重试");
            }
        });
    }

    /**
     * 错误退出房间
     */
    private void ErrorExit() {
        // Leaves the room without submitting statistics; used when createRoom fails and when the
        // room reports error -7. The activity closes whether or not the exit succeeds.
        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onSuccess() {
                if (mAudioCtrlDialog != null) {
                    mAudioCtrlDialog.unInit();
                    mAudioCtrlDialog.setPusher(null);
                    mAudioCtrlDialog.dismiss();
                    finishToActivity();
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                finishToActivity();
            }
        });
    }

    /**
     * 发送直播公告
     *
     * @param pkId         直播id
     * @param announcement 公告内容
     */
    private void sendAnnouncement(int pkId, final String announcement) {
        // The announcement goes to the room as cmd "1" only after the server accepts it;
        // addMessageItem's switch has no branch for cmd 1, so the host's own echo adds nothing to
        // the chat.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);
        params.put("announcement", announcement);

        params = RequestParamsManager.addParams(className, "5000003", params);
        RequestManager.reqAPI(this, params, "5000003", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                sendCustomMessage(String.valueOf(1), announcement);
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    //分享直播数据请求
    private void requestShareInfo() {
        // Fetches the share content on each share request; the share dialog is built only when the
        // response parses to a non-null entity.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("fkLiveId", pkId);

        params = RequestParamsManager.addParams(className, "5000022", params);
        RequestManager.reqAPI(this, params, "5000022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                LiveShareInfoEntity liveShareDto = ParseResponse.getRespObj(result, LiveShareInfoEntity.class);
                if (liveShareDto != null) {
                    new ShareLiveDialog(LiveMainActivity.this, liveShareDto).show();
                }

            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    //商品列表获取
    private void requestLiveGoodsList(int pkId) {
        // Asks for a single page of size one because only the total count in the response is used,
        // to fill the goods label.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);
        params.put("currentPage", 1);
        params.put("pageSize", 1);
        params.put("keyword", "");

        params = RequestParamsManager.addParams(className, "5000012", params);
        RequestManager.reqAPI(this, params, "5000012", "className", false, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                LiveGoodsEntity liveGoodsEntity = ParseResponse.getRespObj(result, LiveGoodsEntity.class);
                tv_goodsTotal.setText(String.valueOf(liveGoodsEntity.getGoodsTotal()));
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * Builds the login info from the server signature and live id, using pkId as user id and the
     * intent's anchor name and logo; a login error closes the activity, and login success creates
     * the room named after the anchor with the push URL.
     */
    private void login(final String userSig, final String pushUrl, final String liveId) {
        loginInfo = new LoginInfo();
        loginInfo.sdkAppID = 0L; // SDK app id placeholder
        loginInfo.userID = String.valueOf(pkId);
        loginInfo.userSig = userSig;
        loginInfo.userName = anchorName;
        loginInfo.userAvatar = anchorLogo;
        loginInfo.liveId = liveId;
        liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtil.showToast(errInfo + "请重试");
                finishToActivity();

            }

            @Override
            public void onSuccess() {
                // The live id from the push URL response serves as the room id.
                liveRoom.createRoom(loginInfo.liveId, anchorName, pushUrl, new IMLVBLiveRoomListener.CreateRoomCallback() {
                    @Override
                    public void onSuccess(String roomId) {
                        if (!isConnectionSucceeded) {
                            startLive(pkId, liveType);
                        }

                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        ToastUtil.showToast("直播异常，请重试");
                        // A failed room creation leaves through ErrorExit, which tries to exit the
                        // room before closing.
                        ErrorExit();

                    }
                });
            }
        });
    }

    /**
     * Dialogs for goods, leaderboard and the lucky wheel are created fresh on each tap, while
     * beauty, filter, settings and coupon reuse the instances built in initView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_stop_live: //退出直播
                // Before the live has started, the stop button does nothing.
                if (isConnectionSucceeded) {
                    showStopLiveDialog();
                }
                break;
            case R.id.img_shopping_cart:
                new LiveGoodsDialog(this, pkId, false).show();//编辑商品
                break;
            case R.id.img_beauty:   //设置美颜
                if (beautyViewDialog != null) {
                    beautyViewDialog.show();
                }
                break;
            case R.id.img_filter:   //滤镜
                if (filterViewDialog != null) {
                    filterViewDialog.show();
                }
                break;
            case R.id.img_leaderboard:
                ShareLeaderboardDialog shareLeaderboardDialog = new ShareLeaderboardDialog(this, pkId);
                shareLeaderboardDialog.show();
                break;
            case R.id.img_features:
                if (mLiveSettingViewDialog != null) {
                    mLiveSettingViewDialog.show();
                }
                break;
            case R.id.img_lock://设置私密
                // The private-live dialog opens only after the current status has been fetched
                // from the server.
                inquirePrivateStatus(pkId);
                break;
            case R.id.avatar_info://查看主播信息
                // The anchor info dialog opens only after the live info request succeeds.
                requestLiveInfo(pkId);
                break;
            case R.id.btn_coupon://优惠券
                couponDialog.show(getSupportFragmentManager(),"");
                break;
            case R.id.btn_lucky_wheel://转盘抽奖
                new LuckyWheelDialog(this,pkId).show();
                break;
            default:
                break;
        }
    }


    //直播间信息请求
    private void requestLiveInfo(int pkId) {
        // Fills the anchor info dialog with the anchor's logo, name and introduction plus the
        // live's own introduction, then shows it.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("pkId", pkId);

        params = RequestParamsManager.addParams(className, "5000002", params);
        RequestManager.reqAPI(this, params, "5000002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                LiveInfoEntity liveInfo = ParseResponse.getRespObj(result, LiveInfoEntity.class);
                if (liveInfo != null && liveInfo.getLiveInfo() != null) {
                    layoutAnchorInfoViewDialog.setData(liveInfo.getLiveInfo().getVsStoreAnchorDto().getUserLogo(), liveInfo.getLiveInfo().getVsStoreAnchorDto().getName(), liveInfo.getLiveInfo().getVsStoreAnchorDto().getIntroduction(), liveInfo.getLiveInfo().getIntroduction());
                    layoutAnchorInfoViewDialog.show();
                }
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void showInputMsgDialog() {
        // Both input dialogs are shown through the support fragment manager with an empty tag.
        mTextMsgInputDialog.show(getSupportFragmentManager(), "");
    }

    private void showAnnouncementInputDialog() {
        mAnnouncementInputDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    private void sendCustomMessage(final String cmd, final String msg) {
        // Broadcasts a custom message and, once the room confirms it, feeds the same command and
        // text into addMessageItem under the host's login name, id and avatar, so the host's own
        // message is routed the same way as a viewer's. Example: cmd "0" with "hello" lands in the
        // main chat list.
        liveRoom.sendRoomCustomMsg(cmd, msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtil.showToast("消息发送失败");
            }

            @Override
            public void onSuccess() {
                addMessageItem(loginInfo.userName, loginInfo.userID, msg, loginInfo.userAvatar, cmd, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
            }
        });
    }

    /**
     * 发送消息
     *
     */
    private void sendSenders(String cmd,String data) {
        // Broadcasts a command to the room without echoing it locally, so the host's counters and
        // lists are not changed by its own broadcasts; both success and failure are ignored.
        liveRoom.sendRoomCustomMsg(cmd, data, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕获物理返回键
        // The back key is always consumed: before the live starts it does nothing, and afterwards
        // it opens the stop confirmation, so leaving is possible only through editLive or an error
        // path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isConnectionSucceeded) {
                showStopLiveDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showPrivateLiveDialog() {
        // The dialog is prefilled with the status and code last read from the server; the right
        // button passes the chosen values on to changePrivateStatus.
        PrivateLiveDialog dialog = new PrivateLiveDialog(this, mPrivacyStatus, mPrivacyCode);
        dialog.setIOnClickListener(new PrivateLiveDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();

            }

            @Override
            public void onClickRight(String privacyCode, int privacyStatus) {
                dialog.dismiss();
                changePrivateStatus(pkId, privacyStatus, privacyCode);
            }
        });
        dialog.show();
    }


    /**
     * 查询私密状态
     *
     * @param fkLiveId
     */
    private void inquirePrivateStatus(int fkLiveId) {
        // Refreshes the stored status and code and the lock icon before showing the dialog, so the
        // dialog never shows stale values.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("fkLiveId", fkLiveId);

        params = RequestParamsManager.addParams(className, "5000033", params);
        RequestManager.reqAPI(this, params, "5000033", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                mPrivacyStatus = ParseResponse.getRespInt(result, "privacyStatus");
                mPrivacyCode = ParseResponse.getRespString(result, "privacyCode");
                changeLockStatus(mPrivacyStatus);
                showPrivateLiveDialog();
            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 修改私密状态
     *
     * @param fkLiveId
     */
    private void changePrivateStatus(int fkLiveId, int privacyStatus, String privacyCode) {
        // The fields and icon are taken from the response rather than from the requested values,
        // so they show what the server actually stored.
        WeakHashMap<String, Object> params = new WeakHashMap<>(); //入参列表
        params.put("fkLiveId", fkLiveId);
        params.put("privacyStatus", privacyStatus);
        params.put("privacyCode", privacyCode);

        params = RequestParamsManager.addParams(className, "5000027", params);
        RequestManager.reqAPI(this, params, "5000027", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String result) throws Exception {
                mPrivacyStatus = ParseResponse.getRespInt(result, "privacyStatus");
                mPrivacyCode = ParseResponse.getRespString(result, "privacyCode");
                changeLockStatus(mPrivacyStatus);
                ToastUtil.showToast("修改成功");

            }

            @Override
            public void onError(String method, String result) throws Exception {
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Value 1 selects the lock icon; every other value, including 0, selects the unlocked icon.
     */
    private void changeLockStatus(int value) {
        if (value == 1) {
            img_lock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_lock));
        } else {
            img_lock.setImageDrawable(ResUtil.getDrawable(R.drawable.icon_unlock));
        }
    }

    //设置再次确认关闭框
    private void showStopLiveDialog() {
        // The dialog cannot be cancelled, so it closes only through its buttons; the right button
        // starts editLive, which ends the live only if the server accepts the statistics.
        final LiveTipsDialog dialog = new LiveTipsDialog(this);
        dialog.setContent("确定停止直播？");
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
     * 处理选择音乐的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled; its Uri is handed to the audio
        // control dialog.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (null != data) {
                String logtag = "LiveMainActivity";
                Uri selectedAudio = data.getData();
                if (mAudioCtrlDialog != null) {
                    mAudioCtrlDialog.processActivityResult(selectedAudio);
                } else {
                    LogUtil.e(logtag, "NULL Pointer! Get Music Failed");
                }
            } else {
                LogUtil.e("LiveMainActivity", "null data");
            }
        }
    }

    /**
     * All room messages go through here: the work runs on the UI thread because room callbacks and
     * network callbacks call it, the item gets a local HH:mm time stamp, and the cmd string
     * decides what happens.
     */
    private void addMessageItem(final String userName, final String userId, final String msg, final String logo, final String cmd, final RoomListViewAdapter.TextChatMsg.Aligment pos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String items = formatter.format(curDate);
                RoomListViewAdapter.TextChatMsg item = new RoomListViewAdapter.TextChatMsg(userName, items, msg, logo, cmd, pos);
                // An empty cmd builds the item but adds it nowhere.
                if (!TextUtils.isEmpty(cmd)) {
                    int cmdValue;
                    try {
                        // Parsing through Double accepts "8" and "8.0" alike as 8; a non-numeric
                        // cmd is logged and the message dropped.
                        cmdValue = Double.valueOf(cmd).intValue();
                    } catch (NumberFormatException e) {
                        LogUtil.e("LiveMainActivity", "invalid cmd: " + cmd);
                        return;
                    }
                    switch (cmdValue) {
                        case 0:     //普通消息
                        case 2:
                        case 4:
                        case 18:
                            // Normal chat text and cmds 2, 4 and 18 share the main chat list.
                            AddChatListView(0, item);
                            break;
                        case 3:
                            AddChatListView(3, item);
                            break;
                        case 5:
                        case 7:
                            // Cmds 5 and 7 only play the entrance effect; cmd 8 also counts the
                            // viewer.
                            AddPlayOn(item);
                            break;
                        case 8://进入直播
                            AddPlayOn(item);
                            handleMemberJoinMsg(userId);    //更新直播列表
                            break;
                        case 9:     //退出房间
                            // Removes the sender from the viewer count; nothing is shown in the
                            // chat.
                            handleMemberQuitMsg(userId);
                            break;
                        case 11:    //商品点击
                            goodClickNum++;
                            break;
                        case 14:    //抢优惠券
                            // A grab succeeds only while coupons remain: the winner is announced
                            // with cmd 15, recorded in userIds and robNum drops by one. Example:
                            // with robNum 2, the first grab leaves 1, the second reaches 0 and
                            // sends cmd 16, and a third grab is ignored.
                            if (robNum > 0) {
                                sendSenders(String.valueOf(15),userId);

                                userIds.add(userId);
                                robNum -= 1;
                                if (robNum == 0){
                                    // The sticky MsgEvent(16) is posted through the main looper;
                                    // EventBus keeps sticky events, so a subscriber registering
                                    // later still receives it.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().postSticky(new MsgEvent(16));
                                        }
                                    });

                                    // When the last coupon goes, the full recipient list is sent
                                    // as a JSON array.
                                    sendSenders(String.valueOf(16),new Gson().toJson(userIds));
                                }
                            }
                            break;
                        case 19:    //点赞数量更新
                            // An empty body leaves likes unchanged; a non-numeric body is logged
                            // and ignored.
                            if (TextUtils.isEmpty(msg)) {
                                break;
                            } else {
                                int currentLikes;
                                try {
                                    currentLikes = Double.valueOf(msg).intValue();
                                } catch (NumberFormatException e) {
                                    LogUtil.e("LiveMainActivity", "invalid likes: " + msg);
                                    break;
                                }
                                // Like counts never go down: with 120 stored, a message of "100"
                                // is ignored and "130.0" raises it to 130 and refreshes the label.
                                if (currentLikes > likes) {
                                    likes = currentLikes;
                                    mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));

                                }

                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        });
    }

    /**
     * 进场效果
     */
    private void AddPlayOn(RoomListViewAdapter.TextChatMsg item) {
        // Hands the item to the entrance view started in initView.
        vipEnterView.addView(item);
    }

    /**
     * 聊天消息
     */
    private void AddChatListView(int type, RoomListViewAdapter.TextChatMsg msg) {
        // Type 0 goes to the main list and any other type to the goods list. Auto-scroll happens
        // only when the list was already at the bottom before the item was added, so a host
        // reading older messages is not pulled down; the scroll is posted so it runs after the
        // adapter update is laid out.
        if (type == 0) {
            mChatMsgAdapter.addData(msg);
            if (!mChatListView.canScrollVertically(1)) {
                mChatListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatListView.scrollToPosition(mChatMsgAdapter.getItemCount() - 1);
                    }
                });
            }
        } else {

            mChatMsgAdapterGoods.addData(msg);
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
     * 增加观众
     *
     * @param userID
     */
    protected void handleMemberJoinMsg(String userID) {
        // A repeated id does not change the count but still refreshes the label and rebroadcasts
        // cmd 6. Example with base 5: ids A and B give count 2 and popularity 10; another join
        // from A keeps 2 and 10.
        for (int i = 0; i < memberUserIdList.size(); ++i) {
            String userId = memberUserIdList.get(i);
            if (userId.equals(userID)) {
                mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
                sendSenders(String.valueOf(6),String.valueOf(mCurrentMemberCount));
                return;
            }
        }

        // A new id is appended, the count and peak rise, and the new real count goes to the room
        // as cmd 6.
        memberUserIdList.add(userID);
        mCurrentMemberCount++;

        if (livePeakNumber < mCurrentMemberCount) {
            livePeakNumber = mCurrentMemberCount;
        }

        mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));

        sendSenders(String.valueOf(6),String.valueOf(mCurrentMemberCount)); //发送直播人气更新
    }

    /**
     * Formats a count for display: values up to 0 show "0", below 100000 the plain number, below
     * 1000000 ten-thousands with one decimal plus "w" (123456 gives "12.3w", 150000 gives
     * "15.0w"), below 10000000 whole millions times 100 plus "w+" (3456789 gives "300w+"), and
     * above that whole tens of millions times 1000 plus "w+" (25000000 gives "2000w+").
     */
    private String toNumber(int value) {
        String str = "0";
        if (value <= 0) {
            str = "0";
        } else if (value < 10 * 10000) {
            str = String.valueOf(value);
        } else if (value < 100 * 10000 && value >= 10 * 10000) {
            // Dividing by 10000.0 gives a double; setScale with ROUND_HALF_UP keeps one decimal,
            // so 12.35 would become 12.4.
            BigDecimal bigDecimal = new BigDecimal(value / (10000.0));
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            str = bigDecimal.doubleValue() + "w";
        } else if (value < 1000 * 10000 && value >= 100 * 10000) {
            str = (int) (value / (100 * 10000.0)) * 100 + "w+";
        } else {
            str = (int) (value / (1000 * 10000.0)) * 1000 + "w+";
        }
        return str;
    }

    /**
     * 减少观众
     *
     * @param userID
     */
    protected void handleMemberQuitMsg(String userID) {
        // An unknown id leaves the count unchanged, but the label is refreshed and cmd 6 is still
        // sent; the list holds no duplicates, so remove takes out the only match.
        String removeUserId = null;
        for (int i = 0; i < memberUserIdList.size(); ++i) {
            String userId = memberUserIdList.get(i);
            if (userId.equals(userID)) {
                removeUserId = userId;
            }
        }
        if (null != removeUserId) {
            memberUserIdList.remove(removeUserId);
            mCurrentMemberCount--;
        }
        mMemberCount.setText(MessageFormat.format("人气 {0} | 点赞 {1}", toNumber(mCurrentMemberCount * livePopularityBase), toNumber(likes)));
        sendSenders(String.valueOf(6),String.valueOf(mCurrentMemberCount));
    }

    /**
     * Stops the duration timer, detaches the audio dialog from the pusher and shows the error
     * fragment with the code and message; commitAllowingStateLoss lets the fragment be added even
     * after the activity has saved its state. The activity is not finished here.
     */
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        stopTimer();
        if (mAudioCtrlDialog != null) {
            mAudioCtrlDialog.unInit();
            mAudioCtrlDialog.setPusher(null);
            mAudioCtrlDialog.dismiss();
        }
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putInt("errorCode", errorCode);
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(mErrDlgFragment, "loading");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Keys 1, 2 and 10 each change one stored level and then reapply all four values together, so
     * the room always gets the latest of each; key 5 sets the filter bitmap for the chosen index
     * at full strength. The null checks cover calls that arrive before initView has created the
     * room.
     */
    @Override
    public void onBeautyParamsChange(BeautyParams params, int key) {
        switch (key) {
            case 1:     //美颜风格和等级
                mBeautyStyle = params.mBeautyStyle;
                mBeautyLevel = params.mBeautyLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 2:     //美白
                mWhiteningLevel = params.mWhiteLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 10:    //红润
                mRuddyLevel = params.mRuddyLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 5:     //滤镜
                if (liveRoom != null) {
                    liveRoom.getBeautyManager().setFilter(TCUtils.getFilterBitmap(getResources(), params.mFilterIdx));
                    liveRoom.getBeautyManager().setFilterStrength(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the label update to the looper of the calling thread, which is the UI thread here
     * because BroadcastTimerTask calls this through runOnUiThread.
     */
    protected void onBroadcasterTimeUpdate(final long cacheCount) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mBroadcastTime.setText(MessageFormat.format("直播中：{0}", TCUtils.formattedTime(cacheCount)));

            }
        });

    }

    /**
     * ------------------------------------------------------
     * 直播时长计时器
     * ------------------------------------------------------
     */
    private class BroadcastTimerTask extends TimerTask {

        /**
         * Runs on the Timer's background thread once per second; mSecond is read again when the UI
         * runnable runs, so the label shows the value current at that moment.
         */
        @Override
        public void run() {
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
     * A daemon Timer whose first tick comes after 1000 ms and then every 1000 ms; the null check
     * keeps a second call from starting another timer. Example: after 65 ticks mSecond is 65 and
     * the label shows TCUtils.formattedTime(65).
     */
    private void startTimer() {
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        // The task and the timer thread are cancelled; mBroadcastTimer stays set. Because of
        // that, a later startTimer call will not schedule a new task.
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
        }
    }


    /**
     * Only errors and custom messages are acted on; viewer joins and exits are tracked through
     * cmds 8 and 9 instead of onAudienceEnter and onAudienceExit.
     */
    private final class MLVBLiveRoomListener implements IMLVBLiveRoomListener {

        @Override
        public void onDebugLog(String line) {
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            // Error -7 shows the signed-in-elsewhere message and leaves the room through
            // ErrorExit; every other error goes to showErrorAndQuit.
            if (errorCode == -7) {
                ToastUtil.showToast("您直播间已在其他地方登录，您被迫下线");
                ErrorExit();
            } else {
                showErrorAndQuit(errorCode, errorMsg);
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        }

        @Override
        public void onAnchorEnter(AnchorInfo anchorInfo) {
        }

        @Override
        public void onAnchorExit(AnchorInfo anchorInfo) {
        }

        @Override
        public void onRequestRoomPK(AnchorInfo anchorInfo) {
        }

        @Override
        public void onQuitRoomPK(AnchorInfo anchorInfo) {
        }

        @Override
        public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        }

        @Override
        public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
            // Every custom command from the room, text or control, takes the same path through
            // addMessageItem as the host's own echoes.
            addMessageItem(userName, userID, message, userAvatar, cmd, RoomListViewAdapter.TextChatMsg.Aligment.LEFT);
        }

        @Override
        public void onAudienceEnter(AudienceInfo audienceInfo) {
        }

        @Override
        public void onAudienceExit(AudienceInfo audienceInfo) {

        }

        @Override
        public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        }

        @Override
        public void onKickoutJoinAnchor() {
        }

        @Override
        public void onRoomDestroy(String roomID) {
        }
    }


    /**
     * Selects which counter getNetSpeed reads: UP uses transmitted bytes, DOWN received bytes; UP
     * is the default.
     */
    private SpeedType type = SpeedType.UP;

    public enum SpeedType {
        UP,
        DOWN,
    }

    /**
     * Baselines are captured when the activity object is created, so the first sample covers all
     * traffic since then.
     */
    private long total_tdata = TrafficStats.getTotalTxBytes();  //总发送字节数
    private long total_rdata = TrafficStats.getTotalRxBytes();
    private TextView tv_netSeep; //网速
    /**
     * Sampling interval in seconds and the divisor in getNetSpeed; with 1, a sample is one
     * second's byte count.
     */
    private int count = 1;
    @SuppressLint("HandlerLeak")
    private Handler mNetSeepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 接收到消息后处理
             */
            String speed = "0b/s";
            // Formats the bytes per interval with integer division: over 1048576 in "Mb/s", over
            // 1024 in "Kb/s", otherwise in "b/s". Example: 250000 gives 250000 / 1024 = 244, shown
            // as "244Kb/s".
            if (msg.arg1 > 1024 * 1024) {
                speed = msg.arg1 / 1024 / 1024 + "Mb/s";
            } else if (msg.arg1 > 1024) {
                speed = msg.arg1 / 1024 + "Kb/s";
            } else {
                speed = msg.arg1 + "b/s";
            }
            tv_netSeep.setText(speed);
        }
    };

    /**
     * The runnable reschedules itself before sampling, so it repeats every count seconds until
     * stopMetSeep removes it; the sample reaches the label through a message to the same handler.
     */
    private Runnable mNetSeepRunnable = new Runnable() {
        @Override
        public void run() {
            /**
             * 开启延时任务
             */

            mNetSeepHandler.postDelayed(mNetSeepRunnable, count * 1000);
            Message msg = mNetSeepHandler.obtainMessage();
            msg.arg1 = getNetSpeed();
            mNetSeepHandler.sendMessage(msg);
        }
    };

    /**
     * Returns the bytes moved since the last sample and moves the baseline forward. The first
     * sample after onResume also covers the time spent paused, since the baseline does not move
     * while sampling is stopped.
     */
    private int getNetSpeed() {
        long total;
        if (type == SpeedType.UP) {
            total = TrafficStats.getTotalTxBytes() - total_tdata;
            total_tdata = TrafficStats.getTotalTxBytes();
        } else {
            total = TrafficStats.getTotalRxBytes() - total_rdata;
            total_rdata = TrafficStats.getTotalRxBytes();
        }
        // The long difference is divided by the interval and cast to int for Message.arg1.
        return (int) (total / count);
    }

    public void startMetSeep() {
        // The delay is zero, so the first sample is taken as soon as the main looper runs the
        // runnable.
        mNetSeepHandler.postDelayed(mNetSeepRunnable, 0 * count * 1000);
    }

    /**
     * Sets the direction before the first sample; the baseline of the newly chosen counter is
     * whatever it was at its last use or at construction.
     */
    public void startMetSeep(SpeedType type) {
        setType(type);
        mNetSeepHandler.postDelayed(mNetSeepRunnable, 0 * count * 1000);
    }

    /**
     * Removes only the pending runnable; a sample message already queued is still shown.
     */
    public void stopMetSeep() {
        mNetSeepHandler.removeCallbacks(mNetSeepRunnable);
    }


    /**
     * Takes effect at the next sample, which compares against that counter's own baseline.
     */
    public void setType(SpeedType type) {
        this.type = type;
    }


}
