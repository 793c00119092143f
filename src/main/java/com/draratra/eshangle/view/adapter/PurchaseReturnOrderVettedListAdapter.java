/*
 * Binds approved purchase return order rows to the same list layout used for approved purchase
 * orders. The left and right fields are the same, and the third right slot is hidden. In addition,
 * a status icon is picked from the allocation state string, using the same codes and drawables as
 * the purchase order list. Any other code hides the icon.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderVettedListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

public class PurchaseReturnOrderVettedListAdapter extends BaseQuickAdapter<ResPurchaseReturnOrderVettedListEnitity, BaseViewHolder> {
    public PurchaseReturnOrderVettedListAdapter(@Nullable List<ResPurchaseReturnOrderVettedListEnitity> data) {
        super(R.layout.layout_manage_item_purchase_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPurchaseReturnOrderVettedListEnitity item) {
        TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
        TextView tvLeftThree = helper.getView(R.id.tvLeftThree);

        ColorTextView tvRightFirst = helper.getView(R.id.tvRightFirst);
        ColorTextView tvRightTwo = helper.getView(R.id.tvRightTwo);
        View tvRightThree = helper.getView(R.id.tvRightThree);
        // Hidden on every bind, so the count moves to the second right slot.
        tvRightThree.setVisibility(View.GONE);

        tvLeftFirst.setText(item.getSupplierName());
        tvLeftTwo.setText(item.getBillCode());
        tvLeftThree.setText(item.getCreateTime());

        tvRightFirst.setText("￥" + item.getOrderDisTotalMoney());

        tvRightTwo.setInitText("数量:");
        tvRightTwo.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));

        ImageView imgStatus = (ImageView) helper.getView(R.id.img_allot_purchase_status);
        // Made visible first, because the default branch hides it and a recycled holder may still
        // be hidden from an earlier row.
        imgStatus.setVisibility(View.VISIBLE);
        // For example, state "3" shows icon_zhongduan, while "0" or "6" falls to default and hides
        // the icon.
        switch (item.getAllocationState()) {
            case "-1":
                imgStatus.setImageResource(R.drawable.icon_yiquxiao);
                break;
            case "1":
                imgStatus.setImageResource(R.drawable.icon_weichuli);
                break;
            case "2":
                imgStatus.setImageResource(R.drawable.icon_yichuli);
                break;
            case "3":
                imgStatus.setImageResource(R.drawable.icon_zhongduan);
                break;
            case "4":
                imgStatus.setImageResource(R.drawable.icon_diaobozhong);
                break;
            case "5":
                imgStatus.setImageResource(R.drawable.icon_yiwancheng);
                break;
            default:
                imgStatus.setVisibility(View.GONE);
                break;
        }
    }
}
