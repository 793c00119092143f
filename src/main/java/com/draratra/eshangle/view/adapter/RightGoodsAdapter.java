/*
 * Binds right-hand goods rows through BaseQuickAdapter: name, style number, stock, sale price, an
 * optional struck-through tag price, an optional total count and the photo. The photo view is
 * registered as a child click target, so taps on it reach the item-child click listener set on
 * this adapter.
 */
package com.draratra.eshangle.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class RightGoodsAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean,BaseViewHolder> {



    public RightGoodsAdapter(@Nullable List<RightGoodsEntity.RowsBean> data) {
        super(R.layout.item_rigth_goods,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightGoodsEntity.RowsBean item) {
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum())
                .setText(R.id.tv_num, "库存:" + item.getSpecgdsInventory())
                .setText(R.id.tv_new_pic, "￥" + item.getSalePrice())
                .addOnClickListener(R.id.iv_photo);
                // The placeholder tag prices "--", "-" and "0.00" are shown as empty text instead
                // of a price.
                if ("--".equals(item.getTagPrice()) || "-".equals(item.getTagPrice()) || "0.00".equals(item.getTagPrice())) {
                    helper.setText(R.id.tv_old_pic, "");
                } else {
                    helper.setText(R.id.tv_old_pic, item.getTagPrice());
                }

        // Hides the old price when it equals the sale price, e.g. tag 99.00 with sale 99.00;
        // getTagPrice must not be null here or equals throws.
        if (item.getTagPrice().equals(item.getSalePrice())) {
            helper.getView(R.id.tv_old_pic).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_old_pic).setVisibility(View.VISIBLE);
        }
                //加中间横线
                ((TextView)helper.getView(R.id.tv_old_pic)).getPaint().setFlags(((TextView)helper.getView(R.id.tv_old_pic)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The strike-through flag is ORed into the paint so its other flags stay. The
                // count line is hidden when goodsNum is empty; otherwise it is shown with the unit
                // 件 appended.
                if (StringUtil.isEmpty(item.getGoodsNum())) {
                    helper.getView(R.id.tv_all_num).setVisibility(View.GONE);
                } else {
                    helper.setText(R.id.tv_all_num, item.getGoodsNum() + "件");
                    helper.getView(R.id.tv_all_num).setVisibility(View.VISIBLE);
                }
        //加载图片
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_photo));


    }
}
