/*
 * Binds purchasable goods into the item_rigth_goods layout: name, style number, purchase price,
 * retail price, inventory, selected count and photo. The photo is registered through
 * addOnClickListener, so its taps reach the adapter's child-click listener rather than being
 * handled here. Empty or placeholder values hide or blank the matching views.
 */
package com.draratra.eshangle.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class PurRightGoodsAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {
    public PurRightGoodsAdapter(@Nullable List<RightGoodsEntity.RowsBean> data) {
        super(R.layout.item_rigth_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightGoodsEntity.RowsBean item) {
        helper.setText(R.id.tv_name, item.getGoodsName()).setText(R.id.tv_style, item.getGoodsStyleNum())
                .setText(R.id.tv_new_pic, "￥" + item.getPurPrice())   //批发价
                .addOnClickListener(R.id.iv_photo);
        // 零售价
        if ("--".equals(item.getTagPrice()) || "-".equals(item.getTagPrice()) || "0.00".equals(item.getTagPrice())) {
            helper.setText(R.id.tv_old_pic,"");
        }else{
            helper.setText(R.id.tv_old_pic, "￥" + item.getTagPrice());   //零售价
        }

        //库存
        if(StringUtil.isEmpty(item.getUpGoodsInventory())){
            // INVISIBLE keeps the inventory slot's space, so the layout does not shift, unlike
            // GONE for the count below.
            helper.getView(R.id.tv_num).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num, "库存:" + item.getUpGoodsInventory());
        }

        if (StringUtil.isEmpty(item.getGoodsNum())){
            helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
        }else{
            helper.setText(R.id.tv_all_num, item.getGoodsNum()+"件");
            helper.getView(R.id.tv_all_num).setVisibility(View.VISIBLE);
            // A count of zero is hidden like an empty one: "0" hides the view and "3" shows "3件".
            // Integer.valueOf throws NumberFormatException for text such as "1.5".
            if (Integer.valueOf(item.getGoodsNum())==0){
                helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
            }

        }

        // The goods image is preferred, and the main image is the fallback when it is empty.
        if(TextUtils.isEmpty(item.getGoodsImgSrc())){
            GlideUtils.loadImage(mContext, item.getMainImgSrc(),(ImageView) helper.getView(R.id.iv_photo));
        }else{
            GlideUtils.loadImage(mContext, item.getGoodsImgSrc(),(ImageView) helper.getView(R.id.iv_photo));
        }

    }
}
