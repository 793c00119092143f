/*
 * Shows one team group's name, member count and member list, and lets the user create or rename
 * the group, set or cancel a leader, remove members and open the screen for adding members. The
 * group id from the intent picks the mode. When it is empty, only saving a name does anything, and
 * a successful save closes the screen. When it is set, members load through request 900003, and
 * each successful change runs that query again to redraw the list and the header. The name is
 * saved through request 900001 both from the right bar button and when the name field loses focus.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.performance.entity.TeamGroupUsers;
import com.draratra.eshangle.view.activity.performance.event.RefreshTeamGroupEvent;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TeamOperationDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 团队分组详情
 */
public class TeamGroupDetailsActivity extends BaseFragmentActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView tvBarRight;    // 右边按钮(完成)
    private ImageView ivBack;
    private LinearLayout llContainer;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Set when the team name field gains focus. Touches on the list or clicks on the container
     * clear its focus, and losing focus is what saves the name.
     */
    private EditItem focusEditItem; // 获取焦点的item

    private View headerView;
    private LinearLayout llAddMember;
    private EditItem ediTeamName;
    private TextView tvNumber;
    /**
     * Comes from the same view id as llAddMember. The add-member row is read through this field
     * only to show or hide it.
     */
    private LinearLayout ll_add_member;     // 添加成员

    private TeamAdapter mAdapter; // 成员列表item
    /**
     * The id of the group being shown. An empty string means no group exists yet, so the screen is
     * in create mode. It is never left null after initData.
     */
    private String pkId = "";
    /**
     * Holds the last successful member query. Only setWidgetData reads it.
     */
    private TeamGroupUsers mUsers; // 所有用户
    /**
     * Sent with request 900001 only when it is non-empty.
     */
    private String teamLeaderId = ""; // 组长id


    /**************************************** 初始化 ********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is set before super.onCreate runs, so the layout already exists for
        // whatever the base class does there.
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);

        super.onCreate(savedInstanceState);

        // Registering here is paired with unregistering in onDestroy. Subscriber events are
        // delivered only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新团队分组详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTeamGroupDetails(RefreshTeamGroupEvent event) {
        // Any RefreshTeamGroupEvent re-queries the members of the current group, including events
        // this activity posts itself. With no group id yet there is nothing to query.
        if (!TextUtils.isEmpty(pkId))
            request900003(pkId);
    }


    @Override
    protected void initView() {
        // The header is inflated with no parent. The adapter later attaches it through
        // addHeaderView, so its views can be looked up before the list is set up.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_team_group_details, null);
        llAddMember = (LinearLayout) headerView.findViewById(R.id.ll_add_member);
        ediTeamName = (EditItem)headerView.findViewById(R.id.edi_teamName);
        tvNumber = (TextView)headerView.findViewById(R.id.tv_num);
        ll_add_member = (LinearLayout) headerView.findViewById(R.id.ll_add_member);


        tvBarRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.imvBack);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // Both gestures are turned off. The refresh layout only wraps the list here, and reloading
        // is driven by requests and events instead.
        refreshLayout.setEnableRefresh(false); // 是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);// 是否启用上拉加载功能
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvBarRight.setOnClickListener(this);
        llAddMember.setOnClickListener(this);
        llContainer.setOnClickListener(this);
        // Touching the list clears focus from the name field, which sends the rename. Returning
        // false leaves the touch to the RecyclerView, so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (focusEditItem != null)
                    focusEditItem.clearFocus();
                return false;
            }
        });

        /** 团队名编辑框焦点监听 */
        ediTeamName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with a non-empty name saves it. For example, if the user types a
                // new name and taps the list, 900001 is sent with teamName and pkId. An empty name
                // sends nothing.
                if (!hasFocus){
                    String str = ediTeamName.getText().toString();
                    if (!TextUtils.isEmpty(str))
                        requestNewTeam900001(str, pkId, teamLeaderId);
                }else {
                    focusEditItem = ediTeamName;
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("团队分组");
        tvBarRight.setText("完成");

        // This is null when the extra is absent. The empty check below handles both null and an
        // empty string.
        pkId = getIntent().getStringExtra("pkId");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TeamAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        // Without a group id there is no group to add members to, so the add-member row is hidden
        // and nothing is loaded.
        if (TextUtils.isEmpty(pkId)){
            pkId = "";
            ll_add_member.setVisibility(View.GONE);
        }else {
            request900003(pkId);
            ll_add_member.setVisibility(View.VISIBLE);
        }
    }

    /**************************************** 网络请求 ********************************************/


    /**
     * 新建或修改团队接口
     * @param teamName     小组名
     * @param pkId         小组ID
     * @param teamLeaderId 小组负责人id
     */
    private void requestNewTeam900001(final String teamName, final String pkId, final String teamLeaderId) {
        // Each parameter is added only when non-empty. For a new group (pkId "") and no leader,
        // the map holds only teamName, which the server call treats as a creation.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (!TextUtils.isEmpty(teamName))
            map.put("teamName", teamName);
        if (!TextUtils.isEmpty(pkId))
            map.put("pkId", pkId);
        if (!TextUtils.isEmpty(teamLeaderId))
            map.put("teamLeaderId", teamLeaderId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900001", map), "900001", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String nodeName, String respCon) throws Exception {
                // This tests the captured parameter, not the field. Both hold the same value in
                // every caller shown, and an empty id means the call just created a group.
                if (TextUtils.isEmpty(pkId)) {
                    ToastUtil.showToast("新建团队成功");
                    finishToActivity();
                } else {
                    ToastUtil.showToast("修改团队名称成功");
                    request900003(pkId);
                }
                // The event is posted after either branch. When pkId is set, this activity's own
                // subscriber queries the members again on top of the direct request900003 call
                // above.
                EventBus.getDefault().post(new RefreshTeamGroupEvent());
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String cod, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });


    }

    /**
     * 设置组长
     * @param pkId
     * @param teamLeaderId
     */
    private void requestSetLeader900001(final String teamName, final String pkId, final String teamLeaderId) {
        // Builds the same 900001 request as requestNewTeam900001. Callers pass an empty teamName,
        // so only pkId and teamLeaderId are sent. On success it neither finishes the screen nor
        // posts an event.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (!TextUtils.isEmpty(teamName))
            map.put("teamName", teamName);
        if (!TextUtils.isEmpty(pkId))
            map.put("pkId", pkId);
        if (!TextUtils.isEmpty(teamLeaderId))
            map.put("teamLeaderId", teamLeaderId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900001", map), "900001", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String nodeName, String respCon) throws Exception {
                ToastUtil.showToast("设置组长成功");
                request900003(pkId);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String cod, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });


    }



    /**
     * 900003__团队成员查询
     * @param pkId          小组ID
     */
    private void request900003(final String pkId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900003", map), "900003", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String nodeName, String respCon) throws Exception {
                // The parsed rows replace the whole adapter list, and the header is then refilled
                // from the same object. Every reload therefore resets the list, name and count
                // together.
                mUsers = ParseResponse.getRespObj(respCon, TeamGroupUsers.class);
                mAdapter.setNewData(mUsers.getRows());
                setWidgetData(mUsers); // 给控件赋值
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String cod, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 团队移出成员
     * @param pkId      分组ID
     * @param userId    成员ID
     */
    private void reqeust900005(final String pkId, final String userId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The member is sent as fkUserId. Its value is the member row's pkId, passed in by the
        // dialog.
        map.put("pkId", pkId);
        map.put("fkUserId", userId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900005", map), "900005", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String nodeName, String respCon) throws Exception {
                ToastUtil.showToast("移出成员成功");
                request900003(pkId);
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String cod, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });

    }

    /**
     * 团队管理取消组长
     */
    private void rqeust900006(final String pkId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Only the group id is sent, with no member id. The request is tied to the group rather
        // than to one member.
        map.put("pkId", pkId);

        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900006", map), "900006", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String nodeName, String respCon) throws Exception {
                ToastUtil.showToast("取消队长成功");
                request900003(pkId);
            }

            @Override
            public void onFailure() throws Exception {

            }
            @Override
            public void onError(String cod, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });

    }

    /**************************************** 界面数据操作 ****************************************/

    /**
     * 重新获取列表后需要重新赋值
     * @param mUsers
     */
    private void setWidgetData(TeamGroupUsers mUsers) {
        if (mUsers == null)
            return;

        // Overwrites whatever is in the name field with the server's name after each reload,
        // including edits that have not been saved.
        ediTeamName.setText(mUsers.getTeamName());
        tvNumber.setText(mUsers.getNum() );
    }


    /****************************************** 界面逻辑 ******************************************/

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter at the given position, and only the remove icon is
        // handled. TeamAdapter.convert registers that icon as a clickable child.
        TeamGroupUsers.RowsBean rowsBean = (TeamGroupUsers.RowsBean) adapter.getItem(position);
        switch (view.getId()){
            case R.id.img_remove:
                showTeamOperationDialog(rowsBean);
                break;
        }
    }

    /**
     * 成员操作弹窗(设置/取消组长、移出成员)
     * @param rowsBean
     */
    private void showTeamOperationDialog(final TeamGroupUsers.RowsBean rowsBean) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog gets the member's current leader flag, so it can offer setting or cancelling
        // the leader.
        TeamOperationDialog operationDialog = new TeamOperationDialog(rowsBean.getIsTeamLeader());
        operationDialog.setITeamOprationListener(new TeamOperationDialog.ITeamOprationListener() {
            @Override
            public void onCancelLeader() {
                // The flag "0" means the member is not the leader, so this call makes them the
                // leader through 900001 with an empty name. Any other value cancels the leader
                // through 900006.
                if (rowsBean.getIsTeamLeader().equals("0"))
                    requestSetLeader900001("", pkId, rowsBean.getPkId());
                else
                // 取消组长
                rqeust900006(pkId);
            }

            @Override
            public void onRemoveMember() {
                reqeust900005(pkId, rowsBean.getPkId());
            }
        });
        operationDialog.show(fm);
    }

    // 成员管理
    public class TeamAdapter extends BaseQuickAdapter<TeamGroupUsers.RowsBean, BaseViewHolder> {

        public TeamAdapter() {
            // Starts with no data. Rows arrive only through setNewData after a successful 900003
            // query.
            super(R.layout.item_team_group_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamGroupUsers.RowsBean item) {
            helper.setText(R.id.tv_userName, item.getUserName()
            );    // 姓名

            // Each row's remove icon becomes a child click, which routes to onItemChildClick in
            // the activity.
            helper.addOnClickListener(R.id.img_remove); // 成员操作
        }
    }



    /**************************************** 点击事件 *******************************************/

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The cases below cover only the ids registered in
        // initListener.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.imvBack:
                finishToActivity();
                break;

            case R.id.tv_right:
                // 保存团队名
                String str = ediTeamName.getText();
                if (!TextUtils.isEmpty(str))
                    requestNewTeam900001(str, pkId, teamLeaderId);
                break;
            case R.id.ll_add_member: // 添加成员
                // Passes the group id on. This row is visible only when pkId is non-empty, so the
                // next screen always gets a real id.
                startToActivity(new Intent(this, AddMemberActivity.class).putExtra("pkId", pkId));
                break;
            case R.id.ll_container:
                // Tapping empty space clears focus, which triggers the focus-loss save of the team
                // name.
                if (focusEditItem != null)
                    focusEditItem.clearFocus();
                break;
        }
    }


}
