/*
 * Runs the same camera scanner as a two-mode screen: plain scanning (scanType 0) or order
 * write-off (scanType 1), chosen by tapping one of two tabs. A tab tap or the setup in initData
 * sets the hint text and scanType. Then reset paints both tabs unselected and change highlights
 * the chosen one. The camera starts in onStart, detection starts in onResume, and both stop in
 * onStop. A successful decode stops scanning and returns an OK result with the text under "code"
 * and the current mode under "scanType".
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 扫描
 */
public class NewScanActivity2 extends BaseActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;
    private LinearLayout line_scan;
    private LinearLayout line_write_off;
    private ImageView img_scan;
    private ImageView img_write_off;
    private TextView tv_scan;
    private TextView tv_write_off;
    private TextView tv_scan_hint;
    // 模式 ： 0 是扫描 ，1 是核销
    private int scanType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the scanner, tab and hint views exist for the base class
        // setup.
        setContentView(R.layout.activity_new_scan2);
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

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void initView() {
        tvTitle.setText("二维码/条码");
        mQRCodeView = findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        line_scan = findViewById(R.id.line_scan);
        line_write_off = findViewById(R.id.line_write_off);
        img_scan = findViewById(R.id.img_scan);
        img_write_off = findViewById(R.id.img_write_off);
        tv_scan = findViewById(R.id.tv_scan);
        tv_write_off = findViewById(R.id.tv_write_off);
        tv_scan_hint = findViewById(R.id.tv_scan_hint);
    }

    @Override
    protected void initListener() {
        // Both tabs report to this activity's onClick. The click-listener type comes through
        // BaseActivity, since this class itself implements only the scanner delegate.
        line_scan.setOnClickListener(this);
        line_write_off.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_scan_hint.setText("将二维码/条码放到框内，即可自动扫描");
        // Opens in scan mode each time initData runs, whatever was selected before.
        scanType = 0;
        reset();
        change(scanType);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        mQRCodeView.stopSpot();
        // Stopping detection and the camera before returning keeps later frames from producing a
        // second decode.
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
        // scanType tells the caller whether this was a plain scan (0) or a write-off (1), based on
        // the tab selected when the code was decoded.
        intent.putExtra("scanType", scanType);
        setResult(Activity.RESULT_OK, intent);
        // 跳转页面
        finishToActivity();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the tab id picks the mode. Any other id matches no
        // case and changes nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.line_scan:
                tv_scan_hint.setText("将二维码/条码放到框内，即可自动扫描");
                scanType = 0;
                reset();
                change(scanType);
                break;
            case R.id.line_write_off:
                tv_scan_hint.setText("扫一下付款码/提货码，完成订单核销");
                scanType = 1;
                reset();
                change(scanType);
                break;
        }
    }

    /**
     * Puts both tabs in the unselected style. It must run before change, which styles only the
     * selected tab; without it, switching from scan to write-off would leave both tabs
     * highlighted.
     */
    private void reset() {
        line_scan.setBackgroundColor(Color.parseColor("#110D0A"));
        img_scan.setImageResource(R.drawable.icon_saoma_gray);
        tv_scan.setTextColor(Color.parseColor("#9D9D9B"));

        line_write_off.setBackgroundColor(Color.parseColor("#110D0A"));
        img_write_off.setImageResource(R.drawable.icon_hexiao_gray);
        tv_write_off.setTextColor(Color.parseColor("#9D9D9B"));
    }

    /**
     * 0 styles the scan tab and 1 the write-off tab. Any other value leaves both tabs as reset
     * left them. For example, a tap on write-off calls reset and then change(1), so only the
     * write-off tab ends up selected.
     */
    private void change(int selectPager) {
        switch (selectPager) {
            case 0:
                line_scan.setBackgroundColor(Color.parseColor("#ff000000"));
                img_scan.setImageResource(R.drawable.icon_saoma_green);
                tv_scan.setTextColor(Color.parseColor("#169713"));
                break;
            case 1:
                line_write_off.setBackgroundColor(Color.parseColor("#ff000000"));
                img_write_off.setImageResource(R.drawable.icon_hexiao_green);
                tv_write_off.setTextColor(Color.parseColor("#169713"));
                break;
            default:
                break;
        }
    }
}
