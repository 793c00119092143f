/*
 * Shows a paged, pull-to-refresh list of stock-check orders for one warehouse chosen through a
 * picker screen. The user can tick orders and pass their keys on, open one order, or delete a
 * draft. Choosing a warehouse stores its key and name, resets paging and fetches; nothing is
 * requested until a warehouse key is set. Each page comes back under request code 004049 and goes
 * into the shared responses list: a first page replaces it and later pages append to it. The
 * submit button joins the ticked orders' keys with commas and opens StockNoCheckActivity with the
 * warehouse key and name.
 */
package com.draratra.eshangle.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.eshangle.model.enitity.response.StockCheckOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.stock.StockCheckOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.stock.StockNoCheckActivity;
import com.draratra.eshangle.view.activity.mine.StorageListActivity;
import com.draratra.eshangle.view.adapter.StockNoCheckOrderListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 未盘点订单列表
 */
public class StockNoCheckOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    private PullToRefreshUtil pullToRefrshUtil;
    private StockNoCheckOrderListAdapter baseAdapter;
    /**
     * The list the adapter is built from. A first-page fetch clears it, every fetch appends to it,
     * and item clicks read rows from it, so it is changed in place and never replaced.
     */
    private ArrayList<StockCheckOrderListEnitity> responses = new ArrayList<>();
    /**
     * Page number of the latest request, starting at 1. Load-more raises it before fetching, and a
     * failed or errored later page lowers it again.
     */
    private int page = 1;
    private TipsLayout tipLayout;
    private TextView mTv_slecte;
    private String mEndid;
    private String mName;
    private Button btn_submit;
    /**
     * Sent as orderStatus with every list request; nothing in this class changes it from 1.
     */
    private int index = 1;
    /**
     * Rebuilt on every submit click to collect the ticked order keys.
     */
    private StringBuffer mBuffer;
    /**
     * True after the tick listener finds at least one ticked row.
     */
    private boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stock_nocheck_order_list, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // pullRefreshListener is a field initializer, so it is already assigned when the pull
        // helper is built here around the list view pullLvCommon.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = view.findViewById(R.id.tipLayout);
        mTv_slecte = view.findViewById(R.id.tv_slecte);
        btn_submit = view.findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setOnItemLongClickListener(new ItemLongClickListenerImpl());
        mTv_slecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择仓库
                startToActivityForResult(StorageListActivity.class, 270);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseAdapter == null) return;
                List<StockCheckOrderListEnitity> list = baseAdapter.getData();
                if (list == null) return;
                //拿到已勾选的订单key
                mBuffer = null;
                mBuffer = new StringBuffer();
                for (StockCheckOrderListEnitity enitity : list) {
                    if (enitity.isCheck()) {
                        // Each key is followed by a comma, so ticked keys A and B give "A,B,".
                        mBuffer.append(enitity.getPkId() + ",");
                    }
                }
                // An empty buffer means no row was ticked.
                if (!StringUtil.isEmpty(mBuffer.toString())) {
                    Intent it = new Intent(getActivity(), StockNoCheckActivity.class);
                    //所选仓库key
                    it.putExtra("endId", mEndid);
                    // 要盘点订单的key
                    it.putExtra("invCheckPks", mBuffer.toString().substring(0, mBuffer.toString().length() - 1));
                    it.putExtra("storName", mName);
                    startToActivity(it);
                } else {
                    ToastUtil.showToast("\u8bf7\u9009\u62e9\u5df2\u76d8\u8ba2\u5355");
                }

            }
        });
    }


    private void setAdapter() {
        // The first call creates the adapter over responses and attaches it. Later calls only
        // notify it, because the rows were already changed in responses.
        if (baseAdapter == null) {
            baseAdapter = new StockNoCheckOrderListAdapter(getActivity(), responses, R.layout.stocknocheckorderlist_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
        //监听是否勾选
        baseAdapter.setIvClickListener(new StockNoCheckOrderListAdapter.ICheckListener() {
            @Override
            public void onClick() {
                flag = false;
                // Every tick rescans all rows. Any ticked row gives the submit button the active
                // background, and no ticked row returns it to grey.
                List<StockCheckOrderListEnitity> list = baseAdapter.getData();
                for (StockCheckOrderListEnitity enitity : list) {
                    if (enitity.isCheck()) {
                        flag = true;
                        btn_submit.setBackgroundResource(R.drawable.quicksale_btn_shapebg);
                    }
                }
                if (!flag) {
                    btn_submit.setBackgroundResource(R.drawable.quicksale_btn_shapebg_gray);
                }
            }
        });

    }

    private void getData() {
        // Pulls and load-more before a warehouse is chosen send no request.
        if (!StringUtil.isEmpty(mEndid))
            getDataList(page);
    }

    /**
     * The parameter page shadows the field. The callbacks compare the two to tell whether this
     * response still belongs to the latest request.
     */
    private void getDataList(final int page) {
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("currentPage", page);
        param.put("pageSize", 15);
        param.put("orderStatus", index + "");
        param.put("endId", mEndid + "");
        WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "004049", param);
        RequestManager.reqAPI(getActivity(), requestParams, "004049", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {
                // A first page replaces the old rows instead of adding to them.
                if (page == 1) {
                    responses.clear();
                }
                responses.addAll(ParseResponse.getRespList(response, StockCheckOrderListEnitity.class));
                pullToRefrshUtil.onRefreshComplete();
                setAdapter();
                // On a first page whose parsed list is non-null and empty, the tip layout is shown
                // with show(4); in every other case it is hidden.
                if (page == 1 && (List) ParseResponse.getRespList(response, ResSaleOutStockEnitity.class) != null && ParseResponse.getRespList(response, ResSaleOutStockEnitity.class).size() == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.show(4);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errCode, String error) throws Exception {
                // Rolls back only a later page, and only while the field still holds that page. A
                // refresh that has since reset it to 1 is therefore not undone. Example: load-more
                // asks for page 3 and fails, the field returns to 2, and the next load-more asks
                // for 3 again.
                if (page > 1 && StockNoCheckOrderListFragment.this.page == page) {
                    StockNoCheckOrderListFragment.this.page -= 1;
                }
                ToastUtil.showToast(error);
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1 && StockNoCheckOrderListFragment.this.page == page) {
                    StockNoCheckOrderListFragment.this.page -= 1;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });

    }

    /**
     * 点击Item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockCheckOrderListEnitity entity = responses.get((int) id);
        String pkId = responses.get((int) id).getPkId();
        //点击item，查看订单详情
        Intent intent = new Intent(getActivity(), StockCheckOrderDetailActivity.class);
        // Only a check state of 0 marks the detail screen as a draft through isCaoGao.
        if (entity.getCheckState() == 0) {
            intent.putExtra("isCaoGao", true);
        }
        intent.putExtra("pkId", pkId);
        intent.putExtra("orderCode", entity.getOrderCode());
        intent.putExtra("warehouseName", entity.getWarehouseName());
        intent.putExtra("invUserName", entity.getInvUserName());
        intent.putExtra("createTime", entity.getCreateTime());
        startToActivity(intent);
    }


    /**
     * Long press deletes drafts only. A row whose check state is not 0 gets a toast and returns
     * false, so the press is not consumed. A state-0 row opens a confirm dialog and returns true.
     */
    public class ItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //长按删除
            StockCheckOrderListEnitity entity = responses.get((int) id);
            if (entity.getCheckState() != 0) {
                ToastUtil.showToast("\u53ea\u6709\u8349\u7a3f\u624d\u80fd\u5220\u9664");
                return false;
            }
            TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the dialog's confirm click.
                    delSaleOrder(entity.getPkId());
                }
            });
            dialog.setContent("\u662f\u5426\u5220\u9664\u8ba2\u5355");
            dialog.show();
            return true;
        }
    }

    /**
     * 删除草稿
     */
    private void delSaleOrder(final String pkId) {
        // Sends the pkId under 004051. Only a successful delete removes the row from the list.
        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("pkId", pkId);
        WeakHashMap<String, Object> requestParams = RequestParamsManager.addParams(className, "004051", param);
        RequestManager.reqAPI(getActivity(), requestParams, "004051", className, true, new NetStatusListener() {

            @Override
            public void onSuccess(String code, String response) throws Exception {
                // The row is found by key rather than by the long-pressed position, because a
                // refresh or page load may have shifted or dropped rows meanwhile. An index of -1
                // leaves the list as it is.
                int row = Lists.indexOf(responses, pkId, StockCheckOrderListEnitity::getPkId);
                if (row != -1) {
                    responses.remove(row);
                }
                // The adapter is notified even when no row matched.
                baseAdapter.notifyDataSetChanged();
                ToastUtil.showToast("\u5220\u9664\u6210\u529f");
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the warehouse picker's result. A cancelled pick keeps the current warehouse
        // and rows.
        if (requestCode == 270) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            ResStorageListEnitity enitity = (ResStorageListEnitity) data.getSerializableExtra("enitity");
            if (enitity != null) {
                mName = enitity.getWarehouseName();
                mTv_slecte.setText(mName);
                mEndid = enitity.getPkId();
                // A new warehouse restarts at page 1, so its first page clears the previous
                // warehouse's rows.
                page = 1;
                getData();
            }
        }
    }

    /**
     * Drives paging for the pull helper. Refresh resets to page 1, and load-more raises the page
     * before fetching.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(final String tabId) {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // If this page's request fails or errors, getDataList's callbacks take the increment
            // back.
            page += 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {
        }
    };
}
