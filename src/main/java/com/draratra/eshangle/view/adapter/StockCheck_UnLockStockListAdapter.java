/*
 * Shows each unlocked warehouse by name in a single TextView. The name is written only when it is
 * not exactly the empty string, so an empty name leaves the view's earlier text in place.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class StockCheck_UnLockStockListAdapter extends BaseCommonAdapter<ResStorageListEnitity> {
    public StockCheck_UnLockStockListAdapter(Context context, List<ResStorageListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResStorageListEnitity enitity) {
        TextView tv_Unlockstorage = (TextView) holder.getView(R.id.tv_stockcheck_unlockstoragelist);
        if (!"".equals(enitity.getWarehouseName())){
            tv_Unlockstorage.setText(enitity.getWarehouseName());
        }

    }
}
