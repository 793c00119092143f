/*
 * Lists target-setting log entries under a header of three shortcut rows, with pull-to-refresh and
 * paged load-more. request900018 sends pageSize and currentPage; on success it parses a SetupLog
 * list, and updateUI either replaces the adapter's data or appends to it, depending on isRefresh
 * as set by onRefresh or onLoadMore. If a load-more request errors or fails, currentPage is
 * stepped back so the next attempt asks for the same page again. Tapping an entry or its
 * set-targets button opens a target-setting screen with that entry's date plus " 00:00:00".
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.SetupLog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PerformanceObjectivesSettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private ImageView ivBack;
    private RecyclerView recSetting;
    private View headerView;
    private SetupLogAdapter mAdapter;
    private LinearLayout llTarget, llGrade, llGrouping;
    private List<SetupLog> mLogList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * True for the first load and for refreshes, false after load-more; it decides whether a page
     * replaces or extends the list and whether currentPage is rolled back on failure.
     */
    private boolean isRefresh = true;// 刷新数据
    private int pageSize=10;//每页条数
    private int currentPage=1;//当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_objectives_setting, null);
        llTarget = (LinearLayout) headerView.findViewById(R.id.ll_target);
        llGrade = (LinearLayout) headerView.findViewById(R.id.ll_grade);
        llGrouping = (LinearLayout) headerView.findViewById(R.id.ll_grouping);
        ivBack = (ImageView) findViewById(R.id.imvBack);
        recSetting =  (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        recSetting.setLayoutManager(new LinearLayoutManager(this));
        // Built without data; the child clicks registered here come from the tv_set_targets views
        // that convert registers on each row.
        mAdapter = new SetupLogAdapter();
        recSetting.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llTarget.setOnClickListener(this);
        llGrade.setOnClickListener(this);
        llGrouping.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩目标设置");
        // The first load asks for page 1 with isRefresh still true, so it fills the list.
        request900018(pageSize,currentPage);
    }

    /**
     * The parameters shadow the fields, which is why the callbacks name
     * PerformanceObjectivesSettingActivity.this.currentPage when they roll the page back.
     */
    private void request900018(int pageSize,int currentPage) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pageSize",pageSize);
        params.put("currentPage",currentPage);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900018", params),
                "900018", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String json) throws Exception {
                        // Only this page's rows are kept in the field; the adapter holds the
                        // accumulated list.
                        mLogList = ParseResponse.getRespList(json, SetupLog.class);//获取数据列表
                        updateUI(mLogList);
                    }

                    @Override
                    public void onError(String code, String error) throws Exception {
                        // Undoes onLoadMore's increment, e.g. a failed request for page 3 sets
                        // currentPage back to 2, so the next load-more asks for page 3 again.
                        if (!isRefresh) {
                            PerformanceObjectivesSettingActivity.this.currentPage--;
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (!isRefresh) {
                            PerformanceObjectivesSettingActivity.this.currentPage--;
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void updateUI(List<SetupLog> mLogList) {
        // A null list leaves the adapter as it is.
        if (mLogList == null)
            return;
        if (isRefresh) {
            // On refresh the adapter's backing list is emptied, so the addData below leaves only
            // the new first page.
            mAdapter.getData().clear();
            refreshLayout.finishRefresh();
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMore();
            // Only an empty page ends paging; a short page, say 4 rows when pageSize is 10, still
            // leaves load-more enabled.
            if (mLogList.size()==0) {
                Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        mAdapter.addData(mLogList);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                // A refresh always restarts from page 1.
                currentPage=1;
                request900018(pageSize,currentPage);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // The page is advanced before the request; the error and failure handlers roll it
                // back.
                currentPage++;
                request900018(pageSize,currentPage);
            }
        });
    }


    /**
     * super.onClick runs first; each header row then opens its own settings screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finishToActivity();
                break;
            case R.id.ll_target:
                startToActivity(MemberPerformanceTargetSettingActivity.class);
                break;
            case R.id.ll_grade:
                startToActivity(PerformanceTargetGradeActivity.class);//业绩目标等级
                break;
            case R.id.ll_grouping:
                startToActivity(TeamGroupActivity.class);//分组目标
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SetupLog setupLog = (SetupLog) adapter.getItem(position);
      String isZd=  setupLog.getIszd();
        // Entries with iszd "1" open the team screen when aimsType is "1" and the member screen
        // otherwise; every other entry opens the member screen. The date gains " 00:00:00" to make
        // a start-of-day timestamp.
        if (isZd.equals("1")){
            String aimsType=setupLog.getAimsType();
            if (aimsType.equals("1")){
                startToActivity(new Intent(this, TeamPerformanceTargetSettingActivity.class)
                        .putExtra("date", setupLog.getDate() + " 00:00:00"));//团队业绩目标设置;
            }else {
                startToActivity(new Intent(this, MemberPerformanceTargetSettingActivity.class)
                        .putExtra("date", setupLog.getDate() + " 00:00:00"));//业绩目标设置;
            }
        }else {
            startToActivity(new Intent(this, MemberPerformanceTargetSettingActivity.class)
                    .putExtra("date", setupLog.getDate() + " 00:00:00"));//业绩目标设置;
        }
    }

    /**
     * tv_set_targets is the only child view registered, and it always opens the member target
     * screen for that entry's date.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SetupLog setupLog = (SetupLog) adapter.getItem(position);

        startToActivity(new Intent(this, MemberPerformanceTargetSettingActivity.class)
                .putExtra("date", setupLog.getDate() + " 00:00:00"));//业绩目标设置;
    }


    public class SetupLogAdapter extends BaseQuickAdapter<SetupLog, BaseViewHolder> {
        public SetupLogAdapter() {
            super(R.layout.item_setup_log, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetupLog item) {
            helper.setText(R.id.tv_setting_time, item.getDate());
            String iszd=item.getIszd();
            // iszd "1" marks a recorded entry: its month is read from the date with the "MM"
            // pattern, the set-targets button is hidden and the details are shown on white; other
            // entries show a reminder line, the button and a highlighted background.
            if (iszd.equals("1")){
                String format ="MM";
                String time =item.getDate() + " 00:00:00";
                String month= DateTimeUtil.convertTimeToFormat(time,format);

                String aimsType=item.getAimsType();
                // aimsType "1" produces the team-target wording; any other value produces the
                // member-breakdown wording.
                helper.setText(R.id.tv_setup_log, aimsType.equals("1")?"[记录]"+month+"月份"+item.getName()+"团队目标已制定":"[记录]"+month+"月份"+item.getName()+"成员业绩分解目标已制定");
                helper.getView(R.id.tv_set_targets).setVisibility(View.GONE);
                helper.getView(R.id.ll_detail).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_item_bg).setBackgroundResource(R.color.white);
            } else {
                helper.setText(R.id.tv_setup_log, "[提醒]" + item.getName());
                helper.getView(R.id.tv_set_targets).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_detail).setVisibility(View.GONE);
                helper.getView(R.id.ll_item_bg).setBackgroundResource(R.color.performance_objectives_setting_bg);
            }
            // Registered on every row, but the button is only visible on reminder rows.
            helper.addOnClickListener(R.id.tv_set_targets);
        }
    }


}
