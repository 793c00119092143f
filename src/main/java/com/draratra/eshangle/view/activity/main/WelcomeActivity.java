/*
 * Runs the app's launch screen: on first use it shows an agreement dialog with two clickable
 * links, then asks for runtime permissions, and once that finishes it waits two seconds and picks
 * a route. The route is the guide on first launch, the login screen when no credentials are
 * cached, or an automatic login with cached credentials. Auto-login sends request 001001, copies
 * the reply into static User fields, starts IM login, registers a random push alias with an
 * environment tag, reports that alias through request 001027, and opens MainActivity. The steps
 * must run in order: agreement, permissions, startActivity, autoLogin. State is shared through the
 * "isShowAgreement" and "firstLogin" preference flags, cached "account"/"password" values, and
 * mHandler, whose pending posts onDestroy clears.
 */
package com.draratra.eshangle.view.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.controller.util.SharePreferenceUtils;
import com.draratra.eshangle.model.enitity.request.ReqLoginEnitity;
import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.WebviewActivity;
import com.draratra.eshangle.view.activity.live.liveroom.widget.LiveTipsDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.NetCheckUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 欢迎界面activity
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private SpannableStringBuilder ssb;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread;
     * onDestroy removes every pending post so delayed navigation cannot fire after the screen is
     * gone.
     */
    private final Handler mHandler = new Handler();
    /**
     * Pool of 36 symbols (10 digits plus 26 uppercase letters) that randomId draws from uniformly,
     * so a 24-character alias is one of 36^24 strings.
     */
    private static final char[] CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * 程序入口，判断登录。
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs rather than after it.
        setContentView(R.layout.activity_main_welcome);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initView() {
        // When this activity is not the root of its task, it was launched on top of an already
        // running task; finishing at once returns the user there instead of restarting the launch
        // flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Defaults to false, so a fresh install shows the agreement; the cast assumes the stored
        // value is a Boolean, which is what onClickRight writes.
        boolean isShow = (boolean) SharePreferenceUtils.getValue(this, "isShowAgreement", false);
        if (isShow) {
            requestPermission();
        } else {
            showAgreementDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: the left one leaves the app,
     * the right one records consent and moves on to permissions.
     */
    private void showAgreementDialog() {
        LiveTipsDialog liveTipsDialog = new LiveTipsDialog(WelcomeActivity.this);
        liveTipsDialog.setTitle("协议与政策");
        liveTipsDialog.setContextCharSequence(checkAutoLink());
        // Without LinkMovementMethod the ClickableSpans in the text would draw but not respond to
        // taps.
        liveTipsDialog.setContextMovementMethod(LinkMovementMethod.getInstance());
        liveTipsDialog.setShowButton();
        liveTipsDialog.setBtnLeftText("不同意并退出app");
        liveTipsDialog.setBtnRightText("同意");
        liveTipsDialog.setCancelable(false);
        liveTipsDialog.setIOnClickListener(new LiveTipsDialog.IOnClickListener() {
            @Override
            public void onClickLeft() {
                liveTipsDialog.dismiss();
                finishToActivity();
            }

            @Override
            public void onClickRight() {
                // Consent is saved before the permission step, so a later launch skips the dialog
                // even if the user leaves during the permission prompt.
                SharePreferenceUtils.setValue(WelcomeActivity.this, "isShowAgreement", true);
                liveTipsDialog.dismiss();
                requestPermission();
            }
        });
        liveTipsDialog.show();
    }

    /**
     * Builds the agreement text with two tappable ranges, each opening WebviewActivity with its
     * own title and Config address. The content must contain both bracketed phrases: indexOf would
     * return -1 for a missing phrase and the span range would be invalid.
     */
    private CharSequence checkAutoLink() {
        SpannableStringBuilder ssbuild = new SpannableStringBuilder();
        String content = "感谢您信任并使用衣云，在您使用衣云服务前，请认真阅读《用户协议》和《隐私政策》的全部内容，以了解用户权利义务和个人信息处理规格。";
        String text1 = "《用户协议》";
        String text2 = "《隐私政策》";
        ssbuild.append(content);
        // For example, the first bracketed phrase is 6 characters long, so the span covers
        // indexOf1 up to indexOf1 + 6.
        int indexOf1 = content.indexOf(text1);
        ssbuild.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebviewActivity.class);
                intent.putExtra("title", "衣云用户协议");
                intent.putExtra("url", Config.USER_AGREEMENT);
                startToActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in the app's blue with no underline, replacing the default
                // link styling set by super.
                ds.setColor(getResources().getColor(R.color.com_blue));
                ds.setUnderlineText(false);
            }
        }, indexOf1, indexOf1 + text1.length(), 0);
        // Each phrase appears once, so lastIndexOf finds the same position indexOf would.
        int indexOf2 = content.lastIndexOf(text2);
        ssbuild.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebviewActivity.class);
                intent.putExtra("title", "衣云隐私政策");
                intent.putExtra("url", Config.PRIVACY_POLICY);
                startToActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.com_blue));
                ds.setUnderlineText(false);
            }
        }, indexOf2, indexOf2 + text2.length(), 0);

        return ssbuild;
    }

    /**
     * 初始化数据
     */
    @Override
    @SuppressLint({"CommitPrefEdits"})
    protected void initData() {


    }

    /**
     * 初始化事件监听器
     */
    @Override
    protected void initListener() {

    }

    private void gotoUrl(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", "衣云注册协议");
        intent.putExtra("url", Config.REGISTRATION_AGREEMENT);
        startToActivity(intent);
    }

    private void gotoUrl2(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", "衣云注册协议");
        intent.putExtra("url", Config.REGISTRATION_AGREEMENT);
        startToActivity(intent);
    }

    /**
     * Seven permissions are requested through one HiPermission dialog. Only onFinish continues the
     * launch; the close, deny and grant callbacks do nothing here.
     */
    private void requestPermission() {
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "照相机", R.drawable.permission_ic_camera));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_CONTACTS, "联系人", R.drawable.permission_ic_contacts));
        permissonItems.add(new PermissionItem(Manifest.permission.RECEIVE_SMS, "短信", R.drawable.permission_ic_sms));
        permissonItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.permission_ic_micro_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入存储", R.drawable.permission_ic_storage));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储", R.drawable.permission_ic_storage));
        HiPermission.create(this)
                .permissions(permissonItems)
                .animStyle(R.style.PermissionAnimScale)
                .style(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        startActivity();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }

    /**
     * 启动页面跳转
     */
    private void startActivity() {
        // The 2000 ms delay is how long the splash stays visible before routing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String account = ACacheUtil.get(WelcomeActivity.this).getAsString("account");
                String password = ACacheUtil.get(WelcomeActivity.this).getAsString("password");
                // The first-launch check comes before the credential check, so a first launch
                // always goes to GuideActivity even when credentials are cached.
                if (isFirstLogin()) {
                    User.isFirstLogin = true;
                    // The flag is cleared before navigating, so the guide is shown only once.
                    setFirstLogin();
                    startToActivity(GuideActivity.class);
                    finishToActivity();
                } else {
                    if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
                        startToActivity(NewLoginActivity.class);
                        finishToActivity();
                    } else {
                        // With no network, a toast is shown and a further 2-second post keeps it
                        // visible before the login screen replaces this one.
                        if (!NetCheckUtil.isNetworkStatus(ProjectApplication.getAppContext())) {
                            ToastUtil.showToast("网络不给力，请检查网络");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startToActivity(NewLoginActivity.class);
                                    finishToActivity();
                                }
                            }, 2000L);
                        } else {
                            // Accounts containing "YS" point both the HTTP gateway and Config's
                            // host at TRIAL_HOST before autoLogin runs, so the login request goes
                            // to that host.
                            if (account.contains("YS")) {
                                HttpUtil.setUrl(Config.TRIAL_HOST + "/gateway.json");
                                Config.setHOST(Config.TRIAL_HOST);
                            }
                            autoLogin();
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Returns true when nothing has been stored yet, which is what makes a fresh install count as
     * a first launch.
     */
    private boolean isFirstLogin() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("FirstLogin",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("firstLogin", true);
    }

    private void setFirstLogin() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("FirstLogin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstLogin", false);
        // commit writes synchronously, so the flag is on disk before the guide screen opens.
        editor.commit();
    }

    /**
     * 实现自动登录
     */
    private void autoLogin() {
        // Credentials are read again here, so autoLogin still falls back to the login screen if it
        // is reached with an empty cache.
        String account = ACacheUtil.get(WelcomeActivity.this).getAsString("account");
        String password = ACacheUtil.get(WelcomeActivity.this).getAsString("password");
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            startToActivity(NewLoginActivity.class);
            finishToActivity();
        } else {
            ReqLoginEnitity loginParams = new ReqLoginEnitity();
            loginParams.setUserName(account);
            loginParams.setUserPwd(password);
            loginParams.setDevice("Android");
            loginParams.setImei(DeviceUtil.getDeviceID(this));
            // Request code 001001 carries the login entity; the same code is passed so the
            // listener's callbacks belong to this call.
            RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "001001", loginParams), "001001", className, false
                    , new NetStatusListener() {
                        @Override
                        public void onSuccess(String requestCode, String responseBody) throws Exception {
                            // The parsed reply is copied into static User fields, which act as the
                            // session state for the rest of the app.
                            ResLoginEnitity resLoginEnitity = ParseResponse.getRespObj(responseBody, ResLoginEnitity.class);
                            User.authorizes = resLoginEnitity.getAuthorizes();
                            User.orgId = resLoginEnitity.getOrgId();
                            User.orgName = resLoginEnitity.getOrgName();
                            User.token = resLoginEnitity.getToken();
                            User.userId = resLoginEnitity.getUserId();
                            User.userName = resLoginEnitity.getUserName();
                            User.userType = resLoginEnitity.getUserType();
                            User.userTypeName = resLoginEnitity.getUserTypeName();
                            User.isLogin = true;
                            User.isSwitchFirstPage = true;
                            User.storeId = resLoginEnitity.getStoreId();
                            User.storeName = resLoginEnitity.getStoreName();
                            User.storeLogo = resLoginEnitity.getStoreLogo();
                            User.avatar = resLoginEnitity.getAvatar();
                            User.activation = resLoginEnitity.getActivation();
                            User.userForName = resLoginEnitity.getUserForName();
                            User.accountTypeName = resLoginEnitity.getAccountTypeName();
                            User.isMgr = resLoginEnitity.getIsMgr();
                            User.userSig = resLoginEnitity.getUserSig();
                            User.timsId = resLoginEnitity.getTimsId();
                            // IM login runs asynchronously and does not hold up navigation below.
                            loginChat(User.userSig,User.timsId);
                            // isHasSaleAuth becomes true on the first matching authorize string;
                            // this loop only sets it and never resets it to false.
                            for (String authorize : User.authorizes) {
                                if (authorize.equals("sales:orders:built")) {
                                    User.isHasSaleAuth = true;
                                    break;
                                }
                            }

                            // Push registration happens only when the reply carries a user id.
                            if (User.userId != null) {
                                final Set<String> tags = new LinkedHashSet<>();
                                // The tag is chosen by which environment host string HTTP_URL
                                // contains; the first match wins, and LAN_DEV is the fallback.
                                if (Config.HTTP_URL.contains("203.0.113.172")) {
                                    tags.add("WAN_YI_YANG");
                                } else if (Config.HTTP_URL.contains("erp02.example")) {
                                    tags.add("WAN_TENG_XUN_YUN"); // 腾讯云服务器
                                } else if (Config.HTTP_URL.contains("10.10.0.205")) {
                                    tags.add("LAN_205"); // 局域网测试环境
                                } else {
                                    tags.add("LAN_DEV"); // 公司内网
                                }
                                // A new random 24-character alias is made on every auto-login, so
                                // the alias differs between sessions and must be reported to the
                                // server each time.
                                final String registJpushStr = randomId(24);
                                JPushInterface.setAliasAndTags(getApplicationContext(), registJpushStr, tags, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        // A nonzero result code from JPush means the alias and
                                        // tags were not set, so the alias is not sent to the
                                        // server in that case.
                                        if (i != 0) {
                                            LogUtil.e("设置tags失败" + i);
                                            return;
                                        }
                                        LogUtil.e("设置tags成功" + i);
                                        commitAlias(registJpushStr);
                                    }
                                });
                            }
                            // MainActivity opens right away, without waiting for the push or IM
                            // callbacks to return.
                            startToActivity(MainActivity.class);
                            finishToActivity();
                        }

                        @Override
                        public void onError(String requestCode, String responseException) throws Exception {
                            // On a server error or a network failure the user lands on the manual
                            // login screen.
                            finishToActivity();
                            startToActivity(NewLoginActivity.class);
                        }

                        @Override
                        public void onFailure() throws Exception {
                            finishToActivity();
                            startToActivity(NewLoginActivity.class);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the 2-second routing
        // posts.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The top edge of the visible display frame equals the status bar height; it is stored on
        // ProjectApplication for other screens to read.
        ProjectApplication.statusBarHeight = outRect.top;
    }

    // 生成指定长度的随机别名
    private String randomId(int paramInt) {
        Random random = new Random();
        StringBuilder localStringBuilder = new StringBuilder();
        // The do-while always appends at least one character, so randomId(0) returns 1 character;
        // randomId(24) loops 24 times and returns 24.
        do {
            localStringBuilder.append(CHARS[random.nextInt(CHARS.length)]);
        } while (--paramInt > 0);
        return localStringBuilder.toString();
    }

    // 提交jpush别名到服务器
    public void commitAlias(String jpushid) {
        LogUtil.e("访问服务器alias" + jpushid);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("alias", jpushid);
        // Request 001027 sends the alias; success is only logged, a server error is shown as a
        // toast, and a network failure is ignored.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001027", params), "001027", className, false,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestCode, String responseBody) throws Exception {
                        LogUtil.e("服务器响应成功====001027");
                    }

                    @Override
                    public void onError(String requestCode, String responseException) throws Exception {
                        ToastUtil.showToast(responseException);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 登录聊天系统
     */
    public void loginChat(String userSig,String timsId) {
        // Both the signature and the IM id are needed for TUIKit login; without either, IM login
        // is skipped.
        if(TextUtils.isEmpty(userSig) || TextUtils.isEmpty(timsId)){
            return;
        }
        // 3 表示当前未登录
        if (TIMManager.getInstance().getLoginStatus() == 3) {
            TUIKit.login(timsId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("登录IM成功");
                    // 跟服务器提交我的头像信息
                    HashMap<String, Object> profileMap = new HashMap<>();
                    //用户公司logo
                    if (!TextUtils.isEmpty(User.storeLogo)) {
                        profileMap.put("Tag_Profile_IM_Image", User.storeLogo); // 头像
                    }
                    //提交到第三方
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            LogUtil.e(s);
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.e("设置头像成功");
                        }
                    });
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.d("登录IM失败");
                }
            });
        }
    }

}
