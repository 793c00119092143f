/*
 * Shows an income report as six ECharts charts, each in its own WebView, filtered by a time period
 * and an optional list of source user IDs. The first time the fragment is visible, and after every
 * change in the date popup, the department popup or SelectDepartmentActivity, request2010005 runs
 * with the current dataType, times and userList. On success the parsed IncomeStatement is stored
 * in mIncomeStatement, the three headings are rewritten, and each WebView's loadALineChart script
 * is invoked. Each WebView's "Android" bridge then returns the JSON of the matching OptionsN,
 * built from that shared mIncomeStatement. Widgets must be looked up and the WebViews set up
 * before any request, and every OptionsN needs mIncomeStatement to be non-null.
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
import com.draratra.eshangle.view.activity.report.entity.IncomeStatement;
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

public class IncomeStatementFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView; initView finds every widget through this field, so it must be
     * set before those lookups run.
     */
    private View view;
    /**
     * Anchor view passed to both popups' showPopupWindow.
     */
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate, tvSelectDepartment;
    /**
     * WebView N is paired with InterfaceN and so with OptionsN: 1 and 2 chart total income as a
     * ring and a trend, 3 and 4 sales income by payment method, and 5 and 6 recharge income by
     * payment method.
     */
    private WebView webView1, webView2, webView3, webView4, webView5, webView6;
    /**
     * Latest parsed response, null until a request succeeds. onResume treats null as "not loaded
     * yet", and every OptionsN reads it without a null check.
     */
    private IncomeStatement mIncomeStatement;
    /**
     * Headings above the three chart pairs, rewritten with the rows' date range on each successful
     * response.
     */
    private TextView webView_title1, webView_title2, webView_title3;

    /**
     * Selected user IDs, sent as "userIds" only when non-empty; cleared by the "所有来源" (all
     * sources) choice and replaced by the list that SelectDepartmentActivity returns.
     */
    private List<String> userList = new ArrayList<String>();
    /**
     * Opaque index that the date popup reports and that is handed back when it reopens, so the
     * last choice can be shown again.
     */
    private String dateDialogIndex = "";//弹框日历
    private String departmentIndex = "";//来源弹框选中项
    /**
     * "1" to "6" stand for the six presets chosen in showSelectDatePop and "" for a custom range;
     * only with "" do the callers send explicit begin and end times.
     */
    private String dataType = "1";//时间类型
    /**
     * Begin of the last chosen period as the popup reported it; stored for presets too, but used
     * in requests only for a custom range or by the all-sources choice.
     */
    private String mBeginTime = "";//开始时间
    private String mEndTime = "";

    /**
     * When a fragment that is already resumed becomes visible (for example a page created ahead of
     * time in a pager), onResume is called by hand so its first-load check also runs on a page
     * switch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Loads data lazily: only when the fragment is visible and nothing has been loaded yet, so
     * coming back to the page keeps the earlier result instead of fetching again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            if (mIncomeStatement == null) {
                // Times are forwarded only when dataType is "" (custom); for presets empty strings
                // go in and request2010005 leaves the time keys out. With the defaults, the first
                // load sends dataType "1", no times and no userIds.
                request2010005(dataType, TextUtils.isEmpty(dataType) ? mBeginTime : "", TextUtils.isEmpty(dataType) ? mEndTime : "", userList);
            }
        }

    }

    /**
     * Inflates without a parent, which is why the InflateParams lint warning is suppressed; the
     * view is stored before the base call because initView reads this field.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_income_statement, null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Finds each widget first, then sets up the WebViews, because initWebView dereferences
     * webView1 to webView6 and would fail on unset fields.
     */
    @Override
    protected void initView() {
        relativeShowPop = (RelativeLayout) view.findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) view.findViewById(R.id.tv_select_date);
        tvSelectDepartment = (TextView) view.findViewById(R.id.tv_select_department);
        webView1 = (WebView) view.findViewById(R.id.webView1);
        webView2 = (WebView) view.findViewById(R.id.webView2);
        webView3 = (WebView) view.findViewById(R.id.webView3);
        webView4 = (WebView) view.findViewById(R.id.webView4);
        webView5 = (WebView) view.findViewById(R.id.webView5);
        webView6 = (WebView) view.findViewById(R.id.webView6);
        webView_title1 = (TextView) view.findViewById(R.id.webView_title1);
        webView_title2 = (TextView) view.findViewById(R.id.webView_title2);
        webView_title3 = (TextView) view.findViewById(R.id.webView_title3);

        initWebView();
    }

    /**
     * Gives all six WebViews the same setup: JavaScript on for the chart page, zoom with controls,
     * a plain WebViewClient, a bridge object named "Android", then the page load. The bridge is
     * added before loadUrl because WebView makes injected objects visible to scripts from the next
     * page load.
     */
    private void initWebView() {

        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);          //设置可以支持缩放
        webSettings.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        // A default WebViewClient makes navigations load inside this WebView rather than in an
        // external browser.
        webView1.setWebViewClient(new WebViewClient());
        // Makes Interface1.getChartOptions callable from page scripts as Android.getChartOptions.
        // Every view uses the same bridge name but its own InterfaceN, so one page script gives a
        // different chart in each view.
        webView1.addJavascriptInterface(new Interface1(getActivity()), "Android");
        // All six views load the same page path; only the bridge object behind "Android" differs.
        webView1.loadUrl(LoadUrlUtil.getHtmlPath());

        WebSettings webSettings2 = webView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setSupportZoom(true);          //设置可以支持缩放
        webSettings2.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        webView2.setWebViewClient(new WebViewClient());
        webView2.addJavascriptInterface(new Interface2(getActivity()), "Android");
        webView2.loadUrl(LoadUrlUtil.getHtmlPath());


        WebSettings webSettings3 = webView3.getSettings();
        webSettings3.setJavaScriptEnabled(true);
        webSettings3.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings3.setSupportZoom(true);          //设置可以支持缩放
        webSettings3.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        webView3.setWebViewClient(new WebViewClient());
        webView3.addJavascriptInterface(new Interface3(getActivity()), "Android");
        webView3.loadUrl(LoadUrlUtil.getHtmlPath());
        WebSettings webSettings4 = webView4.getSettings();
        webSettings4.setJavaScriptEnabled(true);
        webSettings4.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings4.setSupportZoom(true);          //设置可以支持缩放
        webSettings4.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        webView4.setWebViewClient(new WebViewClient());
        webView4.addJavascriptInterface(new Interface4(getActivity()), "Android");
        webView4.loadUrl(LoadUrlUtil.getHtmlPath());
        WebSettings webSettings5 = webView5.getSettings();
        webSettings5.setJavaScriptEnabled(true);
        webSettings5.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings5.setSupportZoom(true);          //设置可以支持缩放
        webSettings5.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        webView5.setWebViewClient(new WebViewClient());
        webView5.addJavascriptInterface(new Interface5(getActivity()), "Android");
        webView5.loadUrl(LoadUrlUtil.getHtmlPath());
        WebSettings webSettings6 = webView6.getSettings();
        webSettings6.setJavaScriptEnabled(true);
        webSettings6.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings6.setSupportZoom(true);          //设置可以支持缩放
        webSettings6.setDisplayZoomControls(true);  //设置出现缩放工具 是否显示缩放按钮，默认false
        webView6.setWebViewClient(new WebViewClient());
        webView6.addJavascriptInterface(new Interface6(getActivity()), "Android");
        webView6.loadUrl(LoadUrlUtil.getHtmlPath());
    }

    @Override
    protected void initListener() {

        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The initial label shows today's date, to match the default dataType "1", until the date
        // popup rewrites it.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  \u2228");//  ∨
        tvSelectDepartment.setText("数据来源" + "  \u2228");

    }

    /**
     * Builds the parameter map, lets RequestParamsManager.addParams wrap it with className and the
     * code "2010005", and sends it through RequestManager. dataType is always included; times and
     * userIds are added only when non-empty. Each reply overwrites mIncomeStatement, so when
     * requests overlap, the last reply handled decides what the charts show.
     */
    private void request2010005(String dataType, String beginTime, String endTime, List<String> userIdList) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        // Included even when empty, so a custom range sends dataType "" together with explicit
        // beginTime and endTime.
        params.put("dataType", dataType);
        if (!TextUtils.isEmpty(beginTime)) {
            params.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        // userIdList must not be null, because size() is called on it.
        if (userIdList.size() > 0) {
            params.put("userIds", userIdList);
        }
        WeakHashMap<String, Object> param = RequestParamsManager.addParams(className, "2010005", params);
        RequestManager.reqAPI(getActivity(), param, "2010005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String msg) throws Exception {
                // The new result replaces the old one before the null check, so a reply that
                // parses to null leaves mIncomeStatement null and onResume will request again the
                // next time the fragment is shown.
                mIncomeStatement = ParseResponse.getRespObj(msg, IncomeStatement.class);
                if (mIncomeStatement == null) {
                    return;
                }

                // The range comes from the first and last rows in the order the server sent them;
                // with no rows both stay null and the headings fall back to the "时间区间"
                // placeholder.
                String beginTime = null;
                String endTime = null;
                if (mIncomeStatement.getRows().size() > 0) {
                    beginTime = mIncomeStatement.getRows().get(0).getDateTime();
                    endTime = mIncomeStatement.getRows().get(mIncomeStatement.getRows().size() - 1).getDateTime();
                }
                if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                    // Each row date gets a midnight time part appended, so convertTimeToFormat
                    // gets a full date-time string to turn into the month/day form; the same range
                    // string is repeated in all three headings.
                    webView_title1.setText("总收入汇总" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
                    webView_title2.setText("销售收入汇总" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
                    webView_title3.setText("充值收入汇总" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
                } else {
                    webView_title1.setText("总收入汇总" + "\n" + "时间区间");
                    webView_title2.setText("销售收入汇总" + "\n" + "时间区间");
                    webView_title3.setText("充值收入汇总" + "\n" + "时间区间");
                }
                // Each chart script is triggered twice: at once, which draws if the page has
                // already loaded, and from onProgressChanged at 100, which covers a page that is
                // still loading. Each success installs a new client, which keeps calling the
                // script on any later full load.
                webView1.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView1.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                // This direct call is what redraws on later refreshes, when the page is already
                // loaded and progress will not reach 100 again.
                webView1.loadUrl("javascript:" + "loadALineChart()");


                webView2.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView2.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                // The same two-way trigger is repeated for webView3 to webView6; each script pulls
                // its data through its own view's bridge.
                webView2.loadUrl("javascript:" + "loadALineChart()");
                webView3.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView3.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                webView3.loadUrl("javascript:" + "loadALineChart()");


                webView4.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView4.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                webView4.loadUrl("javascript:" + "loadALineChart()");
                webView5.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView5.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                webView5.loadUrl("javascript:" + "loadALineChart()");
                webView6.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            webView6.loadUrl("javascript:" + "loadALineChart()");
                        }
                    }
                });
                webView6.loadUrl("javascript:" + "loadALineChart()");
            }

            // The server message is shown as a toast; mIncomeStatement is left as it was, so the
            // charts keep their previous data.
            @Override
            public void onError(String code, String msg) throws Exception {
                ToastUtil.showToast(msg);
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
        }
    }

    /**
     * Opens the source popup. The reported index is saved before branching so the popup can reopen
     * on the same entry, and the department string picks the action.
     */
    private void showSelectDepartmentPop() {
        SelectDepartmentPopWindow2 selectDepartmentPopWindow = new SelectDepartmentPopWindow2(getActivity(), departmentIndex);
        selectDepartmentPopWindow.setISelectDepartmentListener(new SelectDepartmentPopWindow2.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String department, String index) {

                departmentIndex = index;
                switch (department) {
                    // "所有来源" (all sources) clears the filter and reloads at once. Unlike the date
                    // presets, this call also passes the stored begin and end times along with
                    // dataType.
                    case "所有来源":
                        userList.clear();

                        request2010005(dataType, mBeginTime, mEndTime, userList);
                        break;
                    case "选择来源":
                        // "选择来源" (choose sources) passes the current IDs so the activity can show
                        // them. Request code 1031 is matched in onActivityResult, which does the
                        // reload.
                        startActivityForResult(new Intent(getActivity(), SelectDepartmentActivity.class).putExtra("userList", (Serializable) userList), 1031);
                        break;
                }
            }
        });
        selectDepartmentPopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * Each preset sets the label, sets dataType "1" to "6", stores the popup's times and requests
     * with empty times, so only dataType describes the period. A custom range is reformatted and
     * sent with dataType "".
     */
    private void showSelectDatePop() {
        SelectDatePopWindow2 selectDatePopWindow = new SelectDatePopWindow2(getActivity(), dateDialogIndex);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow2.ISelectDateListener() {
            @Override
            public void onSelectDate(String selectDate, String beginTime, String endTime, String index) {
                dateDialogIndex = index;
                switch (selectDate) {
                    case "今日":
                        // Single-day presets show only beginTime in the label; range presets show
                        // begin and end.
                        tvSelectDate.setText("今日（" + beginTime + "）" + "  \u2228");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2010005(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）" + "  \u2228");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2010005(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）" + "  \u2228");
                        request2010005(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）" + "  \u2228");
                        request2010005(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）" + "  \u2228");
                        request2010005(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）" + "  \u2228");
                        request2010005(dataType, "", "", userList);
                        break;
                    case "自定义":

                        // The custom dates are reformatted to yyyy-MM-dd, and the same strings are
                        // shown, sent and stored for later reloads from onActivityResult.
                        beginTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        endTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");

                        tvSelectDate.setText("自定义（" + beginTime + "-" + endTime + "）" + "  \u2228");
                        // The empty dataType marks a custom range; onResume and the default branch
                        // in onActivityResult check for it to decide whether to send the stored
                        // times.
                        dataType = "";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2010005(dataType, beginTime, endTime, userList);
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
            case 1031:

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        if (null != data) {
                            // The "department" extra carries the chosen user IDs and replaces the
                            // whole list; the fragment keeps no merge with the earlier selection.
                            userList = data.getStringArrayListExtra("department");//已选择的userIds
                            // The current period is reloaded with the new IDs. Preset codes "1" to
                            // "6" send dataType with no times, and anything else, in practice ""
                            // for a custom range, sends "" with the stored times, e.g. ("",
                            // mBeginTime, mEndTime, userList).
                            String type = dataType;
                            switch (type) {
                                case "1":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                case "2":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                case "3":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                case "4":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                case "5":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                case "6":
                                    request2010005(dataType, "", "", userList);
                                    break;
                                default:
                                    request2010005("", mBeginTime, mEndTime, userList);
                                    break;
                            }

                        }
                        break;
                }
                break;
        }
    }

    /**
     * Bridge for webView1. WebView calls JavascriptInterface methods on its own thread, not the UI
     * thread, so getChartOptions reads mIncomeStatement from that thread.
     */
    class Interface1 {
        Context mContext;

        public Interface1(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Builds Options1 again on each call from the current mIncomeStatement and returns its
         * JSON, so a redraw after new data picks up the new numbers.
         */
        @JavascriptInterface
        public String getChartOptions() {
            return Options1().toString();
        }
    }

    /**
     * Bridge for webView2; same pattern as Interface1, returning the total-income trend from
     * Options2.
     */
    class Interface2 {
        Context mContext;

        public Interface2(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options2().toString();
        }
    }

    /**
     * Bridge for webView3; returns the sales-by-payment ring from Options3.
     */
    class Interface3 {
        Context mContext;

        public Interface3(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options3().toString();
        }
    }

    /**
     * Bridge for webView4; returns the sales-by-payment trend from Options4.
     */
    class Interface4 {
        Context mContext;

        public Interface4(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options4().toString();
        }
    }

    /**
     * Bridge for webView5; returns the recharge-by-payment ring from Options5.
     */
    class Interface5 {
        Context mContext;

        public Interface5(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options5().toString();
        }
    }
    /**
     * Bridge for webView6; returns the recharge-by-payment trend from Options6.
     */
    class Interface6 {
        Context mContext;

        public Interface6(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public String getChartOptions() {
            return Options6().toString();
        }
    }
    //===========================收入================================

    public GsonOption Options1() {
        // Builds the ring chart that splits total income into sales and recharge. Amounts arrive
        // as strings and are parsed with Double.valueOf, which throws on null or non-numeric text.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();
        // Example: sales "120.50" plus recharge "79.50" gives total 200.0, and the title reads
        // ￥200.00.
        Double total = Double.valueOf(mIncomeStatement.getSaleTotalIncome()) + Double.valueOf(mIncomeStatement.getRechargeTotalIncome());
        option.tooltip().show(true).formatter("{b}");

        option.title().text("总收入汇总" + "\n￥" + String.format("%.2f", total));
        option.title().x(X.center);
        option.title().y("35%");
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        // Applied after the title, so the title still reads ￥0.00, while the shares become 0/1 = 0
        // instead of 0/0 = NaN.
        if (total == 0) {
            total = 1d;
        }

        // Legend texts are built exactly like the pie data names, because ECharts matches legend
        // items to data by name. With the example above, the shares passed to formatPercentage are
        // 0.6025 and 0.3975.
        option.legend(
                "销售收入：￥" + mIncomeStatement.getSaleTotalIncome() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getSaleTotalIncome()) / total)),
                "充值收入：￥" + mIncomeStatement.getRechargeTotalIncome() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeTotalIncome()) / total)));

        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();
        // Ring centred a little above the middle, from 30% to 50% radius, which leaves the bottom
        // for the legend; the title at y 35% sits near the ring.
        pie.center("50%", "40%").radius("30%", "50%");
        pie.data(new PieData("销售收入：￥" + mIncomeStatement.getSaleTotalIncome() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getSaleTotalIncome()) / total)), mIncomeStatement.getSaleTotalIncome()));
        pie.data(new PieData("充值收入：￥" + mIncomeStatement.getRechargeTotalIncome() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeTotalIncome()) / total)), mIncomeStatement.getRechargeTotalIncome()));

        // A minimum of one degree keeps a tiny share visible as a sliver; slices start at 45
        // degrees.
        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        // Slice labels show ECharts' own computed percentage ({d}); the tooltip's {b} shows the
        // data name, which already carries the amount and share.
        itemStyle.normal().label(new Label().position(Position.outside).formatter("{d}%"))
                .labelLine().show(true);

        pie.itemStyle(itemStyle);
        option.series(pie);
        return option;
    }

    public GsonOption Options2() {
        // Builds the total-income trend: one x category per row and two smoothed, filled lines for
        // sales and recharge income.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();

        List<String> date = new ArrayList<>();
        List<String> saleIncome = new ArrayList<>();
        List<String> rechargeIncome = new ArrayList<>();
        String beginTime = null;
        String endTime = null;
        // With no rows the axis and both series stay empty and the title falls back to the
        // placeholder.
        if (list.size() > 0) {
            beginTime = list.get(0).getDateTime();
            endTime = list.get(list.size() - 1).getDateTime();
            for (int i = 0; i < list.size(); i++) {
                // Index i lines up the date label with both values; values stay strings in row
                // order.
                date.add(DateTimeUtil.convertTimeToFormat(list.get(i).getDateTime() + " 00:00:00", "MM月dd日"));
                saleIncome.add(list.get(i).getSaleIncome());
                rechargeIncome.add(list.get(i).getRechargeIncome());
            }
        }

        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            option.title().text("总收入趋势" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
        } else {
            option.title().text("总收入趋势" + "\n" + "时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);
        option.legend("销售收入", "充值收入");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis = new CategoryAxis();
        // Category labels are rotated so month/day texts fit when there are many rows.
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis.setData(date);
        option.xAxis(categoryAxis);
        option.yAxis(new ValueAxis());

        Line line_salesIncome = new Line("销售收入");
        line_salesIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_salesIncome.setData(saleIncome);

        Line line_rechargeIncome = new Line("充值收入");
        line_rechargeIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_rechargeIncome.setData(rechargeIncome);

        option.series(line_salesIncome, line_rechargeIncome);

        // Margins of 80 on each side of the plot leave space for the title above and for the
        // rotated labels and the legend below.
        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);

        option.setGrid(grid);

        return option;
    }

    public GsonOption Options3() {
        // Builds the sales ring across five payment methods: WeChat Pay, Alipay, cash on delivery,
        // card and cash.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");
        // Example: 50 + 30 + 0 + 15 + 5 gives total 100.0, the title ￥100.00, and WeChat Pay's
        // share 0.5.
        Double total = Double.valueOf(mIncomeStatement.getWeixinPay()) + Double.valueOf(mIncomeStatement.getAliPay()) + Double.valueOf(mIncomeStatement.getCashOnDelivery()) + Double.valueOf(mIncomeStatement.getCard()) + Double.valueOf(mIncomeStatement.getCashOnly());
        option.title().text("销售收入汇总" + "\n￥" + String.format("%.2f", total));

        option.title().x(X.center);
        option.title().y("35%");

        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        // Same zero guard as Options1: set after the title, so shares come out 0 rather than NaN.
        if (total == 0) {
            total = 1d;
        }
        // Each legend text must stay identical to its PieData name below; changing one without the
        // other breaks the match.
        option.legend("微信支付：￥" + mIncomeStatement.getWeixinPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getWeixinPay()) / total)),
                "支付宝：￥" + mIncomeStatement.getAliPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getAliPay()) / total)),
                "货到付款：￥" + mIncomeStatement.getCashOnDelivery() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCashOnDelivery()) / total)),
                "刷卡：￥" + mIncomeStatement.getCard() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCard()) / total)),
                "现金：￥" + mIncomeStatement.getCashOnly() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCashOnly()) / total))

        );


        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();
        pie.center("50%", "40%").radius("30%", "50%");
        // Slice values here are the parsed doubles, while the names keep the original amount
        // strings.
        pie.data(new PieData("微信支付：￥" + mIncomeStatement.getWeixinPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getWeixinPay()) / total)), Double.valueOf(mIncomeStatement.getWeixinPay())));
        pie.data(new PieData("支付宝：￥" + mIncomeStatement.getAliPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getAliPay()) / total)), Double.valueOf(mIncomeStatement.getAliPay())));
        pie.data(new PieData("货到付款：￥" + mIncomeStatement.getCashOnDelivery() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCashOnDelivery()) / total)), Double.valueOf(mIncomeStatement.getCashOnDelivery())));
        pie.data(new PieData("刷卡：￥" + mIncomeStatement.getCard() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCard()) / total)), Double.valueOf(mIncomeStatement.getCard())));
        pie.data(new PieData("现金：￥" + mIncomeStatement.getCashOnly() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getCashOnly()) / total)), Double.valueOf(mIncomeStatement.getCashOnly())));

        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(new Label().position(Position.outside).formatter("{d}%"))
                .labelLine().show(true);

        pie.itemStyle(itemStyle);
        option.series(pie);
        return option;
    }

    public GsonOption Options4() {
        // Builds the sales trend: five lines, one per payment method, each with one value per row.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();

        List<String> date = new ArrayList<>();
        List<String> weixiIncome = new ArrayList<>();
        List<String> zhifubaoIncome = new ArrayList<>();
        List<String> offlineIncome = new ArrayList<>();
        List<String> cardIncome = new ArrayList<>();
        List<String> cashIncome = new ArrayList<>();
        String beginTime = null;
        String endTime = null;
        // All five value lists are filled in the same loop, so each index matches the date label
        // at that position; empty rows give an empty chart with the placeholder title.
        if (list.size() > 0) {
            beginTime = list.get(0).getDateTime();
            endTime = list.get(list.size() - 1).getDateTime();
            for (int i = 0; i < list.size(); i++) {
                date.add(DateTimeUtil.convertTimeToFormat(list.get(i).getDateTime() + " 00:00:00", "MM月dd日"));

                weixiIncome.add(list.get(i).getWeixinPay());
                zhifubaoIncome.add(list.get(i).getAliPay());
                offlineIncome.add(list.get(i).getCashOnDelivery());
                cardIncome.add(list.get(i).getCard());
                cashIncome.add(list.get(i).getCashOnly());
            }
        }

        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            option.title().text("销售收入趋势" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
        } else {
            option.title().text("销售收入趋势" + "\n" + "时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);
        // Legend names equal the Line series names below, which is how ECharts links them.
        option.legend("微信支付", "支付宝", "货到付款", "刷卡", "现金");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis.setData(date);
        option.xAxis(categoryAxis);
        option.yAxis(new ValueAxis());

        Line line_weixinIncome = new Line("微信支付");
        line_weixinIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_weixinIncome.setData(weixiIncome);

        Line line_zhifubaoIncome = new Line("支付宝");
        line_zhifubaoIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_zhifubaoIncome.setData(zhifubaoIncome);
        Line line_offlineIncome = new Line("货到付款");
        line_offlineIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_offlineIncome.setData(offlineIncome);
        Line line_cardIncome = new Line("刷卡");
        line_cardIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_cardIncome.setData(cardIncome);
        Line line_cashIncome = new Line("现金");
        line_cashIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_cashIncome.setData(cashIncome);

        // Series order sets the legend and drawing order: WeChat Pay, Alipay, cash on delivery,
        // card, cash.
        option.series(line_weixinIncome, line_zhifubaoIncome, line_offlineIncome, line_cardIncome, line_cashIncome);

        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);

        option.setGrid(grid);

        return option;
    }

    public GsonOption Options5() {
        // Builds the recharge ring across four methods; unlike sales, there is no cash-on-delivery
        // slice.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();
        option.tooltip().show(true).formatter("{b}");

        // Example: 40 + 40 + 10 + 10 gives total 100.0 and the title ￥100.00; a zero total is
        // replaced by 1 after the title, as in Options1.
        Double total = Double.valueOf(mIncomeStatement.getRechargeWeixinPay()) + Double.valueOf(mIncomeStatement.getRechargeAliPay()) + Double.valueOf(mIncomeStatement.getRechargeCard()) + Double.valueOf(mIncomeStatement.getRechargeCashOnly());


        option.title().text("充值收入汇总" + "\n￥" + String.format("%.2f", total));

        option.title().x(X.center);
        option.title().y("35%");
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        if (total == 0) {
            total = 1d;
        }

        // Legend texts mirror the PieData names below, character for character, so each slice gets
        // its legend entry.
        option.legend(
                "微信支付：￥" + mIncomeStatement.getRechargeWeixinPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeWeixinPay()) / total)),
                "支付宝：￥" + mIncomeStatement.getRechargeAliPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeAliPay()) / total)),
                "刷卡：￥" + mIncomeStatement.getRechargeCard() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeCard()) / total)),
                "现金：￥" + mIncomeStatement.getRechargeCashOnly() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeCashOnly()) / total))
        );

        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.legend().textStyle().fontSize(10);
        option.legend().itemGap(0);

        Pie pie = new Pie();
        pie.center("50%", "40%").radius("30%", "50%");

        pie.data(new PieData("微信支付：￥" + mIncomeStatement.getRechargeWeixinPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeWeixinPay()) / total)), Double.valueOf(mIncomeStatement.getRechargeWeixinPay())));
        pie.data(new PieData("支付宝：￥" + mIncomeStatement.getRechargeAliPay() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeAliPay()) / total)), Double.valueOf(mIncomeStatement.getRechargeAliPay())));
        pie.data(new PieData("刷卡：￥" + mIncomeStatement.getRechargeCard() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeCard()) / total)), Double.valueOf(mIncomeStatement.getRechargeCard())));
        pie.data(new PieData("现金：￥" + mIncomeStatement.getRechargeCashOnly() + "\n占比：" + (CommUtil.formatPercentage(Double.valueOf(mIncomeStatement.getRechargeCashOnly()) / total)), Double.valueOf(mIncomeStatement.getRechargeCashOnly())));

        pie.minAngle(1);
        pie.startAngle(45);

        ItemStyle itemStyle = new ItemStyle();
        itemStyle.normal().label(new Label().position(Position.outside).formatter("{d}%"))
                .labelLine().show(true);

        pie.itemStyle(itemStyle);
        option.series(pie);
        return option;
    }


    public GsonOption Options6() {
        // Builds the recharge trend: four lines, one per method, aligned by row index with the
        // date labels.
        List<IncomeStatement.RowsBean> list = mIncomeStatement.getRows();
        GsonOption option = new GsonOption();

        List<String> date = new ArrayList<>();
        List<String> rechargeWeixinPay = new ArrayList<>();
        List<String> rechargeAliPay = new ArrayList<>();

        List<String> rechargeCard = new ArrayList<>();
        List<String> rechargeCashOnly = new ArrayList<>();

        String beginTime = null;
        String endTime = null;
        if (list.size() > 0) {
            beginTime = list.get(0).getDateTime();
            endTime = list.get(list.size() - 1).getDateTime();
            for (int i = 0; i < list.size(); i++) {
                date.add(DateTimeUtil.convertTimeToFormat(list.get(i).getDateTime() + " 00:00:00", "MM月dd日"));

                rechargeWeixinPay.add(list.get(i).getRechargeWeixinPay());
                rechargeAliPay.add(list.get(i).getRechargeAliPay());
                rechargeCard.add(list.get(i).getRechargeCard());
                rechargeCashOnly.add(list.get(i).getRechargeCashOnly());
            }
        }

        // The title carries the first and last row dates, or the placeholder when there are no
        // rows, like the other trend charts.
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            option.title().text("充值收入趋势" + "\n" + DateTimeUtil.convertTimeToFormat(beginTime + " 00:00:00", "MM月dd日") + "-" + DateTimeUtil.convertTimeToFormat(endTime + " 00:00:00", "MM月dd日"));
        } else {
            option.title().text("充值收入趋势" + "\n" + "时间区间");
        }
        option.title().x(X.center);
        option.title().textStyle()
                .color("rgba(102,102,102,1)")
                .fontSize(13)
                .fontWeight(FontWeight.bolder);

        option.tooltip().trigger(Trigger.axis);
        option.legend("微信支付", "支付宝", "刷卡", "现金");
        option.legend().orient(Orient.horizontal);
        option.legend().x(X.center);
        option.legend().y(Y.bottom);
        option.calculable(true);
        option.legend().textStyle().fontSize(10);

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.setAxisLabel(new AxisLabel().rotate(-40));
        categoryAxis.setData(date);
        option.xAxis(categoryAxis);
        option.yAxis(new ValueAxis());

        Line line_weixinIncome = new Line("微信支付");
        line_weixinIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_weixinIncome.setData(rechargeWeixinPay);

        Line line_zhifubaoIncome = new Line("支付宝");
        line_zhifubaoIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_zhifubaoIncome.setData(rechargeAliPay);

        Line line_cardIncome = new Line("刷卡");
        line_cardIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_cardIncome.setData(rechargeCard);
        Line line_cashIncome = new Line("现金");
        line_cashIncome.smooth(true).itemStyle().normal().areaStyle().typeDefault();
        line_cashIncome.setData(rechargeCashOnly);

        // Series order must match the legend order above for the colours to line up: WeChat Pay,
        // Alipay, card, cash.
        option.series(line_weixinIncome, line_zhifubaoIncome, line_cardIncome, line_cashIncome);

        Grid grid = new Grid();
        grid.setY(80);
        grid.setY2(80);
        grid.setX(80);
        grid.setX2(80);

        option.setGrid(grid);

        return option;
    }

}
