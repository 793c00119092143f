/*
 * Binds supplier finance rows showing the contact name with the phone in parentheses and the
 * account balance after a fixed label.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSupplierFinanceListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SupplierFinanceAdapter extends BaseCommonAdapter<ResSupplierFinanceListEnitity.SupplierEnitity>
{
    public SupplierFinanceAdapter(Context context, List<ResSupplierFinanceListEnitity.SupplierEnitity> data, int layoutId)
    {
        super(context, data, layoutId);
    }

    public void convert(ViewHolder viewHolder, ResSupplierFinanceListEnitity.SupplierEnitity enitity)
    {
        TextView tvCustomerName = (TextView) viewHolder.getView(R.id.laisf_customerName);
        TextView tvBalance = (TextView) viewHolder.getView(R.id.laisf_zkye);

        // Concatenation turns a null name or phone into the text "null", e.g. name "A" with no
        // phone shows "A(null)".
        tvCustomerName.setText(enitity.getContactsName() + "(" + enitity.getTelephone() + ")");
        tvBalance.setText("账款余额:" + enitity.getSupplierAmount());
    }

}
