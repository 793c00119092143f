/*
 * Binds goods entries of the other order detail entity into the same item_shop_settlement row
 * layout as the retail order adapter, in the same way. The price comes from the spec goods sale
 * price. The present flag is a string, so the switch matches it by equals.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderDetailEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * 零售--订单--物品 SKU信息
 */

public class ShopOrderEydDetailsAdapter extends BaseQuickAdapter<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity, BaseViewHolder> {

    public ShopOrderEydDetailsAdapter(List<Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity> data) {
        super(R.layout.item_shop_settlement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Eclound_SaleOrderDetailEnitity.Eclound_SaleOrderDetail_GoodsEnitity item) {

        GlideUtils.loadImage(mContext, item.getGoodsMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));

        // As in the sibling adapter, "Red" plus "XL" gives "RedXL" with no space, and a quantity
        // of 2 shows as "x2".
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getSpecval1Name() + item.getSpecval2Name())
                .setText(R.id.tv_num, "x" + item.getSpecgdsNum())
                .setText(R.id.tv_price, "￥" + item.getSpecgdsSalePrice());

        ImageView imgComplimentary = (ImageView) helper.getView(R.id.img_complimentary);

        // "0" hides the complimentary badge, and "1" or "2" shows it. Text such as "01" or " 1"
        // matches no case and leaves the badge as the reused row had it.
        switch (item.getIsPresent()) {
            case "0":
                imgComplimentary.setVisibility(View.GONE);
                break;
            case "1":
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
            case "2":
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
        }
    }
}
