/*
 * Binds stock-check rows in a quick-adapter list, each showing a good's name, barcode, style
 * number, joined spec names and system stock, plus an editable field for the counted quantity.
 * Typing into that field writes the text back into the row's item as its truth number, and each
 * bind fills the field from that stored value, so entered counts survive scrolling while views are
 * recycled.
 */
package com.draratra.eshangle.view.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;

public class StockNoCheckAdapter extends BaseQuickAdapter<StockCheckTableEnitity, BaseViewHolder> {
    public StockNoCheckAdapter(int layoutResId) {
        super(layoutResId);
    }
      boolean flag = false;
    @Override
    protected void convert(BaseViewHolder helper, final  StockCheckTableEnitity item) {

        // The count field is cleared here while the previous watcher is still attached; that
        // watcher skips empty text, so the clearing writes into no item.
        helper.setText(R.id.tv_goodName, item.getGoodsName())
                .setText(R.id.tv_barcode, item.getBarcode())
                .setText(R.id.tv_kuanhao, item.getStyleNum())
                .setText(R.id.tv_guige, item.getSpecval1Name() + item.getSpecval2Name())
                .setText(R.id.tv_stockNum, item.getSpecgdsInventory())
                .setText(R.id.et_shipanNum, "");
        ImageView iv = (ImageView) helper.getView(R.id.iv_goods);
        String mainImgSrc = item.getMainImgSrc();
        // An empty image path clears the image so a recycled row does not keep another good's
        // picture.
        if (!"".equals(mainImgSrc)) {
            GlideUtils.loadImage(mContext, mainImgSrc, iv);
        } else {
            iv.setImageDrawable(null);
        }


        // The item goes in the plain tag and the watcher under the field's id key, so the next
        // bind of this view can find and detach its old watcher before adding a new one; otherwise
        // edits would also reach items the view showed earlier.
        final EditText et_shipanNum = (EditText) helper.getView(R.id.et_shipanNum);
        et_shipanNum.setTag(item);
        Object oldWatcher = et_shipanNum.getTag(R.id.et_shipanNum);
        if (oldWatcher instanceof TextWatcher)
            et_shipanNum.removeTextChangedListener((TextWatcher) oldWatcher);
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field keeps the last stored count instead
                // of blanking it.
                if (StringUtil.isEmpty(s.toString())) {
                    return;
                }
                // The item is read from the tag when the text changes, not captured at bind time.
                StockCheckTableEnitity enitity = (StockCheckTableEnitity) et_shipanNum.getTag();
                enitity.setInventoryTruthNum(s.toString());

            }
        };
        et_shipanNum.addTextChangedListener(watcher);
        et_shipanNum.setTag(R.id.et_shipanNum, watcher);

        // Runs after the new watcher is attached, so a non-empty value is written straight back to
        // the same item and stays unchanged.
        if (!TextUtils.isEmpty(item.getInventoryTruthNum())) {
            et_shipanNum.setText(item.getInventoryTruthNum());
        } else {
            et_shipanNum.setText("");
        }

    }


}
