/*
 * Shows each lockable warehouse row with its name and the name from the lock log. A field is
 * written only when its value is not the exact empty string. An empty value leaves the TextView
 * showing whatever it showed before.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.StockCheck_LockStorageListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class StockCheck_LockStorageListAdapter extends BaseCommonAdapter<StockCheck_LockStorageListEnitity> {

    public StockCheck_LockStorageListAdapter(Context context, List<StockCheck_LockStorageListEnitity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StockCheck_LockStorageListEnitity enitity) {
        ImageView iv_checkor = (ImageView) holder.getView(R.id.iv_checkor);
        TextView tv_storageName = (TextView) holder.getView(R.id.tv_storageName);
        TextView tv_lockUserName = (TextView) holder.getView(R.id.tv_lockUserName);

        if (!"".equals(enitity.getWarehouseName())){
            tv_storageName.setText(enitity.getWarehouseName());
        }
        // Null is not the empty string, so a null name still reaches setText.
        if (!"".equals(enitity.getLockInvLogName())){
            tv_lockUserName.setText(enitity.getLockInvLogName());
        }
    }

    public void setIsChecked() {

    }
}
