/*
 * Verifies whether someone is eligible to sign up for an article, using either an entered code or
 * a phone number. The scan icon opens the QR scanner, and a successful scan fills the code field
 * through onActivityResult. The verify button runs toVerify, which checks the input and sends
 * articleId plus whichever fields are filled. On success, the server's msg is shown and both
 * fields are cleared.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.WeakHashMap;

public class VerifyEligibilityAcitivity extends BaseActivity {

    private EditText mEt_applyCode;
    private EditText mEt_phone;
    private TextView mTv_toVerify;
    private String articleId = "";
    private String code = "";
    private String phone = "";
    /**
     * Request code for the scanner. onActivityResult compares against it so that it handles only
     * results from this scan.
     */
    private int SCAN_FROM_VERIFY = 281701;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("验证报名资格");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_scan_white);
        mEt_applyCode = (EditText) findViewById(R.id.et_verify_apply_code);
        mEt_phone = (EditText) findViewById(R.id.et_verify_phone);
        mTv_toVerify = (TextView) findViewById(R.id.tv_to_verify);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(VerifyEligibilityAcitivity.this);
        mTv_toVerify.setOnClickListener(VerifyEligibilityAcitivity.this);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, which replaces the "" initial
        // value.
        articleId = getIntent().getStringExtra("articleId");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvRight) {//扫一扫
            startToActivityForResult(new Intent(this, CaptureActivity.class), SCAN_FROM_VERIFY);
        } else if (view == mTv_toVerify) {//验证
            toVerify();
        }
    }

    /**
     * 校验输入并提交验证
     */
    private void toVerify() {
        code = mEt_applyCode.getText().toString();
        phone = mEt_phone.getText().toString();
        // At least one of code or phone is needed, and either one alone is enough.
        if (StringUtil.isEmpty(code) && StringUtil.isEmpty(phone)) {//code为空，phone为空
            ToastUtil.showToast("请输入验证码或者手机号码！");
            return;
        }

        // The phone is checked only when it is non-empty. It must be 11 digits, starting with 1
        // followed by one of 3, 4, 5, 7 or 8. For example, 13812345678 passes, while 12812345678
        // fails because its second digit is 2. The error is shown on the field itself, not as a
        // toast.
        if (!phone.isEmpty() && !phone.matches("[1][34578]\\d{9}")) {//如果填写了手机号，则校验手机号格式
            mEt_phone.setError("请输入正确的手机号码！");
            return;
        }

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("articleId", articleId);//文章Id
        // Empty fields are left out of the request instead of being sent as blanks.
        if (!StringUtil.isEmpty(code)) {
            map.put("code", code);//验证码
        }
        if (!StringUtil.isEmpty(phone)) {
            map.put("phone", phone);//报名手机
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "002031", map), "002031", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestCode, String response) throws Exception {
                        ToastUtil.showToast(ParseResponse.getRespString(response, "msg"));
                        mEt_applyCode.setText("");
                        mEt_phone.setText("");
                    }

                    @Override
                    public void onError(String requestCode, String reason) throws Exception {
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns its result under the "code" extra, and it is used only when the
        // result is RESULT_OK.
        if (requestCode == SCAN_FROM_VERIFY && resultCode == RESULT_OK) {
            mEt_applyCode.setText(data.getStringExtra("code"));
        }
    }
}
