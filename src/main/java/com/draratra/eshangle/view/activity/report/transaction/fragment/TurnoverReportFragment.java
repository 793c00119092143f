/*
 * Shows a turnover report as six ECharts charts, each in its own WebView, and lets the user filter
 * it by time range and by data source. request2000004 sends the filter to the server, parses the
 * reply into mTurnoverReport, and then runs loadALineChart in each page. The Interface1 to
 * Interface6 objects are exposed to the pages as "Android"; their getChartOptions returns the JSON
 * built by Options1 to Options6 from the shared report. The date and source pop-ups, and the
 * source-picking activity, update dataType, mBeginTime, mEndTime and userList and then request the
 * report again. The report is swapped and read under the fragment's own lock.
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
import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Legend;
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
import com.draratra.eshangle.view.activity.report.entity.TurnoverReport;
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
 * 营业额报表
 */
public class TurnoverReportFragment extends BaseFragment {

    /**
     * Six chart views that work in pairs. Views 1, 3 and 5 get pie charts (Options1, Options3,
     * Options5), and views 2, 4 and 6 get the matching daily trend charts (Options2, Options4,
     * Options6).
     */
    private WebView webView1, webView2, webView3, webView4, webView5, webView6;
    /**
     * Section headings above the three chart pairs. onSuccess rewrites them with the date span of
     * the loaded rows.
     */
    private TextView webView_title1, webView_title2, webView_title3;
    private View view;
    /**
     * Source ids sent as userIds. While the list is empty the parameter is left out of the
     * request, so no source filter is applied.
     */
    private List<String> userList = new ArrayList<>();
    /**
     * Selection position returned by the date pop-up and passed back in when it opens again, so
     * the previous choice is shown.
     */
    private String dateDialogIndex = "";
    /**
     * Same role as dateDialogIndex, but for the source pop-up.
     */
    private String departmentIndex = "";
    /**
     * Last report parsed successfully. It stays null until the first reply arrives, and every
     * Options method reads from it. It is written in onSuccess and read by the interface objects,
     * each under the lock on this fragment.
     */
    private TurnoverReport mTurnoverReport;

    /**
     * Anchor view that both filter pop-ups are shown against.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate, tvSelectDepartment;

    private String dataType="1";//1-今日，2昨日，3最近七天，4本周，5上周，6本月
    /**
     * Range from the last date choice. Preset ranges store it but do not send it. Only a custom
     * range ("自定义") sends it, here and again in onActivityResult.
     */
    private String mBeginTime="",mEndTime="";

    /**
     * Calls onResume by hand when the fragment becomes visible while it is already resumed, which
     * paged fragments can do. Without this, a page first shown after resume would never load.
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
        if (getUserVisibleHint()) {  //已显示给用户
            if (mTurnoverReport == null) {
                request2000004(dataType,mBeginTime,mEndTime,userList);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field before it is passed to the base class, because initView
        // looks up every widget through this field.
        view = inflater.inflate(R.layout.fragment_turnover_report, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        relativeShowPop = view.findViewById(R.id.relative_show_pop);
        tvSelectDate = view.findViewById(R.id.tv_select_date);
        tvSelectDepartment = view.findViewById(R.id.tv_select_department);

        webView1 = view.findViewById(R.id.webView1);
        webView2 = view.findViewById(R.id.webView2);
        webView3 = view.findViewById(R.id.webView3);
        webView4 = view.findViewById(R.id.webView4);
        webView5 = view.findViewById(R.id.webView5);
        webView6 = view.findViewById(R.id.webView6);

        webView_title1 = view.findViewById(R.id.webView_title1);
        webView_title2 = view.findViewById(R.id.webView_title2);
        webView_title3 = view.findViewById(R.id.webView_title3);

        // Each WebView starts loading its page here. The charts themselves are drawn only after a
        // report arrives.
        initWebView();
    }

    /**
     * Gives all six WebViews the same setup: JavaScript on, zoom allowed, a plain WebViewClient so
     * page navigation stays inside the view, the matching InterfaceN exposed under the script name
     * "Android", and the same page from LoadUrlUtil.getHtmlPath(). The six views differ only in
     * the interface object, which decides which Options method answers getChartOptions.
     */
    private void initWebView() {

        WebSettings localSettings1 = webView1.getSettings();
        localSettings1.setJavaScriptEnabled(true);
        localSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings1.setSupportZoom(true);
        localSettings1.setDisplayZoomControls(true);
        webView1.setWebViewClient(new WebViewClient());
        webView1.addJavascriptInterface(new Interface1(getActivity()), "Android");
        webView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings localSettings2 = webView2.getSettings();
        localSettings2.setJavaScriptEnabled(true);
        localSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings2.setSupportZoom(true);
        localSettings2.setDisplayZoomControls(true);
        webView2.setWebViewClient(new WebViewClient());
        webView2.addJavascriptInterface(new Interface2(getActivity()), "Android");
        webView2.loadUrl(LoadUrlUtil.getHtmlPath());


        WebSettings localSettings3 = webView3.getSettings();
        localSettings3.setJavaScriptEnabled(true);
        localSettings3.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings3.setSupportZoom(true);
        localSettings3.setDisplayZoomControls(true);
        webView3.setWebViewClient(new WebViewClient());
        webView3.addJavascriptInterface(new Interface3(getActivity()), "Android");
        webView3.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings localSettings4 = webView4.getSettings();
        localSettings4.setJavaScriptEnabled(true);
        localSettings4.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings4.setSupportZoom(true);
        localSettings4.setDisplayZoomControls(true);
        webView4.setWebViewClient(new WebViewClient());
        webView4.addJavascriptInterface(new Interface4(getActivity()), "Android");
        webView4.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings localSettings5 = webView5.getSettings();
        localSettings5.setJavaScriptEnabled(true);
        localSettings5.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings5.setSupportZoom(true);
        localSettings5.setDisplayZoomControls(true);
        webView5.setWebViewClient(new WebViewClient());
        webView5.addJavascriptInterface(new Interface5(getActivity()), "Android");
        webView5.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings localSettings6 = webView6.getSettings();
        localSettings6.setJavaScriptEnabled(true);
        localSettings6.setJavaScriptCanOpenWindowsAutomatically(true);
        localSettings6.setSupportZoom(true);
        localSettings6.setDisplayZoomControls(true);
        webView6.setWebViewClient(new WebViewClient());
        webView6.addJavascriptInterface(new Interface6(getActivity()), "Android");
        webView6.loadUrl(LoadUrlUtil.getHtmlPath());

    }

    @Override
    protected void initListener() {

        // The fragment itself is the click listener, and onClick tells the two labels apart by
        // view id.
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Default label for the initial "today" range, which matches dataType "1" and the empty
        // range fields.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        tvSelectDepartment.setText("数据来源  ∨");
    }

    /**
     * Fetches report 2000004. Callers pass either a preset dataType with empty dates, or an empty
     * dataType with a custom start and end date.
     */
    private void request2000004(String dataType,String beginTime,String endTime,List<String>userIds) {

        WeakHashMap<String, Object> params_ = new WeakHashMap<>();

        /**入参*/
        params_.put("dataType",dataType);
        // Empty dates are left out of the request rather than sent as blanks.
        if (!TextUtils.isEmpty(beginTime)) {
            params_.put("beginTime",beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params_.put("endTime",endTime);
        }
        if (userIds.size() > 0) {
            params_.put("userIds",userIds);
        }

        // Adds the standard request fields for this fragment and message code to the filter map.
        // The result is what reqAPI sends.
        final WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "2000004", params_);

        RequestManager.reqAPI(getActivity(), params, "2000004", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String msgName, String rspBody) throws Exception {

                // Converts the response body to a TurnoverReport.
                TurnoverReport report = ParseResponse.getRespObj(rspBody, TurnoverReport.class);
                // A null parse keeps the previous report; with none loaded yet, mTurnoverReport
                // stays null, so onResume sends the request again the next time the page becomes visible.
                if (report == null) {
                    return;
                }
                // Takes the same lock as the getChartOptions methods, which the WebView calls on
                // its own thread. This way a chart reads either the old report or the new one.
                synchronized (TurnoverReportFragment.this) {
                    mTurnoverReport = report;
                }

                // The rows are expected in date order, so the first and last entries give the span
                // shown in the headings.
                int size=mTurnoverReport.getRows().size();
                String beginDate=null;
                String endDate=null;
                if(size>0){
                    beginDate=mTurnoverReport.getRows().get(0).getDateTime();
                    endDate=mTurnoverReport.getRows().get(mTurnoverReport.getRows().size()-1).getDateTime();
                }
                // If the rows are empty or their dates are blank, the headings show the
                // placeholder "时间区间" instead of a range.
                if(!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)){
                    // The row date gets a midnight time appended so that convertTimeToFormat gets
                    // a full timestamp, and the result is shown as month and day.
                    webView_title1.setText("营业额\n"+DateTimeUtil.convertTimeToFormat(beginDate+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endDate+" 00:00:00","MM月dd日"));
                    webView_title2.setText("新增余额汇总\n"+DateTimeUtil.convertTimeToFormat(beginDate+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endDate+" 00:00:00","MM月dd日"));
                    webView_title3.setText("交易次数\n"+DateTimeUtil.convertTimeToFormat(beginDate+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endDate+" 00:00:00","MM月dd日"));
                }else{
                    webView_title1.setText("营业额\n时间区间");
                    webView_title2.setText("新增余额汇总\n时间区间");
                    webView_title3.setText("交易次数\n时间区间");
                }

                /**设置WebChromeClient*/
                webView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        // A page that was still loading when the report arrived runs the draw call
                        // once loading reaches 100%. Without this, the direct call below would
                        // reach a page whose script is not ready yet.
                        if (paramAnonymousInt == 100) {
                            webView1.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                // A page that has already loaded does not report progress again, so the draw call
                // also runs right away. The chart may be drawn twice, and both times it uses the
                // same options.
                webView1.loadUrl("javascript:loadALineChart()");

                webView2.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        if (paramAnonymousInt == 100) {
                            webView2.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView2.loadUrl("javascript:loadALineChart()");

                webView3.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        if (paramAnonymousInt == 100) {
                            webView3.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView3.loadUrl("javascript:loadALineChart()");

                webView4.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        if (paramAnonymousInt == 100) {
                            webView4.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView4.loadUrl("javascript:loadALineChart()");

                webView5.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        if (paramAnonymousInt == 100) {
                            webView5.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView5.loadUrl("javascript:loadALineChart()");

                webView6.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
                        if (paramAnonymousInt == 100) {
                            webView6.loadUrl("javascript:loadALineChart()");
                        }
                    }
                });
                webView6.loadUrl("javascript:loadALineChart()");

            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String msgName, String rspMsg) throws Exception {
                // Shows the server's error message. A failed request leaves the current report and
                // charts as they were.
                ToastUtil.showToast(rspMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // Both labels open a pop-up anchored on relativeShowPop. The reload happens in the
            // pop-up's callback, not here.
            case R.id.tv_select_date://选择时间段
                showSelectDatePop();
                break;
            case R.id.tv_select_department://选择部门
                showSelectDepartmentPop();
                break;
            default:
                break;
        }

    }

    //选择部门/员工
    private void showSelectDepartmentPop() {

        // The pop-up receives the last selection position so it can show it again.
        SelectDepartmentPopWindow2 selectDepartmentPop = new SelectDepartmentPopWindow2(getActivity(), departmentIndex);
        selectDepartmentPop.setISelectDepartmentListener(new SelectDepartmentPopWindow2.ISelectDepartmentListener() {

            @Override
            public void onSelectDepartment(String type, String index) {

                // The position is stored before acting on the type, so the next pop-up reflects
                // this choice even while the source activity is still open.
                departmentIndex = index;
                switch (type) {
                    case "所有来源":
                        // "所有来源" empties the list, which removes the userIds parameter and drops
                        // the source filter. The report is then requested again with the current
                        // date filter.
                        userList.clear();
                        request2000004(dataType,mBeginTime,mEndTime,userList);
                        break;
                    case "选择来源"://自定义，选择配置的项目
                        // Passes the current list so the activity can start from it. Request code
                        // 1031 is the value onActivityResult checks for. ArrayList implements
                        // Serializable, so the cast holds for the list built in this fragment.
                        startActivityForResult(new Intent(getActivity(), SelectDepartmentActivity.class)
                                .putExtra("userList", (Serializable) userList), 1031);
                        break;
                    default:
                        break;
                }

            }
        });

        selectDepartmentPop.showPopupWindow(relativeShowPop);

    }


    //选择时间类型：今日，昨日，最近七天，本周，上周，本月，自定义
    private void showSelectDatePop() {

        // The same pattern as the source pop-up: the stored index goes in, and the choice comes
        // back through the listener.
        SelectDatePopWindow2 selectDatePop = new SelectDatePopWindow2(getActivity(), dateDialogIndex);
        selectDatePop.setISelectDateListener(new SelectDatePopWindow2.ISelectDateListener() {

            @Override
            public void onSelectDate(String type, String beginTime, String endTime, String index) {
                dateDialogIndex = index;
                // Each preset sets its dataType code and label and stores the range it was given.
                // It then requests with empty dates, so the server works out the range from the
                // code alone. For example, "本周" sets dataType to "4" and sends only that code.
                switch (type) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000004(dataType,"","",userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000004(dataType,"","",userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("最近七天（" + beginTime+"-"+endTime + "）  ∨");
                        request2000004(dataType,"","",userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本周（" + beginTime+"-"+endTime + "）  ∨");
                        request2000004(dataType,"","",userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("上周（" + beginTime+"-"+endTime + "）  ∨");
                        request2000004(dataType,"","",userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本月（" + beginTime+"-"+endTime + "）  ∨");
                        request2000004(dataType,"","",userList);
                        break;
                    case "自定义":
                        // A custom range is converted to yyyy-MM-dd before it is shown, stored and
                        // sent. Clearing dataType is how onActivityResult later knows to resend
                        // these dates.
                        String data1Str=DateTimeUtil.formatDate(beginTime,"yyyy-MM-dd");
                        String data2Str=DateTimeUtil.formatDate(endTime,"yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + data1Str+"-"+data2Str + "）  ∨");
                        dataType = "";
                        mBeginTime=data1Str;
                        mEndTime=data2Str;
                        request2000004("",data1Str,data2Str,userList);
                        break;
                    default:
                        break;
                }
            }
        });

        selectDatePop.showPopupWindow(relativeShowPop);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1031:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            // Replaces the source list with the "department" extra from the
                            // activity, then reloads under the current date filter.
                            userList = data.getStringArrayListExtra("department");
                            // Codes "1" to "6" resend only the code. Any other value, which in
                            // practice is the empty code set by a custom range, resends the stored
                            // custom dates instead.
                            switch (dataType){
                                case "1":
                                    request2000004(dataType,"","",userList);
                                    break;
                                case "2":
                                    request2000004(dataType,"","",userList);
                                    break;
                                case "3":
                                    request2000004(dataType,"","",userList);
                                    break;
                                case "4":
                                    request2000004(dataType,"","",userList);
                                    break;
                                case "5":
                                    request2000004(dataType,"","",userList);
                                    break;
                                case "6":
                                    request2000004(dataType,"","",userList);
                                    break;
                                default:
                                    request2000004("",mBeginTime,mEndTime,userList);
                                    break;
                            }
                        }
                        break;
                    default:
                        break;

                }

            default:
                break;
        }
    }

    /**
     * Object the page script reaches as Android.getChartOptions() in webView1. The WebView calls
     * it off the UI thread.
     */
    class Interface1 {
        Context mContext;

        public Interface1(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            // Builds the option JSON under the fragment lock, so onSuccess cannot replace the
            // report in the middle of the build. Interface2 to Interface6 do the same thing with
            // their own Options method.
            synchronized (TurnoverReportFragment.this) {
                return Options1().toString();
            }
        }
    }

    /**
     * Serves Options2 to webView2.
     */
    class Interface2 {
        Context mContext;

        public Interface2(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            synchronized (TurnoverReportFragment.this) {
                return Options2().toString();
            }
        }
    }

    /**
     * Serves Options3 to webView3.
     */
    class Interface3 {
        Context mContext;

        public Interface3(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            synchronized (TurnoverReportFragment.this) {
                return Options3().toString();
            }
        }
    }

    /**
     * Serves Options4 to webView4.
     */
    class Interface4 {
        Context mContext;

        public Interface4(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            synchronized (TurnoverReportFragment.this) {
                return Options4().toString();
            }
        }
    }

    /**
     * Serves Options5 to webView5.
     */
    class Interface5 {
        Context mContext;

        public Interface5(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            synchronized (TurnoverReportFragment.this) {
                return Options5().toString();
            }
        }
    }

    /**
     * Serves Options6 to webView6.
     */
    class Interface6 {
        Context mContext;

        public Interface6(Context paramContext) {
            this.mContext = paramContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            synchronized (TurnoverReportFragment.this) {
                return Options6().toString();
            }
        }
    }

    /**
     * Builds the turnover pie chart. The nine payment totals in the report become the slices, and
     * their sum is printed in the middle.
     */
    public GsonOption Options1() {

        List<TurnoverReport.RowsBean> rows=mTurnoverReport.getRows();
        GsonOption option = new GsonOption();

        // The report carries amounts as numeric strings, and each one is parsed to add up the
        // total. For example, WeChat 30 and Alipay 70 with the rest at 0 give a total of 100,
        // shown in the title as "100.00".
        Double total = Double.valueOf(mTurnoverReport.getWeixinPay()) + Double.valueOf(mTurnoverReport.getAliPay())+Double.valueOf(mTurnoverReport.getOffline())+Double.valueOf(mTurnoverReport.getIntegralPay())+Double.valueOf(mTurnoverReport.getOrderDerate())+Double.valueOf(mTurnoverReport.getBalancePay())+Double.valueOf(mTurnoverReport.getCard())+Double.valueOf(mTurnoverReport.getCashOnly())+Double.valueOf(mTurnoverReport.getRound());
        option.tooltip().show(true).formatter("{b}");

        option.title().text("营业额" + "\n￥"+String.format("%.2f",total));
        option.title().x(X.center);
        // Puts the title at 35% of the height, inside the ring centred at 40%, so the total sits
        // in the hole of the doughnut.
        option.title().y("35%");
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // The title already shows the real total. Replacing a zero total with 1 only guards the
        // share divisions below, so an all-zero report gives shares of 0 instead of NaN.
        if(total==0){
            total=1d;
        }
        // Each legend entry has the channel name, the amount, and its share (for example 30 / 100
        // = 0.3) formatted by CommUtil.formatPercentage. These strings have to match the pie data
        // names exactly, because ECharts links legend entries to slices by name.
        option.legend("微信支付："+"￥"+mTurnoverReport.getWeixinPay()+"\n"+"占比："+ CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getWeixinPay()) / total), "支付宝："+"￥"+mTurnoverReport.getAliPay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getAliPay()) / total), "货到付款："+"￥"+mTurnoverReport.getOffline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getOffline()) / total),
                "积分抵扣："+"￥"+mTurnoverReport.getIntegralPay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getIntegralPay()) / total),"整单减免："+"￥"+mTurnoverReport.getOrderDerate()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getOrderDerate()) / total),"余额支付："+"￥"+mTurnoverReport.getBalancePay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getBalancePay()) / total),
                "刷卡："+"￥"+mTurnoverReport.getCard()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getCard()) / total),"现金："+"￥"+mTurnoverReport.getCashOnly()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getCashOnly()) / total),"四舍五入："+"￥"+mTurnoverReport.getRound()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRound()) / total));

        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();

        // A ring from 30% to 50% of the radius, centred slightly above the middle so the bottom
        // legend has room.
        pie.center("50%", "40%").radius("30%", "50%");

        // The same label text as the legend, paired with the raw amount that sizes the slice. The
        // tooltip formatter "{b}" shows this whole name text.
        pie.data(new PieData("微信支付："+"￥"+mTurnoverReport.getWeixinPay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getWeixinPay()) / total), Double.valueOf(mTurnoverReport.getWeixinPay())));
        pie.data(new PieData("支付宝："+"￥"+mTurnoverReport.getAliPay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getAliPay()) / total), Double.valueOf(mTurnoverReport.getAliPay())));
        pie.data(new PieData("货到付款："+"￥"+mTurnoverReport.getOffline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getOffline()) / total), Double.valueOf(mTurnoverReport.getOffline())));
        pie.data(new PieData("积分抵扣："+"￥"+mTurnoverReport.getIntegralPay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getIntegralPay()) / total), Double.valueOf(mTurnoverReport.getIntegralPay())));
        pie.data(new PieData("整单减免："+"￥"+mTurnoverReport.getOrderDerate()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getOrderDerate()) / total), Double.valueOf(mTurnoverReport.getOrderDerate())));
        pie.data(new PieData("余额支付："+"￥"+mTurnoverReport.getBalancePay()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getBalancePay()) / total), Double.valueOf(mTurnoverReport.getBalancePay())));
        pie.data(new PieData("刷卡："+"￥"+mTurnoverReport.getCard()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getCard()) / total), Double.valueOf(mTurnoverReport.getCard())));
        pie.data(new PieData("现金："+"￥"+mTurnoverReport.getCashOnly()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getCashOnly()) / total), Double.valueOf(mTurnoverReport.getCashOnly())));
        pie.data(new PieData("四舍五入："+"￥"+mTurnoverReport.getRound()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRound()) / total), Double.valueOf(mTurnoverReport.getRound())));

        // Gives every slice a minimum angle of 1 degree, so very small amounts still show.
        pie.minAngle(1);

        ItemStyle itemStyle = new ItemStyle();
        // The outside labels show "{d}%", the share that ECharts works out from the slice values,
        // joined to each slice by a short line.
        itemStyle.normal().label(
                new Label().position(Position.outside).formatter("{d}%")
        ).labelLine().show(true).length(5);

        pie.itemStyle(itemStyle);
        pie.startAngle(45);

        option.series(pie);

        return option;
    }

    /**
     * Builds the daily turnover trend. Each payment channel becomes a smoothed, filled line over
     * the report rows.
     */
    public GsonOption Options2() {

        List<TurnoverReport.RowsBean> rows=mTurnoverReport.getRows();
        GsonOption option = new GsonOption();

        // Raw list types let the row values go into the series exactly as the row getters return
        // them.
        List<String> xAxis1Data = new ArrayList<>();
        List weixinPayData = new ArrayList();
        List aliPayData = new ArrayList();
        List offlineData = new ArrayList();
        List integralPayData = new ArrayList();
        List orderDerateData = new ArrayList();
        List balancePayData = new ArrayList();
        List cardData = new ArrayList();
        List cashOnlyData = new ArrayList();
        List roundData = new ArrayList();

        String beginTime=null;
        String endTime=null;

        // With no rows, every series stays empty and the title falls back to "时间区间".
        if(rows.size()>0){
            beginTime=rows.get(0).getDateTime();
            endTime=rows.get(rows.size()-1).getDateTime();
            // The lists are filled in step, one item per row, so point i of every line sits above
            // date label i on the x axis.
            for (int i = 0; i < rows.size(); i++) {
                xAxis1Data.add(DateTimeUtil.convertTimeToFormat(rows.get(i).getDateTime()+" 00:00:00","MM月dd日"));
                weixinPayData.add(rows.get(i).getWeixinPay());
                aliPayData.add(rows.get(i).getAliPay());
                offlineData.add(rows.get(i).getOffline());
                integralPayData.add(rows.get(i).getIntegralPay());
                orderDerateData.add(rows.get(i).getOrderDerate());
                balancePayData.add(rows.get(i).getBalancePay());
                cardData.add(rows.get(i).getCard());
                cashOnlyData.add(rows.get(i).getCashOnly());
                roundData.add(rows.get(i).getRound());
            }
        }
        if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
            option.title().text("营业额趋势"+"\n"+DateTimeUtil.convertTimeToFormat(beginTime+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endTime+" 00:00:00","MM月dd日"));
        }else{
            option.title().text("营业额趋势"+"\n"+"时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // The legend names must equal the Line names below, or the entries will not control their
        // lines.
        option.legend("微信支付", "支付宝", "货到付款", "积分抵扣","整单减免","余额支付","刷卡","现金","四舍五入");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis1 = new CategoryAxis();
        // Date labels are turned -40 degrees so that many days fit on the axis.
        categoryAxis1.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis1.setData(xAxis1Data);
        option.xAxis(categoryAxis1);

        option.yAxis(new ValueAxis());

        Line line1 = new Line("微信支付");
        line1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line1.setData(weixinPayData);

        Line line2 = new Line("支付宝");
        line2.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line2.setData(aliPayData);

        Line line3 = new Line("货到付款");
        line3.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line3.setData(offlineData);

        Line line4 = new Line("积分抵扣");
        line4.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line4.setData(integralPayData);

        Line line5 = new Line("整单减免");
        line5.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line5.setData(orderDerateData);

        Line line6 = new Line("余额支付");
        line6.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line6.setData(balancePayData);

        Line line7 = new Line("刷卡");
        line7.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line7.setData(cardData);

        Line line8 = new Line("现金");
        line8.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line8.setData(cashOnlyData);

        Line line9 = new Line("四舍五入");
        line9.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line9.setData(roundData);

        // The series are added in the same order as the legend entries.
        option.series(line1,line2,line3,line4,line5,line6,line7,line8,line9);

        Grid grid = new Grid();
        // A fixed plot height of 350 with 80-pixel margins on all sides leaves room for the turned
        // labels and the bottom legend.
        grid.setHeight(350);grid.setY(80);grid.setY2(80);grid.setX(80);grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

    /**
     * Builds the pie chart of new balance, split into six sources (online and offline top-ups,
     * their bonuses, registration grants and refunds to balance), in the same layout as Options1.
     */
    public GsonOption Options3() {

        GsonOption option = new GsonOption();

        // Sums the six balance sources the same way Options1 sums the payment channels. The result
        // is shown to two decimals in the title.
        Double total = Double.valueOf(mTurnoverReport.getRechargeMoneyOffline()) +Double.valueOf(mTurnoverReport.getRechargeMoneyOnline())+ Double.valueOf(mTurnoverReport.getGrantBalance())+Double.valueOf(mTurnoverReport.getGiftAmountOffline())+Double.valueOf(mTurnoverReport.getGiftAmountOnline())+Double.valueOf(mTurnoverReport.getReturnAmount());
        option.tooltip().show(true).formatter("{b}");
        option.title().text("新增余额汇总" + "\n￥"+String.format("%.2f",total));
        option.title().x(X.center);
        option.title().y("35%");
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // Same guard against dividing by zero as in Options1. It only affects the share text, not
        // the title total.
        if(total==0){
            total=1d;
        }
        // Legend texts, which must match the pie data names below character for character.
        option.legend("线下充值："+"￥"+mTurnoverReport.getRechargeMoneyOffline()+"\n"+"占比："+ CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeMoneyOffline()) / total), "线上充值："+"￥"+mTurnoverReport.getRechargeMoneyOnline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeMoneyOnline()) / total), "注册赠送："+"￥"+mTurnoverReport.getGrantBalance()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGrantBalance()) / total),
                "线下充值赠送："+"￥"+mTurnoverReport.getGiftAmountOffline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGiftAmountOffline()) / total),"线上充值赠送："+"￥"+mTurnoverReport.getGiftAmountOnline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGiftAmountOnline()) / total),"退回到余额："+"￥"+mTurnoverReport.getReturnAmount()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getReturnAmount()) / total));
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();

        pie.center("50%", "40%").radius("30%", "50%");

        // Each slice is named with its amount and share, and sized by the parsed amount.
        pie.data(new PieData("线下充值："+"￥"+mTurnoverReport.getRechargeMoneyOffline()+"\n"+"占比："+ CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeMoneyOffline()) / total), Double.valueOf(mTurnoverReport.getRechargeMoneyOffline())));
        pie.data(new PieData("线上充值："+"￥"+mTurnoverReport.getRechargeMoneyOnline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeMoneyOnline()) / total), Double.valueOf(mTurnoverReport.getRechargeMoneyOnline())));
        pie.data(new PieData("注册赠送："+"￥"+mTurnoverReport.getGrantBalance()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGrantBalance()) / total), Double.valueOf(mTurnoverReport.getGrantBalance())));
        pie.data(new PieData("线下充值赠送："+"￥"+mTurnoverReport.getGiftAmountOffline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGiftAmountOffline()) / total), Double.valueOf(mTurnoverReport.getGiftAmountOffline())));
        pie.data(new PieData("线上充值赠送："+"￥"+mTurnoverReport.getGiftAmountOnline()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getGiftAmountOnline()) / total), Double.valueOf(mTurnoverReport.getGiftAmountOnline())));
        pie.data(new PieData("退回到余额："+"￥"+mTurnoverReport.getReturnAmount()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getReturnAmount()) / total), Double.valueOf(mTurnoverReport.getReturnAmount())));

        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        // Unlike Options1, no label-line length is set here, so ECharts uses its default.
        itemStyle.normal().label(
                new Label().position(Position.outside).formatter("{d}%")
        ).labelLine().show(true);

        pie.itemStyle(itemStyle);

        option.series(pie);

        return option;
    }

    /**
     * Builds the daily trend of new balance by source, with six smoothed filled lines over the
     * report rows.
     */
    public GsonOption Options4() {

        List<TurnoverReport.RowsBean> rows=mTurnoverReport.getRows();
        GsonOption option = new GsonOption();

        List<String> xAxis1Data = new ArrayList<>();
        List grantBalance = new ArrayList();
        List offlineRechargeData = new ArrayList();
        List onlineRechargeData = new ArrayList();
        List offlineGiftData = new ArrayList();
        List onlineGiftData = new ArrayList();
        List returnAmountData = new ArrayList();

        String beginTime=null;
        String endTime=null;

        // Fills one entry per row in every list, keeping each line lined up with the date labels.
        // Empty rows give empty series and the placeholder title.
        if(rows.size()>0){
            beginTime=rows.get(0).getDateTime();
            endTime=rows.get(rows.size()-1).getDateTime();
            for (int i = 0; i < rows.size(); i++) {
                xAxis1Data.add(DateTimeUtil.convertTimeToFormat(rows.get(i).getDateTime()+" 00:00:00","MM月dd日"));
                grantBalance.add(rows.get(i).getGrantBalance());
                offlineRechargeData.add(rows.get(i).getRechargeMoneyOffline());
                onlineRechargeData.add(rows.get(i).getRechargeMoneyOnline());
                offlineGiftData.add(rows.get(i).getGiftAmountOffline());
                onlineGiftData.add(rows.get(i).getGiftAmountOnline());
                returnAmountData.add(rows.get(i).getReturnAmount());
            }
        }
        if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
            option.title().text("新增余额趋势"+"\n"+DateTimeUtil.convertTimeToFormat(beginTime+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endTime+" 00:00:00","MM月dd日"));
        }else{
            option.title().text("新增余额趋势"+"\n"+"时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // The legend order is offline top-up, online top-up, registration grant, offline bonus,
        // online bonus, refund. The lines below follow the same order even though the lists were
        // declared in a different one.
        option.legend("线下充值", "线上充值", "注册赠送", "线下充值赠送","线上充值赠送","退回到余额");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis1 = new CategoryAxis();
        categoryAxis1.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis1.setData(xAxis1Data);
        option.xAxis(categoryAxis1);

        option.yAxis(new ValueAxis());

        Line line1 = new Line("线下充值");
        line1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line1.setData(offlineRechargeData);

        Line line2 = new Line("线上充值");
        line2.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line2.setData(onlineRechargeData);

        Line line3 = new Line("注册赠送");
        line3.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        // The registration-grant list feeds the third line, matching the third legend entry.
        line3.setData(grantBalance);

        Line line4 = new Line("线下充值赠送");
        line4.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line4.setData(offlineGiftData);

        Line line5 = new Line("线上充值赠送");
        line5.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line5.setData(onlineGiftData);

        Line line6 = new Line("退回到余额");
        line6.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line6.setData(returnAmountData);

        option.series(line1,line2,line3,line4,line5,line6);

        Grid grid = new Grid();
        grid.setHeight(350);grid.setY(80);grid.setY2(80);grid.setX(80);grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

    /**
     * Builds the pie chart of transaction counts, with consumption and top-up counts as the two
     * slices and their total in the title.
     */
    public GsonOption Options5() {

        List<TurnoverReport.RowsBean> rows=mTurnoverReport.getRows();
        GsonOption option = new GsonOption();

        // Counts are integer strings, so they are parsed as int and the title shows a whole
        // number. For example, 3 purchases and 1 top-up give 4.
        int total = Integer.valueOf(mTurnoverReport.getConsumptionTimes()) + Integer.valueOf(mTurnoverReport.getRechargeTimes());
        option.tooltip().show(true).formatter("{b}");
        option.title().text("交易次数"+"\n"+total);
        option.title().x(X.center);
        option.title().y("35%");
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        // Avoids dividing by zero when there are no transactions at all.
        if(total==0){
            total=1;
        }
        // Each share divides a double by the int total, so the division is floating point. For
        // example, 3 / 4 gives 0.75 and 1 / 4 gives 0.25 before formatting.
        option.legend("消费次数："+mTurnoverReport.getConsumptionTimes()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getConsumptionTimes()) / total),"充值次数："+mTurnoverReport.getRechargeTimes()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeTimes()) / total));
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();

        pie.center("50%", "40%").radius("30%", "50%");

        // The slice names repeat the legend texts exactly, and the slice sizes are the parsed
        // counts.
        pie.data(new PieData("消费次数："+mTurnoverReport.getConsumptionTimes()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getConsumptionTimes()) / total), Double.valueOf(mTurnoverReport.getConsumptionTimes())));
        pie.data(new PieData("充值次数："+mTurnoverReport.getRechargeTimes()+"\n"+"占比："+CommUtil.formatPercentage(Double.valueOf(mTurnoverReport.getRechargeTimes()) / total), Double.valueOf(mTurnoverReport.getRechargeTimes())));

        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(
                new Label().position(Position.outside).formatter("{d}%")
        ).labelLine().show(true);

        pie.itemStyle(itemStyle);

        option.series(pie);

        return option;
    }

    /**
     * Builds the daily trend of consumption and top-up counts as two smoothed filled lines.
     */
    public GsonOption Options6() {

        List<TurnoverReport.RowsBean> rows=mTurnoverReport.getRows();
        GsonOption option = new GsonOption();

        List<String> xAxis1Data = new ArrayList<>();
        List consumptionTimesData = new ArrayList();
        List rechargeTimesData = new ArrayList();

        String beginTime=null;
        String endTime=null;

        // One entry per row in each list, so both lines line up with the date labels. No rows
        // means empty series and the placeholder title.
        if(rows.size()>0){
            beginTime=rows.get(0).getDateTime();
            endTime=rows.get(rows.size()-1).getDateTime();
            for (int i = 0; i < rows.size(); i++) {
                xAxis1Data.add(DateTimeUtil.convertTimeToFormat(rows.get(i).getDateTime()+" 00:00:00","MM月dd日"));
                consumptionTimesData.add(rows.get(i).getConsumptionTimes());
                rechargeTimesData.add(rows.get(i).getRechargeTimes());
            }
        }

        if(!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)){
            option.title().text("交易次数趋势"+"\n"+DateTimeUtil.convertTimeToFormat(beginTime+" 00:00:00","MM月dd日")+"-"+DateTimeUtil.convertTimeToFormat(endTime+" 00:00:00","MM月dd日"));
        }else{
            option.title().text("交易次数趋势"+"\n"+"时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle().color("rgba(102,102,102,1)").fontSize(13).fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);

        // Must match the two Line names below.
        option.legend("消费次数", "充值次数");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center).y(Y.bottom);

        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis1 = new CategoryAxis();
        categoryAxis1.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis1.setData(xAxis1Data);
        option.xAxis(categoryAxis1);

        option.yAxis(new ValueAxis());

        Line line1 = new Line("消费次数");
        line1.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line1.setData(consumptionTimesData);

        Line line2 = new Line("充值次数");
        line2.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line2.setData(rechargeTimesData);


        option.series(line1,line2);

        Grid grid = new Grid();
        // Only the margins are set here and no fixed height, so the plot height comes from the
        // page size and the margins.
        grid.setY(80);grid.setY2(80);grid.setX(80);grid.setX2(80);
        option.setGrid(grid);

        return option;
    }

}
