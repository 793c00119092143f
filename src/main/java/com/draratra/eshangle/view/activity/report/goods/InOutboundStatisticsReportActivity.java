/*
 * Shows an inbound and outbound goods statistics screen. It requests report 2000018 for a chosen
 * period, fills four summary text views with totals, and draws two ECharts line charts inside two
 * WebViews: one for quantities and one for amounts. Control runs from initData or the date popup
 * into request2000018. Its success callback stores the parsed response in mInOutBoundStatistics,
 * updates the text views and calls the page script loadALineChart in both WebViews. Each page can
 * fetch its chart JSON through a bridge object whose getChartOptions reads that same shared
 * response, and onClick hands the current filter fields to the detail screens.
 */
package com.draratra.eshangle.view.activity.report.goods;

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

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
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
import com.draratra.eshangle.view.activity.report.entity.InOutBoundStatistics;
import com.draratra.eshangle.view.activity.report.entity.ReqeustParams;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 出入库统计页面
 */
public class InOutboundStatisticsReportActivity extends BaseActivity {

    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_04;
    private WebView mWebView1;
    private WebView mWebView2;

    private InOutBoundStatistics mInOutBoundStatistics;
    /**
     * Period code sent as dataType, set by the date popup: 1 today, 2 yesterday, 3 last seven
     * days, 4 this week, 5 last week, 6 this month, and empty for a custom range. It starts as
     * today.
     */
    private String dataType = "1";
    /**
     * Begin and end of the current selection. For preset periods they are only kept for the detail
     * screens, because the request receives empty strings instead; only a custom range sends them
     * to the server.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Sent as userIds only when it has entries. The same list object is put into the parameters
     * passed to the detail screens.
     */
    private List<String> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // creation logic runs.
        setContentView(R.layout.activity_in_out_bound_statistics);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除缓存的选择器时间（日期）
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);

        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_04 = (TextView) findViewById(R.id.tv_04);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        mWebView2 = (WebView) findViewById(R.id.webview2);

        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = mWebView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // URLs to an external browser.
        mWebView1.setWebViewClient(new WebViewClient() );

        // Exposes the bridge to page scripts as window.Android. Both WebViews load the same page,
        // so the bridge object alone decides whether a view gets the quantity or the amount chart.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings settings2 = mWebView2.getSettings();
        settings2.setJavaScriptEnabled(true);
        settings2.setJavaScriptCanOpenWindowsAutomatically(true);
        settings2.setSupportZoom(true);
        settings2.setDisplayZoomControls(true);
        mWebView2.setWebViewClient(new WebViewClient() );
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
        // The initial label shows today's date to match the initial dataType of 1.
        tvTitle.setText("出入库统计");

        tvSelectDate.setText("今日（"+ DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        // At start mBeginTime, mEndTime and userList are empty, so the request carries only
        // dataType=1.
        request2000018(dataType,mBeginTime, mEndTime, userList);
    }

    /**
     * 2000018 出入库统计表(折线图)
     */
    private void request2000018(String dataType,String beginTime, String endTime, List<String> userIds ) {
        // Empty time strings and an empty user list are left out of the parameter map rather than
        // sent as blank values.
        WeakHashMap<String, Object> wMap = new WeakHashMap<>();
        wMap.put("dataType", dataType);

        if (!TextUtils.isEmpty(beginTime)) {
            wMap.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            wMap.put("endTime", endTime);
        }
        if(userIds.size()>0) {
            wMap.put("userIds", userIds);
        }

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000018",wMap), "2000018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String response) throws Exception {
                mInOutBoundStatistics = ParseResponse.getRespObj(response, InOutBoundStatistics.class);
                // An unparseable or empty response leaves the text views and both charts showing
                // the previous result.
                if(mInOutBoundStatistics == null){
                    return;
                }

                updateUI();

                //加载完成之后调用mWebView的js方法
                mWebView1.setWebChromeClient(new WebChromeClient(){
                    public void onProgressChanged(WebView view, int progress){
                        if(progress == 100){
                            mWebView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });

                //加载完成之后调用mWebView的js方法
                mWebView2.setWebChromeClient(new WebChromeClient(){
                    public void onProgressChanged(WebView view, int progress){
                        if(progress == 100){
                            mWebView2.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });

                // Both charts are redrawn after mInOutBoundStatistics is set, so the option
                // builders read the new data.
                mWebView1.loadUrl("javascript:loadALineChart()");
                mWebView2.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                // Server or request errors are only shown as a toast. The previous data stays on
                // screen.
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // The amount strings must parse as numbers, or Double.valueOf throws. For example, an
        // amount of "12.5" is formatted as "￥12.50"; the move counts are shown unformatted.
        tv_01.setText(mInOutBoundStatistics.getInvGoodsMoveNum());
        tv_02.setText("￥" + String.format("%.2f",Double.valueOf(mInOutBoundStatistics.getInvGoodsAmount())));
        tv_03.setText(mInOutBoundStatistics.getOutGoodsMoveNum());
        tv_04.setText("￥" + String.format("%.2f",Double.valueOf(mInOutBoundStatistics.getOutGoodsAmount())));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The snapshot of the current filter is built on every click, including the date selector,
        // but it is only used by the two detail-screen branches.
        ReqeustParams params = new ReqeustParams();
        params.setTvSelectContent(tvSelectDate.getText().toString());
        params.setBeginTime(this.mBeginTime);
        params.setEndTime(this.mEndTime);
        params.setDataType(this.dataType);
        params.setUserList(this.userList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);

        switch (v.getId()) {
            // The date click opens the popup. Its selection updates the fields read above only for
            // later clicks.
            case R.id.tv_select_date: // 选择时间
                showSelectDatePop();
                break;
            case R.id.tv_sale_info: // 入库统计
                startToActivity(new Intent(this, InboundStatisticsReportActivity.class).putExtras(bundle));
                break;
            case R.id.tv_refund_info: // 出库统计
                startToActivity(new Intent(this, OutboundStatisticsReportActivity.class).putExtras(bundle));
                break;
        }
    }

    /**
     * 显示选择日期对话框
     */
    private void showSelectDatePop() {
        SelectDatePopWindow mPopWindow = new SelectDatePopWindow(this);
        mPopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateType, String beginTime, String endTime) {
                // Matches the label the popup reports. An unrecognised label changes nothing and
                // sends no request.
                switch (dateType) {
                    case "今日":
                        tvSelectDate.setText("今日（"+beginTime+"）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        // Preset periods send only dataType and rely on the code to define the
                        // range. The begin and end times are still stored so the detail screens
                        // receive them.
                        request2000018(dataType,"","",userList);

                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（"+beginTime+"）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000018(dataType,"","",userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType,"","",userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType,"","",userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType,"","",userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType,"","",userList);
                        break;
                    case "自定义":
                        // A custom range is normalised to yyyy-MM-dd and sent with an empty
                        // dataType, so the request carries only the two dates. The stored fields
                        // keep the same formatted values.
                        String beginTimeText = DateTimeUtil.formatDate(beginTime,"yyyy-MM-dd");
                        String endTimeText = DateTimeUtil.formatDate(endTime,"yyyy-MM-dd");
                        tvSelectDate.setText( "自定义（" + beginTimeText + "-" + endTimeText + "）  ∨");
                        dataType = "";
                        mBeginTime = beginTimeText;
                        mEndTime = endTimeText;
                        request2000018("",beginTimeText, endTimeText,userList);
                        break;
                }
            }
        });
        // The popup is anchored to relativeShowPop.
        mPopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * Builds the quantity chart: one category per row, with daily outbound and inbound move counts
     * as two smoothed, filled lines. It needs mInOutBoundStatistics and its rows to be non-null,
     * and it is reached through the JavaScript bridge after a successful request.
     */
    public GsonOption WebView1PieOptions() {
        // 展示类型X坐标数组(服务器日期数组)
        final List<String> xAxisTypeData = new ArrayList<>();
        // 展示类型Y坐标数组
        final List<Number> outValues = new ArrayList<>();
        final List<Number> inValues = new ArrayList<>();


        xAxisTypeData.clear();
        outValues.clear();
        inValues.clear();
        for (int i = 0; i < mInOutBoundStatistics.getRows().size(); i++) {
            InOutBoundStatistics.RowsBean bean = mInOutBoundStatistics.getRows().get(i);
            // Each row date gets a midnight time appended before conversion, and the axis label
            // keeps only month and day in the form MM月dd日.
            xAxisTypeData.add(DateTimeUtil.convertTimeToFormat(bean.getDateTime()+ " 00:00:00","MM月dd日"));
            // The counts arrive as strings and must be numeric, or Double.valueOf throws while the
            // chart options are being built.
            outValues.add(Double.valueOf(bean.getOutGoodsMoveNum()));
            inValues.add(Double.valueOf(bean.getInvGoodsMoveNum()));
        }

        GsonOption option = new GsonOption();
        option.title().text("出入库总数量");
        option.title().x(X.left);
        option.title()
                .textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // 显示类型标题
        option.legend("当日出库数量", "当日入库数量");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.right);
        option.calculable(true);

        CategoryAxis categoryAxis = new CategoryAxis();
        // Without a boundary gap, the first and last points sit on the axis edges. The labels are
        // rotated -40 degrees so long date labels do not overlap.
        categoryAxis.boundaryGap(false);
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis.setData(xAxisTypeData);
        option.xAxis(categoryAxis);

        ValueAxis valueAxis = new ValueAxis();
        option.yAxis(valueAxis);

        Line lineOut = new Line("当日出库数量");
        // The area style fills the region under each line with the series colour.
        lineOut.smooth(true)// 线条平滑
                .itemStyle()
                .normal()
                .areaStyle()
                .typeDefault();
        lineOut.setData(outValues);

        Line lineIn = new Line("当日入库数量");
        lineIn.smooth(true)// 线条平滑
                .itemStyle()
                .normal()
                .areaStyle()
                .typeDefault();
        lineIn.setData(inValues);


        option.series(lineOut,lineIn);

        // The plot area is inset by 80 on every side, which leaves space for the top-left title,
        // the top-right legend and the rotated axis labels.
        Grid grid = new Grid();
        // 上下左右距离
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);

        option.setGrid(grid);
        return option;
    }

    /**
     * Same structure as WebView1PieOptions, but it plots daily outbound and inbound amounts
     * instead of move counts. The same non-null requirement on mInOutBoundStatistics and its rows
     * applies.
     */
    public GsonOption WebView2PieOptions() {
        // 展示类型X坐标数组(服务器日期数组)
        final List<String> xAxisTypeData = new ArrayList<>();
        // 展示类型Y坐标数组
        final List<Number> outValues = new ArrayList<>();
        final List<Number> inValues = new ArrayList<>();


        xAxisTypeData.clear();
        outValues.clear();
        inValues.clear();
        for (int i = 0; i < mInOutBoundStatistics.getRows().size(); i++) {
            InOutBoundStatistics.RowsBean bean = mInOutBoundStatistics.getRows().get(i);
            xAxisTypeData.add(DateTimeUtil.convertTimeToFormat(bean.getDateTime()+ " 00:00:00","MM月dd日"));
            // The amounts must be numeric strings for Double.valueOf. The values are plotted
            // unrounded; only the summary text views format them to two decimals.
            outValues.add(Double.valueOf(bean.getOutGoodsAmount()));
            inValues.add(Double.valueOf(bean.getInvGoodsAmount()));
        }

        GsonOption option = new GsonOption();
        option.title().text("出入库总金额");
        option.title().x(X.left);
        option.title()
                .textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // 显示类型标题
        option.legend("当日出库金额", "当日入库金额");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.right);
        option.calculable(true);

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.boundaryGap(false);
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis.setData(xAxisTypeData);
        option.xAxis(categoryAxis);

        ValueAxis valueAxis = new ValueAxis();
        option.yAxis(valueAxis);

        Line lineOut = new Line("当日出库金额");
        lineOut.smooth(true)// 线条平滑
                .itemStyle()
                .normal()
                .areaStyle()
                .typeDefault();
        lineOut.setData(outValues);

        Line lineIn = new Line("当日入库金额");
        lineIn.smooth(true)// 线条平滑
                .itemStyle()
                .normal()
                .areaStyle()
                .typeDefault();
        lineIn.setData(inValues);


        option.series(lineOut,lineIn);

        Grid grid = new Grid();
        // 上下左右距离
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);

        option.setGrid(grid);
        return option;
    }

    /**
     * 图表1的数据接口
     */
    class  WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context mContext){
            this.mContext = mContext;
        }

        /**
         * Bridge methods are called from a WebView thread rather than the UI thread. This one
         * builds a fresh option from the last parsed response on every call and returns it
         * serialised as a string.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return WebView1PieOptions().toString();
        }
    }

    /**
     * 图表2的数据接口
     */
    class  WebView2PieInterface {
        Context mContext;

        public WebView2PieInterface(Context mContext){
            this.mContext = mContext;
        }
        /**
         * Serves the amount chart options in the same way as the first bridge, again rebuilt from
         * mInOutBoundStatistics on every call.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return WebView2PieOptions().toString();
        }
    }
}
