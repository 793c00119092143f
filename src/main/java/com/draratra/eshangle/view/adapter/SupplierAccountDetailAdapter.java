/*
 * Binds supplier account entries by filling each text view from a string resource formatted with
 * the entity's value, plus a remark line built in code. The stored context serves only to reach
 * those resources.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResSupplierAccountListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class SupplierAccountDetailAdapter extends BaseCommonAdapter<ResSupplierAccountListEnitity>
{
    /**
     * Kept for the resource lookups in convert.
     */
    private Context context;

    public SupplierAccountDetailAdapter(Context context, List<ResSupplierAccountListEnitity> data, int layoutId)
    {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, ResSupplierAccountListEnitity enitity)
    {
        TextView tvSupplierCode = (TextView) viewHolder.getView(R.id.laisad_supplierCode);
        TextView tvSupplierName = (TextView) viewHolder.getView(R.id.laisad_supplierName);
        TextView tvPayAmount = (TextView) viewHolder.getView(R.id.laisad_payAmount);
        TextView tvBalance = (TextView) viewHolder.getView(R.id.laisad_balance);
        TextView tvPayDate = (TextView) viewHolder.getView(R.id.laisad_payDate);
        TextView tvTypeName = (TextView) viewHolder.getView(R.id.laisad_typeName);
        TextView tvBankAccount = (TextView) viewHolder.getView(R.id.laisad_bankAccount);
        TextView tvBillCode = (TextView) viewHolder.getView(R.id.laisad_billCode);
        TextView tvRemark = (TextView) viewHolder.getView(R.id.laisad_Remark);

        // getString formats each resource with the entity's value as its single argument, so the
        // placeholder in each resource decides how that value is rendered.
        tvSupplierCode.setText(context.getResources().getString(R.string.supplierCode, enitity.getSupplierCode()));
        tvSupplierName.setText(context.getResources().getString(R.string.supplierName, enitity.getSupplierName()));
        tvPayAmount.setText(context.getResources().getString(R.string.payAmount, enitity.getPayAmount()));
        tvBalance.setText(context.getResources().getString(R.string.balance, enitity.getBalance()));
        tvPayDate.setText(context.getResources().getString(R.string.payDate, enitity.getPayDate()));
        tvTypeName.setText(context.getResources().getString(R.string.typeName, enitity.getTypeName()));
        tvBankAccount.setText(context.getResources().getString(R.string.bankAccount, enitity.getBankAccount()));
        tvBillCode.setText(context.getResources().getString(R.string.billCode, enitity.getBillCode()));
        // A null and an empty remark both fall back to the bare label, so the text "null" never
        // follows it.
        if (enitity.getRemark() != null && !enitity.getRemark().equals(""))
        {
            tvRemark.setText("备注：" + enitity.getRemark());
        }
        else
        {
            tvRemark.setText("备注：");
        }

    }

}
