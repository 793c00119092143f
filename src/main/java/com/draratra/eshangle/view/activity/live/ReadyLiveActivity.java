/*
 * Shows the anchor a camera preview and the details of an upcoming live broadcast, lets them tune
 * beauty and filter settings, flip the camera and share the live, then hands over to
 * LiveMainActivity. The shared MLVBLiveRoom instance drives the preview: initView and onResume
 * start it and onPause stops it. Beauty, whitening, ruddy and filter levels live in fields that
 * the two settings dialogs change through onBeautyParamsChange, which pushes them on to the live
 * room. Tapping go-live first asks the server for the group headcount, then either shows a
 * warning, re-fetches the live info, or opens the live screen with the live id, anchor data,
 * current levels and camera side.
 */
package com.draratra.eshangle.view.activity.live;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.LiveInfoEntity;
import com.draratra.eshangle.model.enitity.response.LiveShareInfoEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IOnBeautyParamsChangeListener;
import com.draratra.eshangle.view.activity.live.liveroom.utils.TCUtils;
import com.draratra.eshangle.view.activity.live.liveroom.widget.BeautyViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.FilterViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.ShareLiveDialog;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.CircleImageView;
import com.draratra.frame.view.widget.RoundImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.WeakHashMap;

public class ReadyLiveActivity extends BaseActivity implements IOnBeautyParamsChangeListener {


    private TXCloudVideoView videoView;
    private MLVBLiveRoom liveRoom;
    /**
     * The three levels start at 5. initView applies them to the live room and loads them into the
     * beauty dialog, and requestGroupNum forwards them to the live screen.
     */
    private int mBeautyLevel = 5;
    private int mWhiteningLevel = 5;
    private int mRuddyLevel = 5;
    private int mFilterLevel = 0;
    /**
     * Passed with the three levels on every setBeautyStyle call, and replaced when the beauty
     * dialog reports key 1.
     */
    private int mBeautyStyle = 0;
    /**
     * Only read once in initView; false leaves local audio unmuted during the preview.
     */
    private boolean mPusherMute = false;

    private BeautyViewDialog  beautyViewDialog;
    private FilterViewDialog  filterViewDialog;
    private RoundImageView    img_logoImg; //  直播抓拍图
    private TextView          tv_liveName; //  直播名称
    private TextView          tv_startDate; //  开播时间
    private CircleImageView   img_userLogo; //  商户logo
    private TextView          tv_anchorName; //  商户名称
    private TextView          tv_introduction; //  直播简介
    private ImageView         img_reverse_camera; //   转换摄像头

    /**
     * Last parsed response of request 5000002. It stays null until that request succeeds, and
     * requestGroupNum checks it before launching the live screen.
     */
    private LiveInfoEntity    liveInfoEntity;
    /**
     * Tracks which camera is active. It flips after each switchCamera, is reused by onResume to
     * restart the preview on the same side, and is passed to the live screen.
     */
    private boolean           frontCamera=true;
    private int               pkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(ReadyLiveActivity.this);
        setContentView(R.layout.activity_ready_live);
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the anchor watches the preview without touching the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped, using frontCamera so a flip made before the
        // pause is kept.
        liveRoom.startLocalPreview(frontCamera, videoView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera preview while the activity is not in the foreground.
        liveRoom.stopLocalPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs keeps them from outliving the activity's window.
        beautyViewDialog.dismiss();
        filterViewDialog.dismiss();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setMargins((RelativeLayout) findViewById(R.id.titleView), 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        videoView = (TXCloudVideoView) findViewById(R.id.localVideoView);
        liveRoom = MLVBLiveRoom.sharedInstance(getApplicationContext());
        liveRoom.startLocalPreview(frontCamera, videoView);
        // Applies the starting beauty values before the user has opened any dialog.
        liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        liveRoom.muteLocalAudio(mPusherMute);

        // A missing extra yields 0, and that 0 is still sent in the live info and share requests.
        pkId = getIntent().getIntExtra("pkId",0); //  获取直播pkId

        img_logoImg = findViewById(R.id.img_logoImg);
        tv_liveName = findViewById(R.id.tv_liveName);
        tv_startDate = findViewById(R.id.tv_startDate);
        img_userLogo = findViewById(R.id.img_userLogo);
        tv_anchorName = findViewById(R.id.tv_anchorName);
        tv_introduction = findViewById(R.id.tv_introduction);
        tv_introduction.setFocusableInTouchMode(false);

        beautyViewDialog = new BeautyViewDialog(this);
        // The dialog's sliders start from the same levels the live room was just given, so the two
        // agree.
        beautyViewDialog.setBeautyLevel(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        beautyViewDialog.setBeautyParamsChangeListener(this);

        filterViewDialog = new FilterViewDialog(this);
        filterViewDialog.setBeautyParamsChangeListener(this);
        filterViewDialog.setFilterIndex(mFilterLevel);

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        findViewById(R.id.img_beauty).setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        img_reverse_camera = findViewById(R.id.img_reverse_camera);
        img_reverse_camera.setOnClickListener(this);
        findViewById(R.id.tv_go_live).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Fills the header views once the live info response arrives; until then liveInfoEntity is
        // null.
        requestLiveInfo(pkId);
    }

    private void requestLiveInfo(int pkId){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId",pkId);
        RequestManager.reqAPI(ReadyLiveActivity.this,
                RequestParamsManager.addParams(className, "5000002", params),
                "5000002",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        // Stored even when parsing yields null. updateUI ignores null, and
                        // requestGroupNum then asks again instead of launching.
                        liveInfoEntity = ParseResponse.getRespObj(msg, LiveInfoEntity.class);
                        updateUI(liveInfoEntity);
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        // Server-side errors only show their message. Network failures reach
                        // onFailure, which does nothing.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    private void requestShareInfo(){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The share request sends the same live id under the key fkLiveId.
        params.put("fkLiveId",pkId);
        RequestManager.reqAPI(ReadyLiveActivity.this,
                RequestParamsManager.addParams(className, "5000022", params),
                "5000022",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        LiveShareInfoEntity shareInfoEntity = ParseResponse.getRespObj(msg, LiveShareInfoEntity.class);
                        // A share dialog is built for each successful response, and only when
                        // parsing produced an object.
                        if (shareInfoEntity != null) {
                            ShareLiveDialog shareLiveDialog = new ShareLiveDialog(ReadyLiveActivity.this,shareInfoEntity);
                            shareLiveDialog.show();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    private void updateUI(LiveInfoEntity liveInfoEntity){
        if (liveInfoEntity == null) {
            return;
        }
        // Both the live info and its anchor DTO are read without null checks, so the response must
        // carry both.
        LiveInfoEntity.LiveInfoBean liveInfo = liveInfoEntity.getLiveInfo();
        GlideUtils.loadImage(this, liveInfo.getLogoImg(), img_logoImg);
        tv_liveName.setText(liveInfo.getLiveName());
        // The start date is formatted with the date-only pattern from DateTimeUtil.
        tv_startDate.setText(DateTimeUtil.getTime(liveInfo.getStartDate(), DateTimeUtil.TIME_FORMAT_DATE));

        GlideUtils.loadImage(this, liveInfo.getVsStoreAnchorDto().getUserLogo(), img_userLogo);
        tv_anchorName.setText(liveInfo.getVsStoreAnchorDto().getName());
        tv_introduction.setText(liveInfo.getIntroduction());
        tv_introduction.setFocusableInTouchMode(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_beauty:
                beautyViewDialog.show();
                break;
            case R.id.img_filter:
                filterViewDialog.show();
                break;
            case R.id.img_reverse_camera:
                  // The camera flips in onAnimationEnd, after the 300 ms rotation, and frontCamera
                  // flips in the same place so it matches the room's camera.
                  YoYo.with(Techniques.RotateIn).duration(300).delay(1).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                      @Override
                      public void onAnimationStart(Animator animation) {

                      }

                      @Override
                      public void onAnimationEnd(Animator animation) {
                          liveRoom.switchCamera();
                          frontCamera=!frontCamera;
                      }

                      @Override
                      public void onAnimationCancel(Animator animation) {

                      }

                      @Override
                      public void onAnimationRepeat(Animator animation) {

                      }
                  }).playOn(img_reverse_camera);
                break;

            case R.id.tv_go_live:
                // Launching waits for the headcount reply. The tap itself only sends the request.
                requestGroupNum();  //  查询当前Im群组人数
                break;

            case R.id.tv_share:
                requestShareInfo();
                break;
        }
    }

    private void requestGroupNum(){
        // The parameter map is empty, so only what addParams adds for request 5000021 is sent.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        RequestManager.reqAPI(ReadyLiveActivity.this,
                RequestParamsManager.addParams(className, "5000021", params),
                "5000021",
                className,
                true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        // The field is read as a string and parsed. A non-numeric value makes
                        // Integer.valueOf throw out of onSuccess.
                        int imGroupNum=Integer.valueOf(ParseResponse.getRespString(msg, "imGroupNum"));
                        // Strictly greater than 50: a count of 51 shows the full-room warning,
                        // while 50 goes on to launch.
                        if (imGroupNum>50){
                            showRoomFullDilaog();//    显示聊天室满员提示
                        } else if (liveInfoEntity == null || liveInfoEntity.getLiveInfo() == null) {
                            requestLiveInfo(pkId);
                        } else{
                            Intent intent = new Intent(ReadyLiveActivity.this, LiveMainActivity.class);
                            // The live id comes from the server response, not from the pkId field
                            // read from the intent.
                            intent.putExtra("pkId", liveInfoEntity.getLiveInfo().getPkId());
                            intent.putExtra("anchorName", liveInfoEntity.getLiveInfo().getVsStoreAnchorDto().getName());
                            intent.putExtra("anchorLogo", liveInfoEntity.getLiveInfo().getVsStoreAnchorDto().getUserLogo());
                            // Forwards the levels chosen here so the live screen can start with
                            // the same look.
                            intent.putExtra("beautyLevel", mBeautyLevel);
                            intent.putExtra("whiteningLevel", mWhiteningLevel);
                            intent.putExtra("ruddyLevel", mRuddyLevel);
                            intent.putExtra("filterLevel", mFilterLevel);
                            intent.putExtra("frontCamera", frontCamera);
                            startToActivity(intent);
                            // Finishing removes this screen, so going back from the live screen
                            // does not return to the preview.
                            finishToActivity();
                        }

                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * Builds a single-button notice that the chat room is full. Only the right-button callback
     * does anything, and it closes the dialog.
     */
    private void showRoomFullDilaog(){
        final LiveTipsDialog liveTipsDialog = new LiveTipsDialog(this);
        liveTipsDialog.setTitle("提示");
        liveTipsDialog.setContent("无法开始直播，请联系星帆技术人员增加音视频聊天室。");
        // With one button shown, onClickLeft is left empty.
        liveTipsDialog.setShowSingleButton();
        liveTipsDialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickRight() {
                liveTipsDialog.dismiss();
            }

            @Override
            public void onClickLeft() {

            }
        });
        liveTipsDialog.show();
    }

    @Override
    public void onBeautyParamsChange(BeautyParams params, int key) {
        // key: 1 beauty, 2 whitening, 10 ruddy, 5 filter
        switch (key) {
            case 1:
                // Each beauty case stores only the value that changed, then resends all four, so
                // the other settings keep their current values.
                mBeautyStyle = params.mBeautyStyle;
                mBeautyLevel = params.mBeautyLevel;
                if (liveRoom != null)
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 2:
                mWhiteningLevel = params.mWhiteLevel;
                // The null checks let a dialog callback arrive without failing if the live room
                // has not been assigned.
                if (liveRoom != null)
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 10:
                mRuddyLevel = params.mRuddyLevel;
                if (liveRoom != null)
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                break;
            case 5:
                // The index is also kept in mFilterLevel so the live screen receives the same
                // filter.
                mFilterLevel = params.mFilterIdx;
                if (liveRoom != null) {
                    // The filter bitmap is looked up by index from the app resources, and its
                    // strength is always set to 1.
                    liveRoom.getBeautyManager().setFilter(TCUtils.getFilterBitmap(getResources(), params.mFilterIdx));
                    liveRoom.getBeautyManager().setFilterStrength(1);
                }
                break;
        }
    }

}
