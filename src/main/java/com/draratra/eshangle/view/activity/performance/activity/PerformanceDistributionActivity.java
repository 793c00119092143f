/*
 * Shows a ranked list of user or team performance for a chosen month and metric. initView builds a
 * pull-to-refresh RecyclerView whose adapter carries a header holding the month, metric and tab
 * controls. initData seeds the current date, reads the "pertype" extra, builds the metric list and
 * fires two requests: 900012 fills the header totals, and 900013 sends the month as yyyy-MM with
 * type and perType and hands the parsed rows to the adapter through updateUI. Every change of
 * month, metric or tab, and each pull to refresh, repeats both requests using the shared fields
 * type, perType and currentYearMonthDate, which the adapter also reads while binding rows.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.RegistryClassificationEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.PerformanceDistribution;
import com.draratra.eshangle.view.activity.performance.entity.TeamGroup;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 业绩分布
 */
public class PerformanceDistributionActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Pull-to-refresh container; load more is switched off in initView, so only the refresh
     * callback is ever used.
     */
    private RefreshLayout refreshLayout;
    private View headerView;
    private LinearLayout llSelectDate, llSelectType;
    private TextView tablayout1, tablayout2, tvYear, tvMonth, tvTeam, tv_teamBfAmount, tv_title_name, tv_title_pertype, teamBfTotalMoney;
    /**
     * currentYear and currentMonth are only displayed; every request derives its yyyy-MM month
     * from currentYearMonthDate instead.
     */
    private String currentYear, currentMonth, currentYearMonthDate;
    private RecyclerView mRecyclerView;
    private DistributionAdapter mAdapter;
    private ImageView ivBack;
    /**
     * Decides whether updateUI ends the refresh animation; it starts true and onRefresh sets it
     * true again.
     */
    private boolean isRefresh = true;
    /**
     * Picker entries for the metric; the index of each entry is the perType value sent to 900013
     * and switched on in the adapter.
     */
    private List<RegistryClassificationEntity> mTypeList = new ArrayList<>();
    /**
     * 0 ranks users and 1 ranks teams; set by the two tabs, sent as "type", and read by the
     * adapter and onItemClick to choose user or team fields.
     */
    private int type = 0;
    /**
     * Metric index from 0 to 5, in the same order as mTypeList; its first value comes from the
     * "pertype" intent extra.
     */
    private int perType = 0;
    private PerformanceDistribution mDistribution;
    private TeamGroup mTeamGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so any view lookup done during the base
        // class's onCreate already finds this layout.
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // onLoadMore has an empty body, so loading more is kept disabled and the list only ever
        // shows one page.
        refreshLayout.setEnableLoadMore(false);

        // header
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_distribution, null);

        llSelectDate = (LinearLayout) headerView.findViewById(R.id.ll_select_month);
        llSelectType = (LinearLayout) headerView.findViewById(R.id.ll_select_type);
        tablayout1 = (TextView) headerView.findViewById(R.id.tablayout1);
        tablayout2 = (TextView) headerView.findViewById(R.id.tablayout2);
        tvYear = (TextView) headerView.findViewById(R.id.tv_year);
        tvMonth = (TextView) headerView.findViewById(R.id.tv_month);
        tvTeam = (TextView) headerView.findViewById(R.id.tv_team);
        tv_teamBfAmount = (TextView) headerView.findViewById(R.id.tv_teamBfAmount);
        teamBfTotalMoney = (TextView) headerView.findViewById(R.id.teamBfTotalMoney);
        tv_title_name = (TextView) headerView.findViewById(R.id.tv_title_name);
        tv_title_pertype = (TextView) headerView.findViewById(R.id.tv_title_pertype);
        ivBack = (ImageView) findViewById(R.id.imvBack);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DistributionAdapter();
        // The header takes adapter position 0, so data rows start at position 1; convert relies on
        // this for its rank numbers and medals.
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // All five views share the activity as click listener, and onClick tells them apart by
        // view id.
        ivBack.setOnClickListener(this);
        llSelectDate.setOnClickListener(this);
        llSelectType.setOnClickListener(this);
        tablayout1.setOnClickListener(this);
        tablayout2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩分布");
        // Each of the three strings is formatted from the current time: year and month for the
        // header labels, and the full timestamp from which requests later take the month.
        currentYear = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy");
        currentMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "MM");
        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy-MM-dd HH:mm:ss");
        tvYear.setText(currentYear);
        tvMonth.setText(currentMonth);
        tv_title_name.setText("姓名");
        perType = getIntent().getIntExtra("pertype", 0);
        // Only perType 5 gets its own label here; any other incoming value shows the same label as
        // metric 0 until the user picks a metric.
        if (perType == 5) {
            tvTeam.setText("客户总数");
            tv_title_pertype.setText("客户总数");
        } else {
            tvTeam.setText("销售额");
            tv_title_pertype.setText("销售额");
        }
        initTypeData();
        request900012();
        // The first load uses the current month, with type 0 (users) and the perType from the
        // intent.
        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
    }

    /**
     * Rebuilds the six metric entries in a fixed order; clearing first keeps the list at exactly
     * six if it is ever called again.
     */
    private void initTypeData() {
        mTypeList.clear();
        RegistryClassificationEntity entity;
        entity = new RegistryClassificationEntity();
        entity.setText("销售额");
        mTypeList.add(entity);

        entity = new RegistryClassificationEntity();
        entity.setText("退款额");
        mTypeList.add(entity);

        entity = new RegistryClassificationEntity();
        entity.setText("销售量");
        mTypeList.add(entity);

        entity = new RegistryClassificationEntity();
        entity.setText("达成率");
        mTypeList.add(entity);

        entity = new RegistryClassificationEntity();
        entity.setText("新增客户数");
        mTypeList.add(entity);

        entity = new RegistryClassificationEntity();
        entity.setText("客户总数");
        mTypeList.add(entity);
    }


    /**
     * Sends no month, type or metric, so the header totals it fills do not depend on the current
     * selections.
     */
    private void request900012() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        WeakHashMap<String, Object> jsonStr = RequestParamsManager.addParams(className, "900012", param);
        RequestManager.reqAPI(PerformanceDistributionActivity.this, jsonStr, "900012", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                mTeamGroup = ParseResponse.getRespObj(result, TeamGroup.class);
                // A response that parses to null leaves the previous header text in place.
                if (mTeamGroup == null) {
                    return;
                }
                tv_teamBfAmount.setText(mTeamGroup.getTeamUserNum());
                teamBfTotalMoney.setText(mTeamGroup.getTeamNum());
            }

            @Override
            public void onError(String url, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 900013  团队业绩分布
     */
    private void request900013(String sdate, int type, int perType) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        // The three parameters carry the month as yyyy-MM, the user/team switch and the metric
        // index.
        param.put("sdate", sdate);
        param.put("type", type);
        param.put("perType", perType);
        WeakHashMap<String, Object> jsonStr = RequestParamsManager.addParams(className, "900013", param);
        RequestManager.reqAPI(PerformanceDistributionActivity.this, jsonStr, "900013", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String url, String result) throws Exception {
                // The parsed result may be null; updateUI checks for that after ending the
                // refresh.
                mDistribution = ParseResponse.getRespObj(result, PerformanceDistribution.class);
                updateUI();
            }

            @Override
            public void onError(String url, String msg) throws Exception {
                ToastUtil.showToast(msg);
                // Ends the refresh animation on an error so the pull gesture does not stay in its
                // loading state.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure() throws Exception {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Ends the refresh when isRefresh is set, then swaps in the new rows; a null response keeps
     * the old rows on screen.
     */
    private void updateUI() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        if (mDistribution == null) {
            return;
        }
        // setNewData replaces the whole list rather than appending, which fits the single-page
        // loading.
        mAdapter.setNewData(mDistribution.getRows());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting to the layout runs both requests on the UI thread's message queue after this
        // callback returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                request900012();
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
            }
        });
    }


    /**
     * Inner, non-static adapter, so convert reads the activity's current type and perType when
     * each row is bound.
     */
    public class DistributionAdapter extends BaseQuickAdapter<PerformanceDistribution.RowsBean, BaseViewHolder> {

        public DistributionAdapter() {
            super(R.layout.item_performance_distribution);
        }

        @Override
        protected void convert(BaseViewHolder helper, PerformanceDistribution.RowsBean item) {
            TextView tvRanking = helper.getView(R.id.tv_ranking_list);
            // The adapter position counts the header, so the first data row shows rank 1 and, for
            // example, the fifth row shows 5.
            tvRanking.setText(helper.getAdapterPosition() + "");
            ImageView imgMedal = helper.getView(R.id.img_medal);
            imgMedal.setVisibility(View.VISIBLE);
            // Layout positions 1, 2 and 3 get a medal and a rank colour; every later row hides the
            // medal and uses grey text.
            switch (helper.getLayoutPosition()) {
                case 1:
                    imgMedal.setImageResource(R.drawable.icon_gold_medal);
                    tvRanking.setTextColor(Color.parseColor("#fe4a4a"));
                    break;
                case 2:
                    imgMedal.setImageResource(R.drawable.icon_silver_medal);
                    tvRanking.setTextColor(Color.parseColor("#fd9f5a"));
                    break;
                case 3:
                    imgMedal.setImageResource(R.drawable.icon_copper_medal);
                    tvRanking.setTextColor(Color.parseColor("#fec53e"));
                    break;
                default:
                    imgMedal.setVisibility(View.GONE);
                    tvRanking.setTextColor(Color.parseColor("#666666"));
                    break;
            }

            // The name column shows the user name for the user tab and the team name for the team
            // tab.
            if (type == 0) {
                helper.setText(R.id.tv_userName, item.getUserName());
            } else {
                helper.setText(R.id.tv_userName, item.getTeamName());
            }
            TextView tvPrice = helper.getView(R.id.tv_sale_price);
            TextView tvRate = helper.getView(R.id.tv_day_rate);
            tvPrice.setTextColor(Color.parseColor("#fd9f5a"));
            // Metrics 0 to 2 show a value plus its change between the d- and bfd-prefixed fields;
            // a change of exactly 0 is shown as "--".
            switch (perType) {
                case 0:
                    tvPrice.setText(item.getMoney());
                    // Example: dmoney "120" and bfdmoney "100" give (120 - 100) / 100 = 0.2, which
                    // is formatted as a percentage and coloured red.
                    if (calculationRatio(item.getDmoney(), item.getBfdmoney()) == 0) {
                        tvRate.setText("--");
                    } else {
                        tvRate.setText(CommUtil.formatPercentage(calculationRatio(item.getDmoney(), item.getBfdmoney())));
                    }
                    setTextViewColor(tvRate, calculationRatio(item.getDmoney(), item.getBfdmoney()));
                    break;
                case 1:
                    tvPrice.setText(item.getTotalReturnMoney());
                    if (calculationRatio(item.getDtotalReturnMoney(), item.getBfdtotalReturnMoney()) == 0) {
                        tvRate.setText("--");
                    } else {
                        tvRate.setText(CommUtil.formatPercentage(calculationRatio(item.getDtotalReturnMoney(), item.getBfdtotalReturnMoney())));
                    }
                    setTextViewColor(tvRate, calculationRatio(item.getDtotalReturnMoney(), item.getBfdtotalReturnMoney()));
                    break;
                case 2:
                    tvPrice.setText(item.getTotalGoodsNum());
                    if (calculationRatio(item.getDtotalGoodsNum(), item.getBfdtotalGoodsNum()) == 0) {
                        tvRate.setText("--");
                    } else {
                        tvRate.setText(CommUtil.formatPercentage(calculationRatio(item.getDtotalGoodsNum(), item.getBfdtotalGoodsNum())));
                    }
                    setTextViewColor(tvRate, calculationRatio(item.getDtotalGoodsNum(), item.getBfdtotalGoodsNum()));
                    break;
                case 3:
                    // Metric 3 shows money divided by the user target on the user tab or by the
                    // team target on the team tab, with no change column.
                    if (type == 0) {
                        tvPrice.setText(CommUtil.formatPercentage(Double.valueOf(item.getMoney()) / Double.valueOf(item.getUTargetAmount())));
                        tvRate.setText("--");
                    } else {
                        tvPrice.setText(CommUtil.formatPercentage(Double.valueOf(item.getMoney()) / Double.valueOf(item.getTTargetAmount())));
                        tvRate.setText("--");
                    }
                    break;
                case 4:
                    // Metric 4 shows buyerNum minus qbuyerNum, for example 50 - 42 = "8", and the
                    // change column shows dbuyerNum minus bfdbuyerNum as a plain count in red.
                    tvPrice.setText((Integer.valueOf(item.getBuyerNum()) - Integer.valueOf(item.getQbuyerNum())) + "");
                    tvRate.setText(Integer.valueOf(Integer.valueOf(item.getDbuyerNum()) - Integer.valueOf(item.getBfdbuyerNum())) + "");
                    tvRate.setTextColor(Color.parseColor("#fe4a4a"));
                    break;
                case 5:
                    // Metric 5 shows buyerNum directly, with the same buyer-count difference in
                    // the change column as metric 4.
                    tvPrice.setText(item.getBuyerNum());
                    tvRate.setText(Integer.valueOf(Integer.valueOf(item.getDbuyerNum()) - Integer.valueOf(item.getBfdbuyerNum())) + "");
                    tvRate.setTextColor(Color.parseColor("#fe4a4a"));
                    break;
            }
        }
    }


    /**
     * Colours by sign of the change: grey for zero, red for a rise and orange for a fall.
     */
    private void setTextViewColor(TextView tv, Double value) {
        if (value == 0) {
            tv.setTextColor(Color.parseColor("#999999"));
        } else if (value > 0) {
            tv.setTextColor(Color.parseColor("#fe4a4a"));
        } else {
            tv.setTextColor(Color.parseColor("#fd9f5a"));
        }
    }

    /**
     * Returns the relative change of d against bd, with 0 when bd is 0, which callers then display
     * as "--".
     */
    private Double calculationRatio(String d, String bd) {

        Double dValue = Double.valueOf(d);
        Double bdValue = Double.valueOf(bd);
        if (bdValue == 0) {
            return 0.00;
        }
        // Dividing by the absolute base keeps the sign tied to the direction of change: d = -50
        // and bd = -100 give 50 / 100 = 0.5, a rise.
        return (dValue - bdValue) / Math.abs(bdValue);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PerformanceDistribution.RowsBean item = (PerformanceDistribution.RowsBean) adapter.getItem(position);
        if (type == 0) {
            // Opens the detail screen for the tapped user or team, passing type, the matching id
            // as pkId and the name as title.
            startToActivity(new Intent(PerformanceDistributionActivity.this, MyPerformanceActivity.class).putExtra("type", 0).
                    putExtra("pkId", item.getFkUserId()).putExtra("title", item.getUserName()));
        } else {
            startToActivity(new Intent(PerformanceDistributionActivity.this, MyPerformanceActivity.class).putExtra("type", 1).
                    putExtra("pkId", item.getFkTeamId()).putExtra("title", item.getTeamName()));
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base class first so any click handling it has also runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.ll_select_month:
                // The picked time updates all three date fields and the labels before both
                // requests are sent again with the new month.
                PickerUtil.initDateTimePiceker(PerformanceDistributionActivity.this, false, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String time) {
                        currentYear = DateTimeUtil.convertTimeToFormat(time, "yyyy");
                        currentMonth = DateTimeUtil.convertTimeToFormat(time, "MM");
                        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(time, "yyyy-MM-dd HH:mm:ss");
                        tvYear.setText(currentYear);
                        tvMonth.setText(currentMonth);
                        request900012();
                        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                    }
                });
                break;
            case R.id.ll_select_type:
                // The picked index becomes perType directly, which works because the picker shows
                // mTypeList in the order the adapter's switch expects.
                PickerUtil.initClassifyPiceker(this, mTypeList, new PickerUtil.IClassifyListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // The header label and the column title both follow the picked metric.
                        tvTeam.setText(mTypeList.get(position).getText());
                        perType = position;
                        switch (perType) {
                            case 0:
                                tv_title_pertype.setText("销售额");
                                break;
                            case 1:
                                tv_title_pertype.setText("退款额");
                                break;
                            case 2:
                                tv_title_pertype.setText("销售量");
                                break;
                            case 3:
                                tv_title_pertype.setText("达成率");
                                break;
                            case 4:
                                tv_title_pertype.setText("新增客户数");
                                break;
                            case 5:
                                tv_title_pertype.setText("客户总数");
                                break;
                        }
                        request900012();
                        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                    }
                });
                break;
            // The user tab swaps the two tab backgrounds to mark itself selected, retitles the
            // name column, sets type to 0 and reloads.
            case R.id.tablayout1:
                tv_title_name.setText("姓名");
                tablayout1.setBackgroundResource(R.drawable.bg_find_goods_num_three);
                tablayout2.setBackgroundResource(R.drawable.bg_find_goods_num_five);
                type = 0;
                request900012();
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                break;
            // The team tab mirrors the user tab: swapped backgrounds, team name column title, type
            // set to 1, then a reload.
            case R.id.tablayout2:
                tv_title_name.setText("团队名称");
                tablayout1.setBackgroundResource(R.drawable.bg_find_goods_num_five);
                tablayout2.setBackgroundResource(R.drawable.bg_find_goods_num_three);
                type = 1;
                request900012();
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                break;
        }
    }

}
