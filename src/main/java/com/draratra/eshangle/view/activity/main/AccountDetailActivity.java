/*
 * Shows the current account's service terms. initData makes one server call under code 800006,
 * reads three string fields from the reply and writes them into three text views, each wrapped in
 * a fixed label. The back icon is the only view with a click listener, and it closes the screen. A
 * server error is shown as a toast, and a network failure changes nothing on screen.
 */
package com.draratra.eshangle.view.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.statusbar.StatusBarUtils;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

/**
 * 账户详情
 */
public class AccountDetailActivity extends BaseActivity {

    private ImageView ivBack;
    /**
     * Filled in only by updateUI, so until a successful reply arrives they keep whatever text the
     * layout gives them.
     */
    private TextView tvPayMoney,tvActivationTime,tvBalanceMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window styling and setContentView run before super.onCreate, so the layout is
        // already in place when initView looks up its views.
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkMode(getWindow());
        setContentView(R.layout.activity_account_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        RelativeLayout rlTitle = findViewById(R.id.titleView);
        // Pushes the title bar down by the status bar's height, since the transparent status bar
        // would otherwise draw over it.
        StatusBarUtils.setMargins(rlTitle, 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

         ivBack = findViewById(R.id.ivBack);
         tvPayMoney = findViewById(R.id.tv_payMoney);
         tvActivationTime = findViewById(R.id.tv_activationTime);
         tvBalanceMoney = findViewById(R.id.tv_balanceMoney);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestServiceInfo();
    }


    private void requestServiceInfo() {
        // The map stays empty, so the request body for 800006 holds only what addParams builds
        // itself.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "800006", map), "800006", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String resp) throws Exception {
                // Each field is read as a string and handed on unchanged, with no number or date
                // formatting here.
                String payMoney = ParseResponse.getRespString(resp, "payMoney");
                String activationTime = ParseResponse.getRespString(resp, "activationTime");
                String balanceMoney = ParseResponse.getRespString(resp, "balanceMoney");
                updateUI(payMoney,activationTime,balanceMoney);
            }

            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            // A network failure is ignored: no toast is shown and the three text views keep their
            // layout text.
            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Values go into the fixed labels as they are, so a payMoney of 30 shows as 服务标准：30元/（人·日）.
     */
    private  void updateUI(String payMoney,String activationTime,String balanceMoney){
        tvPayMoney.setText("服务标准："+payMoney+"元/（人·日）");
        tvActivationTime.setText("激活日期："+activationTime);
        tvBalanceMoney.setText("续费方式：余额扣款（当前账户余额"+balanceMoney+"，可用于计费）");
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back icon is matched here; any other click goes no further than
        // BaseActivity.onClick.
        switch (view.getId()) {
            case R.id.ivBack:
                finishToActivity();
                break;
        }
    }
}
