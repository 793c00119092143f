/*
 * Binds one row of a single member's order list: order code, amount, goods count, creation time
 * and a status label. Each field is written only when its value is non-empty. An empty value
 * leaves whatever text the view already holds.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.Eclound_OneMemberOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_OneMemberOrderListAdapter extends BaseCommonAdapter<Eclound_OneMemberOrderListEnitity> {

    public Eclound_OneMemberOrderListAdapter(Context context, List<Eclound_OneMemberOrderListEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Eclound_OneMemberOrderListEnitity entity) {

        //本页控件
        TextView tv_memberName = (TextView) holder.getView(R.id.tv_memberName);
        TextView tv_ordercode = (TextView) holder.getView(R.id.tv_orderCode);
        TextView tv_saleState = (TextView) holder.getView(R.id.tv_saleState);
        TextView tv_notOutStockNum = (TextView) holder.getView(R.id.tv_notOutStockNum);
        TextView tv_saleTotalPrice = (TextView) holder.getView(R.id.tv_saleTotalPrice);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        //实体获取控件内容
        String billCode = entity.getBillCode();
        String goodsNum = entity.getOrderGoodsNum();
        String orderAmount = entity.getOrderAmount();
        String orderStatus = entity.getOrderStatus();
        String createtTime = entity.getCreateTime();

        //设置控件内容
        if(!"".equals(billCode)){
            tv_ordercode.setText(billCode);
        }
        // The amount gets a ￥ prefix, so "59.00" shows as "￥59.00".
        if(!"".equals(orderAmount)){
            tv_saleTotalPrice.setText("￥"+orderAmount);
        }
        if(!"".equals(createtTime)){
            tv_time.setText(createtTime);
        }
        if(!"".equals(goodsNum)){
            tv_notOutStockNum.setText(goodsNum);
        }
        // Codes are compared as strings, so "2" shows 已发货. A code outside the five checked below,
        // such as "4", leaves the label unchanged. The checks are separate ifs, but at most one
        // can match.
        if(!"".equals(orderStatus)){
            if("0".equals(orderStatus)){
                //订单状态是0,1,2,3,-1  0待付款，1待发货，2已发货，3已完成,-1失效
                tv_saleState.setText("待付款");
            }
            if("1".equals(orderStatus)){
                //订单状态是0,1,2,3,-1  0待付款，1待发货，2已发货，3已完成,-1失效
                tv_saleState.setText("待发货");
            }
            if("2".equals(orderStatus)){
                //订单状态是0,1,2,3,-1  0待付款，1待发货，2已发货，3已完成,-1失效
                tv_saleState.setText("已发货");
            }
            if("3".equals(orderStatus)){
                //订单状态是0,1,2,3,-1  0待付款，1待发货，2已发货，3已完成,-1失效
                tv_saleState.setText("已完成");
            }
            if("-1".equals(orderStatus)){
                //订单状态是0,1,2,3,-1  0待付款，1待发货，2已发货，3已完成,-1失效
                tv_saleState.setText("失效");
            }

        }

    }
}
