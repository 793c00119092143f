/*
 * Fills rows of retail goods that can be picked as gifts. Each row shows the image, name, style
 * number and spec. Its selection icon is lit when the item is already an activity gift. Tapping
 * the icon goes to the context the adapter was built with. That listener finds the tapped goods
 * through the item stored in the icon's tag.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class SelectGiftAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListEnitity> {

    private View.OnClickListener onClickListener;

    public SelectGiftAdapter(Context context, List<ResSelecRetailGoodsListEnitity> mDatas, int resourceId) {
        super(context, mDatas, resourceId);
        // The context must also be a View.OnClickListener, or this cast throws ClassCastException
        // when the adapter is created.
        onClickListener = (View.OnClickListener)context;

    }

    @Override
    public void convert(ViewHolder holder, ResSelecRetailGoodsListEnitity enitity) {

        ImageView imvGoods = (ImageView) holder.getView(R.id.imvGoods);
        TextView tvGoodsName = (TextView) holder.getView(R.id.tvGoodsName);
        TextView tvStyleNum = (TextView) holder.getView(R.id.tvStyleNum);
        TextView tvSpce = (TextView) holder.getView(R.id.tvSpce);
        ImageView imvSelect = holder.getView(R.id.imvSelect);
        ImageView imvActivityTag = holder.getView(R.id.imvActivityTag);
        // The activity tag image is hidden for every row in this list.
        imvActivityTag.setVisibility(View.GONE);
        if(enitity.isActGift()){
            imvSelect.setSelected(true);
        }else{
            imvSelect.setSelected(false);
        }
        // The icon carries its row's current item, so the shared click listener can tell which
        // goods was tapped.
        imvSelect.setTag(enitity);

        GlideUtils.loadImage(mContext,enitity.getSpecgdsImgSrc(),imvGoods);
        tvGoodsName.setText(enitity.getGoodsName());
        tvStyleNum.setText(""+enitity.getGoodsStyleNum());
        tvSpce.setText(enitity.getSpecval1Name()+enitity.getSpecval2Name());

        // 点击效果系统还是传了过来
        imvSelect.setOnClickListener(onClickListener);
    }


}
