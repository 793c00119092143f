/*
 * Binds supplier list rows with the supplier name, contact, phone and amount, each after a fixed
 * label. An online icon is chosen from the isOnline flag and then hidden.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSuppliersListItemEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.StringUtil;

import java.util.List;

public class SuppliersListAdapter extends BaseCommonAdapter<ResSuppliersListItemEnitity>
{
    public SuppliersListAdapter(Context context, List<ResSuppliersListItemEnitity> data, int layoutId)
    {
        super(context, data, layoutId);
    }

    public void convert(ViewHolder viewHolder, ResSuppliersListItemEnitity enitity)
    {
        ImageView imvIsOnline = (ImageView) viewHolder.getView(R.id.lmis_isOnline);
        TextView tvSupplierName = (TextView) viewHolder.getView(R.id.lmis_supplierName);
        TextView tvContactName = (TextView) viewHolder.getView(R.id.lmis_contactName);
        TextView tvContactTelephone = (TextView) viewHolder.getView(R.id.lmis_contactTelephone);
        TextView tvSupplierAmount = (TextView) viewHolder.getView(R.id.lmis_supplierAmount);

        // "0" picks the online icon and any other value the offline one; a null flag throws here
        // because equals is called on it.
        if (enitity.getIsOnline().equals("0"))
        {
            imvIsOnline.setImageResource(R.drawable.com_ic_supplier_on_line);
        }
        else
        {
            imvIsOnline.setImageResource(R.drawable.com_ic_supplier_out_line);
        }

        // Hidden on every bind whatever the flag, so the icon chosen above is not shown.
        imvIsOnline.setVisibility(View.GONE);
        // Falls back to getOrgName when the supplier name is empty by StringUtil's test.
        if (!StringUtil.isEmpty(enitity.getSupplierName()))
        {
            tvSupplierName.setText("供应商名称：" + enitity.getSupplierName());
        }
        else
        {
            tvSupplierName.setText("供应商名称：" + enitity.getOrgName());
        }
        tvContactName.setText("联系人：" + enitity.getContactsName());
        tvContactTelephone.setText("手机号码：" + enitity.getTelphone());
        tvSupplierAmount.setText("供应商账款：" + enitity.getSupplierAmount());

    }

}
