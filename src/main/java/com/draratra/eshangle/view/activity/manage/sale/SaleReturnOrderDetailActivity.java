/*
 * Shows one sales return order and offers to edit it or print it. Each onResume fetches the detail
 * by the intent's pkId, stores it in response, and setData copies it into the rows and goods list.
 * The top-right buttons open the edit screen (only drafts show it) or OrderPrinterActivity. A
 * second print path loads a print template page into the WebView, draws that page into a bitmap
 * scaled by screen density, and sends it on a worker thread through the application's
 * PrinterManager. Printer progress comes back as EventBus events on the main thread, which drive
 * the progress dialog; the activity registers in onCreate and unregisters in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendario.print.SmartPrint;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.PriterData;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderReturnDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.printerym.Event;
import com.draratra.eshangle.view.activity.manage.printerym.PrintContent;
import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.eshangle.view.activity.manage.printerym.UserWebView;
import com.draratra.eshangle.view.fragment.SaleAddSingeReturnOrderFragment;
import com.draratra.eshangle.view.fragment.SaleAddWholeReturnOrderFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.eshangle.view.widget.RemarkEditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:销售退货单详情
 */
public class SaleReturnOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display rows that setData fills from response; ediPayStyle is hidden in initData but is
     * still given a value.
     */
    private EditItem ediOrderNo, ediVerifyType, ediClientName, ediSaller, ediDiscount;
    private EditItem ediPayStyle, ediReceiveAddress, edtVerifySuggest;
    private EditItem ediDiscountMoney, ediOrderTime, ediTotal;
    /**
     * Parsed from the same payload as response, but only after setData has run, so setData never
     * reads it.
     */
    protected ResSaleOrderReturnDetailEnitity detailEnitity;
    private RemarkEditItem reiMark;
    /**
     * Set by the success callback of getPrintData just before getYmPrintData renders and sends the
     * page.
     */
    protected PrintEntity printEntity;
    private ProgressDialog m_pDialog;
    private UserWebView webView;
    /**
     * Height in pixels of the rendered page, taken from the WebView in getYmPrintData and used as
     * the bitmap height.
     */
    private int webViewHeight;
    private static final int REQUEST_ENABLE_BT = 0;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy closes its Bluetooth
     * link and clears it when it is non-null.
     */
    private static SmartPrint mSmartPrint;
    /**
     * Set to true once the template request in getTempType succeeds.
     */
    private boolean isPriter;
    /**
     * Order key taken from the "pkId" intent extra; when it is empty, onResume makes no detail
     * request.
     */
    private String pkId;
    private PrinterManager mManager;
    /**
     * Starts as an empty entity so code that reads it before the first response does not hit null;
     * each successful detail request replaces it.
     */
    private ResSaleOrderDetailEnitity response = new ResSaleOrderDetailEnitity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebView.enableSlowWholeDocumentDraw must run before any WebView exists, so it comes
        // before setContentView inflates the layout that holds the web view; it lets draw() render
        // the parts of the page that are off screen.
        if (judgeAndroidVersion()) {
            //当系统为5.0以上的时候
            if (Build.VERSION.SDK_INT >= 21) {
                WebView.enableSlowWholeDocumentDraw();
            }
        }
        // Registered before any printer events can arrive; onEventMainThread receives them and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_manage_sale_order_detail);
        // The layout is set before super.onCreate, so any view lookups made during it already find
        // the inflated views.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        ediOrderNo = (EditItem) findViewById(R.id.ediOrderNo);
        ediVerifyType = (EditItem) findViewById(R.id.ediVerifyType);
        ediClientName = (EditItem) findViewById(R.id.ediClientName);
        ediSaller = (EditItem) findViewById(R.id.ediSaller);
        ediDiscount = (EditItem) findViewById(R.id.ediDiscount);
        ediTotal = (EditItem) findViewById(R.id.ediTotal);
        ediPayStyle = (EditItem) findViewById(R.id.ediPayStyle);
        ediReceiveAddress = (EditItem) findViewById(R.id.ediReceiveAddress);
        ediDiscountMoney = (EditItem) findViewById(R.id.ediDiscountMoney);
        ediOrderTime = (EditItem) findViewById(R.id.ediOrderTime);


        // The inherited right-side icon becomes the print button; onClick sends it to
        // OrderPrinterActivity.
        imvRight2 = (ImageView) findViewById(R.id.imvRight2);
        imvRight2.setVisibility(View.VISIBLE);
        imvRight2.setImageResource(R.drawable.navigation_bar_print);

        reiMark = (RemarkEditItem) findViewById(R.id.reiMark);
        edtVerifySuggest = (EditItem) findViewById(R.id.edtVerifySuggest);
        findViewById(R.id.tvFindGoods).setVisibility(View.GONE);

        // Indeterminate progress dialog that is shown and dismissed only by printer events in
        // onEventMainThread.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(getResources().getString(R.string.connecting));
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);

        // Printer manager held by the application, so a printer connection outlives this screen;
        // getYmPrintData sends bitmap bytes through it.
        mManager = ((ProjectApplication) getApplication()).getPrinterManager();
        // Logs the same density value that getYmPrintData uses to choose its scale factor.
        LogUtil.e(getResources().getDisplayMetrics().density + "======================");
    }


    @Override
    protected void initData() {

        tvTitle.setText("销售退货单详情");
        reiMark.setEditEnable(false);
        ediPayStyle.setVisibility(View.GONE);
        ediReceiveAddress.setTitle("退货地址");
        pkId = getIntent().getStringExtra("pkId");
        // JavaScript is enabled because MyWebViewClient injects a script after each page load.
        webView = (UserWebView) findViewById(R.id.webview_id);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new SaleReturnOrderDetailActivity.MyWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched on every resume, so the screen shows the saved data again after
        // the user returns from the edit screen.
        if (!StringUtil.isEmpty(pkId)) {
            getDetail();
        }
    }

    /**
     * Asks for the print template of this order; on success it builds the print page URL from the
     * template's tplPlay and tempId and loads it into webView, which getYmPrintData later draws.
     */
    private void getTempType() {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("templType", "102");
        hashMap.put("orderId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000004", hashMap), "000004",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        isPriter = true;
                        PriterData priterData = ParseResponse.getRespObj(data, PriterData.class);
                        String tplPlay = priterData.getTemplParams().getTplPlay();
                        String tempId = priterData.getTempId();

                        // Query values are joined as they are, for example
                        // orderType=102&orderId=<pkId>&tempType=<tplPlay>&userType=...&token=...&tempId=<tempId>.
                        String url = Config.BI + "/app_printer.html?orderType=102" +
                                "&orderId=" + pkId
                                + "&tempType=" + tplPlay
                                + "&userType=" + User.userType
                                + "&token=" + User.token + "&tempId=" + tempId;

                        // the token is left out of the log
                        LogUtil.e("url=====" + Config.BI + "/app_printer.html?orderType=102&orderId=" + pkId
                                + "&tempType=" + tplPlay + "&tempId=" + tempId);
                        webView.loadUrl(url);

                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    // A network failure does nothing, so the user sees no message in that case.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // setData shows imvRight only for orders whose status is 草稿, so the edit path is open only
        // for drafts.
        if (v == imvRight) {
            toEditPurchaseOrderList(response.getOrderType());
        }

        // Opens the separate printer screen with the order key and template type, instead of using
        // the WebView path in this activity.
        if (v == imvRight2) {
            startToActivity(new Intent(this, OrderPrinterActivity.class)
                    .putExtra("pkId", pkId)
                    .putExtra("templType", "102"));
        }

    }

    //编辑
    private void toEditPurchaseOrderList(int orderType) {
        // One title and one fragment are built: orderType 0 picks the wholesale return editor and
        // any other value picks the retail one.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (orderType == 0) {
            titles.add("编辑批发退货订单");
            fragments.add(new SaleAddWholeReturnOrderFragment(0));
        } else {
            titles.add("编辑零售退货订单");
            fragments.add(new SaleAddSingeReturnOrderFragment(0));
        }
        // The fragments go through a static setter rather than the intent, so they must be set
        // before TabPageActivity starts.
        TabPageActivity.setFragments(fragments);
        Intent intent = new Intent(this, TabPageActivity.class);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("title", "编辑销售退货订单");
        intent.putExtra("rightResId", R.drawable.com_ic_save);
        // With a single tab, the tab strip is hidden and the "title" extra serves as the heading.
        intent.putExtra("hideTabTitle", true);
        // The loaded detail is passed so the editor starts from the current order data.
        intent.putExtra("detail", response);
        startToActivity(intent);
    }

    private void getDetail() {
        // check() always returns true, so the request is sent whenever pkId is non-empty.
        if (!check()) {
            return;
        }
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005012", hashMap), "005012",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {
                        // response is replaced and rendered first; detailEnitity is parsed from
                        // the same data afterwards.
                        response = ParseResponse.getRespObj(data, ResSaleOrderDetailEnitity.class);
                        setData();
                        detailEnitity = ParseResponse.getRespObj(data, ResSaleOrderReturnDetailEnitity.class);

                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    private void setData() {

        ediOrderNo.setValue(response.getBillCode());
        // Example: orderType 0 with status 草稿 gives "批发(草稿)"; any other orderType gives "零售(...)".
        String verifyType = response.getOrderType() == 0 ? "批发(" + response.getOrderHandleStatus() + ")" : "零售(" + response.getOrderHandleStatus() + ")";

        // INVISIBLE rather than GONE keeps the icon's space in the title bar.
        if (response.getOrderHandleStatus().equals("草稿")) {
            imvRight.setImageResource(R.drawable.com_ic_modify);
            imvRight.setVisibility(View.VISIBLE);
        } else {
            imvRight.setVisibility(View.INVISIBLE);
        }

        ediVerifyType.setValue(verifyType);
        ediClientName.setValue(response.getBuyerName());
        ediSaller.setValue(response.getSalesmanName());

        ediTotal.setValue("" + response.getOrderGoodsNum());
        ediPayStyle.setValue(response.getPayTypeName());
        ediReceiveAddress.setValue(response.getSendAddress());

        // The discount total is shown with a ￥ prefix and no extra formatting.
        ediDiscountMoney.setValue("￥" + response.getOrderDisTotalMoney());
        ediOrderTime.setValue(response.getCreateTime());
        edtVerifySuggest.setValue(response.getAssessSuggest());
        reiMark.setRemark(response.getRemark());

        // Row clicks index response.getRows() by position, which matches because the same list is
        // bound below.
        EditableListLinearLayout listView = (EditableListLinearLayout) findViewById(R.id.llGoodsList);
        listView.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View item, int index) {
                ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity enitity = response.getRows().get(index);
                // Opens goods detail with the goods id, image and name; the name is passed for two
                // arguments and the last one is empty.
                startToGoodsDetail(enitity.getFkGoodsId(),
                        enitity.getSpecgdsImgSrc(),
                        enitity.getGoodsName(),
                        enitity.getGoodsName(), "");
            }
        });

        // setDataList inflates layout_com_item for each row and calls convert to fill it.
        listView.setDataList(response.getRows(), R.layout.layout_com_item, new EditableListLinearLayout.IConvert<ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity>() {
            @Override
            public void convert(View convertView, ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity enitity) {
                ImageView imvDefault = (ImageView) convertView.findViewById(R.id.imvDefault);
                ImageView imvEndIcon = (ImageView) convertView.findViewById(R.id.imvEndIcon);
                TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tvLeftFirst);
                TextView tvNum = (TextView) convertView.findViewById(R.id.tvLeftTwo);
                TextView tvStyle = (TextView) convertView.findViewById(R.id.tvLeftThree);
                TextView tvPrice = (TextView) convertView.findViewById(R.id.tvLeftFour);
                TextView tvCount = (TextView) convertView.findViewById(R.id.tvLeftFive);
                tvGoodsName.setText(enitity.getGoodsName());

                tvNum.setText("" + enitity.getGoodsStyleNum());
                tvStyle.setText(enitity.getSpecval1Name() + " " + enitity.getSpecval2Name());
                tvPrice.setText("吊牌价:" + "￥" + enitity.getTagPrice());

                tvNum.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvStyle.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvPrice.setTextColor(ResUtil.getColor(R.color.com_gray));
                tvCount.setTextColor(ResUtil.getColor(R.color.com_gray));

                // Example: specgdsNum 3 and salePrice "12.5" give "[3] x 12.5 = ￥37.50".
                tvCount.setText("[" + enitity.getSpecgdsNum() + "] x " + enitity.getSalePrice() + " =" + " ￥" + getTotalMoney("" + enitity.getSpecgdsNum(), enitity.getSalePrice()));
                tvCount.setVisibility(View.VISIBLE);
                imvEndIcon.setImageResource(R.drawable.fixed_ic_go);
                GlideUtils.loadImage(SaleReturnOrderDetailActivity.this, enitity.getSpecgdsImgSrc(), imvDefault);

            }
        });
    }

    /**
     * Multiplies price by quantity and formats to two decimals; empty input or input that cannot
     * be parsed gives "0".
     */
    private String getTotalMoney(String specGdsNum, String salePrice) {
        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(specGdsNum)) {
            return "0";
        }
        try {
            return String.format("%.2f", Double.valueOf(salePrice) * Double.valueOf(specGdsNum));
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * Fetches the print settings for template type 102, stores them in printEntity, then renders
     * and sends the current web page.
     */
    private void getPrintData() {

        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("templType", "102");
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "000002", hashMap), "000002",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String data) throws Exception {

                        printEntity = ParseResponse.getRespObj(data, PrintEntity.class);
                        getYmPrintData();
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void getYmPrintData() {

        // Both branches read the page height from the WebView; the bitmap captures whatever page
        // the WebView is showing at that moment.
        if (judgeAndroidVersion()) {
            webView.getScale();
            webViewHeight = webView.getPageHeight() * 1;
        } else {
            webViewHeight = webView.getPageHeight();
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 3000 page needs about 13 MB.
        Bitmap bitmap = Bitmap.createBitmap(webView.getPageWidth(), webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the whole document, including off-screen parts, depends on the slow
        // whole-document draw turned on in onCreate.
        webView.draw(canvas);
        float density = getResources().getDisplayMetrics().density;
        LogUtil.e(density + "======================");
        Bitmap finalBitmap;

        // Density is matched exactly; for example, 3.0 scales by 0.61, while a value such as 3.5
        // is not listed and falls to 1.0.
        if (density == 1.5) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.1f);
        } else if (density == 2.0) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.0f);
        } else if (density == 2.5) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.72f);
        } else if (density == 2.75) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.64f);
        } else if (density == 3.0) {
            finalBitmap = ImageUtil.ZooImage(bitmap, 0.61f);
        } else {
            finalBitmap = ImageUtil.ZooImage(bitmap, 1.0f);
        }
        // Sending runs off the main thread; the outcome comes back as Event messages handled in
        // onEventMainThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mManager.sendData(PrintContent.getPicByteData(finalBitmap), SaleReturnOrderDetailActivity.this);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mSmartPrint is static, so clearing it here also affects other instances of this
        // activity.
        if (mSmartPrint != null) {
            mSmartPrint.DSCloseBT();
            mSmartPrint = null;
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps the default handling for links inside the print page.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Adds 5% padding around the body after each load; "void 0" stops the javascript: URL
            // from replacing the page with a result value.
            webView.loadUrl("javascript:document.body.style.padding=\"5%\"; void 0");
        }
    }

    /**
     * Returns true from API level 21 upward.
     */
    public Boolean judgeAndroidVersion() {

        int android_version = android.os.Build.VERSION.SDK_INT;
        if (android_version >= 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * MAIN thread mode keeps the dialog and toast calls on the UI thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

        switch (event.msg) {

            case 292:
                //连接失败
                m_pDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connect_faile));
                break;
            // Code 324 only closes the dialog, with no message.
            case 324:
                m_pDialog.dismiss();
                break;
            case 325:
                //开始连接建立
                m_pDialog.show();
                break;
            // Codes 295 and 296 close the dialog, then show and log the send result.
            case 295:
                m_pDialog.dismiss();
                Log.e("SEND_SUCCESS", "-------------------------" + "发送成功");
                ToastUtil.showToast("发送成功");
                break;
            case 296:
                m_pDialog.dismiss();
                ToastUtil.showToast("发送失败");
                Log.e("SEND_FAILED", "-------------------------" + "发送失败");
                break;
            // Code 294 closes the dialog and only logs, so the user gets no toast; codes that are
            // not listed are ignored.
            case 294:
                //配置为空

                m_pDialog.dismiss();
                Log.d("tag", "-------------------------" + "配置为空");

                break;
        }
    }

    /**
     * Always returns true, so getDetail never stops at this check.
     */
    private boolean check() {

        return true;
    }
}
