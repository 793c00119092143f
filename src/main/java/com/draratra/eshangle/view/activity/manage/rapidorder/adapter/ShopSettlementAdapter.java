/*
 * Binds each settlement line from a ResSelecRetailGoodsListEnitity: spec image, name, the two spec
 * names joined with no separator, quantity as 'x' plus amount, and price after '￥'.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class ShopSettlementAdapter extends BaseQuickAdapter<ResSelecRetailGoodsListEnitity, BaseViewHolder> {
    public ShopSettlementAdapter(List<ResSelecRetailGoodsListEnitity> datas) {
        super(R.layout.item_shop_settlement, datas);
    }
    @Override
    protected void convert(BaseViewHolder helper, ResSelecRetailGoodsListEnitity item) {
        GlideUtils.loadImage(mContext, item.getSpecgdsImgSrc(), (ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getSpecval1Name() + item.getSpecval2Name())
                .setText(R.id.tv_num, "x"+item.getAmount())
                .setText(R.id.tv_price, "￥"+item.getSalePrice());

        ImageView ivActionIcon = (ImageView) helper.getView(R.id.iv_actionIcon);

        // The activity icon shows only when the item has a non-empty activity list.
        if(item.getSaleActivitys() == null || item.getSaleActivitys().size()==0){
            ivActionIcon.setVisibility(View.GONE);
        }else {
            ivActionIcon.setVisibility(View.VISIBLE);
        }

        ImageView imgComplimentary = (ImageView) helper.getView(R.id.img_complimentary);
        // isPresent '1' shows the gift icon and '0' hides it; any other value keeps the visibility
        // from the holder's previous bind. Entities built by ShopRapidOrderRightAdapter use '0'.
        switch (item.getIsPresent()) {
            case "0":   //非赠品
                imgComplimentary.setVisibility(View.GONE);
                break;
            case "1":   //赠品
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
        }

    }
}
