/*
 * Shows a supplier's account entries as a paged pull-to-refresh list, for the supplier whose pkId
 * arrives in the intent. Each fetch sends request 008008 with pkId, the page number and a page
 * size of 15. A pull resets page to 1 and reloads, while load-more advances page before fetching.
 * Results are appended to responses, which is cleared only when page 1 comes back. A failed fetch
 * steps page back through rollBackPage, so the next load-more asks for the same page again.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSupplierAccountListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.ClientEditActivity;
import com.draratra.eshangle.view.adapter.SupplierAccountDetailAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SupplierAccountDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<ResSupplierAccountListEnitity> responses = new ArrayList<ResSupplierAccountListEnitity>();
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * Page number of the latest request, starting at 1. The refresh listener and rollBackPage
     * change it.
     */
    private int page = 1;
    private String pkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        pkId = intent.getStringExtra("pkId");

    }

    @Override
    protected void initData() {
        tvTitle.setText("供应商账款明细");

        // The refresh helper must exist before getData runs, because the request callbacks call
        // onRefreshComplete on it and setAdapter hands it the adapter.
        pullToRefrshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        getData();
    }

    /**
     * 刷新监听
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String dataTime) {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // page is advanced before the request is sent; if that page fails, rollBackPage
            // restores it.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            startToActivity(ClientEditActivity.class);
        }
    }

    @Override
    protected void initListener() {

    }

    private void setAdapter() {
        // The adapter is created on the first successful response, with responses as its list.
        // Later responses change that list in place and only need notifyDataSetChanged.
        if (baseAdapter == null) {
            baseAdapter = new SupplierAccountDetailAdapter(this, responses, R.layout.layout_analysis_item_supplier_account_detail);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }

    }


    private void getData() {

        getDataList(page);
    }

    private void rollBackPage(int failedPage) {
        // A failure is undone only for pages after 1, and only if page has not moved since.
        // Example: load-more moves page from 2 to 3, page 3 fails, and page returns to 2. If a
        // pull had already reset page to 1, page no longer equals 3 and is left alone.
        if (failedPage > 1 && page == failedPage) {
            page--;
        }
    }



    /**
     * The parameter shadows the page field, so the callbacks see the page this request asked for
     * even if the field has since moved on.
     */
    private void getDataList(final int page) {
        WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
        map.put("pkId", pkId);
        map.put("currentPage", page);
        map.put("pageSize", 15);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "008008", map), "008008", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String s, String result) throws Exception {
                // Page 1 replaces the list, while later pages are appended in the order their
                // responses arrive.
                if (page == 1){responses.clear();}
                responses.addAll(ParseResponse.getRespList(result, ResSupplierAccountListEnitity.class));
                setAdapter();
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String s, String msg) throws Exception {
                pullToRefrshUtil.onRefreshComplete();
                rollBackPage(page);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
                rollBackPage(page);
            }
        });
    }
}
