/*
 * Binds each cart entry to a row showing its image, name, two spec values, price, an activity
 * marker, a gift marker and a quantity stepper, and edits the bound entity in place. Tapping the
 * price opens a price dialog unless the item is fixed-price or its first sale activity has type 1.
 * A confirmed price updates the label and entity and posts RefreshAdapter(3). Quantity changes
 * from either the stepper or the number dialog all go through setData. setData stores the amount,
 * drops the row at zero, redraws the list and posts a ShopAdapterNotify carrying the changed
 * entity.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.RefreshAdapter;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.ShopAdapterNotify;
import com.draratra.eshangle.view.widget.ModifyNumberDialog;
import com.draratra.eshangle.view.widget.ModifyPriceDialog;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RoundImageView4;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopShoppingTrolleyAdapter extends BaseQuickAdapter<ResSelecRetailGoodsListEnitity, BaseViewHolder> {

    public ShopShoppingTrolleyAdapter(List<ResSelecRetailGoodsListEnitity> data) {
        super(R.layout.item_shopping_trolley, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ResSelecRetailGoodsListEnitity item) {
        GlideUtils.loadImage(mContext, item.getSpecgdsImgSrc(), (RoundImageView4) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_style, item.getSpecval1Name() + " " + item.getSpecval2Name());

        final TextView tvPrice = helper.getView(R.id.tv_price);
        tvPrice.setText("￥" + item.getSalePrice());

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pricing flag is checked first, so a fixed-price item gets the fixed-price
                // toast even if it also has a type-1 activity.
                if (item.getPricingFlag().equals("1")) {
                    ToastUtil.showToast("定价不能修改价格");
                } else if (item.getSaleActivitys() != null && item.getSaleActivitys().size() > 0
                        && item.getSaleActivitys().get(0).getSaleActType() == 1) {
                    ToastUtil.showToast("限时活动不能修改价格");
                } else {
                    final ModifyPriceDialog modifyPriceDialog = new ModifyPriceDialog(mContext, item.getSalePrice());
                    modifyPriceDialog.setISetModifyPriceListener(new ModifyPriceDialog.ISetModifyPriceListener() {
                        @Override
                        public void onPrice(String price) {
                            // Label and entity are updated directly, with no adapter notify here;
                            // the posted RefreshAdapter(3) is what tells other subscribers the
                            // price changed.
                            tvPrice.setText("￥" + price);
                            item.setSalePrice(price);
                            EventBus.getDefault().post(new RefreshAdapter(3));
                        }
                    });
                    modifyPriceDialog.show();
                }
            }
        });

        ImageView ivActionIcon = helper.getView(R.id.iv_actionIcon);
        // The icon depends only on whether any activity exists, not on its type.
        if (item.getSaleActivitys() == null || item.getSaleActivitys().size() == 0) {
            ivActionIcon.setVisibility(View.GONE);
        } else {
            ivActionIcon.setVisibility(View.VISIBLE);
        }
        ImageView imgComplimentary = helper.getView(R.id.img_complimentary);
        // Only "0" and "1" change visibility; any other value leaves the view as its previous
        // binding set it.
        switch (item.getIsPresent()) {
            case "0":
                imgComplimentary.setVisibility(View.GONE);
                break;
            case "1":
                imgComplimentary.setVisibility(View.VISIBLE);
                break;
        }

        NumberItem1 numberItem = helper.getView(R.id.commodity_numberItem);
        // Touch focus is off so the field can't be typed into; a tap instead opens the number
        // dialog set up below.
        numberItem.getEdtNumber().setFocusableInTouchMode(false);
        numberItem.setNumber(item.getAmount());
        numberItem.setMinNumber(0);

        // When User.mIsAddMore is "0" the stepper is capped at stock, and negative stock is
        // clamped to 0 (inventory -3 gives max 0); any other value removes the cap.
        if ("0".equals(User.mIsAddMore)) {
            numberItem.setOversizeTip("不能超过库存数");
            numberItem.setMaxNumber(item.getSpecgdsInventory() >= 0 ? item.getSpecgdsInventory() : 0);
        } else {
            numberItem.setMaxNumber(Integer.MAX_VALUE);
        }


        numberItem.setiNumberChangeTypeListener(new NumberItem1.INumberChangeTypeListener() {
            @Override
            public void onNumberChangedType(int changeType, int newNumber, LinearLayout llNumber) {
                if (changeType == 1) {
                    // The position is read when the callback fires, not at bind time, so it
                    // follows the row if items shift.
                    modifyPlusMinSpecNum(1, item, newNumber,helper.getAdapterPosition());
                } else if (changeType == 2) {
                    modifyPlusMinSpecNum(2, item, newNumber,helper.getAdapterPosition());
                }
            }
        });

        numberItem.getEdtNumber().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The dialog starts from the current amount and gets the stock as a string; its
                // result goes through the same setData path as the stepper.
                final ModifyNumberDialog modifyNumberDialog = new ModifyNumberDialog(mContext, item.getAmount(), String.valueOf(item.getSpecgdsInventory()),true);

                modifyNumberDialog.setISetModifyNumberListener(new ModifyNumberDialog.ISetModifyNumberListener() {
                    @Override
                    public void onNumber(int number) {
                        setData(item,number,helper.getAdapterPosition());
                    }
                });

                modifyNumberDialog.show();
            }
        });
    }

    // modifyType: 1 = plus, 2 = minus
    private void modifyPlusMinSpecNum(int modifyType, ResSelecRetailGoodsListEnitity resSelecRetailGoodsListEnitity, int newNumber,int position) {

        // newNumber already includes the step, so plus and minus both just store it.
        if (modifyType == 1) {
            setData(resSelecRetailGoodsListEnitity,newNumber,position);
        } else if (modifyType == 2) {
            setData(resSelecRetailGoodsListEnitity,newNumber,position);
        }
    }

    /**
     * Callers supply the position from getAdapterPosition, and setData removes the row at that
     * position when the amount is zero.
     */
    private void setData(ResSelecRetailGoodsListEnitity resSelecRetailGoodsListEnitity,int newNumber,int position){
        resSelecRetailGoodsListEnitity.setAmount(newNumber);
        // A zero amount removes the row, but the entity keeps amount 0 and is still posted so
        // subscribers can react to its removal.
        if (newNumber ==0){
            remove(position);
        }
        notifyDataSetChanged();
        ShopAdapterNotify shopAdapterNotify = new ShopAdapterNotify();
        shopAdapterNotify.setShoppingTrolleyEntity(resSelecRetailGoodsListEnitity);
        // Setting the right-list entity to null marks this event as coming from the cart side.
        shopAdapterNotify.setRightReSalecEntity(null);
        EventBus.getDefault().post(shopAdapterNotify);
    }
}
