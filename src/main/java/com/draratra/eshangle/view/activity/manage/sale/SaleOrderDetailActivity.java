/*
 * Shows one sale order fetched by the pkId extra and lets the user edit it or print it. Each
 * onResume sends two requests, one for the detail shown on screen and one for the data the
 * Bluetooth receipt printer uses. Printing takes one of two paths chosen by printerType. Type 0
 * drives a SmartPrint Bluetooth connection through a Handler and onActivityResult until a link
 * exists, then prints on a worker thread. Type 1 draws the loaded WebView page into a bitmap and
 * hands it to the application's PrinterManager, whose progress comes back as EventBus events
 * handled on the main thread.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendario.print.DeviceListActivity;
import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.PriterData;
import com.draratra.eshangle.model.enitity.response.ResPrinterData;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.SaleOrderDetailNewEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.printer.PrinterUtils;
import com.draratra.eshangle.view.activity.manage.printerym.Event;
import com.draratra.eshangle.view.activity.manage.printerym.PrintContent;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.printerym.UserWebView;
import com.draratra.eshangle.view.activity.manage.rapidorder.AgentBrandSettlementActivity;
import com.draratra.eshangle.view.activity.sprt_printer.IPrinterOpertion;
import com.draratra.eshangle.view.adapter.SaleOrderDetailGoodListAdapter;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售单详情
 */

public class SaleOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private UserWebView webView;
    private TextView tvOrderNum;
    private TextView tvState;
    private TextView tvSuggest;
    private TextView tvClientName;
    private TextView tvStorageName;
    private TextView tvSalerName;
    private RecyclerView rvGoods;
    private TextView tvOrderTime;
    private TextView tvGoodsNum;
    private TextView tvGoodsMoney;
    private TextView tvPayType;
    private TextView tvShiShouMoney;
    private TextView tvSendAddress;
    private TextView tvRemark;
    private ImageView imgAllocation;
    /**
     * Starts as an empty entity so the field is never null, and is replaced by each successful
     * 005029 response before setData reads it.
     */
    private SaleOrderDetailNewEnitity response = new SaleOrderDetailNewEnitity();
    /**
     * Order key taken from the intent; every request below sends it, and onResume skips all
     * loading when it is empty.
     */
    private String pkId;

    /**
     * Filled by the 005004 request and passed to PrinterUtils.printSaleOrder on the Bluetooth path
     * together with printerData.
     */
    private ResSaleOrderDetailEnitity printResponse;
    private ResPrinterData printerData;
    /**
     * Set true only when the 000004 template request in getTempType succeeds and its page URL is
     * loaded, false on error or failure.
     */
    private boolean isPriter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw has to be called before any WebView exists in the process,
        // so it runs before setContentView inflates the layout holding the WebView; it lets
        // getYmPrintData draw the whole page, not just the visible part.
        if (judgeAndroidVersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // Registered here and unregistered in onDestroy, so onEventMainThread receives printer
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        // The layout is set before the base class's onCreate runs.
        setContentView(R.layout.saleorderdetailnew_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The second toolbar icon is the print button; onClick sends it to OrderPrinterActivity.
        imvRight2.setImageResource(R.drawable.navigation_bar_print);
        imvRight2.setVisibility(View.VISIBLE);
        tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvSuggest = (TextView) findViewById(R.id.tv_suggest);
        tvClientName = (TextView) findViewById(R.id.tv_clientName);
        tvStorageName = (TextView) findViewById(R.id.tv_storageName);
        tvSalerName = (TextView) findViewById(R.id.tv_salerName);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        tvOrderTime = (TextView) findViewById(R.id.tv_orderTime);
        tvGoodsNum = (TextView) findViewById(R.id.tv_goodsNum);
        tvGoodsMoney = (TextView) findViewById(R.id.tv_goodsMoney);
        tvPayType = (TextView) findViewById(R.id.tv_payType);
        tvShiShouMoney = (TextView) findViewById(R.id.tv_shiShouMoney);
        tvSendAddress = (TextView) findViewById(R.id.tv_sendAddress);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        // The warehouse row is hidden, although setData still fills tvStorageName.
        findViewById(R.id.llstorage).setVisibility(View.GONE);
        imgAllocation = (ImageView) findViewById(R.id.img_purchase_order_detail_allocation);

        // One dialog reused for every printer event: onEventMainThread shows it on event 325 and
        // dismisses it on the others it handles. Touches outside it do not close it.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        // Shared PrinterManager held by the application, so the connection state lives outside
        // this activity.
        mManager = ((ProjectApplication) getApplication()).getPrinterManager();
        LogUtil.e(getResources().getDisplayMetrics().density+"======================");
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售订单详情");
        pkId = getIntent().getStringExtra("pkId");
        // Optional extra; when absent or empty, setAllocationImageStatus hides the status stamp.
        allocationState = getIntent().getStringExtra("allocationState");
        webView = (UserWebView) findViewById(R.id.webview_id);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed by the page from getTempType and by the padding script that
        // MyWebViewClient injects after each page load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Every page load goes through MyWebViewClient, which adds the body padding once the page
        // has finished.
        webView.setWebViewClient(new MyWebViewClient());


        setAllocationImageStatus();
    }

    /**
     * 设置调拨状态图标
     */
    private void setAllocationImageStatus() {
        // The early return keeps an empty value out of the switch and leaves the stamp hidden.
        if (!StringUtil.isEmpty(this.allocationState)) {
            imgAllocation.setVisibility(View.VISIBLE);
        } else {
            imgAllocation.setVisibility(View.GONE);
            return;
        }
        // Each known code picks its own stamp drawable; for example "4" shows icon_diaobozhong,
        // and an unknown code such as "6" hides the image like an empty value does.
        switch (this.allocationState) {
            case "-1":
                imgAllocation.setImageResource(R.drawable.icon_yiquxiao);
                break;
            case "1":
                imgAllocation.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgAllocation.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgAllocation.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgAllocation.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgAllocation.setImageResource(R.drawable.icon_yiwancheng);
                break;
            default:
                imgAllocation.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, not just the first, so coming back from another
        // screen reloads the order. Without a pkId nothing is fetched and the views keep their
        // layout text.
        if (!StringUtil.isEmpty(pkId)) {
            getPrintDetail();
            getDetail();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two checks are separate ifs; a view matches at most one of them because imvRight and
        // imvRight2 are different views.
        if (v == imvRight) {
            toAddSaleOrderActivity();
        }
        if (v == imvRight2) {
            // The template type 101 sent here is the same one used by the template requests in
            // this activity.
            startToActivity(new Intent(SaleOrderDetailActivity.this, OrderPrinterActivity.class)
                    .putExtra("pkId", pkId)
                    .putExtra("templType", "101"));
        }
    }

    /**
     * 再次结算
     */
    private void toAddSaleOrderActivity() {
        // Passes the pkId held in the loaded response, not the intent's pkId, so it is only
        // meaningful once getDetail has filled response.
        Intent intent = new Intent(SaleOrderDetailActivity.this, AgentBrandSettlementActivity.class);
        intent.putExtra("pkId", response.getPkId());
        startToActivity(intent);
        // This screen is closed so returning from the settlement screen does not land on a stale
        // detail.
        finish();
    }

    private void getPrintDetail() {
        // Request parameters are keyed by name; pkId is the only one.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005004", paramsMap), "005004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String what, String result) throws Exception {
                // Only stored; nothing is redrawn, because this object is used just when a
                // Bluetooth print runs.
                printResponse = ParseResponse.getRespObj(result, ResSaleOrderDetailEnitity.class);
            }

            @Override
            public void onError(String what, String err) throws Exception {
                ToastUtil.showToast(err);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getDetail() {

        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("pkId", pkId);
        // The same pattern as getPrintDetail with service code 005029; success replaces response
        // and redraws every field.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005029", paramsMap), "005029", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String what, String result) throws Exception {
                response = ParseResponse.getRespObj(result, SaleOrderDetailNewEnitity.class);
                setData();
            }

            @Override
            public void onError(String what, String err) throws Exception {
                ToastUtil.showToast(err);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void getTempType() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // Template type goes as the string "101" here, whereas getPrintData sends the integer 101
        // for the same service 000004.
        paramsMap.put("templType", "101");
        paramsMap.put("orderId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", paramsMap), "000004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String what, String result) throws Exception {
                isPriter = true;
                PriterData priterData = ParseResponse.getRespObj(result, PriterData.class);
                // tplPlay from the template parameters picks the layout the printer page is
                // rendered with.
                String tplPlay = priterData.getTemplParams().getTplPlay();
                // The page URL carries order type 101, the order id, the template value, and the
                // current user's type and token as query parameters; for example pkId "A1" and
                // tplPlay "t" give
                // ...app_printer.html?orderType=101&orderId=A1&tempType=t&userType=...&token=...
                String url = Config.BI + "/app_printer.html?orderType=101&orderId=" + pkId + "&tempType=" + tplPlay + "&userType=" + User.userType + "&token=" + User.token;
                LogUtil.e("url=====" + url);
                // Loading this page into the WebView is what getYmPrintData later draws into the
                // print bitmap.
                webView.loadUrl(url);
            }

            @Override
            public void onError(String what, String err) throws Exception {
                isPriter = false;
                ToastUtil.showToast(err);
            }

            @Override
            public void onFailure() throws Exception {
                isPriter = false;
            }
        });
    }

    private void setData() {
        tvOrderNum.setText(response.getBillCode());
        String status = "";
        // The status label stays empty when there is no status name; otherwise order type "0"
        // yields 批发(name) and any other type yields 零售(name).
        if (!TextUtils.isEmpty(response.getStatusName())){
            status = "0".equals(response.getOrderType()) ? "批发" + "(" + response.getStatusName() + ")" : "零售" + "(" + response.getStatusName() + ")";
        }
         // The edit icon shows only for a draft order, named 草稿 or code "1". INVISIBLE rather than
         // GONE keeps the toolbar layout fixed.
         if (response.getOrderHandleStatus().equals("草稿") || response.getOrderHandleStatus().equals("1")) {
            imvRight.setImageResource(R.drawable.com_ic_modify);
            imvRight.setVisibility(View.VISIBLE);
        } else {
            imvRight.setVisibility(View.INVISIBLE);
        }
        tvState.setText(status);
        tvShiShouMoney.setText(response.getOrderReceiveMoney());
        tvSuggest.setText(response.getAssessSuggest());
        tvClientName.setText(response.getBuyerName());
        tvSalerName.setText(response.getSalesmanName());
        // Adding an empty string turns the count into text, so a numeric value is not taken as a
        // string resource id by the setText(int) overload.
        tvGoodsNum.setText(response.getOrderGoodsNum()+"");
        tvPayType.setText(response.getPayTypeName());
        tvSendAddress.setText(response.getSendAddress());
        tvGoodsMoney.setText("￥"+response.getOrderDisTotalMoney());
        tvOrderTime.setText(response.getServiceTime());
        tvRemark.setText(response.getRemark());
        tvStorageName.setText(response.getWarehouseName());
        List<SaleOrderDetailNewEnitity.RowsBean> rows = response.getRows();
        // A new layout manager and adapter are made on every refresh, so the goods list always
        // reflects the latest rows.
        rvGoods.setLayoutManager(new MyLinearLayoutManager(this));
        rvGoods.setAdapter(new SaleOrderDetailGoodListAdapter(this, rows));


    }

    /**
     * 获取打印的Map
     */


    public void getPrintData() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("templType", 101);
        paramsMap.put("orderId", pkId);
        // Unlike getTempType, this call passes false for the fourth argument. On success it stores
        // the template data and goes straight on to print().
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", paramsMap), "000004", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String what, String result) throws Exception {
                printerData = ParseResponse.getRespObj(result, ResPrinterData.class);
                print();
            }

            @Override
            public void onError(String what, String err) throws Exception {
                ToastUtil.showToast(err);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }


    @SuppressWarnings("deprecation")

    private int printerType = 1;


    /**
     * 蓝牙打印相关
     */
    private final static int REQUEST_ENABLE_BT = 0x0;

    private static boolean isConnected = false;

    /**
     * Static, so the SmartPrint connection is shared by all instances of this activity. onDestroy
     * closes and clears it.
     */
    private static SmartPrint mSmartPrint;
    protected static IPrinterOpertion myOpertion;
    private BluetoothAdapter btAdapter;

    private PrinterManager printerManager = null;

    /**
     * Created with no Looper argument while the activity is built on the main thread, so
     * SmartPrint callbacks posted here run on the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Message 5 clears the remembered printer address and the static SmartPrint, so
                // the next print() builds a new connection and asks for a device again.
                case 5:
                    ToastUtil.showToast("连接设备失败，请重试！");
                    ProjectApplication.printerMac02 = null;
                    mSmartPrint = null;
                    sendEmptyUiMessage(544);
                    break;

                case 4:

                    Bundle bundle = msg.getData();

                    String name = bundle.getString("device_name");
                    // The toast appears only when no address was stored yet, so relinking to a
                    // remembered printer connects without announcing it.
                    if (ProjectApplication.printerMac02 == null) {
                        ToastUtil.showToast("成功连接到 " + name);
                    }
                    sendEmptyUiMessage(544);
                    // The address is stored before print() runs again; that second call finds the
                    // link up and goes straight to printing.
                    ProjectApplication.printerMac02 = mSmartPrint.DSGetBTAddress();
                    print();
                    break;
            }

        }

    };


    private static final int REQUEST_ENABLE_BT_YM = 292;


    private void print() {
        // printerType starts at 1, so print() takes the image path unless it is set to 0.
        if (printerType == 0) {
            // Link state 2 means a connection attempt is still running, so a second tap only shows
            // a wait message.
            if (mSmartPrint != null && mSmartPrint.DSIsLinkedBT() == 2) {
                ToastUtil.showToast("正在连接，请稍候");
                return;
            } else if (mSmartPrint == null || mSmartPrint.DSIsLinkedBT() == 0) {

                mSmartPrint = new SmartPrint(this, mHandler, 1);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

                if (adapter == null) {
                    ToastUtil.showToast("您的设备不支持蓝牙");
                    return;
                } else {
                    if (!adapter.isEnabled()) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The user is asked to turn Bluetooth on; onActivityResult continues with
                        // request code REQUEST_ENABLE_BT.
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        return;
                    } else {
                        mSmartPrint.DSOpenBT(this);
                        // A remembered address is linked directly; without one the user picks a
                        // device from DeviceListActivity and onActivityResult resumes on 291.
                        if (ProjectApplication.printerMac02 != null) {
                            sendEmptyUiMessage(537);
                            mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                        } else {
                            Intent intent = new Intent(this, DeviceListActivity.class);
                            startActivityForResult(intent, 291);
                        }
                        return;
                    }
                }
            }
            // Reached only with an existing link in a state other than 0 or 2. Printing runs off
            // the main thread, and a RuntimeException is turned into message 519 with 打印失败 rather
            // than ending the thread early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 发送开始打印的消息，让进度框显示
                    sendEmptyUiMessage(513);
                    try {
                        PrinterUtils.printSaleOrder(printerData, printResponse, mSmartPrint);
                    } catch (RuntimeException e) {
                        sendUiMessage(Message.obtain(null, 519, "打印失败"));
                    }
                    // 发送打印结束的消息， 让进度框消失
                    sendEmptyUiMessage(514);
                }
            }).start();
        } else if (printerType == 1) {
            // The image path ignores printerData and printResponse and prints whatever page the
            // WebView currently holds.
            getYmPrintData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from DeviceListActivity with RESULT_OK links the chosen device; this
            // relies on the mSmartPrint that print() created before starting that screen.
            case 291:
                if (resultCode == Activity.RESULT_OK) {
                    sendEmptyUiMessage(537);
                    mSmartPrint.DSLinkBT();
                }
                break;
            case REQUEST_ENABLE_BT:
                // After the user agrees to turn Bluetooth on, the same open-then-link-or-pick
                // steps as in print() are repeated.
                if (resultCode == Activity.RESULT_OK) {
                    mSmartPrint.DSOpenBT(this);
                    if (ProjectApplication.printerMac02 != null) {
                        sendEmptyUiMessage(537);
                        mSmartPrint.DSLinkBT(ProjectApplication.printerMac02);
                    } else {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, 291);
                    }
                } else {
                    // A refusal only shows a toast; the SmartPrint made in print() stays, so the
                    // next tap finds link state 0 and replaces it.
                    ToastUtil.showToast("蓝牙没有打开");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Height in pixels of the captured page, set on each call to getYmPrintData.
     */
    private int webViewHeight;
    private String htmlString = "<body><div><div><div><table style=\"width:700px;height:80px;margin-bottom:5px;font-size:12px;\"><tr><td colspan=\"6\" style=\"font:17px;text-align:center;border-width:0px 1px 1px 0px;\">Example Store</td></tr><tr><td colspan=\"6\" style=\"font:13px;text-align:center;border-width:0px 1px 1px 0px;\">销售单</td></tr><tr><td style=\"font:12px;padding-left:10px;\" align=\"right\">打印时间</td><td style=\"font:12px;padding-left:10px;\" align=\"left\">2017-07-31</td><td></td><td></td><td style=\"font:12px;padding-left:10px;\"align=\"right\">NO</td><td style=\"font:12px;padding-left:10px;\"align=\"left\">XS-P-20170527000302</td></tr><tr><td style=\"text-align:right;border-width:0px 1px 1px 0px; padding-left:10px;\">客户名称</td><td style=\"text-align:left;border-width:0px 1px 1px 0px; padding-left:10px;\">示例客户</td><td style=\"text-align:right;border-width:0px 1px 1px 0px; padding-left:10px;\">客户电话</td><td style=\"text-align:left;border-width:0px 1px 1px 0px; padding-left:10px;\">10000000000</td><td style=\"text-align:right;border-width:0px 1px 1px 0px; padding-left:10px;\"></td><td style=\"text-align:left;border-width:0px 1px 1px 0px; padding-left:10px;\"></td></tr><tr><td style=\"text-align:right;border-width:0px 1px 1px 0px; padding-left:10px;\">发货地址</td><td colspan=\"3\" style=\"text-align:left;border-width:0px 1px 1px 0px; padding-left:10px;\">321</td><td style=\"text-align:right;border-width:0px 1px 1px 0px; padding-left:10px;\"></td><td \" style=\"text-align:left;border-width:0px 1px 1px 0px; padding-left:10px;\"></td></tr></table></div><div><table style=\"font-size:10px;width:650px;border:dashed black 1px;border-collapse:collapse;text-align:center;\"><thead><tr><th style=\"border:dashed black 1px;\" width=\"5%\">序号</th><th style=\"text-align:center;border:dashed black 1px;\"  width=\"9%\">款号</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"9%\">条码</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"9%\">商品名称</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"5%\">单位</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"7%\">规格1</th><th colspan=\"7\" style=\"text-align:center;border:dashed black 1px;\"width=\"24%\">规格2</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"7%\">吊牌价</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"5%\">折扣</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"7%\">单价</th><th style=\"text-align:center;border:dashed black 1px;\" width=\"5%\">数量</th><th style=\"border:dashed black 1px;\" width=\"8%\">金额</th></tr></thead><tbody><tr><td colspan=\"6\" rowspan=\"1\" style=\"border:dashed black 1px;\" width=\"44%\">童装-套装-其他</td><td style=\"border:dashed black 1px;word-break:break-all; word-wrap:break-word;\" width=\"5.5%\">90</td><td style=\"border:dashed black 1px;word-break:break-all; word-wrap:break-word;\" width=\"5.5%\">100</td><td style=\"border:dashed black 1px;word-break:break-all; word-wrap:break-word;\" width=\"5.5%\">110</td><td style=\"border:dashed black 1px;word-break:break-all; word-wrap:break-word;\" width=\"5.5%\">120</td><td style=\"border:dashed black 1px;word-break:break-all; word-wrap:break-word;\" width=\"5.5%\">130</td><td style=\"border:dashed black 1px;\"></td><td style=\"border:dashed black 1px;\"></td><td colspan=\"6\" style=\"border:dashed black 1px;\" width=\"32%\"></td></tr><tr><td rowspan=\"1\" style=\"border:dashed black 1px;\">1</td><td rowspan=\"1\" style=\"text-align:left;border:dashed black 1px;ord-break:break-all; word-wrap:break-word;\">110115</td><td rowspan=\"1\" style=\"text-align:left;border:dashed black 1px;ord-break:break-all; word-wrap:break-word;\"></td><td rowspan=\"1\" style=\"text-align:left;border:dashed black 1px;ord-break:break-all; word-wrap:break-word;\">女童打底衫..</td><td rowspan=\"1\" style=\"text-align:left;border:dashed black 1px;ord-break:break-all; word-wrap:break-word;\">件</td><td rowspan=\"1\" style=\"text-align:left;border:dashed black 1px;\">花灰</td><td style=\"text-align:right;border:dashed black 1px;overflow:hidden;\">1</td><td style=\"text-align:right;border:dashed black 1px;overflow:hidden;\">1</td><td style=\"text-align:right;border:dashed black 1px;overflow:hidden;\">1</td><td style=\"text-align:right;border:dashed black 1px;overflow:hidden;\">1</td><td style=\"text-align:right;border:dashed black 1px;overflow:hidden;\">1</td><td style=\"border:dashed black 1px;\">&nbsp;</td><td style=\"border:dashed black 1px;\">&nbsp;</td><td rowspan=\"1\" style=\"text-align:right;border:dashed black 1px;\">76.00</td><td rowspan=\"1\" style=\"text-align:right;border:dashed black 1px;\">0.60</td><td rowspan=\"1\" style=\"text-align:right;border:dashed black 1px;\">45.60</td><td rowspan=\"1\" style=\"text-align:right;border:dashed black 1px;\">5</td><td rowspan=\"1\" style=\"text-align:right;border:dashed black 1px;\">228.00</td></tr><td colspan=\"6\" style=\"border:dashed black 1px;text-align:left;\">金额(大写)&nbsp;&nbsp;贰佰贰拾捌元整</td><td colspan=\"10\" style=\"border:dashed black 1px;text-align:right;\">合计</td><td style=\"text-align:right;border:dashed black 1px;\">5</td><td style=\"text-align:right;border:dashed black 1px;\">228.00</td></tr></tbody></table>";
    /**
     * Empty until initData copies the intent extra over it.
     */
    private String allocationState = "";

    private void getYmPrintData() {
        if (judgeAndroidVersion()) {
            webView.getScale();
            // Both branches take the page height reported by UserWebView.
            webViewHeight = webView.getPageHeight() * 1;

        } else {
            webViewHeight = webView.getPageHeight();
        }

        // The bitmap covers the whole page at 4 bytes per pixel with ARGB_8888; a 1080 by 3000
        // page, for example, takes about 12.96 MB.
        Bitmap bitmap = Bitmap.createBitmap(webView.getPageWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas currentCanvas = new Canvas(bitmap);

        // Drawing into the canvas captures the page as it is shown now, so it must have finished
        // loading.
        webView.draw(currentCanvas);

        final Bitmap finalBitmap;
        float density = getResources().getDisplayMetrics().density;
        LogUtil.e(density+"======================");
        // The scale factor comes from exact matches on screen density: for example density 2 gives
        // 1.1 and density 3 gives 0.71. Any other value, such as 1.75, falls to 1.0.
        if(density==1.5){
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.2f);
        }else if(density==2){
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.1f);
        }else if(density==2.5){
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.82f);
        }else if(density==2.75){
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.74f);
        }else if(density==3){
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.71f);
        }else {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.0f);
        }
        // Sending the image data happens on a background thread. Progress and results come back
        // through the EventBus events that onEventMainThread handles.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mManager.sendData(PrintContent.getPicByteData(finalBitmap), SaleOrderDetailActivity.this);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events no longer reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        /**
         * 程序退出时候要关闭连接
         */
        if (mSmartPrint != null) {
            // The link is closed and the static field cleared, so the next instance of this screen
            // starts print() from the no-connection branch.
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }

    private ProgressDialog m_pDialog;
    private PrinterManager mManager;

    /**
     * Returns true on API level 21 and above.
     */
    public Boolean judgeAndroidVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else
            return false;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result lets links load inside this WebView rather than in another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pads the page body by 5% after each load. The trailing void 0 makes the javascript:
            // URL evaluate to undefined, so the WebView runs the script without replacing the page
            // with its result.
            webView.loadUrl("javascript:document.body.style.padding=\"5%\"; void 0");

        }
    }

    /**
     * ThreadMode.MAIN delivers each event on the main thread, so the handler can work with the
     * dialog and toasts directly whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event 325 shows the progress dialog and every other handled code dismisses it. Codes not
        // listed here are ignored.
        int what = event.msg;
        switch (what) {
            // Code 294 only dismisses the dialog and writes a log line, with no message for the
            // user.
            case 294:
                m_pDialog.dismiss();
                Log.d("tag", "-------------------------配置为空");
                break;
            case 292:
                m_pDialog.dismiss();
                // Code 292 dismisses the dialog and shows the connect-failed text from resources.
                ToastUtil.showToast(getString(R.string.connect_faile));


                break;
            case 324:
                m_pDialog.dismiss();
                break;
            case 325:
                m_pDialog.show();
                break;
            case 295:
                m_pDialog.dismiss();
                // Codes 295 and 296 end a send; each dismisses the dialog, logs, and shows a toast
                // for success or failure.
                Log.e("SEND_SUCCESS", "-------------------------发送成功");
                ToastUtil.showToast("发送成功");
                break;
            case 296:
                m_pDialog.dismiss();
                ToastUtil.showToast("发送失败");
                Log.e("SEND_FAILED", "-------------------------发送失败");
                break;
        }
    }
}
