/*
 * Shows a monthly performance ranking: a header with month, ranking-kind picker and personal/team
 * tabs sits above a list of ranked rows. Each filter change (date picker, kind picker, tab or
 * pull-to-refresh) updates the matching field and calls request900013 with the month as "yyyy-MM",
 * the tab code and the kind code. A successful response is stored in mDistribution, and the codes
 * it was fetched with are copied into shownType and shownPerType. updateUI then fills the header
 * totals and hands the rows to RankingListAdapter, which reads shownType and shownPerType, not the
 * live filter fields, to choose which name and value each row displays.
 */
package com.draratra.eshangle.view.activity.performance.activity;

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
 * 业绩排行榜界面
 */
public class PerformanceRankingListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;
    /**
     * These header views are looked up in headerView, not in the activity layout, so they exist
     * only after initView inflates it.
     */
    private LinearLayout llSelectDate, llSelectType;
    private TextView tablayout1, tablayout2, tvYear, tvMonth, tvTeam;
    private TextView tv_teamBfAmount, teamBfTotalMoney, tv_title_pertype;

    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private RankingListAdapter mAdapter;

    /**
     * Inflated without a parent and added to the adapter as its header, so it takes adapter
     * position 0 and the first ranked row sits at position 1.
     */
    private View headerView;

    /**
     * 是否为刷新动作
     */
    private boolean isRefresh = true;

    //所选的年、月及完整日期
    private String currentYear, currentMonth, currentYearMonthDate;

    /**
     * 团队个人切换
     * 0个人,1团队
     */
    private int type = 0;
    //0销售额，3达成率，4新增客户数、5客户总数。
    private int perType = 0;
    //当前列表数据对应的团队个人切换及排行类型
    private int shownType = 0;
    private int shownPerType = 0;

    /**
     * Last parsed response; a parse that returns null in onSuccess also sets this to null, after
     * which updateUI leaves the old rows and header text in place.
     */
    private PerformanceDistribution mDistribution;
    /**
     * Ranking-kind labels in picker order; the index chosen in the picker is mapped to a perType
     * code in onClick, so this order must stay in step with that switch.
     */
    private List<RegistryClassificationEntity> mlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so any view lookup done during it can find
        // refreshLayout, recyclerView and imvBack.
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        // Registers the activity itself as click listener; the header fields used here must
        // already be assigned by initView, or these calls throw NullPointerException.
        ivBack.setOnClickListener(this);
        llSelectDate.setOnClickListener(this);
        llSelectType.setOnClickListener(this);
        tablayout1.setOnClickListener(this);
        tablayout2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩排行");
        // initTypeList must run before the two mlist.get(0) calls below, which would fail on an
        // empty list.
        initTypeList();
        //当前日期
        currentYear = DateTimeUtil.convertTimeToFormat(
                DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy");
        currentMonth = DateTimeUtil.convertTimeToFormat(
                DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "MM");
        // The full timestamp is kept so later requests can derive "yyyy-MM" from it; year and
        // month are stored separately only for the header labels.
        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(
                DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy-MM-dd HH:mm:ss");

        tvYear.setText(currentYear);
        tvMonth.setText(currentMonth);
        // Both labels start at the first kind, sales, matching the initial perType of 0.
        tvTeam.setText(mlist.get(0).getText());
        tv_title_pertype.setText(mlist.get(0).getText());

        //列表适配
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RankingListAdapter();
        // The header is added before setAdapter, so the first bind already includes it.
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);

        //加载数据
        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        //关闭加载更多
        refreshLayout.setEnableLoadMore(false);

        //列表头部的View设置
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_ranking_list, null);
        llSelectDate = (LinearLayout) headerView.findViewById(R.id.ll_select_month);
        llSelectType = (LinearLayout) headerView.findViewById(R.id.ll_select_type);
        tablayout1 = (TextView) headerView.findViewById(R.id.tablayout1);
        tablayout2 = (TextView) headerView.findViewById(R.id.tablayout2);
        tvYear = (TextView) headerView.findViewById(R.id.tv_year);
        tvMonth = (TextView) headerView.findViewById(R.id.tv_month);
        tvTeam = (TextView) headerView.findViewById(R.id.tv_team);
        tv_teamBfAmount = (TextView) headerView.findViewById(R.id.tv_teamBfAmount);
        teamBfTotalMoney = (TextView) headerView.findViewById(R.id.teamBfTotalMoney);
        tv_title_pertype = (TextView) headerView.findViewById(R.id.tv_title_pertype);

        ivBack = (ImageView) findViewById(R.id.imvBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 初始化排行类型列表
     */
    private void initTypeList() {
        // Cleared first so a repeated call does not append a second set of four labels.
        mlist.clear();
        RegistryClassificationEntity salesEntity = new RegistryClassificationEntity();
        salesEntity.setText("销售额");
        mlist.add(salesEntity);
        RegistryClassificationEntity rateEntity = new RegistryClassificationEntity();
        rateEntity.setText("达成率");
        mlist.add(rateEntity);
        RegistryClassificationEntity newCustomerEntity = new RegistryClassificationEntity();
        newCustomerEntity.setText("新增客户数");
        mlist.add(newCustomerEntity);
        RegistryClassificationEntity totalCustomerEntity = new RegistryClassificationEntity();
        totalCustomerEntity.setText("客户总数");
        mlist.add(totalCustomerEntity);
    }

    /**
     * The callbacks read the parameters type and perType, which shadow the fields, so the values
     * copied into shownType and shownPerType are those this request was sent with, even if a tab
     * or kind changed before the response arrived.
     */
    private void request900013(String date, int type, int perType) {
        WeakHashMap<String, Object> p = new WeakHashMap<>();
        p.put("sdate", date);
        p.put("type", type);
        p.put("perType", perType);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900013", p),
                "900013", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String respCode, String resMsg) throws Exception {
                        mDistribution = ParseResponse.getRespObj(resMsg, PerformanceDistribution.class);
                        // Only a non-null parse moves the shown codes, so rows already in the list
                        // keep being rendered with the codes they were fetched with.
                        if (mDistribution != null) {
                            shownType = type;
                            shownPerType = perType;
                        }
                        // updateUI runs even after a null parse so the refresh indicator still
                        // stops.
                        updateUI();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) throws Exception {
                        // Errors show the server message and stop the refresh indicator; the list
                        // and header keep their previous contents.
                        ToastUtil.showToast(errMsg);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // A network failure only stops the refresh indicator, with no message.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 更新界面
     */
    private void updateUI() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        // Returning here keeps the previous header totals and rows instead of clearing them.
        if (mDistribution == null) {
            return;
        }
        // The header totals are shown as returned; setNewData then replaces the whole row list, so
        // each response redraws the ranking from scratch.
        tv_teamBfAmount.setText((mDistribution.getMonthRank()));
        teamBfTotalMoney.setText((mDistribution.getSmonthRank()));
        //列表数据加载
        mAdapter.setNewData(mDistribution.getRows());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted to the refresh layout's view queue rather than run inside the
        // listener; it reuses the current month, tab and kind, and sets isRefresh so updateUI
        // stops the indicator.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the switch then handles only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvBack: //返回
                finishToActivity();
                break;
            case R.id.ll_select_month: //选择月份
                PickerUtil.initDateTimePiceker(this, false, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String str) {
                        // The picked string is reformatted three ways; every later request derives
                        // "yyyy-MM" from the full timestamp, so all filter changes after this use
                        // the picked month.
                        currentYear = DateTimeUtil.convertTimeToFormat(str, "yyyy");
                        currentMonth = DateTimeUtil.convertTimeToFormat(str, "MM");
                        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(str, "yyyy-MM-dd HH:mm:ss");
                        tvYear.setText(currentYear);
                        tvMonth.setText(currentMonth);
                        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                    }
                });
                break;
            case R.id.ll_select_type:// 排行类型选择
                PickerUtil.initClassifyPiceker(PerformanceRankingListActivity.this, mlist, new PickerUtil.IClassifyListener() {
                    @Override
                    public void onSelectItem(int pos) {
                        // The picker position indexes mlist, so the label comes from the same list
                        // the picker displayed.
                        tvTeam.setText(mlist.get(pos).getText());
                        // Position maps to the server's kind code: 0 to 0 (sales), 1 to 3
                        // (achievement rate), 2 to 4 (new customers), 3 to 5 (total customers). A
                        // position outside 0 to 3 leaves perType unchanged but still sends a
                        // request.
                        switch (pos) {
                            case 0:
                                tv_title_pertype.setText("销售额");
                                perType = 0;
                                break;
                            case 1:
                                tv_title_pertype.setText("达成率");
                                perType = 3;
                                break;
                            case 2:
                                tv_title_pertype.setText("新增客户数");
                                perType = 4;
                                break;
                            case 3:
                                tv_title_pertype.setText("客户总数");
                                perType = 5;
                                break;
                        }
                        request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                    }
                });
                break;
            case R.id.tablayout1:
                // The two drawables are swapped between tabs to mark the selected one; tablayout1
                // is the personal tab (type 0).
                tablayout1.setBackgroundResource(R.drawable.bg_find_goods_num_three);
                tablayout2.setBackgroundResource(R.drawable.bg_find_goods_num_five);
                // type is set before the request so the request uses the new tab; rows bind with
                // the tab their data was fetched with.
                type = 0;
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                break;
            case R.id.tablayout2:
                // Mirror of the personal tab: tablayout2 gets the selected drawable and type 1
                // requests the team ranking.
                tablayout1.setBackgroundResource(R.drawable.bg_find_goods_num_five);
                tablayout2.setBackgroundResource(R.drawable.bg_find_goods_num_three);
                type = 1;
                request900013(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"), type, perType);
                break;
        }
    }


    /**
     * 排行榜列表适配
     */
    public class RankingListAdapter extends BaseQuickAdapter<PerformanceDistribution.RowsBean, BaseViewHolder> {

        public RankingListAdapter() {
            // Passing null data starts the adapter empty; rows arrive only through setNewData in
            // updateUI.
            super(R.layout.item_performance_ranking_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PerformanceDistribution.RowsBean item) {

            TextView mTvRankingList = helper.getView(R.id.tv_ranking_list);
            // The adapter position counts the header at position 0, so the first row shows rank 1,
            // the second rank 2, and so on.
            mTvRankingList.setText(helper.getAdapterPosition() + "");
            ImageView mImgMedal = helper.getView(R.id.img_medal);
            // Visibility and colour are set in every branch because view holders are recycled;
            // without this a row reused from the top three could keep its medal and colour.
            mImgMedal.setVisibility(View.VISIBLE);
            // Layout positions 1 to 3 are the first three rows after the header, which get the
            // gold, silver and copper medal icons.
            switch (helper.getLayoutPosition()) {
                case 1:
                    mImgMedal.setImageResource(R.drawable.icon_gold_medal);
                    mTvRankingList.setTextColor(Color.parseColor("#fe4a4a"));
                    break;

                case 2:
                    mImgMedal.setImageResource(R.drawable.icon_silver_medal);
                    mTvRankingList.setTextColor(Color.parseColor("#fd9f5a"));
                    break;

                case 3:
                    mImgMedal.setImageResource(R.drawable.icon_copper_medal);
                    mTvRankingList.setTextColor(Color.parseColor("#fec53e"));
                    break;
                default:
                    mImgMedal.setVisibility(View.GONE);
                    mTvRankingList.setTextColor(Color.parseColor("#666666"));
                    break;
            }

            // shownType and shownPerType hold the values the current rows were fetched with.
            if (shownType == 0) {
                helper.setText(R.id.tv_userName, item.getUserName());
            } else {
                helper.setText(R.id.tv_userName, item.getTeamName());
            }
            switch (shownPerType) {
                // Sales: the money value is shown unchanged.
                case 0:
                    helper.getView(R.id.tv_sale_price);
                    helper.setText(R.id.tv_sale_price, item.getMoney());
                    break;
                case 3:
                    TextView tvSalePrice = helper.getView(R.id.tv_sale_price);
                    if (shownType == 0) {
                        // Achievement rate is money divided by target, both parsed as doubles;
                        // personal rows use the user target and team rows the team target. For
                        // example money 1500 and target 2000 give 0.75 before formatPercentage. A
                        // zero target yields Infinity or NaN through double division, and a null
                        // or non-numeric string throws when parsed.
                        String format1 = CommUtil.formatPercentage(Double.valueOf(item.getMoney()) / Double.valueOf(item.getUTargetAmount()));
                        tvSalePrice.setText(format1);
                    } else {
                        String format1 = CommUtil.formatPercentage(Double.valueOf(item.getMoney()) / Double.valueOf(item.getTTargetAmount()));
                        tvSalePrice.setText(format1);
                    }
                    break;
                case 4:
                    TextView tvSalePrice1 = helper.getView(R.id.tv_sale_price);
                    // New customers are buyerNum minus QbuyerNum, for example 120 minus 100 shows
                    // 20; a value that is not an integer throws when parsed.
                    int num = Integer.valueOf(item.getBuyerNum()) - Integer.valueOf(item.getQbuyerNum());
                    tvSalePrice1.setText(num + "");
                    break;
                case 5:
                    // Total customers show buyerNum as returned.
                    helper.setText(R.id.tv_sale_price, item.getBuyerNum());
                    break;
            }
        }
    }
}
