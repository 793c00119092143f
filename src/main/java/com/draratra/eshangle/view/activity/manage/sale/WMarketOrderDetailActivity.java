/*
 * Shows one order's details fetched by its pkId, and holds the code that prints a rendered order
 * page through the application's printer manager. initData registers for EventBus events, reads
 * pkId from the intent and calls getDetail, whose request 005034 response is parsed and pushed
 * into the fields by setData. For printing, getTempType loads a printer page into the WebView, and
 * getPrintData fetches request 000004 and then calls getYmPrintData. That method draws the WebView
 * into a bitmap, scales it by screen density and sends it on a background thread. Printer
 * connection and send progress arrive as Event messages that drive the progress dialog and toasts.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.PriterData;
import com.draratra.eshangle.model.enitity.response.ResPrinterData;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailNewEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printerym.Event;
import com.draratra.eshangle.view.activity.manage.printerym.PrintContent;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.printerym.UserWebView;
import com.draratra.eshangle.view.adapter.SaleOrderDetailGoodListAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微营销订单管理 ——详情
 */

public class WMarketOrderDetailActivity extends BaseActivity  {

    private EditItem ediOrderId;
    private EditItem ediOrderType;
    private RecyclerView rcvGoods;
    private EditItem ediGoodsNum;
    private EditItem ediGoodsWipeOff;
    private EditItem ediOtherPic;
    private EditItem ediAllPic;
    private EditItem ediPayType;
    private EditItem ediReceived;
    private EditItem ediBalancePayment;
    private EditItem ediOutPay;
    private EditItem ediTime;
    private EditItem ediSalesman;
    private TextView textView1;
    private EditItem ediName;
    private EditItem ediTel;
    private EditItem ediAddress;
    private EditItem ediAddressMsg;
    private RemarkEditItem reiMark;

    private LinearLayout llBottom3;
    private EditItem ediBottomAllPic;//订单金额
    private EditItem ediBottomOutPay;//应收金额
    private EditItem ediBottomDebt;//已收款

    /**
     * Starts as an empty entity and is replaced by the parsed detail on success, so setData only
     * runs with values from a finished request.
     */
    private SaleOrderDetailNewEnitity response = new SaleOrderDetailNewEnitity();
    private ScrollView scrollView;
    /**
     * Order id from the pkId intent extra; it is used for the detail request, both 000004
     * requests, the printer page URL and the OrderPrinterActivity launch.
     */
    private String mPkId;

    //打印
    private PrinterManager mManager;
    /**
     * Shown while the printer is connecting and closed by the other printer events; touches
     * outside it do not close it.
     */
    private ProgressDialog m_pDialog;
    private UserWebView webView;
    /**
     * Set to true once the template request in getTempType succeeds.
     */
    private boolean isPriter;//是否可打印
    /**
     * Height in pixels of the bitmap that getYmPrintData draws the page into.
     */
    private int webViewHeight;
    private ResPrinterData printerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (judgeAndroidVersion()) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // Makes the WebView draw the whole document rather than only its visible part,
                // which getYmPrintData needs when it draws the full page into a bitmap; Android
                // requires this before any WebView is created, so it comes before setContentView
                // inflates the layout.
                WebView.enableSlowWholeDocumentDraw();
            }
        }
        setContentView(R.layout.activity_wmarket_order_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单详情");

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        ediOrderId = (EditItem) findViewById(R.id.ediOrderId);
        ediOrderType = (EditItem) findViewById(R.id.ediOrderType);
        rcvGoods = (RecyclerView) findViewById(R.id.rcvGoods);
        ediGoodsNum = (EditItem) findViewById(R.id.ediGoodsNum);
        ediGoodsWipeOff = (EditItem) findViewById(R.id.ediGoodsWipeOff);
        ediOtherPic = (EditItem) findViewById(R.id.ediOtherPic);
        ediAllPic = (EditItem) findViewById(R.id.ediAllPic);
        ediPayType = (EditItem) findViewById(R.id.ediPayType);
        ediReceived = (EditItem) findViewById(R.id.ediReceived);
        ediBalancePayment = (EditItem) findViewById(R.id.ediBalancePayment);
        ediOutPay = (EditItem) findViewById(R.id.ediOutPay);
        ediTime = (EditItem) findViewById(R.id.ediTime);
        ediSalesman = (EditItem) findViewById(R.id.ediSalesman);
        textView1 = (TextView) findViewById(R.id.textView1);
        ediName = (EditItem) findViewById(R.id.ediName);
        ediTel = (EditItem) findViewById(R.id.ediTel);
        ediAddress = (EditItem) findViewById(R.id.ediAddress);
        ediAddressMsg = (EditItem) findViewById(R.id.ediAddressMsg);
        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);

        llBottom3 = (LinearLayout) findViewById(R.id.llBottom3);
        ediBottomAllPic = (EditItem) findViewById(R.id.ediBottomAllPic);
        ediBottomOutPay= (EditItem) findViewById(R.id.ediBottomOutPay);
        ediBottomDebt = (EditItem) findViewById(R.id.ediBottomDebt);

        webView = (UserWebView) findViewById(R.id.webview_id);

        WebSettings webSetting = webView.getSettings();
        // JavaScript is enabled because onPageFinished runs a javascript: URL to pad the page.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new MyWebViewClient());

        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        // The printer manager comes from the application object rather than being created here.
        mManager = ((ProjectApplication)getApplication()).getPrinterManager();
        LogUtil.e(getResources().getDisplayMetrics().density + "======================");
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print icon opens OrderPrinterActivity for this order with template type 101.
                startToActivity(new Intent(WMarketOrderDetailActivity.this, OrderPrinterActivity.class)
                        .putExtra("pkId", mPkId)
                        .putExtra("templType", "101"));
            }
        });
    }

    public void getPrintData() {


        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("templType", 101);
        param.put("orderId", mPkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", param), "000004", className, false,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String data) throws Exception {
                        // The parsed template data is stored, then the page currently in the
                        // WebView is drawn and sent; an error only shows the server's description
                        // as a toast.
                        printerData = ParseResponse.getRespObj(data, ResPrinterData.class);
                        getYmPrintData();
                    }

                    @Override
                    public void onError(String resultCode, String resultDesc) throws Exception {
                        ToastUtil.showToast(resultDesc);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; onEventMainThread only receives printer
        // events between these two calls.
        EventBus.getDefault().register(this);
        imvRight.setImageResource(R.drawable.navigation_bar_print);
        imvRight.setVisibility(View.VISIBLE);
        mPkId = getIntent().getStringExtra("pkId");
        getDetail(mPkId);
    }

    private void getDetail(String pkId) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005034", param), "005034", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String data) throws Exception {
                        // On success the whole entity is replaced and the screen filled; errors
                        // only show a toast, and failures leave the empty entity in place.
                        response = ParseResponse.getRespObj(data, SaleOrderDetailNewEnitity.class);
                        setData();
                    }

                    @Override
                    public void onError(String resultCode, String resultDesc) throws Exception {
                        ToastUtil.showToast(resultDesc);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void setData() {

        ediOrderId.setValue(response.getBillCode());
        ediOrderType.setValue(response.getStatusName());

        ediGoodsNum.setValue(response.getOrderGoodsNum());
        ediGoodsWipeOff.setValue(response.getMalingAmount());
        ediOtherPic.setValue(response.getOtherAmount());
        ediPayType.setValue(response.getPayTypeName());
        ediBalancePayment.setValue(response.getReceivedAmount());
        ediOutPay.setValue(response.getOrderReceiveMoney());
        ediTime.setValue(response.getServiceTime());
        ediSalesman.setValue(response.getSalesmanName());

        ediName.setValue(response.getBuyerName());
        ediTel.setValue(response.getBuyerPhone());
        ediAddress.setValue(response.getSendAddress());
        ediAddressMsg.setValue(response.getDetailAddress());
        reiMark.setRemark(response.getRemark());
        reiMark.setEditEnable(false);


        // The bottom summary shows the receivable amount, the received amount, and a total of the
        // discounted order amount plus other charges.
        ediBottomOutPay.setValue(response.getOrderReceiveMoney());

        // Both amounts arrive as strings and go through Double.parseDouble, so a null or
        // non-numeric value throws before the bottom total and goods list are set.
        double orderDisTotalMoney = Double.parseDouble(response.getOrderDisTotalMoney());
        double otherAmount = Double.parseDouble(response.getOtherAmount());
        ediBottomDebt.setValue(response.getReceivedAmount() + "");
        ediAllPic.setValue(response.getOrderDisTotalMoney());
        // The sum is rounded half-up to two decimals; for example 10.125 plus 0 gives 10.13, shown
        // as "10.13".
        double totalMonery = new BigDecimal(orderDisTotalMoney + otherAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        ediBottomAllPic.setValue(totalMonery + "");

        List<SaleOrderDetailNewEnitity.RowsBean> rows = response.getRows();
        // Each call gives the goods list a new layout manager and adapter holding the rows from
        // the latest response.
        rcvGoods.setLayoutManager(new MyLinearLayoutManager(this));
        rcvGoods.setAdapter(new SaleOrderDetailGoodListAdapter(this, rows));

    }

    private void getTempType() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("templType", "101");
        params.put("orderId", mPkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", params), "000004", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String resultCode, String data) throws Exception {
                        isPriter = true;
                        PriterData priterData = ParseResponse.getRespObj(data, PriterData.class);
                        String tplPlay = priterData.getTemplParams().getTplPlay();
                        // The printer page URL is built from Config.BI with order type 101, this
                        // order's id, the template's tplPlay value, User.userType and User.token
                        // as query parameters.
                        String path = Config.BI + "/app_printer.html?orderType=101&orderId=" + mPkId + "&tempType=" + tplPlay
                                + "&userType=" + User.userType + "&token=" + User.token;
                        // the token is left out of the log
                        LogUtil.e("url=====" + path.substring(0, path.indexOf("&token=")));
                        // Once the page finishes, MyWebViewClient.onPageFinished adds the print
                        // padding.
                        webView.loadUrl(path);

                    }

                    @Override
                    public void onError(String resultCode, String resultDesc) throws Exception {
                        ToastUtil.showToast(resultDesc);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * 正常打印
     */
    private void getYmPrintData() {
        // Both branches take the height unchanged from UserWebView.getPageHeight.
        if (judgeAndroidVersion()) {
            webView.getScale();
            webViewHeight = webView.getPageHeight() * 1;
        } else {
            webViewHeight = webView.getPageHeight();
        }

        // The bitmap shows whatever the WebView holds when this runs, so the page loaded by
        // getTempType has to have finished loading first.
        Bitmap bitmap = Bitmap.createBitmap(webView.getPageWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        float density = getResources().getDisplayMetrics().density;
        LogUtil.e(density + "======================");

        double density1 = density;
        Bitmap finalBitmap = null;
        // Only these exact densities pick their own factor for ImageUtil.ZooImage; for example
        // density 2.0 passes 1.1, while 1.75 matches no branch and passes 1.0.
        if (density1 == 1.5) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.2f);
        } else if (density1 == 2.0) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.1f);
        } else if (density1 == 2.5) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.82f);
        } else if (density1 == 2.75) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.74f);
        } else if (density1 == 3.0) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.71f);
        } else {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.0f);
        }

        final Bitmap finalBitmap1 = finalBitmap;
        // Converting the bitmap to printer bytes and sending them runs on a new thread, off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mManager.sendData(PrintContent.getPicByteData(finalBitmap1), WMarketOrderDetailActivity.this);
            }
        }).start();

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After every page load the body gets 5% padding; the trailing void 0 makes the
            // javascript: URL evaluate to undefined, so the WebView keeps the page instead of
            // replacing it with the result.
            webView.loadUrl("javascript:document.body.style.padding=\"5%\"; void 0");
        }
    }

    public Boolean judgeAndroidVersion() {
        // True from API level 21, the level where enableSlowWholeDocumentDraw exists.
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivered on the main thread, so the dialog and toasts can be used directly; codes not
     * listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.msg) {
            // Closes the dialog without a message.
            case 324:
                m_pDialog.dismiss();
                break;
            case 292://连接失败
                m_pDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connect_faile));

                break;
            case 325://连接中
                // The dialog is shown only for code 325, and every other listed code closes it.
                m_pDialog.show();
                break;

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

            case 294:
                m_pDialog.dismiss();
                // Closes the dialog and only logs a debug line, with no toast.
                Log.d("tag", "-------------------------配置为空");

                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initData, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
