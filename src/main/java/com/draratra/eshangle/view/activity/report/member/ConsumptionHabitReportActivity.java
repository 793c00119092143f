/*
 * Shows a consumption habit report as two ECharts line charts, one of order amounts and one of
 * order counts, each drawn in its own WebView. initData requests report 2000012 for today, and the
 * date popup requests it again for the chosen range. On success the parsed report is stored and
 * both pages are told to run loadALineChart. Each page can call getChartOptions on the object
 * registered as "Android", which builds options from the stored report and currentIndex. The two
 * tabs only change which lists are read: hourly points for tab 0, weekday points for tab 1.
 */
package com.draratra.eshangle.view.activity.report.member;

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
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.ConsumptionHabitReport;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 消费习惯分析
 */
public class ConsumptionHabitReportActivity extends BaseActivity {

    /**
     * Holds the last report from a successful 2000012 reply and stays null until the first one
     * arrives; both chart builders read it directly, with no null check of their own.
     */
    private ConsumptionHabitReport mConsumptionHabitReport;//分析报告

    private String dataType = "1";//默认今日 1=>今日；2=>昨日；3=>最近七天；4=>本周；5=>上周；6=>本月；自定义时间为空
    private String mBeginTime = "";//查询开始时间、时间选项选“自定义时间”时，开始时间和结束时间都需要传
    private String mEndTime = "";//查询结束时间

    /**
     * Sent as userIds only while it has entries; with an empty list the key is left out of the
     * request.
     */
    private List<String> userList = new ArrayList<>();//会员

    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;//选择时间、今日（昨日）

    private View indicator01;
    private View indicator02;
    private TextView tv01;
    private TextView tv02;

    /**
     * Read by both chart builders, so switching tabs changes both charts together.
     */
    private int currentIndex = 0; // 0是1日消费折线图， 1是周一至周天消费折线图

    /**
     * Page for the amount chart; its "Android" interface returns WebView1PieOptions.
     */
    private WebView mWebView1;
    /**
     * Page for the count chart; its "Android" interface returns WebView2PieOptions.
     */
    private WebView mWebView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made during the base
        // class's onCreate find this screen's views.
        setContentView(R.layout.activity_consumption_habit_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached "datemark" entry when the screen is destroyed, so the value is not
        // there when the screen opens again.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        // The two tabs: layout_01 selects the hourly charts and layout_02 selects the weekday
        // charts.
        FrameLayout layout01 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout layout02 = (FrameLayout) findViewById(R.id.layout_02);

        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);

        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);

        bindClickEvent(layout01);
        bindClickEvent(layout02);

        // currentIndex starts at 0, so the hourly tab is highlighted first.
        setIndicator(currentIndex); // 初始化顶部指示器

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        mWebView2 = (WebView) findViewById(R.id.webview2);
        // Both WebViews must already be found, because initWebView configures them and starts
        // loading the page at once.
        initWebView();
    }

    /**
     * Routes clicks to this activity's onClick; a null view, such as one whose id is missing from
     * the layout, is skipped.
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Clears both tabs first, then marks only the chosen one with its indicator and blue text; an
     * index other than 0 or 1 leaves both tabs cleared.
     */
    public void setIndicator(int index) {
        resetIndicator();
        switch (index) {
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 1:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }

    /**
     * Hides both indicators and sets both tab labels to the unselected colour.
     */
    public void resetIndicator() {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
    }

    //初始化webview
    private void initWebView() {
        //初始化mWebView
        WebSettings mWebViewSettings = mWebView1.getSettings();
        //如果访问的页面中有JavaScript,则webview必须要开启JavaScript支持
        mWebViewSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to
        // another app.
        mWebView1.setWebViewClient(new WebViewClient());
        mWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewSettings.setSupportZoom(true);
        mWebViewSettings.setDisplayZoomControls(true); //显示放大缩小
        //添加js接口,作用就是获取echart的options
        mWebView1.addJavascriptInterface(
                new WebView1PieInterface(this), "Android"
        );
        //加载html
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        //初始化mWebView
        WebSettings mWebViewSettings2 = mWebView2.getSettings();
        // Set up the same way as the first view; only the interface differs, so this page gets the
        // count chart options.
        mWebViewSettings2.setJavaScriptEnabled(true);
        mWebView2.setWebViewClient(new WebViewClient());
        mWebViewSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewSettings2.setSupportZoom(true);
        mWebViewSettings2.setDisplayZoomControls(true); //显示放大缩小
        //添加js接口,作用就是获取echart的options
        mWebView2.addJavascriptInterface(
                new WebView2PieInterface(this), "Android"
        );
        //加载html
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    class WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public String getChartOptions() {
            // Returns the string form of the options built from the current report and tab.
            return WebView1PieOptions().toString();
        }
    }

    /**
     * Bridge object for the count page, built the same way as the amount bridge.
     */
    class WebView2PieInterface {
        Context mContext;

        public WebView2PieInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return WebView2PieOptions().toString();
        }
    }

    @Override
    protected void initListener() {
        // Only the date label is bound here; the tab clicks are bound in initView.
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("消费习惯分析");
        /* 默认今日报告 */
        tvSelectDate.setText("今日（" +
                DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)
                + "）  ∨");
        // The first request uses the field defaults: dataType "1", empty times and an empty member
        // list. So only dataType is sent.
        request2000012(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 消费习惯分析
     */
    private void request2000012(String dataTypes, String beginTime, String endTime, List<String> userIds) {
        // dataType is always put, even when empty for a custom range. beginTime, endTime and
        // userIds are put only when they are non-empty. Example: "最近七天" sends just dataType "3",
        // while a custom range sends an empty dataType plus both dates.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("dataType", dataTypes);
        if (!TextUtils.isEmpty(beginTime)) {
            map.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        if (userIds.size() > 0) {
            map.put("userIds", userIds);
        }

        // Sends request code 2000012 with these params; the reply comes back through the listener
        // below.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000012", map),"2000012", className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String respCode, String message) throws Exception {
                // If the reply does not parse to a report, the stored report and the charts stay
                // as they were.
                ConsumptionHabitReport report = ParseResponse.getRespObj(message, ConsumptionHabitReport.class);
                if (report == null) {
                    return;
                }
                mConsumptionHabitReport = report;

                // Runs the chart again once a page reaches 100% progress. This covers a reply that
                // arrives before the HTML has loaded. These clients are replaced on every
                // successful reply.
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

                // Also draws at once, for pages that are already loaded and will not report
                // progress again.
                mWebView1.loadUrl("javascript:loadALineChart()");
                mWebView2.loadUrl("javascript:loadALineChart()");



            }

            @Override
            public void onError(String respCode, String message) throws Exception {
                // Shows the server's message as a toast; the stored report and charts are left
                // unchanged.
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the base class first, then handles this screen's own ids.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_select_date:    //选择时间
                showSelectDatePop();
                break;
            // Redraws both charts for the hourly tab. The redraw is skipped until a report exists,
            // because the builders read the report directly.
            case R.id.layout_01:
                currentIndex = 0;
                setIndicator(currentIndex);
                if (mConsumptionHabitReport != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                    mWebView2.loadUrl("javascript:loadALineChart()");
                }
                break;
            // Same as the first tab, but the builders then read the weekday lists.
            case R.id.layout_02:
                currentIndex = 1;
                setIndicator(currentIndex);
                if (mConsumptionHabitReport != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                    mWebView2.loadUrl("javascript:loadALineChart()");
                }
                break;

        }
    }

    private void showSelectDatePop() {
        // A new popup is created each time the label is tapped; its listener applies the choice
        // and requests again.
        SelectDatePopWindow datePopWindow = new SelectDatePopWindow(this);
        datePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String title, String beginTime, String endTime) {
                // Each preset maps its title to dataType "1" to "6". It stores the popup's dates
                // but sends empty times, leaving the range to dataType. Only "自定义" sends dates.
                switch (title) {
                    case "今日":
                        // Single-day choices show one date in the label; range choices show
                        // begin-end.
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000012(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000012(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        request2000012(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000012(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000012(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        request2000012(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Both custom dates are reformatted to yyyy-MM-dd before they are shown,
                        // stored and sent.
                        String beginDate = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String endDate = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + beginDate + "-" + endDate + "）  ∨");
                        dataType = "";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        // Only this branch passes the stored times, so they go out as beginTime
                        // and endTime.
                        request2000012(dataType, mBeginTime, mEndTime, userList);
                        break;

                }
            }
        });
        datePopWindow.showPopupWindow(relativeShowPop);
    }

    //消费金额折线图
    public GsonOption WebView1PieOptions() {
        // Raw lists let Double values and String labels go to the echarts setters. Both lists are
        // rebuilt on every call, so each redraw reflects the current report and tab.
        List values = new ArrayList();
        final List labels = new ArrayList();
        values.clear();
        labels.clear();

        // Tab 0 adds one point per hourly entry, in the order the server sent them. Each label is
        // the entry's time plus "时", for example 14 becomes "14时".
        if (currentIndex == 0) { //今日消费(按时间)
            List<ConsumptionHabitReport.RowsBean.DailyConsumptionAmountBean> dailyList =
                    mConsumptionHabitReport.getRows().getDailyConsumptionAmount();
            for (int i = 0; i < dailyList.size(); i++) {
                ConsumptionHabitReport.RowsBean.DailyConsumptionAmountBean bean = dailyList.get(i);
                values.add(Double.valueOf(bean.getOrderAmount()));
                labels.add(bean.getTimeString() + "时");
            }
        } else { //周一至周天
            // Weekday amounts, in the order the server sent them.
            List<ConsumptionHabitReport.RowsBean.WeeklyConsumptionAmountBean> weeklyList =
                    mConsumptionHabitReport.getRows().getWeeklyConsumptionAmount();
            for (int i = 0; i < weeklyList.size(); i++) {
                ConsumptionHabitReport.RowsBean.WeeklyConsumptionAmountBean bean = weeklyList.get(i);
                values.add(Double.valueOf(bean.getOrderAmount()));
                // Maps the weekday number to a label, from 0 for 周日 through 6 for 周六; for example
                // 3 gives "周三". A number outside 0–6 still adds its amount but no label.
                switch (bean.getTimeString()) {
                    case 0:
                        labels.add("周日");
                        break;
                    case 1:
                        labels.add("周一");
                        break;
                    case 2:
                        labels.add("周二");
                        break;
                    case 3:
                        labels.add("周三");
                        break;
                    case 4:
                        labels.add("周四");
                        break;
                    case 5:
                        labels.add("周五");
                        break;
                    case 6:
                        labels.add("周六");
                        break;
                }
            }
        }

        // The option settings below are the same in both builders except for the title and series
        // name.
        GsonOption option = new GsonOption();

        option.title().text("消费金额");
        option.title().x(X.left);
        // The title is grey, bold and 13 in size, anchored left.
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);
        // An axis trigger shows the tooltip for the whole hovered category, not just a single
        // point.
        option.tooltip().trigger(Trigger.axis);

        // Labels become the x categories in list order, paired by index with the values in the
        // series.
        CategoryAxis category = new CategoryAxis();
        category.setData(labels);
        option.xAxis(category);

        ValueAxis valueAxis = new ValueAxis();
        option.yAxis(valueAxis);

        Line line = new Line("消费金额");
        line.setData(values);

        option.series(line);

        // An 80-pixel margin on all four sides leaves room for the title above and the axis labels
        // around the plot.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

    //消费次数折线图
    public GsonOption WebView2PieOptions() {
        // Mirrors the amount builder but reads the count lists, plotting getNumber for each entry.
        List values = new ArrayList();
        final List labels = new ArrayList();
        values.clear();
        labels.clear();

        // Hourly counts are labelled the same way as hourly amounts, for example 9 becomes "9时".
        if (currentIndex == 0) { //今日消费次数(按时间)
            List<ConsumptionHabitReport.RowsBean.DailyConsumptionTimesBean> dailyList =
                    mConsumptionHabitReport.getRows().getDailyConsumptionTimes();
            for (int i = 0; i < dailyList.size(); i++) {
                ConsumptionHabitReport.RowsBean.DailyConsumptionTimesBean bean = dailyList.get(i);
                values.add(Double.valueOf(bean.getNumber()));
                labels.add(bean.getTimeString() + "时");
            }
        } else { //周一至周天
            List<ConsumptionHabitReport.RowsBean.WeeklyConsumptionTimesBean> weeklyList =
                    mConsumptionHabitReport.getRows().getWeeklyConsumptionTimes();
            for (int i = 0; i < weeklyList.size(); i++) {
                ConsumptionHabitReport.RowsBean.WeeklyConsumptionTimesBean bean = weeklyList.get(i);
                values.add(Double.valueOf(bean.getNumber()));
                // Uses the same weekday mapping as the amount chart, 0 for 周日 through 6 for 周六, so
                // the two charts' labels line up.
                switch (bean.getTimeString()) {
                    case 0:
                        labels.add("周日");
                        break;
                    case 1:
                        labels.add("周一");
                        break;
                    case 2:
                        labels.add("周二");
                        break;
                    case 3:
                        labels.add("周三");
                        break;
                    case 4:
                        labels.add("周四");
                        break;
                    case 5:
                        labels.add("周五");
                        break;
                    case 6:
                        labels.add("周六");
                        break;
                }
            }
        }
        GsonOption option = new GsonOption();

        option.title().text("消费次数");
        option.title().x(X.left);
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);
        option.tooltip().trigger(Trigger.axis);

        CategoryAxis category = new CategoryAxis();
        category.setData(labels);
        option.xAxis(category);

        ValueAxis valueAxis = new ValueAxis();
        option.yAxis(valueAxis);

        // The series name matches the title, so the tooltip shows "消费次数" beside each count.
        Line line = new Line("消费次数");
        line.setData(values);

        option.series(line);

        // Same margins as the amount chart, so the two charts line up when stacked.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }
}
