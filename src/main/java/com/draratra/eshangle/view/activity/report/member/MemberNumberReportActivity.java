/*
 * Shows a member-count report. It requests report 2000010 for a chosen date range, writes the two
 * totals into text views, and draws a dual-axis line/bar chart and a ring pie chart in two
 * WebViews that load the same HTML page. Each WebView exposes its own getChartOptions bridge under
 * the name "Android", and each bridge builds an ECharts option from the shared mNumberReport
 * field. That field must be set before a chart script runs, so the chart calls and the page-load
 * hooks that trigger them are installed only after a successful response. Picking a range in the
 * date popup updates the label and dataType and issues a new request, which redraws both charts.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.LegendData;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Pie;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.MemberNumberReport;
import com.draratra.eshangle.view.activity.report.helper.EchartsLinesHelper;
import com.draratra.eshangle.view.activity.report.helper.NumObj;
import com.draratra.eshangle.view.activity.report.helper.OutsideObj;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 会员数量报表
 */
public class MemberNumberReportActivity extends BaseActivity {

    /**
     * Anchor view that the date selection popup is shown against.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate,//选择时间
            tv_totalMembership,//会员总数
            tv_newMembers;//当天新增会员总数
    //1：今日 2：昨日 3：最近七天 4：本周 5：上周 6：本月，自定义时为空
    private String dataType = "1";
    /**
     * Last successfully parsed report. It is null until the first response arrives, and updateUI
     * and both chart builders dereference it.
     */
    private MemberNumberReport mNumberReport;
    /**
     * Start and end of the last selected range. Only the custom range sends them to the server;
     * preset ranges send empty strings and rely on dataType.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    //会员报表图表
    private WebView mWebView1,mWebView2;

    //筛选的用户ID列表
    private List<String> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so anything the base class does with
        // views during its own onCreate already finds this layout.
        setContentView(R.layout.activity_member_number_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached "datemark" entry when this screen is destroyed.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tv_totalMembership = (TextView) findViewById(R.id.tv_totalMembership);
        tv_newMembers = (TextView) findViewById(R.id.tv_newMembers);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        mWebView2 = (WebView) findViewById(R.id.webview2);
        initWebView();

    }

    /**
     * Configures both WebViews the same way and loads the same HTML page into each. Only the
     * bridge object differs, so the page script calling "Android" gets line options in the first
     * view and pie options in the second.
     */
    private void initWebView() {
        //第一个webview
        WebSettings webSettings = mWebView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);

        // A plain WebViewClient keeps page loads inside this WebView instead of handing URLs to an
        // external browser.
        mWebView1.setWebViewClient(new WebViewClient());
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        //第2个webview
        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setSupportZoom(true);
        webSettings2.setDisplayZoomControls(true);
        mWebView2.setWebViewClient(new WebViewClient());
        mWebView2.addJavascriptInterface(new WebView2PieInterface(this), "Android");
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("会员数量");
        // The initial label matches the default dataType "1" (today) and shows the current date.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）" +"  ∨");

        // The first load asks for today with no explicit times, filtered by userList.
        request2000010(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * The parameters shadow the mBeginTime and mEndTime fields, so the emptiness checks below look
     * at the arguments. Preset ranges pass empty strings and send only dataType; the custom range
     * passes dates with an empty dataType.
     */
    private void request2000010(String dateType, String mBeginTime, String mEndTime, List<String> userIds) {

        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("dataType", dateType);
        if (!TextUtils.isEmpty(mBeginTime)) paramsMap.put("beginTime", mBeginTime);
        if (!TextUtils.isEmpty(mEndTime)) paramsMap.put("endTime", mEndTime);

        // A non-empty user list is attached under "userIds" through addParamsList. With an empty
        // list the plain addParams path is used and no userIds key is sent.
        RequestManager.reqAPI(this,
                userIds.size() > 0 ?
                        RequestParamsManager.addParamsList(className, "2000010", paramsMap, "userIds", userIds) :
                        RequestParamsManager.addParams(className, "2000010", paramsMap),
                "2000010", className, true, new NetStatusListener() {
                    @Override
                    public void onFailure() throws Exception {
                    }

                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        MemberNumberReport report = ParseResponse.getRespObj(response, MemberNumberReport.class);
                        // An unparseable or empty response keeps the previous report, totals and
                        // charts unchanged.
                        if (report == null) return;
                        mNumberReport = report;

                        updateUI();

                        // Once the page reaches 100% progress, the chart function runs, which
                        // covers a page still loading when the response arrives. The hook is
                        // installed only now, so no chart is drawn before mNumberReport is set.
                        mWebView1.setWebChromeClient(new WebChromeClient(){
                            @Override
                            public void onProgressChanged(WebView view, int progress) {
                                if (progress == 100) {
                                    mWebView1.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });

                        mWebView2.setWebChromeClient(new WebChromeClient(){
                            @Override
                            public void onProgressChanged(WebView view, int progress) {
                                if (progress == 100) {
                                    mWebView2.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });

                        // These direct calls cover a page that had already finished loading, since
                        // no further progress event comes then. They are also what redraws both
                        // charts after a new date range is chosen.
                        mWebView1.loadUrl("javascript:loadALineChart()");
                        mWebView2.loadUrl("javascript:loadALineChart()");
                    }

                    @Override
                    public void onError(String code, String message) throws Exception {
                        ToastUtil.showToast(message);
                    }
                });
    }

    /**
     * Shows the two totals of the current report and needs mNumberReport to be non-null.
     */
    private void updateUI() {

        tv_totalMembership.setText(""+mNumberReport.getMemberNumCount());
        tv_newMembers.setText(""+mNumberReport.getAddMemberNumCount());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the date label is handled here, after the base class has seen the click.
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
        }
    }

    /**
     * Each preset case stores the popup's times in the fields but requests with empty times,
     * leaving the range to dataType. A tips value not listed below changes nothing.
     */
    private void showSelectDatePop() {
        SelectDatePopWindow selectDatePop = new SelectDatePopWindow(this);
        selectDatePop.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String tips, String beginTime, String endTime) {
                switch (tips) {
                    case "今日":
                        // Single-day ranges show only the begin date in the label.
                        tvSelectDate.setText("今日（" + beginTime + "）" +"  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000010(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）" +"  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000010(dataType,"", "",userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）" +"  ∨");
                        request2000010(dataType, "", "",userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）" +"  ∨");
                        request2000010(dataType, "", "",userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）" +"  ∨");
                        request2000010(dataType,"", "",userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）" +"  ∨");
                        request2000010(dataType, "", "",userList);
                        break;
                    case "自定义":
                        // Custom dates are reformatted to yyyy-MM-dd before display and sending.
                        // dataType becomes empty, the value the field comment reserves for custom
                        // ranges.
                        beginTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        endTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + beginTime + "-" + endTime + "）" +"  ∨");
                        dataType = "";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        // Only this case sends the stored dates, so beginTime and endTime
                        // parameters are included.
                        request2000010("", mBeginTime, mEndTime, userList);
                        break;
                    default:
                        break;
                }
            }
        });
        selectDatePop.showPopupWindow(relativeShowPop);
    }

    /**
     * 设置第一个webView中的折线图数据
     */
    public GsonOption WebView1PieOptions() {
        // Empty rows give a range of 0 to 0, because Collections.max and Collections.min throw on
        // an empty list.
        List<MemberNumberReport.RowsBean> rows = mNumberReport.getRows();
        // rowName, val1 and val2 are filled in the same loop, so index i of each refers to the
        // same row.
        List<String> rowName = new ArrayList<>();
        List<Integer> val1 = new ArrayList<>();
        List<Integer> val2 = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            MemberNumberReport.RowsBean data = rows.get(i);
            // A midnight time is appended so the date-only value can be converted as a full
            // date-time into the MM月dd日 axis label.
            String newTime = DateTimeUtil.convertTimeToFormat(data.getDateTime() + " 00:00:00", "MM月dd日");
            rowName.add(newTime);
            // Counts arrive as strings; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            val1.add(Integer.parseInt(data.getMemberNumCount()));
            val2.add(Integer.parseInt(data.getAddMemberNumCount()));
        }
        // Clamping max to at least 0 and min to at most 0 keeps zero inside each axis range. For
        // example, totals 120, 135, 150 give max 150 and min 0, while new counts -2 and 5 give min
        // -2 and max 5.
        double max = Math.max(val1.isEmpty() ? 0 : Collections.max(val1),0); //实际最大值；后面根据算法套用两侧Y轴中
        double min = Math.min(val1.isEmpty() ? 0 : Collections.min(val1),0); //算最小值
        double max2 = Math.max(val2.isEmpty() ? 0 : Collections.max(val2),0);
        double min2 = Math.min(val2.isEmpty() ? 0 : Collections.min(val2),0);

        //自定义两边Y轴数据范围
        NumObj numObj1 = new NumObj();
        numObj1.setMax(max);
        numObj1.setMin(min);
        NumObj numObj2 = new NumObj();
        numObj2.setMax(max2);
        numObj2.setMin(min2);
        // Both ranges go to the helper together, and its obj1 and obj2 results set the left and
        // right axis bounds below.
        OutsideObj mutilY = EchartsLinesHelper.cal4EchartsMutilY(numObj1, numObj2);

        GsonOption option = new GsonOption();
        option.title().text("新增会员");
        option.title().x(X.left);
        option.title().textStyle()
                .color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);
        option.legend("会员总数", "当天新增会员总数");

        // The category axis labels are the day strings, tilted by -40 degrees so runs of dates fit
        // along the axis.
        CategoryAxis axis = new CategoryAxis();
        //x轴标签旋转
        axis.setAxisLabel(new AxisLabel().rotate(-40));
        axis.setData(rowName);
        option.xAxis(axis);

        ValueAxis valueAxis1 = new ValueAxis();
        valueAxis1.name("会员总数")
                .axisLabel(new AxisLabel().formatter("{value}"));
        // The first yAxis added is index 0, which the line uses by default; the second is index 1.
        valueAxis1.setMax(mutilY.getObj1().getMax());
        valueAxis1.setMin(mutilY.getObj1().getMin());
        ValueAxis valueAxis2 = new ValueAxis();
        valueAxis2.name("当天新增会员总数")
                .axisLabel(new AxisLabel().formatter("{value}"));
        valueAxis2.setMax(mutilY.getObj2().getMax());
        valueAxis2.setMin(mutilY.getObj2().getMin());

        option.yAxis(valueAxis1);
        option.yAxis(valueAxis2);

        // The series names equal the legend entries, which ECharts uses to match each legend item
        // to its series.
        Line line = new Line();
        line.name("会员总数");
        line.setData(val1);

        Bar bar = new Bar();
        bar.yAxisIndex(1); //使用索引为1的Y轴
        bar.name("当天新增会员总数");
        bar.setData(val2);

        option.series(line, bar);

        //调整边距
        Grid grid = new Grid();
        // Margins of 80 on every side leave room for the title, legend, rotated labels and both
        // axis names.
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

    /**
     * 设置第二个webView中的饼图数据
     */
    public GsonOption WebView2PieOptions() {
        GsonOption option = new GsonOption();

        // In the tooltip, {b} is the slice name, {c} its value and {d} its percentage, so 30
        // active customers out of 120 show as 活跃顾客(30)(25%).
        option.tooltip().show(true).formatter("{b}({c})({d}%)");

        // The title shows the total on a second line and is placed at y 210, below the ring's
        // centre.
        option.title().text("会员总数\n" + mNumberReport.getMemberNumCount());
        option.title().x(X.center);
        option.title().y(210);
        option.title().textStyle()
                .color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        //设置图例名称
        option.legend().setData(getPieLegendData());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);

        Pie pie = new Pie();
        // An inner radius of 20% and an outer radius of 40% draw a ring rather than a filled disc,
        // centred horizontally and at 40% of the height.
        pie.center("50%", "40%").radius("20%", "40%");
        pie.setData(getPieDataList());
        option.series(pie);

        return option;
    }

    //饼图的图例名称
    private List<LegendData> getPieLegendData() {
        // Maps each consumption entry's type code 0 to 5 to a customer-category name, in the order
        // of getMemberConsumption, so entry i lines up with slice i of getPieDataList.
        List<LegendData> datas = new ArrayList<>();
        LegendData d = null;
        for (int i = 0; i < mNumberReport.getMemberConsumption().size(); i++) {
            MemberNumberReport.MemberConsumptionBean data = mNumberReport.getMemberConsumption().get(i);
            switch (data.getType()) {
                case "0":
                    d = new LegendData("新顾客");
                    break;
                case "1":
                    d = new LegendData("维护期顾客");
                    break;
                case "2":
                    d = new LegendData("活跃顾客");
                    break;
                case "3":
                    d = new LegendData("流失顾客");
                    break;
                case "4":
                    d = new LegendData("睡眠顾客");
                    break;
                case "5":
                    d = new LegendData("一般顾客");
                    break;
            }
            datas.add(d);
        }

        return datas;
    }

    //饼图的数据
    private List<PieData> getPieDataList() {
        // Uses the same loop and type mapping as getPieLegendData, adding each entry's member
        // number as the slice value. The names must stay identical in both methods or legend items
        // stop matching slices.
        List<PieData> datas = new ArrayList<>();
        PieData d = null;

        for (int i = 0; i < mNumberReport.getMemberConsumption().size(); i++) {
            MemberNumberReport.MemberConsumptionBean data = mNumberReport.getMemberConsumption().get(i);
            switch (data.getType()) {
                case "0":
                    d = new PieData("新顾客", data.getMemberNumber());
                    break;
                case "1":
                    d = new PieData("维护期顾客", data.getMemberNumber());
                    break;
                case "2":
                    d = new PieData("活跃顾客", data.getMemberNumber());
                    break;
                case "3":
                    d = new PieData("流失顾客", data.getMemberNumber());
                    break;
                case "4":
                    d = new PieData("睡眠顾客", data.getMemberNumber());
                    break;
                case "5":
                    d = new PieData("一般顾客", data.getMemberNumber());
                    break;
            }
            datas.add(d);
        }

        return datas;
    }

    /**
     * Bridge for the first WebView. The page script calls getChartOptions on "Android" and gets
     * the line/bar option serialized to a JSON string.
     */
    class WebView1PieInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        /**
         * Only methods annotated with JavascriptInterface are reachable from page scripts. Each
         * call builds a fresh option from the current mNumberReport.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return WebView1PieOptions().toString();
        }
    }

    /**
     * Bridge for the second WebView, returning the pie option under the same method name.
     */
    class WebView2PieInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {
            GsonOption option = WebView2PieOptions();
            // The pie option string is also written to the error log before it is returned.
            LogUtil.e(option.toString());
            return option.toString();
        }
    }
}
