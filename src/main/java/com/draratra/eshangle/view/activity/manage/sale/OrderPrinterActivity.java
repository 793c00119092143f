/*
 * Shows an order's print layout in a WebView and sends it as a bitmap to a Bluetooth receipt
 * printer. initData reads the order id and template type from the Intent, the saved printer type
 * and two cached switch flags, then getTempType asks the server (code "000004") for the template
 * and loads the page it points to. When the page reaches 100% progress and auto-print is on,
 * printing starts once. Printer type 1 uses the static myOpertion/mPrinter pair: sprt_openConn
 * picks a device, onActivityResult opens it, and mHandler's code 101 calls print, which snapshots,
 * whitens and scales the page. Types 0 and 2 go through the application's PrinterManager via
 * printYM, and EventBus events arriving on the main thread close the progress dialog.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.PriterData;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printerym.BlueToothSettingFragment;
import com.draratra.eshangle.view.activity.manage.printerym.Event;
import com.draratra.eshangle.view.activity.manage.printerym.PrintContent;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.printerym.UserWebView;
import com.draratra.eshangle.view.activity.sprt_printer.BluetoothOperation;
import com.draratra.eshangle.view.activity.sprt_printer.IPrinterOpertion;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.SwitchButton;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单打印
 *
 */
public class OrderPrinterActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; on RESULT_OK the chosen device is opened, possibly
     * after a confirmation dialog on narrow screens.
     */
    public static final int CONNECT_DEVICE = 1;
    /**
     * Request code for the enable-Bluetooth result; on RESULT_OK device selection is started
     * again.
     */
    public static final int ENABLE_BT = 2;
    /**
     * Message code that only makes mHandler show the progress dialog; codes 101 to 104 are
     * literals in the handler itself.
     */
    private static final int START_CONNECT = 105;
    /**
     * Static, so the link and its connected flag are shared by every instance of this activity;
     * onDestroy closes it and sets it to null.
     */
    protected static IPrinterOpertion myOpertion;
    /**
     * Set true only by message 101 and set false by messages 102 to 104 and by onDestroy.
     */
    private static boolean isConnected;
    private Context mContext;
    /********************
     * UI控件
     ********************/
    private Button btnPrint;
    private UserWebView webView;// 打印WebView
    private SwitchButton switchBtn;
    private SwitchButton swichBtnFlag;
    private ProgressDialog m_pDialog;
    private PrinterInstance mPrinter;
    private String pkId;
    private String templType;
    private PrinterManager mManager;
    /**
     * Read from SharedPreferences in initData: 1 uses the myOpertion path, 0 and 2 use
     * PrinterManager; any other value makes the print button do nothing.
     */
    private int selectPrinterType = 0;
    private int webViewHeight;

    /**
     * Created on the main thread without an explicit Looper, so it runs on the UI thread, and
     * messages or posts from background threads (onActivityResult's worker, BluetoothOperation)
     * can safely touch the dialog and views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Connection succeeded: take the printer from the link and print at once; print
                // dismisses the dialog when done.
                case 101:
                    isConnected = true;
                    if (myOpertion != null) {
                        mPrinter = myOpertion.getPrinter();
                    }
                    print();
                    break;
                // Codes 102, 103 and 104 all clear isConnected and close the dialog; they differ
                // only in the toast text.
                case 102:
                    m_pDialog.dismiss();
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    m_pDialog.dismiss();
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_closed, Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    m_pDialog.dismiss();
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_no, Toast.LENGTH_SHORT).show();
                    break;
                case START_CONNECT:
                    m_pDialog.show();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw must run before any WebView is created, so it comes before
        // setContentView; it lets capturePicture and draw render the whole page instead of only
        // the visible part.
        if (judgeAndroidVersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Registered before the layout is set and unregistered in onDestroy, so onEventMainThread
        // receives events for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_printer);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mContext = this;
        tvTitle.setText("订单打印");
        btnPrint = (Button) findViewById(R.id.btnPrint);
        switchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        swichBtnFlag = (SwitchButton) findViewById(R.id.switch_btn1);
        // One dialog shared by every path: shown while connecting or sending, dismissed by
        // mHandler, print and the EventBus codes.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        // The same PrinterManager instance is shared through the application, so a connection made
        // elsewhere (for example in BlueToothSettingFragment) is seen here through isConnected().
        mManager = ((ProjectApplication) getApplication()).getPrinterManager();
        LogUtil.e(getResources().getDisplayMetrics().density + "======================");
    }

    @Override
    protected void onDestroy() {
        // The link is closed only if it reported success, but both static fields are cleared
        // regardless, so the next instance starts with no device.
        if (isConnected) {
            isConnected = false;
            if (myOpertion != null) {
                myOpertion.close();
            }
        }
        myOpertion = null;
        mPrinter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        btnPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isPriter becomes true only after a successful template request; until then a tap
                // shows a hint and retries getTempType instead of printing.
                if (isPriter) {
                    switch (selectPrinterType) {
                        // Types 0 and 2 behave identically: print through PrinterManager if it is
                        // connected, otherwise open the Bluetooth settings screen so the user can
                        // connect first.
                        case 0:
                            if (mManager.isConnected()) {
                                printYM();
                            } else {
                                startToActivity(BlueToothSettingFragment.class);
                            }
                            break;
                        case 1:
                            // An open link is reused directly; otherwise sprt_openConn starts
                            // device selection and printing follows later through message 101.
                            if (isConnected && mPrinter != null) {
                                print();
                            } else {
                                sprt_openConn();
                            }
                            break;
                        case 2:
                            if (mManager.isConnected()) {
                                printYM();
                            } else {
                                startToActivity(BlueToothSettingFragment.class);
                            }
                            break;
                    }
                } else {
                    ToastUtil.showToast("请先设置打印模板");
                    getTempType();
                }


            }
        });
        // The auto-print switch is stored only while flagsetting is "1"; with "0" toggling it
        // changes the UI but not the cached value.
        switchBtn.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                String asString = ACacheUtil.get(OrderPrinterActivity.this).getAsString("flagsetting");
                if (asString.equals("1")) {
                    if (checkState) {
                        ACacheUtil.get(OrderPrinterActivity.this).put("autoprinter", "1");

                    } else {
                        ACacheUtil.get(OrderPrinterActivity.this).put("autoprinter", "0");
                    }


                }

            }

        });
        // Stores the gate flag that decides whether the auto-print switch above may save its
        // state.
        swichBtnFlag.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                if (checkState) {
                    ACacheUtil.get(OrderPrinterActivity.this).put("flagsetting", "1");
                } else {
                    ACacheUtil.get(OrderPrinterActivity.this).put("flagsetting", "0");
                }

            }

        });
    }

    @Override
    protected void initData() {
        // Both extras are sent in the template request and repeated in the page URL.
        pkId = getIntent().getStringExtra("pkId");
        templType = getIntent().getStringExtra("templType");

        // Printer type saved under "ticketPrinterType" in the "ticketPrinterTypeShare"
        // preferences; defaults to 0 when never set.
        SharedPreferences sharedPreferences = getSharedPreferences("ticketPrinterTypeShare", Context.MODE_PRIVATE);
        selectPrinterType = sharedPreferences.getInt("ticketPrinterType", 0);
        String asString = ACacheUtil.get(this).getAsString("flagsetting");
        // A missing or empty flag is treated as first use: "1" is stored and the switch checked;
        // values other than "0" and "1" leave the switch in its layout state.
        if (TextUtils.isEmpty(asString)) {
            ACacheUtil.get(this).put("flagsetting", "1");
            swichBtnFlag.setCheck(true);
        } else {
            switch (asString) {
                case "1":
                    swichBtnFlag.setCheck(true);
                    break;
                case "0":
                    swichBtnFlag.setCheck(false);
                    break;

                default:
                    break;
            }
        }
        // 控制是否自动打印
        String asString1 = ACacheUtil.get(this).getAsString("autoprinter");
        // Only null counts as unset here, so a stored empty string falls to the default branch and
        // the switch keeps its layout state.
        if (asString1 == null) {
            ACacheUtil.get(this).put("autoprinter", "1");
            switchBtn.setCheck(true);
        } else {
            switch (asString1) {
                case "0":
                    switchBtn.setCheck(false);
                    break;
                case "1":
                    switchBtn.setCheck(true);
                    break;

                default:
                    break;
            }
        }

        // 初始化WebView
        webView = (UserWebView) findViewById(R.id.webview_id);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置WebView属性,运行执行js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        // This SINGLE_COLUMN choice is later replaced by NARROW_COLUMNS, since the last
        // setLayoutAlgorithm call wins.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Densities 240, 320 and 213 get FAR zoom, 120 gets CLOSE, and 160 or any other value gets
        // MEDIUM.
        int mDensity = metrics.densityDpi;
        Log.d("maomao", "densityDpi = " + mDensity);
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认字符编码
        // The client pads the page body once loading finishes, which changes the layout that is
        // later captured for printing.
        webView.setWebViewClient(new MyWebViewClient());

        // Each known printer type loads the template the same way; a stored value outside 0 to 2
        // loads nothing, so the page stays empty and isPriter stays false.
        switch (selectPrinterType) {
            case 0:
                getTempType();
                break;
            case 1:
                getTempType();

                break;
            case 2:
                getTempType();

                break;
        }

    }

    /**
     * True on API 21 (Lollipop) and above, used both to enable whole-document drawing and in
     * printYM.
     */
    public Boolean judgeAndroidVersion() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests the print template for this order; the result decides which page the WebView shows
     * and, with auto-print on, starts printing once it has loaded.
     */
    private void getTempType() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("templType", templType);
        params.put("orderId", pkId);
        WeakHashMap<String, Object> paramStr = RequestParamsManager.addParams(className, "000004", params);
        RequestManager.reqAPI(OrderPrinterActivity.this, paramStr, "000004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String successCode, String response) throws Exception {
                isPriter = true;
                // tplPlay from the response picks the page template; a missing templParams object
                // would throw inside onSuccess.
                PriterData respObj = ParseResponse.getRespObj(response, PriterData.class);
                String tpType = respObj.getTemplParams().getTplPlay();
                // For example templType "1" and pkId "A9" give
                // ".../app_printer.html?orderType=1&orderId=A9&tempType=<tplPlay>&userType=...&token=...".
                String url = Config.BI + "/app_printer.html?orderType=" + templType + "&orderId=" + pkId + "&tempType=" + tpType + "&userType=" + User.userType + "&token=" + User.token;
                // 日志中不输出token
                LogUtil.e("url=====" + url.substring(0, url.indexOf("&token=")));
                webView.loadUrl(url);
                // The chrome client is attached right after loadUrl on the main thread, before any
                // progress is reported, so the 100% callback is not missed.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        if (progress == 100) {

                            String asString = ACacheUtil.get(OrderPrinterActivity.this).getAsString("autoprinter");
                            // Progress can hit 100 more than once; isStartBluetooth is never
                            // reset, so auto-print runs at most once per activity instance.
                            if (asString.equals("1") && !isStartBluetooth) {
                                isStartBluetooth = true;
                                switch (selectPrinterType) {
                                    case 0:
                                        if (mManager.isConnected()) {
                                            printYM();
                                        } else {
                                            startToActivity(BlueToothSettingFragment.class);
                                        }
                                        break;
                                    case 1:
                                        // With no open link this starts device selection; printing
                                        // then follows from message 101 once the chosen device
                                        // connects.
                                        sprt_openConn();
                                        break;
                                    case 2:
                                        if (mManager.isConnected()) {
                                            printYM();
                                        } else {
                                            startToActivity(BlueToothSettingFragment.class);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(String errorCode, String errorMsg) throws Exception {
                // Server errors show the returned message; onFailure ignores network failure,
                // leaving isPriter false so the print button retries.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * Acts as a toggle: with no link it creates a BluetoothOperation reporting to mHandler and
     * asks the user for a device; with a link it closes it and drops both references, leaving
     * isConnected unchanged.
     */
    private void sprt_openConn() {
        if (!isConnected) {
            myOpertion = new BluetoothOperation(mContext, mHandler);
            myOpertion.chooseDevice();
        } else {
            if (myOpertion != null) {
                myOpertion.close();
            }
            myOpertion = null;
            mPrinter = null;
        }
    }

    /**
     * Needs mPrinter to be set, which message 101 or an earlier connection provides; the page is
     * captured, widened onto white, scaled for the screen, then printed without the stylus mode.
     */
    private void print() {
        Bitmap findBitmap = captureWebView(webView);
        findBitmap = scaleBitmap(findBitmap);
        printHtmlImage(findBitmap, mPrinter, false);
        m_pDialog.dismiss();
    }

    private Bitmap captureWebView(WebView webView2) {
        // capturePicture records the whole page content, not just the visible area, so the bitmap
        // matches the page width and height.
        Picture snapShot = webView2.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        snapShot.draw(new Canvas(bmp));
        bmp = bg2WhiteBitmap(bmp);
        return bmp;
    }

    /**
     * Returns a copy 50 px wider than the input with every transparent pixel turned white; drawn
     * pixels are kept, so the printer sees no transparent background.
     */
    public static Bitmap bg2WhiteBitmap(Bitmap b) {
        Bitmap newb = Bitmap.createBitmap(b.getWidth() + 50, b.getHeight(),
                Bitmap.Config.ARGB_8888);// 创建一个比原图宽50像素的位图
        Canvas cv = new Canvas(newb);
        Paint pt = new Paint();
        pt.setAntiAlias(true);// 去锯齿
        cv.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        pt.setColor(Color.WHITE);
        cv.drawBitmap(b, 0, 0, pt);// 在 0，0坐标开始画入bg原图
        // DST_ATOP keeps existing pixels where they are opaque and fills the rest from the white
        // rectangle; a 300x800 capture becomes 350x800 with the right 50 columns solid white.
        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        cv.drawRect(0, 0, b.getWidth() + 50, b.getHeight(), pt);
        return newb;
    }

    /**
     * 说明：bmp 打印图片 mPrinter 打印设备实例 isCut 为true时使用printImageStylus打印
     */
    public void printHtmlImage(Bitmap bmp, PrinterInstance mPrinter, boolean isCut) {
        // init runs before each job; print passes isCut false, so that path always uses
        // printImage, and setPrinter(1, 2) is sent after the image.
        mPrinter.init();
        if (isCut) {
            mPrinter.printImageStylus(bmp, 1);
        } else {
            mPrinter.printImage(bmp);
        }
        mPrinter.setPrinter(1, 2);
    }

    /**
     * Picks a scale factor from the screen's pixel width, starting at 1.7: for example 1080x2160
     * gives 0.62, 1080x1920 gives 0.63, 480 gives 1.5, 720x1280 on API 21+ gives 0.95 but stays
     * 1.7 below API 21, and unlisted widths give 1.0.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        float size = 1.7f;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width_scr = dm.widthPixels;
        switch (width_scr) {
            case 480:
            	if(dm.heightPixels > 800 && dm.heightPixels <= 800){
            		size = 1.45f;
            	}else{
                    size = 1.5f;
            	}
                break;
            case 600:
                size = 1.4f;
                break;
            case 540:
                size = 1.45f;
                break;
            case 720:
                if (dm.heightPixels <= 1440 && dm.heightPixels > 1280) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            size = 0.95f;
                        }

                } else if (dm.heightPixels <= 1280 && dm.heightPixels > 1184) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            size = 0.95f;
                        }


                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        size = 1.0f;
                    } else {
                        size = 1.75f;
                    }
                }

                break;
            case 768:
                if (dm.heightPixels <= 1280 && dm.heightPixels > 1024) {
                    size = 0.76f;
                } else {
                    size = 0.8f;
                }
                break;
            case 800:
                size = 0.75f;
                break;
            case 1200:
                size = 0.55f;
                break;
            case 1440:
                if (dm.heightPixels <= 2960 && dm.heightPixels > 2880) {

                    size = 0.45f;

                } else {

                    size = 0.55f;
                }
                break;
            case 1600:
                size = 0.35f;
                break;
            case 1080:
                if (dm.heightPixels <= 2160 && dm.heightPixels > 1920) {
                    size = 0.62f;
                } else {
                    size = 0.63f;
                }
                break;
            default:
                size = 1.0f;
                break;
        }
        int w = origin.getWidth();
        int h = origin.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(size, size);
        // Scales the whole bitmap by the chosen factor without filtering; a 350x800 capture at
        // 0.62 becomes about 217x496.
        Bitmap resizedBitmap = Bitmap.createBitmap(origin, 0, 0, w, h, matrix,
                false);
        // createBitmap can return the source itself; recycling it then would free the bitmap being
        // returned, so recycle only when a new one was made.
        if (resizedBitmap.equals(origin)) {
            return resizedBitmap;
        }
        origin.recycle();

        return resizedBitmap;
    }

    // 选择和配对打开蓝牙
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A worker thread reads the screen width; UI work is posted back through mHandler because
        // the dialogs must be shown on the main thread.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONNECT_DEVICE: // 链接
                if (resultCode == Activity.RESULT_OK) { // 成功
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (myOpertion != null) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // At 1080 px or wider the device is opened straight away on this
                                // worker thread; narrower screens first ask the user through
                                // showPrinterDialog.
                                if (metrics.widthPixels >= 1080) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_pDialog.show();
                                        }
                                    });
                                    myOpertion.open(data);
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPrinterDialog(data);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
                break;
            // Once Bluetooth is enabled, device selection restarts on the existing link; a refusal
            // only shows a toast.
            case ENABLE_BT:// 开启蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    if (myOpertion != null) {
                        myOpertion.chooseDevice();
                    }
                } else {
                    Toast.makeText(this, R.string.bt_not_enabled,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Confirmation for screens narrower than 1080 px; only the confirm button opens the device,
     * here on the main thread, and closing the dialog otherwise skips printing.
     */
    private void showPrinterDialog(final Intent data) {
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        m_pDialog.show();
                    }
                });
                myOpertion.open(data);
            }
        });
        tipDialog.setContent("该手机分辨率低于1080P,打印该订单的话单据字体会有些模糊，是否继续打印?");
        tipDialog.show();
    }

    /**
     * Runs on the main thread; 295 and 296 report send success or failure, 292 a connection
     * failure, 324 and 294 only close the dialog, 325 shows it, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        LogUtil.e("------------jinlail");
        switch (event.msg) {

            case 295:
                m_pDialog.dismiss();
                Log.e("SEND_SUCCESS", "-------------------------发送成功");
                ToastUtil.showToast("发送成功");
                break;
            case 296:
                m_pDialog.dismiss();
                ToastUtil.showToast("发送失败");
                Log.e("SEND_FAILED", "-------------------------发送失败");
                break;
            case 292:
                m_pDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connect_faile));
                break;
            case 324:
                m_pDialog.dismiss();
                break;
            case 325:
                m_pDialog.show();
                break;
            case 294:
                m_pDialog.dismiss();
                Log.d("tag", "-------------------------配置为空");
                break;
        }
    }

    /**
     * Draws the WebView into an RGB_565 bitmap of the page size, zooms it by screen density,
     * converts it with PrintContent and sends it through PrinterManager on a new thread so the UI
     * is not blocked.
     */
    private void printYM() {
        if (judgeAndroidVersion()) {
            webView.getScale();
            webViewHeight = webView.getPageHeight() * 1;
        } else {
            webViewHeight = webView.getPageHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getPageWidth(),
                webViewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density2 = dm.density;
        LogUtil.e(density2 + "======================");
        // Density 1.5 zooms to 1.20, 2.0 to 1.1, 2.5 to 0.82, 2.75 to 0.74, 3.0 to 0.71; any other
        // density keeps the size with 1.0.
        if (density2 == 1.5) {
            bitmap = ImageUtil.ZooImage(bitmap, 1.20f);

        } else if (density2 == 2.0) {
            bitmap = ImageUtil.ZooImage(bitmap, 1.1f);

        } else if (density2 == 2.5) {
            bitmap = ImageUtil.ZooImage(bitmap, 0.82f);

        } else if (density2 == 2.75) {
            bitmap = ImageUtil.ZooImage(bitmap, 0.74f);

        } else if (density2 == 3.0) {
            bitmap = ImageUtil.ZooImage(bitmap, 0.71f);
        } else {
            bitmap = ImageUtil.ZooImage(bitmap, 1.0f);
        }
        // The local is reassigned above, so a final copy is needed for the anonymous Runnable to
        // capture it.
        final Bitmap printBitmap = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {

                mManager.sendData(PrintContent.getPicByteData(printBitmap), OrderPrinterActivity.this);
            }
        }).start();


    }

    /**
     * Guard for the one-time auto-print; isPriter below records that the template request
     * succeeded.
     */
    private boolean isStartBluetooth;
    private boolean isPriter;

    /**
     * Leaves link handling to the default WebViewClient and adds 5% body padding after each page
     * load.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            /**重新设置webview中body 的padding属性**/
            webView.loadUrl("javascript:document.body.style.padding=\"5%\"; void 0");

        }

    }
}
