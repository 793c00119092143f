/*
 * Lets an anchor set up a live broadcast. It shows a camera preview with beauty and filter
 * controls, collects a title, an introduction, two cover images, a privacy password, a replay
 * switch and a popularity base, and submits them to the server. On load it fetches the anchor's
 * profile and pre-fills the covers and the last used title and introduction. Saving goes through
 * check(1), which opens a start-time picker, and picking a time in onTimeSelect sends the save
 * request. Going live chains requestEnough, requestGroupNum and check(2) before the create request
 * opens LiveMainActivity. Cover images go from the album or camera into a crop and then an upload,
 * and cover URLs are stored when handleUiMessage receives message 531, into the field chosen by
 * coverType.
 */
package com.draratra.eshangle.view.activity.live;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kyleduo.switchbutton.SwitchButton;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.AnchorInfoEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectPicActivity;
import com.draratra.eshangle.view.activity.live.liveroom.MLVBLiveRoom;
import com.draratra.eshangle.view.activity.live.liveroom.commondef.BeautyParams;
import com.draratra.eshangle.view.activity.live.liveroom.listeter.IOnBeautyParamsChangeListener;
import com.draratra.eshangle.view.activity.live.liveroom.utils.TCUtils;
import com.draratra.eshangle.view.activity.live.liveroom.widget.BeautyViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.FilterViewDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.eshangle.view.activity.live.liveroom.widget.PickerDialog;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.window.SelPhotoStyleWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.BitmapUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.PhotoUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.CircleImageView;
import com.draratra.frame.view.widget.RoundImageView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.util.DateUtil;

/**
 * 创建直播间
 */
public class AddLiveActivity extends BaseActivity implements IOnBeautyParamsChangeListener, TimePicker.OnTimeSelectListener {

    private TXCloudVideoView videoView;//摄像头画面
    /**
     * Shared room instance from sharedInstance; it drives the preview, the camera switch and the
     * beauty settings for this screen.
     */
    private MLVBLiveRoom liveRoom;
    private EditText edi_liveName,edi_introduction,edi_private_password,edi_popularity_coefficient;
    private TextView tv_anchorName,tv_logo_text,tv_logo_text_16_9,tv_word_count;
    private RoundImageView img_logoImg_16_9,img_logoImg;
    private CircleImageView img_userLogo;
    private ImageView img_reverse_camera,img_edi_delete1,img_edi_delete2;
    private SwitchButton switch_private,switch_recording;
    private LinearLayout linear_private_password;
    private BeautyViewDialog beautyViewDialog;
    private FilterViewDialog filterViewDialog;
    private AnchorInfoEntity anchorInfoEntity;

    /**
     * Beauty, whitening and ruddy levels start at 5 and are applied in initView to both the
     * preview and the beauty dialog. They change only through onBeautyParamsChange and are handed
     * to LiveMainActivity when going live.
     */
    private int mBeautyLevel = 5;
    private int mWhiteningLevel = 5;
    private int mRuddyLevel = 5;
    /**
     * Index of the chosen filter; it stays 0 until the filter dialog reports a change.
     */
    private int mFilterLevel = 0;
    private int mBeautyStyle = 0;//美颜风格
    /**
     * Empty means no square cover yet, which check() rejects. It is filled from the anchor profile
     * or after an upload.
     */
    private String imgUrl = "";//1:1封面
    private String imgUrl_16_9 = "";//16:9封面
    private boolean frontCamera = true;
    private Uri imageUri;
    private TimePicker mTimePicker;
    /**
     * Duration reported by the picker dialog and sent only with a scheduled save; it stays "1" if
     * the dialog never reports one.
     */
    private String mDuration = "1";
    /**
     * Static formatters for the picker's date column; with Locale.CHINA the EEEE pattern prints
     * the weekday name in Chinese.
     */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日  EEEE", Locale.CHINA);
    public static final SimpleDateFormat mDateFormat2 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    private int replayStatus = 0;//0禁止回放  1允许
    private int privacyStatus = 0;//0无密码 1私密直播
    /**
     * Set only in onTimeSelect, so it stays null when going live directly. requestAddLive adds
     * startDate only for type 1, so that path never sends it.
     */
    private String mStartDate;
    private String privacyCode = "";//密码

    /**
     * 1 for the square cover, 2 for the 16:9 one. It is set when a cover view is tapped and read
     * later by startCrop and by the 531 branch of handleUiMessage, so it must keep its value from
     * picking until the upload result.
     */
    private int coverType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_add_live);
        super.onCreate(savedInstanceState);
        // Restores the camera output URI so a photo result delivered after the activity is
        // recreated can still be cropped (request 258).
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        //常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because imageUri is held only in memory between launching the camera and receiving
        // its result.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview is restarted on every resume, using frontCamera for the side, because
        // onPause stops it.
        liveRoom.startLocalPreview(frontCamera,videoView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveRoom.stopLocalPreview();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Dismisses both dialogs created in initView when the activity goes away.
        beautyViewDialog.dismiss();
        filterViewDialog.dismiss();
    }

    @Override
    protected void initView() {
        // Pushes the title bar down by the status bar height, since onCreate made the status bar
        // transparent.
        StatusBarUtils.setMargins(findViewById(R.id.titleView),0, StatusBarUtils.getStatusBarHeight(this),0,0);

        videoView = findViewById(R.id.localVideoView);
        liveRoom = MLVBLiveRoom.sharedInstance(getApplicationContext());

        // Starts the preview on the initial front camera, applies the default beauty levels and
        // unmutes local audio.
        liveRoom.startLocalPreview(frontCamera,videoView);
        liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        liveRoom.muteLocalAudio(false);

        // Both dialogs are seeded with the same starting values as the preview and report changes
        // back to onBeautyParamsChange.
        beautyViewDialog = new BeautyViewDialog(this);
        beautyViewDialog.setBeautyLevel(mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        beautyViewDialog.setBeautyParamsChangeListener(this);

        filterViewDialog = new FilterViewDialog(this);
        filterViewDialog.setBeautyParamsChangeListener(this);
        filterViewDialog.setFilterIndex(mFilterLevel);

        img_logoImg = findViewById(R.id.img_logoImg);
        img_logoImg_16_9 = findViewById(R.id.img_logoImg_16_9);
        img_userLogo = findViewById(R.id.img_userLogo);
        tv_anchorName = findViewById(R.id.tv_anchorName);
        edi_liveName = findViewById(R.id.edi_liveName);
        edi_introduction = findViewById(R.id.edi_introduction);
        tv_word_count = findViewById(R.id.tv_word_count);
        tv_logo_text = findViewById(R.id.tv_logo_text);
        tv_logo_text_16_9 = findViewById(R.id.tv_logo_text_16_9);
        edi_private_password = findViewById(R.id.edi_private_password);
        linear_private_password = findViewById(R.id.linear_private_password);
        switch_recording = findViewById(R.id.switch_recording);
        switch_private = findViewById(R.id.switch_private);
        edi_popularity_coefficient = findViewById(R.id.edi_popularity_coefficient);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        findViewById(R.id.img_beauty).setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);

        img_reverse_camera = findViewById(R.id.img_reverse_camera);
        img_reverse_camera.setOnClickListener(this);

        img_logoImg.setOnClickListener(this);
        img_logoImg_16_9.setOnClickListener(this);

        findViewById(R.id.tv_save_live).setOnClickListener(this);
        findViewById(R.id.tv_go_live).setOnClickListener(this);

        img_edi_delete1 = findViewById(R.id.img_edi_delete1);
        img_edi_delete1.setOnClickListener(this);

        img_edi_delete2 = findViewById(R.id.img_edi_delete2);
        img_edi_delete2.setOnClickListener(this);

        findViewById(R.id.img_recording_rules).setOnClickListener(this);

        // Shows the title's clear button only while the title has text.
        edi_liveName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0){
                    img_edi_delete1.setVisibility(View.VISIBLE);
                }else{
                    img_edi_delete1.setVisibility(View.INVISIBLE);
                }

            }
        });

        edi_introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the counter; for example, 12 characters show "12 / 150".
                tv_word_count.setText(MessageFormat.format("{0} / 150", editable.length()));
                if(editable.length() > 0){
                    img_edi_delete2.setVisibility(View.VISIBLE);
                }else{
                    img_edi_delete2.setVisibility(View.INVISIBLE);
                }
            }
        });

        edi_popularity_coefficient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips one leading zero when more than one character is present. The replace
                // fires this watcher again, so "005" becomes "05" and then "5". A lone "0" is kept
                // and is rejected later in check().
                String str = editable.toString();
                if (editable.toString().length() > 1 && str.startsWith("0")){
                    editable.replace(0, 1, "");
                }
            }
        });

        switch_recording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // replayStatus mirrors the switch as 1 or 0 and is sent unchanged.
                if(b){
                    replayStatus = 1;
                }else{
                    replayStatus = 0;
                }
            }
        });
        switch_private.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning privacy off hides the password row and clears privacyCode so an earlier
                // password is not sent. Turning it on only sets the flag; the password itself is
                // read in check().
                if(b){
                    linear_private_password.setVisibility(View.VISIBLE);
                    privacyStatus = 1;
                }else{
                    linear_private_password.setVisibility(View.GONE);
                    privacyStatus = 0;
                    privacyCode = "";
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the anchor profile that fills the form.
        requestAnchorInfo();
    }

    /**
     * 获得主播信息
     */
    private void requestAnchorInfo() {
        // Empty parameter map; addParams adds the common fields for request 5000017.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000017", weakHashMap);
        RequestManager.reqAPI(this, params, "5000017", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {

                // Kept in a field so requestAddLive can pass the anchor's name and logo on to
                // LiveMainActivity; the null checks there cover a profile that never loaded.
                anchorInfoEntity = ParseResponse.getRespObj(response,AnchorInfoEntity.class);

                updateUI(anchorInfoEntity);
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 创建直播
     */
    private void requestAddLive(String liveName, String introduction, String logoImg, String logoTwoImg, String startDate, String duration, final int type,int replayStatus, int privacyStatus, String privacyCode,String livePopularityBase) {
        // Builds the create request. The introduction is left out when empty, and startDate and
        // duration are added only for type 1, so other types ignore mStartDate and mDuration.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        weakHashMap.put("liveName",liveName);
        if(!TextUtils.isEmpty(introduction)){
            weakHashMap.put("introduction",introduction);
        }
        weakHashMap.put("logoImg",logoImg);
        weakHashMap.put("logoTwoImg",logoTwoImg);
        if(type == 1){
            weakHashMap.put("startDate",startDate);
            weakHashMap.put("duration",duration);
        }
        weakHashMap.put("replayStatus",replayStatus);
        weakHashMap.put("privacyStatus",privacyStatus);
        weakHashMap.put("privacyCode",privacyCode);
        weakHashMap.put("livePopularityBase",livePopularityBase);

        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000016", weakHashMap);
        RequestManager.reqAPI(this, params, "5000016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                // Type 1 only confirms and closes this screen; any other type opens the live
                // screen.
                if(type == 1){
                    ToastUtil.showToast("保存成功");
                    finishToActivity();
                }else{
                    // The new room id comes back as a string and is converted with
                    // Integer.valueOf. If it is empty, nothing opens and this screen stays.
                    String pkId = ParseResponse.getRespString(response,"pkId");
                    if(!TextUtils.isEmpty(pkId)){
                        Intent intent = new Intent(AddLiveActivity.this,LiveMainActivity.class);
                        intent.putExtra("pkId",Integer.valueOf(pkId));
                        intent.putExtra("anchorName",anchorInfoEntity != null ? anchorInfoEntity.getName() : null);
                        intent.putExtra("anchorLogo",anchorInfoEntity != null ? anchorInfoEntity.getUserLogo() : null);
                        // Beauty levels, filter index and camera side are handed over so the live
                        // screen starts with what was previewed here.
                        intent.putExtra("beautyLevel",mBeautyLevel);
                        intent.putExtra("whiteningLevel",mWhiteningLevel);
                        intent.putExtra("ruddyLevel",mRuddyLevel);
                        intent.putExtra("filterLevel",mFilterLevel);
                        intent.putExtra("frontCamera", frontCamera);
                        startToActivity(intent);
                        finishToActivity();
                    }
                }
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Fills the form from the profile. A missing cover shows the add-cover placeholder and leaves
     * its URL field empty, so check() will ask for it.
     */
    private void updateUI(AnchorInfoEntity anchorInfoEntity){
        if(anchorInfoEntity == null){
            return;
        }
        if(TextUtils.isEmpty(anchorInfoEntity.getLogoImg())){
            img_logoImg.setBackgroundResource(R.drawable.icon_add_cover);
            tv_logo_text.setVisibility(View.GONE);
        }else{
            imgUrl = anchorInfoEntity.getLogoImg();
            GlideUtils.loadImage(this,anchorInfoEntity.getLogoImg(),img_logoImg);
            tv_logo_text.setVisibility(View.VISIBLE);
        }

        // The 16:9 cover comes from the last used one in the profile, not from a current value.
        if(TextUtils.isEmpty(anchorInfoEntity.getLastLogoTwoImg())){
            img_logoImg_16_9.setBackgroundResource(R.drawable.icon_add_cover_16);
            tv_logo_text_16_9.setVisibility(View.GONE);
        }else{
            imgUrl_16_9 = anchorInfoEntity.getLastLogoTwoImg();
            GlideUtils.loadImage(this,anchorInfoEntity.getLastLogoTwoImg(),img_logoImg_16_9);
            tv_logo_text_16_9.setVisibility(View.VISIBLE);
        }

        GlideUtils.loadImage(this,anchorInfoEntity.getUserLogo(),img_userLogo);
        tv_anchorName.setText(anchorInfoEntity.getName());
        // Title and introduction come from the last broadcast. Setting them fires the watchers,
        // which show the clear buttons and update the word count.
        edi_liveName.setText(anchorInfoEntity.getLastLiveName());
        edi_introduction.setText(anchorInfoEntity.getLastIntroduction());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_beauty://美颜
                beautyViewDialog.show();
                break;
            case R.id.img_filter:
                filterViewDialog.show();
                break;
            case R.id.img_reverse_camera://反转摄像头
                // The camera is switched and frontCamera flipped only when the rotate animation
                // ends. This keeps the flag in step with the camera that onResume reopens.
                YoYo.with(Techniques.RotateIn).duration(300).delay(1).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        liveRoom.switchCamera();
                        frontCamera = !frontCamera;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(img_reverse_camera);
                break;
            case R.id.tv_save_live:
                // The picker is rebuilt on every save tap so its range starts five minutes from
                // the current time. check(1) shows it only if validation passes.
                initPicker();
                check(1);
                break;
            case R.id.tv_go_live://开始直播
                // Going live first checks traffic, then the chat room count, and only then
                // validates and creates the broadcast through check(2).
                requestEnough();
                break;
            case R.id.img_logoImg:
                // Remembers which cover is being replaced for startCrop and for the upload result.
                coverType = 1;
                showSelPhotoStyleWindow();
                break;
            case R.id.img_logoImg_16_9:
                coverType = 2;
                showSelPhotoStyleWindow();
                break;
            case R.id.img_edi_delete1:
                edi_liveName.setText("");
                break;
            case R.id.img_edi_delete2:
                edi_introduction.setText("");
                break;
            case R.id.img_recording_rules:
                ShowRecordingRules("直播录制规则","1、直播结束后的10分钟内会为您自动生成回放视频； \n" +
                        "2、直播录制的时间段为实际开播时间到您设定的开播结束时间，到达结束时间后若继续直播，则只会再续录5分钟,为避免录制影响，请合理设置直播结束时间。");
                break;
        }
    }

    /**
     * Shows a reusable single-button tips dialog whose right button just closes it; the room-full
     * message uses it too.
     */
    private void ShowRecordingRules(String title,String content){
        LiveTipsDialog liveTipsDialog = new LiveTipsDialog(this);
        liveTipsDialog.setTitle(title);
        liveTipsDialog.setContent(content);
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

    /**
     * Builds the start-time picker used by a scheduled save.
     */
    private void initPicker() {
        PickerDialog pickerDialog = new PickerDialog();
        pickerDialog.setISelectDurationListener(new PickerDialog.ISelectDurationListener() {
            @Override
            public void onDuration(String duration) {
                mDuration = duration;
            }
        });
        // The selectable range runs from five minutes after now to the same time seven days later,
        // with setContainsEndDate(false) on the end bound. For example, opened at 10:00 it starts
        // at 10:05 that day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 5);//添加5分钟
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_YEAR, end.get(Calendar.DAY_OF_YEAR) + 7);

        // The picker reports the chosen time to onTimeSelect on this activity.
        mTimePicker = new TimePicker.Builder(this, 56, this)
                .setContainsEndDate(false)
                .setRangDate(start.getTime().getTime(), end.getTime().getTime())
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int type, int key, long value) {
                        //日期列
                        if (type == 32) {
                            // Dates on the current calendar day show month and day followed by
                            // "今天". Other days show month, day and weekday.
                            if (DateUtil.getDayOffset(value, System.currentTimeMillis()) == 0) {
                                return DateTimeUtil.getTime(value, mDateFormat2) + "     今天";
                            }
                            return mDateFormat.format(value);
                        } else {
                            // Columns other than the date use the picker's default formatting.
                            return super.format(picker, type, key, value);
                        }
                    }

                }).dialog(pickerDialog).create();
    }

    @Override
    public void onTimeSelect(TimePicker picker, Date date) {
        // Formats the chosen time as yyyy-MM-dd HH:mm:ss; for example, a 14:30 pick ends in
        // "14:30:00".
        mStartDate = DateTimeUtil.date2String(date, "yyyy-MM-dd HH:mm:ss");

        String liveName = edi_liveName.getText().toString();
        String introduction = edi_introduction.getText().toString();
        String popularity_coefficient = edi_popularity_coefficient.getText().toString();

        // Re-reads the form because check() does not keep its values. An empty popularity field
        // defaults to "1", the same as in check().
        String livePopularityBase = TextUtils.isEmpty(popularity_coefficient) ? "1" : popularity_coefficient;

        // Sends as type 1, so the start date and duration are included and success closes this
        // screen.
        requestAddLive(liveName,introduction,imgUrl,imgUrl_16_9,mStartDate,mDuration,1,replayStatus,privacyStatus,privacyCode,livePopularityBase);
    }

    /**
     * 校验输入，type为1时选择开播时间后保存，否则直接创建直播
     */
    private void check(int type){
        String liveName = edi_liveName.getText().toString();
        String introduction = edi_introduction.getText().toString();
        String popularity_coefficient = edi_popularity_coefficient.getText().toString();

        // Validation order is square cover, 16:9 cover, title, then the password when privacy is
        // on. The first failure shows a toast and stops.
        if(TextUtils.isEmpty(imgUrl)){
            ToastUtil.showToast("请添加1:1封面");
            return;
        }
        if(TextUtils.isEmpty(imgUrl_16_9)){
            ToastUtil.showToast("请添加16:9封面");
            return;
        }

        if(TextUtils.isEmpty(liveName)){
            ToastUtil.showToast("请输入标题");
            return;
        }

        if(privacyStatus == 1){
            // The password is read only here, at submit time, and must have at least 6 characters,
            // so "12345" is rejected.
            privacyCode = edi_private_password.getText().toString();
            if(TextUtils.isEmpty(privacyCode)){
                ToastUtil.showToast("请输入口令");
                return;
            }else {
                if(privacyCode.length() < 6){
                   ToastUtil.showToast("请输入至少6位口令");
                   return;
                }
            }
        }

        String livePopularityBase;
        // An empty popularity field means "1". An entered value equal to 0 clears the field and
        // stops. Because the watcher strips leading zeros, a lone "0" is the usual way to reach
        // this case.
        if(TextUtils.isEmpty(popularity_coefficient)){
            livePopularityBase = "1";
        }else{
            if(Integer.valueOf(popularity_coefficient) == 0){
                edi_popularity_coefficient.setText("");
                ToastUtil.showToast("人气系数不能为0");
                return;
            }
            livePopularityBase = popularity_coefficient;
        }

        // Type 1 defers the request until a start time is picked in onTimeSelect; other types
        // submit at once.
        if(type == 1){
            mTimePicker.show();
        }else{
            requestAddLive(liveName,introduction,imgUrl,imgUrl_16_9,mStartDate,mDuration,type,replayStatus,privacyStatus,privacyCode,livePopularityBase);
        }
    }

    /**
     * 检查主播流量够不够
     */
    private void requestEnough() {
        // Asks request 5000015 for the traffic flag. When the response's enough value is true, a
        // toast is shown and the flow stops; otherwise it continues to requestGroupNum.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000015", weakHashMap);
        RequestManager.reqAPI(this, params, "5000015", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                boolean enough = ParseResponse.getRespBoolean(response,"enough");
                if(enough){
                    ToastUtil.showToast( "没有足够的流量可以进行开播，请先在PC端进行流量充值");
                }else{
                    requestGroupNum();
                }
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取聊天室的数量，未超过50直接开播
     */
    private void requestGroupNum() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "5000021", weakHashMap);
        RequestManager.reqAPI(this, params, "5000021", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                // The count comes back as a string. Above 50 shows the room-full dialog, and 50 or
                // below continues to check(2); for example, "50" proceeds and "51" stops.
                String imGroupNum = ParseResponse.getRespString(response,"imGroupNum");

                if(Integer.valueOf(imGroupNum) > 50){
                    showRoomFullDilaog();
                }else {
                    check(2);
                }
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void showRoomFullDilaog(){
        // Reuses the single-button tips dialog with a fixed title and message.
        ShowRecordingRules("提示", "无法开始直播，请联系示例科技技术人员增加音视频聊天室。");
    }


    @Override
    public void onBeautyParamsChange(BeautyParams params, int key) {
        // Keys from the beauty and filter dialogs are 1 for beauty, 2 for whitening, 10 for ruddy
        // and 5 for filter. Each beauty change resends all four values because setBeautyStyle
        // takes them together.
        switch (key) {
            case 1://美颜
                mBeautyStyle = params.mBeautyStyle;
                mBeautyLevel = params.mBeautyLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 2://美白
                mWhiteningLevel = params.mWhiteLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 10://红润

                mRuddyLevel = params.mRuddyLevel;
                if (liveRoom != null) {
                    liveRoom.setBeautyStyle(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 5://滤镜

                // The filter index is also kept for LiveMainActivity. The bitmap comes from
                // TCUtils for that index, and the strength is fixed at 1.0.
                mFilterLevel = params.mFilterIdx;
                if (liveRoom != null) {
                    liveRoom.getBeautyManager().setFilter(TCUtils.getFilterBitmap(getResources(), params.mFilterIdx));
                    liveRoom.getBeautyManager().setFilterStrength(1.0f);
                }
                break;
        }
    }

    private void showSelPhotoStyleWindow(){
        // The album option opens SelectPicActivity limited to one picture (request 257). The
        // camera option writes to a timestamped jpg in Config.SDCARD_FOLDER (request 258).
        SelPhotoStyleWindow selPhotoStyleWindow = new SelPhotoStyleWindow(this, new SelPhotoStyleWindow.SelectPhotoListener() {
            @Override
            public void photoAlbum() {
                Intent intent = new Intent(AddLiveActivity.this,SelectPicActivity.class);
                intent.putExtra("max",1);
                startActivityForResult(intent, 257);
            }

            @Override
            public void photograph() {

                File file = new File(Config.SDCARD_FOLDER, new Date().getTime() + ".jpg");
                imageUri = Uri.fromFile(file);
                // From API 24 a FileProvider content URI replaces the file URI, since file URIs
                // cannot be passed to another app there.
                if (Build.VERSION.SDK_INT >= 24) { //如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(AddLiveActivity.this, getPackageName() + ".fileprovider", file);
                }
                PhotoUtils.takePicture(AddLiveActivity.this, imageUri, 258);
            }
        });
        // The chooser window is shown anchored to the title view.
        selPhotoStyleWindow.show(tvTitle);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Message 531 stores the object's string into the cover chosen by coverType, loads it into
        // that image and shows its label.
        switch (msg.what){
            case 531://上传图片成功
                if(coverType == 1){
                    imgUrl = msg.obj.toString();
                    GlideUtils.loadImage(this,imgUrl,img_logoImg);
                    tv_logo_text.setVisibility(View.VISIBLE);
                }else{
                    imgUrl_16_9 = msg.obj.toString();
                    GlideUtils.loadImage(this,imgUrl_16_9,img_logoImg_16_9);
                    tv_logo_text_16_9.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A failed crop shows a toast; other cancelled or failed
        // results are ignored.
        if (resultCode != RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
                ToastUtil.showToast("裁剪失败");
            }
            return;
        }
        switch (requestCode) {
            case UCrop.REQUEST_CROP: //裁剪完成
                Uri resultUri = UCrop.getOutput(data);
                // Reads the cropped image back; a null bitmap ends the flow silently.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(resultUri, this);
                if (bitmap == null) {
                    return;
                }
                // Saves the crop again under a generated name in Config.SDCARD_FOLDER and uploads
                // that file. The cover URL is set later by the 531 branch of handleUiMessage, not
                // here.
                File file = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
                File path = BitmapUtil.savePicInSdcard(bitmap, file.getPath());

                RequestManager.getUploadInfo(className,this,path);
                break;
            case UCrop.RESULT_ERROR:
                ToastUtil.showToast("裁剪失败");
                break;
            case 258: //拍照
                // Camera result: the picture is at imageUri, which onCreate may have restored.
                startCrop(this, imageUri);
                break;
            case 257: //从相册选择
                // Takes the first selected path; a missing or empty list ends without cropping.
                List<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
                if (paths == null || paths.size() == 0) return;
                File sourceFile = new File(paths.get(0));//原文件
                Uri uri = Uri.fromFile(sourceFile);
                startCrop(this, uri);
                break;
        }

    }

    public void startCrop(AppCompatActivity context, Uri uri) {

        // The crop output goes to the cache directory, named from the current second as
        // yyyyMMddHHmmss.jpeg.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new Date());
        String name = date + ".jpeg";

        Uri endUri = Uri.fromFile(new File(context.getCacheDir(), name));
        // coverType sets the aspect ratio: 1 gives 1:1 and any other value 16:9. UCrop reports
        // back to onActivityResult with REQUEST_CROP.
        if (coverType == 1){
            UCrop.of(uri, endUri).withAspectRatio(1, 1).start(context);
        }else{
            UCrop.of(uri, endUri).withAspectRatio(16, 9).start(context);
        }

    }
}
