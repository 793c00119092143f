/*
 * Shows the details of a finished payment. It reads two ids from the launching Intent and requests
 * the payment record with request code "1000003" through ParseRequest and HttpUtil. It then fills
 * the price, time, trade number and order code views from the parsed PayPrint. A failed request
 * shows the returned message and closes the screen. The finish button opens a print screen chosen
 * by the cached printer setting, posts events that close the order screen and clear its data, and
 * then finishes.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.cpaysdk.constant.Cache;
import com.draratra.eshangle.model.enitity.response.PayPrint;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.SaleOrderEvent;
import com.draratra.eshangle.view.activity.manage.sale.OrderPrinterActivity;
import com.draratra.eshangle.view.activity.manage.sale.TerOrderPrinterActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 结算完毕——>交易详情
 */

public class ShowResultActivity extends BaseActivity {

    private Button btnFinish;
    private TextView tvPayPrice, tvPayType, tv_create_time, tv_tradeNo, tv_order_code;
    private Map<String, String> map = new HashMap<>();
    private PayPrint printInfo;
    private String payInfoPkId, printerPkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_show_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The back arrow is hidden, and onKeyDown swallows the back key, so this screen can only
        // be left through the finish button or a failed request.
        imvBack.setVisibility(View.GONE);
        tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_tradeNo = (TextView) findViewById(R.id.tv_tradeNo);
        tv_order_code = (TextView) findViewById(R.id.tv_order_code);
    }

    @Override
    protected void initListener() {
        btnFinish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // payInfoPkId is used only to fetch the payment record, and printerPkId is used only as
        // the pkId extra for the print screen; either is null if the extra is absent.
        payInfoPkId = getIntent().getStringExtra("payInfoPkId");
        printerPkId = getIntent().getStringExtra("printerPkId");
        tvTitle.setText("交易详情");
        // billCode is sent empty, so the record is looked up by pkId alone.
        requestPrintInfoPay("", payInfoPkId);
    }

    private void requestPrintInfoPay(String billCode, String pkId) {
        // ParseRequest is used through static calls, so it is cleared first to keep parameters
        // from an earlier request out of this one.
        ParseRequest.clear();
        ParseRequest.addHashtable("billCode", billCode);
        ParseRequest.addHashtable("pkId", pkId);
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("1000003"),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        printInfo = ParseResponse.getRespObj(msg.obj.toString(), PayPrint.class);
                        // If the response does not parse into a PayPrint, the views keep their
                        // layout defaults.
                        if (printInfo == null)
                            return;
                        tvPayPrice.setText(printInfo.getMoney());
                        tv_create_time.setText(printInfo.getCreateTime());
                        tv_tradeNo.setText(printInfo.getTradeNo());
                        tv_order_code.setText(printInfo.getOutTradeNo());
                        // The payment type label is fixed text and does not come from the
                        // response.
                        tvPayType.setText("聚合支付");

                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                        finishToActivity();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_finish) {
            // A cached value of 1 opens the thermal print screen and 2 opens the dot-matrix one;
            // any other value opens nothing, but the events below still fire and the screen still
            // closes.
            switch (Cache.getInstance().getUserPrinter()) {
                case 1://热敏
                    startToActivity(new Intent(this, TerOrderPrinterActivity.class).putExtra("pkId", printerPkId));
                    break;
                case 2://针式
                    startToActivity(new Intent(this, OrderPrinterActivity.class).putExtra("pkId", printerPkId).putExtra("templType", "101"));
                    break;
                default:
                    break;
            }
            // These posts come after the print screen is started, so the order screen is closed
            // and its data cleared whether or not printing happens.
            SaleOrderEvent event = new SaleOrderEvent();
            event.setCloseActivity(true);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new CleanData());
            finishToActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from returning to the order screen before pressing
        // finish.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
