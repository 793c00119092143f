/*
 * Runs the sign-up screen. The phone field's watcher enables both code buttons once the text is an
 * 11-digit number. The picture-code button loads an image keyed by that phone. The SMS-code button
 * sends request "001003" with the phone and picture code, and success unpauses a one-second Timer.
 * That Timer posts message 529, which handleUiMessage turns into a 60-second countdown. Register
 * calls check(), which copies and validates every field, then sends request "001004". Success
 * opens a popup whose login link closes it and finishes the activity. initData starts the Timer
 * and onDestroy cancels it.
 */
package com.draratra.eshangle.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.SendValiCodeEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.WebviewActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.window.RegisterSucWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both buttons are enabled only while the phone field holds 11 digits; the countdown also
     * disables tvGetVerifyCode until it ends.
     */
    private TextView tvGetVerifyCode, tvTXGetVerifyCode;
    private EditItem ediAccount, ediPhoneNo, ediVerifyCode, ediPassword, ediTXVerifyCode;
    private Button btnRegister;
    private RadioGroup ragUserType;
    private ColorTextView tvUseProtocol;
    private ImageView iv_tvyam;
    /**
     * userType starts as "2", so a registration that never touches the radio group sends "2". The
     * other four strings are filled by check() just before register() sends them, and
     * setDataListener reads userName and userPwd for the popup.
     */
    private String userType = "2", verifyCode, userName, userPwd, mobi;
    private RegisterSucWindow window;
    private ImageLoader loader;
    /**
     * Read from the starting intent; when true it only changes the picture-code button's label.
     */
    private boolean isFirstGetTxCode;
    /**
     * Maps the checked radio id to the userType string sent on registration; an id not listed
     * keeps the previous value.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rabBrander:
                    userType = "2";
                    break;
                case R.id.rabAgenter:
                    userType = "3";
                    break;
                case R.id.rabShoper:
                    userType = "4";
                    break;
            }
        }
    };
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "1380013800" is 10 characters and disables both buttons; an 11-character
            // string with a letter also disables them.
            if (s.toString().length() == 11 && PatternUtil.isAllNumber(s.toString())) {
                tvGetVerifyCode.setEnabled(true);
                tvTXGetVerifyCode.setEnabled(true);
            } else {
                tvGetVerifyCode.setEnabled(false);
                tvTXGetVerifyCode.setEnabled(false);
            }
        }
    };
    /**
     * The phone number is appended as the key, so each number gets its own image.
     */
    private static final String TX_URL = Config.HOST + "/verify-image.jpg?type=ESL_REG&key=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvUseProtocol = (ColorTextView) findViewById(R.id.tvUseProtocol);
        tvGetVerifyCode = (TextView) findViewById(R.id.tvGetVerifyCode);
        ediAccount = (EditItem) findViewById(R.id.ediAccount);
        ediPhoneNo = (EditItem) findViewById(R.id.ediPhoneNo);
        ediVerifyCode = (EditItem) findViewById(R.id.ediVerifyCode);
        ediPassword = (EditItem) findViewById(R.id.ediPassword);
        ediTXVerifyCode = (EditItem) findViewById(R.id.ediTXVerifyCode);
        tvTXGetVerifyCode = (TextView) findViewById(R.id.tvTXGetVerifyCode);
        iv_tvyam = (ImageView) findViewById(R.id.iv_tvyam);
        ragUserType = (RadioGroup) findViewById(R.id.ragUserType);
    }

    @Override
    protected void initListener() {
        btnRegister.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        // The watcher goes on the inner edit view returned by getCtValue, because EditItem wraps
        // the actual text field.
        ediPhoneNo.getCtValue().addTextChangedListener(textChangeListener);
        tvTXGetVerifyCode.setOnClickListener(this);
        ragUserType.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    protected void initData() {
        tvTitle.setText("注册");
        //设置清空按钮一直显示
        ediAccount.setAlwaysShowClear(true);
        ediPhoneNo.setAlwaysShowClear(true);
        ediVerifyCode.setAlwaysShowClear(true);
        ediPassword.setAlwaysShowClear(true);
        //设置密码输入方式
        ediPassword.setEditInputTypePassword();
        loader = ImageLoader.getInstance();
        ediVerifyCode.setEditInputType(3);
        ediPhoneNo.setEditInputType(3);
        //设置可能需要点击的文字内容
        tvUseProtocol.setInitText("点击'注册'即视为同意《");
        // Passes this activity as the click handler, so onClick's tvUseProtocol branch opens the
        // bundled agreement page in WebviewActivity.
        tvUseProtocol.addClickText("衣云注册协议", ResUtil.getColor(R.color.com_blue), this);
        tvUseProtocol.addText("》");
        isFirstGetTxCode = getIntent().getBooleanExtra("isFirstGetTxCode", false);
        if (isFirstGetTxCode)
            tvTXGetVerifyCode.setText("获取");
        // The daemon Timer ticks every second after a one-second delay from screen start. Ticks
        // post nothing while isPause is true, so the countdown only runs after a successful code
        // request.
        timer = new Timer(true);
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnRegister) {
            register();
        } else if (v == tvUseProtocol) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "使用协议");
            intent.putExtra("url", "file:///android_asset/agreement.html");
            startToActivity(intent);
        } else if (v == tvGetVerifyCode) {
            getVerifyCode();
        } else if (v.getId() == R.id.tvLogin) {
            // tvLogin exists only inside the success popup, so it is matched by id rather than by
            // a field. The popup is closed first, then the activity finishes.
            window.close();
            finishToActivity();
        } else if (v == tvTXGetVerifyCode) {
            String phone = ediPhoneNo.getText();
            String url = TX_URL + phone;
            LogUtil.e("验证码=" + url);
            // Both ImageLoader caches are cleared before each load, so every click fetches a fresh
            // picture for the current phone number.
            loader.clearDiskCache();
            loader.clearMemoryCache();
            iv_tvyam.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this, url, iv_tvyam);
        }
    }

    //点击获取验证码
    private void getVerifyCode() {
        // Only emptiness is checked here; the 11-digit rule is kept by the watcher, which leaves
        // this button disabled until then.
        String mobi = ediPhoneNo.getText();
        String demo = ediTXVerifyCode.getText().toString();
        if (StringUtil.isEmpty(mobi)) {
            ToastUtil.showToast("请输入手机号码");
            return;
        }
        if (StringUtil.isEmpty(demo)) {
            ToastUtil.showToast("请输入图形验证码");
            return;
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("mobi", mobi);
        map.put("verifyCode", demo);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001003", map), "001003", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String msg) throws Exception {
                SendValiCodeEntity valiCodeEntity = ParseResponse.getRespObj(msg, SendValiCodeEntity.class);
                // Flag "1" means the number is already registered, and no countdown starts. Any
                // other flag sets isPause false, which starts the countdown.
                if ("1".equals(valiCodeEntity.getFlag())) {
                    ToastUtil.showToast("号码已经注册");
                } else {
                    ToastUtil.showToast("发送验证码成功!");
                    isPause=false;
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
     * Fills the success popup: its login link goes to this activity's onClick, and it shows the
     * account and password captured by check().
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View v) {
            TextView tvLogin = (TextView) v.findViewById(R.id.tvLogin);
            TextView tvPassword = (TextView) v.findViewById(R.id.tvPassword);
            TextView tvAccount = (TextView) v.findViewById(R.id.tvAccount);
            tvLogin.setOnClickListener(RegisterActivity.this);
            tvAccount.setText("账号:" + userName);
            tvPassword.setText("密码:" + userPwd);
        }
    };

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Background message 1 is passed to the UI side as message 2; the switch below acts only
        // on 529.
        if (msg.what == 1) {
            sendEmptyUiMessage(2);
        }
    }

    /**
     * Seconds left in the resend countdown; it is reset to 60 whenever it reaches zero.
     */
    private int time = 60;
    private Timer timer;
    private boolean isPause = true;
    /**
     * Runs on the Timer's background thread, so it touches no views; the decrement happens in
     * handleUiMessage on the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isPause) {
                //每秒刷新验证码倒计时
                sendEmptyUiMessage(529);
            }
        }
    };

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 529:
                // Example: the first tick after a send makes time 59 and shows "59s" on a disabled
                // button. The 60th tick makes it 0, which resets it to 60, pauses the timer and
                // re-enables the button with the resend label.
                time--;
                if (time == 0) {
                    time = 60;
                    isPause = true;
                    tvGetVerifyCode.setEnabled(true);
                    tvGetVerifyCode.setText("重新发送");
                } else {
                    tvGetVerifyCode.setEnabled(false);
                    tvGetVerifyCode.setText(time + "s");
                }
                break;

        }
    }

    //点击注册
    private void register() {
        // check() stores the fields sent below and stops at the first invalid one after showing a
        // toast.
        if (!check())
            return;
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userName", userName);
        map.put("userPwd", userPwd);
        map.put("mobi", mobi);
        map.put("verifyCode", verifyCode);
        map.put("userType", userType);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "001004", map), "001004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String msg) throws Exception {
                // A new popup is created for each success and anchored to the title view.
                window = new RegisterSucWindow(RegisterActivity.this, setDataListener);
                window.show(tvTitle);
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

    //注册前的输入合法性检查
    private boolean check() {
        // The fields are copied before validation, so a failed check still overwrites the stored
        // values.
        userName = ediAccount.getText();
        userPwd = ediPassword.getText();
        mobi = ediPhoneNo.getText();
        verifyCode = ediVerifyCode.getText();
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.showToast("请输入账号");
            return false;
        } else if (userName.length() < 2 || userName.length() > 18) {
            ToastUtil.showToast("账号长度为2-18位");
            return false;
        } else if (StringUtil.isEmpty(userPwd) || userPwd.length() < 6) {
            ToastUtil.showToast("请输入不少于6位数的密码");
            return false;
        } else if (PatternUtil.isContainChiness(userPwd)) {
            ToastUtil.showToast("密码不能包含中文");
            return false;
        } else if (StringUtil.isEmpty(mobi)) {
            ToastUtil.showToast("请输入手机号码");
            return false;
        } else if (mobi.length() != 11 || !PatternUtil.isAllNumber(mobi)) {
            ToastUtil.showToast("手机号码不正确");
            return false;
        } else if (mobi.length() != 11) {
            ToastUtil.showToast("手机号码不正确");
            return false;
        } else if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting UI messages after the screen is gone; the
        // null check covers a destroy before initData ran.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

}
