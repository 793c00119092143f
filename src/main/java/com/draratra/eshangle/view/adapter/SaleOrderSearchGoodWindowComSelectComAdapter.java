/*
 * Fills rows of a selectable option list. Each row shows its text and gets a light grey background
 * when its item is checked, and the white colour resource otherwise.
 */
package com.draratra.eshangle.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.model.enitity.response.SaleOrderSearchGoodWindowComSelectComAdapterEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ResUtil;

import java.util.List;

public class SaleOrderSearchGoodWindowComSelectComAdapter extends BaseQuickAdapter<SaleOrderSearchGoodWindowComSelectComAdapterEnitity, BaseViewHolder> {


    public SaleOrderSearchGoodWindowComSelectComAdapter(List<SaleOrderSearchGoodWindowComSelectComAdapterEnitity> datas) {
        super(R.layout.saleordersearchgoodwindowcomselectcomadapter_itemlayout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderSearchGoodWindowComSelectComAdapterEnitity item) {
        helper.setText(R.id.tv_content,item.getContent());
        // Both branches set a colour. Rows are recycled, so a row would otherwise keep the grey
        // from an earlier checked item.
        if(item.isChecked()){
            helper.setBackgroundColor(R.id.li1, Color.parseColor("#eeeeee"));
        }else{
            helper.setBackgroundColor(R.id.li1, ResUtil.getColor(R.color.com_white));
        }
    }

}
