/*
 * Looks up a sales order by a code and shows either the order's details or a failure panel. The
 * code comes from the "code" intent extra at start, from the scan screen through onActivityResult,
 * or from text typed into edi_order_code. Each of these paths ends in getWriteOff, which calls API
 * "005040". When indicate is 1, the response fills a RecyclerView whose header and footer carry
 * order fields and whose rows are the order's line items. The last parsed response is kept in
 * writeOffEntity, and the member row reads it to open the buyer's detail screen.
 */
package com.draratra.eshangle.view.activity.write_off;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.WriteOffEntity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.stock.NewScanActivity;
import com.draratra.eshangle.view.activity.mine.Mine_MemberDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.List;
import java.util.WeakHashMap;

public class WriteOffActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private WriteOffSuccessAdapter mAdapter;
    /**
     * Holds the last response from getWriteOff and is replaced on every success callback,
     * including a null parse or an indicate-0 result; the member-row click does nothing while it
     * is null.
     */
    private WriteOffEntity writeOffEntity;

    private TextView tv_order_code;
    private TextView tv_order_status;
    private TextView tv_member;
    private TextView tv_sale_time;
    private RelativeLayout rl_member;
    private TextView tv_total_amount;
    private TextView tv_total_number;
    private TextView tv_pay_info;
    private TextView tv_remark;

    private LinearLayout linear_write_off_failure;
    private EditText edi_order_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done during the base class's
        // onCreate can already find these views.
        setContentView(R.layout.activity_write_off);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售订单");

        imvRight.setVisibility(View.VISIBLE);
        imvRight.setImageResource(R.drawable.icon_saoma_xiao);

        //header
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_write_off_success, null);
        tv_order_code = headerView.findViewById(R.id.tv_order_code);
        tv_order_status = headerView.findViewById(R.id.tv_order_status);
        tv_member = headerView.findViewById(R.id.tv_member);
        tv_sale_time = headerView.findViewById(R.id.tv_sale_time);
        rl_member = headerView.findViewById(R.id.rl_member);

        //footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_write_off_success, null);
        tv_total_amount = footerView.findViewById(R.id.tv_total_amount);
        tv_total_number = footerView.findViewById(R.id.tv_total_number);
        tv_pay_info = footerView.findViewById(R.id.tv_pay_info);
        tv_remark = footerView.findViewById(R.id.tv_remark);

        mRecyclerView = (RecyclerView) findViewById(R.id.recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; updateUI supplies the line items through setNewData once a
        // successful response arrives.
        mAdapter = new WriteOffSuccessAdapter(null);
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mAdapter);

        linear_write_off_failure = (LinearLayout) findViewById(R.id.linear_write_off_failure);
        edi_order_code = findViewById(R.id.edi_order_code);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_verification).setOnClickListener(this);
        rl_member.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the extra is absent, getStringExtra returns null and that null is sent as the
        // keyword.
        getWriteOff(getIntent().getStringExtra("code"));
    }

    private void getWriteOff(String code) {
        // The code goes in as "keyword", and RequestParamsManager wraps it under the same API id
        // "005040" that is passed to reqAPI.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("keyword", code);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "005040", map),
                "005040", className, false, new NetStatusListener() {
                    @Override
                    public void onSuccess(String apiId, String result) throws Exception {
                        writeOffEntity = ParseResponse.getRespObj(result, WriteOffEntity.class);
                        if (writeOffEntity == null) return;
                        // Only indicate 0 and 1 change the screen; any other value leaves the
                        // previous view as it was, while writeOffEntity already holds the new
                        // response.
                        switch (writeOffEntity.getIndicate()) {
                            case 0: //失败
                                mRecyclerView.setVisibility(View.GONE);
                                linear_write_off_failure.setVisibility(View.VISIBLE);
                                break;
                            case 1: //成功
                                mRecyclerView.setVisibility(View.VISIBLE);
                                linear_write_off_failure.setVisibility(View.GONE);
                                updateUI(writeOffEntity);
                                break;
                        }
                    }

                    // Nothing is shown on failure, so the screen keeps whatever state it had.
                    @Override
                    public void onFailure() throws Exception {

                    }

                    @Override
                    public void onError(String errNo, String errMsg) throws Exception {
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    private void updateUI(WriteOffEntity writeOffEntity) {
        // setNewData replaces all rows, so a second lookup never mixes its line items with those
        // of the previous order.
        mAdapter.setNewData(writeOffEntity.getSaleOrderDetails());

        tv_order_code.setText("订单号：" + writeOffEntity.getBillCode());
        tv_order_status.setText(writeOffEntity.getStatusName());
        // Buyer name and phone share one line, joined by a slash.
        tv_member.setText(writeOffEntity.getBuyerName() + "/" + writeOffEntity.getTelephone());
        tv_sale_time.setText(writeOffEntity.getServiceTime());
        tv_total_amount.setText("￥" + writeOffEntity.getOrderDisTotalMoney());
        tv_total_number.setText(writeOffEntity.getOrderGoodsNum());
        tv_pay_info.setText(writeOffEntity.getPaytype());
        tv_remark.setText(writeOffEntity.getRemark());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvRight:
                // 0X100 is the request code that onActivityResult matches when it reads the
                // scanned code.
                startToActivityForResult(NewScanActivity.class, 0X100);
                break;
            case R.id.tv_verification:
                String code = edi_order_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入付款码");
                    return;
                }
                // The field is cleared right after the request is sent and before any response
                // arrives, so a failed lookup also leaves the input empty.
                getWriteOff(code);
                edi_order_code.setText("");
                break;
            case R.id.rl_member:
                if (writeOffEntity == null)
                    return;
                // Both source and buyer id must be non-empty; otherwise the tap is ignored.
                if (TextUtils.isEmpty(writeOffEntity.getSource()) || TextUtils.isEmpty(writeOffEntity.getBuyerPkId()))
                    return;
                // Both branches open the same detail screen with the buyer id; only the
                // fromEshangle flag differs, true when source is exactly "1" and false for any
                // other value.
                if (writeOffEntity.getSource().equals("1")) {
                    Intent in = new Intent(WriteOffActivity.this, Mine_MemberDetailActivity.class);
                    in.putExtra("memberId", writeOffEntity.getBuyerPkId());
                    in.putExtra("fromEshangle", true);
                    startToActivity(in);
                } else {
                    Intent in = new Intent(WriteOffActivity.this, Mine_MemberDetailActivity.class);
                    in.putExtra("memberId", writeOffEntity.getBuyerPkId());
                    in.putExtra("fromEshangle", false);
                    startToActivity(in);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans are ignored.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0X100:
                String code = data.getStringExtra("code");
                // An empty scan result sends no request.
                if (!TextUtils.isEmpty(code))
                    getWriteOff(code);
                break;
        }
    }

    /**
     * Binds each order line to item_shop_settlement with its image, name, spec text, quantity and
     * unit price.
     */
    private class WriteOffSuccessAdapter extends BaseQuickAdapter<WriteOffEntity.SaleOrderDetailsBean, BaseViewHolder> {

        WriteOffSuccessAdapter(List<WriteOffEntity.SaleOrderDetailsBean> data) {
            super(R.layout.item_shop_settlement, data);
        }

        /**
         * The spec text joins the two spec value names with no separator, so "Red" and "M" show as
         * "RedM"; the quantity gets an "x" prefix and the price a "￥" prefix.
         */
        @Override
        protected void convert(BaseViewHolder helper, WriteOffEntity.SaleOrderDetailsBean item) {
            //商品图片
            GlideUtils.loadImage(mContext, item.getGoodsMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));
            //商品名称
            helper.setText(R.id.tv_name, item.getGoodsName())
                    .setText(R.id.tv_style, item.getSpecval1Name() + item.getSpecval2Name())   //颜色尺码
                    .setText(R.id.tv_num, "x" + item.getSpecgdsNum())
                    .setText(R.id.tv_price, "￥" + item.getSalePrice());
        }
    }
}
