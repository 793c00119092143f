/*
 * Shows a sales day-close report. It requests report "2000008" for a chosen date range, writes
 * order counts and amounts into text views, and draws two pie charts in WebViews. initView looks
 * up the views, and initWebView loads the same HTML page into both WebViews, each with its own
 * "Android" bridge. initData sends the first request for today. Each successful response is stored
 * in mSalesDay, which updateUI and both bridges' getChartOptions read. Picking a date in the popup
 * updates dataType, mBeginTime and mEndTime and requests again; the detail links pass a snapshot
 * of those fields to the next screen.
 */
package com.draratra.eshangle.view.activity.report.transaction.activity;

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
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.ReqeustParams;
import com.draratra.eshangle.view.activity.report.entity.SalesDay;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**<p>销售日结</p>
 */
public class SalesDayActivity extends BaseActivity {

    /**
     * Anchor view that the date popup is shown against in showSelectDatePop.
     */
    private RelativeLayout relativeShowPop;
    //销售日结
    private SalesDay mSalesDay;


    /**
     * Sent to the server on every request, even when empty; only the empty (custom) case also
     * sends explicit dates.
     */
    private String dataType = "1";  //1=查询今日,2=查询昨日，3=查询最近七天，4=查询本周，5=查询上周，6=查询本月，空=自定义
    /**
     * Holds the range of the last popup choice. It is sent to the server only for the custom
     * choice, but it is always passed on to the detail screens in onClick.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Sent as "userIds" only when it has at least one entry, and always handed to the detail
     * screens.
     */
    private List<String> userList = new ArrayList<>();

    //数据界面控件
    private TextView tvSelectDate, tvOrderNum, tvOrderRetunNum;
    private TextView tvSaleAmount, tvRefundAmount;
    /**
     * mWebView1 draws the received-amount pie from WebView1PieOptions, and mWebView2 draws the
     * refund pie from WebView2PieOptions.
     */
    private WebView mWebView1, mWebView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView calls findViewById against this layout, so the layout has to be set before
        // anything runs initView.
        setContentView(R.layout.activity_sales_day);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "datemark" entry from the ACacheUtil cache so it does not carry over past
        // this screen.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
        tvOrderRetunNum = (TextView) findViewById(R.id.tv_orderRetunNum);

        tvSaleAmount = (TextView) findViewById(R.id.tv_sale_amount);
        tvRefundAmount = (TextView) findViewById(R.id.tv_refund_amount);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        mWebView2 = (WebView) findViewById(R.id.webview2);
        // Called last, because it configures the two WebViews found just above.
        initWebView();
    }


    /**
     * Both WebViews get the same settings and load the same page. Each is given a different bridge
     * object under the same JS name "Android", so the same script gets refund data in one view and
     * received-amount data in the other.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 允许JS自动打开窗口
        webSettings.setSupportZoom(true);                            // 设置缩放支持
        webSettings.setDisplayZoomControls(true);                    // 设置显示缩放控件
        // A plain WebViewClient keeps page navigation inside the WebView instead of handing it to
        // an external browser.
        mWebView1.setWebViewClient(new WebViewClient());
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);  // 允许JS自动打开窗口
        webSettings2.setSupportZoom(true);                            // 设置缩放支持
        webSettings2.setDisplayZoomControls(true);                    // 设置显示缩放控件
        mWebView2.setWebViewClient(new WebViewClient());
        mWebView2.addJavascriptInterface(new WebView2PieInterface(this), "Android");
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }


    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
        findViewById(R.id.tv_sale_info).setOnClickListener(this);
        findViewById(R.id.tv_refund_info).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售日结");
        tvSelectDate.setText("今日" + "（"
                + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)
                + "）" + "  ∨");
        // On first load dataType is "1" and both times and userList are empty, so the request map
        // holds only dataType.
        request2000008(dataType, mBeginTime, mEndTime, userList);
    }


    /**
     * 2000008	获取销售日结
     *
     * @param dataType  数据类型（1=查询今日,2=查询昨日，3=查询最近七天，4=查询本周，5=查询上周，6=查询本月，空=自定义）
     * @param beginTime 查询开始时间
     * @param endTime   查询结束时间
     * @param userIds   用户ID列表
     */
    private void request2000008(String dataType, String beginTime, String endTime, List<String> userIds) {
        // Builds the request body. dataType is always included, and beginTime, endTime and userIds
        // only when they are non-empty. For example, a custom range gives {dataType:"",
        // beginTime:"2024-01-01", endTime:"2024-01-07"}, while "昨日" gives just {dataType:"2"}.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("dataType", dataType);
        if (!TextUtils.isEmpty(beginTime)) map.put("beginTime", beginTime);
        if (!TextUtils.isEmpty(endTime)) map.put("endTime", endTime);
        if (userIds.size() > 0) map.put("userIds", userIds);

        // Wraps the report-specific map with the request code and className to form the full
        // parameters passed to reqAPI.
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "2000008", map);
        RequestManager.reqAPI(this, params, "2000008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultJson) throws Exception {
                mSalesDay = ParseResponse.getRespObj(resultJson, SalesDay.class);
                // A null parse leaves the text and charts showing the previous result.
                if (mSalesDay == null) return;

                //获取数据后，更新界面
                updateUI();

                // If the page is still loading when data arrives, the direct calls below can run
                // before the chart function exists. This listener calls it again once loading
                // reaches 100%. Each success installs a new client that replaces the previous one.
                mWebView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            mWebView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });

                mWebView2.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            mWebView2.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });

                //强制加载饼图
                mWebView1.loadUrl("javascript:loadALineChart()");

                //强制加载饼图
                mWebView2.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String requestCode, String resultJson) throws Exception {
                // Shows the server's error text as a toast; the screen keeps its previous values.
                ToastUtil.showToast(resultJson);
            }

            // On failure nothing is shown or changed, so the last successful data stays on screen.
            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    /**
     * Needs mSalesDay to be non-null and is only called after the null check in onSuccess. Amount
     * strings are parsed with Double.valueOf, so a null or non-numeric value throws here.
     */
    private void updateUI() {
        //文字部分
        tvOrderNum.setText(mSalesDay.getRows().getSalesDetail().getOrderNum());
        tvOrderRetunNum.setText(mSalesDay.getRows().getSalesDetail().getOrderRetunNum());

        //金额部分
        tvSaleAmount.setText("￥" + String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getOrderDisTotalMoney())));
        tvRefundAmount.setText("￥" + String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnOrderDisTotalMoney())));
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch below then acts on this screen's own
        // view ids.
        super.onClick(view);

        //封装参数
        ReqeustParams mReqeustParams = new ReqeustParams();
        mReqeustParams.setTvSelectContent(tvSelectDate.getText().toString());
        mReqeustParams.setBeginTime(mBeginTime);
        mReqeustParams.setEndTime(mEndTime);
        mReqeustParams.setDataType(dataType);
        mReqeustParams.setUserList(userList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", mReqeustParams);

        switch (view.getId()) {
            case R.id.tv_select_date:                               //点击日期选择器
                showSelectDatePop();
                break;
            case R.id.tv_sale_info:                                 //跳转销售明细
                // type "1" opens the detail screen for sales; the refund case below sends type "2"
                // with the same params.
                startToActivity(new Intent(this, SalesDetailAndReturnDetailsActivity.class)
                        .putExtra("type", "1").putExtras(bundle));
                break;
            case R.id.tv_refund_info:                               //跳转退货明细
                startToActivity(new Intent(this, SalesDetailAndReturnDetailsActivity.class)
                        .putExtra("type", "2").putExtras(bundle));
                break;
        }
    }


    /**
     * 日期选择器
     */
    private void showSelectDatePop() {
        // A new popup is created on each click, and its listener writes back into this activity's
        // query fields.
        SelectDatePopWindow mPopWindow = new SelectDatePopWindow(this);
        mPopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String beginTime, String beginDate, String endDate) {
                // The first argument carries the chosen preset label, not a time. A label that
                // matches no case changes nothing and sends no request.
                switch (beginTime) {
                    case "今日":
                        tvSelectDate.setText("今日" + "（" + beginDate + "）" + "  ∨");
                        dataType = "1";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        // For presets the dates are kept only for display and the detail screens.
                        // The request sends empty times, so the server works out the range from
                        // dataType alone.
                        request2000008(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日" + "（" + beginDate + "）" + "  ∨");
                        dataType = "2";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        request2000008(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("最近七天" + "（" + beginDate + "-" + endDate + "）" + "  ∨");
                        request2000008(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本周" + "（" + beginDate + "-" + endDate + "）" + "  ∨");
                        request2000008(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("上周" + "（" + beginDate + "-" + endDate + "）" + "  ∨");
                        request2000008(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本月" + "（" + beginDate + "-" + endDate + "）" + "  ∨");
                        request2000008(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom dates are normalized to yyyy-MM-dd before they are shown, stored
                        // and sent.
                        String mBeginDate = DateTimeUtil.formatDate(beginDate, "yyyy-MM-dd");
                        String mEndDate = DateTimeUtil.formatDate(endDate, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义" + "（" + mBeginDate + "-" + mEndDate + "）" + "  ∨");
                        dataType = "";
                        mBeginTime = mBeginDate;
                        mEndTime = mEndDate;
                        // Custom is the only choice that sends an empty dataType together with
                        // explicit begin and end times.
                        request2000008("", mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        mPopWindow.showPopupWindow(relativeShowPop);
    }


    /**
     * 实收金额饼状图
     */
    public GsonOption WebView1PieOptions() {
        // Builds the ECharts options for the received-amount donut. The tooltip formatter shows a
        // slice's name and its share, e.g. "现金：¥10.0(25%)". mSalesDay must already be set.
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}({d}%)");
        SalesDay.RowsBean.ActualAmountReceivedBean mActualAmountReceived = mSalesDay.getRows().getActualAmountReceived();
        // The centered title shows the sales total with exactly two decimals, matching
        // tvSaleAmount.
        option.title().text("收入" + "\n" + "¥" + String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getOrderDisTotalMoney())));
        option.title().x(X.center);
        option.title().y(Y.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        // Each amount is formatted to two decimals with Locale.US so the result has a dot that
        // Double.valueOf can parse. The Double is then printed again, so trailing zeros drop: "10"
        // becomes "10.00", then 10.0, and is shown as "¥10.0".
        option.legend("现金：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getCash()))),
                "刷卡：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getBankcard()))),
                "余额：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getMemberCard()))),
                "支付宝：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getAlipay()))),
                "微信支付：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getWechat()))),
                "积分：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getIntegral())))
        );
        // ECharts links legend items to data by name, so these six strings must match the PieData
        // names built below exactly.
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        Pie pie = new Pie();
        // An inner and an outer radius make a donut, leaving the centered title readable in the
        // hole.
        pie.center("50%", "50%").radius("20%", "40%");
        // Each slice is named with the same rounded string used in the legend, and its value is
        // the rounded number, e.g. cash "3.456" gives the value 3.46.
        pie.data(new PieData("现金：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getCash()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getCash())))));
        pie.data(new PieData("刷卡：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getBankcard()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getBankcard())))));
        pie.data(new PieData("余额：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getMemberCard()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getMemberCard())))));
        pie.data(new PieData("支付宝：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getAlipay()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getAlipay())))));
        pie.data(new PieData("微信支付：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getWechat()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getWechat())))));
        pie.data(new PieData("积分：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getIntegral()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mActualAmountReceived.getIntegral())))));
        // Keeps very small slices at least one degree wide so they stay visible.
        pie.minAngle(1);
        option.series(pie);
        return option;
    }

    /**
     * Refund version of the chart, with five payment categories and no points slice. The title
     * sits top right, and the pie is solid with a 40% radius, not a donut.
     */
    public GsonOption WebView2PieOptions() {
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}({d}%)");
        SalesDay.RowsBean.RefundAmountBean mRefundAmount = mSalesDay.getRows().getRefundAmount();
        // Unlike the first chart, the refund total is not formatted, so "5" is shown as "¥5.0".
        option.title().text("实退金额" + "\n" + "¥" + Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnOrderDisTotalMoney()));
        option.title().x(X.right);
        option.title().y(30);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        // The five legend strings must match the PieData names below for the legend to link to the
        // slices.
        option.legend("现金：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getCash()))),
                "刷卡：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getBankcard()))),
                "余额：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getMemberCard()))),
                "支付宝：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getAlipay()))),
                "微信支付：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getWechat())))
        );
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        Pie pie = new Pie();
        pie.center("50%", "50%").radius("40%");
        pie.data(new PieData("现金：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getCash()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getCash())))));
        pie.data(new PieData("刷卡：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getBankcard()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getBankcard())))));
        pie.data(new PieData("余额：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getMemberCard()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getMemberCard())))));
        pie.data(new PieData("支付宝：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getAlipay()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getAlipay())))));
        pie.data(new PieData("微信支付：" + "¥" + Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getWechat()))), Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(mRefundAmount.getWechat())))));
        pie.minAngle(1);
        option.series(pie);
        return option;
    }

    /**
     * Bridge object registered as "Android" on mWebView1. The page's script calls getChartOptions
     * to fetch the received-amount chart.
     */
    class WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        /**
         * Android runs bridge methods on a WebView background thread, not the UI thread. This one
         * reads mSalesDay, so it must only be called after a successful response has set it.
         */
        @JavascriptInterface
        public String getChartOptions() {

            // Returns the chart options as the JSON string given by GsonOption.toString.
            return WebView1PieOptions().toString();
        }
    }


    /**
     * Bridge object registered as "Android" on mWebView2. Same contract as the first bridge, but
     * it returns the refund chart.
     */
    class WebView2PieInterface {
        Context mContext;

        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {

            // Builds the refund options from the current mSalesDay each time it is called, so a
            // reload after a new response picks up the new data.
            return WebView2PieOptions().toString();
        }
    }

}
