/*
 * Binds quick sale brand grid cells, putting each brand's name in tv_brandName and loading its
 * logo source into iv_brand with GlideUtils.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.quicksale.QuickSale_BrandEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * @名称：QuickSale_BrandGridAdapter 描述：快速零售品牌适配器
 */

public class QuickSale_BrandGridAdapter extends BaseCommonAdapter<QuickSale_BrandEntity> {

    /**
     * The data list and item layout are handed straight to BaseCommonAdapter; this class adds only
     * the per-cell binding in convert.
     */
    public QuickSale_BrandGridAdapter(Context mContext, List<QuickSale_BrandEntity> mDatas, int itemLayoutResId) {
        super(mContext, mDatas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder helper, QuickSale_BrandEntity item) {
        ImageView ivBrand = (ImageView) helper.getView(R.id.iv_brand);
        TextView tvBrandName = (TextView) helper.getView(R.id.tv_brandName);
        //品牌名字
        if (item.getBrandName() != null || !"".equals(item.getBrandName())){
            tvBrandName.setText(item.getBrandName());
        }
        //品牌图片
        if (!"".equals(item.getBrandLogoSrc()) || item.getBrandLogoSrc() != null){
            GlideUtils.loadImage(mContext,item.getBrandLogoSrc(),ivBrand);
        }
    }
}
