/*
 * Binds one warehouse row in a storage picker list by writing the warehouse name into the row's
 * single text view.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_ReturnOrderDetail_lvStorageAdapter extends BaseCommonAdapter<ResStorageListEnitity>{

    public Eclound_ReturnOrderDetail_lvStorageAdapter(Context context, List<ResStorageListEnitity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResStorageListEnitity entity) {
        TextView referenceTex = (TextView) holder.getView(R.id.eclound_compopwindow_itemtv);

        // An empty name skips the write, so the view keeps its current text.
        if (!"".equals(entity.getWarehouseName())) {
            referenceTex.setText(entity.getWarehouseName());
        }

    }
}
