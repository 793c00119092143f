/*
 * Shows a pull-to-refresh, load-more list of stock-check orders filtered by an order status passed
 * in through newInstance's arguments. Tapping a row opens its details, and a long press deletes a
 * draft. onRefresh and onLoadMore post a request that sets isRefresh and the page. getDataList's
 * callbacks read isRefresh to decide whether to finish a refresh or a load-more and whether to
 * clear the adapter before appending. An empty later page marks the list as having no more data,
 * and the next refresh clears that mark.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.StockCheckOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.stock.UnusualInventoryDetailsActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 异常订单界面
 */
public class UnusualInventoryListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Argument key that newInstance writes and initView reads.
     */
    private static final String KEY = "orderstatus";
    private View view;

    private RefreshLayout refreshLayout;
    /**
     * Set just before each request and read by its callbacks, so it always describes the most
     * recent request.
     */
    private boolean isRefresh = true;//是否刷新
    /**
     * Replaced by each successful parse. The adapter keeps its own list, filled through addData.
     */
    private List<StockCheckOrderListEnitity> responses = new ArrayList<>();
    private int page = 1;
    /**
     * Status read from the arguments (default 0) and sent as orderStatus.
     */
    private int index = 0;
    private UnusualInventoryListAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initData() {
        // Starts the first load through onRefresh. It needs refreshLayout, which initView assigns.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {

        // Requires creation through newInstance, because getArguments() is otherwise null and this
        // call would throw.
        index = getArguments().getInt(KEY, 0);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts empty; rows arrive only through addData in the list callback.
        mAdapter = new UnusualInventoryListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);


    }

    @Override
    protected void initListener() {

    }

    /**
     * Packs the status into the arguments, so it survives the fragment being recreated by the
     * system.
     */
    public static UnusualInventoryListFragment newInstance(int type) {
        UnusualInventoryListFragment fragment = new UnusualInventoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getDataList(final int page) {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("currentPage", page);
        param.put("pageSize", 15);
        param.put("orderStatus", index + "");
        WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "004049", param);
        RequestManager.reqAPI(getActivity(), requestParams, "004049", className, false, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {
                // The parsed page is used as the batch to append, not as the full list.
                responses = ParseResponse.getRespList(response, StockCheckOrderListEnitity.class);
                // An unparseable response only stops the spinner. Rows and page stay as they were.
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {
                    // Clearing the adapter's own list before addData keeps only the new first
                    // page. For example, a refresh after three loaded pages leaves just page 1's
                    // rows.
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false); //重置没有更多数据的状态
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty later page leaves the page number on that empty page and disables
                    // load-more until the next refresh. For example, if pages 1 and 2 have rows
                    // and page 3 is empty, page stays 3.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("\u6570\u636e\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String errCode, String error) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Only load-more rolls back its page; a refresh stays on page 1.
                    UnusualInventoryListFragment.this.page--;
                }
                ToastUtil.showToast(error);

            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    UnusualInventoryListFragment.this.page--;
                }
            }
        });
    }


    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted to the layout's message queue, and page and isRefresh are set
        // inside the posted task just before it is sent.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(page);
            }
        });
    }

    //加载
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // The callbacks need this flag to finish load-more, not refresh, and to append
                // without clearing.
                isRefresh = false;
                // The page is incremented before the request and is rolled back if the request
                // fails.
                page++;
                getDataList(page);
            }
        });
    }


    /**
     * 点击Item
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StockCheckOrderListEnitity entity = (StockCheckOrderListEnitity) adapter.getItem(position);
        // getItem returns null for a position outside the adapter's data, so nothing opens.
        if (entity == null) return;
        //查看盘点异常详情
        String pkId = entity.getPkId();
        Intent intent = new Intent(getActivity(), UnusualInventoryDetailsActivity.class);
        intent.putExtra("pkId", pkId);
        intent.putExtra("orderCode", entity.getOrderCode());
        intent.putExtra("warehouseName", entity.getWarehouseName());
        intent.putExtra("invUserName", entity.getInvUserName());
        intent.putExtra("createTime", entity.getCreateTime());
        startToActivity(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        //长按删除
        StockCheckOrderListEnitity entity = (StockCheckOrderListEnitity) adapter.getItem(position);
        if (entity == null) return false;
        // Same draft rule as the other list: only check state 0 can be deleted, and returning
        // false leaves the press unconsumed.
        if (entity.getCheckState() != 0) {
            ToastUtil.showToast("\u53ea\u6709\u8349\u7a3f\u624d\u80fd\u5220\u9664");
            return false;
        }
        TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only after the dialog is confirmed.
                delSaleOrder(entity.getPkId());
            }
        });
        dialog.setContent("\u662f\u5426\u5220\u9664\u8ba2\u5355");
        dialog.show();
        return true;
    }

    /**
     * 删除草稿
     */
    private void delSaleOrder(final String pkId) {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("pkId", pkId);
        WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "004051", param);
        RequestManager.reqAPI(getActivity(), requestParams, "004051", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {
                ToastUtil.showToast("\u5220\u9664\u6210\u529f");
                // The row leaves the adapter only after the server reports success, found by its
                // pkId since a refresh may have moved it.
                int row = Lists.indexOf(mAdapter.getData(), pkId, StockCheckOrderListEnitity::getPkId);
                if (row != -1) {
                    // Removing through the adapter updates its list and its view together.
                    mAdapter.remove(row);
                }
            }

            @Override
            public void onError(String errCode, String error) throws Exception {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFailure() throws Exception {
            }
        });
    }


    /**
     * Binds one order per row of item_unusual_inventory_list. Rows come from the adapter's own
     * data, not from the fragment's responses field.
     */
    public class UnusualInventoryListAdapter extends BaseQuickAdapter<StockCheckOrderListEnitity, BaseViewHolder> {

        UnusualInventoryListAdapter(@Nullable List<StockCheckOrderListEnitity> data) {
            super(R.layout.item_unusual_inventory_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockCheckOrderListEnitity item) {

            helper.setText(R.id.tv_storageName, item.getWarehouseName());
            helper.setText(R.id.tv_orderNum, item.getOrderCode());
            helper.setText(R.id.tv_panyingNum, item.getOrderProfitNum());
            helper.setText(R.id.tv_pankuiNum, item.getOrderLossNum());
            helper.setText(R.id.tv_checkPeName, item.getInvUserName());
            // Only the date part of createTime is shown, formatted as yyyy-MM-dd.
            helper.setText(R.id.tv_checkTime, DateTimeUtil.convertTimeToFormat(item.getCreateTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_inventoryNum, item.getInventoryTruthNum());
            helper.setText(R.id.tv_unusualNum, item.getOrderUnusualNum());
        }
    }

}
