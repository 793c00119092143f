/*
 * Shows a team's sales-target achievement for one month: a header with this month's and the
 * previous month's achievement ratio, total sales, rating and headcount, above a list of
 * per-member rows. initData fills the year, month and full-date fields from the clock, then sends
 * the team-list request (900012) and the achievement request (900011). Pull-to-refresh, the month
 * picker and the team picker each resend 900011 with currentYearMonthDate cut to "yyyy-MM" and the
 * current pkId. The 900012 result is kept in mTeamGroup and only feeds the team picker. The 900011
 * result is passed to updateUI, which also ends the refresh animation.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.draratra.eshangle.view.activity.performance.entity.TargetAccomplish;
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
 * Handles refresh and load-more callbacks from the SmartRefreshLayout, but load-more is switched
 * off in initView.
 */
public class PerformanceTargetAccomplishActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;

    private LinearLayout llSelectMonth;

    private LinearLayout llSelectTeam;

    private TextView tvYear;

    private TextView tvMonth;

    private TextView tvTeam;

    private TextView tvTargetAchievementRatioTitle;

    private TextView tvBfTargetAchievementRatioTitle;

    private TextView tvTargetAchievementRatio;

    private TextView tvBfTargetAchievementRatio;

    private TextView tvTeamAmountTitle;

    private TextView tvTeamAmount;

    private TextView tvGrade;

    private TextView tvTreamNum;

    private RecyclerView mRecyclerView;

    private AccomplishAdapter mAdapter;

    private RefreshLayout refreshLayout;

    private View headerView;

    /**
     * updateUI ends the refresh animation only while this is true; onRefresh sets it before it
     * resends the query.
     */
    private boolean isRefresh = true;

    private TeamGroup mTeamGroup;

    private TargetAccomplish mTargetAccomplish;

    /**
     * Id of the chosen team. It stays null until a team is picked, so the first 900011 request
     * carries no pkId parameter.
     */
    private String pkId;

    private String currentYear;

    private String currentMonth;

    /**
     * Full "yyyy-MM-dd HH:mm:ss" form of the selected date. Requests cut it to "yyyy-MM", and
     * updateUI works out the previous month's label from it.
     */
    private String currentYearMonthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The whole list arrives in one 900011 response, so there is no paging and onLoadMore does
        // nothing.
        refreshLayout.setEnableLoadMore(false);

        // The header is inflated with no parent and added as the adapter's header, so it scrolls
        // with the rows. Its child views must be looked up on headerView, not on the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_target_accomplish, null);
        llSelectMonth = headerView.findViewById(R.id.ll_select_month);
        llSelectTeam = headerView.findViewById(R.id.ll_select_team);
        tvYear = headerView.findViewById(R.id.tv_year);
        tvMonth = headerView.findViewById(R.id.tv_month);
        tvTeam = headerView.findViewById(R.id.tv_team);
        tvTargetAchievementRatioTitle = headerView.findViewById(R.id.tv_target_achievement_ratio_title);
        tvBfTargetAchievementRatioTitle = headerView.findViewById(R.id.tv_bf__target_achievement_ratio_title);
        tvTargetAchievementRatio =  headerView.findViewById(R.id.tv_target_achievement_ratio);
        tvBfTargetAchievementRatio = headerView.findViewById(R.id.tv_bf__target_achievement_ratio);
        tvTeamAmountTitle = headerView.findViewById(R.id.tv_teamAmount_title);
        tvTeamAmount = headerView.findViewById(R.id.tv_teamAmount);
        tvGrade = headerView.findViewById(R.id.tv_grade);
        tvTreamNum = headerView.findViewById(R.id.tv_treamNum);

        ivBack = findViewById(R.id.imvBack);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AccomplishAdapter();
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llSelectMonth.setOnClickListener(this);
        llSelectTeam.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tvTitle.setText("业绩目标达成");

        // Each of these three lines reads the clock on its own call, so the year, month and full
        // date are taken separately.
        currentYear = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy");

        currentMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "MM");

        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy-MM-dd HH:mm:ss");

        request900012();

        // pkId is still null here, so this first query asks for the default (unfiltered) team
        // data.
        request900011(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), pkId);
    }


    /**
     * @discription 查询业绩目标达成
     */
    private void request900011(String sDate, String teamId) {
        // sdate is always sent. pkId is added only when it is non-empty, so a null id or an empty
        // id both drop the team filter.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("sdate", sDate);
        if (!TextUtils.isEmpty(teamId)) {
            params.put("pkId", teamId);
        }

        // On success the parsed response is stored and rendered. An error shows the server message
        // and stops the refresh spinner. A failure only stops the spinner and leaves the old data
        // on screen.
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900011", params), "900011", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String data)  {
                mTargetAccomplish = ParseResponse.getRespObj(data, TargetAccomplish.class);
                updateUI(mTargetAccomplish);
            }

            @Override
            public void onError(String code, String message)  {
                ToastUtil.showToast(message);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure() {
                refreshLayout.finishRefresh();
            }
        });

    }

 /**
     * @discription 查询业绩目标团队集合
     */
    private void request900012() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900012", params), "900012", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String data)  {
                // A parse result of null, or any error or failure here, leaves mTeamGroup null,
                // and the team picker then shows "暂无团队".
                mTeamGroup = ParseResponse.getRespObj(data, TeamGroup.class);
            }

            @Override
            public void onError(String code, String message)  {
                ToastUtil.showToast(message);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure() {
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * Fills the header and the list from one 900011 response. Field values arrive as strings and
     * are parsed to Double only after an emptiness check.
     */
    private void updateUI(TargetAccomplish targetInfo) {
        if (isRefresh)
            refreshLayout.finishRefresh();

        // A null response still ends the refresh above, but it leaves the old header and rows
        // unchanged.
        if (targetInfo == null)
            return;

        tvYear.setText(currentYear);
        tvMonth.setText(currentMonth);

        tvTargetAchievementRatioTitle.setText("团队" + currentMonth + "月达成");
        // The second ratio title uses the month that DateTimeUtil.getBfMonthTime returns for the
        // selected date, formatted as "MM".
        String bfMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getBfMonthTime(currentYearMonthDate), "MM");
        tvBfTargetAchievementRatioTitle.setText("团队" + bfMonth + "月达成");

        // Reads the field rather than targetInfo; the callers shown pass mTargetAccomplish, so
        // both are the same object.
        if (!TextUtils.isEmpty(mTargetAccomplish.getTeamTotalMoney()) && !TextUtils.isEmpty(mTargetAccomplish.getTeamAmount())) {
            // Ratio is total sales over target. For example, "4500" / "6000" gives 0.75, which is
            // then formatted by CommUtil.formatPercentage.
            Double ratio = Double.valueOf(mTargetAccomplish.getTeamTotalMoney()) / Double.valueOf(mTargetAccomplish.getTeamAmount());
            tvTargetAchievementRatio.setText(CommUtil.formatPercentage(ratio));
        } else
            tvTargetAchievementRatio.setText("0%");

        if (!TextUtils.isEmpty(mTargetAccomplish.getTeamBfTotalMoney()) && !TextUtils.isEmpty(mTargetAccomplish.getTeamBfAmount())) {
            Double bfratio = Double.valueOf(mTargetAccomplish.getTeamBfTotalMoney()) / Double.valueOf(mTargetAccomplish.getTeamBfAmount());
            tvBfTargetAchievementRatio.setText(CommUtil.formatPercentage(bfratio));
        } else
            tvBfTargetAchievementRatio.setText("0.0%");

        tvTeamAmountTitle.setText(currentMonth + "月团队总业绩(元)");
        if (TextUtils.isEmpty(targetInfo.getTeamTotalMoney()))
            tvTeamAmount.setText("0.00");
        else
            tvTeamAmount.setText(targetInfo.getTeamTotalMoney());

        tvGrade.setText(targetInfo.getTargetRating());

        tvTreamNum.setText(targetInfo.getTreamNum());

        // Replaces all member rows with those in this response. The header stays attached as the
        // first item.
        mAdapter.setNewData(mTargetAccomplish.getRow());

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted to the layout's message queue, so it runs after the refresh
        // callback returns. It reuses the current month and team.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                request900011(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), pkId);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.ll_select_month:
                // After a date is picked, the three date fields and the year/month labels are
                // updated at once. The query is then resent for the same team.
                PickerUtil.initDateTimePiceker(this, false, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String date) {
                        currentYear = DateTimeUtil.convertTimeToFormat(date, "yyyy");
                        currentMonth = DateTimeUtil.convertTimeToFormat(date, "MM");
                        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(date, "yyyy-MM-dd HH:mm:ss");
                        tvYear.setText(currentYear);
                        tvMonth.setText(currentMonth);
                        request900011(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), pkId);
                    }
                });
                break;
            case R.id.ll_select_team:
                // A missing team list and an empty team list both end with the same toast, and no
                // picker opens.
                if (mTeamGroup == null){
                    ToastUtil.showToast("暂无团队");
                    return;
                }

                if (mTeamGroup.getRows().size() == 0){
                    ToastUtil.showToast("暂无团队");
                    return;
                }

                List<RegistryClassificationEntity> classEntityList = new ArrayList<>();
                for (TeamGroup.RowsBean bean: mTeamGroup.getRows()){
                    RegistryClassificationEntity entity = new RegistryClassificationEntity();
                    entity.setText(bean.getTeamName());
                    entity.setPkId(bean.getPkId());
                    classEntityList.add(entity);
                }
                // "默认" is put at index 0 and is never given a pkId. Picker position 0 maps to it,
                // and positions 1..n map to the server's teams in their original order.
                RegistryClassificationEntity entity = new RegistryClassificationEntity();
                entity.setText("默认");
                classEntityList.add(0,entity);
                PickerUtil.initClassifyPiceker(this, classEntityList, new PickerUtil.IClassifyListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // The picked entry's id and text become the current team, and achievement
                        // is requeried for the month already selected.
                        pkId = classEntityList.get(position).getPkId();
                        tvTeam.setText(classEntityList.get(position).getText());
                        request900011(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), pkId);
                    }
                });

                break;
        }
    }

    /**
     * Binds one TargetAccomplish.RowBean per member row, showing name, target, sales and the
     * computed achievement rate.
     */
    public class AccomplishAdapter extends BaseQuickAdapter<TargetAccomplish.RowBean, BaseViewHolder> {

        public AccomplishAdapter() {
            // Starts with no data; updateUI supplies the rows through setNewData.
            super(R.layout.item_performance_target_accomplish, null);
        }


        @Override
        protected void convert(BaseViewHolder helper, TargetAccomplish.RowBean item) {
            helper.setText(R.id.tv_userName, item.getUserName())
                    .setText(R.id.tv_amount, item.getAmount())
                    .setText(R.id.tv_totalMoney, item.getTotalMoney());

            // A missing figure or a zero target shows a fixed rate instead of parsing or dividing by zero.
            if (TextUtils.isEmpty(item.getAmount()) || TextUtils.isEmpty(item.getTotalMoney())
                    || Double.valueOf(item.getAmount()) == 0)
                helper.setText(R.id.tv_achieving_rate, "0.00%");
            else {
                // Example: a total of "300" against an amount of "1200" gives 0.25, which is
                // passed to formatPercentage.
                String achieveRate = CommUtil.formatPercentage(Double.valueOf(item.getTotalMoney()) / Double.valueOf(item.getAmount()));
                helper.setText(R.id.tv_achieving_rate, achieveRate);
            }

        }
    }


}
