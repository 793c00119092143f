/*
 * Shows one tab of stock-check orders as a paged RecyclerView inside a SmartRefresh layout,
 * filtered by the status index given to newInstance and sent as orderStatus with the 004049
 * request. Loading starts with autoRefresh in initData; onRefresh and onLoadMore post work that
 * sets isRefresh and page, then calls getDataList, whose callbacks read that flag to choose which
 * indicator to stop and whether to replace or append adapter data. Taps open the order detail
 * screen, marking drafts; a long press on a draft confirms, deletes it through the 004051 request
 * and removes the row by pkId.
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
import com.draratra.eshangle.model.enitity.response.StockCheckOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.stock.StockCheckOrderDetailActivity;
import com.draratra.eshangle.view.adapter.StockCheckOrderListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 库存盘点
 * 单据Tab --- 对应每个Tab
 */

public class StockCheckOrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Arguments key holding this tab's status index.
     */
    private static final String KEY = "orderstatus";

    private View view;
    private RefreshLayout refreshLayout;
    private StockCheckOrderListAdapter mAdapter;
    /**
     * True for a refresh and false for load-more; set in the posted runnables and read by the
     * request callbacks when the response arrives.
     */
    private boolean isRefresh = true;
    private  List<StockCheckOrderListEnitity> responses = new ArrayList<>();
    /**
     * Page requested last: 1 after a refresh, raised by load-more and lowered again when that load
     * fails.
     */
    private int page = 1;
    private int index = 0;

    /**
     * Stores the index in the arguments bundle, which the system keeps across fragment recreation;
     * initView reads it back, so the fragment needs an arguments bundle or getArguments() returns
     * null there.
     */
    public static StockCheckOrderListFragment newInstance(int index) {
        StockCheckOrderListFragment fragment =  new StockCheckOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY,index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the key is missing.
        index = getArguments().getInt(KEY, 0);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // 列表以纵向展示
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; getDataList later clears and appends to mAdapter.getData().
        mAdapter = new StockCheckOrderListAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // autoRefresh triggers onRefresh, which loads the first page.
        refreshLayout.autoRefresh();
    }

    /**
     * ---获取列表数据---
     */
    private void getDataList(final int page) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Asks for 15 rows of the given page, filtered by the tab index sent as a string.
        params.put("currentPage", page);
        params.put("pageSize", 15);
        // 查询订单状态(0: 草稿,1:执行中，2:全部)
        params.put("orderStatus",index+"");
        WeakHashMap<String, Object> params1 = RequestParamsManager.addParams(className, "004049", params);
        RequestManager.reqAPI(getActivity(), params1, "004049", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String api, String object) throws Exception {
                // The field holds only the latest page; the full list lives in the adapter. A null
                // result stops the active indicator and returns.
                responses = ParseResponse.getRespList(object, StockCheckOrderListEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    // A successful refresh re-enables load-more that an earlier empty page had
                    // switched off.
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page ends paging: after pages of 15, 15 and 0 rows the footer
                    // shows no more data and 30 rows remain.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // After a refresh the cleared list receives the new page; after load-more the page
                // is appended.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Only a failed load-more rolls back the page, so the next pull asks for the
                    // same page again.
                    StockCheckOrderListFragment.this.page--;
                }
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    StockCheckOrderListFragment.this.page--;
                }
            }
        });
    }

    /**
     * ---列表刷新数据---
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        //刷新数据
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // Flag and page are set inside the posted runnable, right before the request, so
                // the callbacks see the values for this refresh.
                isRefresh = true;
                page = 1;
                getDataList(page);
            }
        });
    }

    /**
     * ---列表加载更多----
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        //加载更多
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Load-more asks for the next page; onError and onFailure lower it again if the
                // request fails.
                page++;
                getDataList(page);
            }
        });
    }

    /**
     * 单据Tab 列表点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored and nothing opens.
        StockCheckOrderListEnitity orderBalance = (StockCheckOrderListEnitity) adapter.getItem(position);
        if (orderBalance == null) {
            return;
        }
        String pkId = orderBalance.getPkId();
        Intent intent = new Intent(getActivity(), StockCheckOrderDetailActivity.class);
        // 判断是草稿还是已提交
        if (orderBalance.getCheckState() == 0) {
            // 草稿状态下
            intent.putExtra("isCaoGao", true);
        }
        intent.putExtra("pkId", pkId); // 区分点击哪个单据
        // The order's code, warehouse, user name and creation time go along as extras with its
        // pkId.
        intent.putExtra("orderCode", orderBalance.getOrderCode());
        intent.putExtra("warehouseName", orderBalance.getWarehouseName());
        intent.putExtra("invUserName", orderBalance.getInvUserName());
        intent.putExtra("createTime", orderBalance.getCreateTime());
        startToActivity(intent);
    }

    /**
     * --- 列表长按事件--
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false for a null item or a non-draft, and true once the confirmation dialog is
        // shown.
        StockCheckOrderListEnitity orderBalance = (StockCheckOrderListEnitity) adapter.getItem(position);
        if (orderBalance == null) {
            return false;
        }
        if (orderBalance.getCheckState() !=0) { // 只有草稿才可以删除
            ToastUtil.showToast("只有草稿才能删除");
            return false;
        }
        TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the pkId of the item that was long-pressed, read when the dialog is
                // confirmed.
                delSaleOrder(orderBalance.getPkId());
            }
        });

        dialog.setContent("是否删除订单");
        dialog.show();
        return true;
    }

    /**
     * 删除库存盘点订单
     * @param pkId
     */
    private void delSaleOrder(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        WeakHashMap<String, Object> params1 = RequestParamsManager.addParams(className, "004051", params);
        RequestManager.reqAPI(getActivity(), params1, "004051", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String api, String object) throws Exception {
                ToastUtil.showToast("删除成功");
                // 删除成功后移除该订单的条目（刷新后它可能已不在长按时的位置）
                int row = Lists.indexOf(mAdapter.getData(), pkId, StockCheckOrderListEnitity::getPkId);
                if (row != -1) {
                    mAdapter.remove(row);
                }
            }

            @Override
            public void onError(String code, String errorMsg) throws Exception {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
