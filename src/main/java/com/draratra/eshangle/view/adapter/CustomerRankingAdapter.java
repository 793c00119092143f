/*
 * Binds customer ranking entries into rows of seven lines: buyer name, mobile, VIP discount,
 * balance, order count, sales amount and goods quantity. Each line is built by putting a fixed
 * Chinese label in front of the entity's value.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.model.enitity.response.ResCustomerRinkingListEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class CustomerRankingAdapter extends BaseCommonAdapter<ResCustomerRinkingListEnitity>{

    public CustomerRankingAdapter(Context context, List<ResCustomerRinkingListEnitity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ResCustomerRinkingListEnitity enitity) {
        TextView tv_customerName = (TextView) holder.getView(R.id.laicr_customerName);
        TextView tv_tel = (TextView) holder.getView(R.id.laicr_tel);
        TextView tv_vip = (TextView) holder.getView(R.id.laicr_vip);
        TextView tv_balance = (TextView) holder.getView(R.id.laicr_balance);
        TextView tv_orderNum = (TextView) holder.getView(R.id.laicr_orderNum);
        TextView tv_orderDisTotalMoney = (TextView) holder.getView(R.id.laicr_orderDisTotalMoney);
        TextView tv_orderGoodsNum = (TextView) holder.getView(R.id.laicr_orderGoodsNum);

        tv_customerName.setText("客户名称："+enitity.getBuyerName());
        tv_tel.setText("手机号码："+enitity.getMobi());
        // The discount is followed by 折, e.g. a discount of 8 reads VIP：8折. The amount and count
        // lines take the raw values with no unit.
        tv_vip.setText("VIP："+enitity.getDiscount()+"折");
        tv_balance.setText("账款余额："+enitity.getMemberAmount());
        tv_orderNum.setText("销售单数："+enitity.getOrderNum());
        tv_orderDisTotalMoney.setText("销售金额："+enitity.getOrderDisTotalMoney());
        tv_orderGoodsNum.setText("销售数量："+enitity.getOrderGoodsNum());
    }
}
