/*
 * Binds retail goods chosen for a sale order: image, name, style number, spec values and, when
 * both discount and sale price are present, the discounted unit price and the line total. Each
 * field is labelled with a string resource read through the stored context.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * <销售订单添加零售商品>
 */

public class SaleOrderAddRetailAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListEnitity> {
    private Context context;

    public SaleOrderAddRetailAdapter(Context context, List<ResSelecRetailGoodsListEnitity> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ResSelecRetailGoodsListEnitity item) {
        ImageView ivGood = (ImageView) holder.getView(R.id.iv_goods);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        TextView tvStyle = (TextView) holder.getView(R.id.tv_style_name);
        TextView tvStandard = (TextView) holder.getView(R.id.tv_standard);
        TextView tvSalePrice = (TextView) holder.getView(R.id.tv_sale_price);
        GlideUtils.loadImage(mContext, item.getSpecgdsImgSrc(), ivGood);
        tvName.setText(item.getGoodsName());
        tvStyle.setText(context.getString(R.string.common_sale_style_name) + item.getGoodsStyleNum());
        // Cleared first so a reused row never keeps the price of an earlier item when discount or
        // price is null.
        tvSalePrice.setText("");
        if (!(item.getDiscount() == null) && !(item.getSalePrice() == null)) {
            // The discounted price is salePrice times discount as floats, printed unrounded, e.g.
            // 100 and 0.8 give 80.0; both strings must parse as floats.
            tvSalePrice.setText(context.getString(R.string.common_sale_sale_price) + Float.parseFloat(item.getSalePrice()) * Float.parseFloat(item.getDiscount()));

        }


        tvMoney.setText("");
        // A negative amount leaves the total empty; amount 3 with price 100 and discount 0.8 gives
        // unit 80.00 and total ¥240.00, both with two decimals.
        if (item.getAmount() >= 0) {
            if (!(item.getDiscount()==null) && !(item.getSalePrice()==null))
            tvMoney.setText("[" + item.getAmount() + "] x " + String.format("%.2f", Float.parseFloat(item.getSalePrice())*Float.parseFloat(item.getDiscount())) + "=" + "¥" + String.format("%.2f", item.getAmount() * Float.parseFloat(item.getSalePrice())*Float.parseFloat(item.getDiscount())));
        }
        tvStandard.setText(context.getString(R.string.common_sale_standard) + item.getSpecval1Name() + item.getSpecval2Name());
    }

}
