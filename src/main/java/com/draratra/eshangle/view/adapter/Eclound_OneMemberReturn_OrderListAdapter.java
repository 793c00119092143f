/*
 * Binds one row of a member's return-order list, using the same entity type as the order list. It
 * shows the order code, amount, goods count, time, cancel reason and review state text. Every
 * field except the amount is written only when non-empty, while an empty amount clears its view.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_OneMemberOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_OneMemberReturn_OrderListAdapter extends BaseCommonAdapter<Eclound_OneMemberOrderListEnitity> {

    public Eclound_OneMemberReturn_OrderListAdapter(Context context, List<Eclound_OneMemberOrderListEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Eclound_OneMemberOrderListEnitity entity) {

        //本页控件
        TextView tv_ordercode = (TextView) holder.getView(R.id.tv_orderCode);
        TextView tv_saleState = (TextView) holder.getView(R.id.tv_saleState);
        TextView tv_notOutStockNum = (TextView) holder.getView(R.id.tv_notOutStockNum);
        TextView tv_saleTotalPrice = (TextView) holder.getView(R.id.tv_saleTotalPrice);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_returnReson = (TextView) holder.getView(R.id.tv_returnReson);

        //实体获取控件内容
        String billCode = entity.getBillCode();
        String goodsNum = entity.getOrderGoodsNum();
        String orderAmount = entity.getOrderAmount();
        String orderStatus = entity.getOrderStatus();
        // The status column shows assessState as plain text; it does not map an order status code.
        String assessState = entity.getAssessState();
        String createtTime = entity.getCreateTime();
        String cancelReason = entity.getCancelReason();

        //设置控件内容
        if(!"".equals(billCode)){
            tv_ordercode.setText(billCode);
        }
        // Unlike the other fields, an empty amount clears the view. A value such as "30" shows as
        // "￥30".
        if(!"".equals(orderAmount)){
            tv_saleTotalPrice.setText("￥"+orderAmount);
        }else{
            tv_saleTotalPrice.setText("");
        }
        if(!"".equals(createtTime)){
            tv_time.setText(createtTime);
        }
        if(!"".equals(goodsNum)){
            tv_notOutStockNum.setText(goodsNum);
        }
        // The cancel reason goes into the return-reason view.
        if(!"".equals(cancelReason)){
            tv_returnReson.setText(cancelReason);
        }
        if(!"".equals(assessState)){
            tv_saleState.setText(assessState);
        }
    }
}
