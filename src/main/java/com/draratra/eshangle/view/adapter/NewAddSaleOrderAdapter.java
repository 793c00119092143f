/*
 * Shows goods rows for a new sale order with BaseQuickAdapter. Each RowsBean gets its name, style
 * number and photo, plus a summary line with the total quantity and total price, summed over all
 * its spec rows and their nested spe2 entries.
 */
package com.draratra.eshangle.view.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.RightGoodsEntity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

public class NewAddSaleOrderAdapter extends BaseQuickAdapter<RightGoodsEntity.RowsBean, BaseViewHolder> {

    public NewAddSaleOrderAdapter(@Nullable List<RightGoodsEntity.RowsBean> data) {
        super(R.layout.item_new_add_saleorder, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RightGoodsEntity.RowsBean item) {
        helper.setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_style, item.getGoodsStyleNum());
        List<RightGoodsEntity.RowsBean.SpecRowsBean> specRows = item.getSpecRows();
        // Two nested loops add up every spe2 entry: its quantity adds to the count, and quantity
        // times unit price adds to the amount. For example, entries of 2 at 10.00 and 1 at 5.50
        // give "3件 ￥25.50".
        double sum_price = 0;
        int sum_num = 0;
        for (int i = 0; i < specRows.size(); i++) {
            List<RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean> spe2List = specRows.get(i).getSpe2List();
            double price_item = 0;
            int num_item = 0;
            for (int j = 0; j < spe2List.size(); j++) {
                RightGoodsEntity.RowsBean.SpecRowsBean.Spe2ListBean spe2ListBean = spe2List.get(j);
                // A null count is treated as 0; a count string that is not a number throws
                // NumberFormatException.
                int num = Integer.parseInt(spe2ListBean.getSpecgdsNum() == null ? "0" : spe2ListBean.getSpecgdsNum());
                String saleEditPrice = spe2ListBean.getSaleEditPrice();
                // The edited sale price is used unless it is null, empty or exactly "0.00", in
                // which case the list sale price is used instead. For example, "0.00" with a sale
                // price of "12.00" prices the entry at 12.00.
                if (saleEditPrice == null || "".equals(saleEditPrice) || "0.00".equals(saleEditPrice))
                    saleEditPrice = spe2ListBean.getSalePrice();
                double price = Double.parseDouble(saleEditPrice);
                num_item += num;
                price_item += num * price;
            }
            sum_num += num_item;
            sum_price += price_item;
        }
        // The pattern #0.00 keeps two decimals and at least one integer digit, so a zero total
        // shows as 0.00.
        helper.setText(R.id.tv_old_pic, sum_num + "件 ￥" + new DecimalFormat("#0.00").format(sum_price));

        GlideUtils.loadImage(mContext, item.getGoodsImgSrc(), (ImageView) helper.getView(R.id.iv_photo));

    }
}
