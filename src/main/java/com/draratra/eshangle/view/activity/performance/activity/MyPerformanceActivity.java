/*
 * Shows one person's sales performance as text figures and two charts drawn in WebViews. initData
 * chooses one of two API ids from the intent's "type" extra and requests data for the 7/15/30-day
 * range held in dateType. A successful response is parsed into mPerformanceManagement, which fills
 * the text fields and then triggers loadALineChart() in both WebViews. The page's script calls
 * back into getChartOptions on the "Android" bridge, and that call builds chart options from the
 * rows of that shared object. The chart builders therefore depend on a successful response having
 * set mPerformanceManagement first.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Line;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.PerformanceManagement;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MyPerformanceActivity extends BaseActivity {
    private ImageView ivBack;
    private LinearLayout llRankList;
    private TextView tv_performance, tv_grade, tv_team_number,
            tv_achieving_rate, tv_month_sales, tv_client_gross,
            tv_new_add_client;
    private TextView tvSevent, tvFifteen, tvThirty;
    private String pkId;
    private String title;
    /**
     * Latest parsed response, replaced on every successful request; updateUI and all three chart
     * builders read it.
     */
    private PerformanceManagement mPerformanceManagement;
    /**
     * API id chosen once in initData from the "type" extra and reused for every date-range
     * request.
     */
    private String apiNum = "";
    /**
     * Date range sent as the "type" request parameter: 0, 1 or 2, set by the three tabs in
     * onClick.
     */
    private int dateType = 0;
    /**
     * Intent "type" extra (default 0); it picks apiNum and also which chart the performance
     * WebView shows.
     */
    private int type;

    private WebView webPerformance, webMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_performance);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.imvBack);
        llRankList = (LinearLayout) findViewById(R.id.ll_performance_rank_list);
        tv_performance = (TextView) findViewById(R.id.tv_performance);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_team_number = (TextView) findViewById(R.id.tv_team_number);
        tv_achieving_rate = (TextView) findViewById(R.id.tv_achieving_rate);
        tv_month_sales = (TextView) findViewById(R.id.tv_month_sales);
        tv_client_gross = (TextView) findViewById(R.id.tv_client_gross);
        tv_new_add_client = (TextView) findViewById(R.id.tv_new_add_client);
        tvSevent = (TextView) findViewById(R.id.tv_sevent);
        tvFifteen = (TextView) findViewById(R.id.tv_fifteen);
        tvThirty = (TextView) findViewById(R.id.tv_thirty);
        webPerformance = (WebView) findViewById(R.id.webView_performance);
        webMember = (WebView) findViewById(R.id.webView_member);
        initWebView();

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llRankList.setOnClickListener(this);
        tvSevent.setOnClickListener(this);
        tvFifteen.setOnClickListener(this);
        tvThirty.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pkId = getIntent().getStringExtra("pkId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        // The heading uses the passed name only when both pkId and title are present; if either is
        // missing it falls back to the own-performance heading.
        if (!TextUtils.isEmpty(pkId) && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title + "的业绩");
        } else {
            tvTitle.setText("我的业绩");
        }

        // The initial tab selection matches the initial dateType of 0.
        tvSevent.setSelected(true);
        // 0 (also the default when the extra is absent) selects the first id; any other value
        // selects the second.
        if (type == 0) {
            apiNum = "900015";
        } else {
            apiNum = "900016";
        }
        reqeust900015(pkId, dateType, apiNum);

    }

    /**
     * Sends one request and, on success, refreshes both the text fields and the two charts; every
     * date tab calls it again with the same pkId and apiNum.
     */
    private void reqeust900015(String pkId, int dateType, String apiNum) {

        /**
         * 请求参数
         */
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        // An empty pkId leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(pkId)) {
            params.put("pkId", pkId);
        }
        params.put("type", dateType);

        RequestManager.reqAPI(MyPerformanceActivity.this,
                RequestParamsManager.addParams(className, apiNum, params),
                apiNum, className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String apiID, String result)
                            throws Exception {
                        mPerformanceManagement = ParseResponse
                                .getRespObj(result,
                                        PerformanceManagement.class);
                        // An unparseable or empty result returns early, so the previous data, text
                        // and charts stay as they were.
                        if (mPerformanceManagement == null) {
                            return;
                        }
                        updateUI();

                        // A new chrome client replaces the old one on every success, so once
                        // either page finishes loading (progress 100) it draws with the newest
                        // data.
                        webPerformance.setWebChromeClient(new WebChromeClient() {

                            public void onProgressChanged(WebView view, int progress) {
                                if (progress == 100) {
                                    webPerformance.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });
                        webMember.setWebChromeClient(new WebChromeClient() {

                            public void onProgressChanged(WebView view, int progress) {
                                if (progress == 100) {
                                    webMember.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });
                        // Direct calls cover pages that have already loaded; together with the
                        // progress hooks the chart is drawn whichever happens first, possibly
                        // twice.
                        webPerformance.loadUrl("javascript:loadALineChart()");
                        webMember.loadUrl("javascript:loadALineChart()");
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String apiID, String error)
                            throws Exception {
                        // Server-side errors are only shown as a toast and leave the existing data
                        // untouched.
                        ToastUtil.showToast(error);
                    }
                });

    }

    /**
     * 填充数据
     */
    private void updateUI() {
        tv_performance.setText(mPerformanceManagement.getMoney());
        tv_grade.setText(mPerformanceManagement.getTargetRating());
        tv_team_number.setText(mPerformanceManagement.getRank());
        // Both amounts are parsed from strings, so a null or non-numeric value throws here and
        // propagates out of onSuccess.
        Double uTargetAmount = Double.valueOf(mPerformanceManagement.getUTargetAmount());
        Double amount = Double.valueOf(mPerformanceManagement.getMoney());
        // A zero target skips the division, which for doubles would otherwise give Infinity or
        // NaN; e.g. money 1500 and target 2000 pass 0.75 to formatPercentage.
        if (uTargetAmount == 0) {
            tv_achieving_rate.setText("0.00%");
        } else {

            tv_achieving_rate.setText(CommUtil.formatPercentage(amount / uTargetAmount));
        }
        tv_month_sales.setText(mPerformanceManagement.getTotalGoodsNum());
        tv_client_gross.setText(mPerformanceManagement.getBuyerNum());
        tv_new_add_client.setText(mPerformanceManagement.getDbuyerNum());
    }

    /**
     * 初始化图表页面
     */
    private void initWebView() {
        // Get WebView settings
        WebSettings webSettings = webPerformance.getSettings();
        // JavaScript is needed to render the charts
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // Setting a WebViewClient keeps page navigation inside the WebView instead of handing URLs
        // to an external browser.
        webPerformance.setWebViewClient(new WebViewClient());
        // Both WebViews load the same HTML page, but each registers a different object under the
        // name "Android", so the same script call returns different chart options in each view.
        webPerformance.addJavascriptInterface(new WebAppInterface1(this), "Android");
        webPerformance.loadUrl(LoadUrlUtil.getHtmlPath());


        // Get WebView settings
        WebSettings webSettings_member = webMember.getSettings();
        // JavaScript is needed to render the charts
        webSettings_member.setJavaScriptEnabled(true);
        webSettings_member.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings_member.setSupportZoom(true);
        webSettings_member.setDisplayZoomControls(true);
        webMember.setWebViewClient(new WebViewClient());

        webMember.addJavascriptInterface(new WebAppInterface2(this), "Android");
        webMember.loadUrl(LoadUrlUtil.getHtmlPath());

    }


    /**
     * Builds a stacked bar chart for the performance WebView when type is 1; every series shares
     * the stack "总量", so each bar sits on top of the previous series at the same x position.
     */
    public GsonOption options() {


        /**
         * 表格数据集合
         * */
        List<PerformanceManagement.RowsBean> rows = mPerformanceManagement.getRows();
        List<String> week = new ArrayList<String>();
        List<String> xiaoShouE = new ArrayList<String>();//累计金额(辅助)
        List<String> tuiKuanE = new ArrayList<String>();//销售额
        List<String> tuiKReal = new ArrayList<String>();//实际退款额
        List<String> xiaoShouL = new ArrayList<String>();//销售量
        List<String> tuiHuoL = new ArrayList<String>();//退货量
        // Index i of every list comes from row i, so labels and series values stay aligned; an
        // empty row list gives an empty axis and empty series.
        for (int i = 0; i < rows.size(); i++) {
            PerformanceManagement.RowsBean bean = rows.get(i);
            week.add(bean.getWeek());
            xiaoShouE.add(bean.getAccMoney());
            tuiKuanE.add(bean.getMoney());
            tuiKReal.add(bean.getTotalReturnMoney());
            xiaoShouL.add(bean.getTotalGoodsNum());
            tuiHuoL.add(bean.getOrderReturnGoodsNum());
        }
        GsonOption option = new GsonOption();

        option.tooltip().trigger(Trigger.axis);
        // The legend leaves out "辅助", so the invisible offset series cannot be toggled from it.
        option.legend("销售额", "退款额", "销售量", "退货量");
        CategoryAxis category = new CategoryAxis();
        category.setData(week);
        option.xAxis(category);

        option.yAxis(new ValueAxis());

        //自定义柱状图
        //无色
        Bar bar1 = new Bar();
        bar1.name("辅助").stack("总量");
        bar1.itemStyle().normal().barBorderColor("rgba(0,0,0,0)").color("rgba(0,0,0,0)");
        bar1.itemStyle().emphasis().barBorderColor("rgba(0,0,0,0)").color("rgba(0,0,0,0)");
        bar1.setData(xiaoShouE);
        //销售额
        Bar bar2 = new Bar();
        bar2.name("销售额").stack("总量");
        bar2.itemStyle().normal().label(new Label().show(false)).position(Position.top);
        bar2.setData(tuiKuanE);

        //退款额
        Bar bar3 = new Bar();
        bar3.name("退款额").stack("总量");
        bar3.itemStyle().normal().label(new Label().show(false)).position(Position.bottom);
        bar3.setData(tuiKReal);
        //销售量
        Bar bar31 = new Bar();
        bar31.name("销售量").stack("总量");
        bar31.itemStyle().normal().label(new Label().show(false)).position(Position.bottom);
        bar31.setData(xiaoShouL);
        //退货量
        Bar bar32 = new Bar();
        bar32.name("退货量").stack("总量");
        bar32.itemStyle().normal().label(new Label().show(false)).position(Position.bottom);
        bar32.setData(tuiHuoL);

        option.series(bar1, bar2, bar3, bar31, bar32);

        // An 80-pixel margin is kept on the left, top, right and bottom of the plot area.
        Grid grid = new Grid();
        int w = 80;
        grid.setY(w);
        grid.setY2(w);
        grid.setX(w);
        grid.setX2(w);
        option.setGrid(grid);
        return option;
    }

    // 折线图
    public GsonOption Line() {

        /**
         * 表格数据集合
         * */
        List<PerformanceManagement.RowsBean> rows = mPerformanceManagement.getRows();
        List<String> week = new ArrayList<String>();
        List<String> xiaoShouE = new ArrayList<String>();//销售额
        List<String> tuiKReal = new ArrayList<String>();//实际退款额
        List<String> xiaoShouL = new ArrayList<String>();//销售量
        List<String> tuiHuoL = new ArrayList<String>();//退货量
        for (int i = 0; i < rows.size(); i++) {
            PerformanceManagement.RowsBean bean = rows.get(i);
            week.add(bean.getWeek());
            xiaoShouE.add(bean.getMoney());
            tuiKReal.add(bean.getTotalReturnMoney());
            xiaoShouL.add(bean.getTotalGoodsNum());
            tuiHuoL.add(bean.getOrderReturnGoodsNum());
        }


        GsonOption option = new GsonOption();

        option.tooltip().trigger(Trigger.axis);
        // Legend names must match the series names below exactly, or the legend entries will not
        // toggle those series.
        option.legend("销售额", "退货额", "销售量", "退货量");
        option.calculable(true);

        CategoryAxis category = new CategoryAxis();
        // Without the boundary gap, the first and last points lie on the axis edges rather than in
        // the middle of category bands.
        category.boundaryGap(false);
        category.setData(week);
        option.xAxis(category);

        option.yAxis(new ValueAxis());

        Line bar1 = new Line("销售额");
        bar1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        bar1.setData(xiaoShouE);

        Line bar2 = new Line("退货额");
        bar2.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        bar2.setData(tuiKReal);

        Line bar3 = new Line("销售量");
        bar3.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        bar3.setData(xiaoShouL);

        Line bar31 = new Line("退货量");
        bar31.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        bar31.setData(tuiHuoL);

        option.series(bar1, bar2, bar3, bar31);


        Grid grid = new Grid();
        int w = 80;
        grid.setY(w);
        grid.setY2(w);
        grid.setX(w);
        grid.setX2(w);
        option.setGrid(grid);
        return option;
    }

    // 柱状图
    public GsonOption bar() {

        /**
         * 表格数据集合
         * */
        List<PerformanceManagement.RowsBean> rows = mPerformanceManagement.getRows();
        List<String> weekList = new ArrayList<String>();
        List<String> newAddClientList = new ArrayList<String>();
        List<String> allClientList = new ArrayList<String>();

        for (int i = 0; i < rows.size(); i++) {
            PerformanceManagement.RowsBean bean = rows.get(i);
            weekList.add(bean.getWeek());
            // New customers = buyerNum − qbuyerNum, e.g. 12 − 9 = 3; both must parse as integers
            // or this throws NumberFormatException, and the count goes back into string form to
            // match the other series.
            int newAddCount = Integer.valueOf(bean.getBuyerNum()) - Integer.valueOf(bean.getQbuyerNum());
            newAddClientList.add(newAddCount + "");
            allClientList.add(bean.getBuyerNum());
        }

        GsonOption option = new GsonOption();

        option.tooltip().trigger(Trigger.axis);
        option.legend("新增顾客数", "顾客总数");
        option.calculable(true);

        CategoryAxis category = new CategoryAxis();
        category.setData(weekList);
        option.xAxis(category);

        option.yAxis(new ValueAxis());

        Bar bar1 = new Bar("新增顾客数");
        bar1.setData(newAddClientList);

        Bar bar2 = new Bar("顾客总数");
        bar2.setData(allClientList);


        option.series(bar1, bar2);


        Grid grid = new Grid();
        int w = 80;
        grid.setY(w);
        grid.setY2(w);
        grid.setX(w);
        grid.setX2(w);
        option.setGrid(grid);
        return option;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.ll_performance_rank_list:
                // The ranking list opens only when no pkId was passed, i.e. when the screen shows
                // one's own figures; otherwise the tap does nothing.
                if (TextUtils.isEmpty(pkId)) {
                    startToActivity(PerformanceRankingListActivity.class);
                }

                break;
            case R.id.tv_sevent:

                // Exactly one tab is selected at a time; each tab sets dateType (0, 1 or 2) and
                // re-requests with the unchanged apiNum.
                tvSevent.setSelected(true);
                tvFifteen.setSelected(false);
                tvThirty.setSelected(false);
                dateType = 0;
                reqeust900015(pkId, dateType, apiNum);

                break;
            case R.id.tv_fifteen:

                tvSevent.setSelected(false);
                tvFifteen.setSelected(true);
                tvThirty.setSelected(false);
                dateType = 1;

                reqeust900015(pkId, dateType, apiNum);
                break;
            case R.id.tv_thirty:

                tvSevent.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirty.setSelected(true);
                dateType = 2;

                reqeust900015(pkId, dateType, apiNum);
                break;
        }
    }

    /**
     * Script bridge for the customer chart page; getChartOptions is called from the page's
     * JavaScript on a WebView bridge thread, not the UI thread.
     */
    class WebAppInterface2 {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface2(Context c) {
            mContext = c;
        }

        /**
         * Chart options for the customer chart page
         */
        @JavascriptInterface
        public String getChartOptions() {
            // Reads mPerformanceManagement through bar(), so it relies on a response having
            // arrived before the page asks for options.
            GsonOption options = bar();

            // The option object is serialised to a string, which the page's script receives as the
            // chart configuration.
            return options.toString();
        }

    }

    /**
     * Script bridge for the performance chart page; the chart type depends on the intent's type
     * value.
     */
    class WebAppInterface1 {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface1(Context c) {
            mContext = c;
        }

        /**
         * Chart options for the performance chart page
         */
        @JavascriptInterface
        public String getChartOptions() {
            GsonOption options;
            // type 1 gives the stacked waterfall bars, and any other value gives the line chart.
            if (type == 1) {
                options = options();
            } else {
                options = Line();
            }

            return options.toString();
        }

    }

}
