/*
 * Shows a paged, pull-to-refresh list of sales return orders loaded with request code "005020",
 * lets the user filter it through a search screen, and opens a detail screen for a tapped row.
 * onRefresh and onLoadMore set isRefresh and page, then getData sends the request using the filter
 * fields stored on the activity. The response callbacks read isRefresh to decide whether to
 * replace or append the adapter's rows and whether to finish the refresh or the load-more
 * indicator. Filters stay in fields between requests, so a later load-more keeps the last search.
 * Search results return through onActivityResult with request code 280 and start a new refresh.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.OrderSearchActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderDetailActitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

//销售退货单列表
public class TerSaleReturnOrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RefreshLayout refreshLayout;
    private TerSaleOrderAdapter mAdapter;
    private List<ResTerSaleOrderListEnitity> responses = new ArrayList<>();
    /**
     * One-based page number sent as currentPage. onLoadMore increments it before the request, and
     * a failed or erroring load-more decrements it again.
     */
    private int page = 1;
    private String keyWord = "";

    /**
     * Written by the posted refresh and load-more runnables and read later by the network
     * callbacks, so it records which kind of request is in flight.
     */
    private boolean isRefresh = true;

    public static List<ResSelecRetailGoodsListEnitity> selectGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comm_smartrefreshlayout_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; rows are only added in the request's onSuccess callback.
        mAdapter = new TerSaleOrderAdapter(null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售退货订单列表");
        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.com_ic_search);
        // The extra may be absent. It falls back to "" because getDataList always puts keyword
        // into the request, unlike the optional filters.
        keyWord = getIntent().getStringExtra("keyWord");
        if (StringUtil.isEmpty(keyWord)) {
            keyWord = "";
        }
        // Shows the refresh header and fires onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvRight) {
            Intent intent = new Intent(this, OrderSearchActivity.class);
            intent.putExtra("type", "saleReturnOrder");
            // Request code 280 is matched in onActivityResult to pick up the chosen filters.
            startToActivityForResult(intent, 280);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private String mBeginDate;
    private String mEndDate;
    private String mPhoneNum;
    private String mStyleNum;
    /**
     * Every filter field, keyWord included, is overwritten with the search screen's result, so an
     * absent extra clears that filter. If all five come back empty, the fields are still cleared
     * but no reload starts, and the old rows stay until the next pull.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 280) {
            if (resultCode == RESULT_OK) {
                mBeginDate = data.getStringExtra("beginDate");
                mEndDate = data.getStringExtra("endDate");
                keyWord = data.getStringExtra("orderNum");
                mPhoneNum = data.getStringExtra("phoneNum");
                mStyleNum = data.getStringExtra("styleNum");
                page = 1;
                if (!StringUtil.isEmpty(mBeginDate) || !StringUtil.isEmpty(mEndDate) || !StringUtil.isEmpty(keyWord) || !StringUtil.isEmpty(mPhoneNum) || !StringUtil.isEmpty(mStyleNum)) {
                    refreshLayout.autoRefresh();
                }
            }

        }
    }

    private void getData() {
        getDataList(page, keyWord, mPhoneNum, mStyleNum, mBeginDate, mEndDate);
    }

    /**
     * Builds the request parameters. currentPage, pageSize and keyword are always sent, and the
     * other filters only when non-empty. For example, page 2 with styleNum "A1" and every other
     * filter empty sends currentPage 2, pageSize 15, keyword "" and styleNum "A1".
     */
    private void getDataList(int page, String keyWord, String phoneNum, String styleNum, String startDate, String endDate) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 15);
        params.put("keyword", keyWord);
        if (!StringUtil.isEmpty(styleNum)) {
            params.put("styleNum", styleNum);
        }
        if (!StringUtil.isEmpty(phoneNum)) {
            params.put("mobile", phoneNum);
        }
        if (!StringUtil.isEmpty(startDate)) {
            params.put("beginTimeStr", startDate);
        }
        if (!StringUtil.isEmpty(endDate)) {
            params.put("endTimeStr", endDate);
        }
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005020", params), "005020", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String method, String response) throws Exception {
                // A null parse result only stops the active indicator and leaves both the list and
                // page unchanged.
                responses = ParseResponse.getRespList(response, ResTerSaleOrderListEnitity.class);
                if (responses == null) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A refresh drops the old rows and re-enables load-more, which an earlier
                // end-of-data page may have switched off.
                if (isRefresh) {
                    mAdapter.getData().clear();
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty load-more page marks the end of the data. page keeps its
                    // incremented value, but no further load-more fires until a refresh resets it
                    // to 1.
                    if (responses.size() == 0) {
                        ToastUtil.showToast("数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // The parsed rows are appended in both cases, after any clear done for a refresh.
                mAdapter.addData(responses);
            }

            @Override
            public void onError(String s, String message) throws Exception {
                // Only a load-more failure rolls back page. A refresh always sets page to 1 again
                // before it sends its request.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Undoes the increment from onLoadMore so that the next attempt asks for the
                    // same page. For example, if page 3 fails, page goes back to 2 and the next
                    // load-more requests 3 again.
                    TerSaleReturnOrderListActivity.this.page--;
                }
                ToastUtil.showToast(message);
            }

            @Override
            public void onFailure() throws Exception {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    TerSaleReturnOrderListActivity.this.page--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts the work to the layout's message queue, so the state change and the request run
        // after this callback has returned.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                page = 1;
                getData();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // isRefresh must be false before the request so the callbacks append rows and
                // finish the load-more indicator instead of the refresh header.
                isRefresh = false;
                page++;
                getData();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null for a position outside the adapter's data, and such a tap is ignored.
        ResTerSaleOrderListEnitity response = (ResTerSaleOrderListEnitity) adapter.getItem(position);
        if (response == null) {
            return;
        }

        // source 0 opens EcloundReturnOrderDetailActitity with a marker extra. Any other value
        // opens TerSaleOrderDetailActivity with isReturn "1". Both screens receive the row's pkId.
        if (response.getSource() == 0) {
            Intent intent = new Intent(this, EcloundReturnOrderDetailActitity.class);
            intent.putExtra("pkId", response.getPkId());
            intent.putExtra("fromTerSaleReturnOrderList", true);
            startToActivity(intent);
        } else {
            Intent intent = new Intent(this, TerSaleOrderDetailActivity.class);
            intent.putExtra("pkId", response.getPkId());
            intent.putExtra("isReturn", "1");
            startToActivity(intent);
        }

    }

    /**
     * Row model filled by ParseResponse.getRespList from the "005020" response. source picks the
     * detail screen and pkId identifies the order to it, while the other fields are only
     * displayed.
     */
    public class ResTerSaleOrderListEnitity extends BaseEnitity {
        private String pkId;
        private String billCode;
        private String salesmanName;
        private String buyerName;
        private String telephone;
        private String orderGoodsNum;
        private String orderDisTotalMoney;
        private int source;
        private String serviceTime;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getSalesmanName() {
            return salesmanName;
        }

        public void setSalesmanName(String salesmanName) {
            this.salesmanName = salesmanName;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(String orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getOrderDisTotalMoney() {
            return orderDisTotalMoney;
        }

        public void setOrderDisTotalMoney(String orderDisTotalMoney) {
            this.orderDisTotalMoney = orderDisTotalMoney;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }


    /**
     * Binds each return order to layout_com_item9, with buyer and bill code in the first two left
     * lines, quantity and amount in the next two, and service time at the lower right.
     */
    public class TerSaleOrderAdapter extends BaseQuickAdapter<ResTerSaleOrderListEnitity, BaseViewHolder> {


        TerSaleOrderAdapter(@Nullable List<ResTerSaleOrderListEnitity> data) {
            super(R.layout.layout_com_item9, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResTerSaleOrderListEnitity item) {
            TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
            TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
            TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
            // These three views are made visible on every bind, so a row does not depend on the
            // visibility it had when the view was recycled.
            tvLeftThree.setVisibility(View.VISIBLE);
            TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
            tvLeftFour.setVisibility(View.VISIBLE);
            TextView tvRightFour = helper.getView(R.id.tvRightFour);
            tvRightFour.setVisibility(View.VISIBLE);

            tvLeftFirst.setText(item.getBuyerName());
            tvLeftTwo.setText(item.getBillCode());
            // The "%s" format prints a null quantity or amount as the text "null".
            tvLeftThree.setText(String.format("数量:%s", item.getOrderGoodsNum()));
            tvLeftFour.setText(String.format("金额:￥%s", item.getOrderDisTotalMoney()));

            // A midnight time part is cut from the displayed time. For example, "X 00:00:00"
            // becomes "X " with the space kept. replace removes every occurrence, and any other
            // time is shown unchanged.
            if (item.getServiceTime().contains("00:00:00")) {
                tvRightFour.setText(item.getServiceTime().replace("00:00:00",""));
            } else {
                tvRightFour.setText(item.getServiceTime());
            }
        }
    }

}
