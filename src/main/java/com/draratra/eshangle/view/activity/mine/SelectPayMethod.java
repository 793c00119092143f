/*
 * Lets the user pick a top-up payment method and returns the choice to the activity that started
 * this one, then closes. Each of the four text views maps to a fixed key string, and returnPayment
 * packs that key under "payKeys" in the result.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

public class  SelectPayMethod extends BaseActivity{
    private TextView xianjing;
    private TextView shuaka;
    private TextView zhifuBao;
    private TextView weixin;

    /**
     * Holds the last chosen key; it is set just before returnPayment reads it and is not used
     * elsewhere.
     */
    private String mPayMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_paymethod);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择充值方式");
        xianjing = findViewById(R.id.tv_payMethod_cash);
        shuaka = findViewById(R.id.tv_payMethod_Creditcard);
        zhifuBao = findViewById(R.id.tv_payMethod_aliPay);
        weixin = findViewById(R.id.tv_payMethod_WeChat);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        xianjing.setOnClickListener(this);
        shuaka.setOnClickListener(this);
        zhifuBao.setOnClickListener(this);
        weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click on any other view sets no result, so the screen stays open.
        if (v == xianjing){
            mPayMethod = "cur_pay";//现金
            returnPayment(mPayMethod);
        }else if (v == shuaka){
            mPayMethod = "card_pay";//刷卡
            returnPayment(mPayMethod);
        }else if (v == zhifuBao){
            mPayMethod = "alipay_pay";
            returnPayment(mPayMethod);
        }else if (v == weixin){
            mPayMethod = "wechat_pay";
            returnPayment(mPayMethod);
        }
    }

    private void returnPayment(String payKey) {
        // setResult hands this Intent back to whichever activity started this one for a result.
        // The explicit target class is not what routes it there.
        Intent intent = new Intent(this, Mine_MemberAddMoney.class);
        intent.putExtra("payKeys", payKey);
        // If the user leaves with back instead, the caller gets the default RESULT_CANCELED with
        // no "payKeys" extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
