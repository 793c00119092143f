/*
 * Fills each row of a warehouse list with the name from its storage entity, using
 * BaseCommonAdapter's row holder and the layout id given to the constructor.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResStorageListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class Eclound_SaleOrderDetail_lvStorageAdapter  extends BaseCommonAdapter<ResStorageListEnitity> {


    public Eclound_SaleOrderDetail_lvStorageAdapter(Context context, List<ResStorageListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResStorageListEnitity item) {



        TextView tvWarehouseName = holder.getView(R.id.eclound_compopwindow_itemtv);
        String warehouseName = item.getWarehouseName();
        // An empty name leaves whatever text the recycled row already holds, and a null name
        // passes this check.
        if (!"".equals(warehouseName)) {
            tvWarehouseName.setText(warehouseName);
        }

    }
}
