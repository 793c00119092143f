/*
 * Binds each purchased spec line of a supplier delivery note to a generic goods row. The row shows
 * name, style number, both spec values, purchased and already-received counts, and a NumberItem
 * for the quantity to receive now. Every add or subtract on the NumberItem is written back into
 * the item through setThisOutStockNum, so the list data itself holds the chosen quantities for
 * whoever reads them later.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetail1Enitity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ResUtil;

/**
 * * 供应商发货单的商品适配器
 */
public class PurchaseInstockAdapter extends BaseQuickAdapter<ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity, BaseViewHolder> {
    public PurchaseInstockAdapter() {
        super(R.layout.layout_com_item8, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResPurchaseInStockDetail1Enitity.ResPurchaseInStockDetail1GoodsEnitity item) {
        ImageView imvDefault = helper.getView(R.id.imvDefault);//图片
        TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);//商品名称
        TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);//款号
        TextView tvLeftThree = helper.getView(R.id.tvLeftThree);//颜色 尺码
        TextView tvLeftFour = helper.getView(R.id.tvLeftFour);// 采购数量
        TextView tvLeftFive = helper.getView(R.id.tvLeftFive);//已入库数量
        NumberItem nuiAmount = helper.getView(R.id.nuiAmount);

        TextView tvAmountTip = helper.getView(R.id.tvAmountTip);
        // The shared row layout is reused here, so its amount caption is overwritten with this
        // screen's wording.
        tvAmountTip.setText("本次入库数量");

        tvLeftFirst.setText(item.getGoodsName());
        tvLeftTwo.setText(item.getStyleNum() + "");
        tvLeftThree.setText(item.getSpecval1() + " " + item.getSpecval2());
        tvLeftFour.setText("采购数量:" + item.getPurNum());
        tvLeftFive.setText("已入库数量:" + item.getInNum());


        tvLeftTwo.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftThree.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftFour.setTextColor(ResUtil.getColor(R.color.com_gray));
        tvLeftFive.setTextColor(ResUtil.getColor(R.color.com_gray));

        tvLeftFive.setVisibility(View.VISIBLE);

        GlideUtils.loadImage(mContext, item.getMainImgSrc(), imvDefault);

        //                        最小入库数量为 0个
//                        最大入库数量为 供应商发货数量 - 当前已入库数量
        final int maxNum = item.getSpecgdsOutNum() - item.getInNum();
        nuiAmount.setMinNumber(0);
        nuiAmount.setMaxNumber(maxNum);
        // Starts from the value stored on the item, so a row that is bound again shows the
        // quantity chosen earlier instead of resetting.
        nuiAmount.setNumber(item.getThisOutStockNum());
        nuiAmount.setOversizeTip("供应商发货数为" + maxNum+",入库数量不能大于"+maxNum);
        // Only add and subtract store the number on the item; onNumberChanged leaves it untouched.
        nuiAmount.setINumberChangeListener(new NumberItem.INumberChangeListener() {
            @Override
            public void onNumberAdd(int number) {
                item.setThisOutStockNum(number);
            }
            @Override
            public void onNumberSub(int number) {
                item.setThisOutStockNum(number);

            }
            @Override
            public void onNumberChanged(int number, LinearLayout tvTip) {

            }
        });

    }
}
