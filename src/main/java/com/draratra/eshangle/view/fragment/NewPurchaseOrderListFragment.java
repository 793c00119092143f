/*
 * Shows one page-by-page list of purchase orders inside a host activity, filtered by an order
 * status index and an optional assess state passed in through newInstance. Each onResume copies
 * the host's keyword and starts a refresh. onRefresh and onLoadMore set the shared page and
 * isRefresh fields, then call getDataList, whose callback either replaces or appends the adapter's
 * rows and closes the matching refresh-layout indicator. Tapping a row opens the order detail, and
 * tapping its return button first checks the order through a request before opening the return
 * screen. Long-pressing a draft asks for confirmation before a delete request removes that row,
 * and the inner adapter binds each order's fields and status icon.
 */
package com.draratra.eshangle.view.fragment;

import android.annotation.SuppressLint;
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
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseOrderListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.ColorTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 采购列表
 */
public class NewPurchaseOrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and initView, which reads
     * them back.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_ASSESS_STATE = "assessState";

    private View view;
    /**
     * Tells the shared list callback whether the pending response belongs to a refresh (replace
     * rows) or a load-more (append rows); it is set just before each request is sent.
     */
    private boolean isRefresh = true;
    /**
     * Order status index for this list; it is sent as the orderStatus filter and also decides in
     * the adapter whether the return button can appear.
     */
    private int index;

    private RefreshLayout refreshLayout;
    private PurchaseOrderListAdapter mAdapter;
    /**
     * Holds only the most recently parsed page and is overwritten by each successful response; the
     * rows on screen live in the adapter's own data list.
     */
    private List<ResPurchaseOrderListEnitity> orderLists = new ArrayList<>();
    private String keyword = "";
    /**
     * Page currently requested, starting at 1; load-more increments it before the request, and a
     * failed load-more decrements it again.
     */
    private int page = 1;

    /**
     * Optional assess filter; the value -2 leaves it out of the list request.
     */
    private int assessState;

    /**
     * Use this factory so the index and assess state are kept in the arguments bundle that
     * initView reads.
     */
    public static NewPurchaseOrderListFragment newInstance(int index, int assessState) {
        NewPurchaseOrderListFragment fragment = new NewPurchaseOrderListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putInt(KEY_ASSESS_STATE, assessState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied; the
        // lint warning for that is suppressed above.
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // Without arguments, both index and assessState keep 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(KEY_INDEX, 0);
            assessState = bundle.getInt(KEY_ASSESS_STATE, 0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty, and rows arrive only through getDataList; because mAdapter is
        // created here, initListener must run after initView.
        mAdapter = new PurchaseOrderListAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be PurchaseOrderListActivity; with no attached activity
        // the keyword falls back to empty, so every return to this screen reloads page 1 with the
        // current search text.
        PurchaseOrderListActivity activity = (PurchaseOrderListActivity) getActivity();
        keyword = activity != null ? activity.getKeyword() : "";

        //手动调用
        refreshLayout.autoRefresh();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The work is posted to the layout's message queue, so the page reset and request run
        // after this callback returns.
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;//刷新
                page = 1;//重置页码
                getDataList(index, page);
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        refreshlayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;//加载
                // Example: after pages 1 and 2 are shown, page becomes 3; if that request errors
                // or fails, the callback sets it back to 2, so the next pull asks for page 3
                // again.
                page++;//页码加一
                getDataList(index, page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResPurchaseOrderListEnitity entity = (ResPurchaseOrderListEnitity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
        intent.putExtra("pkId", entity.getPkId());
        // allocationState is passed as a string built by concatenation, so a null state arrives as
        // the text null.
        intent.putExtra("allocationState", entity.getAllocationState() + "");
        startToActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ResPurchaseOrderListEnitity entity = (ResPurchaseOrderListEnitity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        // The return screen is not opened directly; getStatus checks the order through a request
        // first and opens it only on success.
        getStatus(entity.getPkId());
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ResPurchaseOrderListEnitity entity = (ResPurchaseOrderListEnitity) adapter.getItem(position);
        if (entity == null) {
            return false;
        }
        if (!entity.getOrderStatus().equals("1")) {//订单状态等于草稿能删除
            ToastUtil.showToast("只有草稿才能删除");
            // Returning false leaves the long press unconsumed; true is returned only once the
            // confirmation dialog is shown.
            return false;
        }
        // entity is captured by the listener, so the delete targets the pressed order's id even if
        // the list changes before the user confirms.
        TipDialog tipDialog = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the order's row is removed locally instead of reloading the list.
                delSaleOrder(entity.getPkId());
            }
        });
        tipDialog.setContent("是否删除此订单");
        tipDialog.show();
        return true;
    }

    //查询订单状态，成功后跳转退货页面
    protected void getStatus(final String pkId) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("pkId", pkId);
        // This request passes an empty class name, while the list and delete requests pass
        // className.
        WeakHashMap<String, Object> weakHashMap = RequestParamsManager.addParams("", "006017", param);
        RequestManager.reqAPI(getActivity(), weakHashMap, "006017", "", true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String info) throws Exception {
                // The response body is ignored; a success code alone opens the return screen for
                // the same pkId.
                Intent intent = new Intent(getActivity(), PurchaseReturnOrderActivity.class);
                intent.putExtra("pkId", pkId);
                getActivity().startActivity(intent);
            }

            @Override
            public void onError(String code, String info) throws Exception {
                // Error info from the server is shown as is; onFailure does nothing, so no message
                // appears in that case.
                ToastUtil.showToast(info);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void delSaleOrder(final String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);//采购单id
        WeakHashMap<String, Object> weakHashMaps = RequestParamsManager.addParams(className, "006004", params);
        RequestManager.reqAPI(getActivity(), weakHashMaps, "006004", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String info) throws Exception {
                // The row is looked up by pkId, not by the long-pressed position, because a
                // refresh or load-more may replace the rows while the dialog and request are
                // pending; -1 means the order is no longer shown, so nothing is removed.
                int row = Lists.indexOf(mAdapter.getData(), pkId, ResPurchaseOrderListEnitity::getPkId);
                if (row != -1) {
                    mAdapter.remove(row);
                }
            }

            @Override
            public void onError(String code, String info) throws Exception {
                ToastUtil.showToast(info);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 获取数据
     */
    private void getDataList(int status, int pageIndex) {
        // Builds the list query from the page number, a fixed page size of 15, the keyword copied
        // in onResume, and status as the order status, with flag 1 on every request.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", pageIndex);//页码
        params.put("pageSize", 15);//请求条数
        params.put("keyword", keyword);//关键字
        params.put("orderStatus", status);//状态值

        params.put("flag", 1);

        // For example, assessState 0 sends assessState=0, while -2 sends no assess filter at all.
        if (assessState != -2) {
            params.put("assessState", assessState);
        }
        WeakHashMap<String, Object> weakHashMaps = RequestParamsManager.addParams(className, "006001", params);
        RequestManager.reqAPI(getActivity(), weakHashMaps, "006001", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String info) throws Exception {
                // When parsing gives null, only the indicator is closed; the rows stay and page is
                // not rolled back.
                orderLists = ParseResponse.getRespList(info, ResPurchaseOrderListEnitity.class);
                if (orderLists == null) {
                    if (isRefresh) {//刷新
                        refreshLayout.finishRefresh();
                    } else {//加载
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (isRefresh) {//刷新
                    // A refresh clears the old rows before the new ones are appended, and it
                    // re-enables load-more, which an earlier empty page may have switched off.
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);//恢复上拉状态
                } else {//加载更多
                    refreshLayout.finishLoadMore();
                    // An empty page ends paging, and the footer shows no-more-data until the next
                    // refresh; the empty list still goes to addData, which adds nothing.
                    if (orderLists.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mAdapter.addData(orderLists);
            }

            @Override
            public void onError(String code, String info) throws Exception {
                if (isRefresh) {//刷新
                    refreshLayout.finishRefresh();
                } else {//加载
                    refreshLayout.finishLoadMore();
                    // Undoes the increment made in onLoadMore so the same page is requested next
                    // time; a refresh keeps page at 1.
                    page--;
                }
                ToastUtil.showToast(info);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {//刷新
                    refreshLayout.finishRefresh();
                } else {//加载
                    refreshLayout.finishLoadMore();
                    page--;
                }
            }
        });
    }

    /**
     * Binds one purchase order per row and uses the fragment's index to decide on the return
     * button.
     */
    private class PurchaseOrderListAdapter extends BaseQuickAdapter<ResPurchaseOrderListEnitity, BaseViewHolder> {

        PurchaseOrderListAdapter(@Nullable List<ResPurchaseOrderListEnitity> data) {
            super(R.layout.layout_manage_item_purchase_order_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResPurchaseOrderListEnitity item) {
            TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);//供应商名称
            tvLeftFirst.setText(item.getSupplierName());

            TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);//采购单号
            tvLeftTwo.setText(item.getBillCode());

            TextView tvLeftThree = helper.getView(R.id.tvLeftThree);//采购时间
            tvLeftThree.setText(item.getCreateTime());

            TextView tvReturn = helper.getView(R.id.tvReturn);
            // The click is registered on every row, even when the button is hidden; visibility is
            // reset to gone first because recycled rows could otherwise keep a previous order's
            // button.
            helper.addOnClickListener(R.id.tvReturn);
            tvReturn.setVisibility(View.GONE);
            // Example: orderReturnStatus 1 with index 4 shows the button, while the same order
            // under index 2, or status 0 under any index, keeps it hidden.
            if (item.getOrderReturnStatus() == 1) {
                if (((index == 4) || (index == 5))) {
                    tvReturn.setVisibility(View.VISIBLE);
                    tvReturn.setText("退货");
                } else {
                    tvReturn.setVisibility(View.GONE);
                }
            }

            ColorTextView ctvRightFirst = helper.getView(R.id.tvRightFirst);//采购方式
            // Only 0 maps to the first label; every other value shows the second.
            if (item.getOrderCreateWay() == 0) {
                ctvRightFirst.setText("自建");
            } else {
                ctvRightFirst.setText("推送");
            }

            ColorTextView tvRightTwo = helper.getView(R.id.tvRightTwo);//采购金额
            tvRightTwo.setText("￥" + item.getOrderDisTotalMoney());

            ColorTextView ctvRightThird = helper.getView(R.id.tvRightThree);//采购数量
            ctvRightThird.setInitText("数量:");
            // The prefix set just above is followed by the goods count in orange.
            ctvRightThird.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));

            ImageView imgAllotStatus = helper.getView(R.id.img_allot_purchase_status);
            // The image is made visible first for the same recycling reason; allocation states not
            // listed below fall to default and hide it again.
            imgAllotStatus.setVisibility(View.VISIBLE);
            switch (item.getAllocationState()) {
                case "-1"://已取消
                    imgAllotStatus.setImageResource(R.drawable.icon_yiquxiao);
                    break;
                case "1"://未处理
                    imgAllotStatus.setImageResource(R.drawable.icon_weichuli);
                    break;
                case "2"://已处理
                    imgAllotStatus.setImageResource(R.drawable.icon_yichuli);
                    break;
                case "3"://分配终端
                    imgAllotStatus.setImageResource(R.drawable.icon_zhongduan);
                    break;
                case "4"://已调拨
                    imgAllotStatus.setImageResource(R.drawable.icon_diaobozhong);
                    break;
                case "5"://已完成
                    imgAllotStatus.setImageResource(R.drawable.icon_yiwancheng);
                    break;
                default:
                    imgAllotStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
