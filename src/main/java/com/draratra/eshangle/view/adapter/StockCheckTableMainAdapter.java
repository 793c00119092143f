/*
 * Binds editable stock-count rows: product details are shown read-only, and the counted quantity
 * goes into an EditText. Each row's EditText is tagged with its current entity. A text watcher
 * writes edits into that entity and records it in a map keyed by spec goods id. getTruthNumList
 * hands that map to the caller, holding only rows whose count was typed in.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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

public class StockCheckTableMainAdapter extends BaseCommonAdapter<StockCheckTableEnitity> {
    /**
     * Holds one entity per spec goods id. Editing the same id again replaces its entry, and
     * filling rows in convert adds nothing.
     */
    private HashMap<String,StockCheckTableEnitity> map = new HashMap<>();
    public StockCheckTableMainAdapter(Context context, List<StockCheckTableEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }
    /**
     * One flag serves the whole adapter, not each row. It is false only during the setText calls
     * in convert below and true at all other times.
     */
    boolean flag = false;
    @Override
    public void convert(final ViewHolder holder, StockCheckTableEnitity model) {
        final ImageView iv_Goods = (ImageView) holder.getView(R.id.iv_goods);
        TextView tv_goodName = (TextView) holder.getView(R.id.tv_goodName);
        TextView tv_kuanhao = (TextView) holder.getView(R.id.tv_kuanhao);
        TextView tv_guige = (TextView) holder.getView(R.id.tv_guige);
        TextView tv_stockNum = (TextView) holder.getView(R.id.tv_stockNum);
        TextView tv_barcode = (TextView) holder.getView(R.id.tv_barcode);
        final EditText et_shipanNum = (EditText) holder.getView(R.id.et_shipanNum);

        final String goodsmainImgSrc = model.getMainImgSrc();//主图地址
        String goodsName = model.getGoodsName();//物品名称
        String barcode = model.getBarcode();//条形码
        String styleNum = model.getStyleNum();//货号
        String eleSpecval1Name = model.getSpecval1Name();//规格1
        String eleSpecval2Name = model.getSpecval2Name();//规格2
        final String orderItemInventoryTruthNum = model.getInventoryTruthNum();//实盘数量
        String specgdsInventory = model.getSpecgdsInventory();//系统数量
        // The tag is replaced on each binding, so any watcher on this field later reads the entity
        // the row shows now, not the one it showed when that watcher was added.
        et_shipanNum.setTag(model);


        // Only the exact empty string counts as no image, so a null path still goes to GlideUtils.
        if (!"".equals(goodsmainImgSrc)){
            //图片非空
            GlideUtils.loadImage(mContext,goodsmainImgSrc,iv_Goods);
        }else{
            iv_Goods.setImageDrawable(null);
        }
        tv_goodName.setText(goodsName);
        tv_barcode.setText(barcode);
        tv_kuanhao.setText(styleNum);
        if (!"".equals(eleSpecval1Name)&&!"".equals(eleSpecval2Name)){
            //规格非空
            tv_guige.setText(eleSpecval1Name+" "+eleSpecval2Name);
        }else{
            tv_guige.setText("");
        }
        tv_stockNum.setText(specgdsInventory);

        // 填充已有实盘数量时不触发监听里的记录
        flag = false;
        if(!TextUtils.isEmpty(orderItemInventoryTruthNum)){
            et_shipanNum.setText(orderItemInventoryTruthNum);

        }else{
            et_shipanNum.setText("");
        }
        // Set back before the listener is added, so the user's later typing is recorded.
        flag = true;
        et_shipanNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text goes into the tagged entity, and the map entry is keyed and filled
                // from that same tagged entity.
                if(flag){
                    StockCheckTableEnitity truthNum = (StockCheckTableEnitity) et_shipanNum.getTag();
                    truthNum.setInventoryTruthNum(s.toString());

                    //获取skuid
                    String fkSpecgdsId = truthNum.getFkSpecgdsId();
                    //然后放入map中
                    map.put(fkSpecgdsId, truthNum);

                }

            }
        });
    }

    //获得map集合，也就是跟新后得物品数据
    public HashMap<String, StockCheckTableEnitity> getTruthNumList() {
        // Returns the live map itself, so later edits keep changing what the caller holds.
        return map;
    }
}
