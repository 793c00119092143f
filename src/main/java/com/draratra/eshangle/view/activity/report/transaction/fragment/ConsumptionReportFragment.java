/*
 * Shows a consumption report as a pie chart of member versus walk-in amounts and a line chart of
 * per-row trends, each drawn in its own WebView from a local HTML page. initWebView gives each
 * WebView a bridge object named "Android" and loads the page. request2000006 fetches the report
 * into mConsumptionReport and then runs the page's loadALineChart script in both views. The
 * bridges' getChartOptions methods build GsonOption JSON from mConsumptionReport, so the success
 * callback sets that field before it triggers the script. The date and department pop-ups update
 * the shared selection state (dataType, mBeginTime, mEndTime, userList) and then request the
 * report again with it.
 */
package com.draratra.eshangle.view.activity.report.transaction.fragment;

import android.app.Activity;
import android.annotation.SuppressLint;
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
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.LoadUrlUtil;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.report.entity.ConsumptionReport;
import com.draratra.eshangle.view.activity.report.transaction.activity.SelectDepartmentActivity;
import com.draratra.eshangle.view.widget.SelectDatePopWindow2;
import com.draratra.eshangle.view.widget.SelectDepartmentPopWindow2;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 消费报表界面
 */
public class ConsumptionReportFragment extends BaseFragment {

    /**
     * Root layout kept here by onCreateView, because initView finds every widget through this
     * field.
     */
    private View view;

    // 日期选择
    private RelativeLayout relativeShowPop;
    /**
     * The date label doubles as the tap target and is rewritten with the chosen range each time a
     * date option is picked.
     */
    private TextView tvSelectDate;

    //部门选择
    private TextView tvSelectDepartment;

    // 饼状图
    private WebView webViewConsumptionPie;

    //折线图
    private WebView webViewConsumptionLine;

    //请求返回数据
    private ConsumptionReport mConsumptionReport;

    //部门选择
    private List<String> userList = new ArrayList<>();

    //记录选择时间，用于二次修改
    private String dateDialogIndex = "";
    //记录选择部门，用于二次修改
    private String departmentIndex = "";
    //时间区间，接口需要
    private String mBeginTime = "";
    /**
     * The last picked range, stored for every date choice. Presets send empty dates to the server,
     * so these reach the request only for a custom range, for the "all sources" reload, or for the
     * default branch of onActivityResult. dataType holds "1" to "6" for the presets and "" for a
     * custom range.
     */
    private String mEndTime = "";

    //日期选中标识
    private String dataType = "1";

    /**
     * The layout is inflated without a parent, which the lint suppression covers. The root is
     * stored in view before being handed to the base class.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consumption_report, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering from the default EventBus happens when the view is torn down, after the
        // base class cleanup.
        EventBus.getDefault().unregister(this);
    }
    /**
     * When a pager page becomes visible while the fragment is already resumed, onResume is called
     * by hand so the first-load check still runs.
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
        // Data loads only when the page is visible and no report is held yet. The first request
        // therefore uses dataType "1", empty dates and an empty user list, and later loads come
        // from the pop-up selections.
        if (getUserVisibleHint()) {
            //请求数据接口
            if (mConsumptionReport == null) {
                // A null parse result also leaves this field null, so the next visible onResume
                // requests again.
                request2000006(dataType,mBeginTime,mEndTime,userList);
            }
        }
    }


    @Override
    protected void initView() {
        //日期
        relativeShowPop = (RelativeLayout) view.findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) view.findViewById(R.id.tv_select_date);
        //部门
        tvSelectDepartment = (TextView) view.findViewById(R.id.tv_select_department);
        //饼状图
        webViewConsumptionPie = (WebView) view.findViewById(R.id.webView_consumption_pie);
        //折线图
        webViewConsumptionLine = (WebView) view.findViewById(R.id.webView_consumption_line);
        //init web view
        initWebView();
    }

    /**
     * Both views get identical settings and their own bridge under the same JS name "Android". The
     * shared HTML page therefore calls getChartOptions and receives the chart meant for its own
     * view. The page is loaded here, before any data exists.
     */
    private void initWebView() {
        //饼状图
        WebSettings webSettings = webViewConsumptionPie.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // A plain WebViewClient keeps page navigation inside the WebView instead of handing URLs
        // to an external browser.
        webViewConsumptionPie.setWebViewClient(new WebViewClient());
        //给js注册对象
        webViewConsumptionPie.addJavascriptInterface(new ConsumptionPieInterface(getActivity()), "Android");//本地对象映射到js的Android上
        webViewConsumptionPie.loadUrl(LoadUrlUtil.getHtmlPath());

        //折线图
        WebSettings webLine = webViewConsumptionLine.getSettings();
        webLine.setJavaScriptEnabled(true);
        webLine.setJavaScriptCanOpenWindowsAutomatically(true);
        webLine.setSupportZoom(true);
        webLine.setDisplayZoomControls(true);
        webViewConsumptionLine.setWebViewClient(new WebViewClient());
        //给js注册对象
        webViewConsumptionLine.addJavascriptInterface(new ConsumptionLineInterface(getActivity()), "Android");
        webViewConsumptionLine.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {
        //日期
        tvSelectDate.setOnClickListener(this);
        //部门
        tvSelectDepartment.setOnClickListener(this);
    }

    /**
     * These default labels match the initial state: dataType "1" for today and no sources chosen.
     */
    @Override
    protected void initData() {
        //设置默认时间为当前时间
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");

        //部门选择默认值
        tvSelectDepartment.setText("数据来源  ∨");

    }

    /**
     * 请求服务端消费报表数据接口
     * @param dataType 当dataType为空、null的时候需要传递时间区间
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param userIds 选中的用户
     */
    private void request2000006(String dataType,String beginTime,String endTime,List<String> userIds) {
        // dataType is always sent, even as "". The dates are added only when non-empty, and
        // userIds only when the list has entries, so a cleared list omits the key entirely.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("dataType",dataType);
        if (!TextUtils.isEmpty(beginTime)) {
            params.put("beginTime",beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime",endTime);
        }
        if (userIds.size() > 0) {
            params.put("userIds",userIds);
        }

        // The interface code "2000006" is passed both to addParams and to reqAPI, together with
        // the base class's className.
        params = RequestParamsManager.addParams(className, "2000006",params);
        RequestManager.reqAPI(getActivity(), params, "2000006", className,true,new NetStatusListener() {
            @Override
            public void onSuccess(String responseCode, String json) throws Exception {
                // The parsed report replaces the previous one before any chart script runs,
                // because both bridges read this field when the page calls back.
                mConsumptionReport = ParseResponse.getRespObj(json, ConsumptionReport.class);
                if (mConsumptionReport == null) {
                    return;
                }

                //饼状图
                webViewConsumptionPie.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webViewConsumptionPie.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                //折线图
                webViewConsumptionLine.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webViewConsumptionLine.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                // Each run makes the page fetch fresh options through its bridge, so the charts
                // are redrawn from the newly stored report.
                webViewConsumptionPie.loadUrl("javascript:loadALineChart()");
                webViewConsumptionLine.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String responseCode, String message) throws Exception {
                // A server error only shows its message, and onFailure does nothing, so in both
                // cases the charts keep their previous content.
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two selector labels are registered in initListener, so these are the only ids
        // routed here.
        switch (v.getId()) {
            // 选择时间
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            // 选择部门
            case R.id.tv_select_department:
                showSelectDepartmentPop();
                break;
        }
    }

    /**
     * 显示选择部门的弹窗
     */
    private void showSelectDepartmentPop() {
        // departmentIndex is passed in so the pop-up reopens with the previously chosen option.
        SelectDepartmentPopWindow2 selectDepartmentPopWindow = new SelectDepartmentPopWindow2(getActivity(),departmentIndex);
        selectDepartmentPopWindow.setISelectDepartmentListener(new SelectDepartmentPopWindow2.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String departmentType,String index) {
                departmentIndex = index;
                // "All sources" clears userList and reloads with the current dataType and the
                // stored range. Unlike the date presets, this reload sends mBeginTime and mEndTime
                // whenever they are non-empty. "Choose sources" opens SelectDepartmentActivity
                // with the current list, and its result comes back under request code 1031.
                switch (departmentType) {
                    case "所有来源":
                        userList.clear();
                        request2000006(dataType,mBeginTime,mEndTime,userList);
                        break;
                    case "选择来源":
                        Intent intent = new Intent(getActivity(), SelectDepartmentActivity.class);
                        // The cast to Serializable is needed because putExtra has no List
                        // overload.
                        intent.putExtra("userList", (Serializable) userList);
                        startActivityForResult(intent,1031);
                        break;
                }
            }
        });
        selectDepartmentPopWindow.showPopupWindow(relativeShowPop);

    }

    /**
     * 显示选择日期的弹窗
     */
    private void showSelectDatePop() {
        // dateDialogIndex lets the pop-up reopen with the last chosen option highlighted.
        SelectDatePopWindow2 selectDatePopWindow = new SelectDatePopWindow2(getActivity(),dateDialogIndex);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow2.ISelectDateListener() {

            @Override
            public void onSelectDate(String dateType, String beginTime, String endTime,String index) {
                dateDialogIndex = index;
                // Each preset maps to a fixed dataType ("1" today through "6" this month) and
                // requests with empty dates, so only dataType describes the period. For example,
                // picking this week stores dataType "4" and sends {dataType:"4"} plus userIds if
                // any are chosen. The range is still stored for later reloads.
                switch (dateType) {
                    case "今日":
                        //界面赋值
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        //dataType需要改变
                        dataType = "1";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        //dataType需要改变
                        dataType = "2";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "最近七天":
                        //dataType需要改变
                        dataType = "3";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "本周":
                        //dataType需要改变
                        dataType = "4";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        //界面设置
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "上周":
                        //dataType需要改变
                        dataType = "5";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        //界面设置
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "本月":
                        //dataType需要改变
                        dataType = "6";
                        //时间区间设置
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        //界面设置
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        //接口调用
                        request2000006(dataType,"","",userList);
                        break;
                    case "自定义":
                        // The custom range is reformatted to yyyy-MM-dd once and reused for the
                        // label, the stored range and the request. This lets onActivityResult
                        // resend exactly the same dates.
                        String beginDate = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String endDate = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        //界面显示使用
                        tvSelectDate.setText("自定义（" + beginDate + "-" + endDate + "）  ∨");
                        //dataType需要改变
                        dataType = "";
                        //时间区间设置
                        mBeginTime = beginDate;
                        mEndTime = endDate;
                        //接口调用
                        request2000006("",beginDate,endDate,userList);
                        break;
                }
            }
        });
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //勾选用户列表返回
            case 1031:
                // A cancelled selection leaves userList and the chart unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        //部门用户
                        userList = data.getStringArrayListExtra("department");
                        // Presets "1" to "6" reload with empty dates. Any other value, which is
                        // the "" set by a custom range, falls to default and resends the stored
                        // range with an empty dataType.
                        switch (dataType) {
                            case "1":
                                request2000006(dataType,"","",userList);
                                break;
                            case "2":
                                request2000006(dataType,"","",userList);
                                break;
                            case "3":
                                request2000006(dataType,"","",userList);
                                break;
                            case "4":
                                request2000006(dataType,"","",userList);
                                break;
                            case "5":
                                request2000006(dataType,"","",userList);
                                break;
                            case "6":
                                request2000006(dataType,"","",userList);
                                break;
                            default:
                                request2000006("",mBeginTime,mEndTime,userList);
                                break;
                        }
                    }


                }
                break;
        }
    }


    /**
     * 给饼状图传递参数，使用百分比显示占比并绘制饼状图
     * @param member 会员消费金额
     * @param visitor 散客消费金额
     */
    public GsonOption ConsumptionPieOptions(String member, String visitor) {

        // Double.valueOf throws for null or non-numeric text, so both amounts must arrive as
        // numeric strings.
        double mMember = Double.valueOf(member);
        double mVisitor = Double.valueOf(visitor);
        double total = mMember + mVisitor;
        double memberRatio = 0.00,visitorRatio= 0.00;

        //这里判断如果分母为0，则显示为分为0运算时会出现NaN
        if (total == 0) {
            memberRatio = 0.00;
            visitorRatio = 0.00;
        } else {
            memberRatio = mMember/total;
            visitorRatio = mVisitor/total;
        }


        /******************************
         * 饼状图相关设置
         ******************************/
        GsonOption option = new GsonOption();
        // The {b} formatter shows the item name, which here is the full legend text including the
        // ratio and amount.
        option.tooltip().show(true).formatter("{b}");

        //设置标题的位置
        option.title().text("消费占比");
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        //图例
        option.legend("会员："+"("+ CommUtil.formatPercentage(memberRatio) +")"+"\n"+"(¥"+mMember+")","散客："+"("+ CommUtil.formatPercentage(visitorRatio) +")"+"\n"+"(¥"+mVisitor+")");
        option.legend().orient(Orient.vertical);
        option.legend().x(X.right);

        // The pie is centred in the view with a 40% radius, which leaves room for the
        // right-aligned vertical legend.
        Pie pie = new Pie();
        pie.center("50%","50%");
        pie.radius("40%");

        //添加数据和name
        pie.data(new PieData("会员："+"("+ CommUtil.formatPercentage(memberRatio) +")"+"\n"+"(¥"+mMember+")",mMember));
        pie.data(new PieData("散客："+"("+ CommUtil.formatPercentage(visitorRatio) +")"+"\n"+"(¥"+mVisitor+")",mVisitor));

        //设置最小角度
        pie.minAngle(1);

        //扇区内显示白色百分比标签，不显示引导线
        ItemStyle itemStyle = new ItemStyle();
        // {d} is the percentage that ECharts computes itself, drawn in white inside the slice. A
        // minAngle of 1 keeps a near-zero share visible as a sliver.
        Label label = new Label().position(Position.inside).formatter("{d}%").color("#ffffff");
        itemStyle.normal().label(label).labelLine().show(false);
        pie.itemStyle(itemStyle);
        option.series(pie);
        return option;

    }

    /**
     * 给折线图传递参数，并显示折线图
     * @param rows 列表集合
     */
    public GsonOption ConsumptionLineOptions(List<ConsumptionReport.RowsBean> rows) {
        //日期选择
        String beginDate = null, endDate = null;
        //日期选择显示使用
        int size = rows.size();
        // The title range comes from the first and last rows, so rows are assumed to be in date
        // order. An empty list leaves both dates null and falls back to the generic title.
        if (size > 0) {
            beginDate = rows.get(0).getDateTime();
            endDate = rows.get(rows.size() -1).getDateTime();
        }

        //折线图参数
        List<String> week = new ArrayList<String>();
        List<Number> member = new ArrayList<Number>();
        List<Number> visitor = new ArrayList<Number>();

        //刷新数据
        week.clear();
        member.clear();
        visitor.clear();
        //遍历填充数据
        for (int i = 0;i<rows.size();i++) {
            // Empty amounts become 0.0 so that every row adds one point to each series. This keeps
            // week, member and visitor the same length, so x labels line up with their values.
            ConsumptionReport.RowsBean rowsBean = rows.get(i);
            week.add(rowsBean.getWeek());
            //剔除空字符串
            if (TextUtils.isEmpty(rowsBean.getMember())) {
                member.add(Double.valueOf("0.0"));
            } else {
                member.add(Double.valueOf(rowsBean.getMember()));
            }
            //剔除空字符串
            if (TextUtils.isEmpty(rowsBean.getVisitor())) {
                visitor.add(Double.valueOf("0.0"));
            } else {
                visitor.add(Double.valueOf(rowsBean .getVisitor()));
            }
        }

        /**
         * 设置折线图参数
         */
        GsonOption option = new GsonOption();
        //显示日期选择
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            // " 00:00:00" is appended to turn the row date into a full date-time for
            // convertTimeToFormat, which then yields month and day only.
            String startDate = DateTimeUtil.convertTimeToFormat(beginDate + " 00:00:00", "MM月dd日");
            String endTime = DateTimeUtil.convertTimeToFormat(endDate + " 00:00:00", "MM月dd日");
            option.title().text("消费趋势" + "\n" + startDate + "-" + endTime);
        } else {
            //没有日期时显示默认标题
            option.title().text("消费趋势" + "\n时间区间");
        }
        //抬头放置
        option.title().x(X.center);
        //这里可以设置下抬头文字的颜色、字体、样式
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        //按坐标轴触发提示框
        option.tooltip().trigger(Trigger.axis);
        //图例
        option.legend("会员(元)","散客(元)");
        option.legend().orient(Orient.vertical);
        option.legend().x(X.right);

        // calculable turns on ECharts drag-recalculation for this chart.
        option.calculable(true);

        //设置X轴
        CategoryAxis categoryAxis = new CategoryAxis();
        //设置两端是否留白
        categoryAxis.boundaryGap(false);
        //设置X轴时间区间
        categoryAxis.setData(week);
        //添加X轴
        option.xAxis(categoryAxis);
        //添加Y轴
        option.yAxis(new ValueAxis());

        //第一条数据
        Line line = new Line("会员(元)");
        // Smoothed lines with the default area fill are used for both series, so they differ only
        // in name and data.
        line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line.setData(member);
        //第二条数据
        Line line1 = new Line("散客(元)");
        line1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line1.setData(visitor);

        //给所有数据绑定、刷新
        option.series(line,line1);
        //设置图表边距
        Grid grid = new Grid();
        // A margin of 80 on every side leaves space for the two-line title and the right-side
        // legend.
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        //将整个图的大小设置进去
        option.setGrid(grid);
        return option;
    }

    /**
     * 折线图js交互客户端
     */
    class ConsumptionLineInterface {

        Context mContext;

        public ConsumptionLineInterface(Context context) {
            this.mContext = context;
        }

        /**
         *注册到webView的js内部，通过js调用此方法
         * @return 图表option信息的json字串
         */
        @JavascriptInterface
        public String getChartOptions(){
            //json数据，将option转换为json字串
            GsonOption gsonOption = ConsumptionLineOptions(mConsumptionReport.getRows());
            // This runs on the WebView's JavaScript bridge thread, not the UI thread. It rebuilds
            // the option from whatever mConsumptionReport holds at call time and returns it as
            // JSON for the page.
            return gsonOption.toString();
        }
    }


    /**
     * 饼状图js交互客户端
     */
    class ConsumptionPieInterface {

        Context mContext;

        public ConsumptionPieInterface(Context context) {
            this.mContext = context;
        }

        /**
         * 注册到webView的js内部，通过js调用此方法
         * @return 图表option信息的json字串
         */
        @JavascriptInterface
        public String getChartOptions(){
            //json数据，将option转换为json字串
            GsonOption gsonOption = ConsumptionPieOptions(mConsumptionReport.getMember(),mConsumptionReport.getVisitor());
            // The pie is rebuilt from the report's total member and visitor amounts on each call,
            // on the bridge thread, and returned as JSON.
            return gsonOption.toString();
        }
    }
}
