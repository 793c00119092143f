/*
 * Shows an inventory-count report as two pie charts, one for count gains (盘盈) and one for count
 * losses (盘亏), each drawn by an HTML page in its own WebView. initData sends request 2000019 for
 * today, and a success stores the parsed CountingStatistics in mCountingStatistics before telling
 * both pages to run loadALineChart. Each WebView carries a JavaScript bridge named "Android" whose
 * getChartOptions builds an ECharts option from mCountingStatistics and returns it as a string.
 * Picking a range in the date popup updates the label and the range fields, then reissues the same
 * request, which replaces mCountingStatistics and redraws both charts.
 */
package com.draratra.eshangle.view.activity.report.goods;

import android.content.Context;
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

import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.LegendData;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.CountingStatistics;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * @Description: 盘点统计报表
 */
public class CountingStatisticsReportActivity extends BaseActivity {
    /**
     * Anchor view that the date popup is shown against.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private WebView mWebView1;
    private WebView mWebView2;
    /**
     * Last parsed response, null until a request succeeds; both option builders dereference it, so
     * they depend on it being set before either page asks for options.
     */
    private CountingStatistics mCountingStatistics;
    /**
     * Sent as-is in request 2000019; the custom choice sets it to "" and supplies explicit dates
     * instead.
     */
    private String dataType = "1";                           // 日期类型：1:今日 2:昨日 3:最近7天 4:本周 5:上周 6:本月 自定义:空
    /**
     * Only sent when non-empty; for preset ranges the popup's dates are kept here, but the request
     * itself goes out with empty strings.
     */
    private String mBeginTime = "";                          // 开始时间
    private String mEndTime = "";                            // 结束时间
    /**
     * Starts empty and nothing in this class adds to it, so the userIds parameter is left out of
     * every request made here.
     */
    private List<String> userList = new ArrayList();         // 用户IDs

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout first, so the views of activity_counting_statistics_report exist when
        // initView looks them up.
        setContentView(R.layout.activity_counting_statistics_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "datemark" entry from the ACacheUtil store for this context when the screen
        // is destroyed.
        ACacheUtil.get(CountingStatisticsReportActivity.this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);
        mWebView1 = findViewById(R.id.webview1);
        mWebView2 = findViewById(R.id.webview2);
        // Both WebViews are set up as soon as they are found, before any data is requested.
        initWebView();
    }

    /**
     * Configures the two chart WebViews the same way: JavaScript on, zoom and zoom controls on, a
     * default WebViewClient, the shared HTML page, and a bridge registered as "Android". Only the
     * bridge object differs, so webview1 draws the gain pie and webview2 the loss pie.
     */
    private void initWebView() {
        // 盘盈数量
        WebSettings settings1 = mWebView1.getSettings();
        /* 设置支持javascript */
        settings1.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        // false：不支持，true：支持
        settings1.setSupportZoom(true);
        // 显示缩放控件
        settings1.setDisplayZoomControls(true);
        // A plain WebViewClient makes page navigation load inside this WebView rather than handing
        // it to an external browser.
        mWebView1.setWebViewClient(new WebViewClient());
        // 与js交互
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        // The page loads here while no data exists yet; drawing is only triggered from
        // request2000019's success handler.
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());
        // 盘亏数量
        WebSettings settings2 = mWebView2.getSettings();
        /* 设置支持javascript */
        settings2.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        settings2.setJavaScriptCanOpenWindowsAutomatically(true);
        // false：不支持，true：支持
        settings2.setSupportZoom(true);
        // 显示缩放控件
        settings2.setDisplayZoomControls(true);
        mWebView2.setWebViewClient(new WebViewClient());
        // 与js交互
        mWebView2.addJavascriptInterface(new WebView2PieInterface(this), "Android");
        // Both views load the same page; which chart appears depends only on the bridge injected
        // just above.
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());

    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("盘点统计");
        // Uses the same "title（date）  ∨" form that the popup handler writes, with today's date in
        // DATE_FORMAT_DATE.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        // First load uses the field defaults: dataType "1" (today), empty times and an empty user
        // list.
        request2000019(dataType, mBeginTime, mEndTime, userList);
    }


    /**
     * 接口:2000019
     * 功能:盘点统计
     *
     * @param dataType   日期类型：1:今日 2:昨日 3:最近7天 4:本周 5:上周 6:本月 自定义:空
     * @param beginTime  开始时间
     * @param endTime    结束时间
     * @param userIdList 用户IDs
     */
    private void request2000019(String dataType, String beginTime, String endTime, List<String> userIdList) {
        // Only keys that carry a value are added: dataType is always put, even as "" for a custom
        // range, while beginTime, endTime and userIds are skipped when empty. For example the
        // preset "本周" sends just dataType "4", and a custom range sends dataType "" plus both
        // dates.
        WeakHashMap<String, Object> paramsAll = new WeakHashMap<>();
        paramsAll.put("dataType", dataType);  // 日期类型：1:今日 2:昨日 3:最近7天 4:本周 5:上周 6:本月 自定义:空
        if (!TextUtils.isEmpty(beginTime)) {
            paramsAll.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            paramsAll.put("endTime", endTime);
        }
        if (userIdList.size() > 0) {
            paramsAll.put("userIds", userIdList);
        }
        // Wraps the parameters under interface code 2000019 and the class name and posts the call;
        // the listener below receives the outcome.
        RequestManager.reqAPI(CountingStatisticsReportActivity.this, RequestParamsManager.addParams(className, "2000019", paramsAll),
                "2000019", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String method, String response) throws Exception {
                        // 解析返回的报文
                        mCountingStatistics = ParseResponse.getRespObj(response, CountingStatistics.class);
                        // Stops without redrawing when the response does not parse to an object.
                        if (mCountingStatistics == null) {
                            return;
                        }
                        // Redraw is requested two ways: this client calls loadALineChart once the
                        // page reports 100% progress, covering a page still loading, and the
                        // direct calls below cover a page that has already finished. The client is
                        // set here rather than in initWebView so the call only happens once data
                        // exists.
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
                        // Immediate redraw for pages already loaded; if a page is still loading,
                        // the progress callback above repeats the call when it completes.
                        mWebView1.loadUrl("javascript:loadALineChart()");
                        mWebView2.loadUrl("javascript:loadALineChart()");
                    }

                    // Failure is ignored: no message is shown and the charts stay as they were.
                    @Override
                    public void onFailure() throws Exception {
                    }

                    @Override
                    public void onError(String method, String errMsg) throws Exception {
                        // Errors are shown as a toast; the charts keep their previous contents.
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Passes the click to BaseActivity first, then handles the date label here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            default:
                break;
        }
    }


    // 1:今日 2:昨日 3:最近7天 4:本周 5:上周 6:本月 自定义:空
    private void showSelectDatePop() {

        // A new popup is built on each click; its listener maps the chosen title to a dataType
        // code.
        SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(this);

        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String title, String beginTime, String endTime) {
                // The cases must match the title strings SelectDatePopWindow passes; an unmatched
                // title changes nothing and sends no request.
                switch (title) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        // Preset ranges send empty begin and end times, so only dataType
                        // identifies the range; the popup's dates serve the label and the saved
                        // fields.
                        request2000019(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000019(dataType, "", "", userList);
                        break;
                    // Multi-day ranges show both ends in the label, as "最近七天（begin-end）  ∨".
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        request2000019(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000019(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000019(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        request2000019(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom dates are reformatted to yyyy-MM-dd, and with dataType "" they
                        // are the only range information the request carries.
                        String beginTime1 = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String endTime1 = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + beginTime1 + "-" + endTime1 + "）  ∨");
                        dataType = "";
                        mBeginTime = beginTime1;
                        mEndTime = endTime1;
                        request2000019(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // Shows the popup anchored on relativeShowPop.
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }


    // 盘盈饼图配置
    public GsonOption WebView1PieOptions() {
        // Builds the gain pie from getInventoryProfitPie(), so it needs a successful response
        // first.
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");
        // Sum of all item counts, each getNumber string parsed with Integer.valueOf, so a
        // non-integer string throws NumberFormatException. Example: counts "3" and "1" give 4,
        // shown in the title as "盘盈数量\n4".
        int number = 0;
        for (int i = 0; i < mCountingStatistics.getInventoryProfitPie().size(); i++) {
            number += Integer.valueOf(mCountingStatistics.getInventoryProfitPie().get(i).getNumber());
        }
        option.title().text("盘盈数量" + "\n" + number);
        option.title().x(X.center);
        // A numeric y places the title 125 pixels from the top.
        option.title().y(125);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        // Legend and slice names come from the same formula, so ECharts can pair each legend entry
        // with its slice by name.
        option.legend().setData(getPieLegendData(number));
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        Pie pie = new Pie();
        // Centre at half the width and a quarter of the height; inner radius 25% and outer 45%
        // draw a ring rather than a full disc.
        pie.center("50%", "25%").radius("25%", "45%");
        ItemStyle itemStyle = new ItemStyle();
        // Slice labels sit inside the slices and show ECharts' computed percentage {d} in white,
        // with label lines hidden; the tooltip set above shows {b}, the long name with share and
        // count.
        itemStyle.normal().label(new Label().position(Position.inside).formatter("{d}%").color("#ffffff")).labelLine().show(false);
        pie.itemStyle(itemStyle);
        pie.setData(getPieDataList(number));
        option.series(pie);
        return option;
    }

    /**
     * Each entry reads "name：(share)\n(count)"; with counts 3 and 1 and number 4 the shares are
     * 0.75 and 0.25, turned into text by CommUtil.formatPercentage.
     */
    private List<LegendData> getPieLegendData(int number) {
        List<LegendData> legendDatas = new ArrayList<>();
        for (int i = 0; i < mCountingStatistics.getInventoryProfitPie().size(); i++) {
            CountingStatistics.InventoryProfitPieBean inventoryProfitPieBean = mCountingStatistics.getInventoryProfitPie().get(i);
            // Double.valueOf keeps the division in floating point; dividing the int values would
            // truncate 3/4 to 0.
            Double aDouble = Double.valueOf(inventoryProfitPieBean.getNumber()) / number;
            legendDatas.add(new LegendData(inventoryProfitPieBean.getGoodsName() + "：(" + CommUtil.formatPercentage(aDouble) + ")" + "\n(" + inventoryProfitPieBean.getNumber() + ")"));
        }
        return legendDatas;
    }

    /**
     * Walks the same items as the legend; each PieData gets the identical name plus the raw count
     * string as its value, which sets the slice size.
     */
    private List getPieDataList(int number) {
        List<PieData> pieDataList = new ArrayList<>();
        for (int i = 0; i < mCountingStatistics.getInventoryProfitPie().size(); i++) {
            CountingStatistics.InventoryProfitPieBean inventoryProfitPieBean = mCountingStatistics.getInventoryProfitPie().get(i);
            Double aDouble = Double.valueOf(inventoryProfitPieBean.getNumber()) / number;
            pieDataList.add(new PieData(inventoryProfitPieBean.getGoodsName() + "：(" + CommUtil.formatPercentage(aDouble) + ")" + "\n(" + inventoryProfitPieBean.getNumber() + ")", inventoryProfitPieBean.getNumber()));
        }
        return pieDataList;
    }


    // 盘亏饼图配置
    public GsonOption WebView2PieOptions() {
        // Mirrors WebView1PieOptions for losses, reading getInventoryLossesPie() and titling the
        // chart "盘亏数量" with the loss total.
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");
        int number = 0;
        for (int i = 0; i < mCountingStatistics.getInventoryLossesPie().size(); i++) {
            number += Integer.valueOf(mCountingStatistics.getInventoryLossesPie().get(i).getNumber());
        }
        option.title().text("盘亏数量" + "\n" + number);
        option.title().x(X.center);
        option.title().y(125);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.legend().setData(getPieLegendData1(number));
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        Pie pie = new Pie();
        pie.center("50%", "25%").radius("25%", "45%");
        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(new Label().position(Position.inside).formatter("{d}%").color("#ffffff")).labelLine().show(false);
        pie.itemStyle(itemStyle);
        pie.setData(getPieDataList1(number));
        option.series(pie);
        return option;
    }

    /**
     * Loss counterpart of getPieLegendData, using the same "name：(share)\n(count)" format over
     * getInventoryLossesPie().
     */
    private List<LegendData> getPieLegendData1(int number) {
        List<LegendData> legendDatas = new ArrayList<>();
        for (int i = 0; i < mCountingStatistics.getInventoryLossesPie().size(); i++) {
            CountingStatistics.InventoryLossesPieBean inventoryLossesPieBean = mCountingStatistics.getInventoryLossesPie().get(i);
            Double aDouble = Double.valueOf(inventoryLossesPieBean.getNumber()) / number;
            legendDatas.add(new LegendData(inventoryLossesPieBean.getGoodsName() + "：(" + CommUtil.formatPercentage(aDouble) + ")" + "\n(" + inventoryLossesPieBean.getNumber() + ")"));
        }
        return legendDatas;
    }

    /**
     * Loss counterpart of getPieDataList; names must stay identical to getPieLegendData1's so
     * legend entries and slices match.
     */
    private List getPieDataList1(int number) {
        List<PieData> pieDataList = new ArrayList<>();
        for (int i = 0; i < mCountingStatistics.getInventoryLossesPie().size(); i++) {
            CountingStatistics.InventoryLossesPieBean inventoryLossesPieBean = mCountingStatistics.getInventoryLossesPie().get(i);
            Double aDouble = Double.valueOf(inventoryLossesPieBean.getNumber()) / number;
            pieDataList.add(new PieData(inventoryLossesPieBean.getGoodsName() + "：(" + CommUtil.formatPercentage(aDouble) + ")" + "\n(" + inventoryLossesPieBean.getNumber() + ")", inventoryLossesPieBean.getNumber()));
        }
        return pieDataList;
    }

    /**
     * Bridge object injected into webview1 as "Android"; it holds the context passed at creation,
     * and getChartOptions reads the activity's current mCountingStatistics.
     */
    class WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page JavaScript on a WebView background thread, not the main thread; returns
         * the gain option as JSON via GsonOption.toString.
         */
        @JavascriptInterface
        public String getChartOptions() {
            String options = WebView1PieOptions().toString();
            return options;
        }
    }

    /**
     * Same bridge for webview2, returning the loss option instead.
     */
    class WebView2PieInterface {
        Context mContext;

        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {
            // Serializes WebView2PieOptions the same way, so it also reads mCountingStatistics on
            // the bridge thread.
            String options = WebView2PieOptions().toString();
            return options;
        }
    }
}
