/*
 * Binds one goods line of a stock check order: image, name, style number, spec, system stock and
 * counted stock. Every field follows the same pattern of writing the value or clearing the view,
 * so the row keeps no text from an earlier binding. Nothing here is editable.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.StockCheckOrderDetail_GoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class StockCheckOrderDetail_GoodsAdapter extends BaseCommonAdapter<StockCheckOrderDetail_GoodsListEnitity> {
    public StockCheckOrderDetail_GoodsAdapter(Context context, List<StockCheckOrderDetail_GoodsListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StockCheckOrderDetail_GoodsListEnitity enitity) {
        ImageView iv_Goods = (ImageView) holder.getView(R.id.iv_goods);
        TextView tv_goodName = (TextView) holder.getView(R.id.tv_goodName);
        TextView tv_kuanhao = (TextView) holder.getView(R.id.tv_kuanhao);
        TextView tv_guige = (TextView) holder.getView(R.id.tv_guige);
        TextView tv_stockNum = (TextView) holder.getView(R.id.tv_stockNum);//系统库存
        TextView tv_shipanNum = (TextView) holder.getView(R.id.tv_shipanNum);//实盘库存

        String goodsmainImgSrc = enitity.getMainImgSrc();
        String goodsName = enitity.getGoodsName();
        String goodsstyleNum = enitity.getStyleNum();
        String eleSpecval1Name = enitity.getSpecval1Name();
        String eleSpecval2Name = enitity.getSpecval2Name();
        String eleSpecgdsInventory = enitity.getSpecgdsInventory();
        String orderItemInventoryTruthNum = enitity.getInventoryTruthNum();

        // Each field is written only when StringUtil.isEmpty reports it non-empty. Otherwise the
        // view is cleared.
        if (!StringUtil.isEmpty(goodsmainImgSrc)){
            //图片非空
            GlideUtils.loadImage(mContext,goodsmainImgSrc,iv_Goods);
        } else {
            // Clearing the drawable matters when the row view is reused, because otherwise the
            // previous item's image would stay beside this item's text.
            iv_Goods.setImageDrawable(null);
        }
        if (!StringUtil.isEmpty(goodsName)){
            //物品名称非空
            tv_goodName.setText(goodsName);
        } else {
            tv_goodName.setText("");
        }
        if (!StringUtil.isEmpty(goodsstyleNum)){
            //货号非空
            tv_kuanhao.setText(goodsstyleNum);
        } else {
            tv_kuanhao.setText("");
        }
        // The spec text needs both names, so "Red" and "XL" become "Red XL". If either one is
        // empty, the spec view is cleared.
        if (!StringUtil.isEmpty(eleSpecval1Name)&&!StringUtil.isEmpty(eleSpecval2Name)){
            //规格非空
            tv_guige.setText(eleSpecval1Name+" "+eleSpecval2Name);
        } else {
            // A single spec name, such as "Red" with no second name, shows nothing rather than
            // "Red".
            tv_guige.setText("");
        }
        if (!StringUtil.isEmpty(eleSpecgdsInventory)){
            //系统库存非空
            tv_stockNum.setText(eleSpecgdsInventory);
        } else {
            // Both stock columns show the raw strings with no number parsing, so "12" and "12.0"
            // display exactly as received.
            tv_stockNum.setText("");
        }
        if (!StringUtil.isEmpty(orderItemInventoryTruthNum)){
            //实盘非空
            tv_shipanNum.setText(orderItemInventoryTruthNum);
        } else {
            // An empty counted value leaves the column blank. That differs from a counted "0",
            // which is written as text.
            tv_shipanNum.setText("");
        }


    }

}
