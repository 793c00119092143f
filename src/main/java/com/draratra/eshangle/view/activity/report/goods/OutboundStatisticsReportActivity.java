/*
 * Shows an outbound statistics report with two tabs, one for total amount and one for total
 * quantity, and a ring-shaped pie chart drawn by an ECharts page inside a WebView. initData reads
 * optional request parameters from the intent and calls request2000018, which sends API code
 * 2000018. A successful response is stored in mInOutBoundStatistics, written into both tab values,
 * and the page's JavaScript function loadALineChart is invoked. The page reads its chart options
 * back through the "Android" JavaScript interface, and WebView1PieOptions builds them from the
 * stored data and currentIndex. Tab taps change currentIndex and redraw the chart, and the date
 * popup changes the range and sends the request again.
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
import com.draratra.eshangle.view.activity.report.entity.InOutBoundStatistics;
import com.draratra.eshangle.view.activity.report.entity.ReqeustParams;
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
 * 出库统计
 */
public class OutboundStatisticsReportActivity extends BaseActivity {
    private View indicator01, indicator02;
    private TextView tv01, tv02;
    private TextView text_01_value, text_02_value;
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    /**
     * Query range code: "1" is the default and matches the "今日" preset, the popup presets set "1"
     * to "6", and the custom range sets it to an empty string.
     */
    private String dataType = "1";
    private String mBeginTime = "", mEndTime = "";
    private WebView mWebView1;
    /**
     * Stays null until the first parsed response, and every chart-building method dereferences it,
     * so tab clicks check it before redrawing.
     */
    private InOutBoundStatistics mInOutBoundStatistics;
    /**
     * Sent as "userIds" only when non-empty; it must not be null, because request2000018 calls
     * size() on it.
     */
    private List<String> userList = new ArrayList<>();
    /**
     * Selects the chart content: 0 uses the amount fields, 1 uses the move-number (quantity)
     * fields.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_out_bound_statistics_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cached "datemark" entry when this screen is destroyed.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        FrameLayout l1 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layout_02);
        FrameLayout l3 = (FrameLayout) findViewById(R.id.layout_03);
        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);
        text_01_value = (TextView) findViewById(R.id.text_01_value);
        text_02_value = (TextView) findViewById(R.id.text_02_value);
        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);
        bindClickEvent(l1);
        bindClickEvent(l2);
        bindClickEvent(l3);
        // Highlights the tab for the starting currentIndex of 0, before any data has arrived.
        setIndicator(currentIndex);
        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        mWebView1 = (WebView) findViewById(R.id.webview1);
        // Must run after mWebView1 is assigned; it configures the WebView and starts loading the
        // chart page.
        initWebView();
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("出库统计");
        // The "params" extra is optional; when it is present it replaces the default range code,
        // both times, the user list and the date label.
        ReqeustParams reqeustParams = (ReqeustParams) getIntent().getExtras().getSerializable("params");
        if (reqeustParams != null) {
            dataType = reqeustParams.getDataType();
            mBeginTime = reqeustParams.getBeginTime();
            mEndTime = reqeustParams.getEndTime();
            userList = reqeustParams.getUserList();
            tvSelectDate.setText(reqeustParams.getTvSelectContent());
        } else {
            tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        }
        // Without passed parameters this sends dataType "1", empty times and an empty user list,
        // so only dataType goes into the request.
        request2000018(dataType, mBeginTime, mEndTime, userList);
    }

    class WebView1PieInterface {
        Context mContext;

        public WebView1PieInterface(Context mContext) {
            this.mContext = mContext;
        }

        //js调用此方法获取饼形图配置参数
        @JavascriptInterface
        public String getChartOptions() {
            // Builds a fresh option on every call, so the JSON always reflects the current tab and
            // the latest response at the moment the page asks.
            return WebView1PieOptions().toString();
        }
    }

    //饼形图参数配置
    public GsonOption WebView1PieOptions() {
        // Requires mInOutBoundStatistics to be non-null; the title, legend and slices all read
        // from it.
        GsonOption option = new GsonOption();

        //饼形图提示信息
        option.tooltip().show(true).formatter("{b}");
        // The title has two lines, a label and the tab's total; for example an amount of 1200
        // gives "出库金额\n¥1200".
        if (currentIndex == 0) {
            option.title().text("出库金额" + "\n" + "¥" + mInOutBoundStatistics.getOutGoodsAmount());
        } else {
            option.title().text("出库数量" + "\n" + mInOutBoundStatistics.getOutGoodsMoveNum());
        }
        // The title sits horizontally centred at a fixed vertical offset of 125, below the ring,
        // which is centred at 25% of the chart height.
        option.title().x(X.center).y(125);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        //饼形图图例配置
        option.legend().setData(getPieLegendData());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        //设置饼形图基本属性及数据
        Pie pie = new Pie();
        // Centre at 50%/25% with inner radius 25% and outer radius 45%, which draws a ring (donut)
        // rather than a filled pie.
        pie.center("50%", "25%");
        pie.radius("25%", "45%");
        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(new Label().position(Position.inside).formatter("{d}%").color("#ffffff"));
        itemStyle.normal().labelLine().show(false);
        pie.itemStyle(itemStyle);
        // Legend entries and slice names come from the same string format, so ECharts can match
        // each legend item to its slice by name.
        pie.setData(getPieDataList());
        option.series(pie);
        return option;
    }

    //饼状图图例
    private List<LegendData> getPieLegendData() {
        List<LegendData> legendDatas = new ArrayList<>();
        if (currentIndex == 0) {
            // One legend entry per goods row. For example, a row with amount 30 against a total of
            // 120 gives a ratio of 0.25, which CommUtil.formatPercentage turns into the text shown
            // in parentheses.
            for (int i = 0; i < mInOutBoundStatistics.getOutGoodsAmountDetailsRows().size(); i++) {
                InOutBoundStatistics.OutGoodsAmountDetailsRowsBean outGoodsAmountDetailsRowsBean = mInOutBoundStatistics.getOutGoodsAmountDetailsRows().get(i);
                String res = CommUtil.formatPercentage(Double.valueOf(Double.valueOf(outGoodsAmountDetailsRowsBean.getGoodsAmount()) / Double.valueOf(mInOutBoundStatistics.getOutGoodsAmount())));
                // Entry format is "name：(share)\n¥(amount)"; this string must stay identical to
                // the slice name built in getPieDataList.
                legendDatas.add(new LegendData(outGoodsAmountDetailsRowsBean.getGoodsName() + "：(" + res + ")" + "\n" + "¥" + "(" + outGoodsAmountDetailsRowsBean.getGoodsAmount() + ")"));
            }
        } else {
            for (int i = 0; i < mInOutBoundStatistics.getOutGoodsMoveNumDetailsRows().size(); i++) {
                InOutBoundStatistics.OutGoodsMoveNumDetailsRowsBean outGoodsMoveNumDetailsRowsBean = mInOutBoundStatistics.getOutGoodsMoveNumDetailsRows().get(i);
                String res = CommUtil.formatPercentage(Double.valueOf(Double.valueOf(outGoodsMoveNumDetailsRowsBean.getGoodsMoveNum()) / Double.valueOf(mInOutBoundStatistics.getOutGoodsMoveNum())));
                legendDatas.add(new LegendData(outGoodsMoveNumDetailsRowsBean.getGoodsName() + "：(" + res + ")" + "\n" + "(" + outGoodsMoveNumDetailsRowsBean.getGoodsMoveNum() + ")"));
            }
        }
        return legendDatas;
    }

    //饼状图数据
    private List getPieDataList() {
        // Returns PieData items whose names equal the legend entries and whose values are the raw
        // per-goods amount or quantity.
        List<Object> list = new ArrayList<>();
        if (currentIndex == 0) {
            for (int i = 0; i < mInOutBoundStatistics.getOutGoodsAmountDetailsRows().size(); i++) {
                InOutBoundStatistics.OutGoodsAmountDetailsRowsBean outGoodsAmountDetailsRowsBean = mInOutBoundStatistics.getOutGoodsAmountDetailsRows().get(i);
                String res = CommUtil.formatPercentage(Double.valueOf(Double.valueOf(outGoodsAmountDetailsRowsBean.getGoodsAmount()) / Double.valueOf(mInOutBoundStatistics.getOutGoodsAmount())));
                // The slice value is the row's own amount, so ECharts computes the {d}% label from
                // the raw values and not from the formatted share.
                list.add(new PieData(outGoodsAmountDetailsRowsBean.getGoodsName() + "：(" + res + ")" + "\n" + "¥" + "(" + outGoodsAmountDetailsRowsBean.getGoodsAmount() + ")", outGoodsAmountDetailsRowsBean.getGoodsAmount()));
            }
        } else {
            for (int i = 0; i < mInOutBoundStatistics.getOutGoodsMoveNumDetailsRows().size(); i++) {
                InOutBoundStatistics.OutGoodsMoveNumDetailsRowsBean outGoodsMoveNumDetailsRowsBean = mInOutBoundStatistics.getOutGoodsMoveNumDetailsRows().get(i);
                String res = CommUtil.formatPercentage(Double.valueOf(Double.valueOf(outGoodsMoveNumDetailsRowsBean.getGoodsMoveNum()) / Double.valueOf(mInOutBoundStatistics.getOutGoodsMoveNum())));
                list.add(new PieData(outGoodsMoveNumDetailsRowsBean.getGoodsName() + "：(" + res + ")" + "\n" + "(" + outGoodsMoveNumDetailsRowsBean.getGoodsMoveNum() + ")", outGoodsMoveNumDetailsRowsBean.getGoodsMoveNum()));
            }
        }
        return list;
    }

    /**
     * Ignores null views, so a missing layout id does not fail the binding.
     */
    public void bindClickEvent(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Clears both tabs first, then highlights the requested one; an index other than 0 or 1 leaves
     * both tabs in the reset colour.
     */
    public void setIndicator(int currIndex) {
        resetIndicator();
        switch (currIndex) {
            case 0:
                indicator01.setVisibility(View.VISIBLE);
                tv01.setTextColor(getResources().getColor(R.color.com_blue));
                text_01_value.setTextColor(getResources().getColor(R.color.com_blue));
                break;
            case 1:
                indicator02.setVisibility(View.VISIBLE);
                tv02.setTextColor(getResources().getColor(R.color.com_blue));
                text_02_value.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }

    public void resetIndicator() {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        text_01_value.setTextColor(getResources().getColor(R.color.light_black));
        text_02_value.setTextColor(getResources().getColor(R.color.light_black));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_01:
                currentIndex = 0;
                setIndicator(currentIndex);
                // Before the first response there is no data, so the tap only changes the
                // highlight; the chart picks up the new currentIndex when data arrives.
                if (mInOutBoundStatistics != null) {
                    // Re-runs the page's chart function, which asks getChartOptions again and so
                    // switches between amount and quantity.
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.layout_02:
                currentIndex = 1;
                setIndicator(currentIndex);
                if (mInOutBoundStatistics != null) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            default:
                break;
        }
    }

    //弹窗选择日期
    private void showSelectDatePop() {
        SelectDatePopWindow popWindow = new SelectDatePopWindow(this);
        popWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String selectDate, String beginDate, String endDate) {
                // Each preset stores its range code and dates, but it passes empty begin and end
                // times to the request, so the server receives only dataType for these cases.
                switch (selectDate) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginDate + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        request2000018(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginDate + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        request2000018(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("最近七天（" + beginDate + "-" + endDate + "）  ∨");
                        request2000018(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本周（" + beginDate + "-" + endDate + "）  ∨");
                        request2000018(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("上周（" + beginDate + "-" + endDate + "）  ∨");
                        request2000018(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本月（" + beginDate + "-" + endDate + "）  ∨");
                        request2000018(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Only the custom range reformats the dates to yyyy-MM-dd, clears dataType
                        // and sends explicit beginTime and endTime.
                        String startDate = DateTimeUtil.formatDate(beginDate, "yyyy-MM-dd");
                        String endDate1 = DateTimeUtil.formatDate(endDate, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + startDate + "-" + endDate1 + "）  ∨");
                        dataType = "";
                        mBeginTime = startDate;
                        mEndTime = endDate1;
                        request2000018(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // The popup is anchored to relativeShowPop.
        popWindow.showPopupWindow(relativeShowPop);
    }

    //出库统计请求
    private void request2000018(String dataType, String beginDate, String endTime, List<String> users) {
        // Keys are added only for non-empty values, so an empty time or user list is omitted from
        // the request rather than sent blank.
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("dataType", dataType);
        if (!TextUtils.isEmpty(beginDate)) {
            maps.put("beginTime", beginDate);
        }
        if (!TextUtils.isEmpty(endTime)) {
            maps.put("endTime", endTime);
        }
        if (users.size() > 0) {
            maps.put("userIds", users);
        }
        // Sends the request under API code "2000018", tagged with className; the listener below
        // handles success, server error and failure.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000018", maps), "2000018", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                InOutBoundStatistics statistics = ParseResponse.getRespObj(result, InOutBoundStatistics.class);
                // If the response cannot be parsed, the previous data, tab values and chart are
                // kept unchanged.
                if (statistics == null) return;
                mInOutBoundStatistics = statistics;
                // Tab values are refreshed before the chart so that both show the same response.
                updateUI();
                mWebView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            mWebView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                mWebView1.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String apiCode, String errDesc) throws Exception {
                // A server error only shows its description in a toast; onFailure below does
                // nothing, so the previous data stays on screen.
                ToastUtil.showToast(errDesc);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });

    }

    private void updateUI() {
        text_01_value.setText("￥" + mInOutBoundStatistics.getOutGoodsAmount());
        text_02_value.setText(mInOutBoundStatistics.getOutGoodsMoveNum());
    }

    private void initWebView() {
        WebSettings webSettings1 = mWebView1.getSettings();
        // JavaScript must be enabled both for the chart page and for the interface registered
        // below.
        webSettings1.setJavaScriptEnabled(true);  //启用js
        webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings1.setSupportZoom(true);          //支持缩放
        webSettings1.setDisplayZoomControls(true); // 内置缩放控件
        mWebView1.setWebViewClient(new WebViewClient());
        // The name "Android" is the global object the page's script uses to call getChartOptions;
        // it is registered before the chart page is loaded.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        //加载图表页面
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());
    }
}
