/*
 * Shows one store's order counts and its sales and refund amounts for a chosen date range, with
 * two pie charts drawn by an ECharts page inside WebViews. On start it requests the store list
 * (API 008032), picks the first store and today's date, then requests performance (API 008031).
 * Each later change of date range, time type or store reruns 008031 with the shared fields
 * mBeginTime, mEndTime, downOrgId and timeType. The parsed result in mStorePerformance fills the
 * text views, is read by the two JavaScript bridges when they build chart options, and is passed
 * on to the details screen.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Pie;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.model.enitity.response.StoreInfo;
import com.draratra.eshangle.model.enitity.response.StorePerformance;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.SelectStorePopWindow;
import com.draratra.eshangle.view.widget.StorePerformanceSelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 门店业绩 - 主页
 */
public class StorePerformanceActivity extends BaseActivity {

    /**
     * Anchor view under which both the date and the store pop windows are shown.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate, tvSelectDepartment, tvOrderNum, tvOrderRetunNum, tvSaleAmount, tvRefundAmount;
    private WebView mWebView1, mWebView2;
    /**
     * Last parsed 008031 result: null before the first success and after an empty parse; updateUI
     * and both chart builders dereference it.
     */
    private StorePerformance mStorePerformance;
    //时间
    private String mBeginTime = "", mEndTime = "";
    //门店id
    private String downOrgId = "";
    //时间类型
    private String timeType = "";

    /**
     * Replaced by the 008032 result, which can be null, and handed to SelectStorePopWindow when
     * the store picker opens.
     */
    private List<StoreInfo> mStoreInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before the superclass onCreate runs.
        setContentView(R.layout.activity_store_performance);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached "datemark" entry when this screen is destroyed, so a later opening does
        // not find it.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);
        tvSelectDepartment = findViewById(R.id.tv_select_department);

        tvOrderNum = findViewById(R.id.tv_orderNum);
        tvOrderRetunNum = findViewById(R.id.tv_orderRetunNum);
        tvSaleAmount = findViewById(R.id.tv_sale_amount);
        tvRefundAmount = findViewById(R.id.tv_refund_amount);

        mWebView1 = findViewById(R.id.webview1);
        mWebView2 = findViewById(R.id.webview2);

        initWebView();
    }

    /**
     * Both WebViews get identical settings and load the same HTML page. They differ only in the
     * bridge object registered under "Android", which decides which pie options the page receives.
     */
    private void initWebView() {
        WebSettings webSettings1 = mWebView1.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        //设置支持js自动打开窗口  
        webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings1.setSupportZoom(true);
        webSettings1.setDisplayZoomControls(true);
        mWebView1.setWebViewClient(new WebViewClient());
        // Page script reaches this object as the global "Android"; each WebView has its own
        // instance, so the same call returns different charts.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        //设置支持js自动打开窗口  
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setSupportZoom(true);
        webSettings2.setDisplayZoomControls(true);
        mWebView2.setWebViewClient(new WebViewClient());
        mWebView2.addJavascriptInterface(new WebView2PieInterface(this), "Android");
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        // Clicks go to this activity's onClick, which tells the views apart by id.
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);

        findViewById(R.id.tv_sale_info).setOnClickListener(this);
        findViewById(R.id.tv_refund_info).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Time type comes from the "timebutton" cache entry; when missing or empty it falls back
        // to "1" before the first request.
        timeType = ACacheUtil.get(this).getAsString("timebutton");
        if (TextUtils.isEmpty(timeType))
            timeType = "1";

        tvTitle.setText("门店业绩");
        // Label matches the default one-day range that request008032 sets once the store list
        // arrives.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");

        request008032();
    }

    /**
     * 请求门店列表，并加载第一个门店的业绩
     */
    private void request008032() {
        // No API-specific parameters; only what RequestParamsManager.addParams adds.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "008032", params), "008032", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiName, String data) throws Exception {
                        // A null or empty list ends the chain here, leaving downOrgId empty and
                        // making no performance request.
                        mStoreInfoList = ParseResponse.getRespList(data, StoreInfo.class);

                        if (mStoreInfoList == null || mStoreInfoList.size() == 0)
                            return;

                        StoreInfo storeInfo = mStoreInfoList.get(0);
                        tvSelectDepartment.setText(storeInfo.getDownOrgName() + "  ∨");
                        downOrgId = storeInfo.getDownOrgId();

                        //门店默认显示“今日”的数据内容
                        mBeginTime = DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE);
                        mEndTime = DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE);
                        // Both bounds are today's date string, so the first request covers a
                        // single day, for example begin and end both "2020-01-01".
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                    }

                    @Override
                    public void onError(String apiName, String msg) throws Exception {
                        // The server's message is shown as a toast; a transport failure
                        // (onFailure) is ignored.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );
    }

    /**
     * 门店业绩
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param downOrgId 门店id
     * @param timeType  时间类型
     */
    private void request008031(String startDate, String endDate, String downOrgId, String timeType) {
        // Sends the range, store id and time type exactly as given; callers always pass the
        // current field values.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("beginDate", startDate);
        params.put("endDate", endDate);
        params.put("downOrgId", downOrgId);
        params.put("timeType", timeType);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "008031", params), "008031", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiName, String data) throws Exception {
                        mStorePerformance = ParseResponse.getRespObj(data, StorePerformance.class);

                        // An empty parse clears the numbers and hides both charts instead of
                        // refreshing them. The field is still overwritten, with null.
                        if (mStorePerformance == null) {
                            tvOrderNum.setText("");
                            tvOrderRetunNum.setText("");
                            tvSaleAmount.setText("");
                            tvRefundAmount.setText("");
                            mWebView1.setVisibility(View.INVISIBLE);
                            mWebView2.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // Makes the charts visible again after an earlier empty result hid them.
                        mWebView1.setVisibility(View.VISIBLE);
                        mWebView2.setVisibility(View.VISIBLE);
                        // Text views are filled before the charts are asked to redraw.
                        updateUI();
                        // The chrome client is replaced on every successful response. When the
                        // page finishes loading (progress 100), it calls loadALineChart, covering
                        // data that arrives while the page is still loading.
                        mWebView1.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) { //页面加载完成
                                    //数据显示
                                    mWebView1.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });
                        mWebView2.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) { //页面加载完成
                                    //数据显示
                                    mWebView2.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });
                        // Redraws at once for a page that has already loaded, since its progress
                        // callback will not fire again; if the page is still loading, the handler
                        // above repeats the call.
                        mWebView1.loadUrl("javascript:loadALineChart()");
                        mWebView2.loadUrl("javascript:loadALineChart()");
                    }

                    @Override
                    public void onError(String apiName, String msg) throws Exception {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );
    }

    /**
     * Counts are shown as received. Amounts are parsed with Double.valueOf and formatted to two
     * decimals, e.g. "12.5" becomes "12.50"; a null or non-numeric amount makes Double.valueOf
     * throw.
     */
    private void updateUI() {
        tvOrderNum.setText(mStorePerformance.getOrderNum());
        tvOrderRetunNum.setText(mStorePerformance.getOrderRetunNum());
        tvSaleAmount.setText(String.format("%.2f", Double.valueOf(mStorePerformance.getSaleMoney())));
        tvRefundAmount.setText(String.format("%.2f", Double.valueOf(mStorePerformance.getReturnSaleMoney())));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        // The bundle is built for every click, including the date and store pickers, and holds
        // null if no performance result has been parsed yet.
        bundle.putSerializable("StorePerformance", mStorePerformance);

        switch (v.getId()) {
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            case R.id.tv_select_department:
                showSelectStorePop();
                break;

            case R.id.tv_sale_info:
                // Type "1" opens the details screen for sales; the refund case below uses "2" with
                // the same bundle.
                Intent intent1 = new Intent(this, StorePerformanceDetailsActivity.class)
                        .putExtra("type", "1")
                        .putExtras(bundle);

                startToActivity(intent1);
                break;
            case R.id.tv_refund_info:
                Intent intent2 = new Intent(this, StorePerformanceDetailsActivity.class)
                        .putExtra("type", "2")
                        .putExtras(bundle);

                startToActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * 弹出选择时间的pop
     */
    private void showSelectDatePop() {
        // A new pop window is created on each click; its callbacks write the shared range fields
        // and refetch.
        StorePerformanceSelectDatePopWindow popWindow = new StorePerformanceSelectDatePopWindow(this);
        popWindow.setISelectDateListener(new StorePerformanceSelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String type, String beginDate, String endDate) {
                // The label chosen in the pop decides the text. 今日 and 昨日 show only the begin
                // date, the other ranges show begin-end, and an unknown label changes nothing and
                // sends no request. Each handled case reruns 008031 with the current store and
                // time type.
                switch (type) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginDate + "）  ∨");
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;

                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginDate + "）  ∨");
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;

                    case "最近七天":
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("最近七天（" + mBeginTime + "-" + mEndTime + "）  ∨");
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;
                    case "本周":
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本周（" + mBeginTime + "-" + mEndTime + "）  ∨");
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;
                    case "上周":
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("上周（" + mBeginTime + "-" + mEndTime + "）  ∨");
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;
                    case "本月":
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本月（" + mBeginTime + "-" + mEndTime + "）  ∨");
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;
                    case "自定义":
                        // Custom dates are reformatted with the pattern yyyy-MM-dd before they are
                        // stored and sent; the preset ranges use the pop's strings unchanged.
                        mBeginTime = DateTimeUtil.formatDate(beginDate, "yyyy-MM-dd");
                        mEndTime = DateTimeUtil.formatDate(endDate, "yyyy-MM-dd");

                        tvSelectDate.setText("自定义（" + mBeginTime + "-" + mEndTime + "）  ∨");
                        request008031(mBeginTime, mEndTime, downOrgId, timeType);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTimeType(String type) {
                // A time type change keeps the current range and store and refetches; the new
                // value is not written back to the "timebutton" cache here.
                timeType = type;

                request008031(mBeginTime, mEndTime, downOrgId, timeType);
            }
        });
        popWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * 选择门店
     */
    private void showSelectStorePop() {
        // The picker gets whatever list 008032 last produced at the moment of the click.
        SelectStorePopWindow popWindow = new SelectStorePopWindow(this, mStoreInfoList);
        popWindow.setISelectStoreListener(new SelectStorePopWindow.ISelectStoreListener() {
            @Override
            public void onStore(StoreInfo storeInfo) {
                // A null selection is ignored, so the label, store id and data stay as they were.
                if (storeInfo == null)
                    return;

                tvSelectDepartment.setText(storeInfo.getDownOrgName() + "  ∨");
                downOrgId = storeInfo.getDownOrgId();

                // Keeps the current date range and time type; only the store changes.
                request008031(mBeginTime, mEndTime, downOrgId, timeType);
            }
        });
        popWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * Builds the income ring chart from mStorePerformance: six slices for cash, card, balance,
     * Alipay, WeChat and points. Each legend entry is the same string as its slice name, which
     * ECharts uses to link the two, so the labels must be changed together. Example: cash "120"
     * becomes a slice named "现金：¥120" with value 120.0.
     */
    public GsonOption WebView1PieOptions() {
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}({d}%)");
        // Sale money "350" gives the title "收入\n¥350.00", centred inside the ring's hole.
        option.title().text("收入" + "\n¥" + String.format("%.2f", Double.valueOf(mStorePerformance.getSaleMoney()))).x(X.center).y(Y.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.legend("现金：¥" + mStorePerformance.getCash(), "刷卡：¥" + mStorePerformance.getBankcard(), "余额：¥" + mStorePerformance.getMemberCard(), "支付宝：¥" + mStorePerformance.getAlipay(), "微信支付：¥" + mStorePerformance.getWechat(), "积分：¥" + mStorePerformance.getIntegral());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        //建立图表
        Pie pie = new Pie();
        // Inner radius 20% and outer 40% make a ring, leaving the centre free for the title.
        pie.center("50%", "50%").radius("20%", "40%");
        pie.data(new PieData("现金：¥" + mStorePerformance.getCash(), Double.valueOf(mStorePerformance.getCash())));
        pie.data(new PieData("刷卡：¥" + mStorePerformance.getBankcard(), Double.valueOf(mStorePerformance.getBankcard())));
        pie.data(new PieData("余额：¥" + mStorePerformance.getMemberCard(), Double.valueOf(mStorePerformance.getMemberCard())));
        pie.data(new PieData("支付宝：¥" + mStorePerformance.getAlipay(), Double.valueOf(mStorePerformance.getAlipay())));
        pie.data(new PieData("微信支付：¥" + mStorePerformance.getWechat(), Double.valueOf(mStorePerformance.getWechat())));
        pie.data(new PieData("积分：¥" + mStorePerformance.getIntegral(), Double.valueOf(mStorePerformance.getIntegral())));
        // Gives small slices a minimum one-degree sector so they stay visible.
        pie.minAngle(1);

        option.series(pie);

        return option;
    }

    /**
     * Builds the refund chart in the same way, but as a solid pie (radius 40%) with five slices
     * and no points slice. The title sits at the right, 30 pixels from the top, because the centre
     * is covered.
     */
    public GsonOption WebView2PieOptions() {
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}({d}%)");
        // Refund money "80" gives the title "实退金额\n¥80.00".
        option.title().text("实退金额" + "\n¥" + String.format("%.2f", Double.valueOf(mStorePerformance.getReturnSaleMoney()))).x(X.right).y(30);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.legend("现金：¥" + mStorePerformance.getReturnCash(), "刷卡：¥" + mStorePerformance.getReturnBankCard(), "余额：¥" + mStorePerformance.getReturnMemberCard(), "支付宝：¥" + mStorePerformance.getReturnAlipay(), "微信支付：¥" + mStorePerformance.getReturnWechat());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        //建立图表
        Pie pie = new Pie();
        pie.center("50%", "50%").radius("40%");

        pie.data(new PieData("现金：¥" + mStorePerformance.getReturnCash(), Double.valueOf(mStorePerformance.getReturnCash())));
        pie.data(new PieData("刷卡：¥" + mStorePerformance.getReturnBankCard(), Double.valueOf(mStorePerformance.getReturnBankCard())));
        pie.data(new PieData("余额：¥" + mStorePerformance.getReturnMemberCard(), Double.valueOf(mStorePerformance.getReturnMemberCard())));
        pie.data(new PieData("支付宝：¥" + mStorePerformance.getReturnAlipay(), Double.valueOf(mStorePerformance.getReturnAlipay())));
        pie.data(new PieData("微信支付：¥" + mStorePerformance.getReturnWechat(), Double.valueOf(mStorePerformance.getReturnWechat())));
        pie.minAngle(1);

        option.series(pie);

        return option;
    }


    /**
     * Bridge for the income chart. Its method runs on the WebView's JavaScript thread, not the UI
     * thread, and reads mStorePerformance at the moment of the call.
     */
    class WebView1PieInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface //android4.2起需加该注解，JS才能调用
        public String getChartOptions() {
            // Options are rebuilt from the current result on each call, so a redraw after a new
            // response picks up new figures. A null result makes this throw.
            GsonOption gsonOption = WebView1PieOptions();
            // Logs the full options JSON on every chart load.
            LogUtil.e(gsonOption.toString());
            return gsonOption.toString();
        }

    }

    /**
     * Bridge for the refund chart, shaped like the first but without logging.
     */
    class WebView2PieInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface //android4.2起需加该注解，JS才能调用
        public String getChartOptions() {
            // Returns the refund options as a JSON string, rebuilt from mStorePerformance on each
            // call.
            return WebView2PieOptions().toString();
        }
    }
}
