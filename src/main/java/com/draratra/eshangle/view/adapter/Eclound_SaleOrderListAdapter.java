/*
 * Binds one sale order per list row: member name, bill code, amount with a yuan sign, creation
 * time, goods count, and a status label mapped from a numeric status code. Each field is written
 * only when its string is non-empty, so an empty value leaves the text from the row's previous
 * item.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_SaleOrderListAdapter extends BaseCommonAdapter<Eclound_SaleOrderListEnitity> {
    public Eclound_SaleOrderListAdapter(Context context, List<Eclound_SaleOrderListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Eclound_SaleOrderListEnitity item) {
        TextView tv_memberName = holder.getView(R.id.tv_memberName);
        TextView tv_orderCode = holder.getView(R.id.tv_orderCode);
        TextView tv_saleState = holder.getView(R.id.tv_saleState);
        TextView tv_notOutStockNum = holder.getView(R.id.tv_notOutStockNum);
        TextView tv_saleTotalPrice = holder.getView(R.id.tv_saleTotalPrice);
       TextView tv_time = holder.getView(R.id.tv_time);

        String billCode = item.getBillCode();
        String memberName = item.getMemberName();
        String orderGoodsNum = item.getOrderGoodsNum();
        String orderAmount = item.getOrderAmount(); /* sale order amount */
        String orderStatus = item.getOrderStatus();
        String createTime = item.getCreateTime();

        if (!"".equals(memberName)) {
            tv_memberName.setText(memberName);
        }
        if (!"".equals(billCode)) {
            tv_orderCode.setText(billCode);
        }
        if (!"".equals(orderAmount)) {
            // The amount is prefixed as received and not reformatted, so "128.00" shows "￥128.00"
            // and "128" shows "￥128".
            tv_saleTotalPrice.setText("￥" + orderAmount);
        }
        if (!"".equals(createTime)) {
            tv_time.setText(createTime);
        }
        if (!"".equals(orderGoodsNum)) {
            tv_notOutStockNum.setText(orderGoodsNum);
        }
        // Each of the codes 0 to 4 and -1 maps to one fixed Chinese label, and the order of the
        // checks does not matter because the codes are distinct. Any other non-empty code leaves
        // the label unchanged.
        if (!"".equals(orderStatus)) {/** 订单状态：0待付款1待发货2已发货3已完成4已锁定-1失效*/
            if ("0".equals(orderStatus)) {
                tv_saleState.setText("待付款");
            } else if ("1".equals(orderStatus)) {
                tv_saleState.setText("待发货");
            } else if ("2".equals(orderStatus)) {
                tv_saleState.setText("已发货");
            } else if ("3".equals(orderStatus)) {
                tv_saleState.setText("已完成");
            } else if ("-1".equals(orderStatus)) {
                tv_saleState.setText("失效");
            } else if ("4".equals(orderStatus)) {
                tv_saleState.setText("已锁定");
            }
        }

    }
}
