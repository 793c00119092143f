package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResBrandSalesListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * Each row shows one brand's name, buyer count, quantity and amount, each with a fixed label.
 */
public class BrandSalesListAdapter extends BaseCommonAdapter<ResBrandSalesListEnitity> {
    public BrandSalesListAdapter(Context context, List<ResBrandSalesListEnitity> mDatas, int mItemLayoutId) {
        super(context, mDatas, mItemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResBrandSalesListEnitity enitity) {
        TextView brandsName = holder.getView(R.id.laibs_brandName);
        TextView buyerNum = holder.getView(R.id.laibs_buyerNum);
        TextView num = holder.getView(R.id.laibs_saleNum);
        TextView money = holder.getView(R.id.laibs_saleMoney);
        // For a null entity the four views keep the text from their last bind.
        if (enitity != null) {
            // A null value from a getter is shown as the text "null" after the label.
            brandsName.setText("品牌名称："+enitity.getBrandName());
            buyerNum.setText("成交人数："+enitity.getBuyerNum());
            num.setText("数量："+enitity.getSaleNum());
            money.setText("金额："+enitity.getSaleMoney());
        }
    }
}
