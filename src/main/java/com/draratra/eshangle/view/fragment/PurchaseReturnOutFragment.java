/*
 * Lists purchase return orders with their stock-out details as a pull-to-refresh, load-more list
 * that has its own row adapter. newInstance stores an order handling status, initView reads it
 * into index, and every onResume starts a refresh. onRefresh and onLoadMore post a call to
 * getDataList, which asks API 004066 for 15 rows per page filtered by that status. getDataList
 * uses the shared isRefresh flag to choose between replacing and appending rows. Tapping a row
 * opens the return order detail, while the row's stock-out button opens the stock-out screen for
 * that order.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.request.PurchaseOurStockListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.PurchaseReturnOutStockActivity;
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

public class PurchaseReturnOutFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
    private View view;
    /**
     * onRefresh and onLoadMore write this before each request, and the callbacks read it to choose
     * between replacing and appending and to pick which indicator to stop.
     */
    private boolean isRefresh = true;

    @Override
    protected void initData() {

    }

    public static PurchaseReturnOutFragment newInstance(int orderHandleStatus) {
        PurchaseReturnOutFragment fragment = new PurchaseReturnOutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PurchaseInStockListAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private List<PurchaseOurStockListEnitity> responses = new ArrayList<>();
    /**
     * A 1-based page index: onLoadMore raises it first, and the error callbacks roll it back.
     */
    private int page = 1;
    /**
     * The handle status filter taken from the arguments. It stays -1 only when there are no
     * arguments at all, and becomes 0 when the arguments lack the key.
     */
    private int index = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because initView finds its widgets through it.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; rows arrive only through addData in getDataList.
        mAdapter = new PurchaseInStockListAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This leads to onRefresh, so each return to the screen reloads from page 1.
        refreshLayout.autoRefresh();
    }

    private void getDataList(int currentPage) {
        WeakHashMap params = new WeakHashMap();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        // The status is sent as a string, so a missing-arguments value of -1 goes out as "-1".
        params.put("orderHandleStatus", index + "");

        WeakHashMap<String, Object> paramsNet = RequestParamsManager.addParams(className, "004066", params);
        RequestManager.reqAPI(getActivity(), paramsNet, "004066", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String content) throws Exception {
                // A null result only stops the active indicator and leaves the adapter's rows as
                // they were.
                responses = ParseResponse.getRespList(content, PurchaseOurStockListEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A refresh drops the old rows and turns load-more back on, since an earlier empty
                // page may have disabled it. An empty load-more page marks the end of the data
                // with a toast.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // After a refresh this fills the cleared list; after a load-more it appends, and
                // an empty page adds nothing.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String code, String reason) throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // This rolls back the raise from onLoadMore so a retry asks for the same page.
                    // For example, a failed page 3 leaves page at 2, and the next load-more
                    // requests page 3 again.
                    page--;
                }
                // Only this path shows the server's reason to the user; onFailure just stops the
                // indicator.
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting runs the flag change and the request on the main thread, after the refresh
        // callback returns.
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
                page++;
                getDataList(page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Out-of-range positions yield null and are ignored.
        PurchaseOurStockListEnitity response = (PurchaseOurStockListEnitity) adapter.getItem(position);
        if (response == null) {
            return;
        }
        String pkId = response.getPkId();
        Intent intent = new Intent(getActivity(), PurchaseReturnOrderDetailActivity.class);
        intent.putExtra("pkId", pkId);
        startToActivity(intent);
    }

    /**
     * This is an inner, non-static class, so the button listener it builds can call the fragment's
     * getActivity and startToActivity.
     */
    public class PurchaseInStockListAdapter extends BaseQuickAdapter<PurchaseOurStockListEnitity, BaseViewHolder> {
        PurchaseInStockListAdapter(@Nullable List<PurchaseOurStockListEnitity> data) {
            // This reuses a shared row layout, and the meaning of each slot comes from the labels
            // set in convert.
            super(R.layout.layout_manage_item_sale_outstock, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PurchaseOurStockListEnitity enitity) {
            ColorTextView tvClient = helper.getView(R.id.tvClient);
            tvClient.setVisibility(View.VISIBLE);
            tvClient.setInitText("供应商名称:");
            tvClient.addColorText(enitity.getSupplierName(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvOioBillCode = helper.getView(R.id.tvLeftFirst);
            tvOioBillCode.setInitText("出库单号:");
            tvOioBillCode.addColorText(enitity.getOioBillCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvBillCode = helper.getView(R.id.tvLeftTwo);
            tvBillCode.setInitText("采购退货单号:");
            tvBillCode.addColorText(enitity.getBillCode(), ResUtil.getColor(R.color.com_gray));

            // Only the label is cleared here; the time value is added later in the status branch,
            // which decides which of the two times appears.
            ColorTextView serviceTime = helper.getView(R.id.tvLeftThree);
            serviceTime.setInitText("");

            ColorTextView tvOioOrderGoodNum = helper.getView(R.id.tvLeftFour);
            ColorTextView tvOrderTotalMoney = helper.getView(R.id.tvLeftFive);
            tvOioOrderGoodNum.setInitText("出库数量:");
            tvOrderTotalMoney.setInitText("出库金额:");
            tvOioOrderGoodNum.addColorText(enitity.getOioOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));
            tvOrderTotalMoney.addColorText("￥"+enitity.getOrderTotalMoney(), ResUtil.getColor(R.color.com_orange));

            serviceTime.setVisibility(View.VISIBLE);
            TextView tvOutStock = helper.getView(R.id.tvOutStock);
            ImageView imvGo = helper.getView(R.id.imvGo);
            // The order id is carried on the button's tag, so the listener reads the id of the row
            // currently bound to that button.
            tvOutStock.setTag(enitity.getPkId());
            tvOutStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PurchaseReturnOutStockActivity.class);
                    intent.putExtra("pkId", (String) v.getTag());
                    startToActivity(intent);
                }
            });
            // Rows with status "5" hide the stock-out button, show the arrow and display the
            // stock-out service time; all other rows show the button and the order's service time.
            // Both branches set the visibility of both views because a recycled row keeps whatever
            // its previous binding left.
            if (enitity.getOrderHandleStatus().equals("5")) {
                tvOutStock.setVisibility(View.GONE);
                imvGo.setVisibility(View.VISIBLE);
                serviceTime.addColorText(enitity.getOioServiceTime(), ResUtil.getColor(R.color.com_gray));
            } else {
                tvOutStock.setText("出库");
                tvOutStock.setVisibility(View.VISIBLE);
                imvGo.setVisibility(View.GONE);
                serviceTime.addColorText(enitity.getServiceTime(), ResUtil.getColor(R.color.com_gray));
            }
        }
    }

}
