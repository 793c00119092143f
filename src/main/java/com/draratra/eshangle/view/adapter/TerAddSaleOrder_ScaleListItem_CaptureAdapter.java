/*
 * Binds retail goods rows for a picker list, showing the image, name, style number, the two spec
 * names joined by a space and the stock count.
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

public class TerAddSaleOrder_ScaleListItem_CaptureAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListEnitity>
{

    public TerAddSaleOrder_ScaleListItem_CaptureAdapter(Context context, List<ResSelecRetailGoodsListEnitity> data, int layoutId)
    {
        super(context, data, layoutId);
    }

    /**
     * The name and style number are shown as they come. The spec and the stock are written only
     * when not exactly "", and an empty spec clears its text view.
     */
    public void convert(ViewHolder viewHolder, ResSelecRetailGoodsListEnitity enitity)
    {
        ImageView iv_goods = (ImageView) viewHolder.getView(R.id.iv_goods);
        TextView tv_goodName = (TextView) viewHolder.getView(R.id.tv_goodName);
        TextView tv_kuanhao = (TextView) viewHolder.getView(R.id.tv_kuanhao);
        TextView tv_guige = (TextView) viewHolder.getView(R.id.tv_guige);
        TextView tv_stockNum = (TextView) viewHolder.getView(R.id.tv_stockNum);

        String specgdsImgSrc = enitity.getSpecgdsImgSrc();
        String goodsName = enitity.getGoodsName();
        String goodsStyleNum = enitity.getGoodsStyleNum();
        String specval1Name = enitity.getSpecval1Name();
        String specval2Name = enitity.getSpecval2Name();
        int specgdsInventory = enitity.getSpecgdsInventory();

        // With an empty image path nothing is loaded, so a recycled row keeps whatever image it
        // showed before.
        if (!"".equals(specgdsImgSrc))
        {
            GlideUtils.loadImage(mContext, specgdsImgSrc, iv_goods);
        }

        tv_goodName.setText(goodsName);

        tv_kuanhao.setText(goodsStyleNum);

        // Both spec names must differ from ""; e.g. "A" and "B" show "A B" while "A" and "" show
        // nothing. A null name is not "", so it prints as "null".
        if (!"".equals(specval1Name) && !"".equals(specval2Name))
        {
            tv_guige.setText(specval1Name + " " + specval2Name);
        }
        else tv_guige.setText("");

        if (!"".equals(specgdsInventory))
        {
            // Prefixing "" turns the int into text; passing the bare int to setText would treat it
            // as a string resource id.
            tv_stockNum.setText("" + specgdsInventory);
        }

    }

}
