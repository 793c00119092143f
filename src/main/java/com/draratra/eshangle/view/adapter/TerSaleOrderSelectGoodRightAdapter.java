/*
 * Binds goods rows for the sales-order goods picker into the item_rigth_goods layout, one RowsBean
 * per row. Each bind sets name, style number, stock and sale price, and registers photo and find
 * taps as child clicks. It then decides which optional views show: the find button, the
 * struck-through tag price and the goods-count badge. All of this runs again on every bind, so the
 * show and hide branches must reset what a recycled row kept.
 */
package com.draratra.eshangle.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.TerSaleOrderSelectGoodRightGoodEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class TerSaleOrderSelectGoodRightAdapter extends BaseQuickAdapter<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean, BaseViewHolder> {
    public TerSaleOrderSelectGoodRightAdapter(List<TerSaleOrderSelectGoodRightGoodEnitity.RowsBean> data) {
        super(R.layout.item_rigth_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TerSaleOrderSelectGoodRightGoodEnitity.RowsBean item) {
        // Stock gets a text label prefix and the sale price a yuan sign. Registering iv_photo and
        // find as child clicks sends those taps to the item-child click listener set by whoever
        // owns this adapter.
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum())
                .setText(R.id.tv_num, "库存:"+item.getSpecgdsInventory())
                .setText(R.id.tv_new_pic, "￥" + item.getSalePrice())
                .addOnClickListener(R.id.iv_photo)
                .addOnClickListener(R.id.find);
        // Only the exact string "1" shows the find button; null or any other value hides it.
        if("1".equals(item.getIsAuthorization())){
            helper.getView(R.id.find).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.find).setVisibility(View.GONE);
        }
        // A tag price of "--" or "-" shows as empty text rather than the dash.
        if("--".equals(item.getTagPrice()) ||  "-".equals(item.getTagPrice())){
            helper.setText(R.id.tv_old_pic,"");
        }else{
            helper.setText(R.id.tv_old_pic, item.getTagPrice());
        }

        // The comparison is textual: tag "99" with sale "99" hides the old price, but "99" with
        // "99.00" still shows it.
        if(item.getTagPrice().equals(item.getSalePrice())){
            helper.getView(R.id.tv_old_pic).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_old_pic).setVisibility(View.VISIBLE);
        }
        ((TextView)helper.getView(R.id.tv_old_pic)).getPaint().setFlags(((TextView)helper.getView(R.id.tv_old_pic)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // An empty or "0" count hides the badge; "3" shows as "3件".
        if(StringUtil.isEmpty(item.getGoodsNum())){
            helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
        }else{
            if(item.getGoodsNum().equals("0")){
                helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
            }else{
                helper.setText(R.id.tv_all_num, item.getGoodsNum()+"件");
                helper.getView(R.id.tv_all_num).setVisibility(View.VISIBLE);
            }
        }

        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));
    }
}
