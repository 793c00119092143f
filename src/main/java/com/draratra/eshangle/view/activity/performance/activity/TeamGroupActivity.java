/*
 * Shows the team groups returned by request "900012", one row each with the team name, member
 * count and member names. Tapping a row opens TeamGroupDetailsActivity with that group's "pkId";
 * the "new team" entry opens the same screen with no id. The screen is registered on the default
 * EventBus from onCreate to onDestroy, and each RefreshTeamGroupEvent it receives in that time
 * reloads the list.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.TeamGroup;
import com.draratra.eshangle.view.activity.performance.event.RefreshTeamGroupEvent;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**团队分组
 */
public class TeamGroupActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    private ImageView ivBack;
    private TeamAdapter mAdapter;
    private RecyclerView mRecyclerView ;
    private LinearLayout llNewTeam;//新建团队
    private TeamGroup mTeamGroup ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_group);
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy tie the subscription to the activity's
        // lifetime, so refresh events posted while it exists reach refreshTeamGroup.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the request and adapter update start
     * there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTeamGroup(RefreshTeamGroupEvent event){
        request900012();
    }

    @Override
    protected void initView() {
        ivBack =  findViewById(R.id.imvBack);
        mRecyclerView = findViewById(R.id.rec_team);
        llNewTeam = findViewById(R.id.ll_new_team_group);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llNewTeam.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("团队分组");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeamAdapter() ;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The adapter starts with no data, so the list fills only when this request succeeds.
        request900012();
    }

    /**
     * 获取团队分组
     */
    private void request900012() {
        WeakHashMap<String, Object> params =  new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "900012", params),
                "900012",
                className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String resultStr) throws Exception {
                        // The parsed rows replace the adapter's whole data set on each load,
                        // including reloads triggered by the event.
                        mTeamGroup = ParseResponse.getRespObj(resultStr, TeamGroup.class);
                        mAdapter.setNewData(mTeamGroup.getRows());
                    }

                    @Override
                    public void onError(String requestId, String errMessage) throws Exception {
                        ToastUtil.showToast(errMessage);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to the adapter's row type; its pkId is what the detail screen receives
        // as the "pkId" extra.
        TeamGroup.RowsBean rowsBean = (TeamGroup.RowsBean) adapter.getItem(position);
        startToActivity(new Intent(this, TeamGroupDetailsActivity.class).putExtra("pkId", rowsBean.getPkId()));
    }

    public class TeamAdapter extends BaseQuickAdapter<TeamGroup.RowsBean, BaseViewHolder>{

        public TeamAdapter() {
            // No initial data; rows arrive through setNewData.
            super(R.layout.item_team_group, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamGroup.RowsBean item) {
            // Logs each team name as its row is bound.
            LogUtil.e("================" + item.getTeamName());
            helper.setText(R.id.tv_team_name, item.getTeamName())
                    .setText(R.id.tv_team_member_number, item.getNumber())
                    .setText(R.id.tv_team_member, item.getUserNames())
                    ;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.ll_new_team_group:
                // Opened without a "pkId" extra, unlike the row click, for the "新建团队" entry.
                startToActivity(TeamGroupDetailsActivity.class);
                break;
        }
    }
}
