/*
 * Shows return statistics: it requests report 2000017 for a chosen date range, shows three totals
 * (return amount, quantity and count) and a ranked list of goods under three tabs. initData sends
 * the first request, and each parsed response replaces mStatistics and goes through updateUI.
 * updateUI sorts the goods rows by the current tab's metric and hands them to the adapter.
 * currentIndex is the shared state: setIndicator, the tab clicks, updateUI and the adapter's
 * convert all read it, so a tab click must set it before re-sorting the list. The date popup
 * rewrites dataType and the range fields, then sends a new request.
 */
package com.draratra.eshangle.view.activity.report.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.draratra.eshangle.view.activity.report.entity.RefundStatistics;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 类名 RefundStatisticsActivity(退单统计)
 */
public class RefundStatisticsActivity extends BaseActivity {

    private TextView tv01, tv02, tv03, text_01_value, text_02_value, text_03_value, tvSelectDate,
            tv_list_title, tv_list_proportion;
    private RelativeLayout relativeShowPop;
    private View indicator01, indicator02, indicator03;

    private RecyclerView mRecyclerView;
    private RefundStaticsAdater mAdapter;

    /**
     * Starts as "1", the same code the date popup's "今日" case sends, so the first load asks for
     * today's figures.
     */
    private String dataType = "1";
    /**
     * Filled by every date choice, but only the custom range passes these to the request; the
     * preset ranges send empty strings.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Sent as the userIds parameter only when it holds at least one entry.
     */
    private List<String> userList = new ArrayList<>();
    private int currentIndex = 0;//0--商品名称/退货金额（退货数量）；1--商品名称/退货量（退货金额）；2--商品名称/退货笔数（退货量）

    /**
     * Stays null until a response parses; the tab clicks check it before sorting so switching tabs
     * before data arrives does nothing beyond relabelling.
     */
    private RefundStatistics mStatistics;

    /**
     * Progress bar colours by row: rows 0 to 5 take their own entry, and every later row falls
     * back to index 6.
     */
    private String[] colors = {"#fffeebeb", "#fffaebfe", "#ffebf3fe", "#ffd9f1dc", "#fffef3eb", "#ffebeffe", "#fffeebf8", "#ffeeeeee"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base class's onCreate runs, so view lookups made
        // during that call can find these views.
        setContentView(R.layout.activity_refund_statistics);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the "datemark" cache entry when the screen is destroyed, so it is not left behind
        // for later screens.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        FrameLayout layout_01 = (FrameLayout) findViewById(R.id.layout_01);
        FrameLayout layout_02 = (FrameLayout) findViewById(R.id.layout_02);
        FrameLayout layout_03 = (FrameLayout) findViewById(R.id.layout_03);

        tv01 = (TextView) findViewById(R.id.text_01);
        tv02 = (TextView) findViewById(R.id.text_02);
        tv03 = (TextView) findViewById(R.id.text_03);
        text_01_value = (TextView) findViewById(R.id.text_01_value);// 退货金额
        text_02_value = (TextView) findViewById(R.id.text_02_value);// 退货量
        text_03_value = (TextView) findViewById(R.id.text_03_value);// 退货笔数

        indicator01 = findViewById(R.id.indicator_01);
        indicator02 = findViewById(R.id.indicator_02);
        indicator03 = findViewById(R.id.indicator_03);

        // The activity is the click listener for all three tab frames; clicks arrive in onClick
        // and are told apart by view id.
        bindClickEvent(layout_01);
        bindClickEvent(layout_02);
        bindClickEvent(layout_03);

        // Must come after the indicator and text views above are found, since setIndicator
        // dereferences them.
        setIndicator(currentIndex);

        relativeShowPop = (RelativeLayout) findViewById(R.id.relative_show_pop);

        tvSelectDate = (TextView) findViewById(R.id.tv_select_date);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // The adapter starts empty; rows are only supplied later through setNewData.
        mAdapter = new RefundStaticsAdater();
        mRecyclerView.setAdapter(mAdapter);

        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        tv_list_proportion = (TextView) findViewById(R.id.tv_list_proportion);
    }

    /**
     * A null view is skipped instead of throwing, so a layout without one of these ids still
     * loads.
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 显示点击后的东西
     */
    public void setIndicator(int index) {
        // Clearing all three tabs first leaves exactly one highlighted; an index outside 0 to 2
        // leaves none highlighted.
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
            case 2:
                indicator03.setVisibility(View.VISIBLE);
                tv03.setTextColor(getResources().getColor(R.color.com_blue));
                text_03_value.setTextColor(getResources().getColor(R.color.com_blue));
                break;
        }
    }

    /**
     * 重置之前显示的东西
     */
    public void resetIndicator() {

        indicator01.setVisibility(View.GONE);
        indicator02.setVisibility(View.GONE);
        indicator03.setVisibility(View.GONE);

        tv01.setTextColor(getResources().getColor(R.color.light_black));
        tv02.setTextColor(getResources().getColor(R.color.light_black));
        tv03.setTextColor(getResources().getColor(R.color.light_black));

        text_01_value.setTextColor(getResources().getColor(R.color.light_black));
        text_02_value.setTextColor(getResources().getColor(R.color.light_black));
        text_03_value.setTextColor(getResources().getColor(R.color.light_black));
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // tvTitle is not declared here, so it comes from the base activity.
        tvTitle.setText("退单统计");
        // Matches the initial dataType "1", so the label and the first request both mean today.
        tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        tv_list_title.setText("商品名称／退货金额（退货数量）");
        tv_list_proportion.setText("金额占比");

        // No begin or end time and an empty user list, so only dataType goes into the first
        // request.
        request2000017(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * The parameters shadow the fields, so callers decide what is sent; the preset ranges pass
     * empty times even though the fields hold the range.
     */
    private void request2000017(String dataType, String mBeginTime, String mEndTime, List<String> userList) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // dataType is always put, even as the empty string used by the custom range.
        params.put("dataType", dataType);
        // Empty times are left out of the request, not sent as blank values.
        if (!TextUtils.isEmpty(mBeginTime))
            params.put("beginTime", mBeginTime);
        if (!TextUtils.isEmpty(mEndTime))
            params.put("endTime", mEndTime);
        if (userList.size() > 0)
            params.put("userIds", userList);

        // Builds the request from the class name, the code "2000017" and the parameters, then
        // sends it through RequestManager with this activity and the callbacks below.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "2000017", params), "2000017",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String info, String msg) throws Exception {
                        // A response that parses to null returns early, so the figures and list
                        // from the previous range stay on screen.
                        mStatistics = ParseResponse.getRespObj(msg, RefundStatistics.class);
                        if (mStatistics == null)
                            return;

                        updateUI();
                    }

                    @Override
                    public void onError(String code, String error) throws Exception {
                        // Server-side errors only show a toast; mStatistics and the list are left
                        // as they were.
                        ToastUtil.showToast(error);
                    }

                    // Network failures are ignored here, with no toast and no UI change.
                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    /**
     * 更新ui
     */
    private void updateUI() {
        // The totals are shown for every tab; only the list below depends on currentIndex.
        text_01_value.setText("￥" + mStatistics.getGoodsTotalReturnMoney());
        text_02_value.setText(mStatistics.getOrderGoodsReturnNum());
        text_03_value.setText(mStatistics.getReturnNumberOfPen());
        // Each case sorts mStatistics' own row list in place, so a later tab click re-sorts the
        // same list by another key.
        switch (currentIndex) {
            case 0:
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        // Comparing t2 to t1 gives descending order; for amounts 12.5, 80 and 3
                        // the list becomes 80, 12.5, 3. Each value goes through Double.valueOf,
                        // which throws if it is not numeric.
                        return Double.compare(Double.valueOf(t2.getGoodsTotalReturnMoney()), Double.valueOf(t1.getGoodsTotalReturnMoney()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows);
                break;
            case 1:
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows2 = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows2, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        // Same descending order, keyed on the return quantity.
                        return Double.compare(Double.valueOf(t2.getOrderGoodsReturnNum()), Double.valueOf(t1.getOrderGoodsReturnNum()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows2);
                break;
            case 2:
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows3 = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows3, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        // Same descending order, keyed on the return count.
                        return Double.compare(Double.valueOf(t2.getReturnNumberOfPen()), Double.valueOf(t1.getReturnNumberOfPen()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, so its own views keep their handling before the ids
        // below are checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_01:
                tv_list_title.setText("商品名称／退货金额（退货数量）");
                tv_list_proportion.setText("金额占比");

                // Set before sorting and setNewData, because convert reads currentIndex when it
                // rebinds each row.
                currentIndex = 0;
                setIndicator(currentIndex);

                // 数据未返回时只切换标签，数据到达后由updateUI排序
                if (mStatistics == null)
                    break;
                // Re-sorts the data already held instead of sending a new request, so switching
                // tabs needs no network call.
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        return Double.compare(Double.valueOf(t2.getGoodsTotalReturnMoney()), Double.valueOf(t1.getGoodsTotalReturnMoney()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows);
                break;

            case R.id.layout_02:
                // The second tab ranks by quantity and labels its share as a quantity share.
                tv_list_title.setText("商品名称／退货量（退货金额）");
                tv_list_proportion.setText("数量占比");

                currentIndex = 1;
                setIndicator(currentIndex);

                if (mStatistics == null)
                    break;
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows2 = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows2, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        return Double.compare(Double.valueOf(t2.getOrderGoodsReturnNum()), Double.valueOf(t1.getOrderGoodsReturnNum()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows2);
                break;

            case R.id.layout_03:
                // The third tab ranks by the number of return orders.
                tv_list_title.setText("商品名称／退货笔数（退货量）");
                tv_list_proportion.setText("退货次数占比");

                currentIndex = 2;
                setIndicator(currentIndex);

                if (mStatistics == null)
                    break;
                List<RefundStatistics.GoodsTotalReturnMoneyRowsBean> goodsTotalReturnMoneyRows3 = mStatistics.getGoodsTotalReturnMoneyRows();
                Collections.sort(goodsTotalReturnMoneyRows3, new Comparator<RefundStatistics.GoodsTotalReturnMoneyRowsBean>() {
                    @Override
                    public int compare(RefundStatistics.GoodsTotalReturnMoneyRowsBean t1, RefundStatistics.GoodsTotalReturnMoneyRowsBean t2) {
                        return Double.compare(Double.valueOf(t2.getReturnNumberOfPen()), Double.valueOf(t1.getReturnNumberOfPen()));
                    }
                });
                mAdapter.setNewData(goodsTotalReturnMoneyRows3);
                break;

            case R.id.tv_select_date:
                // Only opens the popup; the new request is sent from the popup's callback.
                showSelectDatePop();
                break;
        }
    }

    private void showSelectDatePop() {
        SelectDatePopWindow window = new SelectDatePopWindow(this);
        window.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String dateType, String startTime, String endTime) {
                // The label text the popup passes back picks the case; an unmatched label does
                // nothing, leaving the current range and data.
                switch (dateType) {
                    case "今日":
                        tvSelectDate.setText("今日（" + startTime + "）  ∨");

                        dataType = "1";
                        mBeginTime = startTime;
                        mEndTime = endTime;

                        // Passes empty begin and end times, so the request carries the range only
                        // through dataType "1".
                        request2000017(dataType, "", "", userList);
                        break;

                    case "昨日":
                        tvSelectDate.setText("昨日（" + startTime + "）" + "  ∨");

                        // Each preset range maps to its own dataType code, "2" to "6", and sends
                        // it without times, as for today.
                        dataType = "2";
                        mBeginTime = startTime;
                        mEndTime = endTime;

                        request2000017(dataType, "", "", userList);
                        break;

                    case "最近七天":
                        dataType = "3";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + startTime + "-" + endTime + "）  ∨");

                        request2000017(dataType, "", "", userList);
                        break;

                    case "本周":
                        dataType = "4";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + startTime + "-" + endTime + "）  ∨");

                        request2000017(dataType, "", "", userList);
                        break;

                    case "上周":
                        dataType = "5";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + startTime + "-" + endTime + "）  ∨");

                        request2000017(dataType, "", "", userList);
                        break;

                    case "本月":
                        dataType = "6";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + startTime + "-" + endTime + "）  ∨");

                        request2000017(dataType, "", "", userList);
                        break;

                    case "自定义":
                        // Custom dates are reformatted to yyyy-MM-dd before they are shown and
                        // sent.
                        String startTimeStr = DateTimeUtil.formatDate(startTime, "yyyy-MM-dd");
                        String endTimeStr = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + startTimeStr + "-" + endTimeStr + "）  ∨");

                        // An empty dataType together with both times is what marks the custom
                        // range in the request.
                        dataType = "";
                        mBeginTime = startTimeStr;
                        mEndTime = endTimeStr;

                        // The only date case that sends begin and end times, read back from the
                        // fields just set.
                        request2000017(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // The popup is shown against relativeShowPop.
        window.showPopupWindow(relativeShowPop);
    }

    /**
     * One row layout serves all three tabs; convert picks what each row shows from the activity's
     * currentIndex.
     */
    private class RefundStaticsAdater extends BaseQuickAdapter<RefundStatistics.GoodsTotalReturnMoneyRowsBean, BaseViewHolder> {
        public RefundStaticsAdater() {
            // No initial list; rows come only from setNewData after a response or a tab click.
            super(R.layout.item_commodity_statistics_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, RefundStatistics.GoodsTotalReturnMoneyRowsBean item) {
            // Rank is the adapter position plus one, so the first row shows 1, matching the
            // descending sort.
            helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));// 序号
            ImageView imageView = helper.getView(R.id.img_goods);
            GlideUtils.loadImage(mContext, item.getMainImgSrc(), imageView);// 商品图片
            helper.setText(R.id.tv_goods_name, item.getGoodsName());// 商品名称

            NumberProgressBar numberProgressBar = helper.getView(R.id.number_progress_bar);
            // Row 3 gets colors[3], while row 9 gets colors[6], as does every row from 6 on.
            if (helper.getLayoutPosition() < 6)
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[helper.getLayoutPosition()]));
            else
                numberProgressBar.setReachedBarColor(Color.parseColor(colors[6]));

            // Each tab shows its own main value first with a related figure in brackets, plus the
            // share matching the sort key.
            switch (currentIndex) {
                case 0:
                    helper.setText(R.id.tv_value, "￥" + item.getGoodsTotalReturnMoney() + "(" + item.getOrderGoodsReturnNum() + "件)");
                    helper.setText(R.id.tv_proportion, item.getGoodsTotalReturnMoneyZb() + "%");
                    // The share goes through Double.valueOf and is then cast to int, which
                    // truncates: a share of 37.8 draws the bar at 37 while the label still shows
                    // 37.8%.
                    numberProgressBar.setProgress((int) Double.valueOf(item.getGoodsTotalReturnMoneyZb()).doubleValue());
                    break;
                case 1:
                    helper.setText(R.id.tv_value, item.getOrderGoodsReturnNum() + "件 （￥" + item.getGoodsTotalReturnMoney() + ")");
                    helper.setText(R.id.tv_proportion, item.getOrderGoodsReturnNumZb() + "%");
                    numberProgressBar.setProgress((int) Double.valueOf(item.getOrderGoodsReturnNumZb()).doubleValue());
                    break;
                case 2:
                    helper.setText(R.id.tv_value, item.getReturnNumberOfPen() + "次/" + item.getOrderGoodsReturnNum() + "件");
                    helper.setText(R.id.tv_proportion, item.getReturnNumberOfPenZb() + "%");
                    numberProgressBar.setProgress((int) Double.valueOf(item.getReturnNumberOfPenZb()).doubleValue());
                    break;
            }
        }
    }
}
