/*
 * Shows an employee order report with two tabs, order amount and order count, each with a total,
 * above a list of per-salesperson rows with proportion bars. request2000021 fetches the data into
 * mOrderStatistics, and updateUI fills the totals and sorts the row list by the current tab's
 * measure before giving it to the adapter. The date and source pop-ups change dataType,
 * mBeginTime, mEndTime and userList and then request again. Picking specific sources goes through
 * SelectDepartmentActivity and comes back through onActivityResult under request code 1031.
 * currentIndex is read by both the tab header and the adapter's convert, so it must be set before
 * rows are rebound.
 */
package com.draratra.eshangle.view.activity.report.employee;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.OrderStatistics;
import com.draratra.eshangle.view.activity.report.transaction.activity.SelectDepartmentActivity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.eshangle.view.widget.SelectDepartmentPopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 员工日报：下单统计
 */

public class OrderStatisticsActivity extends BaseActivity {

    /**
     * tv01 and tv02 are the tab labels; text_01_value and text_02_value show the totals (amount
     * and count) that updateUI writes.
     */
    private TextView tv01;
    private TextView tv02;
    private TextView text_01_value;
    private TextView text_02_value;

    /**
     * Only the indicator of the selected tab is visible; setIndicator hides both and then shows
     * one.
     */
    private View indicator01;
    private View indicator02;

    /**
     * The anchor view that both the date pop-up and the source pop-up are shown against.
     */
    private RelativeLayout relativeShowPop;

    private TextView tvSelectDate;
    private TextView tvSelectDepartment;

    private RecyclerView mRecyclerView;
    private TextView tv_list_title;
    private TextView tv_list_proportion;

    private OrderStatisticsAdater mAdapter;
    /**
     * "1" to "6" are the preset ranges set in showSelectDatePop; an empty string means a custom
     * range, and only then are mBeginTime and mEndTime sent to the server.
     */
    private String dataType = "1";                  //日期类型
    /**
     * These hold the last selected range; preset choices store them too but send empty times, so
     * they only reach the request after a custom choice.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Selected user ids; an empty list sends no userIds parameter. onActivityResult replaces this
     * object with the returned list instead of filling it.
     */
    private List<String> userList = new ArrayList<>();
    /**
     * 0 selects the order-amount tab, 1 the order-count tab; the adapter and updateUI both switch
     * on it.
     */
    private int currentIndex = 0;

    private OrderStatistics mOrderStatistics;
    /**
     * Rows at positions 0 to 5 get their own color from this array; every later row uses
     * colors[6].
     */
    private String[] colors = {"#fffeebeb", "#fffaebfe", "#ffebf3fe", "#ffd9f1dc", "#fffef3eb", "#ffebeffe", "#fffeebf8", "#ffeeeeee"};

    /**
     * 初始化布局文件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_statistics);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空日期的标识
        ACacheUtil.get(this).remove("datemark");
        // Both cache keys are removed when the activity is destroyed, so they last only as long as
        // this screen instance.
        ACacheUtil.get(this).remove("department");
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        FrameLayout layout01 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout layout02 = (FrameLayout) findViewById(R.id.layout_02);
        FrameLayout layout03 = (FrameLayout) findViewById(R.id.layout_03);

        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);

        text_01_value = (TextView) findViewById(R.id.text_01_value);
        text_02_value = (TextView) findViewById(R.id.text_02_value);

        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);

        // layout_03 gets the listener too, but onClick has no case for its id, so its clicks only
        // reach super.onClick.
        bindClickEvent(layout01);
        bindClickEvent(layout02);
        bindClickEvent(layout03);

        // This call must come after tv01, tv02, the value views and the indicators are found
        // above, because setIndicator and resetIndicator use all of them.
        setIndicator(currentIndex);

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);

        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tvSelectDepartment = (TextView) findViewById(R.id.tv_select_department);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter starts with no data; the list stays empty until updateUI or a tab click
        // calls setNewData.
        mAdapter = new OrderStatisticsAdater();
        mRecyclerView.setAdapter(mAdapter);

        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        tv_list_proportion = (TextView) findViewById(R.id.tv_list_proportion);
    }

    /**
     * 绑定点击事件
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Binds one OrderAmountRowsBean to a list row, coloring it by position and showing either
     * amount or count figures according to currentIndex at bind time.
     */
    private class OrderStatisticsAdater extends BaseQuickAdapter<OrderStatistics.OrderAmountRowsBean, BaseViewHolder> {

        public OrderStatisticsAdater() {
            super(R.layout.item_employee_statistics_report_list, null);
        }

        /**
         * 重写父类的方法
         *
         * @param helper 加载item布局文件的帮助类
         * @param bean   加载的数据
         */
        @Override
        protected void convert(BaseViewHolder helper, OrderStatistics.OrderAmountRowsBean bean) {
            helper.setText(R.id.tv_name, bean.getSaleName());

            NumberProgressBar progress = helper.getView(R.id.number_progress_bar);
            // 占比
            TextView proportion = helper.getView(R.id.tv_proportion);
            // 右侧金额,或笔数
            TextView tvRight = helper.getView(R.id.tv_right);

            // For example, the row at position 2 uses colors[2], while the rows at positions 6 and
            // 9 both use colors[6].
            if (helper.getLayoutPosition() < 6) {
                // 设置默认进度条颜色
                progress.setReachedBarColor(Color.parseColor(colors[helper.getLayoutPosition()]));
                proportion.setTextColor(Color.parseColor(colors[helper.getLayoutPosition()]));
                tvRight.setTextColor(Color.parseColor(colors[helper.getLayoutPosition()]));
            } else {
                // 设置默认进度条颜色
                progress.setReachedBarColor(Color.parseColor(colors[6]));
                proportion.setTextColor(Color.parseColor(colors[6]));
                tvRight.setTextColor(Color.parseColor(colors[6]));
            }

            // currentIndex is read from the activity on each bind, so setting it before setNewData
            // makes the rebound rows show the new tab's figures.
            switch (currentIndex) {
                case 0:
                    proportion.setText(bean.getOrderAmountZb() + "%");
                    tvRight.setText(bean.getOrderAmount());
                    // The proportion string is parsed as a double and truncated for the bar, so
                    // "37.8" gives progress 37; Double.valueOf throws NumberFormatException on a
                    // non-numeric string.
                    progress.setProgress((int) Double.valueOf(bean.getOrderAmountZb()).doubleValue());
                    break;
                case 1:
                    proportion.setText(bean.getNumberOfPensZb() + "%");
                    tvRight.setText(bean.getNumberOfPens());
                    progress.setProgress((int) Double.valueOf(bean.getNumberOfPensZb()).doubleValue());
                    break;
            }
        }
    }

    /**
     * 设置指标
     */
    public void setIndicator(int index) {
        // Resetting first leaves exactly one tab highlighted, even when the same index is selected
        // twice.
        resetIndicator();
        switch (index) {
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

    /**
     * 重置指标的颜色
     */
    public void resetIndicator() {
        // Puts both tabs back in the unselected state: indicators gone and all label and value
        // texts in light_black.
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        text_01_value.setTextColor(getResources().getColor(R.color.light_black));
        text_02_value.setTextColor(getResources().getColor(R.color.light_black));
    }

    /**
     * 初始化事件监听器
     */
    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        tvTitle.setText("下单统计");
        // The first label shows today's date, which matches the initial dataType "1".
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        tvSelectDepartment.setText("数据来源  ∨");
        tv_list_title.setText("下单金额占比");
        tv_list_proportion.setText("下单金额(元)");

        // The first request sends only dataType "1", because both times and the user list are
        // still empty.
        request2000021(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 员工下单日报表
     */
    private void request2000021(String dataType, String beginTime, String endTime, List<String> userList) {
        // Each parameter is added only when it has content. For example, preset "3" sends only
        // dataType, while a custom range sends beginTime and endTime with no dataType.
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();

        if (!TextUtils.isEmpty(dataType)) {
            params.put("dataType", dataType);           //统计类型
        }
        if (!TextUtils.isEmpty(beginTime)) {
            params.put("beginTime", beginTime);           //自定义统计日期的开始时间(格式为yyyy-MM-dd)如果datatype传值则可为空
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);               //自定义统计日期的结束时间(格式为yyyy-MM-dd)如果datatype传值则可为空
        }
        if (userList.size() > 0) {
            params.put("userIds", userList);
        }
        // The request code "2000021" goes both into the parameters and to reqAPI; the outcome
        // arrives in one of the three listener methods below.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000021", params), "2000021", className, true, new NetStatusListener() {

                    @Override
                    public void onSuccess(String code, String response) throws Exception {
                        // The parsed result replaces the previous one; if parsing gives null, the
                        // screen keeps showing the earlier data.
                        mOrderStatistics = ParseResponse.getRespObj(response, OrderStatistics.class);

                        if (mOrderStatistics == null) {
                            return;
                        }
                        updateUI();

                    }

                    @Override
                    public void onError(String code, String response) throws Exception {
                        // Server error responses are shown to the user as a toast with the raw
                        // response text.
                        ToastUtil.showToast(response);
                    }

                    // A network failure does nothing, so the list and totals stay as they were.
                    @Override
                    public void onFailure() throws Exception {

                    }
                }
        );

    }

    /**
     * Writes both totals, with the amount prefixed by ￥, and then sorts and shows the rows for the
     * currently selected tab only.
     */
    private void updateUI() {
        text_01_value.setText("￥" + mOrderStatistics.getOrderAmount());
        text_02_value.setText(mOrderStatistics.getNumberOfPens());

        switch (currentIndex) {
            case 0:
                List<OrderStatistics.OrderAmountRowsBean> orderAmountRows = mOrderStatistics.getOrderAmountRows();
                // Sorts the server list in place, largest amount first (o2 compared with o1). For example,
                // rows of 80 and 120.5 come out as 120.5 then 80. Both tabs sort this same list
                // object, so switching tabs re-sorts it rather than using a copy.
                Collections.sort(orderAmountRows, new Comparator<OrderStatistics.OrderAmountRowsBean>() {
                    @Override
                    public int compare(OrderStatistics.OrderAmountRowsBean o1, OrderStatistics.OrderAmountRowsBean o2) {
                        return Double.compare(Double.valueOf(o2.getOrderAmount()), Double.valueOf(o1.getOrderAmount()));
                    }
                });
                mAdapter.setNewData(orderAmountRows);
                break;
            case 1:
                // Orders rows by count, highest first, in the same list object as the amount sort.
                // For example, counts 12 and 5 come out as 12 then 5.
                List<OrderStatistics.OrderAmountRowsBean> orderAmountRows2 = mOrderStatistics.getOrderAmountRows();
                Collections.sort(orderAmountRows2, new Comparator<OrderStatistics.OrderAmountRowsBean>() {
                    @Override
                    public int compare(OrderStatistics.OrderAmountRowsBean o1, OrderStatistics.OrderAmountRowsBean o2) {
                        return (int) (Double.valueOf(o2.getNumberOfPens()) - Double.valueOf(o1.getNumberOfPens()));
                    }
                });
                mAdapter.setNewData(orderAmountRows2);
                break;
        }
    }

    /**
     * 设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs first for any base-class handling, and then the view id picks the
        // action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_01:
                tv_list_title.setText("下单金额占比");
                tv_list_proportion.setText("下单金额(元)");

                // currentIndex is set before setNewData so that convert binds the amount figures.
                currentIndex = 0;
                setIndicator(currentIndex);

                // 数据尚未加载时只切换标签
                if (mOrderStatistics == null) {
                    break;
                }
                // Re-sorts the data already loaded instead of making a new request, so switching
                // tabs costs no network call.
                List<OrderStatistics.OrderAmountRowsBean> orderAmountRows = mOrderStatistics.getOrderAmountRows();
                Collections.sort(orderAmountRows, new Comparator<OrderStatistics.OrderAmountRowsBean>() {
                    @Override
                    public int compare(OrderStatistics.OrderAmountRowsBean o1, OrderStatistics.OrderAmountRowsBean o2) {
                        return Double.compare(Double.valueOf(o2.getOrderAmount()), Double.valueOf(o1.getOrderAmount()));
                    }
                });
                mAdapter.setNewData(orderAmountRows);
                break;
            case R.id.layout_02:
                tv_list_title.setText("下单笔数占比");
                tv_list_proportion.setText("下单笔数");

                // Same steps as the amount tab: set the index first, update the header, then
                // re-sort the loaded rows by count.
                currentIndex = 1;
                setIndicator(currentIndex);

                // 数据尚未加载时只切换标签
                if (mOrderStatistics == null) {
                    break;
                }
                List<OrderStatistics.OrderAmountRowsBean> orderAmountRows2 = mOrderStatistics.getOrderAmountRows();

                Collections.sort(orderAmountRows2, new Comparator<OrderStatistics.OrderAmountRowsBean>() {
                    @Override
                    public int compare(OrderStatistics.OrderAmountRowsBean o1, OrderStatistics.OrderAmountRowsBean o2) {
                        return (int) (Double.valueOf(o2.getNumberOfPens()) - Double.valueOf(o1.getNumberOfPens()));
                    }
                });
                mAdapter.setNewData(orderAmountRows2);
                break;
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
     * 展示选择日期的PopWindow
     */
    private void showSelectDatePop() {
        // A new pop-up and listener are built on each click; the chosen range is applied only
        // through the callback below.
        SelectDatePopWindow popWindow = new SelectDatePopWindow(this);

        popWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String tag, String beginTime, String endTime) {
                // Preset tags map to dataType "1" to "6" and send empty times, so the server works
                // out the range. The custom tag formats both times as yyyy-MM-dd and clears
                // dataType, so request2000021 sends beginTime and endTime instead.
                switch (tag) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        // The current userList is sent with every date change, so the source
                        // filter stays in effect.
                        request2000021(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000021(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        request2000021(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000021(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000021(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        request2000021(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // The custom times are converted to the yyyy-MM-dd format that the request
                        // parameters use.
                        String formartBeginTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String formartEndTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + formartBeginTime + "-" + formartEndTime + "）  ∨");
                        // An empty dataType is what makes the request builder leave it out and
                        // send the custom times.
                        dataType = "";
                        mBeginTime = formartBeginTime;
                        mEndTime = formartEndTime;
                        request2000021(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });

        popWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * 展示选择部门的PopWindow
     */
    private void showSelectDepartmentPop() {
        SelectDepartmentPopWindow popWindow = new SelectDepartmentPopWindow(this);

        popWindow.setISelectDepartmentListener(new SelectDepartmentPopWindow.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String tag) {
                // "所有来源" clears the user filter and requests again with the current date
                // selection. The branch matters: with a custom range dataType is empty and the
                // stored times are sent; otherwise dataType is sent with empty times.
                switch (tag) {
                    case "所有来源":
                        userList.clear();
                        if (TextUtils.isEmpty(dataType)) {
                            request2000021("", mBeginTime, mEndTime, userList);
                        } else {
                            request2000021(dataType, "", "", userList);
                        }
                        break;
                    case "选择来源":
                        // 跳转到选择来源的activity
                        startActivityForResult(new Intent(OrderStatisticsActivity.this, SelectDepartmentActivity.class).putExtra("userList", (Serializable) userList), 1031);
                        break;
                }
            }
        });

        popWindow.showPopupWindow(relativeShowPop);
    }

    //选择来源回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1031:
                // A cancelled selection returns here, leaving userList and the shown data as they
                // were.
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data != null) {
                    // The returned "department" list replaces userList. The request then uses the
                    // same date branching as "所有来源": custom times when dataType is empty,
                    // otherwise the preset dataType.
                    userList = data.getStringArrayListExtra("department");
                    if (TextUtils.isEmpty(dataType)) {
                        request2000021("", mBeginTime, mEndTime, userList);
                    } else {
                        request2000021(dataType, "", "", userList);
                    }
                }
                break;
        }
    }
}
