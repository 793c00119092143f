/*
 * Binds the row layout for a stock-in list. Each convert call looks up eight text views in the
 * holder and writes fixed captions into them. Every caption comes from a string resource formatted
 * with an empty argument, so each row shows that resource text with an empty value slot.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCustomerRinkingListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * @File: InOutScockAdapter
 * @Function: 入库适配器
 */


public class InOutScockAdapter extends BaseCommonAdapter<ResCustomerRinkingListEnitity> {
    /**
     * Kept from the constructor because convert needs the resources to build each caption string.
     */
    private Context context;

    public InOutScockAdapter(Context context, List<ResCustomerRinkingListEnitity> mlist, int layoutId){
        super(context, mlist,layoutId);
        this.context=context;

    }

    /**
     * The base adapter calls this once per row. Views are fetched through the holder, so the same
     * lookups also work on recycled rows.
     */
    @Override
    public void convert(ViewHolder holder, ResCustomerRinkingListEnitity enitity) {
        TextView lai_goodName=(TextView)holder.getView(R.id.laii_goodName);
        TextView lai_style=(TextView)holder.getView(R.id.laii_style);
        TextView lai_standard=(TextView)holder.getView(R.id.laii_standard);

        TextView laii_goodsPrice=(TextView)holder.getView(R.id.laii_goodsPrice);
        TextView laii_inGoodsNum=(TextView)holder.getView(R.id.laii_inGoodsNum);
        TextView laii_saleGoodsNum=(TextView)holder.getView(R.id.laii_saleGoodsNum);

        TextView laii_money1=(TextView)holder.getView(R.id.laii_money1);
        TextView laii_money2=(TextView)holder.getView(R.id.laii_money2);



        lai_goodName.setText("");
        // getString with a format argument puts the empty string into the resource's placeholder,
        // so only the fixed caption text remains.
        lai_style.setText(context.getResources().getString(R.string.style_name,""));
        lai_standard.setText(context.getResources().getString(R.string.standard,""));

        laii_goodsPrice.setText(context.getResources().getString(R.string.goods_price,""));
        laii_inGoodsNum.setText(context.getResources().getString(R.string.inGoodsNum,""));
        laii_saleGoodsNum.setText(context.getResources().getString(R.string.saleGoodsNum,""));

        // Both money fields use the same money resource, so the two views show identical text.
        laii_money1.setText(context.getResources().getString(R.string.money,""));
        laii_money2.setText(context.getResources().getString(R.string.money,""));


    }

}
