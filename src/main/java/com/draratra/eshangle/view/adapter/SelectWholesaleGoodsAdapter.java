/*
 * Binds rows of a wholesale sale goods list: each goods row shows tag price, inventory and an
 * editable sale price, and expands into its spec rows when selected. For goods whose pricingFlag
 * is "0", the sale price is recomputed on each bind from the lower of its own discount and the
 * client discount given to the constructor. Any other flag shows the price as fixed and disables
 * the field. A shared focus listener tracks the focused price field, and a shared text watcher
 * writes typed prices into that goods item, copies them to all its spec rows and refreshes the
 * discount label.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSelectWholesaleGoodsListEnitity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;
import java.util.Locale;

public class SelectWholesaleGoodsAdapter extends BaseCommonAdapter<ResSelectWholesaleGoodsListEnitity> {

    /**
     * Upper bound on the discount ratio applied in convert; it is multiplied by the tag price to
     * form the sale price.
     */
    private double clientDiscount;
    private View.OnClickListener onClickListener;
    private NumberItem.INumberChangeListener numberListener;

    /**
     * These hold the label and item of the focused price field. Both are null when none has focus,
     * which makes the watcher ignore edits.
     */
    private TextView tvCurDiscount;
    private ResSelectWholesaleGoodsListEnitity curItem;
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                tvCurDiscount = (TextView) v.getTag();
                curItem = (ResSelectWholesaleGoodsListEnitity) v.getTag(R.id.itemKey);
            } else {
                tvCurDiscount = null;
                curItem = null;
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (StringUtil.isEmpty(str))
                return;

            // The sale price is stored on the goods item first, so setPrice can copy it to every
            // spec row before the label is refreshed.
            if (curItem != null && tvCurDiscount != null) {
                curItem.setSalePrice(str);
                setPrice(curItem);
                tvCurDiscount.setText("折扣:" + getDiscount(str, curItem.getTagPrice()));
            }
        }
    };

    public SelectWholesaleGoodsAdapter(Context context, List<ResSelectWholesaleGoodsListEnitity> datas, int layoutItemId,double curClientDiscount) {
        super(context, datas, layoutItemId);

        // Both casts throw ClassCastException unless the Context implements View.OnClickListener
        // and NumberItem.INumberChangeListener.
        onClickListener = (View.OnClickListener) context;
        numberListener = (NumberItem.INumberChangeListener) context;
        clientDiscount = curClientDiscount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void convert(ViewHolder holder, ResSelectWholesaleGoodsListEnitity item) {
        // A final copy of item lets the anonymous spec-row converter below capture it.
        final ResSelectWholesaleGoodsListEnitity dataSourceItem = item;
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvSecond = holder.getView(R.id.tvLeftTwo);
        TextView tvThird = holder.getView(R.id.tvLeftThree);
        TextView tvForth = holder.getView(R.id.tvLeftFour);
        TextView tvFifth = holder.getView(R.id.tvLeftFive);
        ImageView imvSelect = holder.getView(R.id.imvSelect);
        TextView tvNum = holder.getView(R.id.tvNum);
        tvNum.setVisibility(View.VISIBLE);
        EditText edtPrice = holder.getView(R.id.edtPrice);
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
        imvSelect.setVisibility(View.GONE);

        rlMainGoods.setTag(llGoodsList);
        rlMainGoods.setOnClickListener(onClickListener);
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), imvGoods);
        imvGoods.setTag(item);
        imvGoods.setOnClickListener(onClickListener);
        tvFirst.setText(item.getGoodsName());
        tvSecond.setText(item.getGoodsStyleNum() + "");
        tvThird.setText(item.getSpecval1Name() + item.getSpecval2Name());
        tvForth.setText("价格:" + item.getTagPrice());
        tvNum.setText("库存：" + item.getSpecgdsInventory());
        // The watcher is detached before setText so the program's own text does not run it against
        // whichever item is focused, and it is reattached once the text is in place.
        edtPrice.removeTextChangedListener(textWatcher);
        // Only pricingFlag "0" takes the discount path; any other value shows the stored sale
        // price as fixed and disables editing.
        if (item.getPricingFlag().equals("0")) {
            // The ratio is the lower of the item's own sale-to-tag ratio and the client discount.
            // For example, tag "100", sale "90" and client discount 0.85 give min(0.90, 0.85) =
            // 0.85.
            double tempDiscount = getDiscount(item.getSalePrice(), item.getTagPrice());
            double discountValue = tempDiscount < clientDiscount ? tempDiscount : clientDiscount;
            tvFifth.setText("折扣:" + discountValue);

            try {
                // The sale price is rewritten as tag price times that ratio, giving "85.00" in the
                // example. On the next bind the ratio reads back as 0.85, so the value holds
                // steady, while a typed price whose ratio exceeds the client discount is brought
                // down to it on the next bind.
                item.setSalePrice(String.format("%.2f", Double.valueOf(item.getTagPrice()) * discountValue));
            } catch (Exception ex) {
                // an unparsable tag price keeps the stored sale price
            }
            edtPrice.setText(item.getSalePrice());
            edtPrice.setEnabled(true);
        } else {
            tvFifth.setText("折扣:定价不打折");
            edtPrice.setText(item.getSalePrice());
            edtPrice.setEnabled(false);
        }

        // 添加计算事件
        edtPrice.addTextChangedListener(textWatcher);
        edtPrice.setTag(tvFifth);
        edtPrice.setTag(R.id.itemKey, item);
        edtPrice.setOnFocusChangeListener(focusListener);
        // A recycled field that already has focus gets no new focus event, so the listener is
        // called directly to point curItem and the label at this row's item.
        if (edtPrice.hasFocus())
            focusListener.onFocusChange(edtPrice, true);

        // 设置列表数据
        llGoodsList.setDataList(item.getSpecRows(), R.layout.layout_manage_item_select_goods_wholesale_goods_spec_goods, new EditableListLinearLayout.IConvert<ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity>() {
            @Override
            public void convert(View subItemView, ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity subItem) {
                ImageView subImvGoods = subItemView.findViewById(R.id.imvGoods);
                TextView subTvLeftFirst = subItemView.findViewById(R.id.tvLeftFirst);
                TextView subTvSpecgdsInventory = subItemView.findViewById(R.id.tvSpecgdsInventory);
                NumberItem subNuiAmount = subItemView.findViewById(R.id.nuiAmount);
                ImageView subImvSelect = subItemView.findViewById(R.id.imvSelect);
                LinearLayout subLlSelectAmount = subItemView.findViewById(R.id.llSelectAmount);
                RelativeLayout subRlSpecGoods = subItemView.findViewById(R.id.rlSpecGoods);

                GlideUtils.loadImage(mContext, subItem.getSpecgdsImgSrc(), subImvGoods);
                subTvLeftFirst.setText(subItem.getSpecval1Name() + subItem.getSpecval2Name());
                subTvSpecgdsInventory.setText("可用组数:"+subItem.getSpecgdsInventory());

                subNuiAmount.setTag(R.id.itemKey, subItem);
                subRlSpecGoods.setTag(subLlSelectAmount);
                subLlSelectAmount.setTag(R.id.counterKey, dataSourceItem);
                subLlSelectAmount.setTag(R.id.itemKey, subItem);
                subLlSelectAmount.setTag(R.id.selectedKey, subImvSelect);
                subRlSpecGoods.setOnClickListener(onClickListener);

                subNuiAmount.setStep(dataSourceItem.getSizeNum());
                subNuiAmount.setMinNumber(dataSourceItem.getSizeNum());
                subNuiAmount.setINumberChangeListener(numberListener);
                // The spec row's amount is raised to at least the parent's sizeNum; with sizeNum 5
                // and a stored amount of 2 it becomes 5, changing the data item itself.
                if (subItem.getAmount() < dataSourceItem.getSizeNum())
                    subItem.setAmount(dataSourceItem.getSizeNum());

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

    /**
     * Returns src divided by template, rounded to two decimals, or 1 when either string is empty.
     * A sale price below 0.00001 is treated as 1, so "0" against tag "100" gives 0.01.
     */
    private double getDiscount(String src, String template) {
        if (StringUtil.isEmpty(src) || StringUtil.isEmpty(template))
            return 1;

        double srcD = 0;
        double templateD = 0;
        try {
            double parsedSrc = Double.valueOf(src);
            templateD = Double.valueOf(template);
            // srcD is assigned only after both parses succeed, so a failed template parse cannot
            // leave srcD set while templateD stays zero.
            srcD = parsedSrc;
        } catch (Exception ex) {
            // unparsable values keep the zero defaults
        }

        // a zero price counts as 1
        srcD = srcD < 0.00001 ? 1 : srcD;
        double discount = srcD / templateD;
        // Locale.US keeps a dot as the decimal separator, so parseDouble can read the formatted
        // text back; for example, 0.8 becomes "0.80" and then 0.8.
        return Double.parseDouble(String.format(Locale.US, "%.2f", discount));
    }

    /**
     * Copies the goods item's sale price onto each of its spec rows, and getSpecRows must not be
     * null.
     */
    private void setPrice(ResSelectWholesaleGoodsListEnitity item) {
        for (ResSelectWholesaleGoodsListEnitity.ResWhoSpecGoodsEnitity subItem : item.getSpecRows()) {
            subItem.setSalePrice(item.getSalePrice());
        }
    }
}
