/*
 * Loads the current customer-service welcome text with API code "3001009" into an edit field. When
 * the right header image, shown as a save icon, is tapped, the field's text is posted with
 * "3001010" as "msg" and the screen closes on success. On failure the screen stays open, and
 * onError shows the server's message.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

public class SetWelcomLanuageActivity extends BaseActivity {

    private EditText et_welcomlanuage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.setwelcomlanuageactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        et_welcomlanuage = (EditText) findViewById(R.id.et_welcomlanuage);
        // The shared right header image becomes the save button; onClick maps taps on it to
        // commitWelcomLanuage.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_save);
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("客服欢迎语");

        getData();
    }

    /**
     * 获取欢迎语
     */
    public void getData() {
        // No parameters of its own, so the request carries only what
        // RequestParamsManager.addParams adds.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3001009", params), "3001009", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                // The response's "msg" value replaces whatever is in the field.
                String words = ParseResponse.getRespString(result, "msg");
                et_welcomlanuage.setText(words);
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String apiCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == imvRight) {
            commitWelcomLanuage();
        }
    }

    /**
     * 提交欢迎语
     */
    private void commitWelcomLanuage() {
        // The text is sent exactly as typed, without trimming, and an empty field is sent as "".
        final String msg_str = et_welcomlanuage.getText().toString();
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("msg", msg_str);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3001010", params), "3001010", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                // The screen closes only after the server accepts the text.
                ToastUtil.showToast("设置成功");
                et_welcomlanuage.setText("");
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String apiCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });
    }

}
