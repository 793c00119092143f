/*
 * Shows the sale return orders for one order handle status and approval state as a paged list with
 * pull-to-refresh and load-more. The list is searched by the keyword from the hosting
 * SaleOrderListReturnVettedListActivity. Each onResume reads that keyword and calls autoRefresh,
 * which leads to onRefresh. onRefresh and onLoadMore post a task that sets isRefresh and page and
 * then calls getDataList, whose callback replaces or appends the adapter's rows depending on
 * isRefresh. Tapping a row opens the return approval detail screen with the row's pkId and
 * statusName.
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
import com.draratra.eshangle.model.enitity.response.ResSaleOrderVettedEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnVettedListActivity;
import com.draratra.eshangle.view.activity.manage.vetted.SaleOrderReturnVettedDetailActivity;
import com.draratra.eshangle.view.adapter.SaleOrderListVettedReturnAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 销售-零售 退货订单的Fragment
 */
public class SaleOrderListReturnVettedFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RefreshLayout refreshLayout;
    /**
     * Set just before each getDataList call. true makes the callbacks clear the rows and end the
     * refresh; false makes them append and end the load-more.
     */
    private boolean isRefresh = true;//是否下拉刷新
    private SaleOrderListVettedReturnAdapter mAdapter;
    /**
     * Holds only the last parsed page; all displayed rows are held by the adapter.
     */
    private List<ResSaleOrderVettedEnitity> responses = new ArrayList<>();
    /**
     * 1-based currentPage. onRefresh resets it, onLoadMore raises it, and a failed load-more
     * request lowers it.
     */
    private int page = 1;
    private View view;
    private String keyword = "";
    private int orderHandleStatus;
    /**
     * Any other value is sent as a filter, including the 0 that initView uses when the key is
     * missing.
     */
    private int assessState;//审批状态，-2 时不作为请求参数


    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
    private static final String KEY_ASSESS_STATUS = "assessState";


    /**
     * Both values go into the arguments bundle, which survives re-creation, and are read back in
     * initView. For example, newInstance(0, -2) sends neither filter, while newInstance(2, 1)
     * sends orderHandleStatus 2 and assessState 1.
     */
    public static SaleOrderListReturnVettedFragment newInstance(int orderHandleStatus, int assessState) {
        SaleOrderListReturnVettedFragment fragment = new SaleOrderListReturnVettedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
        bundle.putInt(KEY_ASSESS_STATUS, assessState);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            orderHandleStatus = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
            // A missing bundle leaves both values at 0. That drops orderHandleStatus from the
            // request but still sends assessState 0.
            assessState = bundle.getInt(KEY_ASSESS_STATUS, 0);
        }


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);


        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置adapter
        mAdapter = new SaleOrderListVettedReturnAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        //item点击代理，不需要对子空间中的事件处理，所以用以下方式进行item点击的处理
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        SaleOrderListReturnVettedListActivity activity = (SaleOrderListReturnVettedListActivity) getActivity();
        // The keyword is re-read on each resume, so a search entered in the activity applies when
        // this page is shown again; with no activity it is cleared.
        keyword = activity != null ?  activity.getSearch() : "";


        // autoRefresh fires onRefresh, so every resume reloads from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取集合
     *
     * @param orderHandleStatus
     * @param page
     */
    private void getDataList(int orderHandleStatus, int page) {
        // Page, a page size of 15 and keyword are always sent, even when keyword is empty; the two
        // status filters each have their own skip value.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyword);

        if (orderHandleStatus != 0) {
            params.put("orderHandleStatus", orderHandleStatus);
        }

        if (assessState != -2) {
            params.put("assessState", assessState);
        }

        // The parameters go through RequestParamsManager.addParams with the request code, and the
        // result is handed to reqAPI with the same code.
        WeakHashMap<String, Object> requestParamsMap = RequestParamsManager.addParams(className, "005011", params);

        RequestManager.reqAPI(getActivity(), requestParamsMap, "005011", className, false, new NetStatusListener() {

            @Override
            public void onSuccess(String reqCode, String result) throws Exception {
                responses = ParseResponse.getRespList(result, ResSaleOrderVettedEnitity.class);
                // A null parse result only stops the animation; the list is left unchanged.
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }

                if (isRefresh) {
                    // A refresh clears the old rows first. setNoMoreData(false) re-enables
                    // load-more after an earlier end of list.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();

                    // An empty load-more page marks the end of the list, and load-more stays off
                    // until the next refresh.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String reqCode, String resTip) throws Exception {
                // Failure stops the animation. The loaded rows are kept.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Restores the page number raised in onLoadMore, so the same page is retried.
                    SaleOrderListReturnVettedFragment.this.page--;
                }

                ToastUtil.showToast(resTip);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    SaleOrderListReturnVettedFragment.this.page--;
                }
            }

        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posted to the layout's view queue, so the state change and the request run after this
        // listener call returns.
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
                // For example, after pages 1 and 2, page 3 is requested; a failure returns page to
                // 2.
                page++;
                getDataList(orderHandleStatus, page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResSaleOrderVettedEnitity data = (ResSaleOrderVettedEnitity) adapter.getItem(position);
        if(data == null){
            return;
        }

        String pkId = data.getPkId();
        String statusName = data.getStatusName();

        Intent intent = new Intent(getActivity(), SaleOrderReturnVettedDetailActivity.class);
        intent.putExtra("pkId", pkId);
        // The detail screen gets the row's pkId and statusName under those key names.
        intent.putExtra("statusName", statusName);

        startToActivity(intent);

    }



}
