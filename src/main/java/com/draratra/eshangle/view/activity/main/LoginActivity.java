/*
 * Drives the login screen: it validates the account and password fields and sends a first request
 * (001029). If that request succeeds, or the user acts on the dialog shown for a "4001" error, it
 * sends a second request (001001), and that response fills the static User session state. After
 * that it logs in to the IM kit, caches the credentials, registers a random JPush alias with a
 * server-dependent tag and reports the alias back before opening MainActivity and finishing. Ten
 * taps on the picture open a dialog that repoints HttpUtil and Config at another server from a
 * fixed list. The password show/hide toggle relies on initData having stored a Boolean tag on the
 * password field.
 */
package com.draratra.eshangle.view.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.request.ReqLoginEnitity;
import com.draratra.eshangle.model.enitity.response.ResLoginEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.ClearEditText;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.LogUtil;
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
import java.util.WeakHashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogin;                          //登录按钮
    private TextView tvForgetPassword;                  //忘记密码
    private TextView tvRegister;                        //注册
    private EditItem ediAccount;                        //用于显示账号
    private EditItem ediPassword;                       //用于显示密码
    private ImageView iv_pic;

    /**
     * Alphabet of 36 symbols, digits then upper-case letters, from which randomId draws each
     * character of the push alias.
     */
    private static final char[] CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_login);
        super.onCreate(savedInstanceState);
        // Initialises the JPush client that loginNext later gives an alias and tags.
        JPushInterface.init(this);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        ediAccount = (EditItem) findViewById(R.id.ediAccount);
        ediPassword = (EditItem) findViewById(R.id.ediPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        imvBack.setVisibility(View.GONE);
    }

    /**
     * 初始化控件监听事件
     */
    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Only the password field's clear icon is wired to clearClickLisener, which toggles
        // visibility. The account field instead gets a watcher that empties the password.
        ediAccount.setAlwaysShowClear(true);
        ediAccount.addTextChangedListen(textWatch);
        ediPassword.setAlwaysShowClear(true);
        ediPassword.setClearListener(clearClickLisener);
        iv_pic.setOnClickListener(this);
    }

    /**
     * 初始化当前界面数据
     */
    @Override
    protected void initData() {
        tvTitle.setText("登录");
        User.isSwitchFirstPage = true;
        // The Boolean tag records whether the password is masked (true = masked).
        // clearClickLisener flips and unboxes it, so it must be set before the first tap on the
        // icon.
        ediPassword.setTag(true);
        ediPassword.setClearIcon(R.drawable.main_ic_password_show);
        ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnLogin) {
            login();
        } else if (v == tvForgetPassword) {
            Intent it = new Intent(this, FindPasswordActivity.class);
            // Both the forgot-password and register screens are opened with isFirstGetTxCode set
            // to true.
            it.putExtra("isFirstGetTxCode", true);
            startActivity(it);
        } else if (v == tvRegister) {
            Intent it = new Intent(this, RegisterActivity.class);
            it.putExtra("isFirstGetTxCode", true);
            startActivity(it);
        } else if (v == iv_pic) {
            setService();
        }
    }

    /**
     * Taps on iv_pic counted toward the server switcher. It is reset to 0 only when a server is
     * chosen, so after ten taps every further tap reopens the dialog until a choice is made.
     */
    private int clickNum = 0;

    // 连续点击图片10次后弹出切换服务器的对话框
    private void setService() {
        clickNum++;
        if (clickNum >= 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("切换服务器");
            setUrlDatas();
            builder.setAdapter(new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1,
                            urlDatas),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes urlStrs, whose order must match the labels in
                            // urlDatas. For example, choosing the first label, "205", sets the
                            // gateway URL to urlStrs[0] + "/gateway.json" and the host to
                            // urlStrs[0].
                            HttpUtil.setUrl(urlStrs[which] + "/gateway.json");
                            currentServicePos = which;
                            Config.setHOST(urlStrs[which]);
                            clickNum = 0;

                        }
                    }
            );
            builder.create().show();
        }

    }

    /**
     * Dialog labels, filled lazily by setUrlDatas; the label at position i names urlStrs[i].
     */
    private List<String> urlDatas = new ArrayList<>();
    /**
     * Candidate server base URLs: six entries, in the same order as the six labels.
     */
    private String[] urlStrs = new String[]{
            "http://10.10.0.205/esl-web",
            "http://demo.example",
            "http://10.10.0.25:8080/esl-web",
            "http://10.10.0.26:8080/esl-web",
            "http://10.10.0.188:8080/esl-web",
            "http://10.10.0.210:8081/esl-web"
    };
    /**
     * Index of the server last picked in the switcher dialog.
     */
    private int currentServicePos;

    private void setUrlDatas() {
        // Filled only while empty, so reopening the dialog does not append duplicate labels that
        // would shift positions against urlStrs.
        if (urlDatas.size() == 0) {
            urlDatas.add("205");
            urlDatas.add("外网");
            urlDatas.add("开发A");
            urlDatas.add("经理");
            urlDatas.add("开发B");
            urlDatas.add("开发C");
        }
    }

    /**
     * 处理后台线程中的消息
     */
    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        int msgObj = message.what;
    }

    /**
     * 执行界面线程中的数据
     */
    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        int msgObj = message.what;
    }

    /**
     * 接收上一个界面返回的结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    /**
     * 密码是否可视控件监听事件
     */
    private ClearEditText.ClearClickListener clearClickLisener = new ClearEditText.ClearClickListener() {
        @Override
        public void clear(View v) {
            // Flips the masked flag first, then applies the matching state. True gives password
            // masking with the show icon; false gives plain text with the hide icon.
            ediPassword.setTag(!(boolean) ediPassword.getTag());
            if ((boolean) ediPassword.getTag()) {
                ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ediPassword.setClearIcon(R.drawable.main_ic_password_show);
            } else {
                ediPassword.setEditInputType(InputType.TYPE_CLASS_TEXT);
                ediPassword.setClearIcon(R.drawable.main_ic_password_hide);
            }
        }
    };

    /**
     * 账号文本改变之后的操作
     */
    private TextWatcher textWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the account, including clearing it, empties the password field, so the
            // password must be retyped.
            ediPassword.setText("");
        }
    };


    /**
     * 登录
     */
    private void login() {
        // Stops before any request when validation fails; check has already shown the reason as a
        // toast.
        if (!check()) {
            return;
        }
        ReqLoginEnitity reqLoginEnitity = new ReqLoginEnitity();
        reqLoginEnitity.setUserName(ediAccount.getText().toString());
        reqLoginEnitity.setUserPwd(ediPassword.getText().toString());

        // Builds request 001029 from just the user name and password. Its response body is not
        // read; success only leads on to loginNext.
        WeakHashMap<String, Object> reqParams = RequestParamsManager.addParamsObject(className,
                "001029",
                reqLoginEnitity
        );

        RequestManager.reqAPI(this, reqParams, "001029", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String resStr) throws Exception {
                loginNext();
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                // An error text of "4001" is not toasted. A TipDialog shows it, and its click
                // listener continues with loginNext as if the first call had succeeded. Any other
                // error is toasted and ends the login.
                if ("4001".equals(message)) {
                    TipDialog tipDlg = new TipDialog(LoginActivity.this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loginNext();
                        }
                    });
                    tipDlg.setContent(message);
                    tipDlg.show();
                } else {
                    ToastUtil.showToast(message);
                }
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Second login step: re-reads both fields rather than reusing login's request, and adds the
     * device type "Android" and the device ID from DeviceUtil.
     */
    private void loginNext() {
        ReqLoginEnitity reqLoginEnitity = new ReqLoginEnitity();
        reqLoginEnitity.setUserName(ediAccount.getText().toString());
        reqLoginEnitity.setUserPwd(ediPassword.getText().toString());
        reqLoginEnitity.setDevice("Android");
        reqLoginEnitity.setImei(DeviceUtil.getDeviceID(this));

        WeakHashMap<String, Object> reqParams = RequestParamsManager.addParamsObject(className,
                "001001",
                reqLoginEnitity
        );
        RequestManager.reqAPI(this, reqParams, "001001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String resStr) throws Exception {
                // Parses the response into ResLoginEnitity, then copies the session values into
                // static User fields.
                ResLoginEnitity resLoginEnitity = ParseResponse.getRespObj(resStr, ResLoginEnitity.class);

                User.authorizes = resLoginEnitity.getAuthorizes();
                User.orgId = resLoginEnitity.getOrgId();
                User.orgName = resLoginEnitity.getOrgName();
                User.token = resLoginEnitity.getToken();
                User.userId = resLoginEnitity.getUserId();
                User.userName = resLoginEnitity.getUserName();
                User.userType = resLoginEnitity.getUserType();
                Log.i("dev", User.userType + "");
                User.userTypeName = resLoginEnitity.getUserTypeName();
                Log.i("dev", User.userTypeName + "");
                User.isLogin = true;
                User.isSwitchFirstPage = true;
                User.storeId = resLoginEnitity.getStoreId();
                User.storeName = resLoginEnitity.getStoreName();
                User.storeLogo = resLoginEnitity.getStoreLogo();
                User.avatar = resLoginEnitity.getAvatar();
                User.versionType = resLoginEnitity.getVersionType();
                User.userSig = resLoginEnitity.getUserSig();
                User.timsId = resLoginEnitity.getTimsId();
                // IM login needs userSig and timsId, so it runs after both are stored; loginChat
                // skips it when either is empty.
                loginChat(User.userSig, User.timsId);
                // Credentials are cached under "account" and "password" before the password field
                // is cleared on the next lines. Swapping that order would cache an empty password.
                ACacheUtil.get(LoginActivity.this).put("account", ediAccount.getText().toString());
                ACacheUtil.get(LoginActivity.this).put("password", ediPassword.getText().toString());
                ediPassword.setText("");

                // Sets isHasSaleAuth when any authority equals "sales:orders:built". A list
                // without it leaves the flag as it was, because nothing here resets it to false.
                for (String e : User.authorizes) {
                    if (e.equals("sales:orders:built")) {
                        User.isHasSaleAuth = true;
                        break;
                    }
                }

                if (User.userId != null) {
                    final Set<String> tags = new HashSet<String>();
                    // Picks one push tag by substring match on Config.HTTP_URL, and the first
                    // match wins. A URL matching none of the three checks gets LAN_DEV.
                    if (Config.HTTP_URL.contains("203.0.113.172")) {
                        tags.add("WAN_YI_YANG");
                    } else if (Config.HTTP_URL.contains("demo.example")) {
                        tags.add("WAN_TENG_XUN_YUN");
                    } else if (Config.HTTP_URL.contains("10.10.0.205")) {
                        tags.add("LAN_205");
                    } else {
                        tags.add("LAN_DEV");
                    }
                    // A fresh 24-character alias from randomId is generated on every successful
                    // login.
                    final String registJpushStr = randomId(24);
                    Log.i("dev", registJpushStr);
                    JPushInterface.setAliasAndTags(getApplicationContext(), registJpushStr, tags, new TagAliasCallback() {


                        @Override
                        public void gotResult(int arg0, String arg1, Set<String> arg2) {

                            // Result code 0 is JPush's success code; only then is the alias sent
                            // to the server through commitAlias, otherwise it is dropped.
                            if (arg0 == 0) {
                                commitAlias(registJpushStr);
                            }
                        }

                    });
                }

                // Navigation runs right after the JPush call is issued, without waiting for its
                // callback or for the IM login result.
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
        });
    }

    /**
     * 检查是否正确
     */
    private boolean check() {
        // Checks run in order, and the first failure toasts and returns false: empty account,
        // empty password, then length. The length range is 6 to 18 inclusive, so a 5-character
        // password fails and an 18-character one passes.
        String account = ediAccount.getText().toString();
        String password = ediPassword.getText().toString();

        if (StringUtil.isEmpty(account)) {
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

    private String randomId(int size) {

        Random chance = new Random();
        StringBuilder buffer = new StringBuilder();

        // Each pass appends one of the 36 CHARS. The do-while appends before testing --size > 0,
        // so size 24 yields 24 characters and any size below 1 still yields one.
        do {
            buffer.append(CHARS[chance.nextInt(CHARS.length)]);
        } while (--size > 0);

        return buffer.toString();
    }

    /**
     * 提交别名
     *
     * @param registJpushStr
     */
    public void commitAlias(String registJpushStr) {
        // Sends the alias under the key "alias" as request 001027. Success is only logged; an
        // error is toasted.
        WeakHashMap<String, Object> reqParams = new WeakHashMap<String, Object>();
        reqParams.put("alias", registJpushStr);
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(className, "001027", reqParams),
                "001027",
                className,
                true,
                new NetStatusListener() {

                    @Override
                    public void onSuccess(String resUrl, String resStr) throws Exception {
                        LogUtil.e("====服务器响应成功====001027");
                    }

                    @Override
                    public void onError(String errUrl, String errStr) throws Exception {
                        ToastUtil.showToast(errStr);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );
    }

    public void loginChat(String sig, String id) {
        if (!TextUtils.isEmpty(sig) && !TextUtils.isEmpty(id)) {
            // IM login is attempted only when both values are non-empty and TIMManager reports
            // login status 3. Any other status leaves IM untouched.
            if (TIMManager.getInstance().getLoginStatus() == 3) {
                TUIKit.login(id, sig, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtil.d("登录IM成功");
                        // After IM login, a non-empty store logo becomes the IM profile image;
                        // with no logo, the map sent to modifySelfProfile is empty. Both profile
                        // callbacks only log.
                        HashMap<String, Object> profileMap = new HashMap<>();
                        if (!TextUtils.isEmpty(User.storeLogo)) {
                            profileMap.put("Tag_Profile_IM_Image", User.storeLogo);
                        }
                        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {//修改个人资料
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
        }
    }
}
