/*
 * Confirms an order's allocation to one shop. The order key, shop id and address, review state and
 * review opinion arrive as intent extras, and initData requests the goods to allocate as API
 * 005038. The parsed list fills a RecyclerView whose footer shows the summed allocation and stock
 * counts and holds a remark field. Confirm sends the review with the shop id and that remark as
 * API 005005, sets RESULT_OK and closes; back, cancel and reselect just close.
 */
package com.draratra.eshangle.view.activity.manage.vetted;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.AllotGoodsInfo;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectAllotShopConfirmActivity extends BaseActivity {

    private TextView tvShopAddress;
    private String shopAddress;
    private View footerView;
    private TextView tvAllotNum;
    private TextView tvRepertoryNum;
    private RecyclerView rcvGoods;
    private GoodsAdapter mGoodsAdapter;
    private List<AllotGoodsInfo> mInfoList = new ArrayList<>();
    private String fkOrgId = "";
    private String pkId = "";
    private String assessState = "";
    private String assessSuggest = "";
    private EditText edtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_allot_shop);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        // The footer is inflated without a parent so it can be attached to the adapter later; its
        // totals and remark views are bound from it, not from the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_allot_goods_info_bottom, null);
        tvAllotNum = footerView.findViewById(R.id.tv_allot_all_num);
        tvRepertoryNum = footerView.findViewById(R.id.tv_repertory_all_num);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        rcvGoods = findViewById(R.id.rcvGoods);
        edtRemark = footerView.findViewById(R.id.edi_remark);
        // All three buttons go through the onClick switch below.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_restart_select).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        imvBack.setOnClickListener(this);
        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is not attached yet; setData attaches it once the
        // list arrives.
        mGoodsAdapter = new GoodsAdapter(null);
    }

    @Override
    protected void initData() {
        tvTitle.setText("销售订单审核详情");
        shopAddress = getIntent().getStringExtra("shopAddress");
        pkId = getIntent().getStringExtra("pkId");
        fkOrgId = getIntent().getStringExtra("fkOrgId");
        assessState = getIntent().getStringExtra("assessState");
        assessSuggest = getIntent().getStringExtra("assessSuggest");
        tvShopAddress.setText(shopAddress);
        requsetAllotGoodsInfo();
    }

    /**
     * Posts the order key and shop id as request 005038 and renders the parsed list; errors are
     * toasted.
     */
    private void requsetAllotGoodsInfo() {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("pkId", pkId);
        data.put("fkOrgId", fkOrgId);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005038", data),
                "005038",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String response) throws Exception {
                        mInfoList = ParseResponse.getRespList(response, AllotGoodsInfo.class);
                        setData(mInfoList);
                    }


                    @Override
                    public void onError(String requestId, String errorInfo) throws Exception {
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }
    /**
     * Sums speNum into the allocation total and goodsInventory into the stock total, e.g. rows of
     * 2/10 and 3/5 show 5 and 15. It then sets the list on the adapter, attaches the adapter and
     * adds the footer. A null list leaves the screen unchanged, and each count must parse as an
     * integer.
     */
    private void setData(List<AllotGoodsInfo> mInfoList) {
        if (mInfoList != null){
            int allot = 0;
            int repertory = 0;
            for (int i = 0 ; i < mInfoList.size() ; i ++){
                allot = allot + Integer.valueOf(mInfoList.get(i).getSpeNum());
                repertory = repertory + Integer.valueOf(mInfoList.get(i).getGoodsInventory());
            }
            tvAllotNum.setText(""+allot);
            tvRepertoryNum.setText(""+repertory);
            mGoodsAdapter.setNewData(mInfoList);
            rcvGoods.setAdapter(mGoodsAdapter);
            mGoodsAdapter.addFooterView(footerView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.btn_confirm:
                // The footer remark is sent as remark2, separate from the assessSuggest carried in
                // from the previous screen.
                saleOrderVetted(edtRemark.getText().toString());
                break;
            case R.id.btn_cancel:
                finishToActivity();
                break;
            case R.id.btn_restart_select:
                finishToActivity();
                break;
        }
    }
    //销售订单审核
    private void saleOrderVetted(String remark) {
        // Sends the review fields carried from the previous screen, plus the chosen shop id and
        // the footer remark, as request 005005. On success, RESULT_OK is set before closing so the
        // caller can tell the review was saved.
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        data.put("pkId", pkId);
        data.put("assessState", assessState);
        data.put("assessSuggest", assessSuggest);
        data.put("fkOrgId", fkOrgId);
        data.put("remark2", remark);

        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "005005", data),
                "005005",
                className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String response) throws Exception {
                        ToastUtil.showToast("审核完成");
                        setResult(RESULT_OK);
                        SelectAllotShopConfirmActivity.this.finishToActivity();
                    }


                    @Override
                    public void onError(String requestId, String errorInfo) throws Exception {
                        ToastUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    /**
     * Binds each AllotGoodsInfo row to item_allot_goods_info as text: the name, two spec values,
     * the allocation count and the stock count.
     */
    public class GoodsAdapter extends BaseQuickAdapter<AllotGoodsInfo,BaseViewHolder>{


        public GoodsAdapter(@Nullable List<AllotGoodsInfo> data) {
            super(R.layout.item_allot_goods_info,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllotGoodsInfo item) {
            helper.setText(R.id.tv_goods_nmae,item.getGoodsName())
            .setText(R.id.tv_goods_color,item.getSpecval1Name())
            .setText(R.id.tv_goods_measure,item.getSpecval2Name())
            .setText(R.id.tv_allot_num,item.getSpeNum())
            .setText(R.id.tv_repertory_num,item.getGoodsInventory());
        }
    }
}
