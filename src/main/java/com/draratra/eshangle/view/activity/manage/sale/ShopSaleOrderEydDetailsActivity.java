/*
 * Shows one sale order's details, fetched by the "pkId" extra from the launching intent. initView
 * builds a header (bill code, status, receiver, address or pick-up time) and a footer (amounts,
 * times, remark, expand label) around a RecyclerView of goods rows. initListener wires the expand
 * label and row taps. initData starts the request, and the success callback fills every view
 * through updateUI. Lists longer than three goods start collapsed to three rows; tapping a row
 * opens that goods item's detail page.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.adapter.ShopOrderEydDetailsAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 销售单详情
 */
public class ShopSaleOrderEydDetailsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Footer label that toggles between the first three goods and the full list; its own text is
     * the only record of which state is shown.
     */
    private TextView tvExpand;

    /**
     * Order key read from the intent in initData and sent as the request's parameter.
     */
    private String pkId;
    private Eclound_SaleOrderDetailEnitity response;

    /**
     * Full goods rows from the last response; hideList holds at most the first three of them, and
     * onClick swaps the adapter between the two lists.
     */
    private List<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> goodsList;
    private List<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> hideList;

    /**
     * Footer caption whose text switches between pick-up time and shipping time, depending on the
     * order's pick-up flag.
     */
    private TextView tv_time_of_receipt_text;
    private TextView tv_billCode;
    private TextView tv_statusName;
    private TextView tv_receive_info;
    private TextView tv_addrFullName;

    private TextView tv_orderGoodsNum;
    private TextView tv_orderDisTotalMoney;
    private TextView tv_freight;
    private TextView tv_pay_info;
    private TextView tv_order_time;
    private TextView tv_payment_time;
    private TextView tv_delivery_time;
    private TextView tv_time_of_receipt;
    private TextView tv_remark;

    private ShopOrderEydDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_sale_order_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("订单详情");
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_shop_sale_order_eyd_details, null);
        tv_billCode = headerView.findViewById(R.id.tv_billCode);
        tv_statusName = headerView.findViewById(R.id.tv_statusName);
        tv_receive_info = headerView.findViewById(R.id.tv_receive_info);
        tv_addrFullName = headerView.findViewById(R.id.tv_addrFullName);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_shop_sale_order_eyd_details, null);
        tvExpand = footerView.findViewById(R.id.tv_expand);
        tv_orderGoodsNum = footerView.findViewById(R.id.tv_orderGoodsNum);
        tv_orderDisTotalMoney = footerView.findViewById(R.id.tv_orderDisTotalMoney);
        tv_freight = footerView.findViewById(R.id.tv_freight);
        tv_pay_info = footerView.findViewById(R.id.tv_pay_info);
        tv_order_time = footerView.findViewById(R.id.tv_order_time);
        tv_payment_time = footerView.findViewById(R.id.tv_payment_time);
        tv_delivery_time = footerView.findViewById(R.id.tv_delivery_time);
        tv_time_of_receipt = footerView.findViewById(R.id.tv_time_of_receipt);
        tv_time_of_receipt_text = footerView.findViewById(R.id.tv_time_of_receipt_text);
        tv_remark = footerView.findViewById(R.id.tv_remark);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data; rows arrive only after the detail request succeeds, while the
        // header and footer added below frame them.
        mAdapter = new ShopOrderEydDetailsAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
    }

    @Override
    protected void initListener() {
        tvExpand.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        pkId = getIntent().getStringExtra("pkId");
        getDetail();
    }

    /**
     * Sends request code 2001002 with the order key. Success parses the body and fills the screen,
     * an error toasts the server message, and a failure shows nothing.
     */
    private void getDetail() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("pkId", pkId);
        param = RequestParamsManager.addParams(className, "2001002", param);
        RequestManager.reqAPI(this, param, "2001002", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String data_code, String data_str) throws Exception {
                        // Kept in the field as well as passed on; a null parse result leaves the
                        // screen unchanged because updateUI returns early.
                        response = ParseResponse.getRespObj(data_str, Eclound_SaleOrderDetailEnitity.class);
                        updateUI(response);
                    }

                    @Override
                    public void onError(String error_code, String error_msg) throws Exception {
                        ToastUtil.showToast(error_msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    private void updateUI(Eclound_SaleOrderDetailEnitity response) {
        if (response == null) {
            return;
        }

        setAdapterData(response);

        tv_billCode.setText(response.getBillCode());
        tv_statusName.setText(response.getStatusName());
        tv_receive_info.setText(response.getMemberReciever() + " " + response.getRecieverPhone());
        // A pick-up flag of "1" means the buyer collects the goods: the address line shows the
        // booked pick-up time and the caption reads pick-up time. Any other value, including null,
        // takes the delivery branch with the full address.
        if ("1".equals(response.getPickUp())){
            tv_addrFullName.setText("预约提货时间："+response.getPickUpTime());
            tv_time_of_receipt_text.setText("提货时间");
        }else {
            tv_addrFullName.setText(response.getAddrFullName());
            tv_time_of_receipt_text.setText("发货时间");
        }

        tv_orderGoodsNum.setText(response.getOrderGoodsNum());
        tv_orderDisTotalMoney.setText("￥" + response.getOrderAmount());
        tv_freight.setText("￥" + response.getShipMoney());
        tv_pay_info.setText(response.getPayListName());
        tv_order_time.setText(response.getCreateTime());
        tv_payment_time.setText(response.getPayTime());
        tv_delivery_time.setText(response.getSendTime());
        tv_time_of_receipt.setText(response.getConfirmTime());
        tv_remark.setText(response.getRemark());
    }

    /**
     * Collapses long lists. With five rows, hideList gets rows 0 to 2, the expand label shows, and
     * only those three display. With three or fewer rows, or a null list, the label is hidden and
     * the whole list goes to the adapter.
     */
    private void setAdapterData(Eclound_SaleOrderDetailEnitity response) {
        goodsList = response.getRows();
        hideList = new ArrayList<>();

        if (goodsList != null && goodsList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                hideList.add(goodsList.get(i));
            }

            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("查看剩余商品∨");
            mAdapter.setNewData(hideList);
        } else {
            tvExpand.setVisibility(View.GONE);
            mAdapter.setNewData(goodsList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity item =
                (Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity) adapter.getItem(position);
        // Taps that resolve to no goods row are ignored.
        if (item == null) {
            return;
        }

        // Opens the goods detail page for the tapped row, using its goods id, main image and name.
        startToGoodsDetail(item.getFkGoodsId(), item.getGoodsMainImgSrc(), item.getGoodsName(), item.getGoodsName(), "0");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // While the label contains "查看剩余" the list is collapsed, so a tap shows every goodsList
        // row and relabels it for collapsing; otherwise hideList's three rows return. Changing
        // either label string without this check breaks the toggle.
        if (v.getId() == R.id.tv_expand) {
            if (tvExpand.getText().toString().contains("查看剩余")) {
                tvExpand.setText("收起 ∧");
                mAdapter.setNewData(goodsList);
            } else {
                tvExpand.setText("查看剩余商品∨");
                mAdapter.setNewData(hideList);
            }
        }
    }
}
