/*
 * Shows a paged, pull-to-refresh list of purchase return orders for one order status, using filter
 * values taken from the hosting PurchaseReturnOrderListActivity. Each onResume copies the
 * activity's keyword, phone, style number and date range into fields and starts an automatic
 * refresh. onRefresh and onLoadMore set the shared isRefresh flag and page counter, then call
 * getDataList. Its callbacks read that flag to decide whether to replace or append adapter rows
 * and which refresh-layout animation to finish. Tapping a row opens the detail activity for that
 * order.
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
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.PurchaseReturnOrderListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class NewPurchaseReturnOrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * Root view inflated in onCreateView; initView looks up the refresh layout and the list inside
     * it.
     */
    private View view;

    private RefreshLayout refreshLayout;
    private PurchaseOrderListAdapter mAdapter;
    /**
     * Set to true by onRefresh and false by onLoadMore just before a request; the network
     * callbacks read it later, so it describes the most recently started request.
     */
    private boolean isRefresh = true;
    /**
     * Replaced by the parsed page on every successful response; the adapter keeps the accumulated
     * rows.
     */
    private List<ResPurchaseOrderListEnitity> orderLists = new ArrayList<>();
    /**
     * One-based page number. onLoadMore increments it before requesting, and a failed load-more
     * decrements it so the next attempt asks for the same page. Example: after page 2 has loaded,
     * load-more sets 3; if that request errors, page goes back to 2.
     */
    private int page = 1;
    /**
     * Zero means no filter, because getDataList only sends assessState when it is non-zero.
     */
    private int assessState;
    /**
     * Along with the four fields below, copied from the host activity in each onResume; the other
     * four are left out of the request when empty, but keyword is always sent.
     */
    private String keyWord = "";
    private String mPhoneNum = "";
    private String mStyleNum = "";
    private String mBeginDate = "";
    private String mEndDate = "";
    private static final String KEY_INDEX = "index";
    private static final String KEY_ASSESS_STATE = "assessState";
    /**
     * Sent to the server as orderStatus; read from the arguments in initView and defaults to 0.
     */
    private int index;

    /**
     * Stores both values in the arguments Bundle, which Android keeps when it recreates the
     * fragment, and initView reads them back.
     */
    public static NewPurchaseReturnOrderListFragment newInstance(int mIndex, int assessState) {
        NewPurchaseReturnOrderListFragment fragment = new NewPurchaseReturnOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, mIndex);
        // This literal is the same key that initView reads.
        args.putInt("assessState", assessState);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments, index and assessState keep their default of 0.
        if (bundle != null) {
            index = bundle.getInt(KEY_INDEX, 0);
            assessState = bundle.getInt("assessState", 0);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty; rows are only added by the getDataList callbacks.
        mAdapter = new PurchaseOrderListAdapter(null);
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
        // The cast requires the host to be PurchaseReturnOrderListActivity; with no activity
        // attached, every filter becomes an empty string.
        PurchaseReturnOrderListActivity saleActivity = (PurchaseReturnOrderListActivity) getActivity();
        keyWord = saleActivity != null ? saleActivity.getKeyword() : "";
        mBeginDate = saleActivity != null ? saleActivity.getmBeginDate() : "";
        mEndDate = saleActivity != null ? saleActivity.getmEndDate() : "";
        mPhoneNum = saleActivity != null ? saleActivity.getmPhoneNum() : "";
        mStyleNum = saleActivity != null ? saleActivity.getmStyleNum() : "";
        // autoRefresh leads to onRefresh, so each return to this screen reloads page 1 with the
        // current filters.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag, page and request are set inside a Runnable posted to the layout's view, so
        // they run later on the main thread.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getDataList(index, page);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                page = page + 1;
                getDataList(index, page);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check ignores a click when no item is found at the position.
        ResPurchaseOrderListEnitity orderListEnitity = (ResPurchaseOrderListEnitity) adapter.getItem(position);
        if (orderListEnitity == null) return;
        Intent intent = new Intent(getActivity(), PurchaseReturnOrderDetailActivity.class);
        intent.putExtra("pkId", orderListEnitity.getPkId());
        // Concatenating with "" sends the state as a String extra.
        intent.putExtra("allocationState", orderListEnitity.getAllocationState() + "");
        startToActivity(intent);
    }

    private void getDataList(int orderStatus, int currentPage) {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", currentPage);
        // Each request asks for at most 15 rows.
        params.put("pageSize", 15);
        params.put("orderStatus", orderStatus);
        params.put("keyword", keyWord);

        if (assessState != 0) {
            params.put("assessState", assessState);
        }
        if (!StringUtil.isEmpty(mPhoneNum)) {
            params.put("mobile", mPhoneNum);
        }
        if (!StringUtil.isEmpty(mStyleNum)) {
            params.put("styleNum", mStyleNum);
        }
        if (!StringUtil.isEmpty(mBeginDate)) {
            params.put("beginTimeStr", mBeginDate);
        }
        if (!StringUtil.isEmpty(mEndDate)) {
            params.put("endTimeStr", mEndDate);
        }

        // The same request code is passed here and to reqAPI below.
        WeakHashMap<String, Object> reqParams = RequestParamsManager.addParams(className, "006009", params);

        RequestManager.reqAPI(getActivity(), reqParams, "006009", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String message) throws Exception {

                // When parsing yields null, only the running animation is stopped and the
                // displayed rows stay unchanged.
                orderLists = ParseResponse.getRespList(message, ResPurchaseOrderListEnitity.class);
                if (orderLists == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A refresh clears old rows before appending and clears the no-more-data state so
                // loading more works again. A load-more that returns an empty list shows a toast
                // and marks the end, so the footer stops offering more.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    if (orderLists.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs for both refresh and load-more; an empty load-more page appends nothing.
                mAdapter.addData(orderLists);
            }

            @Override
            public void onError(String requestCode, String message) throws Exception {
                // Only a load-more rolls the page back; a refresh always restarts at 1 anyway.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    page = page - 1;
                }
                // Shows the message passed to onError in a toast.
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
                // Handles a failure the same way as onError, except that no toast is shown.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    page = page - 1;
                }
            }
        });
    }




    /**
     * 采购单列表
     */
    private class PurchaseOrderListAdapter extends BaseQuickAdapter<ResPurchaseOrderListEnitity, BaseViewHolder> {
    
        /**
         * Every row uses one fixed item layout; a null list starts the adapter empty.
         */
        PurchaseOrderListAdapter(@Nullable List<ResPurchaseOrderListEnitity> data) {
            super(R.layout.layout_manage_item_purchase_order_list, data);
        }
    
        @Override
        protected void convert(BaseViewHolder helper, ResPurchaseOrderListEnitity item) {
        
            TextView tvLeftFirst = (TextView) helper.getView(R.id.tvLeftFirst);
            tvLeftFirst.setText(item.getSupplierName());
        
            TextView tvLeftTwo = (TextView) helper.getView(R.id.tvLeftTwo);
            tvLeftTwo.setText(item.getBillCode());
        
            TextView tvLeftThree = (TextView) helper.getView(R.id.tvLeftThree);
            tvLeftThree.setText(item.getCreateTime());
        
            TextView tvReturn = (TextView) helper.getView(R.id.tvReturn);
            // The child click is registered, but tvReturn is set to GONE in every row of this
            // list.
            helper.addOnClickListener(R.id.tvReturn);
            tvReturn.setVisibility(View.GONE);
        
            ColorTextView tvRightFirst = (ColorTextView) helper.getView(R.id.tvRightFirst);
            // A create way of 0 shows the first label; any other value shows the second.
            if (item.getOrderCreateWay() == 0) {
                tvRightFirst.setText("自建");
            } else {
                tvRightFirst.setText("推送");
            }
        
            ColorTextView tvRightTwo = (ColorTextView) helper.getView(R.id.tvRightTwo);
            // The discounted total is shown after a currency sign.
            tvRightTwo.setText("￥" + item.getOrderDisTotalMoney());
        
            ColorTextView tvRightThree = (ColorTextView) helper.getView(R.id.tvRightThree);
            // A fixed prefix label is followed by the goods count, colored with com_orange.
            tvRightThree.setInitText("数量:");
            tvRightThree.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));
            
            ImageView mImgStatus = (ImageView) helper.getView(R.id.img_allot_purchase_status);
            // Visibility is reset on every bind because holders are recycled. Without this, a row
            // bound to an unlisted state would leave the image hidden for later rows. Unlisted
            // states, for example "0", hide the image in the default case.
            mImgStatus.setVisibility(View.VISIBLE);
            switch (item.getAllocationState()) {
                case "-1":
                    mImgStatus.setImageResource(R.drawable.icon_yiquxiao);
                    break;
                case "1":
                    mImgStatus.setImageResource(R.drawable.icon_weichuli);
                    break;
                case "2":
                    mImgStatus.setImageResource(R.drawable.icon_yichuli);
                    break;
                case "3":
                    mImgStatus.setImageResource(R.drawable.icon_zhongduan);
                    break;
                case "4":
                    mImgStatus.setImageResource(R.drawable.icon_diaobozhong);
                    break;
                case "5":
                    mImgStatus.setImageResource(R.drawable.icon_yiwancheng);
                    break;
                default:
                    mImgStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
