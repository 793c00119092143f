/*
 * Shows the sale return orders for one order handle status as a paged list with pull-to-refresh
 * and load-more. The list is filtered by phone, style number, date range and keyword taken from
 * the hosting SaleOrderListReturnActivity. Each onResume copies those filters and calls
 * autoRefresh, which leads to onRefresh. onRefresh and onLoadMore post a task that sets isRefresh
 * and page and then calls getDataList. Its callback reads isRefresh to choose between replacing
 * and appending the adapter's rows, and to decide which animation to end; tapping a row opens the
 * detail screen for that row's pkId.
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
import com.draratra.eshangle.model.enitity.response.ResSaleReturnOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListReturnActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleReturnOrderDetailActivity;
import com.draratra.eshangle.view.adapter.SaleOrderListItemReturnAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 零售退货订单列表
 */
public class SaleOrderListReturnFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RefreshLayout refreshLayout;
    /**
     * Mode of the latest request, set just before getDataList runs. true makes the callbacks clear
     * the rows and end the refresh; false makes them append and end the load-more.
     */
    private boolean isRefresh = true;
    private SaleOrderListItemReturnAdapter mAdapter;
    /**
     * Holds only the most recently parsed page; the full list on screen lives in the adapter's
     * data.
     */
    private List<ResSaleReturnOrderListEnitity> responses = new ArrayList<>();
    /**
     * 1-based page number sent as currentPage. onRefresh resets it to 1, onLoadMore raises it, and
     * a failed load-more request lowers it again.
     */
    private int page = 1;
    private View view;
    /**
     * Read from the arguments in initView. 0, which is also the value when the key is missing,
     * means no orderHandleStatus parameter is sent.
     */
    private int orderHandleStatus;
    private String mPhoneNum = "";//手机号
    private String mStyleNum = "";//商品编码
    private String mBeginDate = "";//开始时间
    private String mEndDate = "";//结束时间
    private String keyWord = "";//搜索

    private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";


    /**
     * Keeps the status in the arguments bundle, which Android restores when it re-creates the
     * fragment, rather than in a field.
     */
    public static SaleOrderListReturnFragment newInstance(int  orderHandleStatus) {
        SaleOrderListReturnFragment fragment = new SaleOrderListReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in view because initView looks up the refresh layout and the list
        // inside it.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            orderHandleStatus = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置adapter
        mAdapter = new SaleOrderListItemReturnAdapter(null);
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

        // Filters are re-read each time the fragment resumes, so edits made in the activity apply
        // on return. With no activity they fall back to empty strings, which getDataList treats as
        // unset.
        SaleOrderListReturnActivity activity = (SaleOrderListReturnActivity) getActivity();
        mPhoneNum = activity != null ?  activity.getmPhoneNum() : "";
        mStyleNum = activity != null ?  activity.getmStyleNum() : "";
        mBeginDate = activity != null ?  activity.getmBeginDate() : "";
        mEndDate = activity != null ?  activity.getmEndDate() : "";
        keyWord = activity != null ?  activity.getKeyWord() : "";


        // autoRefresh shows the header and fires onRefresh, so every resume reloads from page 1
        // with the current filters.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The state change and the request are posted to the layout's view queue, so they run
        // after this listener call returns rather than inside it.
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
                // For example, with pages 1 and 2 shown, page becomes 3 and page 3 is requested;
                // if that request fails, the handlers set page back to 2.
                page++;
                getDataList(orderHandleStatus, page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item ends the click without opening anything.
        ResSaleReturnOrderListEnitity data = (ResSaleReturnOrderListEnitity) adapter.getItem(position);
        if(data == null){
            return;
        }

        String pkId = data.getPkId();

        Intent intent = new Intent(getActivity(), SaleReturnOrderDetailActivity.class);
        intent.putExtra("pkId", pkId);

        startToActivity(intent);

    }

    /**
     * 获取集合
     *
     * @param orderHandleStatus
     * @param page
     */
    private void getDataList(int orderHandleStatus, int page) {
        // Page, a fixed page size of 15 and keyword are always sent. The other filters are added
        // only when set, so an empty filter is left out instead of sent blank.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);

        if (orderHandleStatus != 0) {
            params.put("orderHandleStatus", orderHandleStatus);
        }

        if (!StringUtil.isEmpty(mStyleNum)) {
            params.put("styleNum", mStyleNum);
        }

        if (!StringUtil.isEmpty(mPhoneNum)) {
            params.put("mobile", mPhoneNum);
        }

        if (!StringUtil.isEmpty(mBeginDate)) {
            params.put("beginTimeStr", mBeginDate);
        }

        if (!StringUtil.isEmpty(mEndDate)) {
            params.put("endTimeStr", mEndDate);
        }

        // The parameters and the request code go through RequestParamsManager.addParams, and its
        // result is what reqAPI receives along with the same code and className.
        WeakHashMap<String, Object> requestParamsMap = RequestParamsManager.addParams(className, "005011", params);

        RequestManager.reqAPI(getActivity(), requestParamsMap, "005011", className, false, new NetStatusListener() {

            @Override
            public void onSuccess(String reqCode, String result) throws Exception {
                // A null parse result only ends the running animation; the rows and the
                // no-more-data state stay as they were.
                responses = ParseResponse.getRespList(result, ResSaleReturnOrderListEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }

                if (isRefresh) {
                    // A refresh clears the old rows before the new page is added.
                    // setNoMoreData(false) lets load-more work again after an earlier end of list.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();

                    // An empty load-more page means the end of the list. The footer switches to
                    // no-more-data, and load-more stays off until a refresh resets it.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs in both modes, so a refresh shows the first page and a load-more appends to
                // the end.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String reqCode, String resTip) throws Exception {
                // Both failure paths stop the running animation and leave the list as it was.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Undoes the increment made in onLoadMore, so the same page is asked for next
                    // time.
                    SaleOrderListReturnFragment.this.page--;
                }

                ToastUtil.showToast(resTip);
            }

            @Override
            public void onFailure() throws Exception {
                // Same handling as onError, but no message is shown.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    SaleOrderListReturnFragment.this.page--;
                }
            }

        });
    }
}
