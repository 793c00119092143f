/*
 * Binds goods-search results for a purchase return: image through GlideUtils, name, style number,
 * a two-part spec and the stock count. Text fields are written only when non-empty, so empty
 * values keep the recycled row's earlier text.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class FreePurchaseReturn_SearchMuchCodeListItem_Adapter extends BaseCommonAdapter<FreePurchaseReturnGoodsListEnitity> {
    public FreePurchaseReturn_SearchMuchCodeListItem_Adapter(Context context, List<FreePurchaseReturnGoodsListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FreePurchaseReturnGoodsListEnitity item) {

        ImageView iv_goods = holder.getView(R.id.iv_goods); /*商品图片*/
        TextView tv_goodName = holder.getView(R.id.tv_goodName); /*商品名称*/
        TextView tv_kuanhao = holder.getView(R.id.tv_kuanhao); /*商品款号*/
        TextView tv_guige = holder.getView(R.id.tv_guige); /*商品具体规格*/
        TextView tv_stockNum = holder.getView(R.id.tv_stockNum); /*商品库存*/


        String mainImgSrc = item.getMainImgSrc();
        String goodsName = item.getGoodsName();
        String styleNum = item.getStyleNum();
        String specval1 = item.getSpecval1();
        String specval2 = item.getSpecval2();
        int invNum = item.getInvNum();

        if (!"".equals(mainImgSrc)) {
            GlideUtils.loadImage(mContext,mainImgSrc,iv_goods);
        }

        if (!"".equals(goodsName)) {
            tv_goodName.setText(goodsName);
        }
        if (!"".equals(styleNum)) {
            tv_kuanhao.setText(styleNum);
        }
        // The spec is written only when both parts are non-empty and is joined by one space, so
        // "Blue" and "M" give "Blue M". If either part is empty the view keeps its prior text.
        if (!"".equals(specval1) && !"".equals(specval2)) {
            tv_guige.setText(specval1+" "+specval2);
        }
        // String.valueOf on an int never yields an empty string, so the stock count is written on
        // every bind. A stock of 0 shows "0".
        if (!"".equals(String.valueOf(invNum))) {
            tv_stockNum.setText(invNum + "");
        }
    }
}
