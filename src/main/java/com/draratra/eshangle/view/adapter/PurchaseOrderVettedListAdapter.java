/*
 * Binds approved purchase order rows to the shared purchase order list layout. Supplier, bill code
 * and creation time go on the left, and the discounted total and goods count go on the right. The
 * third right-hand view is hidden on every bind, so the count sits in the second slot instead.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderVettedListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

public class PurchaseOrderVettedListAdapter extends BaseQuickAdapter<ResPurchaseOrderVettedListEnitity, BaseViewHolder> {
    public PurchaseOrderVettedListAdapter(@Nullable List<ResPurchaseOrderVettedListEnitity> data) {
        super(R.layout.layout_manage_item_purchase_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPurchaseOrderVettedListEnitity item) {
        TextView tvLeftFirst = (TextView) helper.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo = (TextView) helper.getView(R.id.tvLeftTwo);
        TextView tvLeftThree = (TextView) helper.getView(R.id.tvLeftThree);

        ColorTextView tvRightFirst = (ColorTextView) helper.getView(R.id.tvRightFirst);
        ColorTextView tvRightTwo = (ColorTextView) helper.getView(R.id.tvRightTwo);
        View tvRightThree = helper.getView(R.id.tvRightThree);
        // Hidden unconditionally because this screen shows only two right-hand values.
        tvRightThree.setVisibility(View.GONE);

        tvLeftFirst.setText(item.getSupplierName());
        tvLeftTwo.setText(item.getBillCode());
        tvLeftThree.setText(item.getCreateTime());

        // In this adapter the first right slot holds the total, prefixed with the yuan sign.
        tvRightFirst.setText("￥" + item.getOrderDisTotalMoney());

        tvRightTwo.setInitText("数量:");
        tvRightTwo.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));
    }
}
