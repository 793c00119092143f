/*
 * Binds customer account detail records into rows of labelled fields. Each label comes from a
 * string resource formatted with the record's value. Two coded fields, the income/expense
 * direction and the bill type, arrive as strings; they are parsed to integers and mapped to fixed
 * Chinese names before formatting.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCustomerAccountDetailEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class CustomerAccountDetailAdapter extends BaseCommonAdapter<ResCustomerAccountDetailEnitity>{

    /**
     * Kept from the constructor so convert can reach string resources.
     */
    private Context context;
    public CustomerAccountDetailAdapter(Context context, List<ResCustomerAccountDetailEnitity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ResCustomerAccountDetailEnitity enitity) {
        TextView tv_memberName = (TextView) holder.getView(R.id.laicad_memberName);
        TextView tv_memberCode = (TextView) holder.getView(R.id.laicad_memberCode);
        TextView tv_receiveAmount = (TextView) holder.getView(R.id.laicad_receiveAmount);
        TextView tv_incExp = (TextView) holder.getView(R.id.laicad_incExp);
        TextView tv_receiveDate = (TextView) holder.getView(R.id.laicad_receiveDate);
        TextView tv_billType = (TextView) holder.getView(R.id.laicad_billType);
        TextView tv_bankAccount = (TextView) holder.getView(R.id.laicad_bankAccount);
        TextView tv_billCode = (TextView) holder.getView(R.id.laicad_billCode);
        TextView tv_remark = (TextView) holder.getView(R.id.laicad_remark);
        TextView tv_deptMoney = (TextView) holder.getView(R.id.laicad_deptMoney);

        // Each line passes the value as the argument of a format string resource, so the label
        // wording lives in resources and only the value comes from the record.
        tv_memberName.setText(context.getResources().getString(R.string.memberName,enitity.getMemberName()));
        tv_memberCode.setText(context.getResources().getString(R.string.memberCode,enitity.getMemberCode()));
        tv_receiveAmount.setText(context.getResources().getString(R.string.receiveAmount,enitity.getReceiveAmount()));
        // The direction is a numeric string: 1 means income and -1 means expense. Integer.parseInt
        // throws NumberFormatException on a non-numeric string. Other numbers set no text.
        switch (Integer.parseInt(enitity.getIncExp())){
            case 1:
                tv_incExp.setText(context.getResources().getString(R.string.incExp,"收入"));
                break;
            case -1:
                tv_incExp.setText(context.getResources().getString(R.string.incExp,"支出"));
                break;
        }
        tv_receiveDate.setText(context.getResources().getString(R.string.payDate,enitity.getReceiveDate()));
        // Bill type codes 1 to 4 map to sale, sale return, purchase and purchase return, again
        // parsed with Integer.parseInt. Other codes set no text.
        switch (Integer.parseInt(enitity.getBillType())){
            case 1:
                tv_billType.setText(context.getResources().getString(R.string.billType,"销售单"));
                break;
            case 2:
                tv_billType.setText(context.getResources().getString(R.string.billType,"销售退货单"));
                break;
            case 3:
                tv_billType.setText(context.getResources().getString(R.string.billType,"采购单"));
                break;
            case 4:
                tv_billType.setText(context.getResources().getString(R.string.billType,"采购退货单"));
                break;
        }
        tv_bankAccount.setText(context.getResources().getString(R.string.bankAccount,enitity.getBankAccount()));
        tv_billCode.setText(context.getResources().getString(R.string.billCode,enitity.getBillCode()));
        tv_remark.setText(context.getResources().getString(R.string.remark,enitity.getRemark()));
        tv_deptMoney.setText(context.getResources().getString(R.string.deptMoney,enitity.getDeptMoney()));
    }
}
