/*
 * Shows a discount-amount report as two ECharts charts, each hosted in its own WebView: a donut
 * pie that splits the total into six discount kinds, and a smoothed area line chart of the same
 * six kinds per returned row. Date and source choices, made in two popups and a picker activity,
 * all end in request2000007. That method stores the parsed OfferReport in mOfferReport and then
 * asks both pages to run loadALineChart. Page script can call back through the JavaScript
 * interface registered as "Android", whose getChartOptions builds option JSON from mOfferReport at
 * the moment of the call. The first request fires on resume only while the fragment is visible and
 * no report is held; later requests come from filter changes.
 */
package com.draratra.eshangle.view.activity.report.transaction.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Pie;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.report.entity.OfferReport;
import com.draratra.eshangle.view.activity.report.transaction.activity.SelectDepartmentActivity;
import com.draratra.eshangle.view.widget.SelectDatePopWindow2;
import com.draratra.eshangle.view.widget.SelectDepartmentPopWindow2;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 优惠金额统计
 */
public class OfferReportFragment extends BaseFragment {
    /**
     * Root layout inflated in onCreateView; initView looks up every child view in it, so it must
     * be assigned before super.onCreateView(view) runs.
     */
    private View view;
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate, tvSelectDepartment;
    private WebView webViewOfferPie, webViewOfferLine;

    /**
     * Last parsed response, null until a request succeeds; onResume treats null as "not loaded
     * yet", and both option builders read it directly when the page asks for options.
     */
    private OfferReport mOfferReport;
    /**
     * Sent as userIds only when non-empty, so an empty list means all sources; the picker result
     * replaces this list object rather than filling it.
     */
    private List<String> userList = new ArrayList<>();//用户编号集合
    /**
     * Position strings handed back to the popups so they reopen with the previous choice marked;
     * the listeners overwrite them on each pick.
     */
    private String dateDialogIndex = "";//弹窗点击位置
    private String departmentIndex = "";//部门点击位置
    /**
     * An empty value marks the custom range, and onActivityResult relies on that to decide whether
     * to send mBeginTime and mEndTime.
     */
    private String dataType = "1";//类型：1.今日，2.昨日，3.最近七天，4.本周，5.上周，6.本月，自定义为空
    /**
     * Both presets and custom store their times here, but presets send empty strings to the
     * server, so these reach the request only for custom ranges, in onActivityResult, and in
     * onResume, which passes them as stored.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are applied; the lint warning for
        // this is suppressed above.
        view = inflater.inflate(R.layout.fragment_offer_report, null);
        super.onCreateView(view);
        return view;
    }

    /**
     * In a pager the fragment can already be resumed when it becomes visible, so onResume is
     * called by hand to run the first-load check at that point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only once: after a successful parse mOfferReport stays non-null, so later
        // visibility changes do not refetch, while an error or a null parse leaves it null and the
        // next resume tries again.
        if (getUserVisibleHint() && mOfferReport == null) {
            request2000007(dataType, mBeginTime, mEndTime, userList);
        }
    }

    @Override
    protected void initView() {
        relativeShowPop = view.findViewById(R.id.relative_show_pop);
        tvSelectDate = view.findViewById(R.id.tv_select_date);
        tvSelectDepartment = view.findViewById(R.id.tv_select_department);
        webViewOfferPie = view.findViewById(R.id.webView_offer_pie);
        webViewOfferLine = view.findViewById(R.id.webView_offer_line);
        initWebView();
    }

    /**
     * Both WebViews are set up the same way and load the same HTML page; each gets its own
     * interface object under the same name "Android", so one page script gets pie options in one
     * view and line options in the other.
     */
    private void initWebView() {
        WebSettings webSettings = webViewOfferPie.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // A plain WebViewClient keeps page navigation inside the WebView instead of passing URLs
        // to another app.
        webViewOfferPie.setWebViewClient(new WebViewClient());
        webViewOfferPie.addJavascriptInterface(new OfferPieInterface(getActivity()), "Android");
        webViewOfferPie.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings webSettingsLine = webViewOfferLine.getSettings();
        webSettingsLine.setJavaScriptEnabled(true);
        webSettingsLine.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettingsLine.setSupportZoom(true);
        webSettingsLine.setDisplayZoomControls(true);
        webViewOfferLine.setWebViewClient(new WebViewClient());
        webViewOfferLine.addJavascriptInterface(new OfferLineInterface(getActivity()), "Android");
        webViewOfferLine.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The starting label matches the default dataType "1" and shows the current date, before
        // any popup choice is made.
        tvSelectDate.setText("今日" + "（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）" + "  ∨");
        tvSelectDepartment.setText("数据来源" + "  ∨");
    }

    /**
     * 2000007 - 优惠金额
     */
    private void request2000007(String dataType, String beginTime, String endTime, List<String> userIds) {
        // dataType is always sent, even when empty; beginTime and endTime are added only when
        // non-empty, and userIds only when the list has entries. For example, choosing 昨日 with no
        // source gives just dataType "2", while a custom range gives an empty dataType plus both
        // dates.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("dataType", dataType);//类型：1.今日，2.昨日，3.最近七天，4.本周，5.上周，6.本月，自定义为空
        if (!TextUtils.isEmpty(beginTime)) {
            map.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        if (userIds.size() > 0) {
            map.put("userIds", userIds);
        }
        // The returned map replaces the local one, so the request is sent with whatever common
        // parameters addParams adds for this class and code.
        map = RequestParamsManager.addParams(className, "2000007", map);
        RequestManager.reqAPI(getActivity(), map, "2000007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String resCode, String resData) throws Exception {
                // A null parse also clears any earlier report, so the charts keep their last
                // drawing but the next onResume will request again.
                mOfferReport = ParseResponse.getRespObj(resData, OfferReport.class);
                if (mOfferReport == null) {
                    return;
                }
                // If a page is still loading when data arrives, the direct call below cannot reach
                // its script; re-running loadALineChart when progress hits 100 draws the chart
                // once loading ends, and also on any later reload.
                webViewOfferPie.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int i) {
                        if (i == 100) {
                            webViewOfferPie.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webViewOfferLine.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int i) {
                        if (i == 100) {
                            webViewOfferLine.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                // These direct calls cover pages that had already finished loading before the
                // response came back.
                webViewOfferPie.loadUrl("javascript:loadALineChart()");
                webViewOfferLine.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String resCode, String resData) throws Exception {
                // The server's error text is shown to the user as it is.
                ToastUtil.showToast(resData);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_date:
                showSelectDatePop();
                break;

            case R.id.tv_select_department:
                showSelectDepartmentPop();
                break;

            default:
                break;
        }
    }

    /**
     * 所有来源 clears the user list and refetches with the current date filter. 选择来源 opens the picker
     * with the current list (an ArrayList, hence the Serializable cast), and its answer arrives in
     * onActivityResult under request code 1031; any other label only records the index.
     */
    private void showSelectDepartmentPop() {
        SelectDepartmentPopWindow2 popWindow = new SelectDepartmentPopWindow2(getActivity(), departmentIndex);
        popWindow.setISelectDepartmentListener(new SelectDepartmentPopWindow2.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String department, String index) {
                departmentIndex = index;
                switch (department) {
                    case "所有来源":
                        userList.clear();
                        request2000007(dataType, mBeginTime, mEndTime, userList);
                        break;

                    case "选择来源":
                        startActivityForResult(new Intent(getActivity(), SelectDepartmentActivity.class)
                                .putExtra("userList", (Serializable) userList), 1031);
                        break;

                    default:
                        break;
                }
            }
        });
        popWindow.showPopupWindow(relativeShowPop);
    }

    private void showSelectDatePop() {
        // Each preset sets dataType 1 to 6, updates the label, stores time1 and time2, and
        // requests with empty dates so the range follows from dataType; single-day presets show
        // time1 only, and range presets show time1-time2.
        SelectDatePopWindow2 popWindow = new SelectDatePopWindow2(getActivity(), dateDialogIndex);
        popWindow.setISelectDateListener(new SelectDatePopWindow2.ISelectDateListener() {
            @Override
            public void onSelectDate(String resDate, String time1, String time2, String index) {
                dateDialogIndex = index;
                switch (resDate) {
                    case "今日":
                        tvSelectDate.setText("今日" + "（" + time1 + "）" + "  ∨");
                        dataType = "1";//类型：1.今日，2.昨日，3.最近七天，4.本周，5.上周，6.本月，自定义为空
                        mBeginTime = time1;
                        mEndTime = time2;
                        // Example: 今日 sends dataType "1" with no beginTime or endTime, plus
                        // userIds only if sources were picked.
                        request2000007(dataType, "", "", userList);
                        break;

                    case "昨日":
                        tvSelectDate.setText("昨日" + "（" + time1 + "）" + "  ∨");
                        dataType = "2";
                        mBeginTime = time1;
                        mEndTime = time2;
                        request2000007(dataType, "", "", userList);
                        break;

                    case "最近七天":
                        dataType = "3";
                        mBeginTime = time1;
                        mEndTime = time2;
                        tvSelectDate.setText("最近七天" + "（" + time1 + "-" + time2 + "）" + "  ∨");
                        request2000007(dataType, "", "", userList);
                        break;

                    case "本周":
                        dataType = "4";
                        mBeginTime = time1;
                        mEndTime = time2;
                        tvSelectDate.setText("本周" + "（" + time1 + "-" + time2 + "）" + "  ∨");
                        request2000007(dataType, "", "", userList);
                        break;

                    case "上周":
                        dataType = "5";
                        mBeginTime = time1;
                        mEndTime = time2;
                        tvSelectDate.setText("上周" + "（" + time1 + "-" + time2 + "）" + "  ∨");
                        request2000007(dataType, "", "", userList);
                        break;

                    case "本月":
                        dataType = "6";
                        mBeginTime = time1;
                        mEndTime = time2;
                        tvSelectDate.setText("本月" + "（" + time1 + "-" + time2 + "）" + "  ∨");
                        request2000007(dataType, "", "", userList);
                        break;

                    case "自定义":
                        // Custom is the only branch that sends dates: dataType becomes empty, and
                        // both times are reformatted to yyyy-MM-dd before they are stored, shown
                        // and sent.
                        dataType = "";
                        time1 = DateTimeUtil.formatDate(time1, "yyyy-MM-dd");
                        time2 = DateTimeUtil.formatDate(time2, "yyyy-MM-dd");
                        mBeginTime = time1;
                        mEndTime = time2;
                        tvSelectDate.setText("自定义" + "（" + time1 + "-" + time2 + "）" + "  ∨");
                        request2000007(dataType, time1, time2, userList);
                        break;

                    default:
                        break;
                }
            }
        });
        popWindow.showPopupWindow(relativeShowPop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the source picker's request code with an OK result and non-null data; a
        // cancelled picker leaves userList and the charts as they were.
        if (requestCode == 1031) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker returns the chosen user numbers under the "department" extra, and
                    // they replace the list sent as userIds.
                    userList = data.getStringArrayListExtra("department");
                    // Cases 1 to 6 behave the same: they repeat the preset with no dates. The
                    // default case is the empty dataType of a custom range, which resends the
                    // stored dates.
                    switch (dataType) {
                        case "1":
                            request2000007(dataType, "", "", userList);
                            break;

                        case "2":
                            request2000007(dataType, "", "", userList);
                            break;

                        case "3":
                            request2000007(dataType, "", "", userList);
                            break;

                        case "4":
                            request2000007(dataType, "", "", userList);
                            break;

                        case "5":
                            request2000007(dataType, "", "", userList);
                            break;

                        case "6":
                            request2000007(dataType, "", "", userList);
                            break;

                        default:
                            request2000007("", mBeginTime, mEndTime, userList);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 饼图
     */
    public GsonOption OfferPieOptions() {
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}({d}%)");
        // Each amount is a string parsed with Double.valueOf; e.g. 10.5, 2, 0.3, 0, 5 and 1.2 sum
        // to 19.0, shown as ¥19.00 by the %.2f format in the title.
        double total = Double.valueOf(mOfferReport.getDiscountAmount()) + Double.valueOf(mOfferReport.getIntegralDeduction()) +
                Double.valueOf(mOfferReport.getMoling()) + Double.valueOf(mOfferReport.getManualReduction()) +
                Double.valueOf(mOfferReport.getActivityPreferences()) + Double.valueOf(mOfferReport.getGoodsPreferences());
        // The title is centered both ways so it sits in the donut's hole, which is made by the
        // 20%–40% radius below.
        option.title().text("优惠金额" + "\n" + "¥" + String.format("%.2f", total)).x(X.center).y(Y.center)
                .textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);
        // Legend entries embed the raw amount strings and must equal the PieData names exactly,
        // because ECharts links legend items to slices by name.
        option.legend("会员优惠：¥" + mOfferReport.getDiscountAmount(), "积分抵扣：¥" + mOfferReport.getIntegralDeduction(), "抹零优惠：¥" + mOfferReport.getMoling(),
                "手动减免：¥" + mOfferReport.getManualReduction(), "活动优惠：¥" + mOfferReport.getActivityPreferences(), "商品优惠：¥" + mOfferReport.getGoodsPreferences());
        option.legend().orient(Orient.horizontal).x(X.center).y(Y.bottom);
        Pie pie = new Pie();
        pie.center("50%", "50%").radius("20%", "40%");
        pie.data(new PieData("会员优惠：¥" + mOfferReport.getDiscountAmount(), Double.valueOf(mOfferReport.getDiscountAmount())));
        pie.data(new PieData("积分抵扣：¥" + mOfferReport.getIntegralDeduction(), Double.valueOf(mOfferReport.getIntegralDeduction())));
        pie.data(new PieData("抹零优惠：¥" + mOfferReport.getMoling(), Double.valueOf(mOfferReport.getMoling())));
        pie.data(new PieData("手动减免：¥" + mOfferReport.getManualReduction(), Double.valueOf(mOfferReport.getManualReduction())));
        pie.data(new PieData("活动优惠：¥" + mOfferReport.getActivityPreferences(), Double.valueOf(mOfferReport.getActivityPreferences())));
        pie.data(new PieData("商品优惠：¥" + mOfferReport.getGoodsPreferences(), Double.valueOf(mOfferReport.getGoodsPreferences())));
        // ECharts draws every sector with at least this angle, so very small non-zero amounts stay
        // visible beside large ones.
        pie.minAngle(1);
        option.series(pie);
        return option;
    }

    class OfferPieInterface {
        Context mContext;

        public OfferPieInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return OfferPieOptions().toString();
        }
    }

    /**
     * 折线图
     */
    public GsonOption OfferLineOptions() {
        String startTime, endTime;
        // The first and last rows' dateTime values set the range in the title; with no rows both
        // are null and the title falls back to 时间区间.
        List<OfferReport.RowsBean> rows = mOfferReport.getRows();
        if (rows.size() > 0) {
            startTime = rows.get(0).getDateTime();
            endTime = rows.get(rows.size() - 1).getDateTime();
        } else {
            startTime = null;
            endTime = null;
        }
        List<String> category = new ArrayList<>();//星期
        List<Double> dataDiscount = new ArrayList<>();//会员优惠金额
        List<Double> dataIntegral = new ArrayList<>();//积分抵扣金额
        List<Double> dataMoling = new ArrayList<>();//抹零优惠金额
        List<Double> dataManual = new ArrayList<>();//手动减免金额
        List<Double> dataActivity = new ArrayList<>();//活动优惠金额
        List<Double> dataGoods = new ArrayList<>();//商品优惠金额

        category.clear();
        dataDiscount.clear();
        dataIntegral.clear();
        dataMoling.clear();
        dataManual.clear();
        dataActivity.clear();
        dataGoods.clear();

        // Each row adds one x-axis category (its week value) and one point to each of the six
        // series, so all seven lists keep the same length and stay aligned by index.
        for (int i = 0; i < rows.size(); i++) {
            OfferReport.RowsBean rowsBean = rows.get(i);
            category.add(rowsBean.getWeek());
            dataDiscount.add(Double.valueOf(rowsBean.getDiscountAmount()));
            dataIntegral.add(Double.valueOf(rowsBean.getIntegralDeduction()));
            dataMoling.add(Double.valueOf(rowsBean.getMoling()));
            dataManual.add(Double.valueOf(rowsBean.getManualReduction()));
            dataActivity.add(Double.valueOf(rowsBean.getActivityPreferences()));
            dataGoods.add(Double.valueOf(rowsBean.getGoodsPreferences()));
        }

        GsonOption option = new GsonOption();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // A midnight time is appended to each date so the converter receives a full date-time
            // string, which it renders as MM月dd日.
            option.title().text("优惠金额趋势" + "\n" + DateTimeUtil.convertTimeToFormat(startTime + " 00:00:00", "MM月dd日")
                    + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日")).x(X.center).textStyle()
                    .color("rgba(102,102,102,1)")
                    .fontSize(13)
                    .fontWeight(FontWeight.bolder);
        } else {
            option.title().text("优惠金额趋势" + "\n" + "时间区间").x(X.center)
                    .textStyle()
                    .color("rgba(102,102,102,1)")
                    .fontSize(13)
                    .fontWeight(FontWeight.bolder);
        }

        option.tooltip().trigger(Trigger.axis);
        // These names must match the Line series names below so that tapping a legend item toggles
        // the matching line.
        option.legend("会员优惠", "积分抵扣", "抹零优惠", "手动减免", "活动优惠", "商品优惠");
        option.legend().orient(Orient.horizontal).x(X.center).y(Y.bottom);
        option.calculable(true);
        CategoryAxis categoryAxis = new CategoryAxis();
        // With boundaryGap off, the first and last points sit on the axis edges instead of in the
        // middle of a category band.
        categoryAxis.boundaryGap(false).setData(category);
        option.xAxis(categoryAxis);//x 轴数据
        option.yAxis(new ValueAxis());//y 轴数据

        Line line = new Line("会员优惠");
        // Smooth curves with the default area style fill the space under each line; the same setup
        // repeats for all six series.
        line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line.setData(dataDiscount);

        Line line1 = new Line("积分抵扣");
        line1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line1.setData(dataIntegral);

        Line line2 = new Line("抹零优惠");
        line2.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line2.setData(dataMoling);

        Line line3 = new Line("手动减免");
        line3.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line3.setData(dataManual);

        Line line4 = new Line("活动优惠");
        line4.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line4.setData(dataActivity);

        Line line5 = new Line("商品优惠");
        line5.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line5.setData(dataGoods);

        option.series(line, line1, line2, line3, line4, line5);

        // A fixed 350 px plot height with 80 px margins on every side; the bottom margin keeps the
        // plot clear of the legend placed at the bottom.
        Grid grid = new Grid();
        grid.setHeight(350);
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);
        return option;
    }

    /**
     * Bridge for the line page, working like the pie bridge but returning OfferLineOptions JSON to
     * the script in the other WebView.
     */
    class OfferLineInterface {
        Context mContext;

        public OfferLineInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return OfferLineOptions().toString();
        }
    }

}
