/*
 * Binds stock-check profit and loss orders: order code, warehouse name, profit money and loss
 * money, plus an icon chosen from two drawables. The row's item is stored as the tag of the icon
 * container, and the listener given to the constructor is attached to it. A single caller-owned
 * click handler can then read the clicked order back from the view's tag.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.FinProfitLossListResEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class FinProfitLossListAdapter extends BaseCommonAdapter<FinProfitLossListResEnitity> {

    private final View.OnClickListener onclick;
    /**
     * This is the check state supplied by the caller. Values 2 and 5 force the fixed_ic_go
     * drawable on every row, whatever the order's own statuses are.
     */
    private int index;

    public FinProfitLossListAdapter(Context context, List<FinProfitLossListResEnitity> data, int layoutId, int checkState, View.OnClickListener onClickListener) {
        super(context, data, layoutId);
        onclick = onClickListener;
        this.index = checkState;
    }


    @Override
    public void convert(ViewHolder holder, FinProfitLossListResEnitity item) {
        TextView tvOrderNum = holder.getView(R.id.tv_panDianOrderNum);
        TextView tvStorageName = holder.getView(R.id.tv_storageName);
        TextView tvProfitMoney = holder.getView(R.id.tv_panyingJinEr);
        TextView tvLossMoney = holder.getView(R.id.tv_pankuiJinEr);

        ImageView ivDeal = holder.getView(R.id.iv_deal);
        LinearLayout liIv = holder.getView(R.id.li_iv);

        tvOrderNum.setText(item.getOrderCode());
        tvStorageName.setText(item.getFkWarehouseName());
        tvProfitMoney.setText(item.getOrderProfitMoney());
        tvLossMoney.setText(item.getOrderLossMoney());

        int orderProfitStatus = item.getOrderProfitStatus();
        int orderLossStatus = item.getOrderLossStatus();
        // The fixed_ic_go drawable is used for voided (作废) orders or when index is 2 or 5.
        // Otherwise the point drawable appears when either status is 0, so profit 1 with loss 0
        // gives point, and fixed_ic_go appears only when both statuses are non-zero.
        if ("作废".equals(item.getScheckState()) || index == 5 || index == 2) {
            ivDeal.setImageResource(R.drawable.fixed_ic_go);
        } else {
            if (orderProfitStatus == 0 || orderLossStatus == 0) {
                ivDeal.setImageResource(R.drawable.point);
            } else {
                ivDeal.setImageResource(R.drawable.fixed_ic_go);
            }
        }

        // The tag is set on every bind so that a recycled container always hands the listener the
        // row's current item, not one from an earlier position.
        liIv.setTag(item);
        liIv.setOnClickListener(onclick);
    }
}
