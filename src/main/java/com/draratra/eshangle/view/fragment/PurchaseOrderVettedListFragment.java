/*
 * Shows a paged, pull-to-refresh list of purchase orders for one order-handle status and assess
 * state, loading 15 rows at a time from API "006001". The two filter values arrive through the
 * argument bundle built by newInstance and are read back in initView. The keyword is taken from
 * the hosting PurchaseOrderVettedListActivity on every onResume, which then calls autoRefresh.
 * onRefresh and onLoadMore set the shared isRefresh flag and page before calling getDataList, and
 * the response callbacks read isRefresh to decide whether to replace or append rows and which
 * animation to end. Tapping a row opens PurchaseOrderVettedDetailActivity.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderVettedListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderVettedDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderVettedListActivity;
import com.draratra.eshangle.view.adapter.PurchaseOrderVettedListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PurchaseOrderVettedListFragment extends BaseFragment implements
        OnRefreshListener,OnLoadMoreListener,BaseQuickAdapter.OnItemClickListener{

    private View view;

    private RefreshLayout refreshLayout;

    private PurchaseOrderVettedListAdapter mAdapter;

    /**
     * True while the request in flight is a pull-to-refresh and false for a load-more; onRefresh
     * and onLoadMore set it and every callback in getDataList reads it, so only one kind of
     * request is expected at a time.
     */
    private boolean isRefresh = true;

    /**
     * Holds only the latest page parsed in onSuccess; the adapter keeps the accumulated rows.
     */
    private List<ResPurchaseOrderVettedListEnitity> responses = new ArrayList<ResPurchaseOrderVettedListEnitity>();

    /**
     * 1-based page number sent as currentPage; it is reset to 1 on refresh, raised on load-more
     * and lowered again when that load-more fails.
     */
    private int page = 1;

    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";

    private static final String KEY_ASSESS_STATUS = "assessState";

    private int orderHandleStatus;

    private int assessState;

    private String keyword = "";

    /**
     * Stores both filters in the argument bundle rather than in constructor fields, so the
     * framework restores them if the fragment is recreated.
     */
    public static PurchaseOrderVettedListFragment newInstance(int orderHandleStatus,int assessState){
        PurchaseOrderVettedListFragment fragment = new PurchaseOrderVettedListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS,orderHandleStatus);
        bundle.putInt(KEY_ASSESS_STATUS,assessState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview,null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Missing keys default to 0, and with no bundle at all both fields keep their initial
            // 0.
            orderHandleStatus = bundle.getInt(KEY_ORDER_HANDLE_STATUS,0);
            assessState = bundle.getInt(KEY_ASSESS_STATUS,0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing null starts the adapter with an empty list; rows are added later through addData
        // in onSuccess.
        mAdapter = new PurchaseOrderVettedListAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a PurchaseOrderVettedListActivity or the cast throws; a detached
        // fragment with a null activity falls back to an empty keyword.
        PurchaseOrderVettedListActivity activity = (PurchaseOrderVettedListActivity) getActivity();
        keyword = activity != null ? activity.getSearch() : "";
        // Reloading on every resume picks up a keyword changed in the host, and returning from the
        // detail screen shows the list again from page 1.
        refreshLayout.autoRefresh();
    }

    private void getDataList(int orderStatus,int page){
        WeakHashMap<String,Object> params = new WeakHashMap<>();
        params.put("currentPage",page);
        params.put("pageSize",15);
        params.put("keyword",keyword);
        params.put("orderStatus",orderStatus);
        params.put("flag",2);
        // -2 means no assess state filter
        if(assessState != -2){
            params.put("assessState",assessState);
        }
        params = RequestParamsManager.addParams(className, "006001",params);
        RequestManager.reqAPI(getActivity(), params,"006001",
                className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiName, String response) throws Exception {
                        // A null parse result only ends the running animation, leaving page and
                        // the shown rows as they were.
                        responses = ParseResponse.getRespList(response,ResPurchaseOrderVettedListEnitity.class);
                        if (responses == null) {
                            if (isRefresh == true) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        if (isRefresh == true) {
                            // A refresh replaces the list: old rows are cleared before the new
                            // page is appended, and setNoMoreData(false) re-enables load-more
                            // after an earlier end-of-data state.
                            mAdapter.getData().clear();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMore();
                            // An empty load-more page means the list is exhausted: the toast says
                            // everything has loaded, and finishLoadMoreWithNoMoreData blocks
                            // further load-more until the next refresh.
                            if (responses.size() == 0) {
                                ToastUtil.showToast("数据全部加载完毕");
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        mAdapter.addData(responses);
                    }

                    @Override
                    public void onError(String apiName, String message) throws Exception {
                        if (isRefresh == true) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Rolls back the increment made in onLoadMore, so the next attempt
                            // asks for the same page again; for example, loading page 3 fails,
                            // page returns to 2, and the next load-more requests 3 again. Refresh
                            // failures need no rollback because page is fixed at 1.
                            PurchaseOrderVettedListFragment.this.page--;
                        }
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (isRefresh == true) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Same rollback as in onError, but without a toast.
                            PurchaseOrderVettedListFragment.this.page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
        // The state change and the request are posted to the layout's message queue, so they run
        // after this listener callback has returned.
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(orderHandleStatus,page);
            }
        });

    }

    @Override
    public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                page++;
                getDataList(orderHandleStatus,page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null for a position with no row, and the check below ignores that case.
        ResPurchaseOrderVettedListEnitity item = (ResPurchaseOrderVettedListEnitity) adapter.getItem(position);
        if(item == null){
            return;
        }
        Intent intent = new Intent(getActivity(),PurchaseOrderVettedDetailActivity.class);
        intent.putExtra("pkId",item.getPkId());
        intent.putExtra("orderStatus",item.getOrderStatus());
        startToActivity(intent);
    }
}
