/*
 * Loads one stock-check order's goods lines and shows its header along with only those lines that
 * have an unusual count. initData reads the order id and header values from the Intent, and
 * getDataList requests "004052" with that id. updateUI then sums the true and unusual counts over
 * every line, fills the header, and hands the lines whose unusual count is above zero to the
 * adapter.
 */
package com.draratra.eshangle.view.activity.manage.stock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.StockCheckOrderDetail_GoodsListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UnusualInventoryDetailsActivity extends BaseActivity {

    private TextView tv_orderCode;
    private TextView tv_storageName;
    private TextView tv_checkPeo;
    private TextView tv_checkDate;
    private TextView tv_inventoryTruthNum;
    private TextView tv_inventoryUnusualNum;

    private UnusualInventoryDetailsAdapter mAdapter;
    /**
     * Order id sent to the server as "pkId"; the other strings are only shown in the header.
     */
    private String pkId;
    private String orderCode;
    private String wareHouseName;
    private String invUserName;
    private String createTime;
    private List<StockCheckOrderDetail_GoodsListEnitity> detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unusual_inventory_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("盘点单详情");

        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        tv_storageName = (TextView) findViewById(R.id.tv_storageName);
        tv_checkPeo = (TextView) findViewById(R.id.tv_checkPeo);
        tv_checkDate = (TextView) findViewById(R.id.tv_checkDate);
        tv_inventoryTruthNum = (TextView) findViewById(R.id.tv_inventoryTruthNum);
        tv_inventoryUnusualNum = (TextView) findViewById(R.id.tv_inventoryUnusualNum);

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        // Starts with no rows; updateUI supplies them later through setNewData.
        mAdapter = new UnusualInventoryDetailsAdapter(null);
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Every value comes from the launching Intent, and getStringExtra gives null for any
        // missing extra.
        pkId = getIntent().getStringExtra("pkId");
        orderCode = getIntent().getStringExtra("orderCode");
        wareHouseName = getIntent().getStringExtra("warehouseName");
        invUserName = getIntent().getStringExtra("invUserName");
        createTime = getIntent().getStringExtra("createTime");

        getDataList();
    }

    private void getDataList() {

        WeakHashMap<String, Object> paramsMap = new WeakHashMap<String, Object>();
        paramsMap.put("pkId", pkId);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "004052", paramsMap), "004052", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String dataCode, String jsonResp) throws Exception {

                // The parsed lines are kept in detailList and also passed straight to updateUI.
                detailList = ParseResponse.getRespList(jsonResp,StockCheckOrderDetail_GoodsListEnitity.class);
                updateUI(detailList);
            }

            @Override
            public void onFailure() throws Exception {

            }

            @Override
            public void onError(String dataCode, String jsonResp) throws Exception {
                ToastUtil.showToast(jsonResp);
            }
        });
    }

    private void updateUI(List<StockCheckOrderDetail_GoodsListEnitity> data) {
        // With no lines nothing is written, so the header views keep their layout defaults and the
        // list stays empty.
        if (data == null || data.size() == 0) {
            return;
        }

        List<StockCheckOrderDetail_GoodsListEnitity> unUsualData = new ArrayList<>();

        // 盘点实际总数、异常总数
        int sumInventoryTruthNum = 0;
        int sumInventoryUnusualNum = 0;
        // The totals cover every line, but only lines above zero are listed: unusual counts 0, 2
        // and -1 give a total of 1 and a single listed line, the one with 2.
        for (int i = 0; i < data.size(); i++) {
            StockCheckOrderDetail_GoodsListEnitity goodsListEnitity = data.get(i);

            sumInventoryTruthNum += Integer.valueOf(goodsListEnitity.getInventoryTruthNum());
            sumInventoryUnusualNum += Integer.valueOf(goodsListEnitity.getInventoryUnusualNum());

            if(Integer.valueOf(goodsListEnitity.getInventoryUnusualNum()) > 0){
                unUsualData.add(goodsListEnitity);
            }

        }

        // 填充上半部分UI
        tv_inventoryTruthNum.setText(String.valueOf(sumInventoryTruthNum));
        tv_inventoryUnusualNum.setText(String.valueOf(sumInventoryUnusualNum));

        tv_orderCode.setText(orderCode);
        tv_storageName.setText(wareHouseName);
        tv_checkPeo.setText(invUserName);
        // createTime is shown as a date only, in yyyy-MM-dd form.
        tv_checkDate.setText(DateTimeUtil.convertTimeToFormat(createTime, "yyyy-MM-dd"));

        // Replaces the adapter's rows with the filtered lines.
        mAdapter.setNewData(unUsualData);

    }

    /**
     * Binds each listed line as its barcode beside its unusual count.
     */
    private class UnusualInventoryDetailsAdapter extends BaseQuickAdapter<StockCheckOrderDetail_GoodsListEnitity, BaseViewHolder> {

        UnusualInventoryDetailsAdapter(@Nullable List<StockCheckOrderDetail_GoodsListEnitity> data) {
            super(R.layout.item_unusual_inventory_details, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockCheckOrderDetail_GoodsListEnitity item) {
            helper.setText(R.id.tv_name, item.getBarcode());
            helper.setText(R.id.tv_value, item.getInventoryUnusualNum());

        }
    }
}
