/*
 * Shows a consumer preference report with a date picker, two metric tabs (amount and count) and an
 * ECharts pie chart inside a WebView. A date choice sets dataType and the times and sends request
 * 2000015. A parsed reply is stored in mStatistics, fills the tab totals and makes the page run
 * loadALineChart. Page script can fetch the chart JSON through the "Android" bridge, whose
 * getChartOptions builds it from mStatistics and currentIndex. Switching tabs only changes
 * currentIndex and redraws from the stored reply, without a new request.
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
 * @ClassName: ConsumerPreferenceReportActivity
 * @Description: 消费喜好分析报表 Activity
 */
public class ConsumerPreferenceReportActivity extends BaseActivity {
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;

    private View indicator01;
    private View indicator02;

    private TextView tv01;
    private TextView tv02;
    private TextView text_01_amount;
    private TextView text_02_number;
    private WebView mWebView1; // 销售饼图

    /**
     * Request time type: "1" to "6" for the preset ranges, empty for a custom range, which then
     * needs mBeginTime and mEndTime.
     */
    private String dataType = "1";  // 默认 今日
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * 选择指标（0 消费金额，1 消费次数）
     */
    private int currentIndex = 0;

    /**
     * Sent as userIds only when it holds at least one id.
     */
    private List<String> userList = new ArrayList<>();

    /**
     * Null until the first parsed reply; the chart builders below read it without a null check, so
     * they must only run after a reply has arrived.
     */
    private CommoditySalesStatistics mStatistics; // 数据统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any view lookup
        // the base class triggers during creation.
        setContentView(R.layout.activity_consumption_preference_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the "datemark" entry from this activity's ACache so it does not outlive the
        // screen.
        ACacheUtil.get(ConsumerPreferenceReportActivity.this).remove("datemark");
    }

    @Override
    protected void initView() {
        FrameLayout ll01 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout ll02 = (FrameLayout) findViewById(R.id.layout_02);

        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);
        text_01_amount = (TextView) findViewById(R.id.text_01_amount);
        text_02_number = (TextView) findViewById(R.id.text_02_number);

        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);

        // 绑定点击事件
        bindClickEvent(ll01);
        bindClickEvent(ll02);
        // Highlights the tab that matches the starting currentIndex (0, the amount tab).
        setIndicator(currentIndex);

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);

        mWebView1 = (WebView) findViewById(R.id.webview1);
        initWebView();
    }


    /**
     * 给每个布局添加点击事件
     *
     * @param view
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 设置指标条
     */
    public void setIndicator(int index) {
        // Clears both tabs first so that at most one stays highlighted; an index other than 0 or 1
        // leaves both cleared.
        resetIndicator();
        switch (index) {
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                text_01_amount.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 1:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                text_02_number.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }

    /**
     * 恢复指标条
     */
    public void resetIndicator() {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        text_01_amount.setTextColor(getResources().getColor(R.color.light_black));
        text_02_number.setTextColor(getResources().getColor(R.color.light_black));
    }

    /**
     * 初始化图表
     */
    private void initWebView() {
        WebSettings webSettings = mWebView1.getSettings();
        // JavaScript must be on for the chart page and for calls through the "Android" bridge
        // added below.
        webSettings.setJavaScriptEnabled(true);// 设置支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        mWebView1.setWebViewClient(new WebViewClient());
        // Exposes WebView1PieInterface to page script under the name "Android", so the page can
        // call getChartOptions.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        // 加载 Pie 文件
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("消费喜好分析");
        tvSelectDate.setText("今日" + "（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）" + "  ∨");
        // The first load asks for today with no explicit times.
        request2000015(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 2000015	查询店员服务商品消费喜好分析
     *
     * @param datatype      时间类型（1:今日，2:昨日，3:最近七天，4:本周，5:上周，6:本月；自定义为空）
     * @param beginTime     开始时间(筛选条件)
     * @param endTime       结束时间
     * @param userIds       人员id
     */
    private void request2000015(String datatype, String beginTime, String endTime, List<String> userIds) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("dataType", datatype);
        // Begin and end times are sent only when non-empty; for the preset ranges the server works
        // from dataType alone.
        if (!TextUtils.isEmpty(beginTime)) {
            map.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        if (userIds.size() > 0) {
            map.put("userIds", userIds);
        }
        // "type" is always sent as 1.
        map.put("type", 1);

        RequestManager.reqAPI(ConsumerPreferenceReportActivity.this, RequestParamsManager.addParams(className,
                "2000015", map),
                "2000015", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String serviceId, String jsonStr) throws Exception {
                CommoditySalesStatistics statistics = ParseResponse.getRespObj(jsonStr, CommoditySalesStatistics.class);
                // An unparsable or empty reply leaves the previous data and chart unchanged.
                if (statistics == null) {
                    return;
                }
                mStatistics = statistics;
                // Updates the totals before the chart is drawn, because both read the newly stored
                // mStatistics.
                updateUI();
                // 页面加载完成后再加载图表
                mWebView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // If the page is still loading, the chart is drawn once loading reaches
                        // 100%.
                        if (newProgress == 100) {
                            mWebView1.loadUrl("javascript:loadALineChart()");
                        }
                    }

                });
                // If the page has already finished loading, this direct call draws the chart now;
                // together with the client above it covers both timings.
                mWebView1.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String serviceId, String errorMsg) throws Exception {
                // A server-side error only shows its message; the stored data is kept.
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        text_01_amount.setText("￥" + mStatistics.getGoodsTotalMoney());
        text_02_number.setText(mStatistics.getNumberOfPen());
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tab switches need no request because one reply holds both the amount and the count pie
        // rows. The chart is redrawn only when a reply exists.
        switch (view.getId()) {
            case R.id.layout_01:
                currentIndex = 0;
                setIndicator(currentIndex);
                if (mStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.layout_02:
                currentIndex = 1;
                setIndicator(currentIndex);
                if (mStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
        }
    }

    /**
     * 显示选择日期的弹窗
     */
    private void showSelectDatePop() {
        SelectDatePopWindow popWindow = new SelectDatePopWindow(ConsumerPreferenceReportActivity.this);
        // 选择日期
        popWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String tag, String beginTime, String endTime) {
                // Each preset tag sets its dataType code and stores the times, but sends empty
                // times. An unknown tag does nothing.
                switch (tag) {
                    case "今日":
                        // Today and yesterday show only the begin date in the label; the other
                        // presets show a begin-end range.
                        tvSelectDate.setText("今日" + "（" + beginTime + "）" + "  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000015(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日" + "（" + beginTime + "）" + "  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000015(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天" + "（" + beginTime + "-" + endTime + "）" + "  ∨");
                        request2000015(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周" + "（" + beginTime + "-" + endTime + "）" + "  ∨");
                        request2000015(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周" + "（" + beginTime + "-" + endTime + "）" + "  ∨");
                        request2000015(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月" + "（" + beginTime + "-" + endTime + "）" + "  ∨");
                        request2000015(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom dates are formatted as yyyy-MM-dd and, with an empty dataType,
                        // are the only choice that sends explicit times.
                        String beginTime1 = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String endTime1 = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义" + "（" + beginTime1 + "-" + endTime1 + "）" + "  ∨");
                        dataType = "";
                        mBeginTime = beginTime1;
                        mEndTime = endTime1;
                        request2000015(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // 显示弹窗
        popWindow.showPopupWindow(relativeShowPop);
    }

    // region 饼图

    /**
     * 销售占比饼图
     *
     * @return
     */
    public GsonOption WebView1PieOptions() {
        // Builds the pie option from mStatistics and currentIndex. It is called by the bridge, so
        // it reflects whichever tab is selected when the page asks.
        GsonOption option = new GsonOption();

        // The "{b}" formatter makes the tooltip show the slice name, which already includes the
        // share and the value.
        option.tooltip().show(true).formatter("{b}");

        if (currentIndex == 0) {
            // Title holds the metric name and its total on two lines, centred horizontally and
            // placed 125 px from the top.
            option.title().text("消费金额\n" + "\u00a5" + mStatistics.getGoodsTotalMoney());// 设置大标题
        } else {
            option.title().text("消费次数\n" + mStatistics.getNumberOfPen());// 设置大标题
        }
        option.title().x(X.center);
        option.title().y(125);

        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        /**
         * 图例
         */
        option.legend().setData(getPieLegendData());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);

        /**
         * 饼图
         */
        Pie pie = new Pie();
        // A 25% inner and 45% outer radius draws a ring whose centre sits a quarter of the way
        // down the chart.
        pie.center("50%", "25%").radius("25%", "45%");

        ItemStyle itemStyle0 = new ItemStyle();
        //显示数字,例如百分比
        itemStyle0.normal().label(new Label().position(Position.inside)
                .formatter("{d}%").color("#ffffff"))
                .labelLine().show(false);

        pie.itemStyle(itemStyle0);
        pie.setData(getPieDataList());
        option.series(pie);

        return option;
    }

    /**
     * 饼图图例数据
     *
     * @return
     */
    private List<LegendData> getPieLegendData() {
        List<LegendData> legendDataList = new ArrayList<>();

        // Legend names are built with the same text as the pie item names below; ECharts links a
        // legend entry to a slice only when the two strings are equal. Example: a goods name of
        // Tea, a share of 40 and an amount of 80 give "Tea：(40%)\n(¥80)".
        if (currentIndex == 0) {
            for (int i = 0; i < mStatistics.getGoodsTotalMoneyPieRows().size(); i++) {
                CommoditySalesStatistics.GoodsTotalMoneyPieRowsBean goodsTotalMoneyPieRowsBean
                        = mStatistics.getGoodsTotalMoneyPieRows().get(i);
                legendDataList.add(new LegendData(goodsTotalMoneyPieRowsBean.getGoodsName()
                        + "：" + "(" + goodsTotalMoneyPieRowsBean.getGoodsTotalMoneyZb() + "%)"
                        + "\n" + "(\u00a5" + goodsTotalMoneyPieRowsBean.getGoodsTotalMoney() + ")"));
            }
        } else {
            for (int i = 0; i < mStatistics.getNumberOfPenPieRows().size(); i++) {
                CommoditySalesStatistics.NumberOfPenPieRowsBean numberOfPenPieRows = mStatistics.getNumberOfPenPieRows().get(i);
                legendDataList.add(new LegendData(numberOfPenPieRows.getGoodsName()
                        + "：" + "(" + numberOfPenPieRows.getNumberOfPenZb() + "%)"
                        + "\n" + "(" + numberOfPenPieRows.getNumberOfPen() + ")"));
            }
        }
        return legendDataList;
    }

    /**
     * 饼图数据
     *
     * @return
     */
    private List getPieDataList() {
        // Each item's value is the amount or the count and sets the slice size; its name must
        // match the legend text built above.
        List pieDataList = new ArrayList();

        if (currentIndex == 0) {
            for (int i = 0; i < mStatistics.getGoodsTotalMoneyPieRows().size(); i++) {
                CommoditySalesStatistics.GoodsTotalMoneyPieRowsBean goodsTotalMoneyPieRowsBean
                        = mStatistics.getGoodsTotalMoneyPieRows().get(i);

                pieDataList.add(new PieData(goodsTotalMoneyPieRowsBean.getGoodsName()
                        + "：" + "(" + goodsTotalMoneyPieRowsBean.getGoodsTotalMoneyZb() + "%)"
                        + "\n" + "(\u00a5" + goodsTotalMoneyPieRowsBean.getGoodsTotalMoney() + ")",
                        goodsTotalMoneyPieRowsBean.getGoodsTotalMoney()));
            }
        } else {
            for (int i = 0; i < mStatistics.getNumberOfPenPieRows().size(); i++) {
                CommoditySalesStatistics.NumberOfPenPieRowsBean goodsTotalMoneyPieRowsBean
                        = mStatistics.getNumberOfPenPieRows().get(i);

                // The count rows use the same name format as the amount rows, but without the
                // currency sign.
                pieDataList.add(new PieData(goodsTotalMoneyPieRowsBean.getGoodsName()
                        + "：" + "(" + goodsTotalMoneyPieRowsBean.getNumberOfPenZb() + "%)"
                        + "\n" + "(" + goodsTotalMoneyPieRowsBean.getNumberOfPen() + ")",
                        goodsTotalMoneyPieRowsBean.getNumberOfPen()));
            }
        }
        return pieDataList;
    }

    /**
     * 销售占比饼图
     */
    class WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * The annotation is what lets page JavaScript call this method on current Android
         * versions. Such calls run on a WebView thread, not the UI thread.
         */
        @JavascriptInterface
        public String getChartOptions() {
            // The GsonOption is turned into ECharts option JSON for the page.
            return WebView1PieOptions().toString();
        }
    }

    // endregion
}
