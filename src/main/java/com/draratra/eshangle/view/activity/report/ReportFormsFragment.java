/*
 * Builds the statistics tab: a header shows today's revenue, the month's revenue and a
 * day-over-day rate, and below it a list of four report groups, each a grid of entries filtered by
 * the user's permission strings. Both initData and pull-to-refresh run the same three steps:
 * rebuild the group list, request revenue with code "2000022", and request account details with
 * code "001019". Tapping a grid entry switches on its displayed title to open a report screen. The
 * "导购业绩" entry depends on accountInfo from the account request and ignores taps until that request
 * has succeeded.
 */
package com.draratra.eshangle.view.activity.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResAccountInformationEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.performance.activity.MyPerformanceActivity;
import com.draratra.eshangle.view.activity.performance.activity.PerformanceManagementActivity;
import com.draratra.eshangle.view.activity.report.employee.OrderStatisticsActivity;
import com.draratra.eshangle.view.activity.report.employee.PerformanceRankingActivity;
import com.draratra.eshangle.view.activity.report.entity.BusinessVolume;
import com.draratra.eshangle.view.activity.report.entity.ReportFormsEntity;
import com.draratra.eshangle.view.activity.report.goods.CategoryConsumptionStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.CommoditySalesStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.CountingStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.InOutboundStatisticsReportActivity;
import com.draratra.eshangle.view.activity.report.goods.RefundStatisticsActivity;
import com.draratra.eshangle.view.activity.report.member.ConsumerPreferenceReportActivity;
import com.draratra.eshangle.view.activity.report.member.ConsumptionHabitReportActivity;
import com.draratra.eshangle.view.activity.report.member.MemberConsumptionReportActivity;
import com.draratra.eshangle.view.activity.report.member.MemberNumberReportActivity;
import com.draratra.eshangle.view.activity.report.member.PointAnalysisReportActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.SalesDayActivity;
import com.draratra.eshangle.view.activity.report.transaction.activity.TransactionReportActivity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.GridViewForScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ReportFormsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private View view;
    private View headerView;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Set true here and again in onRefresh; updateUI ends the refresh animation only while it is
     * true.
     */
    private boolean isRefresh = true;
    private ReportFormsAdapter mReportFormsAdapter;
    /**
     * One list instance, cleared and refilled by initTitleData and then handed to the adapter with
     * setNewData.
     */
    private List<ReportFormsEntity> mEntitiesList = new ArrayList<>();
    private TextView tvTodayAmount;
    private TextView tvMonthAmount;
    private TextView tvRate;
    /**
     * Last parsed revenue response; it can be null when parsing yields nothing.
     */
    private BusinessVolume mBusinessVolume;
    /**
     * Written only by getUserDetail's success callback and read only by the "导购业绩" click branch,
     * so it stays null until that request succeeds.
     */
    private ResAccountInformationEnitity accountInfo;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because initView looks up the refresh layout and the
        // RecyclerView through it.
        view = inflater.inflate(R.layout.fragment_report_forms, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // The header is inflated on its own and attached to the adapter, so its text views are
        // found through headerView rather than through the fragment root.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_report_forms, null);
        imvBack.setVisibility(View.GONE);
        // The right title icon is the entry point to ReportFormsSettingActivity, handled in
        // onClick.
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.settingicon);
        tvTodayAmount = headerView.findViewById(R.id.tv_today_amount);
        tvMonthAmount = headerView.findViewById(R.id.tv_month_amount);
        tvRate = headerView.findViewById(R.id.tv_rate);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more is switched off, which matches the empty onLoadMore; only pull-to-refresh is
        // active.
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView = view.findViewById(R.id.recyclerView); // 实例化RecyclerView
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));// 创建一个线性布局管理器
        mReportFormsAdapter = new ReportFormsAdapter();
        // With a header added, the adapter shows it first and the group items after it.
        mReportFormsAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mReportFormsAdapter);// 把适配器对象通过setAdapter()方法匹配到RecyclerView上
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("统计分析");
        // The groups are built before the requests so the grid appears without waiting for the
        // network.
        initTitleData();
        request2000022();
        getUserDetail();
    }

    private void initTitleData() {
        // Clearing first keeps a refresh from appending a second copy of all four groups.
        mEntitiesList.clear();
        // Within each group the title, icon and permission arrays are parallel and read with the
        // same index, so they must keep equal lengths or the inner loop throws
        // ArrayIndexOutOfBoundsException.
        String[] mTitles = {"交易报表", "会员分析", "商品统计", "员工统计"};
        String[] mTitlesReport = {"营业额报表", "收入报表", "退款报表", "消费占比报表", "优惠金额报表", "销售日结"};
        int[] mResImgReport = {R.drawable.icon_yingyeebaobiao, R.drawable.icon_shourubaobiao, R.drawable.icon_tuikuanbaobiao, R.drawable.icon_xiaofeizhanbibaobiao, R.drawable.icon_youhuijinebaobiao, R.drawable.icon_xiaoshourijie};
        String[] mResPermissionReport = {"terminal:reports:transaction:turnover", "terminal:reports:transaction:income", "terminal:reports:transaction:refund", "terminal:reports:transaction:consumption:ratio", "terminal:reports:transaction:preferential:money", "sales:orders:daypay"};
        String[] mTitlesMember = {"会员消费报表", "会员数量", "积分分析", "消费习惯分析", "消费喜好分析"};
        int[] mResImgMember = {R.drawable.icon_huiyuanxiaofeibaobiao, R.drawable.icon_huiyuanshuliang, R.drawable.icon_jifenfenxi, R.drawable.icon_xiaofeixiguanfenxi, R.drawable.icon_shangpinxihaofenxi};
        String[] mResPermissionMember = {"terminal:reports:goods:statistics:sale", "terminal:reports:member:analysis:number", "terminal:reports:member:analysis:integral", "terminal:reports:member:analysis:consume:custom", "terminal:reports:member:analysis:goods:hobby"};
        String[] mTitlesGoods = {"商品销售统计", "品类销售统计", "退单统计", "出入库统计", "盘点统计"};
        int[] mResImgGoods = {R.drawable.icon_shangpinshaoshoutongji, R.drawable.icon_pingleixiaofeitongji, R.drawable.icon_tuidantongji, R.drawable.icon_churukutongji, R.drawable.icon_pandiantongji};
        String[] mResPermissionGoods = {"terminal:reports:goods:statistics:sale", "terminal:reports:goods:statistics:category:sale", "terminal:reports:goods:statistics:return:order", "terminal:reports:goods:statistics:out:in:inventory", "terminal:reports:goods:statistics:inventory"};
        String[] mTitlesEmp = {"业绩排行", "下单统计", "导购业绩"};
        int[] mResImgEmp = {R.drawable.icon_yejipaihang, R.drawable.icon_xiadantongji, R.drawable.icon_daogoupaihang};
        // "业绩排行" and "导购业绩" use the same permission string, so they are shown or hidden together.
        String[] mResPermissionEmp = {"terminal:reports:emp:statistics:performance:ranking", "terminal:reports:emp:statistics:order", "terminal:reports:emp:statistics:performance:ranking"};
        // The outer index selects the group: 0 transactions, 1 members, 2 goods, 3 employees,
        // matching the order of mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            ReportFormsEntity mFormsEntity = new ReportFormsEntity();
            if (i == 0) {
                mFormsEntity.setTitle(mTitles[0]);
                List<ReportFormsEntity.ReportFormsChild> mFormsChildrens = new ArrayList<>();
                for (int i1 = 0; i1 < mTitlesReport.length; i1++) {
                    ReportFormsEntity.ReportFormsChild mReportFormsChild = new ReportFormsEntity.ReportFormsChild();
                    mReportFormsChild.setTitle(mTitlesReport[i1]);
                    mReportFormsChild.setIcon(mResImgReport[i1]);
                    // An entry is kept only when its permission string exactly equals one in
                    // User.authorizes; for example a user holding only "sales:orders:daypay" sees
                    // just "销售日结" in the first group.
                    if (isHasPermission(mResPermissionReport[i1])) {
                        mFormsChildrens.add(mReportFormsChild);
                    }
                }
                mFormsEntity.setRos(mFormsChildrens);
            }
            if (i == 1) {
                mFormsEntity.setTitle(mTitles[1]);
                List<ReportFormsEntity.ReportFormsChild> mFormsChildrens = new ArrayList<>();
                for (int i2 = 0; i2 < mTitlesMember.length; i2++) {
                    ReportFormsEntity.ReportFormsChild mReportFormsChild = new ReportFormsEntity.ReportFormsChild();
                    mReportFormsChild.setTitle(mTitlesMember[i2]);
                    mReportFormsChild.setIcon(mResImgMember[i2]);
                    if (isHasPermission(mResPermissionMember[i2])) {
                        mFormsChildrens.add(mReportFormsChild);
                    }
                }
                mFormsEntity.setRos(mFormsChildrens);
            }
            if (i == 2) {
                mFormsEntity.setTitle(mTitles[2]);
                List<ReportFormsEntity.ReportFormsChild> mFormsChildrens = new ArrayList<>();
                for (int i3 = 0; i3 < mTitlesGoods.length; i3++) {
                    ReportFormsEntity.ReportFormsChild mReportFormsChild = new ReportFormsEntity.ReportFormsChild();
                    mReportFormsChild.setTitle(mTitlesGoods[i3]);
                    mReportFormsChild.setIcon(mResImgGoods[i3]);
                    if (isHasPermission(mResPermissionGoods[i3])) {
                        mFormsChildrens.add(mReportFormsChild);
                    }
                }
                mFormsEntity.setRos(mFormsChildrens);
            }
            if (i == 3) {
                mFormsEntity.setTitle(mTitles[3]);
                List<ReportFormsEntity.ReportFormsChild> mFormsChildrens = new ArrayList<>();
                for (int i4 = 0; i4 < mTitlesEmp.length; i4++) {
                    ReportFormsEntity.ReportFormsChild mReportFormsChild = new ReportFormsEntity.ReportFormsChild();
                    mReportFormsChild.setTitle(mTitlesEmp[i4]);
                    mReportFormsChild.setIcon(mResImgEmp[i4]);
                    if (isHasPermission(mResPermissionEmp[i4])) {
                        mFormsChildrens.add(mReportFormsChild);
                    }
                }
                mFormsEntity.setRos(mFormsChildrens);
            }
            // A group is added even when none of its entries passed the check, so its title shows
            // above an empty grid.
            mEntitiesList.add(mFormsEntity);
        }
        // The adapter receives the same list instance that this method clears on the next call.
        mReportFormsAdapter.setNewData(mEntitiesList);
    }

    /**
     * Linear scan over User.authorizes; a null array yields false, which hides every entry. The
     * value must be non-null because equals is called on it; every caller passes a literal.
     */
    private boolean isHasPermission(String value) {
        if (User.authorizes != null) {
            for (int i = 0; i < User.authorizes.length; i++) {
                if (value.equals(User.authorizes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求营业额
     */
    private void request2000022() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // RequestParamsManager fills the parameter map for request code "2000022"; the result
        // replaces the local map.
        params = RequestParamsManager.addParams(className, "2000022", params);
        RequestManager.reqAPI(getActivity(), params, "2000022", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                // If parsing yields null, updateUI ends the refresh and returns, and the header
                // keeps its previous values.
                mBusinessVolume = ParseResponse.getRespObj(result, BusinessVolume.class);
                updateUI(mBusinessVolume);
            }

            @Override
            public void onError(String url, String error) throws Exception {
                // Errors end the refresh animation whether or not isRefresh is set, then show the
                // error text.
                refreshLayout.finishRefresh();
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getUserDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params = RequestParamsManager.addParams(className, "001019", params);
        RequestManager.reqAPI(getActivity(), params, "001019", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String result) throws Exception {
                // Success only stores the account; it neither updates the view nor ends the
                // refresh, which is left to the revenue callback.
                accountInfo = ParseResponse.getRespObj(result, ResAccountInformationEnitity.class);

            }

            @Override
            public void onError(String url, String error) throws Exception {
                // As in the revenue request, an error ends the refresh and shows the message.
                refreshLayout.finishRefresh();
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Fills the header from the parsed revenue. The rate is (today − yesterday) / today, relative
     * to today's amount: income "200" with qincome "150" gives 50/200 = 0.25, shown "+25.00%";
     * income "100" with qincome "150" gives −0.5, shown "-50.00%".
     */
    private void updateUI(BusinessVolume mBusinessVolume) {
        // The refresh is finished before the null check so a failed parse still stops the spinner.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        if (mBusinessVolume == null) {
            return;
        }
        String income = mBusinessVolume.getIncome();
        String qincome = mBusinessVolume.getQincome(); //上日营业额
        // If either amount is an empty string, nothing in the header changes, including the two
        // amount fields.
        if (!TextUtils.isEmpty(income) && !TextUtils.isEmpty(qincome)) {
            // Non-numeric text makes Double.valueOf throw NumberFormatException, which leaves
            // onSuccess.
            double revenueTotay = Double.valueOf(income); //今日营业额
            double revenueYesterday = Double.valueOf(qincome);//昨日营业额
            // A zero today amount would be a division by zero, so a fixed "0.0%" is shown instead,
            // whatever yesterday's value is.
            if (revenueTotay == 0) {
                //今日营业额为0时:0.0
                tvRate.setText("0.0%");
            } else {
                double tempRate = ((revenueTotay - revenueYesterday) / revenueTotay); //同比增长=（今日营业额-昨日营业额）/今日营业额
                // Only a positive rate gets "+"; equal amounts give "0.00%" and negative values
                // carry the minus from formatting. String.format uses the default locale, so the
                // decimal separator can differ.
                if (tempRate > 0) {
                    tvRate.setText("+" + String.format("%.2f", tempRate * 100) + "%");
                } else {
                    tvRate.setText(String.format("%.2f", tempRate * 100) + "%");
                }
            }
            // Both amounts are shown as the raw response strings, not reformatted.
            tvTodayAmount.setText(mBusinessVolume.getIncome());
            tvMonthAmount.setText(mBusinessVolume.getMincome());
        }
    }

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        // Posting to the layout's message queue defers the reload until after the current callback
        // returns; the same three steps as initData then run.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                initTitleData();
                request2000022();
                getUserDetail();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the right title icon is handled here; other clicks go to the base class first.
        if (id == R.id.imvRight) {
            startToActivity(ReportFormsSettingActivity.class);
        }
    }

    public class ReportFormsAdapter extends BaseQuickAdapter<ReportFormsEntity, BaseViewHolder> {
        public ReportFormsAdapter() {
            // Starts with no data; initTitleData supplies the list through setNewData.
            super(R.layout.item_report_forms, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportFormsEntity item) {
            helper.setText(R.id.tv_title, item.getTitle());
            GridViewForScrollView virGridView = helper.getView(R.id.gridView);
            // A new grid adapter and click listener are created on every bind; the listener
            // captures this adapter, so positions map to this group's filtered entries only.
            final ReportFormsChildAdapter mReportFormsChildAdapter = new ReportFormsChildAdapter(getActivity(), item.getRos(), R.layout.item_report_forms_child);
            virGridView.setAdapter(mReportFormsChildAdapter);
            virGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions index the filtered list, so the title, not the position,
                    // identifies which report was tapped.
                    ReportFormsEntity.ReportFormsChild mReportFormsChild = mReportFormsChildAdapter.getItem(position);
                    // Each case must match a title string in initTitleData exactly; a title with
                    // no matching case makes the tap do nothing.
                    switch (mReportFormsChild.getTitle()) {
                        case "营业额报表":
                            // The five transaction titles open one screen with "index" 0 to 4, in
                            // the same order as the first five titles of the transaction group.
                            startToActivity(new Intent(getActivity(), TransactionReportActivity.class).putExtra("index", 0));
                            break;
                        case "收入报表":
                            startToActivity(new Intent(getActivity(), TransactionReportActivity.class).putExtra("index", 1));
                            break;
                        case "退款报表":
                            startToActivity(new Intent(getActivity(), TransactionReportActivity.class).putExtra("index", 2));
                            break;
                        case "消费占比报表":
                            startToActivity(new Intent(getActivity(), TransactionReportActivity.class).putExtra("index", 3));
                            break;
                        case "优惠金额报表":
                            startToActivity(new Intent(getActivity(), TransactionReportActivity.class).putExtra("index", 4));
                            break;
                        case "销售日结":
                            startToActivity(SalesDayActivity.class);
                            break;
                        case "会员消费报表":
                            startToActivity(MemberConsumptionReportActivity.class);
                            break;
                        case "会员数量":
                            startToActivity(MemberNumberReportActivity.class);
                            break;
                        case "积分分析":
                            startToActivity(PointAnalysisReportActivity.class);
                            break;
                        case "消费习惯分析":
                            startToActivity(ConsumptionHabitReportActivity.class);
                            break;
                        case "消费喜好分析":
                            startToActivity(ConsumerPreferenceReportActivity.class);
                            break;
                        case "商品销售统计":
                            startToActivity(CommoditySalesStatisticsReportActivity.class);
                            break;
                        case "品类销售统计":
                            startToActivity(CategoryConsumptionStatisticsReportActivity.class);
                            break;
                        case "退单统计":
                            startToActivity(RefundStatisticsActivity.class);
                            break;
                        case "出入库统计":
                            startToActivity(InOutboundStatisticsReportActivity.class);
                            break;
                        case "盘点统计":
                            startToActivity(CountingStatisticsReportActivity.class);
                            break;
                        case "业绩排行":
                            startToActivity(PerformanceRankingActivity.class);
                            break;
                        case "下单统计":
                            startToActivity(OrderStatisticsActivity.class);
                            break;
                        case "导购业绩":
                            // Until the account request has succeeded, this tap is ignored rather
                            // than guessing which screen to open.
                            if (accountInfo == null) {
                                break;
                            }
                            // "0" from getIsMgr opens PerformanceManagementActivity; any other
                            // value opens MyPerformanceActivity.
                            if (accountInfo.getIsMgr().equals("0")){
                                startToActivity(PerformanceManagementActivity.class);
                            }else {
                                startToActivity(MyPerformanceActivity.class);
                            }
                            break;

                    }
                }
            });
        }
    }

    /**
     * Grid adapter for one group's entries; each cell shows the entry title and its drawable.
     */
    public class ReportFormsChildAdapter extends BaseCommonAdapter<ReportFormsEntity.ReportFormsChild> {
        public ReportFormsChildAdapter(Context context, List<ReportFormsEntity.ReportFormsChild> res, int layoutId) {
            super(context, res, layoutId);
        }

        @Override
        public void convert(BaseCommonAdapter.ViewHolder helper, ReportFormsEntity.ReportFormsChild item) {
            TextView mType = helper.getView(R.id.tv_title);
            ImageView mIcon = helper.getView(R.id.img_icon);
            mType.setText(item.getTitle());
            // The icon field holds a drawable resource id taken from the icon arrays in
            // initTitleData.
            mIcon.setImageResource(item.getIcon());
        }
    }

}
