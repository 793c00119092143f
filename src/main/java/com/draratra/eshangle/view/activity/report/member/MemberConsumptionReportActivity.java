/*
 * Shows a member consumption report: it requests API "2000009" for a chosen date range, fills four
 * summary text views and feeds two ECharts charts drawn inside WebViews. Each WebView loads the
 * same HTML page and gets a bridge object named "Android" whose getChartOptions builds option JSON
 * from mMemberConsumptionReport. After a successful response the page is told to draw through
 * javascript:loadALineChart(), which reads that field. The date popup rewrites dataType,
 * mBeginTime and mEndTime and requests again. The two detail links pass the current filter to
 * other screens as a serialized ReqeustParams.
 */
package com.draratra.eshangle.view.activity.report.member;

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

import com.github.abel533.echarts.AxisPointer;
import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.LineType;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.PointerType;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.data.ScatterData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Bar;
import com.github.abel533.echarts.series.Scatter;
import com.github.abel533.echarts.style.LineStyle;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.MemberConsumptionReport;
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
 * 描述：会员消费数据分析
 */
public class MemberConsumptionReportActivity extends BaseActivity {
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private TextView tv_totalNumber;
    private TextView tv_amount;
    private TextView tv_totalMembership;
    private TextView tv_newMembers;
    private WebView mWebView1;
    private WebView mWebView2;

    /**
     * Last parsed response. It is written only in onSuccess and read by updateUI and both chart
     * option builders, which assume it is non-null.
     */
    private MemberConsumptionReport mMemberConsumptionReport;

    /**
     * Range code sent to the server: "1" today, "2" yesterday, "3" last seven days, "4" this week,
     * "5" last week, "6" this month, "" custom. The initial "1" matches the "今日" label set in
     * initData.
     */
    private String dataType="1";
    /**
     * Range endpoints of the current selection, empty until a date is picked. For preset ranges
     * they are stored only for the detail screens; only the custom range sends them in the
     * request.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Passed to every request and to the detail screens; request2000009 adds it as "userIds" only
     * when it has at least one entry.
     */
    private List<String> userList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_member_analysis);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cached "datemark" entry when this screen is destroyed, so it does not carry
        // over to the next visit.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop=(RelativeLayout)findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView)findViewById(R.id.tv_select_date);
        tv_totalNumber = (TextView)findViewById(R.id.tv_totalNumber);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        tv_totalMembership = (TextView)findViewById(R.id.tv_totalMembership);
        tv_newMembers = (TextView)findViewById(R.id.tv_newMembers);
        mWebView1 = (WebView)findViewById(R.id.webview1);
        mWebView2 = (WebView)findViewById(R.id.webview2);
        // Called after both WebViews are looked up, because initWebView dereferences mWebView1 and
        // mWebView2.
        initWebView();
    }

    /**
     * Sets up both WebViews the same way and starts loading the chart page at once, usually before
     * report data has arrived. The drawing call is therefore deferred to the request callback.
     */
    private void initWebView(){
        // 启用支持 JavaScript
        WebSettings webSettings = mWebView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // 默认认为 WebView 已加载的网页
        mWebView1.setWebViewClient(new WebViewClient());
        // 加载网页图表
        mWebView1.addJavascriptInterface(new WebView1PieInterface(this), "Android");
        mWebView1.loadUrl(LoadUrlUtil.getHtmlPath());

        // 启用支持 JavaScript
        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings2.setSupportZoom(true);
        webSettings2.setDisplayZoomControls(true);
        // 默认认为 WebView 已加载的网页
        mWebView2.setWebViewClient(new WebViewClient());
        // 加载网页图表
        mWebView2.addJavascriptInterface(new WebView2PieInterface(this), "Android");
        mWebView2.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        // The date label and both detail links are all handled by onClick below.
        tvSelectDate.setOnClickListener(this);
        findViewById(R.id.tv_sale_info).setOnClickListener(this);
        findViewById(R.id.tv_refund_info).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvTitle.setText("会员消费");
        // The label shows today's date to match the initial dataType "1". Every label ends with "
        // ∨", and onClick copies the full text, arrow included, into the params.
        tvSelectDate.setText("今日（"+DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)+"）  ∨");
        // The first request sends only dataType "1", since both times are empty and userList has
        // no entries.
        request2000009(dataType,mBeginTime,mEndTime,userList);

    }
    /**
            * 描述：  会员消费
     */
    private void request2000009(String dataType,String beginTime,String endTime,List<String> userIds){
        // Request fields. dataType is always put, even when it is "" for a custom range; the times
        // and user ids are added only when non-empty.
        WeakHashMap<String, Object> reqStaffMap = new WeakHashMap<>();
        reqStaffMap.put("dataType", dataType);
        if (!TextUtils.isEmpty(beginTime)) {
            reqStaffMap.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            reqStaffMap.put("endTime", endTime);
        }
        // userIds must not be null, because its size is read directly.
        if (userIds.size()> 0) {
            reqStaffMap.put("userIds", userIds);
        }

        // "2000009" is both the API code packed into the params and the tag passed to reqAPI;
        // className identifies this screen to the request layer.
        RequestManager.reqAPI(MemberConsumptionReportActivity.this, RequestParamsManager
                .addParams(className, "2000009", reqStaffMap), "2000009",className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String desc) throws Exception {
                        // If parsing yields null, the method returns before touching the UI, so
                        // the previous report and charts stay on screen.
                        mMemberConsumptionReport = ParseResponse.getRespObj(desc, MemberConsumptionReport.class);
                        if (mMemberConsumptionReport == null) {
                            return;
                        }
                        updateUI();
                        // Covers a page that is still loading when data arrives: once progress
                        // reaches 100 the draw function runs. Each success installs a fresh client
                        // in place of the previous one.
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
                        // Covers a page that has already finished loading, including every later
                        // date change, so the charts redraw with the new report.
                        mWebView1.loadUrl("javascript:loadALineChart()");
                        mWebView2.loadUrl("javascript:loadALineChart()");
                    }
                    @Override
                    public void onError(String code, String desc) throws Exception {
                        // Server-side errors show the returned description as a toast. onFailure
                        // below is empty, so a failed call leaves the previous data shown.
                        ToastUtil.showToast(desc);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });

    }
    private void updateUI(){
        // Fields from the rows object are passed straight to setText; only the amount is
        // formatted.
        tv_totalNumber.setText(mMemberConsumptionReport.getRows().getTotalNumber());
        // Formats the amount with two decimals, so 12.5 becomes "￥12.50". getAmount must return a
        // floating-point number for %.2f to accept it.
        tv_amount.setText("￥"+String.format("%.2f",mMemberConsumptionReport.getRows().getAmount()));
        tv_totalMembership.setText(mMemberConsumptionReport.getRows().getTotalMembership());
        tv_newMembers.setText(mMemberConsumptionReport.getRows().getNewMembers());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A snapshot of the current filter is built on every click, including the date-label click
        // that does not use it.
        ReqeustParams params = new ReqeustParams();
        params.setTvSelectContent(tvSelectDate.getText().toString());
        params.setBeginTime(mBeginTime);
        params.setEndTime(mEndTime);
        params.setDataType(dataType);
        params.setUserList(userList);
        Bundle bundle =new Bundle();
        // putSerializable requires ReqeustParams to be Serializable; the detail screens receive it
        // under the key "params".
        bundle.putSerializable("params",params);
        switch (v.getId()) {
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            case R.id.tv_sale_info://会员消费明细
                startToActivity(new Intent(this, MemberSpendingDetailsActivity.class).putExtras(bundle));
                break;
            case R.id.tv_refund_info://会员变动明细
                startToActivity(new Intent(this, MemberChangeDetailsActivity.class).putExtras(bundle));
                break;
        }
    }

    private void showSelectDatePop() {
        // A new popup is created on each click; its listener writes the chosen range back into the
        // activity's fields.
        final SelectDatePopWindow selectPopWindow = new SelectDatePopWindow(this);
        selectPopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dataType, String startDate, String endDate) {
                // Switches on the label chosen in the popup. The parameter dataType hides the
                // field, hence the qualified MemberConsumptionReportActivity.this.dataType
                // assignments. A label not listed here changes nothing.
                switch (dataType) {
                    case "今日":
                        tvSelectDate.setText("今日（"+startDate+"）  ∨");
                        MemberConsumptionReportActivity.this.dataType="1";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        // Preset ranges send only the range code; the server derives the dates,
                        // while the stored start and end dates serve the label and the detail
                        // screens.
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（"+startDate+"）  ∨");
                        MemberConsumptionReportActivity.this.dataType="2";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);
                        break;
                    case "最近七天":
                        MemberConsumptionReportActivity.this.dataType="3";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("最近七天（" + startDate + "-" + endDate + "）  ∨");
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);

                        break;
                    case "本周":
                        MemberConsumptionReportActivity.this.dataType="4";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本周（" + startDate + "-" + endDate + "）  ∨");
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);

                        break;
                    case "上周":
                        MemberConsumptionReportActivity.this.dataType="5";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("上周（" + startDate + "-" + endDate + "）  ∨");
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);

                        break;
                    case "本月":
                        MemberConsumptionReportActivity.this.dataType="6";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        tvSelectDate.setText("本月（" + startDate + "-" + endDate + "）  ∨");
                        request2000009(MemberConsumptionReportActivity.this.dataType,"","", userList);

                        break;
                    case "自定义":
                        // Custom dates are reformatted to yyyy-MM-dd before display and sending.
                        // The empty dataType tells the request to rely on beginTime and endTime
                        // instead.
                        startDate = DateTimeUtil.formatDate(startDate, "yyyy-MM-dd");
                        endDate = DateTimeUtil.formatDate(endDate, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + startDate + "-" + endDate + "）  ∨");
                        MemberConsumptionReportActivity.this.dataType="";
                        mBeginTime = startDate;
                        mEndTime = endDate;
                        request2000009("", mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // The popup is anchored to relativeShowPop.
        selectPopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * 描述：会员消费图表
     */
    public GsonOption WebView1PieOptions() {
        // Splits the consumption distribution by sex: beans with sex "1" go to the 男 series and
        // every other value to 女. For example, sexes "1", "2", "1" give two male points and one
        // female point.
        List<MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean> manListSale =new ArrayList<>();
        List<MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean> womenListSale =new ArrayList<>();

        List<MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean> distribution = mMemberConsumptionReport.getRows().getMemberConsumptionDistribution();
        for(int i=0;i<distribution.size();i++){
            MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean bean = distribution.get(i);
            if(bean.getSex().equals("1")){
                manListSale.add(bean);
            }else {
                womenListSale.add(bean);
            }
        }
        // Each array is sized to its list, so every slot is filled by the loops below.
        ScatterData[] dataLabel10Values = new ScatterData[manListSale.size()], dataLabel11Values = new ScatterData[womenListSale.size()];
        for (int i =0;i<dataLabel10Values.length;i++){
            // Each point is (amount, number), matching the x axis "消费金额(元)" and the y axis "消费次数".
            dataLabel10Values[i] = new ScatterData(manListSale.get(i).getAmount(),manListSale.get(i).getNumber());
        }

        for (int j=0;j<dataLabel11Values.length;j++){
            dataLabel11Values[j] = new ScatterData(womenListSale.get(j).getAmount(),womenListSale.get(j).getNumber());
        }
        GsonOption option = new GsonOption();
        option.title().setText("会员消费分布");
        option.title().x(X.left);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        option.tooltip()
                .showDelay(0)
                .axisPointer(new AxisPointer().show(true).type(PointerType.cross)
                        .lineStyle(new LineStyle().type(LineType.dashed).width(1)));
        option.legend("男", "女");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);

        ValueAxis valueAxis =new ValueAxis();
        // X labels are rotated -40 degrees to keep long amounts from overlapping. scale(true) lets
        // both axes start near the data rather than at zero.
        valueAxis.setAxisLabel(new AxisLabel().rotate(-40));
        valueAxis.scale(true);
        valueAxis.setName("消费金额(元)");
        option.xAxis(valueAxis);
        ValueAxis valueAxis1 =new ValueAxis();
        valueAxis1.scale(true);
        valueAxis1.setName("消费次数");

        option.yAxis(valueAxis1);


        Scatter scatter0 = new Scatter("男");
        scatter0.data(dataLabel10Values);

        Scatter scatter1 = new Scatter("女");
        scatter1.data(dataLabel11Values);

        option.series(scatter0, scatter1);
        // 80px margins on all four sides leave room for the title, legend and rotated axis labels.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

    /**
     * 描述：会员分布
     */
    public GsonOption WebView2PieOptions() {
        // Three parallel lists: index i in each comes from the same MemberConsumptionBean.
        List<Double> totalMoney =new ArrayList<>();//消费金额
        List<Double>  numberOfPen =new ArrayList<>();//消费次数
        List<Integer>  memberNumber =new ArrayList<>();//人数
        // Element i of getMemberConsumption is plotted under the i-th of the six category labels
        // below. Its order must match them, and with fewer than six entries the trailing
        // categories get no bars.
        for(int i=0;i<mMemberConsumptionReport.getRows().getMemberConsumption().size();i++){
            MemberConsumptionReport.RowsBean.MemberConsumptionBean bean = mMemberConsumptionReport.getRows().getMemberConsumption().get(i);
            totalMoney.add(bean.getTotalMoney());
            numberOfPen.add(bean.getNumberOfPen());
            memberNumber.add(bean.getMemberNumber());

        }
        GsonOption option = new GsonOption();
        option.title().setText("会员分布");
        option.title().x(X.left);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);
        // An axis trigger shows all three series' values for the hovered category in one tooltip.
        option.tooltip().trigger(Trigger.axis);

        option.legend( "消费金额", "消费次数", "会员人数");
        option.legend().x(X.right);
        option.calculable(true);
        // Fixed category labels; the bars are matched to them only by position.
        option.xAxis(new CategoryAxis()
                .data("新顾客", "维护期顾客", "活跃顾客", "流失顾客", "睡眠顾客", "一般顾客"));
        // One value axis is shared by amounts, counts and member numbers, so all three are drawn
        // on the same scale.
        option.yAxis(new ValueAxis());

        Bar bar0 = new Bar("消费金额");
        bar0.setData(totalMoney);

        Bar bar1 = new Bar("消费次数");
        bar1.setData(numberOfPen);

        Bar bar2 = new Bar("会员人数");
        bar2.setData(memberNumber);

        option.series(bar0, bar1,bar2);
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);
        return option;
    }


    class WebView1PieInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        public WebView1PieInterface(Context c) {
            mContext = c;
        }

        /**
         * The interface defined in the HTML to provide the data needed to draw the
         * chart
         */
        @JavascriptInterface
        public String getChartOptions() {
            // Called by page JavaScript on the WebView's bridge thread. It rebuilds the option
            // from the current report on every call and returns the GsonOption's JSON text.
            return WebView1PieOptions().toString();
        }
    }
    class WebView2PieInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        public WebView2PieInterface(Context c) {
            mContext = c;
        }

        /**
         * The interface defined in the HTML to provide the data needed to draw the
         * chart
         */
        @JavascriptInterface
        public String getChartOptions() {
            // Same as the first bridge, but returns the bar chart option from WebView2PieOptions,
            // which also needs mMemberConsumptionReport to be set.
            return WebView2PieOptions().toString();
        }
    }
}
