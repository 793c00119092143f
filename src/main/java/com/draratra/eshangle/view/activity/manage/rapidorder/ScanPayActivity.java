/*
 * Takes payment for a cached order by scanning the payer's QR code or barcode, then saves the
 * order once the payment result allows it. The scanned text and the cached amount go to the pay
 * request. A status of "0" either ends with the server message or opens a dialog that can re-query
 * the same transaction. Any other status saves the order through terSave or saleOrderSave, chosen
 * by the cached getUserPrinter value 1 or 2. The camera runs from onStart to onStop, is stopped
 * after each decode, and is restarted when the pay request fails so the user can scan again.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.cpaysdk.constant.Cache;
import com.draratra.eshangle.model.enitity.eventbus.RefreshSaleOrderEvent;
import com.draratra.eshangle.model.enitity.request.ReqSaveTerSaleOrderEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.CleanData;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScanPayActivity extends BaseActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;
    private Button cancelBtn;
    private TextView tvScanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scanpay);
        super.onCreate(savedInstanceState);
    }

    /**
     * The camera and scan frame start in onStart and decoding starts in onResume; onStop and
     * onDestroy release them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * A 200 ms vibration confirms a decode.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void initView() {
        mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        cancelBtn = (Button) findViewById(R.id.scanpay_cancel);
        tvScanType = (TextView) findViewById(R.id.scan_custormers_qrcode);
    }

    @Override
    protected void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The amount shown at the top is the same cached transaction amount that handleDecode sends,
     * prefixed with the yuan sign.
     */
    @Override
    protected void initData() {
        String money = Cache.getInstance().getTransMoney();
        TextView textView = (TextView)findViewById(R.id.top_mask);
        textView.setText("￥" + money);
        tvScanType.setText("请扫描二维码或者条形码");
    }

    /**
     * Decoding and the camera both stop before the request is sent, so no further result arrives
     * while it is pending. They restart only from the pay request's error or failure callbacks.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        handleDecode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast("打开相机出错");
    }

    /**
     * 1、请求微信支付,支付宝
     *
     * @param result
     */
    public void handleDecode(String result) {
        LogUtil.e("扫描到的result");
        requestWeixinZifubaoPay("", Cache.getInstance().getTransMoney(), result);
    }

    /**
     * Sends the scanned code with the amount using command "1000005". Status "0" with a non-empty
     * msg shows the message and closes the screen. Status "0" with an empty msg shows the dialog
     * with the returned reqsn and trxid. Any other status reads pkId and payType and saves the
     * order. A getUserPrinter value other than 1 or 2 does nothing further and leaves the screen
     * open.
     */
    private void requestWeixinZifubaoPay(String billCode, String money, String code) {
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("billCode", billCode);
        params.put("money", money);
        params.put("code", code);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "1000005", params), "1000005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String response) throws Exception {
                String status = ParseResponse.getRespString(response, "status");
                String msg = ParseResponse.getRespString(response, "msg");
                if (status.equals("0")) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                        finishToActivity();
                    } else {
                        String reqsn = ParseResponse.getRespString(response, "reqsn");
                        String trxid = ParseResponse.getRespString(response, "trxid");
                        showPaySuccessDialog(reqsn, trxid);
                    }
                } else {
                    String pkId = ParseResponse.getRespString(response, "pkId");
                    String payTypeCode = ParseResponse.getRespString(response, "payType");
                    switch (Cache.getInstance().getUserPrinter()) {
                        case 1:
                            terSave(pkId, payTypeCode);
                            break;
                        case 2:
                            saleOrderSave(pkId, payTypeCode);
                            break;
                        default:
                            break;
                    }
                }

            }

            // Error and failure both restart the camera, the frame and decoding, undoing the stops
            // in onScanQRCodeSuccess so another code can be scanned.
            @Override
            public void onError(String cmd, String msg) throws Exception {
                ToastUtil.showToast(msg);
                mQRCodeView.startCamera();
                mQRCodeView.showScanRect();
                mQRCodeView.startSpot();
            }

            @Override
            public void onFailure() throws Exception {
                mQRCodeView.startCamera();
                mQRCodeView.showScanRect();
                mQRCodeView.startSpot();
            }
        });
    }

    /**
     * The dialog is made non-cancelable, so the user must either re-check, which re-queries the
     * same reqsn and trxid, or give up, which closes the screen. Its text tells the user that the
     * order was not generated normally and lists possible causes.
     */
    private void showPaySuccessDialog(final String reqsn, final String trxid) {
        TipDialog2 dialog = new TipDialog2(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQuestWeixinZifubaoPay(reqsn, trxid);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToActivity();
            }
        });
        dialog.setSureStr("重新检测");
        dialog.setCancelStr("放弃检测，联系客服");
        dialog.setCancelable(false);
        dialog.setContent("系统检测到没有正常生成订单，可能的原因有：\n1、商户号填写不正确或已停用\n2、用户支付不成功\n3、网络延迟");
        dialog.show();
    }

    /**
     * Re-queries a transaction using command "1000007". Status "0" opens the dialog again with the
     * reqsn and trxid from this reply, so the user may re-check any number of times. Any other
     * status saves the order the same way as requestWeixinZifubaoPay. An error shows the message
     * and closes the screen.
     */
    private void requestQuestWeixinZifubaoPay(String reqsn, String trxid) {
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("reqsn", reqsn);
        params.put("trxid", trxid);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "1000007", params), "1000007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String response) throws Exception {
                String status = ParseResponse.getRespString(response, "status");
                if (status.equals("0")) {
                    String reqsn = ParseResponse.getRespString(response, "reqsn");
                    String trxid = ParseResponse.getRespString(response, "trxid");
                    showPaySuccessDialog(reqsn, trxid);
                } else {
                    String pkId = ParseResponse.getRespString(response, "pkId");
                    String payTypeCode = ParseResponse.getRespString(response, "payType");
                    switch (Cache.getInstance().getUserPrinter()) {
                        case 1:
                            terSave(pkId, payTypeCode);
                            break;
                        case 2:
                            saleOrderSave(pkId, payTypeCode);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String cmd, String msg) throws Exception {
                ToastUtil.showToast(msg);
                finishToActivity();
            }

            @Override
            public void onFailure() throws Exception {

            }
        });

    }

    /**
     * 终端订单保存
     *
     * @param payTypeCode
     * @param payInfoPkId
     */
    private void terSave(final String payInfoPkId, String payTypeCode) {
        // Takes the cached terminal order request and stamps it with the payment record id. Each
        // pay line whose name matches the aggregated-payment label gets the cached pay type as its
        // code; other lines keep their codes. The request is then saved with command "005016".
        final ReqSaveTerSaleOrderEnitity reqEnitity = Cache.getInstance().getTerSaveEnitity();
        reqEnitity.setPlayId(payInfoPkId);
        ArrayList<ReqSaveTerSaleOrderEnitity.Payinfos> payinfos = reqEnitity.getPayinfos();
        for (int i = 0; i < payinfos.size(); i++) {
            ReqSaveTerSaleOrderEnitity.Payinfos payinfo = payinfos.get(i);
            if (payinfo.getPayTypeName().equals("聚合支付")) {
                payinfo.setPayTypeName("聚合支付");
                payinfo.setPayTypeCode(Cache.getInstance().getPayType());
            }
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005016", reqEnitity), "005016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String response) throws Exception {
                // RefreshSaleOrderEvent and CleanData are posted, then the result screen opens
                // with the payment id and the printer pkId from the reply, and the scanner closes.
                EventBus.getDefault().post(new RefreshSaleOrderEvent());
                ToastUtil.showToast("订单完成");
                String printerPkId = ParseResponse.getRespString(response, "pkId");
                EventBus.getDefault().post(new CleanData());
                startToActivity(new Intent(ScanPayActivity.this, ShowResultActivity.class)
                        .putExtra("payInfoPkId", payInfoPkId).putExtra("printerPkId", printerPkId));
                finishToActivity();
            }

            // An error only shows the message; the screen stays open.
            @Override
            public void onError(String cmd, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 销售签订
     *
     * @param payTypeCode
     * @param payInfoPkId
     */
    private void saleOrderSave(final String payInfoPkId, final String payTypeCode) {
        // Same flow for the cached sale order: its payment record id and the cached pay type are
        // set directly on the entity, and command "005033" saves it. Unlike terSave, success posts
        // only CleanData, not RefreshSaleOrderEvent.
        SaleOrderDetailEnitity saleOrderEnitity = Cache.getInstance().getSaleSaveEnitity();
        saleOrderEnitity.setPlayId(payInfoPkId);
        saleOrderEnitity.setPayType(Cache.getInstance().getPayType());
        RequestManager.reqAPI(this, RequestParamsManager.addParamsObject(className, "005033", saleOrderEnitity)
                , "005033", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String cmd, String response) throws Exception {
                ToastUtil.showToast("订单完成");
                String printerPkId = ParseResponse.getRespString(response, "pkId");
                EventBus.getDefault().post(new CleanData());
                startToActivity(new Intent(ScanPayActivity.this, ShowResultActivity.class)
                        .putExtra("payInfoPkId", payInfoPkId).putExtra("printerPkId", printerPkId));
                finishToActivity();
            }

            @Override
            public void onError(String cmd, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
