/*
 * Shows one tab of purchase return orders under review as a pull-to-refresh, load-more list.
 * newInstance stores the order handling status and the assess state in the arguments, and initView
 * reads them back and wires up the refresh layout and the adapter. Each onResume takes the search
 * keyword from the hosting list activity and starts a refresh. Refresh and load-more both post a
 * call to getDataList, which asks API 006009 for 15 orders per page. getDataList then replaces or
 * appends the adapter's rows according to the shared isRefresh flag, and tapping a row opens the
 * vetted order detail screen.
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
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderVettedListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnVettedOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderVettedListActivity;
import com.draratra.eshangle.view.adapter.PurchaseReturnOrderVettedListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PurchaseReturnOrderVettedListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
    private static final String KEY_ASSESS_STATUS = "assessState";
    private View view;
    /**
     * onRefresh and onLoadMore set this just before each request, and the request callbacks read
     * it to choose between replacing and appending rows and to pick which indicator to finish.
     */
    private boolean isRefresh = true;
    private int orderHandleStatus;
    private int assessState;
    /**
     * The status values reach the instance only through the arguments bundle, which the system
     * keeps when it recreates the fragment.
     */
    public static PurchaseReturnOrderVettedListFragment newInstance(int orderHandleStatus, int assessState) {
        PurchaseReturnOrderVettedListFragment fragment = new PurchaseReturnOrderVettedListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
        bundle.putInt(KEY_ASSESS_STATUS, assessState);
        fragment.setArguments(bundle);
        return fragment;
    }

    private PurchaseReturnOrderVettedListAdapter mAdapter;
    private RefreshLayout refreshLayout;
    private List<ResPurchaseReturnOrderVettedListEnitity> responses = new ArrayList<>();
    /**
     * A 1-based page index: onLoadMore raises it before requesting, and the error callbacks undo
     * that raise.
     */
    private int page = 1;
    /**
     * Search text copied from the host activity on every resume and sent as the keyword filter; it
     * is an empty string when there is no activity.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because initView finds its widgets through it.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Without arguments, both filters keep their default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderHandleStatus = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
            assessState = bundle.getInt(KEY_ASSESS_STATUS, 0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; rows arrive only through addData in getDataList.
        mAdapter = new PurchaseReturnOrderVettedListAdapter(null);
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
        // The cast requires the host to be PurchaseReturnOrderVettedListActivity, and any other
        // host makes it throw.
        PurchaseReturnOrderVettedListActivity activity = (PurchaseReturnOrderVettedListActivity) getActivity();
        keyword = (activity != null) ? activity.getSearch() : "";
        // autoRefresh leads to onRefresh, so every return to this screen reloads page 1 with the
        // current keyword.
        refreshLayout.autoRefresh();
    }

    /**
     * orderStatus is the handle status given to newInstance, and currentPage is 1 for a refresh or
     * the raised page for load-more.
     */
    private void getDataList(int orderStatus, int currentPage) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", 15);
        params.put("keyword", keyword);
        params.put("orderStatus", orderStatus);
        // -2 stands for every assess state, so no filter is sent
        if (assessState != -2) {
            params.put("assessState", assessState);
        }
        WeakHashMap<String, Object> paramsNet = RequestParamsManager.addParams(className, "006009", params);
        RequestManager.reqAPI(getActivity(), paramsNet, "006009", className, false, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String content) throws Exception {
                // A null result only stops the active indicator and leaves the adapter's rows
                // untouched.
                responses = ParseResponse.getRespList(content, ResPurchaseReturnOrderVettedListEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A refresh clears the old rows and turns load-more back on, since an earlier
                // empty page may have switched it off. A load-more that returns zero rows shows
                // the all-loaded toast and disables further load-more.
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
                    // This undoes the raise from onLoadMore so the next attempt asks for the same
                    // page. For example, page 2 fails, page drops back to 1, and the next
                    // load-more requests page 2 again.
                    page--;
                }
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // This is the same rollback as in onError; a failed refresh needs none,
                    // because onRefresh resets page to 1.
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posting to the layout's view runs the flag change and the request on the main thread,
        // after the current refresh callback returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(orderHandleStatus, page);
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
                getDataList(orderHandleStatus, page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For an out-of-range position getItem returns null, so such clicks are ignored.
        ResPurchaseReturnOrderVettedListEnitity response = (ResPurchaseReturnOrderVettedListEnitity) adapter.getItem(position);
        if (response == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PurchaseReturnVettedOrderDetailActivity.class);
        // The detail screen receives the order id, its status and its allocation state as extras
        // under these keys.
        intent.putExtra("pkId", response.getPkId());
        intent.putExtra("orderStatus", response.getOrderStatus());
        intent.putExtra("allocationState", response.getAllocationState());
        startToActivity(intent);
    }
}
