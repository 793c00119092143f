/*
 * Binds gift spec rows into list items, showing image, name, style number and the two spec value
 * names, and marking the select icon from isActGift. Taps on each item's container go to the
 * hosting Context, which is used as the click listener. The row object is stored as that
 * container's tag, so the handler can read which gift was tapped.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.TerSaleSelectGiftEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class NewSelectGiftAdapter extends BaseCommonAdapter<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> {
    private View.OnClickListener onClickListener;

    public NewSelectGiftAdapter(Context mContext, List<TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
        // The Context passed in must implement View.OnClickListener; otherwise this cast throws
        // ClassCastException while the adapter is being built.
        onClickListener = (View.OnClickListener) mContext;
    }

    @Override
    public void convert(ViewHolder holder, final TerSaleSelectGiftEnitity.SaleActFavTermssRows.GiftGoodsSpecsRows item) {
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvGoodsName =  holder.getView(R.id.tvGoodsName);
        TextView tvStyleNum =  holder.getView(R.id.tvStyleNum);
        TextView tvSpce = holder.getView(R.id.tvSpce);
        ImageView imvSelect = holder.getView(R.id.imvSelect);
        RelativeLayout rlMainGoods = holder.getView(R.id.rlMainGoods);
        ImageView imvActivityTag = holder.getView(R.id.imvActivityTag);
        imvActivityTag.setVisibility(View.GONE);
        // Both branches set the selected state because item views are recycled, and a reused view
        // would otherwise keep the previous row's selection.
        if (item.isActGift()){
            imvSelect.setSelected(true);
        }else {
            imvSelect.setSelected(false);
        }
        rlMainGoods.setTag(item);
        GlideUtils.loadImage(mContext,item.getSpecgdsImgSrc(),imvGoods);
        tvGoodsName.setText(item.getGoodsName());
        tvStyleNum.setText(item.getStyleNum()+"");
        // The two names are joined with no separator, and a null name is appended as the text
        // "null".
        tvSpce.setText(item.getSpecval1Name()+item.getSpecval2Name());
        rlMainGoods.setOnClickListener(onClickListener);
    }
}
