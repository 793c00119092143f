/*
 * Shows a pageable list of sale out-stock records for one status, fetched 15 at a time from
 * interface "004018" and drawn by the inner adapter. The status comes from the fragment arguments
 * into index. index is sent as saleOutStatus and also tells the adapter which quantity and amount
 * to show. Pull-to-refresh and every resume reset page to 1 and replace the rows, while load-more
 * raises page and appends; isRefresh records which kind of request is pending, so the response
 * callbacks stop the right indicator. Tapping a row opens a detail screen, and tapping its button
 * opens the out-stock screen.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.SaleOutStockActivity;
import com.draratra.eshangle.view.activity.manage.stock.SaleOutStockDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Acts as its own refresh, load-more, row-click and row-button listener, so every callback shares
 * the page, isRefresh and index fields.
 */
public class SaleOutStockListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private SaleOutStockListAdapter mAdapter;
    private View view;
    private RefreshLayout refreshLayout;
    /**
     * True while the latest request is a refresh, false for load-more; the network callbacks read
     * it to pick the indicator to stop and to decide whether to clear the rows.
     */
    private boolean isRefresh = true;
    /**
     * Holds only the last parsed page and is replaced on each success; the adapter keeps the
     * accumulated rows itself.
     */
    private List<ResSaleOutStockEnitity> responses = new ArrayList<>();
    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
    /**
     * One-based page number sent as currentPage; a refresh sets it to 1 and load-more increments
     * it before the request is sent.
     */
    private int page = 1;
    /**
     * Status code read from the arguments, 0 when absent. For example, newInstance(5) sends
     * saleOutStatus "5" and makes rows show outNum and outMoney.
     */
    private int index = 0;

    /**
     * Stores the status in the arguments bundle, where initView reads it back under the same key.
     */
    public static SaleOutStockListFragment newInstance(int index) {
        SaleOutStockListFragment fragment = new SaleOutStockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in view because initView looks up the refresh layout and the list
        // through it.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        //初始化参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
        }
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null list leaves BaseQuickAdapter with an empty backing list; rows arrive only through
        // addData in getDataList.
        mAdapter = new SaleOutStockListAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh that reaches onRefresh, so page one is fetched again each time the
        // fragment resumes, including on return from screens opened here.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts the reload to the layout's message queue, so it runs on the UI thread after the
        // listener callback returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(page);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Incremented before the request; onError and onFailure step it back so the next
                // load-more asks for the same page again.
                page++;
                getDataList(page);
            }
        });
    }

    /**
     * 点击跳转订单详情或出库详情
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResSaleOutStockEnitity outStaockEnitity = (ResSaleOutStockEnitity) adapter.getItem(position);
        if (outStaockEnitity == null) {
            return;
        }
        // Status "3" opens the sale order keyed by pkId; any other status opens the out-stock
        // record keyed by outPkId, with distribution passed as invType.
        if ("3".equals(outStaockEnitity.getSaleOutStatus())) {
            Intent intent = new Intent(getActivity(), SaleOrderDetailActivity.class);
            intent.putExtra("pkId", outStaockEnitity.getPkId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SaleOutStockDetailActivity.class);
            intent.putExtra("invType", outStaockEnitity.getDistribution());
            intent.putExtra("pkId", outStaockEnitity.getOutPkId());
            startToActivity(intent);
        }
    }

    /**
     * 点击出库/配货按钮跳转出库页面
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ResSaleOutStockEnitity outStaockEnitity = (ResSaleOutStockEnitity) adapter.getItem(position);
        if (outStaockEnitity == null) {
            return;
        }
        // Sends the record's pkId rather than outPkId, together with distribution as invType.
        Intent intent = new Intent(getActivity(), SaleOutStockActivity.class);
        intent.putExtra("invType", outStaockEnitity.getDistribution());
        intent.putExtra("pkId", outStaockEnitity.getPkId());
        startToActivity(intent);
    }

    /**
     * Binds one out-stock record to a row; it is an inner class so it can read the fragment's
     * index.
     */
    public class SaleOutStockListAdapter extends BaseQuickAdapter<ResSaleOutStockEnitity, BaseViewHolder> {

        SaleOutStockListAdapter(@Nullable List<ResSaleOutStockEnitity> data) {
            super(R.layout.layout_manage_item_sale_outstock, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResSaleOutStockEnitity item) {

            ColorTextView tvClient = (ColorTextView) helper.getView(R.id.tvClient);
            tvClient.setVisibility(View.VISIBLE);
            tvClient.setInitText("客户名称:");
            tvClient.addColorText(item.getMemberName(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftFirst = (ColorTextView) helper.getView(R.id.tvLeftFirst);
            tvLeftFirst.setInitText("出库单号:");
            tvLeftFirst.addColorText(item.getOutCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftTwo = (ColorTextView) helper.getView(R.id.tvLeftTwo);
            tvLeftTwo.setInitText("销售单号:");
            tvLeftTwo.addColorText(item.getSaleCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftThree = (ColorTextView) helper.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("");
            tvLeftThree.addColorText(item.getServiceTime(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftFour = (ColorTextView) helper.getView(R.id.tvLeftFour);
            ColorTextView tvLeftFive = (ColorTextView) helper.getView(R.id.tvLeftFive);
            tvLeftFour.setInitText("出库数量:");
            tvLeftFive.setInitText("出库金额:");

            // Statuses 5 and 6 show out-stock quantity and money; every other status shows sale
            // quantity and money under the same labels.
            if (index == 5 || index == 6) {
                tvLeftFour.addColorText(item.getOutNum(), ResUtil.getColor(R.color.com_orange));
                tvLeftFive.addColorText("￥" + item.getOutMoney(), ResUtil.getColor(R.color.com_orange));
            } else {
                tvLeftFour.addColorText(item.getSaleNum(), ResUtil.getColor(R.color.com_orange));
                tvLeftFive.addColorText("￥" + item.getSaleMoney(), ResUtil.getColor(R.color.com_orange));
            }

            TextView btnOutStock = helper.getView(R.id.tvOutStock);
            // Registers the button as a child view, so taps on it go to onItemChildClick instead
            // of onItemClick.
            helper.addOnClickListener(R.id.tvOutStock);

            //锁定时隐藏按钮
            if ("1".equals(item.getAllotLock())) {
                btnOutStock.setVisibility(View.GONE);
            } else {
                // Visibility is set on every branch because row views are recycled, and a button
                // hidden for an earlier row would otherwise stay hidden.
                btnOutStock.setVisibility(View.VISIBLE);
                // Resolution order: a locked row hides the button; status 6 hides it; status 4
                // shows 出库; otherwise distribution 0 shows 配货, distribution 1 with status 3 or 5
                // shows 出库, and anything else hides it. For example, allotLock "0", status "5" and
                // distribution "1" give 出库, while the same row with distribution "2" hides the
                // button.
                if ("6".equals(item.getSaleOutStatus())) {
                    btnOutStock.setVisibility(View.GONE);
                } else {
                    btnOutStock.setVisibility(View.VISIBLE);
                    if ("4".equals(item.getSaleOutStatus())) {
                        btnOutStock.setText("出库");
                    } else {
                        //按配送方式决定显示配货或出库
                        if ("0".equals(item.getDistribution())) {
                            btnOutStock.setText("配货");
                        } else if ("1".equals(item.getDistribution()) && ("3".equals(item.getSaleOutStatus()) || "5".equals(item.getSaleOutStatus()))) {
                            btnOutStock.setText("出库");
                        } else {
                            btnOutStock.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询列表
     */
    private void getDataList(int page) {

        // Builds the page query from currentPage, a fixed pageSize of 15 and index as a string
        // status; RequestParamsManager then adds these to the request parameters for interface
        // "004018".
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("currentPage",page);
        weakHashMap.put("pageSize",15);
        weakHashMap.put("saleOutStatus",""+index);
        WeakHashMap<String, Object> requestPm = RequestParamsManager.addParams(className, "004018", weakHashMap);

        RequestManager.reqAPI(getActivity(), requestPm, "004018", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String itfCode, String result) throws Exception {
                responses = ParseResponse.getRespList(result, ResSaleOutStockEnitity.class);
                // A null parse result stops the active indicator and leaves the list as it is.
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // On refresh the adapter's rows are cleared before the new page is added. The
                // no-more-data flag is reset so load-more works again after an earlier end.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty page on load-more marks the end of the data, and page keeps its
                    // incremented value.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // On refresh this fills the just-cleared list, and on load-more it appends; an
                // empty refresh result leaves the list empty.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String itfCode, String result) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Qualified with the class name because the parameter page shadows the field;
                    // only the field carries over to the next load-more.
                    SaleOutStockListFragment.this.page--;
                }
                // Shows the error text that arrives in result.
                ToastUtil.showToast(result);
            }

            @Override
            public void onFailure() throws Exception {
                // Stops the indicator and rolls back page the same way as onError, but shows no
                // message.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    SaleOutStockListFragment.this.page--;
                }
            }
        });
    }
}
