/*
 * Binds one goods row for selection. Name, style number, inventory and sale price are copied into
 * text views, and the main image is loaded through GlideUtils. Every text field is written on each
 * bind, so a recycled row does not keep text from an earlier item.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.EcloundSelectGoodListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class EcloundSelectGoodListAdapter extends BaseCommonAdapter<EcloundSelectGoodListEnitity> {

    public EcloundSelectGoodListAdapter(Context context, List<EcloundSelectGoodListEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EcloundSelectGoodListEnitity entity) {
        ImageView imageview = (ImageView) holder.getView(R.id.imvGoods);
        TextView goodname = (TextView) holder.getView(R.id.tv_googName);
        TextView styleNum = (TextView) holder.getView(R.id.tv_kuanhao);
        TextView kucun = (TextView) holder.getView(R.id.tv_kucun);
        TextView salePrice = (TextView) holder.getView(R.id.tv_salePrice);

        goodname.setText(entity.getGoodsName());
        styleNum.setText(entity.getStyleNum());
        kucun.setText(entity.getGoodsInventory());
        salePrice.setText(entity.getGoodsSalePrice());
        // mContext comes from BaseCommonAdapter, and the entity's image address is passed
        // unchanged.
        GlideUtils.loadImage(mContext, entity.getMainImgSrc(), imageview);

    }
}
