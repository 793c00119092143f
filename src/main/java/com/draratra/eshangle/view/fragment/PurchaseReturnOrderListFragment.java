/*
 * Lists purchase return orders for one tab in a PullToRefreshUtil list, loading 15 rows per page
 * from API "006009". pullRefreshListener sets page and calls getData, which sends the tab index as
 * orderStatus to getDataList. The callbacks replace or extend the shared responses list, and
 * setAdapter then shows either the list or a tip. Search filters come back from
 * OrderSearchActivity in onActivityResult and are added to later requests. A long press on a row
 * whose orderStatus is "1" offers deletion through a confirmation dialog, and a click opens
 * PurchaseReturnOrderDetailActivity.
 */
package com.draratra.eshangle.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.OrderSearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseReturnOrderDetailActivity;
import com.draratra.eshangle.view.adapter.PurchaseOrderListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 采购退货单列表
 */
public class PurchaseReturnOrderListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
    private View view;

    /**
     * Wraps the list view found by R.id.pullLvCommon; it calls pullRefreshListener and carries the
     * item click listeners.
     */
    private PullToRefreshUtil pullToRefrshUtil;

    /**
     * Backing list shared with PurchaseOrderListAdapter: the adapter is built once around this
     * same instance, so the list is only changed in place with clear and addAll and never
     * reassigned.
     */
    private ArrayList<ResPurchaseOrderListEnitity> responses = new ArrayList<ResPurchaseOrderListEnitity>();

    private BaseAdapter baseAdapter;

    private TipsLayout tipLayout;

    /**
     * 1-based page number sent as currentPage and compared against the requested page in the
     * failure callbacks.
     */
    private int page = 1;

    /**
     * Tab index; getData sends it unchanged as orderStatus, and it is also passed to the adapter.
     */
    private int index = 0;

    /**
     * 0 means getDataList sends no assessState parameter.
     */
    private int assessState = 0;

    /**
     * Order-number search text from OrderSearchActivity; it is cleared after the next successful
     * load, so it applies to one result, while the date, phone and style filters stay until a new
     * search replaces them.
     */
    private String keyWord = "";

    // 采购单日期搜索
    private String mBeginDate, mEndDate;
    // 采购订单手机号
    private String mPhoneNum;
    // 采购单产品编号
    private String mStyleNum;

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String id) {
            // Pull-to-refresh restarts from page 1, so onSuccess clears responses before adding
            // the new rows.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            // Load-more advances page, and getDataList's failure callbacks step it back if this
            // request fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };

    /**
     * The tab index, and the assessState in the second constructor, are kept in fields rather than
     * fragment arguments.
     */
    public PurchaseReturnOrderListFragment(int index) {
        this.index = index;
    }

    public PurchaseReturnOrderListFragment(int index, int assessState) {
        this.index = index;
        this.assessState = assessState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        tipLayout = view.findViewById(R.id.tipLayout);
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Clicks and long clicks are handled through pullToRefrshUtil; the host activity is then
        // cast to TabPageActivity, and a different host throws, so that pageSelect is called on
        // tab changes.
        pullToRefrshUtil.setOnItemClickListener(this);
        pullToRefrshUtil.setOnItemLongClickListener(new ItemLongClickListenerImpl());
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    /*
     * 单据删除
     */
    private void delSaleOrder(String pkId) {
        // Sends pkId to API "006012"; a success only calls setRefreshing(false) on the list, and
        // an error shows the server message.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params = RequestParamsManager.addParams(className, "006012", params);
        RequestManager.reqAPI(getActivity(), params, "006012",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(final String apiName, final String response) throws Exception {
                        pullToRefrshUtil.setRefreshing(false);
                    }

                    @Override
                    public void onError(final String apiName, final String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setRefreshing(false) on the list every time the fragment resumes, the same call
        // made after a delete and on tab selection.
        pullToRefrshUtil.setRefreshing(false);
    }

    public class ItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is used as the index into responses, so the adapter's item ids must equal
            // row positions. Only orderStatus "1" may be deleted, and the toast tells the user
            // only drafts can be deleted; both branches return true, consuming the long press.
            if (!responses.get((int) id).getOrderStatus().equals("1")) {
                ToastUtil.showToast("只有草稿才能删除");
                return true;
            }
            // pkId is captured as a final value before the dialog opens, so the confirm click
            // deletes the row that was pressed even if responses is reloaded in the meantime.
            final String pkId = responses.get((int) id).getPkId();
            TipDialog dialog = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the list with the reload that a successful delete starts.
                    delSaleOrder(pkId);
                }
            });
            dialog.setContent("是否删除此订单");
            dialog.show();
            return true;
        }
    }

    private void setAdapter() {
        // A null or empty result shows the tip layout with code 4 and returns before the adapter
        // is touched; otherwise the tip is hidden.
        if (responses == null || responses.size() == 0) {
            tipLayout.show(4);
            return;
        } else {
            tipLayout.hide();
        }
        // The first non-empty result creates the adapter over the shared list and the tab index;
        // later results only notify it, because it already reads responses.
        if (baseAdapter == null) {
            baseAdapter = new PurchaseOrderListAdapter(getActivity(), responses, R.layout.layout_manage_item_purchase_order_list, index, 1);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Message 516 opens CaptureActivity for a result under request code 256.
        if (msg.what == 516) {
            startToActivityForResult(CaptureActivity.class, 256);
        }
    }

    /**
     * page is the value of the field at call time, kept final so the callbacks can compare it with
     * the field after other requests may have changed it.
     */
    private void getDataList(int orderStatus, final int page) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("orderStatus", orderStatus);
        params.put("keyword", keyWord);
        if (assessState != 0) {
            params.put("assessState", assessState);
        }
        // 采购订单手机号
        if (!StringUtil.isEmpty(mPhoneNum)) {
            params.put("mobile", mPhoneNum);
        }
        // 采购订单商品编号
        if (!StringUtil.isEmpty(mStyleNum)) {
            params.put("styleNum", mStyleNum);
        }
        // 开始时间
        if (!StringUtil.isEmpty(mBeginDate)) {
            params.put("beginTimeStr", mBeginDate);
        }
        // 结束时间
        if (!StringUtil.isEmpty(mEndDate)) {
            params.put("endTimeStr", mEndDate);
        }
        params = RequestParamsManager.addParams(className, "006009", params);
        RequestManager.reqAPI(getActivity(), params, "006009",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(final String apiName, final String response) throws Exception {
                        // Page 1 replaces the rows and any later page appends; for example, after
                        // two full pages the list holds 30 rows, and a refresh leaves only the new
                        // first 15.
                        if (page == 1) {
                            responses.clear();
                        }
                        keyWord = "";
                        responses.addAll(ParseResponse.getRespList(response, ResPurchaseOrderListEnitity.class));
                        pullToRefrshUtil.onRefreshComplete();
                        setAdapter();
                    }

                    @Override
                    public void onError(final String apiName, final String message) throws Exception {
                        // Rolls back a failed load-more only if the field still equals the
                        // requested page; for example, load-more raises page to 3 and fails, so
                        // page returns to 2. If a refresh reset page to 1 meanwhile, the check
                        // fails and 1 stays. Page 1 is never lowered.
                        if (page > 1 && PurchaseReturnOrderListFragment.this.page == page) {
                            PurchaseReturnOrderListFragment.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        if (page > 1 && PurchaseReturnOrderListFragment.this.page == page) {
                            PurchaseReturnOrderListFragment.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    /**
     * Same flow as delSaleOrder, but with API code "120048".
     */
    private void delete(String pkId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pkId", pkId);
        params = RequestParamsManager.addParams(className, "120048", params);
        RequestManager.reqAPI(getActivity(), params, "120048",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(final String apiName, final String response) throws Exception {
                        pullToRefrshUtil.setRefreshing(false);
                    }

                    @Override
                    public void onError(final String apiName, final String message) throws Exception {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void getData() {
        // Maps the tab index to orderStatus; each branch that sends a request passes the index
        // number unchanged.
        if (index == 0) {
            getDataList(0, page);
        } else if (index == 1) {
            getDataList(1, page);
        } else if (index == 2) {
            getDataList(2, page);
        } else if (index == 3) {
            getDataList(3, page);
        } else if (index == 4) {
        } else if (index == 5) {
            getDataList(5, page);
        } else if (index == 6) {
            getDataList(6, page);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public boolean leftClick(ImageView imvLeft) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 280) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Copies all five filters from the search screen and restarts paging at page 1; the
            // next getDataList call sends them.
            mBeginDate = data.getStringExtra("beginDate");
            mEndDate = data.getStringExtra("endDate");
            keyWord = data.getStringExtra("orderNum");
            mPhoneNum = data.getStringExtra("phoneNum");
            mStyleNum = data.getStringExtra("styleNum");
            page = 1;
            if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate) && StringUtil.isEmpty(keyWord) &&
                    StringUtil.isEmpty(mPhoneNum) && StringUtil.isEmpty(mStyleNum)) {
                // When every filter came back empty (null or empty per StringUtil.isEmpty), all
                // five are set to "" so that none stays null.
                mBeginDate = "";
                mEndDate = "";
                keyWord = "";
                mPhoneNum = "";
                mStyleNum = "";
            }
        }
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        if (imvRight.getId() == R.id.imvRight) {
            // Opens the search screen with request code 280, which onActivityResult handles.
            startToActivityForResult(OrderSearchActivity.class, 280);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PurchaseReturnOrderDetailActivity.class);
        // Uses the same id-as-index rule as the long press; allocationState is turned into a
        // String by appending "".
        intent.putExtra("pkId", responses.get((int) id).getPkId());
        intent.putExtra("allocationState", responses.get((int) id).getAllocationState() + "");
        startToActivity(intent);
    }

    @Override
    public void pageSelect(int position) {
        // TabPageActivity calls this when a tab is selected, through the registration made in
        // initListener.
        pullToRefrshUtil.setRefreshing(false);
    }
}
