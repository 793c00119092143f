/*
 * Binds each brand entity to a list row, writing the brand name into a text view and having
 * GlideUtils load the entity's logo source into the row's image view.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class BrandListAdapter extends BaseCommonAdapter<ResBrandListEnitity> {

    public BrandListAdapter(Context context, List<ResBrandListEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResBrandListEnitity enitity) {

        //品牌名称
        TextView brand = holder.getView(R.id.tvBrand);
        brand.setText(enitity.getBrandName());

        //品牌图标
        ImageView imv = holder.getView(R.id.imvBrand);
        // mContext is the context handed to the constructor and kept by BaseCommonAdapter.
        GlideUtils.loadImage(mContext,enitity.getLogoSrc(),imv);
    }


}
