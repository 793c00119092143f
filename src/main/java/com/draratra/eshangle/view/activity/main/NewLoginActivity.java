/*
 * Runs phone-number login, registration and a free-trial sign-up on one screen. It switches
 * between these modes by showing or hiding input rows and by rewriting the texts of btnLogin,
 * tvRegister and tvExp, and onClick later reads those texts back to decide which request to send.
 * Every server call goes through RequestManager.reqAPI with an API code string and a
 * NetStatusListener callback. A daemon Timer posts message 529 every second, and handleUiMessage
 * turns those ticks into the SMS resend countdown once a send succeeds. A passed password check
 * leads to loginNext, which fills the static User fields, signs into the IM service, registers a
 * push alias and opens MainActivity.
 */
package com.draratra.eshangle.view.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.eventbus.FinishLoginEvent;
import com.draratra.eshangle.model.enitity.request.ReqLoginEnitity;
import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.model.enitity.response.SendValiCodeEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.eshangle.view.widget.ClearEditText;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class NewLoginActivity extends BaseActivity {

    /**
     * Pool of 36 characters, digits then uppercase letters; randomId draws each character of the
     * push alias from it at a uniformly random index.
     */
    private static final char[] CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Rebuilt from Config.HOST on every getCode call, so a server picked in setService is used by
     * the next captcha load without restarting the screen.
     */
    private static String TX_URL = null;

    private EditItem ediAccount;
    private EditItem ediPassword;

    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvExp;
    private EditItem ediCode;
    private LinearLayout llCode;
    private ImageView ivPic;
    /**
     * The password field's clear button works as a show/hide toggle instead of clearing text. The
     * Boolean tag is true while the text is masked, and initData must set it before the first
     * click because the cast of getTag() cannot handle a missing tag.
     */
    private ClearEditText.ClearClickListener clearClickLisener = new ClearEditText.ClearClickListener() {
        @Override
        public void clear(View view) {
            // The tag is flipped first and then read back, so the input type and icon applied
            // below always match the new state: true masks the text, false shows it.
            ediPassword.setTag(!(Boolean) ediPassword.getTag());
            if ((Boolean) ediPassword.getTag()) {
                ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ediPassword.setClearIcon(R.drawable.main_ic_password_show);
            } else {
                ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                ediPassword.setClearIcon(R.drawable.main_ic_password_hide);
            }
            ediPassword.setPos();
        }
    };
    private ImageView ivCode;
    private EditItem ediMsmCode;
    private TextView tvMsmCode;
    private TextView tvPassword;
    private LinearLayout llMsmCode;
    private LinearLayout llPassword;
    /**
     * Counts taps on ivPic; setService opens the server dialog from the tenth tap onward, and
     * because the count is never reset, every later tap reopens it.
     */
    private int clickNum = 0;
    private AlertDialog.Builder builder;
    /**
     * Labels for the server dialog, filled lazily in setService; position which in this list
     * selects urlStrs[which], so both must keep the same nine entries in the same order.
     */
    private List<String> urlDatas = new ArrayList<>();
    private String[] urlStrs = new String[]{"http://10.10.0.205/esl-web", "https://api.company.example"
            , "http://10.10.0.25:8080/esl-web", "http://10.10.0.32:8080/esl-web"
            , "http://10.10.0.188:8080/esl-web", "http://10.10.0.210:8081/esl-web"
            , "http://10.10.0.198/esl-web"
            , "http://10.10.0.252:8080/esl-web"
            , "http://10.10.0.67:8080/esl-web"};
    private Timer timer;
    /**
     * Seconds left in the SMS resend countdown; handleUiMessage decrements it once per tick and
     * puts it back to 60 when it reaches zero.
     */
    private int time = 60;//倒计时60秒
    /**
     * True while no countdown runs. The send-code callbacks set it to false, handleUiMessage sets
     * it back to true at zero, and the timer task reads it on the Timer's own thread.
     */
    private boolean isPause = true;
    /**
     * Runs on the Timer thread and touches no views; it only posts message 529, and
     * handleUiMessage does all the button updates.
     */
    TimerTask task = new TimerTask() {
        public void run() {

            if (!isPause) {
                sendEmptyUiMessage(529);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Status bar styling and the layout are applied before super.onCreate is called.
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_new_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread from posting more ticks to a destroyed screen; the
        // unregister matches the EventBus register done in initView.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy; while registered,
        // onFinishLogin can receive FinishLoginEvent.
        EventBus.getDefault().register(this);
        JPushInterface.init(this);
        ediAccount = (EditItem) findViewById(R.id.ediAccount);
        ediPassword = (EditItem) findViewById(R.id.ediPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvExp = (TextView) findViewById(R.id.tvExp);
        llCode = (LinearLayout) findViewById(R.id.llCode);
        ediCode = (EditItem) findViewById(R.id.ediCode);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        ivCode = (ImageView) findViewById(R.id.ivCode);
        llMsmCode = (LinearLayout) findViewById(R.id.llMsmCode);
        llPassword = (LinearLayout) findViewById(R.id.llPassword);
        ediMsmCode = (EditItem) findViewById(R.id.ediMsmCode);
        tvMsmCode = (TextView) findViewById(R.id.tvMsmCode);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
    }

    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvExp.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        tvMsmCode.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        ediAccount.setAlwaysShowClear(false);
        // Focusing the image-code field reloads the captcha, because getCode keys the image URL by
        // the phone number currently entered.
        ediCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getCode();
                }
            }
        });
        // Leaving the account field with text in it asks the server through getStatus whether this
        // phone can log in, and the reply switches the screen to login or register mode; an empty
        // field sends nothing.
        ediAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(ediAccount.getText())) {
                        getStatus();
                    }
                }
            }
        });
        ediPassword.setAlwaysShowClear(true);
        ediPassword.setClearListener(clearClickLisener);
    }

    @Override
    protected void initData() {
        // The tag is set to true together with the masked input type, so the toggle listener
        // starts from a matching state. The timer first fires after 1000 ms and then every 1000
        // ms, but its task posts nothing until isPause is cleared.
        User.isSwitchFirstPage = true;
        ediPassword.setTag(true);
        ediPassword.setClearIcon(R.drawable.main_ic_password_show);
        ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        getCode();
        timer = new Timer(true);
        timer.schedule(task, 1000, 1000); //延时1000ms后执行，1000ms执行一次
    }

    private void getStatus() {

        // Sends the phone under API "800001". A status of "1" shows only the password row in login
        // mode. Any other value, including a missing one, shows the captcha and SMS rows in
        // register mode and loads a new captcha. onError and onFailure leave the layout as it was.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("phone", ediAccount.getText());
        RequestManager.reqAPI(NewLoginActivity.this,
                RequestParamsManager.addParams(className, "800001", params),
                "800001", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String json) throws Exception {
                        String flag = ParseResponse.getRespString(json, "status");
                        if ("1".equals(flag)) {
                            llPassword.setVisibility(View.VISIBLE);
                            llCode.setVisibility(View.GONE);
                            llMsmCode.setVisibility(View.GONE);
                            tvRegister.setText("注册");
                            btnLogin.setText("登录");
                        } else {
                            llPassword.setVisibility(View.GONE);
                            llCode.setVisibility(View.VISIBLE);
                            llMsmCode.setVisibility(View.VISIBLE);
                            tvRegister.setText("登录");
                            btnLogin.setText("注册");
//                            获取验证码
                            getCode();
                        }
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    /**
     * Checks run in order and stop at the first failure with a single toast: phone present, then
     * exactly 11 characters that are all digits, then image code present, then the SMS code only
     * when needMsmCode is true. For example, a ten-digit phone fails with the wrong-number toast
     * before the codes are checked.
     */
    private boolean checkReg(boolean needMsmCode) {
        String phone = ediAccount.getText();
        String validateCode = ediCode.getText();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号码");
            return false;
        }
        if (phone.length() == 11 && PatternUtil.isAllNumber(phone)) {
            if (StringUtil.isEmpty(validateCode)) {
                ToastUtil.showToast("请输入图形验证码");
                return false;
            } else if (needMsmCode && StringUtil.isEmpty(ediMsmCode.getText())) {
                ToastUtil.showToast("请输入短信验证码");
                return false;
            }
        } else {
            ToastUtil.showToast("手机号码不正确");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For btnLogin, the button's current text picks the action: "登录" logs in, "注册" checks the
        // phone and registers, and "免费体验" starts the free trial. Any other text does nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                String text = btnLogin.getText().toString();
                if (text.equals("登录")) {
                    login();
                } else if (text.equals("注册")) {
                    if (StringUtil.isEmpty(ediAccount.getText())) {
                        ToastUtil.showToast("请输入手机号码");
                    } else if (ediAccount.getText().length() == 11 && PatternUtil.isAllNumber(ediAccount.getText())) {
                        register();
                    } else {
                        ToastUtil.showToast("手机号码不正确");
                    }
                } else if (text.equals("免费体验")) {
                    FreeExperience();
                }
                break;
            case R.id.ivCode:
                getCode();
                break;
            case R.id.iv_pic:
                setService();
                break;
            case R.id.tvExp:
                // Shows the code rows and swaps the texts of tvExp and btnLogin, so that each tap
                // alternates btnLogin between free trial and register. The old image code is
                // cleared and a new captcha is loaded, because a typed code only matches the image
                // it was read from.
                llPassword.setVisibility(View.GONE);
                llCode.setVisibility(View.VISIBLE);
                llMsmCode.setVisibility(View.VISIBLE);
                if (tvExp.getText().toString().equals("免费体验")) {
                    tvExp.setText("注册");
                    btnLogin.setText("免费体验");
                } else {
                    tvExp.setText("免费体验");
                    btnLogin.setText("注册");
                }
                tvRegister.setText("登录");
                if(!StringUtil.isEmpty(ediCode.getText())){
                    ediCode.setText("");
                }
                getCode();
                break;
            case R.id.tvMsmCode:
                // The SMS code request depends on the mode: in free-trial mode it goes to "800002"
                // with the trial parameter names, and in every other mode to "001003".
                if (btnLogin.getText().equals("免费体验")) {
                    getExpVerifyCode();
                } else {
                    getVerifyCode();
                }
                break;
            case R.id.tvPassword:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                intent.putExtra("isFirstGetTxCode", true);
                startActivity(intent);
                break;
            case R.id.tvRegister:
                // Toggles between login mode (password row only) and register mode (captcha and
                // SMS rows). tvExp is reset to "免费体验" so its next tap always enters free-trial
                // mode.
                if (tvRegister.getText().toString().equals("登录")) {
                    llCode.setVisibility(View.GONE);
                    llMsmCode.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    tvRegister.setText("注册");
                    btnLogin.setText("登录");
                } else {
                    llPassword.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    llMsmCode.setVisibility(View.VISIBLE);
                    tvRegister.setText("登录");
                    btnLogin.setText("注册");
                }
                tvExp.setText("免费体验");
                if(!StringUtil.isEmpty(ediCode.getText())){
                    ediCode.setText("");
                }
                getCode();
                break;
        }
    }

    //免费体验
    private void FreeExperience() {
        // Needs the phone, image code and SMS code to pass checkReg; sends the phone and SMS code
        // under "800003" and, on success, opens ExperienceActivity with the phone. Server errors
        // are shown as a toast.
        if (!checkReg(true)) {
            return;
        }
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("phone", ediAccount.getText());
        params.put("code", ediMsmCode.getText());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "800003", params),
                "800003", className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String tag, String json) throws Exception {
                        Intent intent = new Intent(NewLoginActivity.this, ExperienceActivity.class);
                        intent.putExtra("phone", "" + ediAccount.getText());
                        startToActivity(intent);
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void getCode() {
        // The captcha URL is the host plus a fixed path, with the phone appended as the key, so an
        // empty phone leaves the key blank. Both ImageLoader caches are cleared first so the same
        // URL is fetched again and yields a new image instead of the cached one.
        String phone = ediAccount.getText();
        // 拼接图形验证码接口
        TX_URL = Config.HOST + "/verify-image.jpg?type=ESL_REG&key=";
        String txUrl = TX_URL + phone;
        LogUtil.e("验证码=" + txUrl);
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageUtil.loadNetImage(txUrl, ivCode);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Only the phone and image code are required here, because the SMS code is what this
        // request sends. A flag of "1" means the number is already registered. Any other flag
        // clears isPause, which starts the 60-second countdown on the next timer tick.
        if (!checkReg(false)) {
            return;
        }
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("mobi", ediAccount.getText());
        params.put("verifyCode", ediCode.getText());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "001003", params),
                "001003", className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String tag, String json) throws Exception {
                        SendValiCodeEntity entity =
                                ParseResponse.getRespObj(json, SendValiCodeEntity.class);
                        if ("1".equals(entity.getFlag())) {
                            ToastUtil.showToast("号码已经注册");
                        } else {
                            ToastUtil.showToast("发送验证码成功!");
                            isPause = false;
                        }
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                        // A rejected request also uses up the image code, so the field is cleared
                        // and a new captcha is loaded before the user tries again.
                        ToastUtil.showToast(message);
                        if(!StringUtil.isEmpty(ediCode.getText())){
                            ediCode.setText("");
                        }
                        getCode();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getExpVerifyCode() {
        // Same flow as getVerifyCode, except it goes to "800002" and sends the phone and image
        // code under the parameter names phone and imgVerifyCode.
        if (!checkReg(false)) {
            return;
        }
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("phone", ediAccount.getText());
        params.put("imgVerifyCode", ediCode.getText());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "800002", params),
                "800002", className,
                true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String tag, String json) throws Exception {
                        SendValiCodeEntity entity =
                                ParseResponse.getRespObj(json, SendValiCodeEntity.class);
                        if ("1".equals(entity.getFlag())) {
                            ToastUtil.showToast("号码已经注册");
                        } else {
                            ToastUtil.showToast("发送验证码成功!");
                            isPause = false;
                        }
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                        ToastUtil.showToast(message);
                        if(!StringUtil.isEmpty(ediCode.getText())){
                            ediCode.setText("");
                        }
                        getCode();
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void register() {
        // Requires the phone, image code and SMS code, but only the phone and SMS code are sent,
        // under "800004". Success hands the phone on to AccountSettingActivity, and server errors
        // are shown as a toast.
        if (!checkReg(true)) {
            return;
        }
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("phone", ediAccount.getText());
        params.put("code", ediMsmCode.getText());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "800004", params, true),
                "800004", className,
                false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        Intent intent = new Intent(NewLoginActivity.this, AccountSettingActivity.class);
                        intent.putExtra("phone", "" + ediAccount.getText());
                        startToActivity(intent);
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }, true);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Message 529 drives the countdown. For example, after a successful send the first tick
        // turns 60 into 59 and shows a disabled "59s". On the sixtieth tick time reaches 0, is
        // reset to 60, isPause goes back to true, and the button is enabled again as "重新发送".
        // Message 512 is accepted and ignored.
        switch (msg.what) {
            case 512:
                break;
            case 529://发送验证码
                time--;
                if (time == 0) {
                    time = 60;
                    isPause = true;
                    tvMsmCode.setEnabled(true);
                    tvMsmCode.setText("重新发送");
                } else {
                    tvMsmCode.setEnabled(false);
                    tvMsmCode.setText(time + "s");
                }
                break;
            default:
                break;
        }
    }

    private void login() {
        // Login runs in two steps. "001029" checks the user name and password first, and only its
        // success, or the user confirming the dialog, moves on to loginNext.
        if (!check()) {
            return;
        }
        ReqLoginEnitity enitity = new ReqLoginEnitity();
        enitity.setUserName(ediAccount.getText().toString());
        enitity.setUserPwd(ediPassword.getText().toString());
        RequestManager.reqAPI(this,
                RequestParamsManager.addParamsObject(className, "001029", enitity, true),
                "001029", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        loginNext();
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {

                        // When the error text says the account is logged in elsewhere, a TipDialog
                        // shows the message and its click handler calls loginNext, which continues
                        // with the real login anyway; every other error is only shown as a toast.
                        if (message.contains("您的账号已在其他地方登录")) {
                            TipDialog dialog = new TipDialog(NewLoginActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loginNext();
                                }
                            });
                            dialog.setContent(message);
                            dialog.show();
                        } else {
                            ToastUtil.showToast(message);
                        }


                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }, true);
    }

    /**
     * Checks, in order, that the account and password are present and that the password is 6 to 18
     * characters long inclusive. For example, "12345" is rejected and "123456" passes. The account
     * format is not checked here, unlike checkReg.
     */
    private boolean check() {
        String userName = ediAccount.getText().toString();
        String password = ediPassword.getText().toString();
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.showToast("请输入账号");
            return false;
        }
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return false;
        }
        if (password.length() < 6 || password.length() > 18) {
            ToastUtil.showToast("密码不能小于6位或大于18位");
            return false;
        }
        return true;
    }

    private void loginNext() {
        // Sends the credentials again with the device type "Android" and the device ID under
        // "001001". On success it copies the response into the static User fields, and loginChat
        // reads User.storeLogo from them later.
        ReqLoginEnitity enitity = new ReqLoginEnitity();
        enitity.setUserName(ediAccount.getText().toString());
        enitity.setUserPwd(ediPassword.getText().toString());
        enitity.setDevice("Android");
        enitity.setImei(DeviceUtil.getDeviceID(this));
        RequestManager.reqAPI(this,
                RequestParamsManager.addParamsObject(className, "001001", enitity, true),
                "001001", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String response) throws Exception {
                        ResLoginEnitity chEntity =
                                ParseResponse.getRespObj(response, ResLoginEnitity.class);
                        User.authorizes = chEntity.getAuthorizes();
                        User.orgId = chEntity.getOrgId();
                        User.orgName = chEntity.getOrgName();
                        User.token = chEntity.getToken();
                        User.userId = chEntity.getUserId();
                        User.userName = chEntity.getUserName();
                        User.userType = chEntity.getUserType();
                        Log.i("login", User.userType + "");
                        User.userTypeName = chEntity.getUserTypeName();
                        Log.i("login", User.userTypeName + "");
                        User.isLogin = true;
                        User.isSwitchFirstPage = true;
                        User.storeId = chEntity.getStoreId();
                        User.storeName = chEntity.getStoreName();
                        User.storeLogo = chEntity.getStoreLogo();
                        User.avatar = chEntity.getAvatar();
                        User.versionType = chEntity.getVersionType();
                        User.activation = chEntity.getActivation();
                        User.userForName = chEntity.getUserForName();
                        User.accountTypeName = chEntity.getAccountTypeName();
                        User.isMgr = chEntity.getIsMgr();
                        User.userSig = chEntity.getUserSig();
                        User.timsId = chEntity.getTimsId();
                        loginChat(User.userSig, User.timsId);
                        ACacheUtil.get(NewLoginActivity.this).put("account", ediAccount.getText().toString());
                        ACacheUtil.get(NewLoginActivity.this).put("password", ediPassword.getText().toString());
                        // The password field is emptied once login succeeds, and two default
                        // payment-method values are written to the same ACacheUtil store.
                        ediPassword.setText("");
                        ACacheUtil.get(NewLoginActivity.this).put("paymentmethod", "微信");
                        ACacheUtil.get(NewLoginActivity.this).put("paymentmethod2", "微信支付");
                        //判断用户是否有下单权限
                        for (String auth : User.authorizes) {
                            if (auth.equals("sales:orders:built")) {
                                User.isHasSaleAuth = true;
                                break;
                            }
                        }
                        //注册jpush
                        if (User.userId != null) {
                            Set<String> tags = new HashSet<>();
                            // The push tag depends on which server Config.HTTP_URL points at,
                            // checked by substring in this order; any host that matches none of
                            // them gets LAN_DEV.
                            if (Config.HTTP_URL.contains("203.0.113.172")) {
                                //外网
                                tags.add("WAN_YI_YANG");
                            } else if (Config.HTTP_URL.contains("api.company.example")) {
                                //外网
                                tags.add("WAN_TENG_XUN_YUN");
                            } else if (Config.HTTP_URL.contains("10.10.0.205")) {
                                //局域网 205
                                tags.add("LAN_205");
                            } else {
                                //局域网 开发
                                tags.add("LAN_DEV");
                            }


                            // A new 24-character alias is made on every login. Only when the push
                            // SDK reports result code 0 is the alias sent to the server through
                            // commitAlias; for any other code it is never reported.
                            final String registJpushStr = randomId(24);
                            Log.i("login", registJpushStr);
                            JPushInterface.setAliasAndTags(getApplicationContext(),
                                    registJpushStr,
                                    tags,
                                    new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            if (i == 0) {
                                                commitAlias(registJpushStr);
                                            }
                                        }
                                    });
                        }
                        // MainActivity opens and this screen finishes right after the push call is
                        // made, without waiting for its callback.
                        startToActivity(MainActivity.class);
                        finishToActivity();
                    }

                    @Override
                    public void onError(String tag, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }, true);

    }

    /**
     * The do-while appends one character and then decrements len, so randomId(24) yields 24
     * characters, and a len of 0 or less still yields one character.
     */
    private String randomId(int len) {
        Random random = new Random();
        StringBuilder pswBuilder = new StringBuilder();
        do {
            pswBuilder.append(CHARS[random.nextInt(CHARS.length)]);
        } while (--len > 0);
        return pswBuilder.toString();
    }

    /**
     * Reports the push alias to the server under "001027". Success is only logged, and an error
     * message is shown as a toast.
     */
    public void commitAlias(final String alias) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("alias", alias);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001027", params), "001027", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String response) throws Exception {
                LogUtil.e("服务器响应成功====001027");
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 登录聊天服务
     */
    public void loginChat(String userSig, String identifier) {
        // Returns without trying to sign in when the signature or identifier is empty, and also
        // whenever the IM login status is anything other than 3.
        if (TextUtils.isEmpty(userSig) || TextUtils.isEmpty(identifier)) {
            return;
        }
        // 只在未登录状态下登录
        if (TIMManager.getInstance().getLoginStatus() != 3) {
            return;
        }
        TUIKit.login(identifier, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("登录IM成功");
                // After the IM sign-in, the avatar profile field is set to the store logo. With no
                // logo the map stays empty and is sent unchanged, and failures here are only
                // logged.
                HashMap<String, Object> profile = new HashMap<>();
                if (!TextUtils.isEmpty(User.storeLogo)) {
                    profile.put("Tag_Profile_IM_Image", User.storeLogo);
                }
                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.e(desc);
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

    private void setService() {
        // From the tenth tap onward, each tap shows the dialog. The builder and its list are built
        // only on the first such tap and reused after that.
        clickNum++;
        if (clickNum >= 10) {
            if (builder == null) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle("切换服务器");
                if (urlDatas.size() == 0) {
                    urlDatas.add("205");
                    urlDatas.add("外网");
                    urlDatas.add("李四");
                    urlDatas.add("经理");
                    urlDatas.add("王五");
                    urlDatas.add("赵六");
                    urlDatas.add("198");
                    urlDatas.add("孙七");
                    urlDatas.add("钱八");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, android.R.id.text1, urlDatas);
                // Picking an entry points HttpUtil at that base URL plus "/gateway.json" and sets
                // it as Config's host. getCode then uses the new host for the next captcha it
                // loads.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpUtil.setUrl(urlStrs[which] + "/gateway.json");
                        Config.setHOST(urlStrs[which]);
                    }
                });
            }
            builder.create().show();

        }
    }

    /**
     * 完成登陆的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishLogin(FinishLoginEvent event) {
        // Another screen can post FinishLoginEvent to close this login screen; the Subscribe
        // annotation delivers it on the main thread.
        finishToActivity();
    }
}
