/*
 * Binds wholesale spec goods chosen for a sale order, with the same fields and price arithmetic as
 * the retail list: image, name, style number, spec values, discounted unit price and line total.
 * Both price texts are cleared before the null checks so reused rows don't keep old values.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * <销售订单添加批发商品>
 */

public class SaleOrderAddWholeAdapter extends BaseCommonAdapter<ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity> {
    private Context context;

    public SaleOrderAddWholeAdapter(Context context, List<ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity item) {
        ImageView ivGood = (ImageView) holder.getView(R.id.iv_goods);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        TextView tvStyle = (TextView) holder.getView(R.id.tv_style_name);
        TextView tvStandard = (TextView) holder.getView(R.id.tv_standard);
        TextView tvSalePrice = (TextView) holder.getView(R.id.tv_sale_price);
        GlideUtils.loadImage(mContext, item.getSpecgdsImgSrc(), ivGood);
        tvName.setText(item.getGoodsName());
        tvStyle.setText(context.getString(R.string.common_sale_style_name) + item.getGoodsStyleNum());
        tvSalePrice.setText("");
        tvMoney.setText("");
        // The unit price is salePrice times discount, both parsed as float and printed without
        // rounding, e.g. 50 and 0.9 give 45.0.
        if (!(item.getDiscount() == null) && !(item.getSalePrice() == null)) {
            tvSalePrice.setText(context.getString(R.string.common_sale_sale_price) + Float.parseFloat(item.getSalePrice()) * Float.parseFloat(item.getDiscount()));

        }


        // A negative amount leaves the total empty; amount 2 with price 50 and discount 0.9 shows
        // 45.00 per unit and ¥90.00 in total.
        if (item.getAmount() >= 0) {

            if (!(item.getDiscount() == null) && !(item.getSalePrice() == null))
                tvMoney.setText("[" + item.getAmount() + "] x " + String.format("%.2f", Float.parseFloat(item.getSalePrice()) * Float.parseFloat(item.getDiscount())) + "=" + "¥" + String.format("%.2f", item.getAmount() * Float.parseFloat(item.getSalePrice()) * Float.parseFloat(item.getDiscount())));

        }
        // The two spec values are joined with no separator, e.g. Red and XL become RedXL.
        tvStandard.setText(context.getString(R.string.common_sale_standard) + item.getSpecval1Name() + item.getSpecval2Name());
    }


}
