/*
 * Binds rows of a single-item purchase goods list. Each row shows the item's image, name, style
 * number, spec names and purchase price, and shows its amount panel with the stored amount only
 * when the item is selected. A shared focus listener records which price field and discount label
 * are active. A shared text watcher uses that record to write the typed price back into the
 * focused item and to refresh its discount label as a ratio to the tag price. Clicks and amount
 * changes go to the Context, which must implement both listener interfaces.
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

import com.draratra.eshangle.model.enitity.response.ResSelectSingelPurGoodsListEnitity;
import com.draratra.eshangle.view.widget.NumberItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class SelectSingelPurGoodsAdapter extends BaseCommonAdapter<ResSelectSingelPurGoodsListEnitity> {

    private View.OnClickListener onClickListener;
    private NumberItem.INumberChangeListener numberListener;

    /**
     * These hold the label and item of the price field that currently has focus. Both are null
     * when no field has focus, and then the text watcher ignores edits.
     */
    private TextView tvCurDiscount;
    private ResSelectSingelPurGoodsListEnitity curItem;
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The field's plain tag holds its row's discount label and its itemKey tag holds
                // its item; convert attaches both on every bind.
                tvCurDiscount = (TextView) v.getTag();
                curItem = (ResSelectSingelPurGoodsListEnitity) v.getTag(R.id.itemKey);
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
            // An empty field returns early, so clearing the text leaves the item's previous
            // purchase price in place.
            if (StringUtil.isEmpty(str))
                return;

            if (curItem != null && tvCurDiscount != null) {
                curItem.setPurPrice(str);
                tvCurDiscount.setText("折扣:" + getDiscount(str, curItem.getTagPrice()));
            }
        }
    };

    public SelectSingelPurGoodsAdapter(Context context, List<ResSelectSingelPurGoodsListEnitity> datas, int layoutItemId) {
        super(context, datas, layoutItemId);

        // Both casts throw ClassCastException unless the Context implements View.OnClickListener
        // and NumberItem.INumberChangeListener.
        onClickListener = (View.OnClickListener) context;
        numberListener = (NumberItem.INumberChangeListener) context;
    }

    @Override
    public void convert(ViewHolder holder, ResSelectSingelPurGoodsListEnitity item) {
        ImageView imvGoods = holder.getView(R.id.imvGoods);
        TextView tvFirst = holder.getView(R.id.tvLeftFirst);
        TextView tvSecond = holder.getView(R.id.tvLeftTwo);
        TextView tvThird = holder.getView(R.id.tvLeftThree);
        TextView tvForth = holder.getView(R.id.tvLeftFour);
        TextView tvFifth = holder.getView(R.id.tvLeftFive);
        ImageView imvSelect = holder.getView(R.id.imvSelect);

        RelativeLayout rlMainGoods = holder.getView(R.id.rlMainGoods);
        LinearLayout llSelectAmount = holder.getView(R.id.llSelectAmount);

        NumberItem nuiAmount = holder.getView(R.id.nuiAmount);
        EditText edtPrice = holder.getView(R.id.edtPrice);

        edtPrice.setText(item.getPurPrice());
        edtPrice.setVisibility(View.GONE);
        holder.getView(R.id.tvSaleTitle).setVisibility(View.GONE);

        // 添加计算事件
        edtPrice.removeTextChangedListener(textWatcher);
        // The one watcher instance is shared by every row, so it is removed before being added;
        // otherwise a recycled field could hold it twice and run each edit twice.
        edtPrice.addTextChangedListener(textWatcher);
        // The tags are reattached on every bind because a recycled row view may now show a
        // different item, and the focus listener reads them back from the field.
        edtPrice.setTag(tvFifth);
        edtPrice.setTag(R.id.itemKey, item);
        edtPrice.setOnFocusChangeListener(focusListener);

        nuiAmount.setTag(R.id.itemKey, item);
        nuiAmount.setINumberChangeListener(numberListener);

        llSelectAmount.setTag(R.id.itemKey, item);

        // The row carries its check image and amount panel as tags, and the goods image carries
        // the item, so the listener receiving the click can reach them from the clicked view
        // alone.
        rlMainGoods.setTag(R.id.selectedKey, imvSelect);
        rlMainGoods.setTag(llSelectAmount);
        rlMainGoods.setOnClickListener(onClickListener);

        GlideUtils.loadImage(mContext, item.getSpecGdsImgSrc(), imvGoods);
        imvGoods.setTag(item);
        imvGoods.setOnClickListener(onClickListener);

        tvFirst.setText(item.getGoodsName());
        tvSecond.setText(item.getStyleNum() + "");
        tvThird.setText(item.getSpecval1Name() + item.getSpecval2Name());
        tvForth.setText("成本价:" + item.getPurPrice());
        tvForth.setText(item.getPurPrice());

        llSelectAmount.setTag(R.id.counterKey, item);
        // Selection drives both the check image and the amount panel, and the stored amount is
        // pushed into the counter only for selected items.
        if (item.isSelect()) {
            imvSelect.setSelected(true);
            llSelectAmount.setSelected(true);
            llSelectAmount.setVisibility(View.VISIBLE);
            nuiAmount.setNumber(item.getAmount());
        } else {
            imvSelect.setSelected(false);
            llSelectAmount.setSelected(false);
            llSelectAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Returns src divided by template as text with two decimals, or "0.00" when either string is
     * empty; for example "80" and "100" give "0.80".
     */
    private String getDiscount(String src, String template) {
        if (StringUtil.isEmpty(src) || StringUtil.isEmpty(template))
            return "0.00";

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

        double discount = srcD / templateD;
        // This String.format call uses the default locale, so the decimal separator follows the
        // device setting.
        return String.format("%.2f", discount);
    }

}
