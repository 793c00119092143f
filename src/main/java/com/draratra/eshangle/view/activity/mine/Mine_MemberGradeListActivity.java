/*
 * Lists member grades in a pull-to-refresh list whose search text becomes the request keyword, and
 * returns the tapped grade to the calling screen. initData makes the first request, and refresh
 * and load-more make later ones through pullRefreshListener. Each successful response replaces the
 * contents of the shared response list, which the adapter created on the first success then
 * redisplays. A tap puts the chosen entity into the result Intent with RESULT_OK and closes the
 * screen.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.Mine_MemberGradeList_Enitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.Mine_MemberGradeListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class Mine_MemberGradeListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private View view;

    private PullToRefreshUtil pullToRefrshUtil;
    private Mine_MemberGradeListAdapter baseAdapter;
    private int page = 1;
    /**
     * Starts empty, so the first request sends an empty search; only pull-to-refresh changes it.
     */
    private String keyword = "";
    /**
     * The same list object is cleared and refilled on every success and is never reassigned.
     */
    private List<Mine_MemberGradeList_Enitity> response = new ArrayList<Mine_MemberGradeList_Enitity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(
                R.layout.mine_membergradelistactivity_layout, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("会员等级");
        pullToRefrshUtil = new PullToRefreshUtil(this, view, R.id.pullLvCommon,
                pullRefreshListener);
        pullToRefrshUtil.setHeadViewShow(View.VISIBLE);
        pullToRefrshUtil.setSearchHintStr("等级名称");
    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        getData();
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String editStr) {
            page = 1;
            // Only refresh and load-more set this flag to false; the first request from initData
            // does not touch it.
            HttpUtil.setShowLoading(false);
            keyword = editStr;
            getData();
        }

        @Override
        public void loadMore() {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    private void getData() {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<String, Object>();
        weakHashMap.put("keyword", keyword);
        RequestManager.reqAPI(Mine_MemberGradeListActivity.this,
                RequestParamsManager
                        .addParams(className, "4000009", weakHashMap),
                "4000009", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String responseJson)
                            throws Exception {
                        // Clearing before addAll means a load-more response replaces the shown
                        // rows instead of adding to them.
                        response.clear();
                        response.addAll(ParseResponse.getRespList(responseJson,
                                Mine_MemberGradeList_Enitity.class));
                        // Every callback ends the refresh indicator, so the pull state resets
                        // whether the request succeeds, fails or errors.
                        pullToRefrshUtil.onRefreshComplete();
                        setAdapter();
                    }

                    @Override
                    public void onFailure() throws Exception {
                        pullToRefrshUtil.onRefreshComplete();
                    }

                    @Override
                    public void onError(String tag, String responseJson)
                            throws Exception {
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(responseJson);
                    }
                });
    }

    private void setAdapter() {
        // The adapter is built once, on the first success, around response; later successes only
        // call notifyDataSetChanged.
        if (baseAdapter == null) {
            baseAdapter = new Mine_MemberGradeListAdapter(
                    Mine_MemberGradeListActivity.this, response,
                    R.layout.mine_membergradelist_item_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // The row id, cast to int, is used as the index into response.
        Mine_MemberGradeList_Enitity enitity = response.get((int) id);
        Intent intent = new Intent();
        intent.putExtra("GradeList_Enitity", enitity);
        // The caller reads the chosen grade from the GradeList_Enitity extra of the RESULT_OK
        // Intent.
        setResult(RESULT_OK, intent);
        finishToActivity();
    }
}
