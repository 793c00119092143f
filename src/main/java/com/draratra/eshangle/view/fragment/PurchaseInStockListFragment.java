/*
 * Shows one tab of purchase receiving orders as a paged list, filtered by the status passed to
 * newInstance and by the search keyword of the host activity. Each onResume reads the keyword and
 * calls autoRefresh. onRefresh and onLoadMore set isRefresh and page, then call getDataList, which
 * posts request 004013. Its callbacks use isRefresh to decide whether to replace or append the
 * adapter data and which animation to finish. The inner adapter fills each row's labels and action
 * button from the order and audit status, and tapping a row opens the detail screen.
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
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseInStockListActivity;
import com.draratra.eshangle.view.activity.manage.stock.PurchaseInStockActivity;
import com.draratra.eshangle.view.activity.manage.stock.PurchaseInStockDetailActivity;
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

public class PurchaseInStockListFragment extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private View view;
    private RefreshLayout refreshLayout;
    private PurchaseInStockListAdapter mAdapter;
    /**
     * Set by onRefresh and onLoadMore and read by the network callbacks when the reply arrives, so
     * a reply is handled according to the most recent gesture rather than the one that sent its
     * request.
     */
    private boolean isRefresh = true;
    private final static String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
    /**
     * Replaced by each successful parse in getDataList, so it holds only the latest page; the full
     * list lives in the adapter.
     */
    private List<ResPurchaseInStockListEnitity> responses = new ArrayList<ResPurchaseInStockListEnitity>();
    /**
     * 1-based page sent as currentPage: a refresh sets it to 1, and load more raises it before the
     * request.
     */
    private int page = 1;
    /**
     * Status taken from the arguments in initView, defaulting to 0, and sent as purStatus with
     * every list request.
     */
    private int index = 0;
    /**
     * Written by a row button click just before it is put into the intent extra auditStatus.
     */
    private String audStatu = "";
    private String keyword = "";

    public PurchaseInStockListFragment() {

    }

    /**
     * Arguments are restored with the fragment, so the status survives recreation and initView
     * reads it back into index.
     */
    public static PurchaseInStockListFragment newInstance(int orderHandleStatus) {
        PurchaseInStockListFragment fragment = new PurchaseInStockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because initView looks up the refresh layout and the list
        // inside it.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            index = getArguments().getInt(KEY_ORDER_HANDLE_STATUS, 0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; rows only arrive through addData in getDataList.
        mAdapter = new PurchaseInStockListAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be PurchaseInStockListActivity; any other host throws
        // ClassCastException here.
        PurchaseInStockListActivity activity = (PurchaseInStockListActivity) getActivity();
        if (activity != null) {
            keyword = activity.getSearch();
        } else {
            keyword = "";
        }
        // autoRefresh fires onRefresh, so every return to this fragment reloads from page 1 with
        // the current keyword.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取列表
     */
    private void getDataList(int page) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        // Each request asks for 15 rows of the current page, with the keyword and the status index
        // both sent as text.
        params.put("keyword", "" + keyword);
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("purStatus", "" + index);

        WeakHashMap<String, Object> jsonParams = RequestParamsManager.addParams(className, "004013", params);
        RequestManager.reqAPI(getActivity(), jsonParams, "004013", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String content_code, String response) throws Exception {
                responses = ParseResponse.getRespList(response,
                        ResPurchaseInStockListEnitity.class);
                // An unparseable reply only stops the animation; the list and page are left as
                // they were.
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {
                    // A refresh clears the adapter first so page 1 replaces the list, and
                    // setNoMoreData(false) turns load more back on after an earlier end of data.
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty load-more page marks the end: for example with 32 rows, pages 1 and
                    // 2 give 15 each, page 3 gives 2, and page 4 gives 0, which stops further load
                    // more until the next refresh.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("\u6570\u636e\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Appends the page; after a refresh the cleared adapter ends up holding just this
                // page.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String content_code, String message) throws Exception {
                // Only load more steps page back, so a retry asks for the same page again: page 2
                // to 3 fails, page returns to 2, and the next pull asks for 3 again.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    PurchaseInStockListFragment.this.page--;
                }
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    PurchaseInStockListFragment.this.page--;
                }
            }
        });
    }


    /**
     * 刷新回调
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting to the layout's queue runs the state change and request after this callback
        // returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(page);
            }
        });
    }

    /**
     * 加载更多回调
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // page is incremented before the request, and the error handlers roll it
                // back.
                page++;
                getDataList(page);
            }
        });
    }

    /**
     * Binds each ResPurchaseInStockListEnitity to the layout_manage_item_sale_outstock row, which
     * includes an action button.
     */
    public class PurchaseInStockListAdapter extends BaseQuickAdapter<ResPurchaseInStockListEnitity, BaseViewHolder> {

        PurchaseInStockListAdapter(@Nullable List<ResPurchaseInStockListEnitity> data) {
            super(R.layout.layout_manage_item_sale_outstock, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResPurchaseInStockListEnitity item) {
            // Each ColorTextView gets a fixed label and then the item value in gray.
            ColorTextView tvClient = helper.getView(R.id.tvClient);
            tvClient.setVisibility(View.VISIBLE);
            tvClient.setInitText("\u4f9b\u5e94\u5546:");
            tvClient.addColorText(item.getSupplierName(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
            tvLeftFirst.setInitText("\u5165\u5e93\u5355\u53f7:");
            tvLeftFirst.addColorText(item.getInCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
            tvLeftTwo.setInitText("\u91c7\u8d2d\u5355\u53f7:");
            tvLeftTwo.addColorText(item.getPurCode(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftThree = helper.getView(R.id.tvLeftThree);
            tvLeftThree.setInitText("");
            // The third line has no label and shows only the service time.
            tvLeftThree.addColorText(item.getInServiceTime(), ResUtil.getColor(R.color.com_gray));

            ColorTextView tvLeftFour = helper.getView(R.id.tvLeftFour);
            ColorTextView tvLeftFive = helper.getView(R.id.tvLeftFive);
            TextView purchaseNotAgreeSugTv = helper.getView(R.id.tv_purchaseNotAgreeSug);
            // Rows are recycled, so for statuses other than 3, 4 and 5 the fourth and fifth labels
            // are cleared and tvLeftThree is shown.
            if (item.getOrderStatus() == 3) {
                // Status 3 shows purchase quantity and money in orange; INVISIBLE hides the third
                // line but keeps its space in the row.
                tvLeftFour.setInitText("\u91c7\u8d2d\u6570\u91cf:");
                tvLeftFive.setInitText("\u91c7\u8d2d\u91d1\u989d:");
                tvLeftFour.addColorText(item.getPurNum(), ResUtil.getColor(R.color.com_orange));
                tvLeftFive.addColorText("\uffe5" + item.getPurMoney(), ResUtil.getColor(R.color.com_orange));
                tvLeftThree.setVisibility(View.INVISIBLE);
            } else if (item.getOrderStatus() == 4 || item.getOrderStatus() == 5) {
                // Statuses 4 and 5 show received quantity and money instead, and bring the third
                // line back.
                tvLeftFour.setInitText("\u5165\u5e93\u6570\u91cf:");
                tvLeftFive.setInitText("\u5165\u5e93\u91d1\u989d:");
                tvLeftFour.addColorText(item.getInNum(), ResUtil.getColor(R.color.com_orange));
                tvLeftFive.addColorText("\uffe5" + item.getInMoney(), ResUtil.getColor(R.color.com_orange));
                tvLeftThree.setVisibility(View.VISIBLE);
            } else {
                tvLeftFour.setInitText("");
                tvLeftFive.setInitText("");
                tvLeftThree.setVisibility(View.VISIBLE);
            }

            final TextView tvOutStock = helper.getView(R.id.tvOutStock);
            final String auditStatus = item.getAuditStatus();
            final String auditSuggest = item.getAuditSuggest();
            // Captured as final so the click listener uses this row's values as they were at bind
            // time.
            final boolean shenHe = item.getOrderStatus() == 6;
            // The reason line stays hidden when the suggestion is null, empty or the literal text
            // null.
            if (auditSuggest == null || "".equals(auditSuggest) || "null".equals(auditSuggest)) {
                purchaseNotAgreeSugTv.setVisibility(View.GONE);
            } else {
                purchaseNotAgreeSugTv.setVisibility(View.VISIBLE);
                purchaseNotAgreeSugTv.setText("\u539f\u56e0\uff1a" + auditSuggest);
            }
            // The listener is set again on each bind and reads pkId from the tag, so a recycled
            // row always opens the item it now shows.
            tvOutStock.setTag(item.getPkId());
            tvOutStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            PurchaseInStockActivity.class);
                    intent.putExtra("pkId", (String) v.getTag());
                    // For auditStatus "0" the extra is "-1" when this row has order status 6,
                    // otherwise "0". Any other auditStatus sends "1".
                    if ("0".equals(auditStatus)) {
                        if (shenHe) {
                            audStatu = "-1";
                        } else {
                            audStatu = "0";
                        }
                        intent.putExtra("auditStatus", audStatu);
                    } else {
                        audStatu = "1";
                        intent.putExtra("auditStatus", audStatu);
                    }
                    startToActivity(intent);
                }
            });
            // Status 5 hides the button; status 6 (a receipt waiting for review) shows 审核.
            if (item.getOrderStatus() == 5) {
                tvOutStock.setVisibility(View.GONE);
            } else {
                tvOutStock.setVisibility(View.VISIBLE);
                if (item.getOrderStatus() == 6) {
                    tvOutStock.setText("\u5ba1\u6838");
                } else {
                    // Outside statuses 5 and 6 the button text follows auditStatus "0" or "1"; any
                    // other value leaves the text unchanged by this bind.
                    if ("0".equals(auditStatus)) {
                        tvOutStock.setText("\u7533\u8bf7\u5165\u5e93");
                    } else if ("1".equals(auditStatus)) {
                        tvOutStock.setText("\u5165\u5e93");
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null, for example for a position outside the data; such a tap is
        // ignored.
        ResPurchaseInStockListEnitity item = (ResPurchaseInStockListEnitity) adapter.getItem(position);
        if (item == null) {
            return;
        }

        // Rows with purStatus 3 don't open a detail screen; note that this check uses purStatus,
        // while row binding uses orderStatus.
        if (item.getPurStatus() == 3) {
            return;
        }
        // The detail screen gets inPkId, while the row button sends pkId.
        String inPkId = item.getInPkId();
        Intent toNext = new Intent(getActivity(), PurchaseInStockDetailActivity.class);
        toNext.putExtra("pkId", inPkId);
        startToActivity(toNext);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true consumes the long press without any further action.
        return true;
    }

    /**
     * Posts request 005007 and, on success, removes the row at position from the adapter without
     * reloading the list.
     */
    private void delSaleOrder(String pkId, final int position) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("pkId", pkId);
        WeakHashMap<String, Object> jsonParams = RequestParamsManager.addParams(className, "005007", params);
        RequestManager.reqAPI(getActivity(), jsonParams, "005007", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String content_code, String response) throws Exception {
                mAdapter.remove(position);
                ToastUtil.showToast("\u5220\u9664\u6210\u529f");
            }

            @Override
            public void onError(String content_code, String message) throws Exception {
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }
}
