/*
 * Fills rows of vetted return orders with the same fields and the same item layout as the vetted
 * sale order list. It shows total money, date, bill code, buyer and quantity. It never touches the
 * allocation status image in that layout.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderVettedEnitity;
import com.draratra.ey.app.R;

import java.util.List;

/**
 * @functon: 已审核
 */
public class SaleOrderListVettedReturnAdapter extends BaseQuickAdapter<ResSaleOrderVettedEnitity, BaseViewHolder> {
    /**
     * This reuses the vetted-order row layout, so the view IDs below must exist in it.
     */
    public SaleOrderListVettedReturnAdapter(@Nullable List<ResSaleOrderVettedEnitity> data) {
        super(R.layout.layout_manage_item_sale_order_vetted, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ResSaleOrderVettedEnitity item) {
        TextView tv1=helper.getView(R.id.lmisov_sum_price); //总金额
        TextView tv2=helper.getView(R.id.lmisov_date); //时间
        TextView tv3=helper.getView(R.id.lmisov_order_code); //订单编号
        TextView tv4=helper.getView(R.id.lmisov_client_name); //客户名称
        TextView tv5=helper.getView(R.id.lmisov_amount);//数量

        // The money string is parsed as a float and shown with two decimals, so "99" becomes
        // "¥99.00".
        tv1.setText("¥"+String.format("%.2f",Float.parseFloat(item.getOrderDisTotalMoney())));
        // The creation time is cut at the first space, so only its leading date part is shown.
        if(item.getCreateTime()!= null && item.getCreateTime().split(" ")!=null)   tv2.setText(item.getCreateTime().split(" ")[0]);
        tv3.setText(item.getBillCode());
        tv4.setText(item.getBuyerName());
        tv5.setText("数量："+item.getOrderGoodsNum());
    }
}
