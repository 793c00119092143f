/*
 * Binds sale return orders through BaseQuickAdapter into the same item layout as the sale order
 * list, filling bill code, buyer, creation time, total money and goods count. Unlike the sale
 * order list, it sets no return button or allocation icon, and the constructor fixes the layout.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSaleReturnOrderListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

/**
 * <销售退货>
 */

public class SaleOrderListItemReturnAdapter extends BaseQuickAdapter<ResSaleReturnOrderListEnitity, BaseViewHolder> {
    public SaleOrderListItemReturnAdapter(@Nullable List<ResSaleReturnOrderListEnitity> data) {
        // Passing the layout id to the base class lets it inflate rows itself; the data list may
        // be null.
        super(R.layout.layout_manage_item_sale_order,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSaleReturnOrderListEnitity item) {
        TextView tvLeftFirst = (TextView) helper.getView(R.id.tvLeftFirst);
        tvLeftFirst.setText(item.getBillCode());
        TextView tvLeftTwo = (TextView) helper.getView(R.id.tvLeftTwo);
        tvLeftTwo.setText(item.getBuyerName());
        TextView tvLeftThree = (TextView) helper.getView(R.id.tvLeftThree);
        tvLeftThree.setText(item.getCreateTime());
        tvLeftThree.setVisibility(View.VISIBLE);

        //订单总额
        ColorTextView tvColorLeft = (ColorTextView) helper.getView(R.id.tvRightFirst);
        tvColorLeft.setInitText("金额:");

        // Labels stay plain and the values are added in the orange resource color, e.g. 金额: then
        // ￥58.00.
        tvColorLeft.addColorText("￥"+item.getOrderDisTotalMoney(), ResUtil.getColor(R.color.com_orange));
        //订单总量
        ColorTextView tvColorNumber = (ColorTextView) helper.getView(R.id.tvRightTwo);
        tvColorNumber.setInitText("数量:");
        tvColorNumber.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));
    }
}
