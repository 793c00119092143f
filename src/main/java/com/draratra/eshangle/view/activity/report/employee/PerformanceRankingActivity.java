/*
 * Shows a ranking of salespeople for a chosen date range and source filter, with two tabs: amount
 * received and quantity sold. initData sends the first request, and the date pop-up, the source
 * pop-up and the source picker's result each send another through request2000020. Each successful
 * response replaces mPerformanceRanking and goes through updateUI into the adapter. Switching tab
 * only re-sorts the rows already held, descending by that tab's figure, and the adapter reads
 * currentIndex to choose which figures each row shows. The filter state in dataType, mBeginTime,
 * mEndTime and userList is shared by every request path.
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
import com.draratra.eshangle.view.activity.report.entity.PerformanceRanking;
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

// 业绩排行
public class PerformanceRankingActivity extends BaseActivity {

    private TextView tv01;
    private View indicator01;
    private TextView tv02;
    private View indicator02;
    private RelativeLayout relativeShowPop;
    private TextView tvSelectDate;
    private TextView tvSelectDepartment;
    private RecyclerView mRecyclerView;
    private PerformanceRankingAdater mAdapter;
    private PerformanceRanking mPerformanceRanking;

    /**
     * Preset range code sent to the server: "1" to "6" follow the order of the presets in
     * showSelectDatePop, starting with today. An empty string marks a custom range, for which
     * mBeginTime and mEndTime are sent instead.
     */
    private String dataType = "1";
    /**
     * Start and end of the last chosen range. They are stored for every choice but only sent while
     * dataType is empty, that is, for a custom range in yyyy-MM-dd form.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * IDs of the selected sources. Empty means no filter, so request2000020 leaves userIds out.
     * onActivityResult replaces the whole list with the picker's result.
     */
    private List<String> userList = new ArrayList<>();
    private TextView text_01_value;
    private TextView text_02_value;
    /**
     * Selected tab: 0 ranks by amount received, 1 by quantity sold. updateUI and the adapter's
     * convert both read it, so it must be set before the list is refreshed.
     */
    private int currentIndex = 0;
    /**
     * Row colours by list position: positions 0 to 5 use their own entry and every later row uses
     * colors[6]. Values are ARGB hex strings for Color.parseColor.
     */
    private String[] colors = {"#fffeebeb", "#fffaebfe", "#ffebf3fe", "#ffd9f1dc", "#fffef3eb", "#ffebeffe", "#fffeebf8", "#ffeeeeee"};
    private TextView tv_list_title;
    private TextView tv_list_proportion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in the init methods only finds views once a layout is set, so the content
        // view is set before the base class's onCreate runs.
        setContentView(R.layout.activity_performance_ranking);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ACacheUtil.get(this).remove("datemark");
        ACacheUtil.get(this).remove("department");
    }

    @Override
    protected void initView() {
        FrameLayout layout_01 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout layout_02 = (FrameLayout) findViewById(R.id.layout_02);
        FrameLayout layout_03 = (FrameLayout) findViewById(R.id.layout_03);
        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);
        text_01_value = (TextView) findViewById(R.id.text_01_value);
        text_02_value = (TextView) findViewById(R.id.text_02_value);
        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);
        // bind click
        bindClickEvent(layout_01);
        bindClickEvent(layout_02);
        bindClickEvent(layout_03);

        // Highlights the first tab to match the initial currentIndex of 0. It needs both tab
        // texts, both value texts and both indicators looked up above, because resetIndicator
        // touches all of them.
        setIndicator(currentIndex);

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);
        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);
        tvSelectDepartment = (TextView) findViewById(R.id.tv_select_department);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter starts with no rows; the list fills only after the first successful
        // response.
        mAdapter = new PerformanceRankingAdater();
        mRecyclerView.setAdapter(mAdapter);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        tv_list_proportion = (TextView) findViewById(R.id.tv_list_proportion);

    }

    /**
     * 绑定点击事件
     *
     * @param view
     */
    public void bindClickEvent(View view) {
        // A null view, as findViewById returns for an id not in the layout, is skipped instead of
        // throwing.
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 设置指示器状态
     *
     * @param index
     */
    public void setIndicator(int index) {
        // Clears both tabs first so that only the chosen one ends up blue; an index other than 0
        // or 1 leaves both in the plain style.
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
     * 指示器复位
     */
    public void resetIndicator() {
        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);

        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));

        text_01_value.setTextColor(getResources().getColor(R.color.light_black));
        text_02_value.setTextColor(getResources().getColor(R.color.light_black));
    }

    @Override
    protected void initListener() {
        // The tab frames were already bound in initView. Here only the date and source labels get
        // this activity as click listener, and onClick tells them apart by id.
        tvSelectDate.setOnClickListener(this);
        tvSelectDepartment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩排行");
        // The label starts on today with today's date, matching the default dataType "1".
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        tvSelectDepartment.setText("数据来源  ∨");
        tv_list_title.setText("实收金额占比");
        tv_list_proportion.setText("实收金额(元)");
        // First load sends dataType "1" with empty times and an empty source list, so only
        // dataType goes into the parameters.
        request2000020(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 业绩排行
     */
    private void request2000020(String dataType, String beginTime, String endTime, List<String> userList) {
        // Only non-empty values are added. The server therefore sees either a preset dataType or a
        // custom beginTime/endTime pair, depending on which ones the caller passed as empty.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (!TextUtils.isEmpty(dataType)){
            params.put("dataType", dataType);
        }

        if (!TextUtils.isEmpty(beginTime)){
            params.put("beginTime", beginTime);
        }

        if (!TextUtils.isEmpty(endTime)){
            params.put("endTime", endTime);
        }

        // An empty source list means all sources and adds no userIds key.
        if (userList.size() > 0){
            params.put("userIds", userList);
        }

        // Every call creates its own listener, but all of them write the shared
        // mPerformanceRanking field, so whichever response arrives last is what the screen shows.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000020", params), "2000020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String id, String response) throws Exception {
                mPerformanceRanking = ParseResponse.getRespObj(response, PerformanceRanking.class);
                // A response that fails to parse leaves the previous ranking and list on screen.
                if (null == mPerformanceRanking) {
                    return;
                }
                updateUI();
            }

            @Override
            public void onError(String id, String error) throws Exception {
                // Server errors are only shown as a toast, and the current data stays.
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 设置UI
     */
    private void updateUI() {
        // The two tab headers always show the totals, whichever tab is selected; the amount gets a
        // ￥ prefix.
        text_01_value.setText("￥" + mPerformanceRanking.getOrderTotalMoney());
        text_02_value.setText(mPerformanceRanking.getOrderGoodsNum());
        // Both tabs rank the same row list, and the sort happens in place, so the order held in
        // mPerformanceRanking changes with the tab.
        switch (currentIndex) {
            case 0:
                List<PerformanceRanking.OrderTotalMoneyRowsBean> rows01 = mPerformanceRanking.getOrderTotalMoneyRows();
                Collections.sort(rows01, new Comparator<PerformanceRanking.OrderTotalMoneyRowsBean>() {
                    @Override
                    public int compare(PerformanceRanking.OrderTotalMoneyRowsBean o1, PerformanceRanking.OrderTotalMoneyRowsBean o2) {
                        // Descending by amount: o2 is compared before o1, with the strings parsed
                        // as doubles, so "120.5" and "80" come out as 120.5 then 80. A value that
                        // Double.valueOf can't parse throws NumberFormatException.
                        return Double.compare(Double.valueOf(o2.getOrderTotalMoney()), Double.valueOf(o1.getOrderTotalMoney()));
                    }
                });
                mAdapter.setNewData(rows01);
                break;
            case 1:
                List<PerformanceRanking.OrderTotalMoneyRowsBean> rows02 = mPerformanceRanking.getOrderTotalMoneyRows();
                Collections.sort(rows02, new Comparator<PerformanceRanking.OrderTotalMoneyRowsBean>() {
                    @Override
                    public int compare(PerformanceRanking.OrderTotalMoneyRowsBean o1, PerformanceRanking.OrderTotalMoneyRowsBean o2) {
                        // Same descending order, by quantity sold. For example, "3" and "12" give
                        // 12 then 3, which a plain string comparison would reverse.
                        return Double.compare(Double.valueOf(o2.getOrderGoodsNum()), Double.valueOf(o1.getOrderGoodsNum()));
                    }
                });
                mAdapter.setNewData(rows02);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Amount tab: relabels the list header, updates currentIndex and the highlight, then
            // re-sorts the held rows without a new request.
            case R.id.layout_01: {
                tv_list_title.setText("实收金额占比");
                tv_list_proportion.setText("实收金额(元)");
                currentIndex = 0;
                setIndicator(currentIndex);
                // data not loaded yet
                if (null == mPerformanceRanking) {
                    break;
                }

                // This repeats the first case of updateUI; change both together if the ranking
                // order changes.
                List<PerformanceRanking.OrderTotalMoneyRowsBean> rows01 = mPerformanceRanking.getOrderTotalMoneyRows();
                Collections.sort(rows01, new Comparator<PerformanceRanking.OrderTotalMoneyRowsBean>() {
                    @Override
                    public int compare(PerformanceRanking.OrderTotalMoneyRowsBean o1, PerformanceRanking.OrderTotalMoneyRowsBean o2) {
                        return Double.compare(Double.valueOf(o2.getOrderTotalMoney()), Double.valueOf(o1.getOrderTotalMoney()));
                    }
                });
                mAdapter.setNewData(rows01);
                break;
            }
            // Quantity tab, the same as the amount tab but with the quantity labels and the
            // quantity sort.
            case R.id.layout_02: {
                tv_list_title.setText("销售数量占比");
                tv_list_proportion.setText("销售数量");
                currentIndex = 1;
                setIndicator(currentIndex);
                // data not loaded yet
                if (null == mPerformanceRanking) {
                    break;
                }

                List<PerformanceRanking.OrderTotalMoneyRowsBean> rows02 = mPerformanceRanking.getOrderTotalMoneyRows();
                Collections.sort(rows02, new Comparator<PerformanceRanking.OrderTotalMoneyRowsBean>() {
                    @Override
                    public int compare(PerformanceRanking.OrderTotalMoneyRowsBean o1, PerformanceRanking.OrderTotalMoneyRowsBean o2) {
                        return Double.compare(Double.valueOf(o2.getOrderGoodsNum()), Double.valueOf(o1.getOrderGoodsNum()));
                    }
                });
                mAdapter.setNewData(rows02);
                break;
            }
            // Both selectors open a pop-up anchored to relativeShowPop.
            case R.id.tv_select_date:
                showSelectDatePop();
                break;
            case R.id.tv_select_department:
                showSelectDepartmentPop();
                break;
        }
    }

    private void showSelectDatePop() {
        SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(PerformanceRankingActivity.this);
        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateType, String beginTime, String endTime) {
                // Each preset records its code and the returned dates but sends empty times, so
                // the server gets the range from dataType alone. An unmatched label changes
                // nothing.
                switch (dateType) {
                    case "今日":
                        tvSelectDate.setText("今日（" + beginTime + "）  ∨");
                        dataType = "1";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000020(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + beginTime + "）  ∨");
                        dataType = "2";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        request2000020(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + beginTime + "-" + endTime + "）  ∨");
                        request2000020(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000020(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + beginTime + "-" + endTime + "）  ∨");
                        request2000020(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";
                        mBeginTime = beginTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + beginTime + "-" + endTime + "）  ∨");
                        request2000020(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom range: both ends are reformatted to yyyy-MM-dd, stored, and sent
                        // with an empty dataType, so request2000020 adds the times instead of a
                        // preset code.
                        String begin1 = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String end1 = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + begin1 + "-" + end1 + "）  ∨");
                        dataType = "";
                        mBeginTime = begin1;
                        mEndTime = end1;
                        request2000020(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }

    private void showSelectDepartmentPop() {
        SelectDepartmentPopWindow selectDepartmentPopWindow = new SelectDepartmentPopWindow(PerformanceRankingActivity.this);
        selectDepartmentPopWindow.setISelectDepartmentListener(new SelectDepartmentPopWindow.ISelectDepartmentListener() {
            @Override
            public void onSelectDepartment(String department) {
                // An unmatched label does nothing.
                switch (department) {
                    case "所有来源":
                        // Clearing the shared list removes the source filter. The request then
                        // reuses the current date choice and sends times only for a custom range.
                        userList.clear();
                        if (TextUtils.isEmpty(dataType)) {
                            request2000020("", mBeginTime, mEndTime, userList);
                        } else {
                            request2000020(dataType, "", "", userList);
                        }
                        break;
                    case "选择来源":
                        // Opens the source picker with the current selection. The list is cast to
                        // Serializable so it can go into the Intent, and the answer returns in
                        // onActivityResult under request code 1031.
                        startActivityForResult(new Intent(PerformanceRankingActivity.this, SelectDepartmentActivity.class).putExtra("userList", (Serializable) userList), 1031);
                        break;
                }
            }
        });
        selectDepartmentPopWindow.showPopupWindow(relativeShowPop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1031:
                // A cancelled picker keeps the previous selection and sends no request.
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (null != data) {
                    // The returned list replaces userList. The request follows the same date rule
                    // used elsewhere: custom times when dataType is empty, otherwise the preset
                    // code.
                    userList = data.getStringArrayListExtra("department");
                    if (TextUtils.isEmpty(dataType)) {
                        request2000020("", mBeginTime, mEndTime, userList);
                    } else {
                        request2000020(dataType, "", "", userList);
                    }
                }
                break;
        }
    }

    /**
     * 业绩排行
     */
    private class PerformanceRankingAdater extends BaseQuickAdapter<PerformanceRanking.OrderTotalMoneyRowsBean, BaseViewHolder> {

        public PerformanceRankingAdater() {
            // Null data starts the adapter empty; rows arrive through setNewData.
            super(R.layout.item_employee_statistics_report_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PerformanceRanking.OrderTotalMoneyRowsBean item) {

            helper.setText(R.id.tv_name, item.getSaleName());

            NumberProgressBar numberProgressBar = helper.getView(R.id.number_progress_bar);
            TextView tv_proportion = helper.getView(R.id.tv_proportion);
            TextView tv_right = helper.getView(R.id.tv_right);

            // Position 6 and every later position share colors[6]; for example, the tenth row, at
            // position 9, uses it too.
            if (helper.getLayoutPosition() < 6) {
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[helper.getLayoutPosition()]));
                tv_proportion.setTextColor(Color.parseColor(colors[helper.getLayoutPosition()]));
                tv_right.setTextColor(Color.parseColor(colors[helper.getLayoutPosition()]));
            } else {
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[6]));
                tv_proportion.setTextColor(Color.parseColor(colors[6]));
                tv_right.setTextColor(Color.parseColor(colors[6]));
            }

            // Which figures a row shows depends on currentIndex at bind time, so the tab must be
            // set before setNewData causes the rows to bind.
            switch (currentIndex) {
                case 0:
                    tv_proportion.setText(item.getOrderTotalMoneyZb() + "%");
                    tv_right.setText(item.getOrderTotalMoney());
                    // The bar takes only the whole part of the percentage, so "37.8" becomes 37,
                    // while the text beside it keeps the full string plus %.
                    numberProgressBar.setProgress((int)Double.valueOf(item.getOrderTotalMoneyZb()).doubleValue());
                    break;
                case 1:
                    tv_proportion.setText(item.getOrderGoodsNumZb() + "%");
                    tv_right.setText(item.getOrderGoodsNum());
                    numberProgressBar.setProgress((int)Double.valueOf(item.getOrderGoodsNumZb()).doubleValue());
                    break;
            }
        }
    }
}
