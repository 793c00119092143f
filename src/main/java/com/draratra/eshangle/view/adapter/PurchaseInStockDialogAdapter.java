/*
 * Binds goods rows in a purchase stock-in dialog list, where each row holds a nested list of spec
 * rows built by EditableListLinearLayout. Taps on a row's select text and close icon go to the
 * adapter's child click listener through addOnClickListener. A spec row's select tap posts an
 * AddNumberEvent carrying that spec item on the default EventBus, so whichever subscriber is
 * registered handles it. The adapter starts with a null data list and is filled later.
 */
package com.draratra.eshangle.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.eventbus.AddNumberEvent;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetail1Enitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class PurchaseInStockDialogAdapter extends
        BaseQuickAdapter<ResPurchaseInStockDetail1Enitity.GoodsEnitity, BaseViewHolder> {

    public PurchaseInStockDialogAdapter() {
        super(R.layout.item_purchase_in_stock_dialog, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResPurchaseInStockDetail1Enitity.GoodsEnitity data) {
        TextView tvSelect = helper.getView(R.id.tv_select);
        ImageView ivClose = helper.getView(R.id.iv_close);
        // Registering these ids sends taps on them to the adapter's child click listener instead
        // of handling them here.
        helper.addOnClickListener(R.id.tv_select);
        helper.addOnClickListener(R.id.iv_close);

        TextView tvShowSelect = helper.getView(R.id.tv_show_select);
        if (data.isShowSelect()) {
            tvShowSelect.setVisibility(View.VISIBLE);
        } else {
            tvShowSelect.setVisibility(View.GONE);
        }


        // Multi rows show the select text and never the close icon. Single rows hide select and
        // show close only when the whole adapter list holds exactly one goods item: size 1 shows
        // it, size 2 hides it. Every branch sets both views, so a recycled holder keeps no
        // visibility from an earlier row.
        if (data.isMulti()) {
            tvSelect.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            tvSelect.setVisibility(View.GONE);
            if (getData().size() == 1){
                ivClose.setVisibility(View.VISIBLE);
            }else {
                ivClose.setVisibility(View.GONE);
            }
        }

        GlideUtils.loadImage(mContext, data.getMainImgSrc(), (ImageView) helper.getView(R.id.iv_goodPic));
        helper.setText(R.id.tv_goodName, data.getGoodsName());
        helper.setText(R.id.tv_styleNum, data.getStyleNum());
        helper.setText(R.id.tv_oneGoodTotalColor, data.getSpecval1());

        EditableListLinearLayout editLinearLayout = helper.getView(R.id.llGoodsList);
        // Rebuilds the child rows from getSpecgds() using the child layout. The converter below
        // runs once for each spec item.
        editLinearLayout.setDataList(data.getSpecgds(),R.layout.item_purchase_in_stock_dialog_child, new EditableListLinearLayout.IConvert<ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds>() {
            @Override
            public void convert(View v, final ResPurchaseInStockDetail1Enitity.GoodsEnitity.GoodsSpecgds item) {
                TextView tvSelectChild = v.findViewById(R.id.tv_select_child);
                if (item.isShowSelect()){
                    tvSelectChild.setVisibility(View.VISIBLE);
                }else {
                    tvSelectChild.setVisibility(View.GONE);
                }


                tvSelectChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured item is this row's spec object itself, so the subscriber
                        // receives the model of the tapped spec.
                        EventBus.getDefault().post(new AddNumberEvent(item));
                    }
                });




                TextView tvSpecval2 = (TextView) v.findViewById(R.id.tv_specval2);
                TextView tvPurNum = (TextView) v.findViewById(R.id.tv_purNum);
                TextView tvInNum = (TextView) v.findViewById(R.id.tv_inNum);
                TextView tvCurrentInNum = (TextView) v.findViewById(R.id.tv_current_inNum);

                tvSpecval2.setText(item.getSpecval2());
                tvPurNum.setText(item.getPurNum() + "");
                tvInNum.setText(item.getInNum() + "");

                // Suggested quantity for this stock-in is "1" while inNum is below purNum
                // (purchased 5, received 3 gives 1). Otherwise it is "0" (purchased 5, received 5
                // gives 0).
                if (item.getInNum() < item.getPurNum()){
                    tvCurrentInNum.setText("1");
                }else {
                    tvCurrentInNum.setText("0");
                }

            }
        });
    }
}
