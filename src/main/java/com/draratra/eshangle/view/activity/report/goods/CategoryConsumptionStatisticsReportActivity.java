/*
 * Shows a category sales report: three totals on selectable tabs, plus two charts drawn by a local
 * HTML page in two WebViews. initData asks API code 2000016 for today's figures; a successful
 * reply is stored in mStatistics, written to the totals and followed by a call to the page's
 * loadALineChart in both views. Each view exposes its own "Android" bridge whose getChartOptions
 * returns ECharts option JSON built from mStatistics and currentIndex: a ring pie per goods in the
 * first view and a smoothed line over dates in the second. Tab clicks change only currentIndex and
 * redraw; the date picker changes the range and requests again.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.LegendData;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.CommoditySalesStatistics;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 品类消费统计
 */
public class CategoryConsumptionStatisticsReportActivity extends BaseActivity{
    /**
     * Range code sent to the server: "1" to "6" pick the preset ranges in showSelectDatePop, and
     * the empty string marks a custom range given by mBeginTime and mEndTime.
     */
    private String dataType = "1";
    /**
     * Start and end of the picked range; they reach the request only for a custom range, since
     * preset ranges send empty strings and the server then chooses by dataType.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Sent as "userIds" only when it holds at least one entry.
     */
    private List<String> userList = new ArrayList<>();
    /**
     * Last successful reply; null until the first request succeeds, and both chart builders read
     * it without a null check, so chart drawing is triggered only after it is set.
     */
    private CommoditySalesStatistics mStatistics;
    /**
     * Selected metric: 0 = sales amount (layout_01), 1 = sales quantity (layout_03), 2 =
     * consumption count (layout_02). Index 1 is the third tab and index 2 the second, so keep
     * setIndicator, onClick and the chart switches in step.
     */
    private int currentIndex = 0;

    /**
     * Tab captions and their total values; the selected pair turns blue, the rest light black.
     */
    private TextView tv01,tv02,tv03,text_01_amount,text_02_number,text_03_orderGoodsNum;
    private View indicator01, indicator02, indicator03;

    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;

    private WebView mWebView1;
    private WebView mWebView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_category_consumption_statistics_report);
        super.onCreate(savedInstanceState);
    }

    /**
     * Drops the cached "datemark" entry when the screen is destroyed, so it does not carry over to
     * a later visit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ACacheUtil.get(CategoryConsumptionStatisticsReportActivity.this).remove("datemark");
    }

    @Override
    protected void initView() {
        FrameLayout layout01 = (FrameLayout)findViewById(R.id.layout_01);
        FrameLayout layout02 = (FrameLayout)findViewById(R.id.layout_02);
        FrameLayout layout03 = (FrameLayout)findViewById(R.id.layout_03);
        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);
        tv03 = (TextView) findViewById(R.id.text_03);
        text_01_amount = (TextView) findViewById(R.id.text_01_amount);
        text_02_number = (TextView) findViewById(R.id.text_02_number);
        text_03_orderGoodsNum = (TextView) findViewById(R.id.text_03_orderGoodsNum);
        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);
        indicator03 = findViewById(R.id.indicator_03);
        bindClickEvent(layout01);
        bindClickEvent(layout02);
        bindClickEvent(layout03);
        // Highlights the default tab (amount, index 0) before any data arrives.
        setIndicator(currentIndex);

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        mWebView2 = (WebView) findViewById(R.id.webview2);
        initWebView();
    }

    public void bindClickEvent(View view){
        if (view!=null){
            view.setOnClickListener(this);
        }
    }

    /**
     * Clears every tab first, then colours only the one matching the index; an index outside 0 to
     * 2 leaves all tabs unhighlighted.
     */
    public void setIndicator(int index){
        resetIndicator();
        switch (index){
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                text_01_amount.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 1:
                indicator03.setVisibility(View.VISIBLE);
                tv03.setTextColor(getResources().getColor(R.color.com_blue));
                text_03_orderGoodsNum.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 2:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                text_02_number.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }
    public void resetIndicator(){
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        indicator03.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        tv03.setTextColor(getResources().getColor(R.color.light_black));
        text_01_amount.setTextColor(getResources().getColor(R.color.light_black));
        text_02_number.setTextColor(getResources().getColor(R.color.light_black));
        text_03_orderGoodsNum.setTextColor(getResources().getColor(R.color.light_black));
    }

    /**
     * Both views load the same page and differ only in the bridge object they receive, which
     * decides which chart the page gets options for.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView1.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDisplayZoomControls(true);// 显示webview缩放按钮

        // A plain WebViewClient keeps page navigation inside the view instead of handing it to an
        // external browser.
        mWebView1.setWebViewClient(new WebViewClient());
        mWebView1.addJavascriptInterface(new WebView1PieInterface(CategoryConsumptionStatisticsReportActivity.this), "Android");//添加一个对象给Javascript脚本来访问
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);// 支持js
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setSupportZoom(true);// 支持缩放
        webSettings2.setDisplayZoomControls(true);// 显示webview缩放按钮

        mWebView2.setWebViewClient(new WebViewClient());
        // Registered under the same name "Android" as in the first view, so one script reaches
        // WebView1PieOptions in the first view and WebView2PieOptions in the second.
        mWebView2.addJavascriptInterface(new WebView2PieInterface(CategoryConsumptionStatisticsReportActivity.this), "Android");//添加一个对象给Javascript脚本来访问
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("品类销售统计");
        //默认加载今日
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE ) + "）" + "  ∨");
        // The first request uses dataType "1" with empty times and an empty user list, so only
        // dataType goes out.
        request2000016(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 品类销售统计
     *
     * @param dataType
     * @param startTime
     * @param endTime
     * @param userList
     */
    private void request2000016(String dataType, String startTime, String endTime, List<String> userList) {
        // Empty start or end times and an empty user list are left out of the map instead of being
        // sent as blanks.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("dataType", dataType);
        if (!TextUtils.isEmpty(startTime)) {
            params.put("beginTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        if (userList.size() > 0) {
            params.put("userIds", userList);
        }
        RequestManager.reqAPI(CategoryConsumptionStatisticsReportActivity.this, RequestParamsManager.addParams(className, "2000016", params), "2000016", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String response) throws Exception {
                // A reply that parses to null is ignored, keeping the previous figures and charts.
                CommoditySalesStatistics statistics = ParseResponse.getRespObj(response, CommoditySalesStatistics.class);
                if (statistics == null) {
                    return;
                }
                mStatistics = statistics;
                updateUI();

                // The page may still be loading on the first reply, so drawing is also hooked to
                // the moment it reaches full progress; the direct calls below cover a page that
                // has already finished.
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

                // Asks each page to redraw at once; later replies reach this point with the pages
                // already loaded.
                mWebView1.loadUrl("javascript:loadALineChart()");
                mWebView2.loadUrl("javascript:loadALineChart()");

            }

            @Override
            public void onError(String requestCode, String errorMsg) throws Exception {
                // Server-reported errors are only shown as a toast; the screen keeps its old data.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 更新界面数据
     */
    private void updateUI() {
        // The amount is prefixed with the yuan sign; the other two totals are shown as returned.
        text_01_amount.setText("￥" + mStatistics.getGoodsTotalMoney());
        text_02_number.setText(mStatistics.getNumberOfPen());//消费次数
        text_03_orderGoodsNum.setText(mStatistics.getOrderGoodsNum());//销售量
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            case R.id.layout_01:
                // A tab switch does not request new data. It redraws both charts from the current
                // mStatistics for the chosen metric, if any has arrived.
                currentIndex = 0;
                setIndicator(currentIndex);
                if (mStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                    mWebView2.loadUrl("javascript:loadALineChart()");
                }
                break;
            // The third tab maps to index 1 (sales quantity); the redraw follows the same pattern
            // as the first tab.
            case R.id.layout_03:
                currentIndex = 1;
                setIndicator(currentIndex);
                if (mStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                    mWebView2.loadUrl("javascript:loadALineChart()");
                }
                break;
            // The second tab maps to index 2 (consumption count).
            case R.id.layout_02:
                currentIndex = 2;
                setIndicator(currentIndex);
                if (mStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                    mWebView2.loadUrl("javascript:loadALineChart()");
                }
                break;
        }
    }

    private void showSelectDatePop() {
        SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(CategoryConsumptionStatisticsReportActivity.this);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateLabel, String startTime, String endTime) {
                // Labels that match no case do nothing: no state change and no request.
                switch (dateLabel) {
                    case "今日":
                        tvSelectDate.setText("今日（" + startTime + "）" + "  ∨");
                        dataType = "1";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        // For preset ranges the times are kept in the fields for display but sent
                        // as empty strings, so the request carries only dataType, e.g. "最近七天"
                        // sends dataType "3" with no beginTime or endTime.
                        request2000016(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + startTime + "）" + "  ∨");
                        dataType = "2";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request2000016(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000016(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000016(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000016(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000016(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // A custom range is reformatted to yyyy-MM-dd before display and sending,
                        // and dataType is cleared so the server uses the explicit times.
                        startTime = DateTimeUtil.formatDate(startTime, "yyyy-MM-dd");
                        endTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + startTime + "-" + endTime + "）" + "  ∨");
                        dataType = "";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request2000016(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * 品类消费统计的h5饼图
     */
    class WebView1PieInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script through the "Android" bridge; returns the option object
         * serialised by GsonOption.toString.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return WebView1PieOptions().toString();
        }
    }

    /**
     * 品类消费统计的h5饼图
     *
     * @return
     */
    public GsonOption WebView1PieOptions() {
        GsonOption option = new GsonOption();
        // "{b}" makes the tooltip show the slice name, which already carries the share and value.
        option.tooltip().show(true).formatter("{b}");
        // The title shows the metric name and its total on two lines; the amount gets a yuan sign.
        switch (currentIndex){
            case 0:
                option.title().text("销售金额" + "\n" + "¥" + mStatistics.getGoodsTotalMoney());
                break;
            case 1:
                option.title().text("销售量" + "\n" + mStatistics.getOrderGoodsNum());
                break;
            case 2:
                option.title().text("消费次数" + "\n" + mStatistics.getNumberOfPen());
                break;
        }

        // The title sits centred 125 px from the top, inside the ring whose centre is at 25% of
        // the height.
        option.title().x(X.center);
        option.title().y(125);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.legend().setData(getPieLegendData());
        option.legend().orient(Orient.horizontal).x(X.center).y(Y.bottom);

        Pie pie = new Pie();
        // Inner radius 25% and outer 45% make a ring rather than a full disc.
        pie.center("50%", "25%").radius("25%", "45%");
        ItemStyle itemStyle = new ItemStyle();
        // Each slice shows its percentage in white inside the ring, with label lines hidden.
        itemStyle.normal().label(new Label().position(Position.inside).formatter("{d}%").color("#ffffff"))
                .labelLine().show(false);
        pie.itemStyle(itemStyle);

        pie.setData(getPieDataList());
        option.series(pie);
        return option;
    }

    /**
     * Legend names are built with the same pattern as the pie data names in getPieDataList, which
     * ECharts needs to link each legend entry to its slice; change both together. For goods "A" at
     * 40% with money 120 the name is "A：(40%)\n(¥120)".
     */
    private List<LegendData> getPieLegendData() {
        List<LegendData> list = new ArrayList<>();
        switch (currentIndex) {
            case 0:
                for (int i = 0; i < mStatistics.getGoodsTotalMoneyPieRows().size(); i++) {
                    CommoditySalesStatistics.GoodsTotalMoneyPieRowsBean pieRowsBean = mStatistics.getGoodsTotalMoneyPieRows().get(i);
                    list.add(new LegendData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getGoodsTotalMoneyZb() + "%)" +"\n"+ "(¥" + pieRowsBean.getGoodsTotalMoney() + ")"));
                }
                break;
            case 1:
                for (int i = 0; i < mStatistics.getOrderGoodsNumPieRows().size(); i++) {
                    CommoditySalesStatistics.OrderGoodsNumPieRowsBean pieRowsBean = mStatistics.getOrderGoodsNumPieRows().get(i);
                    list.add(new LegendData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getOrderGoodsNumZb() + "%)" +"\n"+ "(" + pieRowsBean.getOrderGoodsNum() + ")"));
                }
                break;
            case 2:
                for (int i = 0; i < mStatistics.getNumberOfPenPieRows().size(); i++) {
                    CommoditySalesStatistics.NumberOfPenPieRowsBean pieRowsBean = mStatistics.getNumberOfPenPieRows().get(i);
                    list.add(new LegendData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getNumberOfPenZb() + "%)" +"\n"+ "(" + pieRowsBean.getNumberOfPen() + ")"));
                }
                break;
        }
        return list;
    }

    /**
     * One PieData per row of the list chosen by currentIndex, named like the legend and valued by
     * the raw metric; an empty row list gives an empty pie.
     */
    private List getPieDataList() {
        List list = new ArrayList();
        switch (currentIndex) {
            case 0:
                for (int i = 0; i < mStatistics.getGoodsTotalMoneyPieRows().size(); i++) {
                    CommoditySalesStatistics.GoodsTotalMoneyPieRowsBean pieRowsBean = mStatistics.getGoodsTotalMoneyPieRows().get(i);
                    list.add(new PieData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getGoodsTotalMoneyZb() + "%)" +"\n"+ "(¥" + pieRowsBean.getGoodsTotalMoney() + ")", pieRowsBean.getGoodsTotalMoney()));
                }
                break;
            case 1:
                for (int i = 0; i < mStatistics.getOrderGoodsNumPieRows().size(); i++) {
                    CommoditySalesStatistics.OrderGoodsNumPieRowsBean pieRowsBean = mStatistics.getOrderGoodsNumPieRows().get(i);
                    list.add(new PieData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getOrderGoodsNumZb() + "%)" +"\n"+ "(" + pieRowsBean.getOrderGoodsNum() + ")", pieRowsBean.getOrderGoodsNum()));
                }
                break;
            case 2:
                for (int i = 0; i < mStatistics.getNumberOfPenPieRows().size(); i++) {
                    CommoditySalesStatistics.NumberOfPenPieRowsBean pieRowsBean = mStatistics.getNumberOfPenPieRows().get(i);
                    list.add(new PieData(pieRowsBean.getGoodsName() + "：" + "(" + pieRowsBean.getNumberOfPenZb() + "%)" +"\n"+ "(" + pieRowsBean.getNumberOfPen() + ")", pieRowsBean.getNumberOfPen()));
                }
                break;
        }
        return list;
    }

    /**
     * 品类消费统计的h5折线图
     */
    class WebView2PieInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        /**
         * Same bridge method name as the pie interface, but builds the line chart for the second
         * view.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return WebView2PieOptions().toString();
        }
    }

    /**
     * 品类消费统计的h5折线图
     *
     * @return
     */
    public GsonOption WebView2PieOptions() {
        // Two parallel lists, one date label and one value per statistic row, kept aligned by
        // adding to both in the same loop.
        List<Object> xAxisList = new ArrayList<>();//日期
        List<Object> yAxisList = new ArrayList<>();//数值
        xAxisList.clear();
        yAxisList.clear();

        // Every row adds an x label, while its value is added only for a matched currentIndex;
        // currentIndex is only ever set to 0, 1 or 2, so the lists stay the same length.
        for (int i = 0; i < mStatistics.getStatisticRows().size(); i++) {
            CommoditySalesStatistics.StatisticRowsBean rowsBean = mStatistics.getStatisticRows().get(i);
            switch (currentIndex) {
                case 0:
                    // Each metric is converted to Double for the value axis.
                    yAxisList.add(Double.valueOf(rowsBean.getGoodsTotalMoney()));
                    break;
                case 1:
                    yAxisList.add(Double.valueOf(rowsBean.getGoodsNum()));
                    break;
                case 2:
                    yAxisList.add(Double.valueOf(rowsBean.getNumberOfPen()));
                    break;
            }
            // The day string gets a midnight time appended so the date-time converter accepts it,
            // and is then shown as month and day only.
            xAxisList.add(DateTimeUtil.convertTimeToFormat(rowsBean.getDateTime() + " 00:00:00", "MM月dd日"));
        }

        GsonOption option = new GsonOption();
        option.tooltip().trigger(Trigger.axis);
        // Set in the switch below from currentIndex; line.smooth later relies on one of the three
        // cases having run.
        Line line = null;

        switch (currentIndex) {
            case 0:
                option.title().text("销售金额");
                line = new Line("销售金额");
                option.legend("销售金额");
                option.legend().x(X.right);
                break;
            case 1:
                option.title().text("销售量");
                line = new Line("销售量");
                option.legend("销售量");
                option.legend().x(X.right);
                break;
            case 2:
                option.title().text("消费次数");
                line = new Line("消费次数");
                option.legend("消费次数");
                option.legend().x(X.right);
                break;
        }
        option.title().x(X.left);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.tooltip().trigger(Trigger.axis);

        CategoryAxis categoryAxis = new CategoryAxis();
        // Date labels are tilted by -40 degrees so neighbouring labels do not overlap.
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));

        categoryAxis.setData(xAxisList);
        option.xAxis(categoryAxis);
        option.yAxis(new ValueAxis());
        // Smoothed line with the area under it filled in the default style.
        line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line.setData(yAxisList);
        option.series(line);

        // Margins of 80 px top and bottom and 40 px on each side leave room for the title, the
        // right-hand legend and the tilted date labels.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(40);
        grid.setX2(40);
        option.setGrid(grid);
        return option;
    }

}
