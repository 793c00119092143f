/*
 * Binds editable stock-count rows for the scale code screen the same way as the check table
 * adapter. Each EditText keeps one watcher in its tag, which is removed before the field is filled
 * and replaced after. Typed text goes into the entity captured for that binding and into this
 * adapter's own map by spec goods id, which getTruthNumList returns.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.StockCheckTableEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.HashMap;
import java.util.List;

public class StockCheck_ScaleCodeAdapter extends BaseCommonAdapter<StockCheckTableEnitity> {
    /**
     * An instance field, unlike the check table adapter's static map. Its entries last only as
     * long as this adapter and are not shared.
     */
    private HashMap<String, StockCheckTableEnitity> map = new HashMap<>();

    public StockCheck_ScaleCodeAdapter(Context context, List<StockCheckTableEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final StockCheckTableEnitity model) {
        ImageView iv_Goods = (ImageView) holder.getView(R.id.iv_goods);
        TextView tv_goodName = (TextView) holder.getView(R.id.tv_goodName);
        TextView tv_kuanhao = (TextView) holder.getView(R.id.tv_kuanhao);
        TextView tv_guige = (TextView) holder.getView(R.id.tv_guige);
        TextView tv_stockNum = (TextView) holder.getView(R.id.tv_stockNum);
        TextView tv_barcode = (TextView) holder.getView(R.id.tv_barcode);
        final EditText et_shipanNum = (EditText) holder.getView(R.id.et_shipanNum);
        String goodsmainImgSrc = model.getMainImgSrc();//主图地址
        String goodsName = model.getGoodsName();//物品名称
        String barcode = model.getBarcode();//条形码
        String styleNum = model.getStyleNum();//货号
        String eleSpecval1Name = model.getSpecval1Name();//规格1
        String eleSpecval2Name = model.getSpecval2Name();//规格2
        final String orderItemInventoryTruthNum = model.getInventoryTruthNum();//实盘数量
        String specgdsInventory = model.getSpecgdsInventory();//系统数量

        // The image is loaded with no empty check, so an empty or null path is left to
        // GlideUtils.
        GlideUtils.loadImage(mContext, goodsmainImgSrc, iv_Goods);
        tv_goodName.setText(goodsName);
        tv_barcode.setText(barcode);
        tv_kuanhao.setText(styleNum);
        // Both spec names must be non-empty, so "Red" with "" clears the view instead of showing
        // "Red".
        if (!"".equals(eleSpecval1Name) && !"".equals(eleSpecval2Name)) {
            //规格非空
            tv_guige.setText(eleSpecval1Name + " " + eleSpecval2Name);
        } else {
            tv_guige.setText("");
        }
        tv_stockNum.setText(specgdsInventory);
        // Taking the previous watcher off first keeps the following setText from reaching it.
        // Loading the stored count is therefore not recorded, and no earlier entity is
        // overwritten.
        Object oldWatcher = et_shipanNum.getTag(R.id.et_shipanNum);
        if (oldWatcher instanceof TextWatcher)
            et_shipanNum.removeTextChangedListener((TextWatcher) oldWatcher);
        et_shipanNum.setText(orderItemInventoryTruthNum);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //首先获取用户输入的edittext里面的数
                String editString = et_shipanNum.getText().toString();
                //获取skuid
                String fkSpecgdsId = model.getFkSpecgdsId();
                //然后放入map中
                model.setInventoryTruthNum(editString);
                // Re-typing for the same spec goods id replaces the entry, so the map holds one
                // entity per item with the last text. Typing "10" fires once with "1" and once
                // with "10", leaving "10".
                map.put(fkSpecgdsId, model);
            }
        };
        et_shipanNum.addTextChangedListener(watcher);
        // Lets the next binding of this view find and remove this watcher.
        et_shipanNum.setTag(R.id.et_shipanNum, watcher);
    }

    //获得map集合，也就是跟新后得物品数据
    public HashMap<String, StockCheckTableEnitity> getTruthNumList() {
        // Returns this adapter's map itself, so later typing still changes what the caller holds.
        return map;
    }
}
