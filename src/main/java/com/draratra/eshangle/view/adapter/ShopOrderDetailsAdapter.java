/*
 * Binds each retail order line item into the item_shop_settlement row layout through
 * BaseQuickAdapter, which calls convert once per shown item with a reused holder. Each row gets
 * the main image via GlideUtils, the name, both spec names, the quantity and the sale price, and
 * an integer present flag decides whether the complimentary badge shows.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResTerSaleOrderDetailEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * 零售--订单--物品 SKU信息
 */

public class ShopOrderDetailsAdapter extends BaseQuickAdapter<ResTerSaleOrderDetailEnitity.DetailsList, BaseViewHolder> {

    public ShopOrderDetailsAdapter(List<ResTerSaleOrderDetailEnitity.DetailsList> data) {
        // The layout id fixes the row view for every item, and the list is kept by the base
        // adapter and read per position.
        super(R.layout.item_shop_settlement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResTerSaleOrderDetailEnitity.DetailsList item) {

        GlideUtils.loadImage(mContext, item.getGoodsMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));

        // The two spec names are joined with no separator, so "Red" and "XL" show as "RedXL". A
        // quantity of 3 shows as "x3", and the price gets the yen sign in front.
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getSpecval1Name() + item.getSpecval2Name())
                .setText(R.id.tv_num, "x" + item.getSpecgdsNum())
                .setText(R.id.tv_price, "￥" + item.getSalePrice());

        ImageView ivActionIcon = (ImageView) helper.getView(R.id.iv_actionIcon);
        ImageView imgComplimentary = (ImageView) helper.getView(R.id.img_complimentary);

        // Flag 0 hides the badge, and 1 and 2 both show it. Any other value sets nothing, so the
        // badge keeps whatever visibility the reused row last had.
        switch (item.getIsPresent()) {
            case 0:
                imgComplimentary.setVisibility(View.GONE);
                break;
            case 1:
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
        }
    }
}
