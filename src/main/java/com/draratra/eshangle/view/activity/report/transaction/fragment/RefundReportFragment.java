/*
 * Shows a refund report as four ECharts charts, each drawn inside its own WebView. Every WebView
 * loads the page from LoadUrlUtil.getHtmlPath() and gets a bridge object named Android, whose
 * getChartOptions returns the JSON options that Options1 through Options4 build from the shared
 * mRefundReport. request060063 sends the current period type, optional custom dates and selected
 * source ids to API 060063, then stores the parsed result, updates the two summary titles and asks
 * each page to run loadALineChart. The date popup, the source popup and the source-selection
 * activity result each change dataType, the stored times or userList, then call request060063
 * again. The first load happens lazily, once the fragment is both visible and resumed.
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
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.FontWeight;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.Position;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.code.Y;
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
import com.draratra.eshangle.view.activity.report.entity.RefundReport;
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

/**
 * 交易 - 退款
 */
public class RefundReportFragment extends BaseFragment {

    /**
     * Anchor view that both the date popup and the source popup are shown against.
     */
    private RelativeLayout relativeShowPop;
    /**
     * WebViews 1 to 4 show, in order, the refund summary pie (Options1), the refund trend lines
     * (Options2), the recharge refund pie (Options3) and the recharge refund trend lines
     * (Options4); the pairing is fixed by which Interface class each one receives in initWebView.
     */
    private WebView webView1;
    private WebView webView2;
    private WebView webView3;
    private WebView webView4;

    private TextView tvSelectDate;
    private TextView tvSelectDepartment;
    /**
     * Text headers for the two summary charts; onSuccess rewrites them on each response with the
     * date range taken from the returned rows.
     */
    private TextView webView_title1;
    private TextView webView_title2;

    private View view;//页面加载

    /**
     * Latest parsed response shared by all four Options builders; null until a request succeeds
     * with a parsable body, and onResume uses that null to decide whether to load.
     */
    private RefundReport mRefundReport;
    /**
     * Selected source ids; an empty list means every source, and request060063 then leaves the
     * userIds parameter out.
     */
    private List<String> userList = new ArrayList<>();

    //选择年月日下标-popwindow
    private String dateDialogIndex = "";
    //选择部门下标-popwindow
    private String departmentIndex = "";
    //今日(1)、昨日(2)、最近七天(3)、本周(4)、上周(5)、本月(6)
    private String dataType = "1";
    //开始时间(自定义模板使用)
    private String mBeginTime = "";
    //结束时间(自定义模板使用)
    private String mEndTime = "";

    /**
     * In a pager, a fragment that is already resumed gets no new onResume when it is swiped into
     * view, so this forwards to onResume by hand to give the lazy first load a chance to run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                onResume();
            }
        }
    }

    /**
     * Fetches only when the page is visible and nothing has been loaded yet, so returning to the
     * tab does not re-request; filter changes call request060063 directly instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (null == mRefundReport) {
                request060063(dataType, mBeginTime, mEndTime, userList);
            }
        }
    }

    /**
     * Inflates without a parent, hence the lint suppression, and keeps the root in the view field.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //页面加载
        view = inflater.inflate(R.layout.fragment_turnover_report, null);
        // The view field is assigned before this call because initView reads it, so it must be set
        // before any setup callback runs.
        super.onCreateView(view);
        return view;
    }

    /**
     * Looks up all widgets from the inflated root, then configures the WebViews so their pages are
     * already loading before any report data arrives.
     */
    @Override
    protected void initView() {
        relativeShowPop = view.findViewById(R.id.relative_show_pop);
        tvSelectDate = view.findViewById(R.id.tv_select_date);
        tvSelectDepartment = view.findViewById(R.id.tv_select_department);
        webView1 = view.findViewById(R.id.webView1);
        webView2 = view.findViewById(R.id.webView2);
        webView3 = view.findViewById(R.id.webView3);
        webView4 = view.findViewById(R.id.webView4);
        webView_title1 = view.findViewById(R.id.webView_title1);
        webView_title2 = view.findViewById(R.id.webView_title2);
        initWebView();
    }

    /**
     * Applies the same settings to all four WebViews; only the bridge class differs. Each WebView
     * has its own JavaScript context, so reusing the name Android in all four does not clash.
     */
    private void initWebView() {
        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);//支持缩放控制
        // A plain WebViewClient keeps page navigation inside the WebView instead of handing it to
        // an external browser.
        webView1.setWebViewClient(new WebViewClient());
        //把java对象映射到js中去
        webView1.addJavascriptInterface(new Interface1(getActivity()), "Android");
        // All four pages load the same path, so every difference between the charts comes from the
        // options each bridge returns.
        String htmlPath = LoadUrlUtil.getHtmlPath();
        webView1.loadUrl(htmlPath);


        // Second WebView, set up like the first but bridged to Options2.
        WebSettings webSettings1 = webView2.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings1.setSupportZoom(true);
        webSettings1.setDisplayZoomControls(true);//支持缩放控制
        webView2.setWebViewClient(new WebViewClient());
        //把java对象映射到js中去
        webView2.addJavascriptInterface(new Interface2(getActivity()), "Android");
        String htmlPath2 = LoadUrlUtil.getHtmlPath();
        webView2.loadUrl(htmlPath2);

        // Third WebView, bridged to Options3.
        WebSettings webSettings2 = webView3.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings2.setSupportZoom(true);
        webSettings2.setDisplayZoomControls(true);//支持缩放控制
        webView3.setWebViewClient(new WebViewClient());
        //把java对象映射到js中去
        webView3.addJavascriptInterface(new Interface3(getActivity()), "Android");
        String htmlPath3 = LoadUrlUtil.getHtmlPath();
        webView3.loadUrl(htmlPath3);


        // Fourth WebView, bridged to Options4.
        WebSettings webSettings3 = webView4.getSettings();
        webSettings3.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings3.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings3.setSupportZoom(true);
        webSettings3.setDisplayZoomControls(true);//支持缩放控制
        webView4.setWebViewClient(new WebViewClient());
        //把java对象映射到js中去
        webView4.addJavascriptInterface(new Interface4(getActivity()), "Android");
        String htmlPath4 = LoadUrlUtil.getHtmlPath();
        webView4.loadUrl(htmlPath4);
    }


    /**
     * Both labels route to onClick, which chooses the popup by view id.
     */
    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The initial label matches the default dataType "1" (today) and shows the current date in
        // DATE_FORMAT_DATE.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）" + "  ∨");
        tvSelectDepartment.setText("数据来源  ∨");
    }

    /**
     * 获取退款报表数据
     */
    private void request060063(String dataType, String beginTime, String endTime, List<String> list) {
        // Optional keys are added only when they have a value, so a preset period sends just
        // dataType and lets the server work out the range.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();

        //根据类型
        paramsMap.put("dataType", dataType);
        //开始时间
        if (!TextUtils.isEmpty(beginTime)) {
            // Only the custom branches pass non-empty times; the presets pass empty strings, so
            // this key is left out for them.
            paramsMap.put("beginTime", beginTime);
        }
        //结束时间
        if (!TextUtils.isEmpty(endTime)) {
            paramsMap.put("endTime", endTime);
        }
        //员工id
        if (list.size() > 0) {
            // The whole id list goes in as one value; an empty selection leaves the key out
            // entirely.
            paramsMap.put("userIds", list);
        }


        // Adds the shared request parameters for endpoint 060063 and replaces the map with the
        // result.
        paramsMap = RequestParamsManager.addParams(className, "060063", paramsMap);

        // Success, error and failure are handled in the listener below.
        RequestManager.reqAPI(getActivity(), paramsMap, "060063", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String respObj) throws Exception {
                // The field is overwritten even when parsing yields null; the early return then
                // leaves the titles and charts as they were, and because the field is null again,
                // the next visible onResume retries the request.
                mRefundReport = ParseResponse.getRespObj(respObj, RefundReport.class);
                if (null == mRefundReport) {
                    return;
                }

                String beginDataTime = null;
                String endDataTime = null;
                // The rows are taken in the order the server returns them: the first row's date is
                // treated as the start of the range and the last row's date as its end.
                if (mRefundReport.getRows().size() > 0) {
                    beginDataTime = mRefundReport.getRows().get(0).getDateTime();
                    endDataTime = mRefundReport.getRows().get(mRefundReport.getRows().size() - 1).getDateTime();

                }

                // Each date string gets " 00:00:00" appended so it can be converted to MM月dd日,
                // giving a header such as "退货汇总" followed by a "MM月dd日-MM月dd日" range. Without
                // rows, a fixed placeholder line is shown instead.
                if (!TextUtils.isEmpty(beginDataTime) && !TextUtils.isEmpty(endDataTime)) {
                    webView_title1.setText("退货汇总" + "\n"
                            + DateTimeUtil.convertTimeToFormat(beginDataTime + " 00:00:00", "MM月dd日") + "-" +
                            DateTimeUtil.convertTimeToFormat(endDataTime + " 00:00:00", "MM月dd日"));

                    webView_title2.setText("充值退回汇总" + "\n"
                            + DateTimeUtil.convertTimeToFormat(beginDataTime + " 00:00:00", "MM月dd日") + "-" +
                            DateTimeUtil.convertTimeToFormat(endDataTime + " 00:00:00", "MM月dd日"));

                } else {
                    webView_title1.setText("退货汇总" + "\n时间区间");
                    webView_title2.setText("充值退回汇总" + "\n时间区间");
                }

                // If the page is still loading, a script call made now has nothing to run against,
                // so the chart is drawn again when progress reaches 100.
                webView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                // Draws at once for a page that has already finished loading. Together with the
                // progress callback, this covers both orders of page load and response arrival.
                webView1.loadUrl("javascript:loadALineChart()");

                // Same two-step redraw for the refund trend page.
                webView2.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView2.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView2.loadUrl("javascript:loadALineChart()");

                // Same two-step redraw for the recharge refund pie page.
                webView3.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView3.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView3.loadUrl("javascript:loadALineChart()");

                // Same two-step redraw for the recharge refund trend page.
                webView4.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView4.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView4.loadUrl("javascript:loadALineChart()");
            }

            @Override
            public void onError(String tag, String message) throws Exception {
                // A server-side error is only shown as a toast; mRefundReport and the charts keep
                // their previous values.
                ToastUtil.showToast(message);
            }

            // A transport failure is ignored, so the screen keeps showing the last successful
            // report.
            @Override
            public void onFailure() throws Exception {

            }
        });

    }


    /**
     * Only the two filter labels are handled; any other id falls through after the base class has
     * handled the click.
     */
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
        }

    }

    /**
     * 数据来源
     */
    private void showSelectDepartmentPop() {
        // The last chosen index is passed in so the popup opens with the previous choice marked.
        SelectDepartmentPopWindow2 selectDepartmentPopWindow2 = new SelectDepartmentPopWindow2(getActivity(), departmentIndex);
        selectDepartmentPopWindow2.setISelectDepartmentListener(new SelectDepartmentPopWindow2.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String title, String titleIndex) {

                departmentIndex = titleIndex;
                // The choice is matched on its display text; any title other than these two
                // changes only departmentIndex.
                switch (title) {
                    case "所有来源":
                        // Clearing the selection makes the next request omit userIds. The stored
                        // dates are sent only when dataType is empty (custom); otherwise empty
                        // strings make the server use the preset type.
                        userList.clear();
                        request060063(dataType, TextUtils.isEmpty(dataType) ? mBeginTime : "",
                                TextUtils.isEmpty(dataType) ? mEndTime : "", userList);
                        break;
                    case "选择来源":
                        // The current selection is handed to the picker. Request code 1031 must
                        // match the check in onActivityResult, or the picked ids are never
                        // applied.
                        Intent intent = new Intent(getActivity(), SelectDepartmentActivity.class);
                        intent.putExtra("userList", (Serializable) userList);
                        startActivityForResult(intent, 1031);
                        break;
                }
            }
        });
        selectDepartmentPopWindow2.showPopupWindow(relativeShowPop);
    }

    /**
     * 选择数据类型
     */
    private void showSelectDatePop() {
        // The last chosen date index is passed in so the popup reopens on it.
        SelectDatePopWindow2 selectDatePopWindow2 = new SelectDatePopWindow2(getActivity(), dateDialogIndex);
        selectDatePopWindow2.setISelectDateListener(new SelectDatePopWindow2.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateType, String startTime, String endTime, String indexItem) {

                // Stored before the switch, so the index is kept even when the date type matches
                // no case.
                dateDialogIndex = indexItem;

                // Each preset sets dataType, stores the popup's times and shows them in the label,
                // but requests with empty times; the stored times are sent only when dataType is
                // empty.
                switch (dateType) {
                    // Example: choosing today sets dataType "1" and sends only dataType, plus
                    // userIds if any sources are selected.
                    case "今日":
                        tvSelectDate.setText("今日（" + startTime + "）" + "  ∨");
                        dataType = "1";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request060063(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + startTime + "）" + "  ∨");
                        dataType = "2";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request060063(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + startTime + "-" + endTime + "）" + "  ∨");
                        request060063(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request060063(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request060063(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + startTime + "-" + endTime + "）" + "  ∨");
                        request060063(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom dates are normalised to yyyy-MM-dd before they are shown, stored
                        // and sent.
                        String startTime2 = DateTimeUtil.formatDate(startTime, "yyyy-MM-dd");
                        String endTime2 = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + startTime2 + "-" + endTime2 + "）" + "  ∨");
                        mBeginTime = startTime2;
                        mEndTime = endTime2;
                        // The empty dataType marks a custom range; the source popup and
                        // onActivityResult then resend mBeginTime and mEndTime instead of a preset
                        // type.
                        dataType = "";
                        request060063(dataType, startTime2, endTime2, userList);
                        break;
                }
            }
        });

        selectDatePopWindow2.showPopupWindow(relativeShowPop);
    }

    /**
     * 选择员工的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the source picker started with code 1031; other request codes are
        // left to the base class.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1031) {
            // A cancelled picker keeps the previous selection and makes no request.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null) {
                // Replaces the whole selection with the list the picker returns under the
                // "department" key.
                userList = data.getStringArrayListExtra("department");

                // Presets "1" to "6" all repeat the request with empty times. Any other value,
                // meaning the custom empty dataType, takes the default branch.
                switch (dataType) {
                    case "1":
                        request060063(dataType, "", "", userList);
                        break;
                    case "2":
                        request060063(dataType, "", "", userList);
                        break;
                    case "3":
                        request060063(dataType, "", "", userList);
                        break;
                    case "4":
                        request060063(dataType, "", "", userList);
                        break;
                    case "5":
                        request060063(dataType, "", "", userList);
                        break;
                    case "6":
                        request060063(dataType, "", "", userList);
                        break;
                    default:
                        // Custom range: resends the stored yyyy-MM-dd dates with an empty
                        // dataType.
                        request060063("", mBeginTime, mEndTime, userList);
                }

            }
        }
    }

    /**
     * 退货汇总
     *
     * @return
     */
    public GsonOption Options1() {
        // Builds the refund summary ring chart from the report totals; it dereferences
        // mRefundReport, so it needs a stored response.
        mRefundReport.getRows();
        GsonOption option = new GsonOption();
        // The tooltip shows the slice name, which already carries the amount and its share.
        option.tooltip().show(true).formatter("{b}");

        // Sums the six refund amounts. Example: cash 30, WeChat 70, all others 0 gives 100.0, so
        // the cash share is 30 / 100 = 0.3.
        Double data = Double.valueOf(mRefundReport.getCashOnly())
                + Double.valueOf(mRefundReport.getWeixinPay())
                + Double.valueOf(mRefundReport.getAliPay())
                + Double.valueOf(mRefundReport.getBalancePay())
                + Double.valueOf(mRefundReport.getOffline())
                + Double.valueOf(mRefundReport.getDeductionMoney());

        // The title is built before the zero guard below, so an all-zero report shows ￥0.00 rather
        // than the divisor 1.
        option.title().text("充值退货汇总" + "\n￥" + (String.format("%.2f", data)));
        option.title().x(X.center);
        // Placed near the pie centre (40%) so the total sits inside the ring.
        option.title().y("35%");
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // With a zero total every share would be 0 / 0, which is NaN for doubles; dividing by 1
        // instead makes every share 0.
        if (data.doubleValue() == 0) {
            data = Double.valueOf(1);
        }

        // ECharts matches legend entries to pie items by name, so each string here must equal the
        // matching PieData name below character for character; a change to one must be copied to
        // the other.
        option.legend("现金支付：￥" + mRefundReport.getCashOnly() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getCashOnly()).doubleValue() / data.doubleValue()),
                "微信：￥" + mRefundReport.getWeixinPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getWeixinPay()).doubleValue() / data.doubleValue()),
                "支付宝：￥" + mRefundReport.getAliPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getAliPay()).doubleValue() / data.doubleValue()),
                "余额：￥" + mRefundReport.getBalancePay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getBalancePay()).doubleValue() / data.doubleValue()),
                "货到付款：￥" + mRefundReport.getOffline() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getOffline()).doubleValue() / data.doubleValue()),
                "扣减金额：￥" + mRefundReport.getDeductionMoney() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getDeductionMoney()).doubleValue() / data.doubleValue()));

        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        // A zero gap keeps the two-line legend entries packed at the bottom.
        option.legend().itemGap(0);


        Pie pie = new Pie();
        // The inner radius of 30% and outer of 50% make a ring, leaving room for the centred
        // title.
        pie.center("50%", "40%").radius("30%", "50%");

        // Each slice's value is the raw amount. The {d}% label is computed by ECharts from these
        // values, apart from the formatPercentage text built into the name.
        pie.data(new PieData("现金支付：￥" + mRefundReport.getCashOnly() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getCashOnly()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getCashOnly())));
        pie.data(new PieData("微信：￥" + mRefundReport.getWeixinPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getWeixinPay()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getWeixinPay())));
        pie.data(new PieData("支付宝：￥" + mRefundReport.getAliPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getAliPay()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getAliPay())));
        pie.data(new PieData("余额：￥" + mRefundReport.getBalancePay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getBalancePay()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getBalancePay())));
        pie.data(new PieData("货到付款：￥" + mRefundReport.getOffline() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getOffline()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getOffline())));
        pie.data(new PieData("扣减金额：￥" + mRefundReport.getDeductionMoney() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getDeductionMoney()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getDeductionMoney())));

        // A minimum angle of one degree keeps very small non-zero slices visible.
        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        // Labels sit outside the ring, joined to their slice by a line, and show the share ECharts
        // computes.
        itemStyle.normal().label(new Label().position(Position.outside).formatter("{d}%")).labelLine().show(true);

        pie.itemStyle(itemStyle);

        option.series(pie);

        return option;
    }

    /**
     * 退货趋势
     * @return
     */
    public GsonOption Options2() {
        // Builds the refund trend line chart with one point per returned row; the list is raw, so
        // each row is cast to RefundReport.RowsBean.
        List list = mRefundReport.getRows();

        GsonOption option = new GsonOption();


        List cashOnlyTemp = new ArrayList();//现金支付
        List weixinTemp = new ArrayList();//微信
        List aliPayTemp = new ArrayList();//支付宝
        List balancePayTemp = new ArrayList();//余额
        List offLineTemp = new ArrayList();//货到付款
        List deductionTemp = new ArrayList();//扣减金额

        List beginTime = new ArrayList();//开始时间x轴
        String beginDataTime = null;
        String endDataTime = null;
        // With no rows, the axis and all series stay empty and the title falls back to the
        // placeholder.
        if (list.size() > 0) {
            beginDataTime = ((RefundReport.RowsBean) list.get(0)).getDateTime();
            endDataTime = ((RefundReport.RowsBean) list.get(list.size() - 1)).getDateTime();

            // The same index i feeds the axis and every series, so the k-th point of each line
            // belongs to the k-th date label.
            for (int i = 0; i < list.size(); i++) {
                //x轴
                beginTime.add(DateTimeUtil.convertTimeToFormat(((RefundReport.RowsBean) list.get(i)).getDateTime() + " 00:00:00", "MM月dd日"));

                //退货汇总
                cashOnlyTemp.add(((RefundReport.RowsBean) list.get(i)).getCashOnly());//现金支付
                weixinTemp.add(((RefundReport.RowsBean) list.get(i)).getWeixinPay());//微信
                aliPayTemp.add(((RefundReport.RowsBean) list.get(i)).getAliPay());//支付宝
                balancePayTemp.add(((RefundReport.RowsBean) list.get(i)).getBalancePay());//余额
                offLineTemp.add(((RefundReport.RowsBean) list.get(i)).getOffline());//货到付款
                deductionTemp.add(((RefundReport.RowsBean) list.get(i)).getDeductionMoney());//扣减金额

            }
        }

        if (!TextUtils.isEmpty(beginDataTime) && !TextUtils.isEmpty(endDataTime)) {
            option.title().text("退货趋势" + "\n"
                    + DateTimeUtil.convertTimeToFormat(beginDataTime + " 00:00:00", "MM月dd日") + "-" +
                    DateTimeUtil.convertTimeToFormat(endDataTime + " 00:00:00", "MM月dd日"));
        } else {
            option.title().text("退货趋势" + "\n时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // The axis trigger shows every series' value for the hovered date in one tooltip.
        option.tooltip().trigger(Trigger.axis);

        // The legend names must equal the Line series names below, or the legend cannot toggle the
        // lines.
        option.legend("现金支付", "微信", "支付宝", "余额", "货到付款", "扣减金额");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        // Turns on ECharts' calculable option for this chart.
        option.calculable(true);
        option.legend().textStyle().fontSize(10);


        CategoryAxis category = new CategoryAxis();
        // Date labels are rotated by -40 degrees so that long periods still fit on the axis.
        category.setAxisLabel(new AxisLabel().rotate(-40));
        category.setData(beginTime);
        option.xAxis(category);

        option.yAxis(new ValueAxis());

        Line line = new Line("现金支付");
        //平滑曲线并填充区域
        line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line.setData(cashOnlyTemp);//纵坐标自身轴数据

        Line _line = new Line("微信");
        _line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        _line.setData(weixinTemp);//纵坐标自身轴数据

        Line __line = new Line("支付宝");
        __line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        __line.setData(aliPayTemp);//纵坐标自身轴数据

        Line ___line = new Line("余额");
        ___line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        ___line.setData(balancePayTemp);//纵坐标自身轴数据

        Line ____line = new Line("货到付款");
        ____line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        ____line.setData(offLineTemp);//纵坐标自身轴数据

        Line _____line = new Line("扣减金额");
        _____line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        _____line.setData(deductionTemp);//纵坐标自身轴数据


        // The series order matches the legend order, so the legend and the default colours line
        // up.
        option.series(line, _line, __line, ___line, ____line, _____line);

        Grid grid = new Grid();
        // Fixes the plot height at 350 and keeps an 80 margin on every side for the title, rotated
        // labels and the legend.
        grid.setHeight(350);

        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;
    }


    /**
     * 充值退回汇总
     *
     * @return
     */
    public GsonOption Options3() {
        // Builds the recharge refund summary ring from the five recharge totals, using the same
        // layout and zero-total handling as Options1.
        mRefundReport.getRows();
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");

        // Example: card 50 and gift deduction 50 with the rest 0 gives 100.0, so each of those two
        // slices reads as half.
        Double data = Double.valueOf(mRefundReport.getRechargeCashOnly())
                + Double.valueOf(mRefundReport.getRechargeWeixinPay())
                + Double.valueOf(mRefundReport.getRechargeAliPay())
                + Double.valueOf(mRefundReport.getRechargeCard())
                + Double.valueOf(mRefundReport.getRechargedeductionGiftMoney());

        // The total is formatted before the guard below, so a zero total is shown as ￥0.00.
        option.title().text("充值退回汇总" + "\n￥" + (String.format("%.2f", data)));
        option.title().x(X.center);
        option.title().y("35%");
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // Replaces a zero divisor with 1 so every share comes out as 0 instead of NaN.
        if (data.doubleValue() == 0) {
            data = Double.valueOf(1);
        }

        // These five names must stay identical to the PieData names below for the legend to link
        // to the slices.
        option.legend("现金支付：￥" + mRefundReport.getRechargeCashOnly() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeCashOnly()).doubleValue() / data.doubleValue()),
                "微信：￥" + mRefundReport.getRechargeWeixinPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeWeixinPay()).doubleValue() / data.doubleValue()),
                "支付宝：￥" + mRefundReport.getRechargeAliPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeAliPay()).doubleValue() / data.doubleValue()),
                "刷卡：￥" + mRefundReport.getRechargeCard() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeCard()).doubleValue() / data.doubleValue()),
                "扣减赠送余额：￥" + mRefundReport.getRechargedeductionGiftMoney() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargedeductionGiftMoney()).doubleValue() / data.doubleValue()));

        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);


        // Same ring geometry as Options1, so both summary charts look alike.
        Pie pie = new Pie();
        pie.center("50%", "40%").radius("30%", "50%");

        pie.data(new PieData("现金支付：￥" + mRefundReport.getRechargeCashOnly() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeCashOnly()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getRechargeCashOnly())));
        pie.data(new PieData("微信：￥" + mRefundReport.getRechargeWeixinPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeWeixinPay()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getRechargeWeixinPay())));
        pie.data(new PieData("支付宝：￥" + mRefundReport.getRechargeAliPay() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeAliPay()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getRechargeAliPay())));
        pie.data(new PieData("刷卡：￥" + mRefundReport.getRechargeCard() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargeCard()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getRechargeCard())));
        pie.data(new PieData("扣减赠送余额：￥" + mRefundReport.getRechargedeductionGiftMoney() + "\n" + "占比：" + CommUtil.formatPercentage(Double.valueOf(mRefundReport.getRechargedeductionGiftMoney()).doubleValue() / data.doubleValue()), Double.valueOf(mRefundReport.getRechargedeductionGiftMoney())));

        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(new Label().position(Position.outside).formatter("{d}%")).labelLine().show(true);

        pie.itemStyle(itemStyle);

        option.series(pie);

        return option;
    }

    /**
     * 充值退回趋势
     * @return
     */
    public GsonOption Options4() {
        // Builds the recharge refund trend lines from each row's recharge amounts; it needs a
        // stored response.
        List list = mRefundReport.getRows();
        GsonOption option = new GsonOption();


        Double data = Double.valueOf(Double.valueOf(mRefundReport.getRechargeCashOnly())
                + Double.valueOf(mRefundReport.getRechargeWeixinPay())
                + Double.valueOf(mRefundReport.getRechargeAliPay())
                + Double.valueOf(mRefundReport.getRechargeCard())
                + Double.valueOf(mRefundReport.getRechargedeductionGiftMoney()));

        if (data.doubleValue() == 0) {
            data = Double.valueOf(1);
        }

        List cashOnlyTemp = new ArrayList();//现金支付
        List weixinTemp = new ArrayList();//微信
        List aliPayTemp = new ArrayList();//支付宝
        List mcardTemp = new ArrayList();//刷卡
        List deductionGiftTemp = new ArrayList();//扣减赠送余额

        List beginTime = new ArrayList();//开始时间x轴
        String beginDataTime = null;
        String endDataTime = null;
        // The date range and axis labels come from the first and last rows, as in Options2.
        if (list.size() > 0) {
            beginDataTime = ((RefundReport.RowsBean) list.get(0)).getDateTime();
            endDataTime = ((RefundReport.RowsBean) list.get(list.size() - 1)).getDateTime();

            // Each row adds one axis label and one value to every series at the same index.
            for (int i = 0; i < list.size(); i++) {
                //x轴
                beginTime.add(DateTimeUtil.convertTimeToFormat(((RefundReport.RowsBean) list.get(i)).getDateTime() + " 00:00:00", "MM月dd日"));

                //充值退回汇总
                cashOnlyTemp.add(((RefundReport.RowsBean) list.get(i)).getRechargeCashOnly());//现金支付
                weixinTemp.add(((RefundReport.RowsBean) list.get(i)).getRechargeWeixinPay());//微信
                aliPayTemp.add(((RefundReport.RowsBean) list.get(i)).getRechargeAliPay());//支付宝
                mcardTemp.add(((RefundReport.RowsBean) list.get(i)).getRechargeCard());//刷卡
                deductionGiftTemp.add(((RefundReport.RowsBean) list.get(i)).getRechargedeductionGiftMoney());//扣减赠送余额

            }
        }

        if (!TextUtils.isEmpty(beginDataTime) && !TextUtils.isEmpty(endDataTime)) {
            option.title().text("充值退回趋势" + "\n"
                    + DateTimeUtil.convertTimeToFormat(beginDataTime + " 00:00:00", "MM月dd日") + "-" +
                    DateTimeUtil.convertTimeToFormat(endDataTime + " 00:00:00", "MM月dd日"));
        } else {
            option.title().text("充值退回趋势" + "\n时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // The legend names must equal the five Line names below.
        option.legend("现金支付", "微信", "支付宝", "刷卡", "扣减赠送余额");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.calculable(true);
        option.legend().textStyle().fontSize(10);


        CategoryAxis category = new CategoryAxis();
        category.setAxisLabel(new AxisLabel().rotate(-40));
        category.setData(beginTime);
        option.xAxis(category);

        option.yAxis(new ValueAxis());

        Line line = new Line("现金支付");
        //平滑曲线并填充区域
        line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line.setData(cashOnlyTemp);//纵坐标自身轴数据

        Line _line = new Line("微信");
        _line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        _line.setData(weixinTemp);//纵坐标自身轴数据

        Line __line = new Line("支付宝");
        __line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        __line.setData(aliPayTemp);//纵坐标自身轴数据

        Line ___line = new Line("刷卡");
        ___line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        ___line.setData(mcardTemp);//纵坐标自身轴数据


        Line ____line = new Line("扣减赠送余额");
        ____line.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        ____line.setData(deductionGiftTemp);//纵坐标自身轴数据




        // The series order matches the legend order above.
        option.series(line, _line, __line, ___line, ____line);

        // Same 80 margins as Options2, but with no fixed height.
        Grid grid = new Grid();

        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);
        option.setGrid(grid);

        return option;

    }


    //创建JavascriptInterface对象
    class Interface1 {
        //定义上下文变量
        Context mContext;

        /**
         * The context passed in is kept in a field but not read by the bridge method.
         */
        public Interface1(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options1().toString();
        }
    }

    //创建JavascriptInterface对象
    class Interface2 {
        //定义上下文变量
        Context mContext;

        /**
         * Bridge for webView2; serves Options2.
         */
        public Interface2(Context c) {
            mContext = c;
        }

        /**
         * Returns the refund trend options as JSON text, and needs mRefundReport to be set.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return Options2().toString();
        }
    }

    //创建JavascriptInterface对象
    class Interface3 {
        //定义上下文变量
        Context mContext;

        /**
         * Bridge for webView3; serves Options3.
         */
        public Interface3(Context c) {
            mContext = c;
        }

        /**
         * Returns the recharge refund summary options as JSON text, and needs mRefundReport to be
         * set.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return Options3().toString();
        }
    }


    //创建JavascriptInterface对象
    class Interface4 {
        //定义上下文变量
        Context mContext;

        /**
         * Bridge for webView4; serves Options4.
         */
        public Interface4(Context c) {
            mContext = c;
        }

        /**
         * Returns the recharge refund trend options as JSON text, and needs mRefundReport to be
         * set.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return Options4().toString();
        }
    }


}
