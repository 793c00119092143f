/*
 * Runs a camera code scanner and returns the first decoded text to the calling screen. The camera
 * opens and the scan frame shows in onStart, detection starts in onResume, and the camera is
 * released in onStop and onDestroy. When the scanner's delegate reports a decode, scanning stops
 * and handleDecode sets an OK result with the text under "code" before leaving. The cancel button
 * leaves without setting a result, so the caller sees the default cancelled result.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 扫描
 */
public class NewScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;
    private Button cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views exist for the base class setup.
        // initView must assign mQRCodeView before onStart uses it.
        setContentView(R.layout.activity_new_scan);
        super.onCreate(savedInstanceState);
    }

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

    @Override
    protected void initData() {

    }

    /**
     * Vibrates for 200 ms to confirm a decode; the app needs the vibrate permission for this.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void initView() {
        mQRCodeView = findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        cancelBtn = (Button) findViewById(R.id.scanpay_cancel);
    }

    @Override
    protected void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToActivity();
            }
        });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Detection and the camera stop before the result is returned, so later frames cannot
        // produce a second decode.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        handleDecode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast("打开相机出错");
    }

    public void handleDecode(String code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        setResult(Activity.RESULT_OK, intent);
        // 跳转页面
        finishToActivity();
    }
}
