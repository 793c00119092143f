/*
 * Binds terminal member sale orders, using the order entity nested in TerSaleOrderListActivity.
 * convert writes the bill code, the goods count prefixed with "数量:", the pay amount prefixed with
 * "￥" and the service time into four text views of the caller's layout.
 */
package com.draratra.eshangle.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.manage.sale.TerSaleOrderListActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 *
 * 终端会员账户适配器
 */
public class Mine_memberTerResponseAdapter extends BaseCommonAdapter<TerSaleOrderListActivity.ResTerSaleOrderListEnitity> {

    public Mine_memberTerResponseAdapter(Context context, List<TerSaleOrderListActivity.ResTerSaleOrderListEnitity> mlist, int layoutId) {
        super(context, mlist, layoutId);


    }

    @Override
    public void convert(ViewHolder holder, TerSaleOrderListActivity.ResTerSaleOrderListEnitity enitity) {
        // The left and right column ids hold the order number, quantity, amount and time, as the
        // inline notes mark.
        TextView in_goods1 = (TextView) holder.getView(R.id.tvLeftTwo); //订单编号
        TextView in_goods2 = (TextView) holder.getView(R.id.tvLeftThree); // 数量
        TextView in_goods3 = (TextView) holder.getView(R.id.tvLeftFour); //金额
        TextView in_goods4 = (TextView) holder.getView(R.id.tvRightFour);// 时间


        in_goods1.setText(enitity.getBillCode());

        // String concatenation turns the count into text; for example, 3 becomes "数量:3", and a
        // null value would print as "null".
        in_goods2.setText("数量:"+enitity.getOrderGoodsNum());

        in_goods3.setText("￥"+enitity.getPayMoney());

        in_goods4.setText(enitity.getServiceTime());

    }

}
