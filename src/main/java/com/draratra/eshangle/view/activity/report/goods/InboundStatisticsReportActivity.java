/*
 * Shows an inbound-goods statistics report: it asks API "2000018" for totals and per-goods
 * breakdowns over a chosen date range and user list, shows the two totals as tabs, and draws a pie
 * chart of the selected total in a WebView. initData takes optional request settings from the
 * intent and sends the first request. A successful response is stored in mInOutBoundStatistics,
 * fills the tab values and calls the page's loadALineChart script. The bridge registered as
 * "Android" exposes getChartOptions to the page script, which builds the chart from currentIndex
 * and the stored response. Tab clicks change currentIndex and redraw only once data exists. A date
 * choice from the popup updates the range fields and sends the request again.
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
import com.github.abel533.echarts.Title;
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

public class InboundStatisticsReportActivity extends BaseActivity{

    private String dataType="1";//日期类型；1：今日；2：昨日;3:最近七天;4:本周;5：上周;6:本月;空：自定义
    private String mBeginTime = "";//开始时间
    private String mEndTime = "";//结束日期
    private List<String> userList=new ArrayList<>();//用户id列表

    private FrameLayout layout_01,layout_02,layout_03;
    private TextView tv01,tv02,text_01_value,text_02_value;
    private View indicator01,indicator02;
    /**
     * Selected tab and chart metric: 0 is inbound amount and 1 is inbound quantity. setIndicator
     * and all three chart builders read it.
     */
    private int currentIndex=0;
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private WebView mWebView1;

    /**
     * Last successfully parsed response, null until the first success. The chart builders
     * dereference it without a check, so the chart script is only triggered after it is set.
     */
    private InOutBoundStatistics mInOutBoundStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_bound_statistics_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "datemark" entry from this activity's cache when the screen is destroyed.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        layout_01 = (FrameLayout)findViewById(R.id.layout_01);
        layout_02 = (FrameLayout)findViewById(R.id.layout_02);
        layout_03 = (FrameLayout)findViewById(R.id.layout_03);
        tv01= (TextView)findViewById(R.id.text_01);
        tv02= (TextView)findViewById(R.id.text_02);
        text_01_value = (TextView)findViewById(R.id.text_01_value);
        text_02_value = (TextView)findViewById(R.id.text_02_value);
        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);
        bindClickEvent(layout_01);
        bindClickEvent(layout_02);
        bindClickEvent(layout_03);
        // Must run after the indicator and text fields above are assigned, because setIndicator
        // writes to all of them.
        setIndicator(currentIndex);
        relativeShowPop=(RelativeLayout)findViewById(R.id.relative_show_pop);
        tvSelectDate= (TextView)findViewById(R.id.tv_select_date);
        mWebView1= (WebView)findViewById(R.id.webview1);
        initWebView();
    }

    public void bindClickEvent(View view)
    {
        // A layout without the id gives null, and this check skips it instead of throwing.
        if(view != null)
        {
            view.setOnClickListener(this);
        }
    }

    public void setIndicator(int index)
    {
        // Both tabs go back to light_black with hidden indicators first, so only the chosen one
        // ends up highlighted. An index other than 0 or 1 leaves both tabs plain.
        resetIndicator();
        switch (index)
        {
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

    public void resetIndicator()
    {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        text_01_value.setTextColor(getResources().getColor(R.color.light_black));
        text_02_value.setTextColor(getResources().getColor(R.color.light_black));
    }

    private void initWebView() {
        WebSettings settings1 = mWebView1.getSettings();
        //能够执行Javascript脚本
        settings1.setJavaScriptEnabled(true);
        //可以被自动打开
        settings1.setJavaScriptCanOpenWindowsAutomatically(true);
        settings1.setSupportZoom(true);
        settings1.setDisplayZoomControls(true);
        // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
        // handing it to a browser.
        mWebView1.setWebViewClient(new WebViewClient());
        // A bridge object becomes visible to the page on its next load, so it has to be added
        // before the loadUrl below.
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("入库统计");
        // When the caller sent "params", its date type, range, users and label replace the field
        // defaults. Otherwise the label shows today's date and dataType stays "1".
        ReqeustParams reqeustParams = (ReqeustParams)getIntent().getExtras().getSerializable("params");
        if(null!=reqeustParams){
            dataType=reqeustParams.getDataType();
            mBeginTime=reqeustParams.getBeginTime();
            mEndTime=reqeustParams.getEndTime();
            userList=reqeustParams.getUserList();
            tvSelectDate.setText(reqeustParams.getTvSelectContent());
        }else{
            tvSelectDate.setText("今日（" +DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)+"）  ∨");
        }
        // The first request uses whatever the fields hold after the branch above.
        request2000018(dataType,mBeginTime,mEndTime,userList);
    }

    //获取入库统计数据
    private void request2000018(String dataType, String beginTime,String endTime, List<String> userList) {
        WeakHashMap<String, Object> reqParam = new WeakHashMap<>();
        reqParam.put("dataType",dataType);
        // Empty begin and end times are left out. Preset ranges therefore send only dataType, and
        // only a custom range sends explicit dates.
        if(!TextUtils.isEmpty(beginTime)) {
            reqParam.put("beginTime", beginTime);
        }
        if(!TextUtils.isEmpty(endTime)) {
            reqParam.put("endTime", endTime);
        }
        // The user filter is sent only when at least one id is present. userList must not be null
        // here.
        if(userList.size()>0) {
            reqParam.put("userIds", userList);
        }
        // "2000018" serves as both the API code and the request tag. className comes from the base
        // activity.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000018", reqParam),
                "2000018", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String method, String json) throws Exception {
                        InOutBoundStatistics statistics=ParseResponse.getRespObj(json, InOutBoundStatistics.class);
                        // A response that parses to null leaves the previous data, totals and
                        // chart as they were.
                        if(null==statistics){
                            return;
                        }
                        mInOutBoundStatistics=statistics;
                        updateUI();

                        // If the page is still loading, the script call below may run before
                        // loadALineChart exists. This client repeats the call once progress
                        // reaches 100. Each success installs a new client, replacing the previous
                        // one.
                        mWebView1.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) {
                                    mWebView1.loadUrl("javascript:loadALineChart()");
                                }
                            }
                        });
                        // Covers the case where the page has already finished loading and no
                        // further progress events will come.
                        mWebView1.loadUrl("javascript:loadALineChart()");
                    }

                    @Override
                    public void onError(String method, String json) throws Exception {
                        // The error payload is shown to the user as given.
                        ToastUtil.showToast(json);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void updateUI() {
        // The amount gets a ￥ prefix. The quantity is passed through as returned.
        this.text_01_value.setText("￥"+mInOutBoundStatistics.getInvGoodsAmount());
        this.text_02_value.setText(mInOutBoundStatistics.getInvGoodsMoveNum());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tab cases redraw only when data exists, because building the chart dereferences
        // mInOutBoundStatistics. Clicks on other views, including layout_03, fall through with no
        // action here.
        switch (v.getId()) {
            case R.id.layout_01:
                currentIndex=0;
                setIndicator(currentIndex);
                if(null!=mInOutBoundStatistics) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.layout_02:
                currentIndex=1;
                setIndicator(currentIndex);
                if(null!=mInOutBoundStatistics) {
                    mWebView1.loadUrl("javascript:loadALineChart()");
                }
                break;
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
        }
    }

    /**
     * The popup reports a type label and begin/end times. Each preset stores the times only for
     * the label and sends empty dates, so the range follows from dataType. For example, "最近七天"
     * sets dataType "3" and shows "最近七天（begin-end）". A custom range formats both times as
     * yyyy-MM-dd, clears dataType and sends the formatted dates.
     */
    private void showSelectDatePop(){
        SelectDatePopWindow selectDatePopWindow =new SelectDatePopWindow(this);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String type, String beginTime, String endTime) {
                switch (type){
                    case "今日":
                        tvSelectDate.setText("今日（"+beginTime+"）  ∨");
                        dataType="1";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000018(dataType, "", "",userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（"+beginTime+"）  ∨");
                        dataType="2";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000018(dataType, "", "",userList);
                        break;
                    case "最近七天":
                        dataType="3";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("最近七天（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType, "", "",userList);
                        break;
                    case "本周":
                        dataType="4";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType, "", "",userList);
                        break;
                    case "上周":
                        dataType="5";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("上周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType, "", "",userList);
                        break;
                    case "本月":
                        dataType="6";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本月（"+beginTime+"-"+endTime+"）  ∨");
                        request2000018(dataType, "", "",userList);
                        break;
                    case "自定义":
                        // These locals shadow the fields of the same names. That is why the
                        // assignments below qualify the fields with
                        // InboundStatisticsReportActivity.this.
                        String mBeginTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String mEndTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（"+mBeginTime+"-"+mEndTime+"）  ∨");
                        dataType="";
                        InboundStatisticsReportActivity.this.mBeginTime=mBeginTime;
                        InboundStatisticsReportActivity.this.mEndTime=mEndTime;
                        request2000018(dataType, InboundStatisticsReportActivity.this.mBeginTime, InboundStatisticsReportActivity.this.mEndTime,userList);
                        break;
                }
            }
        });

        // The popup is anchored to relativeShowPop.
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * Object exposed to the page script as "Android". The WebView calls its annotated method on
     * its own background thread, which then reads currentIndex and mInOutBoundStatistics.
     */
    class WebView1PieInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {
            // Returns the option's string form for the page's chart script to consume.
            return WebView1PieOptions().toString();
        }
    }

    /**
     * Builds the pie-chart option for the selected tab. The title shows that tab's total, and the
     * legend runs horizontally, centred at the bottom. The tooltip formatter "{b}" shows a slice's
     * name, which is the same long label the legend uses.
     */
    public GsonOption WebView1PieOptions() {
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");

        if(currentIndex==0){
            option.title().text("入库金额" + "\n¥" + mInOutBoundStatistics.getInvGoodsAmount());
        }else{
            option.title().text("入库数量" + "\n" + mInOutBoundStatistics.getInvGoodsMoveNum());
        }

        // The title is centred horizontally and placed 125 pixels from the top, with a fixed grey
        // colour.
        option.title().x(X.center).y(125);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.legend().setData(getPieLegendData());
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        Pie pie = new Pie();
        // An inner radius of 25% and an outer radius of 45% draw a ring. Its centre at 25% height
        // keeps it above the bottom legend.
        pie.center("50%", "25%").radius("25%", "45%");

        ItemStyle itemStyle = new ItemStyle();
        // Slice labels sit inside the ring in white and show each slice's percentage, so label
        // lines are hidden.
        itemStyle.normal().label(new Label().position(Position.inside).formatter("{d}%").color("#ffffff"))
                .labelLine().show(false);
        pie.itemStyle(itemStyle);
        pie.setData(getPieDataList());
        option.series(pie);
        return option;
    }

    /**
     * ECharts links legend entries to slices by exact name. These strings therefore have to match
     * those built in getPieDataList character for character.
     */
    private List<LegendData> getPieLegendData()
    {
        List<LegendData> legendDataList = new ArrayList<>();
        if(currentIndex==0) {
            for (int i = 0; i < mInOutBoundStatistics.getInvGoodsAmountDetailsRows().size(); i++) {
                InOutBoundStatistics.InvGoodsAmountDetailsRowsBean bean=mInOutBoundStatistics.getInvGoodsAmountDetailsRows().get(i);
                // Each share is the item value divided by the tab's total, then formatted. For
                // example, a goods amount of 200 out of 800 gives 0.25 for formatPercentage. The
                // legend text is then the goods name with that share and "(¥200)" on a second
                // line.
                String d = CommUtil.formatPercentage((Double.valueOf(bean.getGoodsAmount()) / Double.valueOf(mInOutBoundStatistics.getInvGoodsAmount())));
                legendDataList.add(new LegendData(bean.getGoodsName() + "：(" + d + ")\n(¥"+bean.getGoodsAmount()+")"));
            }
        }else{
            for (int i = 0; i < mInOutBoundStatistics.getInvGoodsMoveNumDetailsRows().size(); i++) {
                InOutBoundStatistics.InvGoodsMoveNumDetailsRowsBean bean=mInOutBoundStatistics.getInvGoodsMoveNumDetailsRows().get(i);
                // Same share calculation for quantities. The label omits the ¥ sign, so this tab's
                // names differ from the amount tab's.
                String d = CommUtil.formatPercentage((Double.valueOf(bean.getGoodsMoveNum()) / Double.valueOf(mInOutBoundStatistics.getInvGoodsMoveNum())));
                legendDataList.add(new LegendData(bean.getGoodsName() + "：(" + d + ")\n(" + bean.getGoodsMoveNum()+")"));
            }
        }
        return legendDataList;
    }

    /**
     * Slice names repeat the legend text, and each slice's value is the raw amount or quantity.
     * ECharts computes the "{d}%" label from these values, not from the preformatted share.
     */
    private List getPieDataList()
    {
        List<PieData> PieDataList = new ArrayList<>();
        if(currentIndex==0) {
            for (int i = 0; i < mInOutBoundStatistics.getInvGoodsAmountDetailsRows().size(); i++) {
                InOutBoundStatistics.InvGoodsAmountDetailsRowsBean bean=mInOutBoundStatistics.getInvGoodsAmountDetailsRows().get(i);
                String d = CommUtil.formatPercentage((Double.valueOf(bean.getGoodsAmount()) / Double.valueOf(mInOutBoundStatistics.getInvGoodsAmount())));
                // The value passed as the slice size is the goods amount itself, so slices stay
                // proportional to the amounts.
                PieDataList.add(new PieData(bean.getGoodsName() + "：(" + d + ")\n(¥"+bean.getGoodsAmount()+")", bean.getGoodsAmount()));
            }
        }else{
            for (int i = 0; i < mInOutBoundStatistics.getInvGoodsMoveNumDetailsRows().size(); i++) {
                InOutBoundStatistics.InvGoodsMoveNumDetailsRowsBean bean=mInOutBoundStatistics.getInvGoodsMoveNumDetailsRows().get(i);
                String d = CommUtil.formatPercentage((Double.valueOf(bean.getGoodsMoveNum()) / Double.valueOf(mInOutBoundStatistics.getInvGoodsMoveNum())));
                // For the quantity tab, each goods quantity becomes its slice's value.
                PieDataList.add(new PieData(bean.getGoodsName() + "：(" + d + ")\n("+bean.getGoodsMoveNum()+")", bean.getGoodsMoveNum()));
            }
        }
        return PieDataList;
    }

}
