/*
 * Adapter rows for printer entries. Each row shows the device name and a select icon that reflects
 * the entity's checked flag, so toggling isChecked and refreshing the adapter redraws the
 * selection.
 */
package com.draratra.eshangle.view.activity.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.printer.PrinterSetEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

class MyAdapter extends BaseCommonAdapter<PrinterSetEnitity> {
    private Context context;

    public MyAdapter(Context context, List<PrinterSetEnitity> datalist, int layoutId) {
        super(context, datalist, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, PrinterSetEnitity enitity) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        ImageView imvSelect = (ImageView)holder.getView(R.id.imv_select);
        tvName.setText(enitity.getDeviceName());
        // Checked rows get the selected icon and all others get the unchecked icon, so a recycled
        // row never keeps a stale image.
        if(enitity.isChecked()){
            imvSelect.setImageResource(R.drawable.ic_select);
        }else{
            imvSelect.setImageResource(R.drawable.stockcheck_unlock_uncheck);
        }
    }
}
