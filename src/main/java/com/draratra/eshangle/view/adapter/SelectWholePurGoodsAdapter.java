/*
 * Binds rows of a wholesale purchase goods list in which each goods row expands into a nested list
 * of its spec rows. A selected goods row is marked selected and shows the nested list, and an
 * unselected one hides it. Each spec row shows its image, spec names and an amount counter whose
 * step and minimum are that spec row's sizeNum, and its amount panel appears only when the spec
 * row is selected. Clicks and counter changes are handed to the Context, which must implement both
 * listener interfaces.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelectWholePurGoodsListEnitity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class SelectWholePurGoodsAdapter extends BaseCommonAdapter<ResSelectWholePurGoodsListEnitity> {

    private View.OnClickListener onClickListener;
    private NumberItem.INumberChangeListener numberListener;

    public SelectWholePurGoodsAdapter(Context context, List<ResSelectWholePurGoodsListEnitity> datas, int layoutItemId) {
        super(context, datas, layoutItemId);

        // Both casts throw ClassCastException unless the Context implements View.OnClickListener
        // and NumberItem.INumberChangeListener.
        onClickListener = (View.OnClickListener) context;
        numberListener = (NumberItem.INumberChangeListener) context;
    }

    @Override
    public void convert(ViewHolder holder, ResSelectWholePurGoodsListEnitity item) {
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvSecond = holder.getView(R.id.tvLeftTwo);
        TextView tvThird = holder.getView(R.id.tvLeftThree);
        TextView tvForth = holder.getView(R.id.tvLeftFour);
        TextView tvFifth = holder.getView(R.id.tvLeftFive);
        ImageView imvSelect = holder.getView(R.id.imvSelect);
        EditText edtPrice = holder.getView(R.id.edtPrice);
        // Price entry, the sale title and the goods-level check image are hidden in this list, and
        // the goods row shows selection through its own selected state instead.
        edtPrice.setVisibility(View.GONE);
        holder.getView(R.id.tvSaleTitle).setVisibility(View.GONE);
        imvSelect.setVisibility(View.GONE);

        RelativeLayout rlMainGoods = holder.getView(R.id.rlMainGoods);
        EditableListLinearLayout llGoodsList = holder.getView(R.id.llGoodsList);

        if (item.isSelect()) {
            llGoodsList.setSelected(true);
            rlMainGoods.setSelected(true);
            llGoodsList.setVisibility(View.VISIBLE);
        } else {
            llGoodsList.setSelected(false);
            rlMainGoods.setSelected(false);
            llGoodsList.setVisibility(View.GONE);
        }

        // The nested list and the hidden check image are attached as tags, so the listener
        // receiving a click on the goods row can reach them from that view.
        rlMainGoods.setTag(llGoodsList);
        rlMainGoods.setTag(R.id.selectedKey, imvSelect);
        rlMainGoods.setOnClickListener(onClickListener);

        GlideUtils.loadImage(mContext, item.getGoodsMainImgSrc(), imvGoods);
        imvGoods.setTag(item);
        imvGoods.setOnClickListener(onClickListener);

        tvFirst.setText(item.getGoodsName());
        tvSecond.setText(item.getStyleNum() + "");
        tvThird.setText(item.getSpecval1Name() + item.getSpecval2Name());
        tvForth.setText(item.getPurPrice());
        tvFifth.setVisibility(View.GONE);

        // 设置列表数据
        llGoodsList.setDataList(item.getSpecRows(), R.layout.layout_manage_item_select_goods_wholesale_goods_spec_goods, new EditableListLinearLayout.IConvert<ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity>() {
            @Override
            public void convert(View subItemView, ResSelectWholePurGoodsListEnitity.ResWhoPurSpecGoodsEnitity subItem) {
                ImageView subImvGoods = subItemView.findViewById(R.id.imvGoods);
                TextView subTvLeftFirst = subItemView.findViewById(R.id.tvLeftFirst);

                NumberItem subNuiAmount = subItemView.findViewById(R.id.nuiAmount);
                ImageView subImvSelect = subItemView.findViewById(R.id.imvSelect);
                LinearLayout subLlSelectAmount = subItemView.findViewById(R.id.llSelectAmount);
                RelativeLayout subRlSpecGoods = subItemView.findViewById(R.id.rlSpecGoods);

                // A spec row with no image of its own, either null or empty, falls back to the
                // goods main image.
                if (subItem.getSpecGdsImgSrc() == null || subItem.getSpecGdsImgSrc().equals(""))
                    GlideUtils.loadImage(mContext, subItem.getGoodsMainImgSrc(), subImvGoods);
                else
                    GlideUtils.loadImage(mContext, subItem.getSpecGdsImgSrc(), subImvGoods);
                subTvLeftFirst.setText(subItem.getSpecval1Name() + subItem.getSpecval2Name());

                subNuiAmount.setTag(R.id.itemKey, subItem);
                subRlSpecGoods.setTag(subLlSelectAmount);
                // counterKey holds the parent goods item and itemKey holds the spec row, so
                // whatever reads the panel gets both levels.
                subLlSelectAmount.setTag(R.id.counterKey, item);
                subLlSelectAmount.setTag(R.id.itemKey, subItem);
                subLlSelectAmount.setTag(R.id.selectedKey, subImvSelect);
                subRlSpecGoods.setOnClickListener(onClickListener);

                subNuiAmount.setStep(subItem.getSizeNum());
                subNuiAmount.setMinNumber(subItem.getSizeNum());
                subNuiAmount.setINumberChangeListener(numberListener);
                // The model amount is raised to at least sizeNum before it is shown. With sizeNum
                // 6 and a stored amount of 0, the spec row's amount becomes 6, and this changes
                // the data item itself on each bind.
                if (subItem.getAmount() < subItem.getSizeNum())
                    subItem.setAmount(subItem.getSizeNum());

                // Only selected spec rows push their amount into the counter and show the amount
                // panel.
                if (subItem.isSelect()) {
                    subNuiAmount.setNumber(subItem.getAmount());
                    subImvSelect.setSelected(true);
                    subLlSelectAmount.setSelected(true);
                    subLlSelectAmount.setVisibility(View.VISIBLE);
                } else {
                    subImvSelect.setSelected(false);
                    subLlSelectAmount.setSelected(false);
                    subLlSelectAmount.setVisibility(View.GONE);
                }
            }
        });
    }
}
