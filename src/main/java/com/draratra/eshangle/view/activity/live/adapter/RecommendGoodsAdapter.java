/*
 * Binds each recommended goods item to an item_live_goods_list row. It loads the item's image into
 * img_url through GlideUtils, writes the live price with a ￥ prefix into tv_livePrice, and shows
 * the sort number in tv_sortNum.
 */
package com.draratra.eshangle.view.activity.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.LiveGoodsListEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * 直播推荐商品列表适配器
 */
public class RecommendGoodsAdapter extends BaseQuickAdapter<LiveGoodsListEntity.GoodListBean, BaseViewHolder> {

    public RecommendGoodsAdapter(@Nullable List<LiveGoodsListEntity.GoodListBean> data) {
        super(R.layout.item_live_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveGoodsListEntity.GoodListBean item) {
        ImageView view = helper.getView(R.id.img_url);
        GlideUtils.loadImage(mContext, item.getGoodsImg(), view);

        TextView tvLivePrice = helper.getView(R.id.tv_livePrice);
        // The price goes through Double.valueOf before formatting, so it always prints as a
        // Double: a live price of 12 shows as ￥12.0.
        tvLivePrice.setText(String.format("￥%s", Double.valueOf(item.getLivePrice())));

        helper.setText(R.id.tv_sortNum, String.valueOf(item.getSortNum()));
    }

}
