/*
 * Lets the user pick people to add to a team group whose id arrives in the "pkId" intent extra. On
 * load, request 900002 fetches the group's name, count and candidate members. Members the server
 * reports as already checked are locked, and the rest become selectable. Tapping a selectable row
 * toggles its check flag and its id in fkUserIdsList. The search box narrows the visible rows. The
 * right-hand title button sends the collected ids with request 900004, posts a
 * RefreshTeamGroupEvent and closes the screen.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.TeamGroupUsers;
import com.draratra.eshangle.view.activity.performance.event.RefreshTeamGroupEvent;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class AddMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private MemberAdapter mAdapter;
    /**
     * Rows currently shown, rebuilt by search() from mGroupList1.
     */
    private List<TeamGroupUsers.RowsBean> mGroupList = new ArrayList<>();
    /**
     * Full unfiltered member list from the last 900002 response; search() always filters from this
     * copy so earlier queries do not shrink later results.
     */
    private List<TeamGroupUsers.RowsBean> mGroupList1 = new ArrayList<>();
    private TextView tv_team_name, tv_team_number;
    private EditText ediSeatch;
    private TeamGroupUsers teamGroupUsers;
    private String pkId = "";
    /**
     * pkIds of members newly checked on this screen. Each id appears at most once, because a row's
     * tap alternately adds and removes it.
     */
    private List<String> fkUserIdsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_member);

        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.imvBack);

        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.rec_member);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_team_number = findViewById(R.id.tv_team_number);
        ediSeatch = findViewById(R.id.edi_seatch);
        editTextSearchListener();
    }

    private void editTextSearchListener() {
        ediSeatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the filter on every edit, so clearing the box restores the full list.
                search();
            }
        });

    }

    // Filters the full member list by user name and shows the matches
    private void search() {
        String name = ediSeatch.getText().toString().trim();
        // Both lists hold the same bean objects, so check flags set by taps survive filtering. A
        // member ticked, hidden by a query and shown again stays ticked and stays in
        // fkUserIdsList.
        mGroupList.clear();

        for (int i = 0; i < mGroupList1.size(); i++) {
            TeamGroupUsers.RowsBean bean = mGroupList1.get(i);
            // An empty query matches every row because contains("") is true. For example, typing
            // "Li" keeps only names containing that text.
            if (bean.getUserName().contains(name)) {
                mGroupList.add(bean);
            }
        }
        // The adapter's own list is replaced rather than appended to, unlike the initial load, so
        // rows are not duplicated.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(mGroupList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("添加成员");
        pkId = getIntent().getStringExtra("pkId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MemberAdapter();

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The adapter must exist before this call, because the response handler appends to
        // mAdapter's data.
        request900002(pkId);

    }

    private void request900002(String pkId) {
        WeakHashMap weakHashMap = new WeakHashMap();
        weakHashMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "900002", weakHashMap), "900002", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(final String entiy, String resultInfo) throws Exception {
                teamGroupUsers = ParseResponse.getRespObj(resultInfo, TeamGroupUsers.class);
                // An unparseable response leaves the header texts and the list unchanged.
                if (teamGroupUsers == null) {
                    return;
                }
                tv_team_name.setText(teamGroupUsers.getTeamName());
                tv_team_number.setText(teamGroupUsers.getNum());
                List<TeamGroupUsers.RowsBean> rowsBeanList = teamGroupUsers.getRows();

                // Members not yet in the team can be selected
                for (int i = 0; i < rowsBeanList.size(); i++) {
                    TeamGroupUsers.RowsBean bean = rowsBeanList.get(i);
                    if (bean.getIsChck().equals("0")) {
                        bean.setOptional(true);
                    } else {
                        bean.setOptional(false);
                    }
                }

                mGroupList.clear();
                mGroupList1.clear();
                mGroupList.addAll(teamGroupUsers.getRows());
                mGroupList1.addAll(teamGroupUsers.getRows());
                // Appended rather than replaced. This relies on the adapter starting empty, which
                // holds because the adapter is created without data.
                mAdapter.getData().addAll(mGroupList);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void request900004(String pkId, List<String> fkUserId) {
        WeakHashMap weakHashMap = new WeakHashMap();
        weakHashMap.put("pkId", pkId);
        // The list object itself is passed as the value, not a joined string.
        weakHashMap.put("fkUserIds", fkUserId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className,
                "900004", weakHashMap), "900004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(final String entiy, String resultInfo) throws Exception {
                ToastUtil.showToast("添加完成");
                // Notifies subscribers that the group's membership changed before this screen
                // closes.
                EventBus.getDefault().post(new RefreshTeamGroupEvent());
                finishToActivity();
            }

            @Override
            public void onError(String code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    public class MemberAdapter extends BaseQuickAdapter<TeamGroupUsers.RowsBean, BaseViewHolder> {

        public MemberAdapter() {
            super(R.layout.item_add_member, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamGroupUsers.RowsBean bean) {

            // The icon depends on two flags. An optional row shows icon_check once tapped to "1"
            // and icon_weigouxuan otherwise. A locked row shows icon_yigouxuan when isChck is "1"
            // and icon_weigouxuan otherwise.
            helper.setText(R.id.tv_userName, bean.getUserName());
            if (bean.isOptional()) {
                if (bean.getIsChck().equals("1")) {
                    helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_check);
                } else {
                    helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_weigouxuan);
                }
            } else {
                if (bean.getIsChck().equals("1")) {
                    helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_yigouxuan);
                } else {
                    helper.getView(R.id.img_select).setBackgroundResource(R.drawable.icon_weigouxuan);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        TeamGroupUsers.RowsBean rowsBean = (TeamGroupUsers.RowsBean) adapter.getItem(position);
        // Taps on locked rows fall through to the refresh without changing anything.
        if (rowsBean.isOptional()) {
            if (rowsBean.getIsChck().equals("0")) {
                rowsBean.setIsChck("1");
                // For example, tapping an optional row twice first adds its pkId and sets "1",
                // then removes the pkId and sets "0". The list is back where it started.
                fkUserIdsList.add(rowsBean.getPkId());
            } else {
                rowsBean.setIsChck("0");
                fkUserIdsList.remove(rowsBean.getPkId());
            }
        }

        // A full refresh redraws the tapped row's icon from its updated isChck.
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        // The superclass handler runs first, then this method handles the back icon and the
        // right-hand title button.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.imvBack) {
            finishToActivity();
        } else if (id == R.id.tv_right) {
            // The submit request is only sent when at least one member was newly checked;
            // otherwise a toast asks for a selection.
            if (fkUserIdsList.size() != 0) {
                request900004(pkId, fkUserIdsList);
            } else {
                ToastUtil.showToast("请选择要添加的成员");
            }
        }

    }
}
