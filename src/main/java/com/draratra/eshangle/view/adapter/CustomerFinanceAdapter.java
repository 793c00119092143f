/*
 * Binds customer finance items into rows showing member name, telephone, VIP discount and account
 * balance, with the last two prefixed by fixed labels.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.CustomerFinanceEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class CustomerFinanceAdapter extends BaseCommonAdapter<CustomerFinanceEnitity.CustomerFinanceItemEnitity>{

    public CustomerFinanceAdapter(Context context, List<CustomerFinanceEnitity.CustomerFinanceItemEnitity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, CustomerFinanceEnitity.CustomerFinanceItemEnitity enitity) {
        TextView tv_customerName = (TextView) holder.getView(R.id.laicf_customerName);
        TextView tv_customerPhone = (TextView) holder.getView(R.id.laicf_customerPhone);
        TextView tv_vip = (TextView) holder.getView(R.id.laicf_vip);
        TextView tv_zkye = (TextView) holder.getView(R.id.laicf_zkye);

        tv_customerName.setText(enitity.getMemberName());
        tv_customerPhone.setText(enitity.getTelephone());
        // Values are concatenated as they are, e.g. a discount of 9 reads VIP:9 and a balance of
        // 100 reads 账款余额:100.
        tv_vip.setText("VIP:"+enitity.getDiscount());
        tv_zkye.setText("账款余额:"+enitity.getMemberAmount());
    }
}
