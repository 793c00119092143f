/*
 * Shows a points analysis screen: two totals as text and a chart drawn by a page inside a WebView.
 * Each request for a date range goes through request2000011. On success the parsed
 * PointAnalysisReport is stored in mPointAnalysisReport, the totals are shown, and the page's
 * loadALineChart script is run. The page calls back through the object registered as Android,
 * whose getChartOptions builds an ECharts option from the stored report's rows and returns it as
 * JSON. Picking a range in the date popup updates the label and dataType and sends a new request,
 * so the chart is built from whichever report was stored last.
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
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Line;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.PointAnalysisReport;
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

//积分分析
public class PointAnalysisReportActivity extends BaseActivity {

    /**
     * Anchor view that the date popup is shown against.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private TextView tv_distributeTotalIntegral;//发放总积分
    private TextView tv_usedTotalIntegral;//使用总积分
    private WebView mWebView1;
    /**
     * Set to empty for a custom range, in which case the request depends on the explicit dates
     * instead.
     */
    private String dataType = "1";// 1今日 2昨日 3最近7天 4 本周 5 上周 6 本月
    /**
     * Last successfully parsed response, read by updateUI and by WebView1PieOptions. It must be
     * set before the page asks the bridge for chart options.
     */
    private PointAnalysisReport mPointAnalysisReport;
    /**
     * Holds yyyy-MM-dd values for a custom range. For preset ranges it keeps the popup's values,
     * but those are not sent, since preset requests pass empty dates.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * User ids sent as userIds; while the list is empty the key is left out of the request.
     */
    private List<String> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_point_analysi_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cached "datemark" entry on destroy, so the value does not outlive this
        // screen in the cache.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tv_distributeTotalIntegral = (TextView) findViewById(R.id.tv_distributeTotalIntegral);
        tv_usedTotalIntegral = (TextView) findViewById(R.id.tv_usedTotalIntegral);
        mWebView1 = (WebView) findViewById(R.id.webview1);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView1.getSettings();
        // JavaScript must be on for the chart page to run and for the javascript: URLs that
        // trigger drawing.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to an
        // external browser.
        mWebView1.setWebViewClient(new WebViewClient());
        // The bridge is registered before loadUrl because an added interface only becomes visible
        // to pages loaded afterwards; page script reaches it as window.Android.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("积分分析");
        // The first label and request both use today's range (dataType "1") with empty begin and
        // end times, so only dataType is sent.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        request2000011(dataType, mBeginTime, mEndTime, userList);
    }

    private void request2000011(String dataType, String beginTime, String endTime, List<String> userList) {
        // Empty begin and end times and an empty user list are left out of the map, so only keys
        // with a value are sent. dataType is always put, even when it is empty for a custom range.
        WeakHashMap<String, Object> httpParamsMap = new WeakHashMap<>();
        httpParamsMap.put("dataType", dataType);
        if (!TextUtils.isEmpty(beginTime)) {
            httpParamsMap.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            httpParamsMap.put("endTime", endTime);
        }
        if (userList.size() > 0) {
            httpParamsMap.put("userIds", userList);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000011", httpParamsMap), "2000011", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String message) throws Exception {
                mPointAnalysisReport = ParseResponse.getRespObj(message, PointAnalysisReport.class);
                // A response that parses to null leaves the previous report, totals and chart as
                // they were.
                if (mPointAnalysisReport == null) {
                    return;
                }
                // Drawing is triggered in two ways. The listener installed next fires once the
                // page finishes loading, which covers a response that arrives before the page is
                // ready. The direct call covers a page that has already loaded. Each success
                // replaces the WebChromeClient, so only the newest one stays attached.
                updateUI();

                //若网页的进度满了，执行JS初始化图表
                mWebView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only a full load triggers drawing; earlier progress steps would run the
                        // script before the page has finished loading.
                        if (newProgress == 100) {
                            //执行JS脚本更新图表
                            mWebView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                //执行JS脚本更新图表
                mWebView1.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String code, String message) throws Exception {
                // Server errors are shown as a toast. onFailure does nothing, so a network failure
                // leaves the screen unchanged.
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    private void updateUI() {
        // Both totals are shown exactly as the strings in the response, with no formatting.
        tv_distributeTotalIntegral.setText(mPointAnalysisReport.getDistributeTotalIntegral());
        tv_usedTotalIntegral.setText(mPointAnalysisReport.getUsedTotalIntegral());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_select_date) {
            showSelectDatePop();
        }
    }

    private void showSelectDatePop() {
        SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(this);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String selectTimeName, String beginTime, String endTime) {
                // Preset ranges send only dataType with empty dates, leaving the server to work
                // out the range; the popup's dates are used only for the label. Any name not
                // listed falls to default and sends no request.
                switch (selectTimeName) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000011(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000011(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        request2000011(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000011(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000011(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        request2000011(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // 将选择的日期转换成 yyyy-MM-dd 格式
                        String mFormatBeginTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String mFormatEndTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + mFormatBeginTime + "-" + mFormatEndTime + "）  ∨");
                        // A custom range sends an empty dataType together with explicit yyyy-MM-dd
                        // dates. This is the only case in which dates reach the request.
                        dataType = "";
                        mBeginTime = mFormatBeginTime;
                        mEndTime = mFormatEndTime;
                        request2000011("", mBeginTime, mEndTime, userList);
                        break;
                    default:
                        break;
                }

            }
        });
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }


    // 生成供JS调用的图表配置
    public GsonOption WebView1PieOptions() {

        // Expects mPointAnalysisReport to be loaded. This runs when the page calls
        // getChartOptions, so it reads whatever report the last successful request stored.
        List<PointAnalysisReport.RowsBean> rows = mPointAnalysisReport.getRows();
        List<String> xAxisList = new ArrayList<>();
        List<Integer> totalIntegral = new ArrayList<>();
        List<Integer> distributeIntegral = new ArrayList<>();
        List<Integer> usedIntegral = new ArrayList<>();
        // Empty rows give zero axis bounds below, since Collections.max and Collections.min throw
        // on an empty list. Each integral field must also be an integer string, or Integer.valueOf throws.
        for (int i = 0; i < rows.size(); i++) {
            PointAnalysisReport.RowsBean rowsBean = rows.get(i);
            // A midnight time is appended so the full date-time string can be converted into a
            // month-and-day axis label.
            String dateTime = DateTimeUtil.convertTimeToFormat(rowsBean.getDateTime() + " 00:00:00", "MM月dd日");
            xAxisList.add(dateTime);
            totalIntegral.add(Integer.valueOf(rowsBean.getTotalBalanceIntegral()));
            distributeIntegral.add(Integer.valueOf(rowsBean.getDistributeIntegral()));
            usedIntegral.add(Integer.valueOf(rowsBean.getUsedIntegral()));
        }

        //双坐标轴校正，消除默认的极大值不统一问题。
        double distributeMax = distributeIntegral.isEmpty() ? 0 : Math.max(Collections.max(distributeIntegral), 0);
        double distributeMin = distributeIntegral.isEmpty() ? 0 : Math.min(Collections.min(distributeIntegral), 0);
        double usedMax = usedIntegral.isEmpty() ? 0 : Math.max(Collections.max(usedIntegral), 0);
        double usedMin = usedIntegral.isEmpty() ? 0 : Math.min(Collections.min(usedIntegral), 0);
        double totalMax = totalIntegral.isEmpty() ? 0 : Math.max(Collections.max(totalIntegral), 0);
        double totalMin = totalIntegral.isEmpty() ? 0 : Math.min(Collections.min(totalIntegral), 0);
        NumObj numObj1 = new NumObj();
        numObj1.setMax(distributeMax + usedMax);
        numObj1.setMin(distributeMin + usedMin);
        NumObj numObj2 = new NumObj();
        numObj2.setMax(totalMax);
        numObj2.setMin(totalMin);
        // The helper returns adjusted bounds for both axes together: obj1 is applied to the left
        // axis and obj2 to the right axis below.
        OutsideObj outsideObj = EchartsLinesHelper.cal4EchartsMutilY(numObj1, numObj2);

        GsonOption option = new GsonOption();
        //标题
        option.title().text("积分统计");
        option.title().x(X.left);//标题靠左
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);//粗体

        //提示语
        option.tooltip().trigger(Trigger.axis);

        option.legend("发放积分", "使用积分");

        //X轴
        CategoryAxis categoryAxis = new CategoryAxis();
        // Tilting the date labels by -40 degrees keeps neighbouring labels from overlapping as
        // much.
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        option.xAxis(categoryAxis);
        // Setting the data after adding the axis still takes effect, because option holds this
        // same axis object.
        categoryAxis.setData(xAxisList);

        //Y侧左轴
        ValueAxis valueAxis1 = new ValueAxis();
        valueAxis1.name("变化积分").axisLabel(new AxisLabel().formatter("{value}"));//纵坐标标题
        valueAxis1.setMax(outsideObj.getObj1().getMax());
        valueAxis1.setMin(outsideObj.getObj1().getMin());
        //Y侧右轴
        ValueAxis valueAxis2 = new ValueAxis();
        valueAxis2.name("总积分").axisLabel(new AxisLabel().formatter("{value}"));//纵坐标标题
        valueAxis2.setMax(outsideObj.getObj2().getMax());
        valueAxis2.setMin(outsideObj.getObj2().getMin());
        // Order matters here. The first yAxis added is index 0 (left), and the second is index 1,
        // which the line series selects below.
        option.yAxis(valueAxis1);
        option.yAxis(valueAxis2);

        //数据
        Bar bar1 = new Bar();
        bar1.name("发放积分");
        // Because both bars share this stack name, each date shows used points on top of
        // distributed points in one bar. That is why the left axis bound adds the two maxima.
        bar1.stack("积分变化");
        bar1.setData(distributeIntegral);
        Bar bar2 = new Bar();
        bar2.name("使用积分");
        bar2.stack("积分变化");
        bar2.setData(usedIntegral);
        Line line = new Line();
        line.yAxisIndex(1);//使用右侧Y轴
        line.name("总积分");
        line.setData(totalIntegral);

        option.series(bar1, bar2, line);

        //留白间隔
        Grid grid = new Grid();
        // 80-pixel margins on all four sides leave room for the title, legend, rotated labels and
        // both axis names.
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }


    //定义JS需要调用的方法
    @SuppressWarnings("WeakerAccess")
    class WebView1PieInterface {
        Context mContext;

        //构造函数
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        //被JS调用的方法必须加入@JavascriptInterface注解，否则无法调用。
        @JavascriptInterface
        public String getChartOptions() {
            GsonOption gsonOption1 = WebView1PieOptions();
            LogUtil.e(gsonOption1.toString());
            return gsonOption1.toString();
        }
    }
}
