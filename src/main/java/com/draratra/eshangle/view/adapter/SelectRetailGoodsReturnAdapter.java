/*
 * Binds return-goods rows, showing the tag price and a sale/tag discount, and writes a focused
 * row's edited sale price straight into its item. A shared focus listener records the focused
 * editor's discount label and item from tags set during binding. The shared text watcher then
 * stores each non-empty edit at once, with no delay or range check, and refreshes that label. The
 * Context must implement View.OnClickListener and NumberItem.INumberChangeListener, or the
 * constructor's casts throw ClassCastException.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSelecRetailGoodsListReturnEnitity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class SelectRetailGoodsReturnAdapter extends BaseCommonAdapter<ResSelecRetailGoodsListReturnEnitity> {
    private View.OnClickListener onClickListener;
    private NumberItem.INumberChangeListener numberListener;
    /**
     * Both are set when a price editor gains focus and cleared when it loses it; the watcher acts
     * only while both are non-null.
     */
    private TextView tvCurDiscount;//当前价格编辑框对应的折扣显示
    private ResSelecRetailGoodsListEnitity curItem;
    public SelectRetailGoodsReturnAdapter(Context mContext, List<ResSelecRetailGoodsListReturnEnitity>
            mDatas, int mLayoutResId) {
        super(mContext, mDatas, mLayoutResId);
        onClickListener = (View.OnClickListener) mContext;
        numberListener = (NumberItem.INumberChangeListener) mContext;
    }

    @Override
    public void convert(ViewHolder holder, final ResSelecRetailGoodsListReturnEnitity itemEntity) {
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvLeftFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvLeftTwo = holder.getView(R.id.tvLeftTwo);
        TextView tvLeftThree = holder.getView(R.id.tvLeftThree);
        TextView tvLeftFour = holder.getView(R.id.tvLeftFour);
        TextView tvLeftFive = holder.getView(R.id.tvLeftFive);
        RelativeLayout rlMainGoods = holder.getView(R.id.rlMainGoods);
        LinearLayout llSelectAmount = holder.getView(R.id.llSelectAmount);
        NumberItem nuiAmount = holder.getView(R.id.nuiAmount);
        EditText edtPrice = holder.getView(R.id.edtPrice);
        // The text is set while the watcher is detached, so binding a row never writes a price
        // into the focused item.
        edtPrice.removeTextChangedListener(textWatcher);
        edtPrice.setText(itemEntity.getSalePrice());
        edtPrice.addTextChangedListener(textWatcher);
        // The untagged tag carries the discount label and key 123456781 carries the item;
        // focusListener reads both back.
        edtPrice.setTag(tvLeftFive);
        edtPrice.setTag(123456781,itemEntity);
        edtPrice.setOnFocusChangeListener(focusListener);
        nuiAmount.setTag(123456781, itemEntity);
        nuiAmount.setINumberChangeListener(numberListener);
        // The amount is restored whether or not the row is selected; only the panel's visibility
        // depends on selection.
        nuiAmount.setNumber(itemEntity.getAmount());
        llSelectAmount.setTag(123456781, itemEntity);
        // The click listener in the Context reaches the amount panel through this tag.
        rlMainGoods.setTag(llSelectAmount);
        rlMainGoods.setOnClickListener(onClickListener);
        GlideUtils.loadImage(mContext, itemEntity.getSpecgdsImgSrc(), imvGoods);
        tvLeftFirst.setText(itemEntity.getGoodsName());
        tvLeftTwo.setText(""+itemEntity.getGoodsStyleNum());
        tvLeftThree.setText(itemEntity.getSpecval1Name()+itemEntity.getSpecval2Name());
        tvLeftFour.setText("价格:"+itemEntity.getTagPrice());
        tvLeftFive.setText("折扣:"+getDiscount(itemEntity.getSalePrice(),itemEntity.getTagPrice()));
        llSelectAmount.setTag(123456780, itemEntity);
        if (itemEntity.isSelect()) {
            llSelectAmount.setSelected(true);
            llSelectAmount.setVisibility(View.VISIBLE);
        } else {
            llSelectAmount.setSelected(false);
            llSelectAmount.setVisibility(View.GONE);

        }
    }
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String price=s.toString();
            // Empty text is ignored, so clearing the field keeps the last stored price; non-empty
            // text is stored without parsing.
            if(!StringUtil.isEmpty(price)&&curItem!=null&&tvCurDiscount!=null){
                curItem.setSalePrice(price);
                // Example: "45" against tag "50" shows 0.90.
                tvCurDiscount.setText("折扣:"+getDiscount(price,curItem.getTagPrice()));
            }
        }
    };
    private View.OnFocusChangeListener focusListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                tvCurDiscount=(TextView)v.getTag();
                curItem=(ResSelecRetailGoodsListEnitity)v.getTag(123456781);
            }else{
                tvCurDiscount=null;
                curItem=null;
            }
        }
    };

    /**
     * Returns a two-decimal string, or "1.00" when either price is empty or unparseable, or the
     * tag price is 0. A sale price of 0 gives
     * "0.00"; there is no substitute for near-zero values.
     */
    private String getDiscount(String salePrice,String tagPrice) {
        if (StringUtil.isEmpty(salePrice) || StringUtil.isEmpty(tagPrice))
            return "1.00";
        double dSalePrice = 0;
        double dTagPrice = 0;
        try {
            // If either parse throws, dTagPrice stays 0 and the check below returns "1.00".
            double parsedSalePrice = Double.valueOf(salePrice);
            dTagPrice = Double.valueOf(tagPrice);
            dSalePrice = parsedSalePrice;
        } catch (Exception e) {
        }
        if (dTagPrice == 0)
            return "1.00";
        double val = dSalePrice/dTagPrice;
        return String.format("%.2f", val);
    }
}
