/*
 * Fills rows of retail goods that can be returned. Each row shows an image, name, style number,
 * spec, discounted unit price and a line of quantity times price. The discounted price is the sale
 * price string times the discount string, both parsed as floats. That price appears only when both
 * strings are present. The money line also needs a quantity that is not negative.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListReturnEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

/**
 * 添加退货办单
 */

public class SaleOrderReturnRetailAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListReturnEnitity> {


    /**
     * This keeps the constructor's context so the rows can look up localized label strings.
     */
    private Context context;

    public SaleOrderReturnRetailAdapter(Context context, List<ResSelecRetailGoodsListReturnEnitity> mDatas, int resourceId) {
        super(context, mDatas, resourceId);
        this.context=context;
    }

    @Override
    public void convert(final ViewHolder holder, ResSelecRetailGoodsListReturnEnitity enitity) {

        ImageView imv_goods = (ImageView) holder.getView(R.id.iv_goods);//图片
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);//货品简称
        TextView tv_money = (TextView) holder.getView(R.id.tv_money);//数量金额
        TextView tv_style_name = (TextView) holder.getView(R.id.tv_style_name);//货号
        TextView tv_standard = (TextView) holder.getView(R.id.tv_standard);//规格
        TextView tv_sale_price = (TextView) holder.getView(R.id.tv_sale_price);//视同销售价

        GlideUtils.loadImage(mContext,enitity.getSpecgdsImgSrc(),imv_goods);
        tv_name.setText(enitity.getGoodsName());
        tv_style_name.setText(context.getString(R.string.common_sale_style_name)+enitity.getGoodsStyleNum());
        if(enitity.getDiscount()!=null&& enitity.getSalePrice()!=null){
            // The product is added to the label without rounding, so it can show more or fewer
            // decimals than the money line.
            tv_sale_price.setText(context.getString(R.string.common_sale_sale_price)+(Float.parseFloat(enitity.getSalePrice())*Float.parseFloat(enitity.getDiscount())));               //视同销售价
        }else{
            tv_sale_price.setText("");
        }
        // A quantity of zero still shows a line. For example, amount 3, price "50" and discount
        // "0.9" give "[3] x 45.00=¥135.00".
        if(enitity.getAmount()>=0&&enitity.getDiscount()!=null && enitity.getSalePrice()!=null){
            tv_money.setText("["+enitity.getAmount()+"] x "+String.format("%.2f",Float.parseFloat(enitity.getSalePrice())*Float.parseFloat(enitity.getDiscount()))+"=¥"+String.format("%.2f",enitity.getAmount()*Float.parseFloat(enitity.getSalePrice())*Float.parseFloat(enitity.getDiscount()))); //数量金额
        }else{
            tv_money.setText("");
        }

        // The two spec value names are joined with no separator between them.
        tv_standard.setText(context.getString(R.string.common_sale_standard)+enitity.getSpecval1Name()+enitity.getSpecval2Name());
    }
}
