/*
 * Fills rows of goods for a free purchase return, each with an editable return quantity and a
 * selection icon. Each quantity field stores its current item in its plain tag and its text
 * watcher under the key R.id.et_number. On each bind the old watcher is removed before a new one
 * is added, so edits only reach the item shown now. Any positive quantity marks the item selected
 * and lights the icon, while zero or a negative value clears it. Minus and plus button clicks go
 * to the adapter's child-click listener.
 */
package com.draratra.eshangle.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.FreePurchaseReturnGoodsListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class SelectFreePurchaseGoodListAdapter extends BaseQuickAdapter<FreePurchaseReturnGoodsListEnitity, BaseViewHolder> {
    private boolean flag;
    public SelectFreePurchaseGoodListAdapter(int layoutId, List<FreePurchaseReturnGoodsListEnitity> datas) {
        super(layoutId, datas);
    }


    @Override
    protected void convert(final BaseViewHolder helper, FreePurchaseReturnGoodsListEnitity item) {
        ImageView imvGoods = (ImageView) helper.getView(R.id.iv);
        TextView tv_goodName = (TextView) helper.getView(R.id.tv_goodName);
        TextView tv_styleNum = (TextView) helper.getView(R.id.tv_styleNum);
        TextView tv_spec = (TextView) helper.getView(R.id.tv_spec);
        TextView tv_zuiJinCaiGouPrice = (TextView) helper.getView(R.id.tv_zuiJinCaiGouPrice);
        TextView tv_kucunNum = (TextView) helper.getView(R.id.tv_kucunNum);
        final ImageView imvSelect = (ImageView) helper.getView(R.id.imvSelect);
        final EditText et_number = helper.getView(R.id.et_number);
        GlideUtils.loadImage(mContext, item.getMainImgSrc(), imvGoods);//图片
        tv_goodName.setText(item.getGoodsName());
        tv_styleNum.setText(item.getStyleNum());
        // The watcher reads the item back from this tag when the text changes, instead of holding
        // on to it. A recycled field therefore updates the item it currently shows.
        et_number.setTag(item);
        // If this were not removed, a watcher from an earlier bind would still fire. It would then
        // write the typed number into another row's item.
        Object oldWatcher = et_number.getTag(R.id.et_number);
        if (oldWatcher instanceof TextWatcher) {
            et_number.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                FreePurchaseReturnGoodsListEnitity item= (FreePurchaseReturnGoodsListEnitity) et_number.getTag();
                String s_num=s.toString();
                // Empty text counts as 0, so clearing the field deselects the item, while typing
                // "3" selects it.
                item.setReturnNum(Integer.parseInt("".equals(s_num)?"0":s_num));
                if(item.getReturnNum()==0||item.getReturnNum()<0){
                    item.setSelect(false);
                }else if(item.getReturnNum()>0){
                    item.setSelect(true);
                }
                if(item.isSelect()){
                    imvSelect.setSelected(true);
                }else{
                    imvSelect.setSelected(false);
                }
            }
        };
        // The watcher is attached before the setText call below. That call then runs
        // afterTextChanged once with the same value and sets the icon again.
        et_number.addTextChangedListener(watcher);
        et_number.setTag(R.id.et_number, watcher);
        // A negative stored quantity is reset to 0 before it is shown, so the field never shows a
        // value below zero.
        if(item.getReturnNum()==0||item.getReturnNum()<  0){//开始进来就要判断
            item.setReturnNum(0);
            item.setSelect(false);
        }else if(item.getReturnNum()> 0){
            item.setSelect(true);
        }
        et_number.setText(item.getReturnNum()+"");//数量
        tv_spec.setText(item.getSpecval1()+ "   "+item.getSpecval2());//规格
        tv_zuiJinCaiGouPrice.setText("最近采购价："+item.getRecentPurchasePrice());
        tv_kucunNum.setText("库存数量："+item.getInvNum());
        // The minus and plus taps are passed to the child-click listener set by the caller. The
        // caller changes the quantity there.
        helper.addOnClickListener(R.id.btnMinus).addOnClickListener(R.id.btnPlus);
        if(item.isSelect()){
            imvSelect.setSelected(true);
        }else{
            imvSelect.setSelected(false);
        }
    }
}
